/*
 * Gives typed access to the views of the activity_coin_card layout. Both inflate overloads build
 * the view tree and pass it to bind, which can also be called on a tree inflated elsewhere. bind
 * looks up seven child views by ID in a fixed order and calls the private constructor only when
 * all are found, so every public field of a returned binding holds a view. getRoot returns the
 * RelativeLayout those views were found under.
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

/**
 * Generated from: activity_coin_card.xml
 */
public final class ActivityCoinCardBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final EditText etCoincard;

  public final ImageView ivCoincardBack;

  public final RelativeLayout rlCoincard;

  public final RelativeLayout rlCoincardTop;

  public final TextView textView;

  public final TextView tvCoincardHeader;

  public final TextView tvCoincardSend;

  private ActivityCoinCardBinding(@NonNull RelativeLayout rootView, @NonNull EditText etCoincard,
      @NonNull ImageView ivCoincardBack, @NonNull RelativeLayout rlCoincard,
      @NonNull RelativeLayout rlCoincardTop, @NonNull TextView textView,
      @NonNull TextView tvCoincardHeader, @NonNull TextView tvCoincardSend) {
    this.rootView = rootView;
    this.etCoincard = etCoincard;
    this.ivCoincardBack = ivCoincardBack;
    this.rlCoincard = rlCoincard;
    this.rlCoincardTop = rlCoincardTop;
    this.textView = textView;
    this.tvCoincardHeader = tvCoincardHeader;
    this.tvCoincardSend = tvCoincardSend;
  }

  /**
   * Narrows the return type from View to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params from the root element's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that this call returns the inflated root rather than parent;
    // when attaching is asked for, the addView below does it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_coin_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup, so after a break id names the first view,
    // in this order, that was not found.
    missingId: {
      id = R.id.et_coincard;
      // findChildViewById looks only among rootView's descendants and gives null when none has the
      // ID.
      EditText etCoincard = ViewBindings.findChildViewById(rootView, id);
      if (etCoincard == null) {
        break missingId;
      }

      id = R.id.iv_coincard_back;
      ImageView ivCoincardBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCoincardBack == null) {
        break missingId;
      }

      id = R.id.rl_coincard;
      RelativeLayout rlCoincard = ViewBindings.findChildViewById(rootView, id);
      if (rlCoincard == null) {
        break missingId;
      }

      id = R.id.rl_coincard_top;
      RelativeLayout rlCoincardTop = ViewBindings.findChildViewById(rootView, id);
      if (rlCoincardTop == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_coincard_header;
      TextView tvCoincardHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCoincardHeader == null) {
        break missingId;
      }

      id = R.id.tv_coincard_send;
      TextView tvCoincardSend = ViewBindings.findChildViewById(rootView, id);
      if (tvCoincardSend == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even when all seven
      // children were found.
      return new ActivityCoinCardBinding((RelativeLayout) rootView, etCoincard, ivCoincardBack,
          rlCoincard, rlCoincardTop, textView, tvCoincardHeader, tvCoincardSend);
    }
    // getResourceName returns package:type/entry, giving for example "Missing required view with
    // ID: com.soltazo.android:id/et_coincard".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
