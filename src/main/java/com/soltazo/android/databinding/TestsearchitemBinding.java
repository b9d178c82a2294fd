/*
 * Makes the two text views of the testsearchitem layout available as fields. Both inflate paths
 * read the layout and hand its root to bind. bind finds the two views by id and builds a binding
 * whose getRoot returns the RelativeLayout root. If either view is missing, bind throws a
 * NullPointerException naming its id.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class TestsearchitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTest1;

  @NonNull
  public final TextView tvTest2;

  private TestsearchitemBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTest1,
      @NonNull TextView tvTest2) {
    this.rootView = rootView;
    this.tvTest1 = tvTest1;
    this.tvTest2 = tvTest2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestsearchitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestsearchitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root rather than the parent,
    // which is what bind expects. The parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.testsearchitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestsearchitemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // tv_test1 is checked first, so if both views are absent the message names tv_test1.
      id = R.id.tv_test1;
      TextView tvTest1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTest1 == null) {
        break missingId;
      }

      id = R.id.tv_test2;
      TextView tvTest2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTest2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new TestsearchitemBinding((RelativeLayout) rootView, tvTest1, tvTest2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
