/*
 * Binds recyclerview_item_readhistory_cover, a RelativeLayout root with one image view and two
 * text views. Either inflate overload creates the view and hands it to bind. bind checks the
 * image, then the two text views, so a failure always names the earliest absent one. A returned
 * instance keeps all four references non-null and final, letting a holder reuse them without
 * further lookups.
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

public final class RecyclerviewItemReadhistoryCoverBinding implements ViewBinding {
  /**
   * Same object as rlReadhistorycoverItem; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivReadhistorycoverItem;

  @NonNull
  public final RelativeLayout rlReadhistorycoverItem;

  @NonNull
  public final TextView tvReadhistorycoverItemTitle;

  @NonNull
  public final TextView tvReadhistorycoverItemVol;

  /**
   * Private; reached only from bind after all lookups succeed.
   */
  private RecyclerviewItemReadhistoryCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivReadhistorycoverItem, @NonNull RelativeLayout rlReadhistorycoverItem,
      @NonNull TextView tvReadhistorycoverItemTitle, @NonNull TextView tvReadhistorycoverItemVol) {
    this.rootView = rootView;
    this.ivReadhistorycoverItem = ivReadhistorycoverItem;
    this.rlReadhistorycoverItem = rlReadhistorycoverItem;
    this.tvReadhistorycoverItemTitle = tvReadhistorycoverItemTitle;
    this.tvReadhistorycoverItemVol = tvReadhistorycoverItemVol;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemReadhistoryCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the view is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemReadhistoryCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the root from the parent;
    // addView below does the attaching, which requires a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_item_readhistory_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemReadhistoryCoverBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search so that a break carries it to the error message below;
    // with both text views missing, only tv_readhistorycover_item_title is reported.
    missingId: {
      id = R.id.iv_readhistorycover_item;
      ImageView ivReadhistorycoverItem = ViewBindings.findChildViewById(rootView, id);
      if (ivReadhistorycoverItem == null) {
        break missingId;
      }

      // The root itself becomes this field without a search, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rlReadhistorycoverItem = (RelativeLayout) rootView;

      id = R.id.tv_readhistorycover_item_title;
      TextView tvReadhistorycoverItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReadhistorycoverItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_readhistorycover_item_vol;
      TextView tvReadhistorycoverItemVol = ViewBindings.findChildViewById(rootView, id);
      if (tvReadhistorycoverItemVol == null) {
        break missingId;
      }

      return new RecyclerviewItemReadhistoryCoverBinding((RelativeLayout) rootView,
          ivReadhistorycoverItem, rlReadhistorycoverItem, tvReadhistorycoverItemTitle,
          tvReadhistorycoverItemVol);
    }
    // Only reached via a break; the full resource name identifies which required view the layout
    // lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
