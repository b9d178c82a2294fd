/*
 * Binds the views of the activity_news layout into one object, so callers reach each view through
 * a typed final field instead of repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind finds all thirteen child views by ID and only then runs the
 * private constructor, so a caller gets either a fully filled object or a NullPointerException
 * naming the first absent view. Callers show getRoot() and read the fields afterwards, and nothing
 * here changes after construction.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityNewsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, typed as RelativeLayout because bind casts the
   * root to that type before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNewsBack;

  @NonNull
  public final ImageView ivNewsShare;

  @NonNull
  public final RelativeLayout relativelayout;

  @NonNull
  public final RelativeLayout rlNewsBody;

  @NonNull
  public final RelativeLayout rlNewsGovote;

  @NonNull
  public final RelativeLayout rlNewsTop;

  @NonNull
  public final TextView tvNewsDate;

  @NonNull
  public final TextView tvNewsEditor;

  @NonNull
  public final TextView tvNewsGovote;

  @NonNull
  public final TextView tvNewsHeader;

  @NonNull
  public final TextView tvNewsTitle;

  @NonNull
  public final TextView tvNewsType;

  @NonNull
  public final WebView wvNewsBody;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityNewsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNewsBack,
      @NonNull ImageView ivNewsShare, @NonNull RelativeLayout relativelayout,
      @NonNull RelativeLayout rlNewsBody, @NonNull RelativeLayout rlNewsGovote,
      @NonNull RelativeLayout rlNewsTop, @NonNull TextView tvNewsDate,
      @NonNull TextView tvNewsEditor, @NonNull TextView tvNewsGovote,
      @NonNull TextView tvNewsHeader, @NonNull TextView tvNewsTitle, @NonNull TextView tvNewsType,
      @NonNull WebView wvNewsBody) {
    this.rootView = rootView;
    this.ivNewsBack = ivNewsBack;
    this.ivNewsShare = ivNewsShare;
    this.relativelayout = relativelayout;
    this.rlNewsBody = rlNewsBody;
    this.rlNewsGovote = rlNewsGovote;
    this.rlNewsTop = rlNewsTop;
    this.tvNewsDate = tvNewsDate;
    this.tvNewsEditor = tvNewsEditor;
    this.tvNewsGovote = tvNewsGovote;
    this.tvNewsHeader = tvNewsHeader;
    this.tvNewsTitle = tvNewsTitle;
    this.tvNewsType = tvNewsType;
    this.wvNewsBody = wvNewsBody;
  }

  /**
   * Returns the top of the inflated tree, the view a caller sets as content or adds to a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container until it is added to one.
   */
  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so a non-null parent only supplies layout params. The view
    // is added by hand below so that bind receives the layout's own root rather than the parent,
    // which LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.activity_news, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    // Example: if tv_news_date and wv_news_body are both absent, the six lookups before
    // tv_news_date succeed, id becomes R.id.tv_news_date, the break fires there, and wv_news_body
    // is never checked, so only the first missing ID in this order is reported.
    missingId: {
      id = R.id.iv_news_back;
      ImageView ivNewsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNewsBack == null) {
        break missingId;
      }

      id = R.id.iv_news_share;
      ImageView ivNewsShare = ViewBindings.findChildViewById(rootView, id);
      if (ivNewsShare == null) {
        break missingId;
      }

      id = R.id.relativelayout;
      RelativeLayout relativelayout = ViewBindings.findChildViewById(rootView, id);
      if (relativelayout == null) {
        break missingId;
      }

      id = R.id.rl_news_body;
      RelativeLayout rlNewsBody = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsBody == null) {
        break missingId;
      }

      id = R.id.rl_news_govote;
      RelativeLayout rlNewsGovote = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsGovote == null) {
        break missingId;
      }

      id = R.id.rl_news_top;
      RelativeLayout rlNewsTop = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsTop == null) {
        break missingId;
      }

      id = R.id.tv_news_date;
      TextView tvNewsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsDate == null) {
        break missingId;
      }

      id = R.id.tv_news_editor;
      TextView tvNewsEditor = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsEditor == null) {
        break missingId;
      }

      id = R.id.tv_news_govote;
      TextView tvNewsGovote = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsGovote == null) {
        break missingId;
      }

      id = R.id.tv_news_header;
      TextView tvNewsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsHeader == null) {
        break missingId;
      }

      id = R.id.tv_news_title;
      TextView tvNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsTitle == null) {
        break missingId;
      }

      id = R.id.tv_news_type;
      TextView tvNewsType = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsType == null) {
        break missingId;
      }

      id = R.id.wv_news_body;
      WebView wvNewsBody = ViewBindings.findChildViewById(rootView, id);
      if (wvNewsBody == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout, even
      // when every child was found.
      return new ActivityNewsBinding((RelativeLayout) rootView, ivNewsBack, ivNewsShare,
          relativelayout, rlNewsBody, rlNewsGovote, rlNewsTop, tvNewsDate, tvNewsEditor,
          tvNewsGovote, tvNewsHeader, tvNewsTitle, tvNewsType, wvNewsBody);
    }
    // Reached only through a break. It turns the numeric ID left in id into its resource name, so
    // the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
