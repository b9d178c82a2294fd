/*
 * Exposes the two views of the deposit web view layout, a TextView and a WebView, as typed fields.
 * inflate expands R.layout.activity_deposit_web_view and passes its root to bind. bind checks
 * textView first and then webview, and throws naming whichever is missing first.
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

public final class ActivityDepositWebViewBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's root must be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final WebView webview;

  private ActivityDepositWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.textView = textView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepositWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepositWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, not by the inflater, so a parent is required when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_deposit_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepositWebViewBinding bind(@NonNull View rootView) {
    int id;
    // If textView is absent, webview is never looked up, and the error reports R.id.textView even
    // when both views are missing.
    missingId: {
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when both lookups found a view.
      return new ActivityDepositWebViewBinding((RelativeLayout) rootView, textView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
