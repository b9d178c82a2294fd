/*
 * Binds the mobile-number edit screen: an input field, a back icon, two RelativeLayouts for the
 * form and the top bar, a header, a send text view and one more text view. inflate builds the
 * layout and passes its root to bind. bind requires all seven children and either builds the
 * binding or throws, naming the first missing id. getRoot returns the RelativeLayout root.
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

public final class ActivityMobileEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etMobileedit;

  @NonNull
  public final ImageView ivMobileeditBack;

  @NonNull
  public final RelativeLayout rlMobileedit;

  @NonNull
  public final RelativeLayout rlMobileeditTop;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvMobileeditHeader;

  @NonNull
  public final TextView tvMobileeditSend;

  /**
   * Private, so only bind creates it after every lookup succeeds; three TextViews and two
   * RelativeLayouts arrive as adjacent arguments, so a swap in the call from bind would compile
   * but fill the wrong fields.
   */
  private ActivityMobileEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etMobileedit, @NonNull ImageView ivMobileeditBack,
      @NonNull RelativeLayout rlMobileedit, @NonNull RelativeLayout rlMobileeditTop,
      @NonNull TextView textView, @NonNull TextView tvMobileeditHeader,
      @NonNull TextView tvMobileeditSend) {
    this.rootView = rootView;
    this.etMobileedit = etMobileedit;
    this.ivMobileeditBack = ivMobileeditBack;
    this.rlMobileedit = rlMobileedit;
    this.rlMobileeditTop = rlMobileeditTop;
    this.textView = textView;
    this.tvMobileeditHeader = tvMobileeditHeader;
    this.tvMobileeditSend = tvMobileeditSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to give the root matching layout params while attachment is left to the
    // next step; attachToParent true with a null parent calls addView on null.
    View root = inflater.inflate(R.layout.activity_mobile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which the error below reports.
    int id;
    // Lookups follow field order and stop at the first null, so when several views are absent only
    // the earliest one is reported.
    missingId: {
      id = R.id.et_mobileedit;
      EditText etMobileedit = ViewBindings.findChildViewById(rootView, id);
      if (etMobileedit == null) {
        break missingId;
      }

      id = R.id.iv_mobileedit_back;
      ImageView ivMobileeditBack = ViewBindings.findChildViewById(rootView, id);
      if (ivMobileeditBack == null) {
        break missingId;
      }

      id = R.id.rl_mobileedit;
      RelativeLayout rlMobileedit = ViewBindings.findChildViewById(rootView, id);
      if (rlMobileedit == null) {
        break missingId;
      }

      id = R.id.rl_mobileedit_top;
      RelativeLayout rlMobileeditTop = ViewBindings.findChildViewById(rootView, id);
      if (rlMobileeditTop == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_mobileedit_header;
      TextView tvMobileeditHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileeditHeader == null) {
        break missingId;
      }

      id = R.id.tv_mobileedit_send;
      TextView tvMobileeditSend = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileeditSend == null) {
        break missingId;
      }

      // All seven views were found; the cast throws ClassCastException if the root passed to bind
      // is not a RelativeLayout.
      return new ActivityMobileEditBinding((RelativeLayout) rootView, etMobileedit,
          ivMobileeditBack, rlMobileedit, rlMobileeditTop, textView, tvMobileeditHeader,
          tvMobileeditSend);
    }
    // id still holds the id whose lookup returned null, e.g. tv_mobileedit_send if only the last
    // view is absent, and getResourceName turns it into the entry's full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
