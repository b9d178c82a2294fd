/*
 * Binds the sixteen child views of the activity_password_edit layout to typed final fields, held
 * beside the layout's root. Both inflate overloads build the tree and pass its root to bind. bind
 * looks up each ID in a fixed order and calls the private constructor only once all sixteen are
 * found, so no partly filled object escapes. A missing view ends the lookup at once with a
 * NullPointerException naming that view's resource, and callers then use getRoot() and the fields.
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

public final class ActivityPasswordEditBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, typed as RelativeLayout because bind casts the root
   * before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three EditText fields share one type, so nothing but the argument order in bind keeps each
   * field tied to its own ID.
   */
  @NonNull
  public final EditText etPasswordeditNewpw1;

  @NonNull
  public final EditText etPasswordeditNewpw2;

  @NonNull
  public final EditText etPasswordeditOldpw;

  @NonNull
  public final ImageView ivPasswordeditBack;

  @NonNull
  public final ImageView ivPasswordeditNewpw1;

  @NonNull
  public final ImageView ivPasswordeditNewpw2;

  @NonNull
  public final ImageView ivPasswordeditOldpw;

  @NonNull
  public final RelativeLayout rlPasswordeditNewpw1;

  @NonNull
  public final RelativeLayout rlPasswordeditNewpw2;

  @NonNull
  public final RelativeLayout rlPasswordeditOldpw;

  @NonNull
  public final RelativeLayout rlPasswordeditTop;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvPasswordeditHeader;

  @NonNull
  public final TextView tvPasswordeditOldpw;

  @NonNull
  public final TextView tvPasswordeditSend;

  /**
   * Private, so bind is the only caller. Many parameters share a type, such as three EditTexts,
   * four ImageViews and four RelativeLayouts, so swapping two of them in the call below would
   * still compile and silently bind the wrong view. The argument order there must match this list.
   */
  private ActivityPasswordEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etPasswordeditNewpw1, @NonNull EditText etPasswordeditNewpw2,
      @NonNull EditText etPasswordeditOldpw, @NonNull ImageView ivPasswordeditBack,
      @NonNull ImageView ivPasswordeditNewpw1, @NonNull ImageView ivPasswordeditNewpw2,
      @NonNull ImageView ivPasswordeditOldpw, @NonNull RelativeLayout rlPasswordeditNewpw1,
      @NonNull RelativeLayout rlPasswordeditNewpw2, @NonNull RelativeLayout rlPasswordeditOldpw,
      @NonNull RelativeLayout rlPasswordeditTop, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView tvPasswordeditHeader,
      @NonNull TextView tvPasswordeditOldpw, @NonNull TextView tvPasswordeditSend) {
    this.rootView = rootView;
    this.etPasswordeditNewpw1 = etPasswordeditNewpw1;
    this.etPasswordeditNewpw2 = etPasswordeditNewpw2;
    this.etPasswordeditOldpw = etPasswordeditOldpw;
    this.ivPasswordeditBack = ivPasswordeditBack;
    this.ivPasswordeditNewpw1 = ivPasswordeditNewpw1;
    this.ivPasswordeditNewpw2 = ivPasswordeditNewpw2;
    this.ivPasswordeditOldpw = ivPasswordeditOldpw;
    this.rlPasswordeditNewpw1 = rlPasswordeditNewpw1;
    this.rlPasswordeditNewpw2 = rlPasswordeditNewpw2;
    this.rlPasswordeditOldpw = rlPasswordeditOldpw;
    this.rlPasswordeditTop = rlPasswordeditTop;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvPasswordeditHeader = tvPasswordeditHeader;
    this.tvPasswordeditOldpw = tvPasswordeditOldpw;
    this.tvPasswordeditSend = tvPasswordeditSend;
  }

  /**
   * Returns the root view that a caller sets as content or places in a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no container layout params until it is added.
   */
  @NonNull
  public static ActivityPasswordEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment every time, so a non-null parent only contributes layout params.
    // Adding the view by hand below means bind gets the layout's own root instead of the parent
    // that LayoutInflater returns when attaching.
    View root = inflater.inflate(R.layout.activity_password_edit, parent, false);
    // If this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordEditBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    // Example: if rl_passwordedit_oldpw and textView3 are both missing, the nine lookups before
    // rl_passwordedit_oldpw succeed, id is set to its ID, the break fires, and textView3 is never
    // reached. Only the first missing view in this order appears in the message.
    missingId: {
      id = R.id.et_passwordedit_newpw1;
      EditText etPasswordeditNewpw1 = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordeditNewpw1 == null) {
        break missingId;
      }

      id = R.id.et_passwordedit_newpw2;
      EditText etPasswordeditNewpw2 = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordeditNewpw2 == null) {
        break missingId;
      }

      id = R.id.et_passwordedit_oldpw;
      EditText etPasswordeditOldpw = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordeditOldpw == null) {
        break missingId;
      }

      id = R.id.iv_passwordedit_back;
      ImageView ivPasswordeditBack = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordeditBack == null) {
        break missingId;
      }

      id = R.id.iv_passwordedit_newpw1;
      ImageView ivPasswordeditNewpw1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordeditNewpw1 == null) {
        break missingId;
      }

      id = R.id.iv_passwordedit_newpw2;
      ImageView ivPasswordeditNewpw2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordeditNewpw2 == null) {
        break missingId;
      }

      id = R.id.iv_passwordedit_oldpw;
      ImageView ivPasswordeditOldpw = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordeditOldpw == null) {
        break missingId;
      }

      id = R.id.rl_passwordedit_newpw1;
      RelativeLayout rlPasswordeditNewpw1 = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordeditNewpw1 == null) {
        break missingId;
      }

      id = R.id.rl_passwordedit_newpw2;
      RelativeLayout rlPasswordeditNewpw2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordeditNewpw2 == null) {
        break missingId;
      }

      id = R.id.rl_passwordedit_oldpw;
      RelativeLayout rlPasswordeditOldpw = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordeditOldpw == null) {
        break missingId;
      }

      id = R.id.rl_passwordedit_top;
      RelativeLayout rlPasswordeditTop = ViewBindings.findChildViewById(rootView, id);
      if (rlPasswordeditTop == null) {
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

      id = R.id.tv_passwordedit_header;
      TextView tvPasswordeditHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordeditHeader == null) {
        break missingId;
      }

      id = R.id.tv_passwordedit_oldpw;
      TextView tvPasswordeditOldpw = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordeditOldpw == null) {
        break missingId;
      }

      id = R.id.tv_passwordedit_send;
      TextView tvPasswordeditSend = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordeditSend == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout, even if all
      // sixteen children were found.
      return new ActivityPasswordEditBinding((RelativeLayout) rootView, etPasswordeditNewpw1,
          etPasswordeditNewpw2, etPasswordeditOldpw, ivPasswordeditBack, ivPasswordeditNewpw1,
          ivPasswordeditNewpw2, ivPasswordeditOldpw, rlPasswordeditNewpw1, rlPasswordeditNewpw2,
          rlPasswordeditOldpw, rlPasswordeditTop, textView2, textView3, tvPasswordeditHeader,
          tvPasswordeditOldpw, tvPasswordeditSend);
    }
    // Reached only through a break. It maps the ID left in id to its resource name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
