/*
 * Binds the deposit footer layout, a RelativeLayout root holding five TextViews, into one object
 * with a final, non-null field per view. The inflate overloads inflate the resource and delegate
 * to bind. bind checks the children one by one in declaration order and builds the binding only
 * when all five are found. Otherwise it throws an exception naming the first missing ID. Nothing
 * is mutable after construction, so a binding stays tied to the view tree it was built from.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class LayoutDepositBottomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is an alias of rootView: bind casts the root to fill it, so both references point to the
   * same container.
   */
  @NonNull
  public final RelativeLayout rlDepositBottom;

  /**
   * textView and textView2 are bound from the IDs textView and textView2 and are required like the
   * others.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvDepositBottomDescription;

  @NonNull
  public final TextView tvDepositBottomInfoprotect;

  @NonNull
  public final TextView tvDepositBottomTerms;

  private LayoutDepositBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDepositBottom, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView tvDepositBottomDescription,
      @NonNull TextView tvDepositBottomInfoprotect, @NonNull TextView tvDepositBottomTerms) {
    this.rootView = rootView;
    this.rlDepositBottom = rlDepositBottom;
    this.textView = textView;
    this.textView2 = textView2;
    this.tvDepositBottomDescription = tvDepositBottomDescription;
    this.tvDepositBottomInfoprotect = tvDepositBottomInfoprotect;
    this.tvDepositBottomTerms = tvDepositBottomTerms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDepositBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDepositBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still applies the parent's layout params.
    // Attachment happens only in the branch below, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_deposit_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDepositBottomBinding bind(@NonNull View rootView) {
    // If the root is not a RelativeLayout, this cast fails with ClassCastException before any
    // child lookup runs.
    RelativeLayout rlDepositBottom = (RelativeLayout) rootView;

    int id;
    // A break leaves id set to the lookup that failed. The lookup order, textView first and
    // tv_deposit_bottom_terms last, decides which ID is reported when several are missing.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_deposit_bottom_description;
      TextView tvDepositBottomDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositBottomDescription == null) {
        break missingId;
      }

      id = R.id.tv_deposit_bottom_infoprotect;
      TextView tvDepositBottomInfoprotect = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositBottomInfoprotect == null) {
        break missingId;
      }

      id = R.id.tv_deposit_bottom_terms;
      TextView tvDepositBottomTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvDepositBottomTerms == null) {
        break missingId;
      }

      // rlDepositBottom is the root cast again, so the constructor receives the root twice.
      return new LayoutDepositBottomBinding((RelativeLayout) rootView, rlDepositBottom, textView,
          textView2, tvDepositBottomDescription, tvDepositBottomInfoprotect, tvDepositBottomTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resolved resource name, not
    // as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
