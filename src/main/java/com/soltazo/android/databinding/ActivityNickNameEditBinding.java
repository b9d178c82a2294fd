/*
 * Binds the seven child views of the activity_nick_name_edit layout to typed final fields, held
 * together with the layout's root. Inflation goes through inflate, which hands the root to bind.
 * bind resolves every ID before constructing, so a caller gets either a complete object or a
 * NullPointerException naming the first absent view.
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

public final class ActivityNickNameEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, with the RelativeLayout type that the cast in bind guarantees.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ImageView ivNicknameBack;

  @NonNull
  public final RelativeLayout rlNickname;

  @NonNull
  public final RelativeLayout rlNicknameTop;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvNicknameHeader;

  @NonNull
  public final TextView tvNicknameSend;

  /**
   * Private, so bind is the only way in, and it passes only views it has checked for null.
   */
  private ActivityNickNameEditBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etNickname, @NonNull ImageView ivNicknameBack,
      @NonNull RelativeLayout rlNickname, @NonNull RelativeLayout rlNicknameTop,
      @NonNull TextView textView, @NonNull TextView tvNicknameHeader,
      @NonNull TextView tvNicknameSend) {
    this.rootView = rootView;
    this.etNickname = etNickname;
    this.ivNicknameBack = ivNicknameBack;
    this.rlNickname = rlNickname;
    this.rlNicknameTop = rlNicknameTop;
    this.textView = textView;
    this.tvNicknameHeader = tvNicknameHeader;
    this.tvNicknameSend = tvNicknameSend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root has no container layout params until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityNickNameEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNickNameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false, so parent only provides layout params. Adding by hand below
    // keeps the layout's own root, not the parent, as the view given to bind.
    View root = inflater.inflate(R.layout.activity_nick_name_edit, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNickNameEditBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    // Views are checked from et_nickname to tv_nickname_send. For example, if textView is absent,
    // the four lookups before it succeed, id is set to R.id.textView, and the later two views are
    // never looked up.
    missingId: {
      id = R.id.et_nickname;
      EditText etNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNickname == null) {
        break missingId;
      }

      id = R.id.iv_nickname_back;
      ImageView ivNicknameBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNicknameBack == null) {
        break missingId;
      }

      id = R.id.rl_nickname;
      RelativeLayout rlNickname = ViewBindings.findChildViewById(rootView, id);
      if (rlNickname == null) {
        break missingId;
      }

      id = R.id.rl_nickname_top;
      RelativeLayout rlNicknameTop = ViewBindings.findChildViewById(rootView, id);
      if (rlNicknameTop == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_nickname_header;
      TextView tvNicknameHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameHeader == null) {
        break missingId;
      }

      id = R.id.tv_nickname_send;
      TextView tvNicknameSend = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameSend == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, after all seven children
      // were found.
      return new ActivityNickNameEditBinding((RelativeLayout) rootView, etNickname, ivNicknameBack,
          rlNickname, rlNicknameTop, textView, tvNicknameHeader, tvNicknameSend);
    }
    // Only a break reaches here. It converts the ID left in id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
