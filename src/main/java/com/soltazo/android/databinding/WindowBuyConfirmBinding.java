/*
 * Makes the views of the window_buy_confirm layout available as fields: a card view, two
 * RelativeLayout children, a text view and a plain View. inflate reads the layout and passes its
 * root to bind. bind finds the five children by id and throws a NullPointerException naming the
 * first one missing. Otherwise it passes them with the root to the private constructor, and
 * getRoot returns that root.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class WindowBuyConfirmBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvBuybuyconfirm;

  @NonNull
  public final RelativeLayout rlBuyconfirmBuy;

  @NonNull
  public final RelativeLayout rlBuyconfirmCancel;

  @NonNull
  public final TextView tvBuyconfirmCancel;

  /**
   * Typed only as View, so callers must cast it to use any widget-specific methods.
   */
  @NonNull
  public final View view;

  private WindowBuyConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvBuybuyconfirm, @NonNull RelativeLayout rlBuyconfirmBuy,
      @NonNull RelativeLayout rlBuyconfirmCancel, @NonNull TextView tvBuyconfirmCancel,
      @NonNull View view) {
    this.rootView = rootView;
    this.cvBuybuyconfirm = cvBuybuyconfirm;
    this.rlBuyconfirmBuy = rlBuyconfirmBuy;
    this.rlBuyconfirmCancel = rlBuyconfirmCancel;
    this.tvBuyconfirmCancel = tvBuyconfirmCancel;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowBuyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must place getRoot in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowBuyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.window_buy_confirm, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowBuyConfirmBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // ids are tried in field order, so when several views are missing this card is the one
      // reported.
      id = R.id.cv_buybuyconfirm;
      CardView cvBuybuyconfirm = ViewBindings.findChildViewById(rootView, id);
      if (cvBuybuyconfirm == null) {
        break missingId;
      }

      id = R.id.rl_buyconfirm_buy;
      RelativeLayout rlBuyconfirmBuy = ViewBindings.findChildViewById(rootView, id);
      if (rlBuyconfirmBuy == null) {
        break missingId;
      }

      id = R.id.rl_buyconfirm_cancel;
      RelativeLayout rlBuyconfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlBuyconfirmCancel == null) {
        break missingId;
      }

      id = R.id.tv_buyconfirm_cancel;
      TextView tvBuyconfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyconfirmCancel == null) {
        break missingId;
      }

      id = R.id.view;
      // Any view type is accepted for this id, so this step fails only when the id is absent.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's top view is not a
      // RelativeLayout.
      return new WindowBuyConfirmBinding((RelativeLayout) rootView, cvBuybuyconfirm,
          rlBuyconfirmBuy, rlBuyconfirmCancel, tvBuyconfirmCancel, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
