/*
 * Gives typed access to the views of the activity_comment_management layout. The inflate overloads
 * create the tree and pass it to bind. bind fetches six child views by ID in a fixed order, among
 * them a NestedScrollView, a SwipeRefreshLayout and a RecyclerView, and constructs the binding
 * only when all are present. The binding holds references only; it does not configure these views
 * or connect them to each other.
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

/**
 * Generated from: activity_comment_management.xml
 */
public final class ActivityCommentManagementBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView ivCommentManagementBack;

  public final NestedScrollView nsvCommentManagement;

  public final RelativeLayout rlCommentManagementTop;

  public final RecyclerView rvCommentManagement;

  public final SwipeRefreshLayout srlCommentManagement;

  public final TextView tvCommentManagementName;

  /**
   * Private, so instances exist only through bind and therefore only with every view field
   * non-null.
   */
  private ActivityCommentManagementBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCommentManagementBack,
      @NonNull NestedScrollView nsvCommentManagement,
      @NonNull RelativeLayout rlCommentManagementTop,
      @NonNull RecyclerView rvCommentManagement,
      @NonNull SwipeRefreshLayout srlCommentManagement,
      @NonNull TextView tvCommentManagementName) {
    this.rootView = rootView;
    this.ivCommentManagementBack = ivCommentManagementBack;
    this.nsvCommentManagement = nsvCommentManagement;
    this.rlCommentManagementTop = rlCommentManagementTop;
    this.rvCommentManagement = rvCommentManagement;
    this.srlCommentManagement = srlCommentManagement;
    this.tvCommentManagementName = tvCommentManagementName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root belongs to no container
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the new root instead of
    // parent; parent, if given, still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_comment_management, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below while id
    // still holds the ID that failed.
    missingId: {
      id = R.id.iv_comment_management_back;
      ImageView ivCommentManagementBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentManagementBack == null) {
        break missingId;
      }

      id = R.id.nsv_comment_management;
      // Lookups run in this order, so if several views are missing only the first one is reported.
      NestedScrollView nsvCommentManagement = ViewBindings.findChildViewById(rootView, id);
      if (nsvCommentManagement == null) {
        break missingId;
      }

      id = R.id.rl_comment_management_top;
      RelativeLayout rlCommentManagementTop = ViewBindings.findChildViewById(rootView, id);
      if (rlCommentManagementTop == null) {
        break missingId;
      }

      id = R.id.rv_comment_management;
      RecyclerView rvCommentManagement = ViewBindings.findChildViewById(rootView, id);
      if (rvCommentManagement == null) {
        break missingId;
      }

      id = R.id.srl_comment_management;
      SwipeRefreshLayout srlCommentManagement = ViewBindings.findChildViewById(rootView, id);
      if (srlCommentManagement == null) {
        break missingId;
      }

      id = R.id.tv_comment_management_name;
      TextView tvCommentManagementName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentManagementName == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, after all six children were
      // found.
      return new ActivityCommentManagementBinding((RelativeLayout) rootView,
          ivCommentManagementBack, nsvCommentManagement, rlCommentManagementTop,
          rvCommentManagement, srlCommentManagement, tvCommentManagementName);
    }
    // For example, a layout without srl_comment_management passes the first four lookups, breaks
    // at the fifth, and the message ends in id/srl_comment_management.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
