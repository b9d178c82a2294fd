/*
 * Makes the views of the viewpager_item_adslider layout available as fields; its single required
 * child is an image view. inflate reads the layout and passes its root to bind, which looks up
 * that image by id and wraps the root. The root is exposed twice, through getRoot and as
 * rlAdsliderItem, and both refer to the same object.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ViewpagerItemAdsliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdsliderItem;

  @NonNull
  public final RelativeLayout rlAdsliderItem;

  private ViewpagerItemAdsliderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAdsliderItem, @NonNull RelativeLayout rlAdsliderItem) {
    this.rootView = rootView;
    this.ivAdsliderItem = ivAdsliderItem;
    this.rlAdsliderItem = rlAdsliderItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerItemAdsliderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and stays detached until the
    // caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerItemAdsliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewpager_item_adslider, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerItemAdsliderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.iv_adslider_item;
      ImageView ivAdsliderItem = ViewBindings.findChildViewById(rootView, id);
      if (ivAdsliderItem == null) {
        break missingId;
      }

      // No lookup here, because the root is this view. Only the cast can fail, with
      // ClassCastException if the root is another view type.
      RelativeLayout rlAdsliderItem = (RelativeLayout) rootView;

      return new ViewpagerItemAdsliderBinding((RelativeLayout) rootView, ivAdsliderItem,
          rlAdsliderItem);
    }
    // Reached only when the image lookup returned null, so id here is always iv_adslider_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
