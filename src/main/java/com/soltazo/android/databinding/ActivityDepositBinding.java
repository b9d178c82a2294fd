/*
 * Connects the deposit screen's layout to typed fields so callers can reach its views without
 * looking them up again. The two inflate methods expand R.layout.activity_deposit and pass its
 * root to bind; callers can also call bind directly on a root that already exists. bind looks up
 * thirteen views by ID in a fixed order and builds an instance only if it finds all of them. The
 * first view it cannot find stops the process with an exception that names it.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityDepositBinding implements ViewBinding {
  /**
   * The root of the layout, which getRoot returns. bind casts the view it receives to
   * RelativeLayout, so a layout whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etCoincard;

  @NonNull
  public final ImageView ivDepositBack;

  @NonNull
  public final NestedScrollView nsvDeposit;

  @NonNull
  public final TextView remind;

  @NonNull
  public final RelativeLayout rlCoincard;

  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final RelativeLayout rlDepositTop;

  @NonNull
  public final RecyclerView rvDeposit;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvCoincardSend;

  @NonNull
  public final TextView tvDepositHeader;

  @NonNull
  public final View view;

  private ActivityDepositBinding(@NonNull RelativeLayout rootView, @NonNull EditText etCoincard,
      @NonNull ImageView ivDepositBack, @NonNull NestedScrollView nsvDeposit,
      @NonNull TextView remind, @NonNull RelativeLayout rlCoincard, @NonNull RelativeLayout rlDelete,
      @NonNull RelativeLayout rlDepositTop, @NonNull RecyclerView rvDeposit,
      @NonNull TextView textView, @NonNull TextView textView3, @NonNull TextView tvCoincardSend,
      @NonNull TextView tvDepositHeader, @NonNull View view) {
    this.rootView = rootView;
    this.etCoincard = etCoincard;
    this.ivDepositBack = ivDepositBack;
    this.nsvDeposit = nsvDeposit;
    this.remind = remind;
    this.rlCoincard = rlCoincard;
    this.rlDelete = rlDelete;
    this.rlDepositTop = rlDepositTop;
    this.rvDeposit = rvDeposit;
    this.textView = textView;
    this.textView3 = textView3;
    this.tvCoincardSend = tvCoincardSend;
    this.tvDepositHeader = tvDepositHeader;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere. The caller must place getRoot() in the view hierarchy itself.
   */
  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build suitable layout parameters for the root.
    // Attaching is always false here and is done by addView below, so a caller who passes
    // attachToParent true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after any break, it still holds the ID
    // whose lookup just failed.
    int id;
    // Each step sets id first and breaks on null, so the order of the steps decides which ID is
    // reported when several are absent. Example: if et_coincard is found but iv_deposit_back is
    // not, id is left at R.id.iv_deposit_back and none of the later lookups run.
    missingId: {
      id = R.id.et_coincard;
      // findChildViewById searches the views below rootView, not rootView itself.
      EditText etCoincard = ViewBindings.findChildViewById(rootView, id);
      if (etCoincard == null) {
        break missingId;
      }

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

      id = R.id.remind;
      TextView remind = ViewBindings.findChildViewById(rootView, id);
      if (remind == null) {
        break missingId;
      }

      id = R.id.rl_coincard;
      RelativeLayout rlCoincard = ViewBindings.findChildViewById(rootView, id);
      if (rlCoincard == null) {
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

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_coincard_send;
      TextView tvCoincardSend = ViewBindings.findChildViewById(rootView, id);
      if (tvCoincardSend == null) {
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

      // Reached only when all thirteen lookups returned a view.
      return new ActivityDepositBinding((RelativeLayout) rootView, etCoincard, ivDepositBack,
          nsvDeposit, remind, rlCoincard, rlDelete, rlDepositTop, rvDeposit, textView, textView3,
          tvCoincardSend, tvDepositHeader, view);
    }
    // getResourceName turns the numeric ID into its full resource name, for example one ending in
    // id/iv_deposit_back. The message then names the missing view instead of showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
