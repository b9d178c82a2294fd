/*
 * Connects a login form layout to typed fields: password and username inputs, two images, four
 * containers and three text views. inflate expands R.layout.activity_login_and_bind_fb and passes
 * the root to bind. bind finds eleven views by ID in a fixed order and returns a new instance only
 * if it finds all of them. Otherwise it throws an exception naming the first missing ID.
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

public final class ActivityLoginAndBindFbBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts its argument to RelativeLayout, so a root of any other type
   * fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etLoginbindfbPassword;

  @NonNull
  public final EditText etLoginbindfbUsername;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView ivLoginbindfbSeepw;

  @NonNull
  public final RelativeLayout rlLoginbindfb;

  @NonNull
  public final RelativeLayout rlLoginbindfbBtn;

  @NonNull
  public final RelativeLayout rlLoginbindfbPassword;

  @NonNull
  public final RelativeLayout rlLoginbindfbUsername;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvLoginbindfbForgetpw;

  /**
   * Reachable only through bind, which has checked each of the eleven views for null before
   * calling it.
   */
  private ActivityLoginAndBindFbBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etLoginbindfbPassword, @NonNull EditText etLoginbindfbUsername,
      @NonNull ImageView imageView1, @NonNull ImageView ivLoginbindfbSeepw,
      @NonNull RelativeLayout rlLoginbindfb, @NonNull RelativeLayout rlLoginbindfbBtn,
      @NonNull RelativeLayout rlLoginbindfbPassword, @NonNull RelativeLayout rlLoginbindfbUsername,
      @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView tvLoginbindfbForgetpw) {
    this.rootView = rootView;
    this.etLoginbindfbPassword = etLoginbindfbPassword;
    this.etLoginbindfbUsername = etLoginbindfbUsername;
    this.imageView1 = imageView1;
    this.ivLoginbindfbSeepw = ivLoginbindfbSeepw;
    this.rlLoginbindfb = rlLoginbindfb;
    this.rlLoginbindfbBtn = rlLoginbindfbBtn;
    this.rlLoginbindfbPassword = rlLoginbindfbPassword;
    this.rlLoginbindfbUsername = rlLoginbindfbUsername;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.tvLoginbindfbForgetpw = tvLoginbindfbForgetpw;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginAndBindFbBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the caller must place getRoot() into a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginAndBindFbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters for the root; attaching is left to addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_and_bind_fb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginAndBindFbBinding bind(@NonNull View rootView) {
    // Keeps the ID of the last attempted lookup, which after a break is the missing one.
    int id;
    // The password input is checked before the username input, so a layout missing both reports
    // et_loginbindfb_password.
    missingId: {
      id = R.id.et_loginbindfb_password;
      EditText etLoginbindfbPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginbindfbPassword == null) {
        break missingId;
      }

      id = R.id.et_loginbindfb_username;
      EditText etLoginbindfbUsername = ViewBindings.findChildViewById(rootView, id);
      if (etLoginbindfbUsername == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.iv_loginbindfb_seepw;
      ImageView ivLoginbindfbSeepw = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginbindfbSeepw == null) {
        break missingId;
      }

      id = R.id.rl_loginbindfb;
      RelativeLayout rlLoginbindfb = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginbindfb == null) {
        break missingId;
      }

      // Example: if the first five lookups succeed but rl_loginbindfb_btn is absent, id holds
      // R.id.rl_loginbindfb_btn at the break, and the remaining five lookups do not run.
      id = R.id.rl_loginbindfb_btn;
      RelativeLayout rlLoginbindfbBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginbindfbBtn == null) {
        break missingId;
      }

      id = R.id.rl_loginbindfb_password;
      RelativeLayout rlLoginbindfbPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginbindfbPassword == null) {
        break missingId;
      }

      id = R.id.rl_loginbindfb_username;
      RelativeLayout rlLoginbindfbUsername = ViewBindings.findChildViewById(rootView, id);
      if (rlLoginbindfbUsername == null) {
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

      id = R.id.tv_loginbindfb_forgetpw;
      TextView tvLoginbindfbForgetpw = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginbindfbForgetpw == null) {
        break missingId;
      }

      // Reached only when every one of the eleven lookups found its view.
      return new ActivityLoginAndBindFbBinding((RelativeLayout) rootView, etLoginbindfbPassword,
          etLoginbindfbUsername, imageView1, ivLoginbindfbSeepw, rlLoginbindfb, rlLoginbindfbBtn,
          rlLoginbindfbPassword, rlLoginbindfbUsername, textView1, textView2, tvLoginbindfbForgetpw);
    }
    // getResourceName maps the numeric ID to its resource name, so the exception text identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
