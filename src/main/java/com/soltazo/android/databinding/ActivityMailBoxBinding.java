/*
 * Gives typed access to the mailbox screen's views: back and delete icons, a header bar, a
 * swipe-to-refresh container, a nested scroll view holding a RecyclerView, and two text views.
 * inflate builds the layout and passes its root to bind. bind checks each of the eight required
 * children and either builds the binding or throws, naming the first id it could not find. getRoot
 * returns the RelativeLayout root.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityMailBoxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMailboxBack;

  @NonNull
  public final ImageView ivMailboxDelete;

  @NonNull
  public final NestedScrollView nsvMailbox;

  @NonNull
  public final RelativeLayout rlMailboxTop;

  @NonNull
  public final RecyclerView rvMailbox;

  @NonNull
  public final SwipeRefreshLayout srlMailbox;

  @NonNull
  public final TextView tvMailboxCancel;

  @NonNull
  public final TextView tvMailboxName;

  /**
   * Private, so only bind creates instances, after every view has been found; the argument order
   * must match the fields, since adjacent arguments of the same type could be swapped without a
   * compile error.
   */
  private ActivityMailBoxBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMailboxBack,
      @NonNull ImageView ivMailboxDelete, @NonNull NestedScrollView nsvMailbox,
      @NonNull RelativeLayout rlMailboxTop, @NonNull RecyclerView rvMailbox,
      @NonNull SwipeRefreshLayout srlMailbox, @NonNull TextView tvMailboxCancel,
      @NonNull TextView tvMailboxName) {
    this.rootView = rootView;
    this.ivMailboxBack = ivMailboxBack;
    this.ivMailboxDelete = ivMailboxDelete;
    this.nsvMailbox = nsvMailbox;
    this.rlMailboxTop = rlMailboxTop;
    this.rvMailbox = rvMailbox;
    this.srlMailbox = srlMailbox;
    this.tvMailboxCancel = tvMailboxCancel;
    this.tvMailboxName = tvMailboxName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; attachment, if requested,
    // happens below, and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_mail_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are searched beneath rootView, not in rootView itself, and in the order listed; the
   * first absent one ends the search.
   */
  @NonNull
  public static ActivityMailBoxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.iv_mailbox_back;
      ImageView ivMailboxBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMailboxBack == null) {
        break missingId;
      }

      id = R.id.iv_mailbox_delete;
      ImageView ivMailboxDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivMailboxDelete == null) {
        break missingId;
      }

      id = R.id.nsv_mailbox;
      NestedScrollView nsvMailbox = ViewBindings.findChildViewById(rootView, id);
      if (nsvMailbox == null) {
        break missingId;
      }

      id = R.id.rl_mailbox_top;
      RelativeLayout rlMailboxTop = ViewBindings.findChildViewById(rootView, id);
      if (rlMailboxTop == null) {
        break missingId;
      }

      id = R.id.rv_mailbox;
      RecyclerView rvMailbox = ViewBindings.findChildViewById(rootView, id);
      if (rvMailbox == null) {
        break missingId;
      }

      id = R.id.srl_mailbox;
      // The lookup returns the SwipeRefreshLayout as a typed view; a view with this id but of
      // another class fails with ClassCastException here, not through the missing-id path.
      SwipeRefreshLayout srlMailbox = ViewBindings.findChildViewById(rootView, id);
      if (srlMailbox == null) {
        break missingId;
      }

      id = R.id.tv_mailbox_cancel;
      TextView tvMailboxCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvMailboxCancel == null) {
        break missingId;
      }

      id = R.id.tv_mailbox_name;
      TextView tvMailboxName = ViewBindings.findChildViewById(rootView, id);
      if (tvMailboxName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here even after all eight lookups succeed.
      return new ActivityMailBoxBinding((RelativeLayout) rootView, ivMailboxBack, ivMailboxDelete,
          nsvMailbox, rlMailboxTop, rvMailbox, srlMailbox, tvMailboxCancel, tvMailboxName);
    }
    // id still holds the last id tried, so the message names exactly the view whose lookup
    // returned null, e.g. tv_mailbox_cancel if only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
