/*
 * Connects the comment-editing layout to typed fields: a text input, an avatar and a close image,
 * five star images, three containers and three text labels. inflate expands
 * R.layout.activity_edit_comment and passes the root to bind, or callers use bind on a root they
 * already have. bind looks up all fourteen views by ID in a fixed order and builds an instance
 * only when every lookup succeeds. The first view it does not find ends the process with an
 * exception that names its ID.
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

public final class ActivityEditCommentBinding implements ViewBinding {
  /**
   * The object getRoot returns. bind casts whatever root it gets to RelativeLayout, so the layout
   * must use that type as its root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etEditcommentComment;

  @NonNull
  public final ImageView ivEditcommentAvatar;

  @NonNull
  public final ImageView ivEditcommentClose;

  /**
   * The five star images are separate required fields rather than a collection. A layout missing
   * any one of them makes bind fail.
   */
  @NonNull
  public final ImageView ivEditcommentStar1;

  @NonNull
  public final ImageView ivEditcommentStar2;

  @NonNull
  public final ImageView ivEditcommentStar3;

  @NonNull
  public final ImageView ivEditcommentStar4;

  @NonNull
  public final ImageView ivEditcommentStar5;

  @NonNull
  public final RelativeLayout rlEditcommentBody;

  @NonNull
  public final RelativeLayout rlEditcommentStar;

  @NonNull
  public final RelativeLayout rlEditcommentTop;

  @NonNull
  public final TextView tvEditcommentHeader;

  @NonNull
  public final TextView tvEditcommentPost;

  @NonNull
  public final TextView tvEditcommentTotal;

  /**
   * Private, so instances exist only after bind has found every one of the fourteen views. This is
   * why each field can be trusted as non-null.
   */
  private ActivityEditCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etEditcommentComment, @NonNull ImageView ivEditcommentAvatar,
      @NonNull ImageView ivEditcommentClose, @NonNull ImageView ivEditcommentStar1,
      @NonNull ImageView ivEditcommentStar2, @NonNull ImageView ivEditcommentStar3,
      @NonNull ImageView ivEditcommentStar4, @NonNull ImageView ivEditcommentStar5,
      @NonNull RelativeLayout rlEditcommentBody, @NonNull RelativeLayout rlEditcommentStar,
      @NonNull RelativeLayout rlEditcommentTop, @NonNull TextView tvEditcommentHeader,
      @NonNull TextView tvEditcommentPost, @NonNull TextView tvEditcommentTotal) {
    this.rootView = rootView;
    this.etEditcommentComment = etEditcommentComment;
    this.ivEditcommentAvatar = ivEditcommentAvatar;
    this.ivEditcommentClose = ivEditcommentClose;
    this.ivEditcommentStar1 = ivEditcommentStar1;
    this.ivEditcommentStar2 = ivEditcommentStar2;
    this.ivEditcommentStar3 = ivEditcommentStar3;
    this.ivEditcommentStar4 = ivEditcommentStar4;
    this.ivEditcommentStar5 = ivEditcommentStar5;
    this.rlEditcommentBody = rlEditcommentBody;
    this.rlEditcommentStar = rlEditcommentStar;
    this.rlEditcommentTop = rlEditcommentTop;
    this.tvEditcommentHeader = tvEditcommentHeader;
    this.tvEditcommentPost = tvEditcommentPost;
    this.tvEditcommentTotal = tvEditcommentTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is not attached and gets no layout parameters from a container.
    // The caller has to add getRoot() to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create layout parameters for the root; the inflater never
    // attaches it. Attaching happens in addView below, so passing attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCommentBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so its value outlives any break and identifies the failed
    // lookup.
    int id;
    // Lookups run top to bottom, and each one records its ID before searching. A break therefore
    // always leaves the first missing ID in id.
    missingId: {
      id = R.id.et_editcomment_comment;
      EditText etEditcommentComment = ViewBindings.findChildViewById(rootView, id);
      if (etEditcommentComment == null) {
        break missingId;
      }

      id = R.id.iv_editcomment_avatar;
      ImageView ivEditcommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivEditcommentAvatar == null) {
        break missingId;
      }

      id = R.id.iv_editcomment_close;
      ImageView ivEditcommentClose = ViewBindings.findChildViewById(rootView, id);
      if (ivEditcommentClose == null) {
        break missingId;
      }

      // Example: if star1 through star3 are found but star4 is not, id holds
      // R.id.iv_editcomment_star4 at the break. star5 and the six lookups after it never run.
      id = R.id.iv_editcomment_star1;
      ImageView ivEditcommentStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditcommentStar1 == null) {
        break missingId;
      }

      id = R.id.iv_editcomment_star2;
      ImageView ivEditcommentStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditcommentStar2 == null) {
        break missingId;
      }

      id = R.id.iv_editcomment_star3;
      ImageView ivEditcommentStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditcommentStar3 == null) {
        break missingId;
      }

      id = R.id.iv_editcomment_star4;
      ImageView ivEditcommentStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditcommentStar4 == null) {
        break missingId;
      }

      id = R.id.iv_editcomment_star5;
      ImageView ivEditcommentStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivEditcommentStar5 == null) {
        break missingId;
      }

      id = R.id.rl_editcomment_body;
      RelativeLayout rlEditcommentBody = ViewBindings.findChildViewById(rootView, id);
      if (rlEditcommentBody == null) {
        break missingId;
      }

      id = R.id.rl_editcomment_star;
      RelativeLayout rlEditcommentStar = ViewBindings.findChildViewById(rootView, id);
      if (rlEditcommentStar == null) {
        break missingId;
      }

      id = R.id.rl_editcomment_top;
      RelativeLayout rlEditcommentTop = ViewBindings.findChildViewById(rootView, id);
      if (rlEditcommentTop == null) {
        break missingId;
      }

      id = R.id.tv_editcomment_header;
      TextView tvEditcommentHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvEditcommentHeader == null) {
        break missingId;
      }

      id = R.id.tv_editcomment_post;
      TextView tvEditcommentPost = ViewBindings.findChildViewById(rootView, id);
      if (tvEditcommentPost == null) {
        break missingId;
      }

      id = R.id.tv_editcomment_total;
      TextView tvEditcommentTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvEditcommentTotal == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned a view.
      return new ActivityEditCommentBinding((RelativeLayout) rootView, etEditcommentComment,
          ivEditcommentAvatar, ivEditcommentClose, ivEditcommentStar1, ivEditcommentStar2,
          ivEditcommentStar3, ivEditcommentStar4, ivEditcommentStar5, rlEditcommentBody,
          rlEditcommentStar, rlEditcommentTop, tvEditcommentHeader, tvEditcommentPost,
          tvEditcommentTotal);
    }
    // The numeric ID is converted to its resource name, so the message names a view rather than
    // giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
