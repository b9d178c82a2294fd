/*
 * Bundles typed references to the views of recyclerview_item_order, a RelativeLayout root with one
 * image and three text views. Callers get an instance either by inflating through one of the two
 * inflate overloads or by handing an inflated root to bind. bind resolves each child by id, in the
 * order image, title, value, vol, and throws on the first one it cannot find.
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
 * View Binding implementation for {@code R.layout.recyclerview_item_order}.
 */
public final class RecyclerviewItemOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the plain id imageView, which the qa item binding also uses; each binding
   * searches only under its own root.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Holds the root itself, not a child.
   */
  @NonNull
  public final RelativeLayout rlOrderItem;

  @NonNull
  public final TextView tvOrderItemTitle;

  @NonNull
  public final TextView tvOrderItemValue;

  @NonNull
  public final TextView tvOrderItemVol;

  private RecyclerviewItemOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout rlOrderItem,
      @NonNull TextView tvOrderItemTitle, @NonNull TextView tvOrderItemValue,
      @NonNull TextView tvOrderItemVol) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.rlOrderItem = rlOrderItem;
    this.tvOrderItemTitle = tvOrderItemTitle;
    this.tvOrderItemValue = tvOrderItemValue;
    this.tvOrderItemVol = tvOrderItemVol;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; the view is added to parent below only if attachToParent is true, and
    // in that case parent must not be null.
    View root = inflater.inflate(R.layout.recyclerview_item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block early means a lookup failed, and id then names that view.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // This is a cast of the root with no lookup; it throws ClassCastException if the layout's
      // root is not a RelativeLayout.
      RelativeLayout rlOrderItem = (RelativeLayout) rootView;

      id = R.id.tv_order_item_title;
      TextView tvOrderItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_item_value;
      TextView tvOrderItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderItemValue == null) {
        break missingId;
      }

      id = R.id.tv_order_item_vol;
      TextView tvOrderItemVol = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderItemVol == null) {
        break missingId;
      }

      // Reached only when the image and all three text views were found.
      return new RecyclerviewItemOrderBinding((RelativeLayout) rootView, imageView, rlOrderItem,
          tvOrderItemTitle, tvOrderItemValue, tvOrderItemVol);
    }
    // For example, a layout without tv_order_item_vol fails at the last check, and the message
    // ends with package:id/tv_order_item_vol.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
