/*
 * Binds the activity_carriernum_edit layout to typed fields: the inflate methods create the view
 * tree and hand its root to bind. bind looks up the edit field, back image, two layouts and three
 * text views under that root. All seven lookups must succeed, in field order, before the private
 * constructor runs. The first absent view aborts binding with an exception naming its ID.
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

public final class ActivityCarriernumEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etCarriernumedit;

  @NonNull
  public final ImageView ivCarriernumeditBack;

  @NonNull
  public final RelativeLayout rlCarriernumedit;

  @NonNull
  public final RelativeLayout rlCarriernumeditTop;

  /**
   * Looked up under R.id.textView, so renaming this field alone does not change which view bind
   * finds.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvCarriernumeditHeader;

  @NonNull
  public final TextView tvCarriernumeditSend;

  private ActivityCarriernumEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etCarriernumedit, @NonNull ImageView ivCarriernumeditBack,
      @NonNull RelativeLayout rlCarriernumedit, @NonNull RelativeLayout rlCarriernumeditTop,
      @NonNull TextView textView, @NonNull TextView tvCarriernumeditHeader,
      @NonNull TextView tvCarriernumeditSend) {
    this.rootView = rootView;
    this.etCarriernumedit = etCarriernumedit;
    this.ivCarriernumeditBack = ivCarriernumeditBack;
    this.rlCarriernumedit = rlCarriernumedit;
    this.rlCarriernumeditTop = rlCarriernumeditTop;
    this.textView = textView;
    this.tvCarriernumeditHeader = tvCarriernumeditHeader;
    this.tvCarriernumeditSend = tvCarriernumeditSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarriernumEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarriernumEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done by hand afterwards so
    // root stays the inflated view passed to bind. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_carriernum_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarriernumEditBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the ID of the missing view.
    int id;
    missingId: {
      id = R.id.et_carriernumedit;
      EditText etCarriernumedit = ViewBindings.findChildViewById(rootView, id);
      if (etCarriernumedit == null) {
        break missingId;
      }

      id = R.id.iv_carriernumedit_back;
      ImageView ivCarriernumeditBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCarriernumeditBack == null) {
        break missingId;
      }

      // Found by child lookup like the others, so this layout is a view below the root and not the
      // root itself; getRoot returns the outer RelativeLayout.
      id = R.id.rl_carriernumedit;
      RelativeLayout rlCarriernumedit = ViewBindings.findChildViewById(rootView, id);
      if (rlCarriernumedit == null) {
        break missingId;
      }

      id = R.id.rl_carriernumedit_top;
      RelativeLayout rlCarriernumeditTop = ViewBindings.findChildViewById(rootView, id);
      if (rlCarriernumeditTop == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_carriernumedit_header;
      TextView tvCarriernumeditHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCarriernumeditHeader == null) {
        break missingId;
      }

      id = R.id.tv_carriernumedit_send;
      TextView tvCarriernumeditSend = ViewBindings.findChildViewById(rootView, id);
      if (tvCarriernumeditSend == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all seven lookups; a root of another type fails
      // with ClassCastException instead of the missing-view exception.
      return new ActivityCarriernumEditBinding((RelativeLayout) rootView, etCarriernumedit,
          ivCarriernumeditBack, rlCarriernumedit, rlCarriernumeditTop, textView,
          tvCarriernumeditHeader, tvCarriernumeditSend);
    }
    // id holds the ID set just before the failed lookup. For example, it is
    // R.id.tv_carriernumedit_send when only the send text is missing, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
