/*
 * Holds direct, typed references to the views of the recyclerview_item_group layout, whose root is
 * a CardView, so callers reach them without repeated lookups. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated root to bind. Both paths end
 * in bind, which looks up each required child by id and hands them to the private constructor. A
 * layout missing any of the five child ids makes bind throw rather than return a partly filled
 * object, so every public field is non-null once an instance exists.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

/**
 * View Binding implementation for {@code R.layout.recyclerview_item_group}.
 */
public final class RecyclerviewItemGroupBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is typed CardView because bind casts the root to
   * that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout rlReleasedGroupItem;

  @NonNull
  public final RecyclerView rvReleasedGroupItem;

  @NonNull
  public final TextView tvReleasedGroupItemMore;

  @NonNull
  public final TextView tvReleasedGroupItemTitle;

  @NonNull
  public final View viewReleasedGroupItem;

  private RecyclerviewItemGroupBinding(
      @NonNull CardView rootView,
      @NonNull RelativeLayout rlReleasedGroupItem,
      @NonNull RecyclerView rvReleasedGroupItem,
      @NonNull TextView tvReleasedGroupItemMore,
      @NonNull TextView tvReleasedGroupItemTitle,
      @NonNull View viewReleasedGroupItem) {
    this.rootView = rootView;
    this.rlReleasedGroupItem = rlReleasedGroupItem;
    this.rvReleasedGroupItem = rvReleasedGroupItem;
    this.tvReleasedGroupItemMore = tvReleasedGroupItemMore;
    this.tvReleasedGroupItemTitle = tvReleasedGroupItemTitle;
    this.viewReleasedGroupItem = viewReleasedGroupItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to derive the root's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflated root gets layout params suited to it; attaching is
    // left to the explicit addView below, so it happens only when asked.
    View root = inflater.inflate(R.layout.recyclerview_item_group, parent, false);
    // When this flag is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that was not found; the lookups run in a fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.rl_released_group_item;
      RelativeLayout rlReleasedGroupItem = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedGroupItem == null) {
        break missingId;
      }

      id = R.id.rv_released_group_item;
      RecyclerView rvReleasedGroupItem = ViewBindings.findChildViewById(rootView, id);
      if (rvReleasedGroupItem == null) {
        break missingId;
      }

      id = R.id.tv_released_group_item_more;
      TextView tvReleasedGroupItemMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasedGroupItemMore == null) {
        break missingId;
      }

      id = R.id.tv_released_group_item_title;
      TextView tvReleasedGroupItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasedGroupItemTitle == null) {
        break missingId;
      }

      id = R.id.view_released_group_item;
      View viewReleasedGroupItem = ViewBindings.findChildViewById(rootView, id);
      if (viewReleasedGroupItem == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the bound root to be a
      // CardView and throws ClassCastException otherwise.
      return new RecyclerviewItemGroupBinding((CardView) rootView, rlReleasedGroupItem,
          rvReleasedGroupItem, tvReleasedGroupItemMore, tvReleasedGroupItemTitle,
          viewReleasedGroupItem);
    }
    // For example, if tv_released_group_item_more is absent, id still holds
    // R.id.tv_released_group_item_more, and the message names it in the package:id/entry form
    // returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
