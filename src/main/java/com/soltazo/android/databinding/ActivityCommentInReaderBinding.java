/*
 * Gives typed access to the nine child views of the activity_comment_in_reader layout, all found
 * under a RelativeLayout root. Either inflate overload creates the tree and hands it to bind, and
 * bind may also be called on a tree the caller inflated. bind looks up the nine children by ID in
 * a fixed order and calls the private constructor only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first missing ID. An instance never changes after
 * construction, as all its fields are final.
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
 * Generated from: activity_comment_in_reader.xml
 */
public final class ActivityCommentInReaderBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object bind received, cast to
   * RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView ivCommentInbookBack;

  public final RelativeLayout rlCommentInbookBody;

  public final RelativeLayout rlCommentInbookBottom;

  public final RelativeLayout rlCommentInbookTop;

  public final RecyclerView rvCommentInbookCommentlist;

  public final TextView tvCommentInbookGetcomment;

  public final TextView tvCommentInbookSortbylike;

  public final TextView tvCommentInbookSortbytime;

  /**
   * Typed as plain View because the lookup asks for no subclass; any view carrying R.id.view
   * satisfies it.
   */
  public final View view;

  /**
   * Private so that bind, with its checks, is the only way to create an instance; none of the
   * arguments is checked again here.
   */
  private ActivityCommentInReaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCommentInbookBack, @NonNull RelativeLayout rlCommentInbookBody,
      @NonNull RelativeLayout rlCommentInbookBottom, @NonNull RelativeLayout rlCommentInbookTop,
      @NonNull RecyclerView rvCommentInbookCommentlist,
      @NonNull TextView tvCommentInbookGetcomment, @NonNull TextView tvCommentInbookSortbylike,
      @NonNull TextView tvCommentInbookSortbytime, @NonNull View view) {
    this.rootView = rootView;
    this.ivCommentInbookBack = ivCommentInbookBack;
    this.rlCommentInbookBody = rlCommentInbookBody;
    this.rlCommentInbookBottom = rlCommentInbookBottom;
    this.rlCommentInbookTop = rlCommentInbookTop;
    this.rvCommentInbookCommentlist = rvCommentInbookCommentlist;
    this.tvCommentInbookGetcomment = tvCommentInbookGetcomment;
    this.tvCommentInbookSortbylike = tvCommentInbookSortbylike;
    this.tvCommentInbookSortbytime = tvCommentInbookSortbytime;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static ActivityCommentInReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentInReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that this returns the inflated root rather than parent;
    // attaching, if requested, is done separately below.
    View root = inflater.inflate(R.layout.activity_comment_in_reader, parent, false);
    // attachToParent true with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentInReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id at the first view that was not
    // found, checked in this declared order.
    missingId: {
      id = R.id.iv_comment_inbook_back;
      // findChildViewById searches below rootView only, and returns null if no descendant has this
      // ID or if rootView is not a ViewGroup.
      ImageView ivCommentInbookBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentInbookBack == null) {
        break missingId;
      }

      id = R.id.rl_comment_inbook_body;
      RelativeLayout rlCommentInbookBody = ViewBindings.findChildViewById(rootView, id);
      if (rlCommentInbookBody == null) {
        break missingId;
      }

      id = R.id.rl_comment_inbook_bottom;
      RelativeLayout rlCommentInbookBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlCommentInbookBottom == null) {
        break missingId;
      }

      id = R.id.rl_comment_inbook_top;
      RelativeLayout rlCommentInbookTop = ViewBindings.findChildViewById(rootView, id);
      if (rlCommentInbookTop == null) {
        break missingId;
      }

      id = R.id.rv_comment_inbook_commentlist;
      RecyclerView rvCommentInbookCommentlist = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentInbookCommentlist == null) {
        break missingId;
      }

      id = R.id.tv_comment_inbook_getcomment;
      TextView tvCommentInbookGetcomment = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentInbookGetcomment == null) {
        break missingId;
      }

      id = R.id.tv_comment_inbook_sortbylike;
      TextView tvCommentInbookSortbylike = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentInbookSortbylike == null) {
        break missingId;
      }

      id = R.id.tv_comment_inbook_sortbytime;
      TextView tvCommentInbookSortbytime = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentInbookSortbytime == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast succeeds only if rootView is a RelativeLayout; otherwise ClassCastException is
      // thrown after all nine lookups.
      return new ActivityCommentInReaderBinding((RelativeLayout) rootView, ivCommentInbookBack,
          rlCommentInbookBody, rlCommentInbookBottom, rlCommentInbookTop, rvCommentInbookCommentlist,
          tvCommentInbookGetcomment, tvCommentInbookSortbylike, tvCommentInbookSortbytime, view);
    }
    // For the last check the message would read "Missing required view with ID:
    // com.soltazo.android:id/view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
