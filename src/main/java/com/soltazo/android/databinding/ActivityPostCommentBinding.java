/*
 * Binds the fourteen child views of the activity_post_comment layout to typed final fields, held
 * with the layout's root. Inflation runs through inflate, which passes the new root to bind. bind
 * checks every ID in a fixed order before the private constructor runs, so callers receive a
 * complete object or a NullPointerException naming the first absent view. After that, callers show
 * getRoot() and work through the fields, which never change.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityPostCommentBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etPostcommentComment;

  @NonNull
  public final ImageView ivPostcommentAvatar;

  @NonNull
  public final ImageView ivPostcommentClose;

  /**
   * The five star ImageViews are separate fields rather than an array, so code that treats them as
   * a row must name each one.
   */
  @NonNull
  public final ImageView ivPostcommentStar1;

  @NonNull
  public final ImageView ivPostcommentStar2;

  @NonNull
  public final ImageView ivPostcommentStar3;

  @NonNull
  public final ImageView ivPostcommentStar4;

  @NonNull
  public final ImageView ivPostcommentStar5;

  @NonNull
  public final RelativeLayout rlPostcommentBody;

  @NonNull
  public final RelativeLayout rlPostcommentStar;

  @NonNull
  public final RelativeLayout rlPostcommentTop;

  @NonNull
  public final TextView tvPostcommentHeader;

  @NonNull
  public final TextView tvPostcommentPost;

  @NonNull
  public final TextView tvPostcommentTotal;

  /**
   * Private, so instances come only from bind, after every view has been found. Eight parameters
   * are ImageViews in a row, so a swapped pair in the call below compiles but binds the wrong
   * view, and the call's order must follow this list.
   */
  private ActivityPostCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etPostcommentComment, @NonNull ImageView ivPostcommentAvatar,
      @NonNull ImageView ivPostcommentClose, @NonNull ImageView ivPostcommentStar1,
      @NonNull ImageView ivPostcommentStar2, @NonNull ImageView ivPostcommentStar3,
      @NonNull ImageView ivPostcommentStar4, @NonNull ImageView ivPostcommentStar5,
      @NonNull RelativeLayout rlPostcommentBody, @NonNull RelativeLayout rlPostcommentStar,
      @NonNull RelativeLayout rlPostcommentTop, @NonNull TextView tvPostcommentHeader,
      @NonNull TextView tvPostcommentPost, @NonNull TextView tvPostcommentTotal) {
    this.rootView = rootView;
    this.etPostcommentComment = etPostcommentComment;
    this.ivPostcommentAvatar = ivPostcommentAvatar;
    this.ivPostcommentClose = ivPostcommentClose;
    this.ivPostcommentStar1 = ivPostcommentStar1;
    this.ivPostcommentStar2 = ivPostcommentStar2;
    this.ivPostcommentStar3 = ivPostcommentStar3;
    this.ivPostcommentStar4 = ivPostcommentStar4;
    this.ivPostcommentStar5 = ivPostcommentStar5;
    this.rlPostcommentBody = rlPostcommentBody;
    this.rlPostcommentStar = rlPostcommentStar;
    this.rlPostcommentTop = rlPostcommentTop;
    this.tvPostcommentHeader = tvPostcommentHeader;
    this.tvPostcommentPost = tvPostcommentPost;
    this.tvPostcommentTotal = tvPostcommentTotal;
  }

  /**
   * Returns the root of the inflated tree for a caller to show or add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root has no container layout params until it is added.
   */
  @NonNull
  public static ActivityPostCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false, so parent only supplies layout params. The manual add below
    // keeps the layout's own root, not the parent, as the view that bind receives.
    View root = inflater.inflate(R.layout.activity_post_comment, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostCommentBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    // Example: if iv_postcomment_star3 is missing, the five lookups before it succeed (comment,
    // avatar, close, star1, star2), id becomes R.id.iv_postcomment_star3, and the break skips the
    // remaining eight views, so only star3 is reported.
    missingId: {
      id = R.id.et_postcomment_comment;
      EditText etPostcommentComment = ViewBindings.findChildViewById(rootView, id);
      if (etPostcommentComment == null) {
        break missingId;
      }

      id = R.id.iv_postcomment_avatar;
      ImageView ivPostcommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivPostcommentAvatar == null) {
        break missingId;
      }

      id = R.id.iv_postcomment_close;
      ImageView ivPostcommentClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPostcommentClose == null) {
        break missingId;
      }

      id = R.id.iv_postcomment_star1;
      ImageView ivPostcommentStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPostcommentStar1 == null) {
        break missingId;
      }

      id = R.id.iv_postcomment_star2;
      ImageView ivPostcommentStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPostcommentStar2 == null) {
        break missingId;
      }

      id = R.id.iv_postcomment_star3;
      ImageView ivPostcommentStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPostcommentStar3 == null) {
        break missingId;
      }

      id = R.id.iv_postcomment_star4;
      ImageView ivPostcommentStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivPostcommentStar4 == null) {
        break missingId;
      }

      id = R.id.iv_postcomment_star5;
      ImageView ivPostcommentStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivPostcommentStar5 == null) {
        break missingId;
      }

      id = R.id.rl_postcomment_body;
      RelativeLayout rlPostcommentBody = ViewBindings.findChildViewById(rootView, id);
      if (rlPostcommentBody == null) {
        break missingId;
      }

      id = R.id.rl_postcomment_star;
      RelativeLayout rlPostcommentStar = ViewBindings.findChildViewById(rootView, id);
      if (rlPostcommentStar == null) {
        break missingId;
      }

      id = R.id.rl_postcomment_top;
      RelativeLayout rlPostcommentTop = ViewBindings.findChildViewById(rootView, id);
      if (rlPostcommentTop == null) {
        break missingId;
      }

      id = R.id.tv_postcomment_header;
      TextView tvPostcommentHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPostcommentHeader == null) {
        break missingId;
      }

      id = R.id.tv_postcomment_post;
      TextView tvPostcommentPost = ViewBindings.findChildViewById(rootView, id);
      if (tvPostcommentPost == null) {
        break missingId;
      }

      id = R.id.tv_postcomment_total;
      TextView tvPostcommentTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPostcommentTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, after all fourteen children
      // were found.
      return new ActivityPostCommentBinding((RelativeLayout) rootView, etPostcommentComment,
          ivPostcommentAvatar, ivPostcommentClose, ivPostcommentStar1, ivPostcommentStar2,
          ivPostcommentStar3, ivPostcommentStar4, ivPostcommentStar5, rlPostcommentBody,
          rlPostcommentStar, rlPostcommentTop, tvPostcommentHeader, tvPostcommentPost,
          tvPostcommentTotal);
    }
    // Only a break reaches this line. It resolves the ID left in id into a resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
