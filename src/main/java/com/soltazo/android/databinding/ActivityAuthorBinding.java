/*
 * Collects the twenty views of the author layout into final fields so an activity can use them
 * directly. Each inflate overload builds the tree from R.layout.activity_author and passes its
 * root to bind. bind looks up every id in a fixed order and calls the private constructor only
 * when all twenty are present. The root must be a RelativeLayout, which getRoot returns with that
 * narrower type. A missing id stops bind at the first gap and throws a NullPointerException
 * carrying that id's resource name, so a partly filled binding is never returned.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityAuthorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain TextView, so the layout may use any TextView subclass under etv_author_info.
   */
  @NonNull
  public final TextView etvAuthorInfo;

  @NonNull
  public final ImageView ivAuthorAvatar;

  @NonNull
  public final ImageView ivAuthorBack;

  @NonNull
  public final ImageView ivAuthorCover;

  @NonNull
  public final ImageView ivAuthorShare;

  /**
   * The view under nsv_author must be a NestedScrollView or a subclass, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final NestedScrollView nsvAuthor;

  @NonNull
  public final RelativeLayout rlAuthorAvatar;

  @NonNull
  public final RelativeLayout rlAuthorBody;

  @NonNull
  public final RelativeLayout rlAuthorRelated;

  @NonNull
  public final RelativeLayout rlAuthorSeries;

  @NonNull
  public final RelativeLayout rlAuthorTop;

  @NonNull
  public final RecyclerView rvAuthorRelatedBooklist;

  @NonNull
  public final RecyclerView rvAuthorSeriesBooklist;

  @NonNull
  public final TextView tvAuthorHeader;

  @NonNull
  public final TextView tvAuthorInfoexpand;

  /**
   * tvAuthorName is the only text view here typed as AppCompatTextView, so only tv_author_name
   * must be declared with that class.
   */
  @NonNull
  public final AppCompatTextView tvAuthorName;

  @NonNull
  public final TextView tvAuthorRelated;

  @NonNull
  public final TextView tvAuthorSeries;

  /**
   * view and view2 are typed as plain View, so any widget under those ids satisfies bind; only
   * their presence is checked.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  /**
   * Private, and bind is its only caller, so every field is non-null once an instance exists.
   */
  private ActivityAuthorBinding(@NonNull RelativeLayout rootView, @NonNull TextView etvAuthorInfo,
      @NonNull ImageView ivAuthorAvatar, @NonNull ImageView ivAuthorBack,
      @NonNull ImageView ivAuthorCover, @NonNull ImageView ivAuthorShare,
      @NonNull NestedScrollView nsvAuthor, @NonNull RelativeLayout rlAuthorAvatar,
      @NonNull RelativeLayout rlAuthorBody, @NonNull RelativeLayout rlAuthorRelated,
      @NonNull RelativeLayout rlAuthorSeries, @NonNull RelativeLayout rlAuthorTop,
      @NonNull RecyclerView rvAuthorRelatedBooklist, @NonNull RecyclerView rvAuthorSeriesBooklist,
      @NonNull TextView tvAuthorHeader, @NonNull TextView tvAuthorInfoexpand,
      @NonNull AppCompatTextView tvAuthorName, @NonNull TextView tvAuthorRelated,
      @NonNull TextView tvAuthorSeries, @NonNull View view, @NonNull View view2) {
    this.rootView = rootView;
    this.etvAuthorInfo = etvAuthorInfo;
    this.ivAuthorAvatar = ivAuthorAvatar;
    this.ivAuthorBack = ivAuthorBack;
    this.ivAuthorCover = ivAuthorCover;
    this.ivAuthorShare = ivAuthorShare;
    this.nsvAuthor = nsvAuthor;
    this.rlAuthorAvatar = rlAuthorAvatar;
    this.rlAuthorBody = rlAuthorBody;
    this.rlAuthorRelated = rlAuthorRelated;
    this.rlAuthorSeries = rlAuthorSeries;
    this.rlAuthorTop = rlAuthorTop;
    this.rvAuthorRelatedBooklist = rvAuthorRelatedBooklist;
    this.rvAuthorSeriesBooklist = rvAuthorSeriesBooklist;
    this.tvAuthorHeader = tvAuthorHeader;
    this.tvAuthorInfoexpand = tvAuthorInfoexpand;
    this.tvAuthorName = tvAuthorName;
    this.tvAuthorRelated = tvAuthorRelated;
    this.tvAuthorSeries = tvAuthorSeries;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back detached and without LayoutParams taken
   * from a container.
   */
  @NonNull
  public static ActivityAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching so that inflate returns the root rather than parent;
    // parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_author, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs twenty lookups in field order; id is reassigned before each one, so when a lookup
   * returns null and the block is left, id still holds the failing id.
   */
  @NonNull
  public static ActivityAuthorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one failure exit: a break lands after it, while success returns from
    // inside.
    missingId: {
      id = R.id.etv_author_info;
      TextView etvAuthorInfo = ViewBindings.findChildViewById(rootView, id);
      if (etvAuthorInfo == null) {
        break missingId;
      }

      id = R.id.iv_author_avatar;
      ImageView ivAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_author_back;
      ImageView ivAuthorBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorBack == null) {
        break missingId;
      }

      id = R.id.iv_author_cover;
      ImageView ivAuthorCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorCover == null) {
        break missingId;
      }

      id = R.id.iv_author_share;
      ImageView ivAuthorShare = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorShare == null) {
        break missingId;
      }

      id = R.id.nsv_author;
      NestedScrollView nsvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (nsvAuthor == null) {
        break missingId;
      }

      id = R.id.rl_author_avatar;
      RelativeLayout rlAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.rl_author_body;
      RelativeLayout rlAuthorBody = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthorBody == null) {
        break missingId;
      }

      id = R.id.rl_author_related;
      RelativeLayout rlAuthorRelated = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthorRelated == null) {
        break missingId;
      }

      id = R.id.rl_author_series;
      RelativeLayout rlAuthorSeries = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthorSeries == null) {
        break missingId;
      }

      id = R.id.rl_author_top;
      RelativeLayout rlAuthorTop = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthorTop == null) {
        break missingId;
      }

      id = R.id.rv_author_related_booklist;
      RecyclerView rvAuthorRelatedBooklist = ViewBindings.findChildViewById(rootView, id);
      if (rvAuthorRelatedBooklist == null) {
        break missingId;
      }

      id = R.id.rv_author_series_booklist;
      RecyclerView rvAuthorSeriesBooklist = ViewBindings.findChildViewById(rootView, id);
      if (rvAuthorSeriesBooklist == null) {
        break missingId;
      }

      id = R.id.tv_author_header;
      TextView tvAuthorHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorHeader == null) {
        break missingId;
      }

      id = R.id.tv_author_infoexpand;
      TextView tvAuthorInfoexpand = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorInfoexpand == null) {
        break missingId;
      }

      id = R.id.tv_author_name;
      AppCompatTextView tvAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tv_author_related;
      TextView tvAuthorRelated = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorRelated == null) {
        break missingId;
      }

      id = R.id.tv_author_series;
      TextView tvAuthorSeries = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorSeries == null) {
        break missingId;
      }

      // Lookups search only under rootView, so this R.id.view resolves within the author layout
      // even though other layouts use the same id name.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Cast to RelativeLayout; a different root class throws a ClassCastException even after all
      // twenty lookups succeed.
      return new ActivityAuthorBinding((RelativeLayout) rootView, etvAuthorInfo, ivAuthorAvatar,
          ivAuthorBack, ivAuthorCover, ivAuthorShare, nsvAuthor, rlAuthorAvatar, rlAuthorBody,
          rlAuthorRelated, rlAuthorSeries, rlAuthorTop, rvAuthorRelatedBooklist,
          rvAuthorSeriesBooklist, tvAuthorHeader, tvAuthorInfoexpand, tvAuthorName, tvAuthorRelated,
          tvAuthorSeries, view, view2);
    }
    // If tv_author_header and view2 are both absent, tv_author_header is reached first, so the
    // message ends with id/tv_author_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
