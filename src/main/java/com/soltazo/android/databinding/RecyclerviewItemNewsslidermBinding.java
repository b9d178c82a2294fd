/*
 * Exposes the views of the recyclerview_item_newssliderm layout as typed fields: a RelativeLayout
 * root that holds an image and a title text view. Both inflate overloads inflate the layout and
 * pass the root to bind. bind looks up the two children by id and throws if either is missing, so
 * every field of a returned object is non-null.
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
 * View Binding implementation for {@code R.layout.recyclerview_item_newssliderm}.
 */
public final class RecyclerviewItemNewsslidermBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNewsslidermItem;

  /**
   * The same object as rootView, assigned from the root in bind.
   */
  @NonNull
  public final RelativeLayout rlNewsslidermItem;

  @NonNull
  public final TextView tvNewsslidermItemTitle;

  private RecyclerviewItemNewsslidermBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNewsslidermItem, @NonNull RelativeLayout rlNewsslidermItem,
      @NonNull TextView tvNewsslidermItemTitle) {
    this.rootView = rootView;
    this.ivNewsslidermItem = ivNewsslidermItem;
    this.rlNewsslidermItem = rlNewsslidermItem;
    this.tvNewsslidermItemTitle = tvNewsslidermItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemNewsslidermBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemNewsslidermBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false; the root is added to parent explicitly below,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_item_newssliderm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemNewsslidermBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor and reaches the error path with id holding
    // the missing view's id.
    missingId: {
      id = R.id.iv_newssliderm_item;
      ImageView ivNewsslidermItem = ViewBindings.findChildViewById(rootView, id);
      if (ivNewsslidermItem == null) {
        break missingId;
      }

      // The root's own field needs no lookup, so id keeps iv_newssliderm_item until the title
      // lookup sets it.
      RelativeLayout rlNewsslidermItem = (RelativeLayout) rootView;

      id = R.id.tv_newssliderm_item_title;
      TextView tvNewsslidermItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsslidermItemTitle == null) {
        break missingId;
      }

      return new RecyclerviewItemNewsslidermBinding((RelativeLayout) rootView, ivNewsslidermItem,
          rlNewsslidermItem, tvNewsslidermItemTitle);
    }
    // If the title view is absent, the message ends with package:id/tv_newssliderm_item_title, as
    // returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
