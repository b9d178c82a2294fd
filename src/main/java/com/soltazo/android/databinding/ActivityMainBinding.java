/*
 * Binds the main screen: a RelativeLayout root that is also exposed as container, a FrameLayout
 * for fragment content, and a bottom navigation bar. inflate builds the layout and passes its root
 * to bind, which checks the two children and either builds the binding or throws, naming the
 * missing id.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltazo.android.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout mainFragmentContent;

  @NonNull
  public final BottomNavigationView navigation;

  /**
   * container and rootView receive the same object from bind, so either field can be used for the
   * root.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull FrameLayout mainFragmentContent, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.container = container;
    this.mainFragmentContent = mainFragmentContent;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which the error below reports.
    int id;
    missingId: {
      // The container is the root itself, so it is taken by a cast instead of a child lookup; a
      // root that is not a RelativeLayout throws ClassCastException here, before any id is set.
      RelativeLayout container = (RelativeLayout) rootView;

      // Only two children are searched, fragment content first, so a layout missing both reports
      // main_fragment_content.
      id = R.id.main_fragment_content;
      FrameLayout mainFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContent == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, container, mainFragmentContent,
          navigation);
    }
    // Reached only after a break, so id is always one of the two child ids set above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
