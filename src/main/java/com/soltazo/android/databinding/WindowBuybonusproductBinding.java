/*
 * Makes the child views of the window_buybonusproduct layout available as fields. The layout has
 * nineteen required children: two card views, three image views, four RelativeLayouts, a scroll
 * view, eight text views (one an AppCompatTextView) and one plain View. inflate reads the layout
 * and passes the root to bind. bind looks up each child by id in field order and builds the
 * binding only when all nineteen are found. The first id that is not found becomes a
 * NullPointerException message. getRoot returns the RelativeLayout root, and each field stays tied
 * to that one inflated tree.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class WindowBuybonusproductBinding implements ViewBinding {
  /**
   * Root of the inflated tree. Unlike the children, it is not looked up; bind casts it from the
   * view it receives.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvBuybook1;

  @NonNull
  public final CardView cvBuybook2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivBuybookCover;

  @NonNull
  public final RelativeLayout rlBuybook1;

  @NonNull
  public final RelativeLayout rlBuybook2;

  @NonNull
  public final RelativeLayout rlBuybookBuy;

  @NonNull
  public final RelativeLayout rlBuybookCancel;

  /**
   * tvBuybookContent is found by its own id search from the root, not through this scroll view.
   * The lookup works wherever the text view sits below the root.
   */
  @NonNull
  public final ScrollView svBuybookContent;

  @NonNull
  public final TextView tvBuybookBuy;

  @NonNull
  public final TextView tvBuybookCancel;

  @NonNull
  public final TextView tvBuybookContent;

  @NonNull
  public final TextView tvBuybookOrgprice;

  @NonNull
  public final TextView tvBuybookPrice;

  /**
   * Declared as AppCompatTextView, not TextView, so the layout must produce that class or a
   * subclass for this id.
   */
  @NonNull
  public final AppCompatTextView tvBuybookTitle;

  @NonNull
  public final TextView tvBuybookTotalcoin;

  @NonNull
  public final TextView tvBuybookVol;

  /**
   * Plain View; bind checks only that it exists.
   */
  @NonNull
  public final View view;

  /**
   * Private and called only from bind. By that point each of the twenty arguments has been found
   * non-null or cast from the root.
   */
  private WindowBuybonusproductBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvBuybook1, @NonNull CardView cvBuybook2, @NonNull ImageView imageView,
      @NonNull ImageView imageView4, @NonNull ImageView ivBuybookCover,
      @NonNull RelativeLayout rlBuybook1, @NonNull RelativeLayout rlBuybook2,
      @NonNull RelativeLayout rlBuybookBuy, @NonNull RelativeLayout rlBuybookCancel,
      @NonNull ScrollView svBuybookContent, @NonNull TextView tvBuybookBuy,
      @NonNull TextView tvBuybookCancel, @NonNull TextView tvBuybookContent,
      @NonNull TextView tvBuybookOrgprice, @NonNull TextView tvBuybookPrice,
      @NonNull AppCompatTextView tvBuybookTitle, @NonNull TextView tvBuybookTotalcoin,
      @NonNull TextView tvBuybookVol, @NonNull View view) {
    this.rootView = rootView;
    this.cvBuybook1 = cvBuybook1;
    this.cvBuybook2 = cvBuybook2;
    this.imageView = imageView;
    this.imageView4 = imageView4;
    this.ivBuybookCover = ivBuybookCover;
    this.rlBuybook1 = rlBuybook1;
    this.rlBuybook2 = rlBuybook2;
    this.rlBuybookBuy = rlBuybookBuy;
    this.rlBuybookCancel = rlBuybookCancel;
    this.svBuybookContent = svBuybookContent;
    this.tvBuybookBuy = tvBuybookBuy;
    this.tvBuybookCancel = tvBuybookCancel;
    this.tvBuybookContent = tvBuybookContent;
    this.tvBuybookOrgprice = tvBuybookOrgprice;
    this.tvBuybookPrice = tvBuybookPrice;
    this.tvBuybookTitle = tvBuybookTitle;
    this.tvBuybookTotalcoin = tvBuybookTotalcoin;
    this.tvBuybookVol = tvBuybookVol;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowBuybonusproductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached. Add
    // getRoot to a view tree yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowBuybonusproductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value as the layout's own root, which bind needs. The
    // parent given here only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.window_buybonusproduct, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowBuybonusproductBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // Each step sets id before its lookup, so at a break id names exactly the view that was not
      // found. For example, if only tv_buybook_price is absent, the fourteen earlier steps succeed
      // and the message names tv_buybook_price.
      id = R.id.cv_buybook1;
      CardView cvBuybook1 = ViewBindings.findChildViewById(rootView, id);
      if (cvBuybook1 == null) {
        break missingId;
      }

      id = R.id.cv_buybook2;
      CardView cvBuybook2 = ViewBindings.findChildViewById(rootView, id);
      if (cvBuybook2 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.iv_buybook_cover;
      ImageView ivBuybookCover = ViewBindings.findChildViewById(rootView, id);
      if (ivBuybookCover == null) {
        break missingId;
      }

      id = R.id.rl_buybook1;
      RelativeLayout rlBuybook1 = ViewBindings.findChildViewById(rootView, id);
      if (rlBuybook1 == null) {
        break missingId;
      }

      id = R.id.rl_buybook2;
      RelativeLayout rlBuybook2 = ViewBindings.findChildViewById(rootView, id);
      if (rlBuybook2 == null) {
        break missingId;
      }

      id = R.id.rl_buybook_buy;
      RelativeLayout rlBuybookBuy = ViewBindings.findChildViewById(rootView, id);
      if (rlBuybookBuy == null) {
        break missingId;
      }

      id = R.id.rl_buybook_cancel;
      RelativeLayout rlBuybookCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlBuybookCancel == null) {
        break missingId;
      }

      id = R.id.sv_buybook_content;
      // The lookup result is cast to ScrollView on assignment. A view of another class under this
      // id throws ClassCastException instead of reaching the missing-view path.
      ScrollView svBuybookContent = ViewBindings.findChildViewById(rootView, id);
      if (svBuybookContent == null) {
        break missingId;
      }

      id = R.id.tv_buybook_buy;
      TextView tvBuybookBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookBuy == null) {
        break missingId;
      }

      id = R.id.tv_buybook_cancel;
      TextView tvBuybookCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookCancel == null) {
        break missingId;
      }

      id = R.id.tv_buybook_content;
      TextView tvBuybookContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookContent == null) {
        break missingId;
      }

      id = R.id.tv_buybook_orgprice;
      TextView tvBuybookOrgprice = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookOrgprice == null) {
        break missingId;
      }

      id = R.id.tv_buybook_price;
      TextView tvBuybookPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookPrice == null) {
        break missingId;
      }

      id = R.id.tv_buybook_title;
      // The generic lookup is cast to AppCompatTextView on assignment. A view of a different class
      // under this id throws ClassCastException here, not the NullPointerException below.
      AppCompatTextView tvBuybookTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookTitle == null) {
        break missingId;
      }

      id = R.id.tv_buybook_totalcoin;
      TextView tvBuybookTotalcoin = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookTotalcoin == null) {
        break missingId;
      }

      id = R.id.tv_buybook_vol;
      TextView tvBuybookVol = ViewBindings.findChildViewById(rootView, id);
      if (tvBuybookVol == null) {
        break missingId;
      }

      id = R.id.view;
      // Any View type satisfies this lookup, so this step fails only when the id is absent.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The root cast throws ClassCastException
      // when the layout's top view is not a RelativeLayout.
      return new WindowBuybonusproductBinding((RelativeLayout) rootView, cvBuybook1, cvBuybook2,
          imageView, imageView4, ivBuybookCover, rlBuybook1, rlBuybook2, rlBuybookBuy,
          rlBuybookCancel, svBuybookContent, tvBuybookBuy, tvBuybookCancel, tvBuybookContent,
          tvBuybookOrgprice, tvBuybookPrice, tvBuybookTitle, tvBuybookTotalcoin, tvBuybookVol,
          view);
    }
    // getResourceName gives the full name of the failing id, in the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
