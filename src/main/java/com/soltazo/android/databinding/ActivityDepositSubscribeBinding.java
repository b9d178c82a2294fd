/*
 * Connects the deposit subscription layout to typed fields for eight of its views. Callers use one
 * of the inflate methods, which expand R.layout.activity_deposit_subscribe and hand the root to
 * bind, or they call bind on a root they already have. bind finds each view by ID in a fixed order
 * and returns a new instance only when none is missing. Otherwise it throws, naming the first ID
 * it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityDepositSubscribeBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming root to RelativeLayout, so any other root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDepositBack;

  @NonNull
  public final NestedScrollView nsvDeposit;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final RelativeLayout rlDepositTop;

  @NonNull
  public final RecyclerView rvDeposit;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvDepositHeader;

  @NonNull
  public final View view;

  /**
   * Private, so only bind creates instances, and only after it has checked every view for null.
   */
  private ActivityDepositSubscribeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDepositBack, @NonNull NestedScrollView nsvDeposit,
      @NonNull RelativeLayout rlDelete, @NonNull RelativeLayout rlDepositTop,
      @NonNull RecyclerView rvDeposit, @NonNull TextView textView3,
      @NonNull TextView tvDepositHeader, @NonNull View view) {
    this.rootView = rootView;
    this.ivDepositBack = ivDepositBack;
    this.nsvDeposit = nsvDeposit;
    this.rlDelete = rlDelete;
    this.rlDepositTop = rlDepositTop;
    this.rvDeposit = rvDeposit;
    this.textView3 = textView3;
    this.tvDepositHeader = tvDepositHeader;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepositSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached anywhere nor given layout parameters by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; addView does that instead, so attachToParent true
    // with a null parent is not allowed.
    View root = inflater.inflate(R.layout.activity_deposit_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositSubscribeBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it names the lookup that failed.
    int id;
    // Example: if iv_deposit_back and nsv_deposit are found but rl_delete is not, id holds
    // R.id.rl_delete when the break leaves the block, and the five lookups after it are skipped.
    missingId: {
      id = R.id.iv_deposit_back;
      ImageView ivDepositBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDepositBack == null) {
        break missingId;
      }

      id = R.id.nsv_deposit;
      NestedScrollView nsvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (nsvDeposit == null) {
        break missingId;
      }

      id = R.id.rl_delete;
      RelativeLayout rlDelete = ViewBindings.findChildViewById(rootView, id);
      if (rlDelete == null) {
        break missingId;
      }

      id = R.id.rl_deposit_top;
      RelativeLayout rlDepositTop = ViewBindings.findChildViewById(rootView, id);
      if (rlDepositTop == null) {
        break missingId;
      }

      id = R.id.rv_deposit;
      RecyclerView rvDeposit = ViewBindings.findChildViewById(rootView, id);
      if (rvDeposit == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_deposit_header;
      TextView tvDepositHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositHeader == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all eight views were found.
      return new ActivityDepositSubscribeBinding((RelativeLayout) rootView, ivDepositBack,
          nsvDeposit, rlDelete, rlDepositTop, rvDeposit, textView3, tvDepositHeader, view);
    }
    // The numeric ID becomes its resource name, so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
