/*
 * Holds typed references to the views of the login layout so callers reach them without looking up
 * ids themselves. A caller either uses an inflate overload, which builds the layout and passes its
 * root to bind, or calls bind on a root it already has. bind looks up each required child in a
 * fixed order and builds the binding only if every one is found; otherwise it throws an error
 * naming the first missing id. getRoot hands back the RelativeLayout root so the caller can place
 * it on screen.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Every public field is final and set once in the constructor, so a binding keeps the views found
 * at bind time; inflating the layout again needs a new binding.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The root is never looked up as a child; bind takes it by casting the view it is given, and it
   * is exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbLoginRememberme;

  @NonNull
  public final EditText etLoginPassword;

  @NonNull
  public final EditText etLoginUsername;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivLoginSeepw;

  @NonNull
  public final RelativeLayout rlLogin1;

  @NonNull
  public final RelativeLayout rlLogin2;

  @NonNull
  public final RelativeLayout rlLoginBtn;

  @NonNull
  public final RelativeLayout rlLoginFblogin;

  @NonNull
  public final RelativeLayout rlLoginGooglelogin;

  @NonNull
  public final RelativeLayout rlLoginPassword;

  @NonNull
  public final RelativeLayout rlLoginUsername;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvLoginForgetpw;

  @NonNull
  public final TextView tvLoginGoreg;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Private, so instances come only from bind after every view has been checked non-null. Many
   * arguments share a type, so a swapped argument in the call from bind would still compile but
   * fill the wrong field.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbLoginRememberme,
      @NonNull EditText etLoginPassword, @NonNull EditText etLoginUsername,
      @NonNull ImageView imageView1, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView ivLoginSeepw, @NonNull RelativeLayout rlLogin1,
      @NonNull RelativeLayout rlLogin2, @NonNull RelativeLayout rlLoginBtn,
      @NonNull RelativeLayout rlLoginFblogin, @NonNull RelativeLayout rlLoginGooglelogin,
      @NonNull RelativeLayout rlLoginPassword, @NonNull RelativeLayout rlLoginUsername,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView tvLoginForgetpw,
      @NonNull TextView tvLoginGoreg, @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.cbLoginRememberme = cbLoginRememberme;
    this.etLoginPassword = etLoginPassword;
    this.etLoginUsername = etLoginUsername;
    this.imageView1 = imageView1;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.ivLoginSeepw = ivLoginSeepw;
    this.rlLogin1 = rlLogin1;
    this.rlLogin2 = rlLogin2;
    this.rlLoginBtn = rlLoginBtn;
    this.rlLoginFblogin = rlLoginFblogin;
    this.rlLoginGooglelogin = rlLoginGooglelogin;
    this.rlLoginPassword = rlLoginPassword;
    this.rlLoginUsername = rlLoginUsername;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvLoginForgetpw = tvLoginForgetpw;
    this.tvLoginGoreg = tvLoginGoreg;
    this.view1 = view1;
    this.view2 = view2;
  }

  /**
   * Returns the same root on every call; the ViewBinding interface requires it so code can treat
   * any binding alike.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a parent and is not attached anywhere;
   * the caller places it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent while leaving attachment to the step below. parent may be null only when
    // attachToParent is false; otherwise addView is called on null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing view, so when several are absent only the earliest in this order is
   * reported. The root must already hold the login layout's views, as it does after inflate.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which the error below reports.
    int id;
    missingId: {
      id = R.id.cb_login_rememberme;
      // findChildViewById returns its result cast to the variable's type, so a view with this id
      // but of another class fails here with a ClassCastException rather than through the
      // missing-id path.
      CheckBox cbLoginRememberme = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginRememberme == null) {
        break missingId;
      }

      id = R.id.et_login_password;
      EditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }

      id = R.id.et_login_username;
      EditText etLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (etLoginUsername == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.iv_login_seepw;
      ImageView ivLoginSeepw = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginSeepw == null) {
        break missingId;
      }

      id = R.id.rl_login_1;
      RelativeLayout rlLogin1 = ViewBindings.findChildViewById(rootView, id);
      if (rlLogin1 == null) {
        break missingId;
      }

      id = R.id.rl_login_2;
      RelativeLayout rlLogin2 = ViewBindings.findChildViewById(rootView, id);
      if (rlLogin2 == null) {
        break missingId;
      }

      id = R.id.rl_login_btn;
      RelativeLayout rlLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginBtn == null) {
        break missingId;
      }

      id = R.id.rl_login_fblogin;
      RelativeLayout rlLoginFblogin = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginFblogin == null) {
        break missingId;
      }

      id = R.id.rl_login_googlelogin;
      RelativeLayout rlLoginGooglelogin = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginGooglelogin == null) {
        break missingId;
      }

      id = R.id.rl_login_password;
      RelativeLayout rlLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginPassword == null) {
        break missingId;
      }

      id = R.id.rl_login_username;
      RelativeLayout rlLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginUsername == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_login_forgetpw;
      TextView tvLoginForgetpw = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginForgetpw == null) {
        break missingId;
      }

      id = R.id.tv_login_goreg;
      TextView tvLoginGoreg = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginGoreg == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, cbLoginRememberme, etLoginPassword,
          etLoginUsername, imageView1, imageView3, imageView4, ivLoginSeepw, rlLogin1, rlLogin2,
          rlLoginBtn, rlLoginFblogin, rlLoginGooglelogin, rlLoginPassword, rlLoginUsername,
          textView1, textView2, textView3, textView4, textView5, tvLoginForgetpw, tvLoginGoreg,
          view1, view2);
    }
    // Reached only after a break, so id still holds the id whose lookup returned null; for
    // example, if et_login_password is absent, id was set at that step and getResourceName turns
    // it into the entry's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout mismatch fail at bind time, not at some later use of a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
