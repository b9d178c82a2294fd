/*
 * Binds the mail detail screen, which has a back control and a top bar, title and time text views,
 * and a WebView for the message body. inflate builds the layout and hands its root to bind. bind
 * requires all five children and either builds the binding or throws, naming the first missing id.
 * getRoot returns the RelativeLayout root.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityMailDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlMailBack;

  @NonNull
  public final RelativeLayout rlMailTop;

  @NonNull
  public final TextView tvMailTime;

  @NonNull
  public final TextView tvMailTitle;

  @NonNull
  public final WebView wvMailBody;

  /**
   * Private, so instances exist only after bind has found all five views; the two RelativeLayout
   * and two TextView arguments sit next to each other, so their order must match the fields.
   */
  private ActivityMailDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlMailBack, @NonNull RelativeLayout rlMailTop,
      @NonNull TextView tvMailTime, @NonNull TextView tvMailTitle, @NonNull WebView wvMailBody) {
    this.rootView = rootView;
    this.rlMailBack = rlMailBack;
    this.rlMailTop = rlMailTop;
    this.tvMailTime = tvMailTime;
    this.tvMailTitle = tvMailTitle;
    this.wvMailBody = wvMailBody;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root even when it is not attached; with attachToParent
    // true it must be non-null, or addView is called on null.
    View root = inflater.inflate(R.layout.activity_mail_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which the error below reports.
    int id;
    // Lookups run in field order, so wvMailBody is reported only when the four views before it are
    // present.
    missingId: {
      id = R.id.rl_mail_back;
      RelativeLayout rlMailBack = ViewBindings.findChildViewById(rootView, id);
      if (rlMailBack == null) {
        break missingId;
      }

      id = R.id.rl_mail_top;
      RelativeLayout rlMailTop = ViewBindings.findChildViewById(rootView, id);
      if (rlMailTop == null) {
        break missingId;
      }

      id = R.id.tv_mail_time;
      TextView tvMailTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMailTime == null) {
        break missingId;
      }

      id = R.id.tv_mail_title;
      TextView tvMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailTitle == null) {
        break missingId;
      }

      id = R.id.wv_mail_body;
      WebView wvMailBody = ViewBindings.findChildViewById(rootView, id);
      if (wvMailBody == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ActivityMailDetailBinding((RelativeLayout) rootView, rlMailBack, rlMailTop,
          tvMailTime, tvMailTitle, wvMailBody);
    }
    // id still holds the id of the failed lookup, so the message names the first view that could
    // not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
