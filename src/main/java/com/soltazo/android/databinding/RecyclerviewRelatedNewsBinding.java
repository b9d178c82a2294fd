/*
 * Exposes the views of the recyclerview_related_news layout as fields, so callers need no lookups
 * of their own. Either inflate overload reads the layout and passes its root to bind. bind looks
 * up each required child by id and fails with a NullPointerException naming the first one that is
 * absent. Otherwise it passes them all to the private constructor. The fields are final, so a
 * binding stays tied to the view tree it was built from, and getRoot returns that tree's top view
 * for the caller to place.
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

public final class RecyclerviewRelatedNewsBinding implements ViewBinding {
  /**
   * Outermost view of the layout. rlNewslistItem holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNewslistItem;

  @NonNull
  public final RelativeLayout ivNewslistItemBody;

  @NonNull
  public final RelativeLayout rlNewslistItem;

  @NonNull
  public final TextView tvNewslistItemDate;

  @NonNull
  public final TextView tvNewslistItemEditor;

  @NonNull
  public final TextView tvNewslistItemTitle;

  @NonNull
  public final TextView tvNewslistItemType;

  private RecyclerviewRelatedNewsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNewslistItem, @NonNull RelativeLayout ivNewslistItemBody,
      @NonNull RelativeLayout rlNewslistItem, @NonNull TextView tvNewslistItemDate,
      @NonNull TextView tvNewslistItemEditor, @NonNull TextView tvNewslistItemTitle,
      @NonNull TextView tvNewslistItemType) {
    this.rootView = rootView;
    this.ivNewslistItem = ivNewslistItem;
    this.ivNewslistItemBody = ivNewslistItemBody;
    // rlNewslistItem is the same object as rootView, because bind casts the root instead of
    // searching for it.
    this.rlNewslistItem = rlNewslistItem;
    this.tvNewslistItemDate = tvNewslistItemDate;
    this.tvNewslistItemEditor = tvNewslistItemEditor;
    this.tvNewslistItemTitle = tvNewslistItemTitle;
    this.tvNewslistItemType = tvNewslistItemType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewRelatedNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not
    // attached. The caller must add getRoot to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewRelatedNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent then only supplies
    // layout parameters, and inflate returns the layout's own root rather than the parent, which
    // is the view bind expects.
    View root = inflater.inflate(R.layout.recyclerview_related_news, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewRelatedNewsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      id = R.id.iv_newslist_item;
      // findChildViewById searches below rootView and returns null when no view has the id. A null
      // sends control to the error path after the block.
      ImageView ivNewslistItem = ViewBindings.findChildViewById(rootView, id);
      if (ivNewslistItem == null) {
        break missingId;
      }

      id = R.id.iv_newslist_item_body;
      RelativeLayout ivNewslistItemBody = ViewBindings.findChildViewById(rootView, id);
      if (ivNewslistItemBody == null) {
        break missingId;
      }

      // No lookup here, because the root itself is this view. The cast throws ClassCastException
      // if the inflated root is not a RelativeLayout.
      RelativeLayout rlNewslistItem = (RelativeLayout) rootView;

      id = R.id.tv_newslist_item_date;
      TextView tvNewslistItemDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNewslistItemDate == null) {
        break missingId;
      }

      id = R.id.tv_newslist_item_editor;
      TextView tvNewslistItemEditor = ViewBindings.findChildViewById(rootView, id);
      if (tvNewslistItemEditor == null) {
        break missingId;
      }

      id = R.id.tv_newslist_item_title;
      TextView tvNewslistItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewslistItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_newslist_item_type;
      TextView tvNewslistItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvNewslistItemType == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root goes in twice, as rootView and as
      // rlNewslistItem.
      return new RecyclerviewRelatedNewsBinding((RelativeLayout) rootView, ivNewslistItem,
          ivNewslistItemBody, rlNewslistItem, tvNewslistItemDate, tvNewslistItemEditor,
          tvNewslistItemTitle, tvNewslistItemType);
    }
    // id still holds the lookup that failed, so getResourceName turns it into a full resource name
    // of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
