/*
 * Wraps the recyclerview_item_qa layout in typed fields: a RelativeLayout root with an image and a
 * name text view. inflate passes the inflated root to bind, which finds the two children by id and
 * throws if one is missing, so every field is non-null.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

/**
 * View Binding implementation for {@code R.layout.recyclerview_item_qa}.
 */
public final class RecyclerviewItemQaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * The same object as rootView; bind assigns it from the root.
   */
  @NonNull
  public final RelativeLayout rlQaItem;

  @NonNull
  public final TextView tvQaItemName;

  private RecyclerviewItemQaBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout rlQaItem,
      @NonNull TextView tvQaItemName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.rlQaItem = rlQaItem;
    this.tvQaItemName = tvQaItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemQaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemQaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching is done by the explicit addView below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_item_qa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemQaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup jumps past the constructor, with id naming the missing view.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast with no lookup, so this step throws ClassCastException, not the
      // missing-view error, if the root is not a RelativeLayout.
      RelativeLayout rlQaItem = (RelativeLayout) rootView;

      id = R.id.tv_qa_item_name;
      TextView tvQaItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvQaItemName == null) {
        break missingId;
      }

      return new RecyclerviewItemQaBinding((RelativeLayout) rootView, imageView, rlQaItem,
          tvQaItemName);
    }
    // If tv_qa_item_name is missing, the message ends with package:id/tv_qa_item_name; if
    // imageView is missing, the name lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
