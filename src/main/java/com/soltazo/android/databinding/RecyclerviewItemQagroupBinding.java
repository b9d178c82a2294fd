/*
 * Provides typed access to the views of recyclerview_item_qagroup: a RelativeLayout root holding
 * an expand image, an inner RelativeLayout, a nested RecyclerView and a name text view. Either
 * inflate overload leads to bind. bind resolves the four children by id, in that order, and hands
 * them with the root to the private constructor; the first missing id stops binding with an
 * exception.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

/**
 * View Binding implementation for {@code R.layout.recyclerview_item_qagroup}.
 */
public final class RecyclerviewItemQagroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivQagroupItemExpand;

  /**
   * An inner layout found by the id relativelayout; it is a different field from rlQagroupItem,
   * which holds the root.
   */
  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final RelativeLayout rlQagroupItem;

  /**
   * The nested RecyclerView is only bound here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView rvQa;

  @NonNull
  public final TextView tvQagroupItemName;

  private RecyclerviewItemQagroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivQagroupItemExpand, @NonNull RelativeLayout relativelayout,
      @NonNull RelativeLayout rlQagroupItem, @NonNull RecyclerView rvQa,
      @NonNull TextView tvQagroupItemName) {
    this.rootView = rootView;
    this.ivQagroupItemExpand = ivQagroupItemExpand;
    this.relativelayout = relativelayout;
    this.rlQagroupItem = rlQagroupItem;
    this.rvQa = rvQa;
    this.tvQagroupItemName = tvQagroupItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemQagroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemQagroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached; the root joins parent only through the addView below, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_item_qagroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemQagroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block, with id set to the failed lookup's id, leads to the exception
    // below.
    missingId: {
      id = R.id.iv_qagroup_item_expand;
      ImageView ivQagroupItemExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivQagroupItemExpand == null) {
        break missingId;
      }

      id = R.id.relativelayout;
      RelativeLayout relativelayout = ViewBindings.findChildViewById(rootView, id);
      if (relativelayout == null) {
        break missingId;
      }

      // The root fills rlQagroupItem without a lookup, so id still names relativelayout at this
      // point until the next lookup resets it.
      RelativeLayout rlQagroupItem = (RelativeLayout) rootView;

      id = R.id.rv_qa;
      RecyclerView rvQa = ViewBindings.findChildViewById(rootView, id);
      if (rvQa == null) {
        break missingId;
      }

      id = R.id.tv_qagroup_item_name;
      TextView tvQagroupItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvQagroupItemName == null) {
        break missingId;
      }

      // Reached only when all four child lookups succeeded.
      return new RecyclerviewItemQagroupBinding((RelativeLayout) rootView, ivQagroupItemExpand,
          relativelayout, rlQagroupItem, rvQa, tvQagroupItemName);
    }
    // For example, with rv_qa absent, the check for tv_qagroup_item_name never runs, and the
    // message names package:id/rv_qa.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
