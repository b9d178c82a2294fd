/*
 * Provides typed references to the views of the recyclerview_item_newslist layout, which is rooted
 * in a RelativeLayout. Inflation through either inflate overload ends in bind. bind finds one
 * image, one nested RelativeLayout and four text views by id, reuses the root for rlNewslistItem,
 * and builds the object through the private constructor. If any of the six looked-up ids is
 * absent, bind throws instead of returning, so all fields of an instance are non-null.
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
 * View Binding implementation for {@code R.layout.recyclerview_item_newslist}.
 */
public final class RecyclerviewItemNewslistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNewslistItem;

  /**
   * This is a RelativeLayout found under the id iv_newslist_item_body; the view with that id must
   * be a RelativeLayout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout ivNewslistItemBody;

  /**
   * Refers to the same object as rootView; bind fills it from the root rather than from a lookup.
   */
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

  private RecyclerviewItemNewslistBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNewslistItem, @NonNull RelativeLayout ivNewslistItemBody,
      @NonNull RelativeLayout rlNewslistItem, @NonNull TextView tvNewslistItemDate,
      @NonNull TextView tvNewslistItemEditor, @NonNull TextView tvNewslistItemTitle,
      @NonNull TextView tvNewslistItemType) {
    this.rootView = rootView;
    this.ivNewslistItem = ivNewslistItem;
    this.ivNewslistItemBody = ivNewslistItemBody;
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
  public static RecyclerviewItemNewslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemNewslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached; the parent only supplies layout params, and any
    // attaching happens below.
    View root = inflater.inflate(R.layout.recyclerview_item_newslist, parent, false);
    // This requires a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemNewslistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out here, leaving id set to the missing view's id for
    // the error message.
    missingId: {
      id = R.id.iv_newslist_item;
      ImageView ivNewslistItem = ViewBindings.findChildViewById(rootView, id);
      if (ivNewslistItem == null) {
        break missingId;
      }

      id = R.id.iv_newslist_item_body;
      RelativeLayout ivNewslistItemBody = ViewBindings.findChildViewById(rootView, id);
      if (ivNewslistItemBody == null) {
        break missingId;
      }

      // Takes the root itself, so this step does no lookup and leaves id unchanged; it throws
      // ClassCastException if the root is not a RelativeLayout.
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

      // Reached only after all six lookups have found their views.
      return new RecyclerviewItemNewslistBinding((RelativeLayout) rootView, ivNewslistItem,
          ivNewslistItemBody, rlNewslistItem, tvNewslistItemDate, tvNewslistItemEditor,
          tvNewslistItemTitle, tvNewslistItemType);
    }
    // For example, if tv_newslist_item_editor is absent, the checks for the two views after it
    // never run, and the message names package:id/tv_newslist_item_editor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
