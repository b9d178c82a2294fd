/*
 * Binds the avatar edit layout: its RelativeLayout root plus eight child views, among them the
 * avatar and back images and the album, camera, header and send labels. inflate produces the tree
 * from R.layout.activity_avatar_edit and passes it to bind. bind finds the eight ids in order and
 * constructs the instance only if all exist; otherwise it throws a NullPointerException naming the
 * first missing id. All fields are final and set once in the private constructor.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityAvatarEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAvatareditAvatar;

  @NonNull
  public final ImageView ivAvatareditBack;

  @NonNull
  public final RelativeLayout rlAvatareditTop;

  @NonNull
  public final TextView tvAvatareditAlbum;

  @NonNull
  public final TextView tvAvatareditCamera;

  @NonNull
  public final TextView tvAvatareditHeader;

  @NonNull
  public final TextView tvAvatareditSend;

  /**
   * Plain View under R.id.view; only its presence is required, not its class.
   */
  @NonNull
  public final View view;

  private ActivityAvatarEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAvatareditAvatar, @NonNull ImageView ivAvatareditBack,
      @NonNull RelativeLayout rlAvatareditTop, @NonNull TextView tvAvatareditAlbum,
      @NonNull TextView tvAvatareditCamera, @NonNull TextView tvAvatareditHeader,
      @NonNull TextView tvAvatareditSend, @NonNull View view) {
    this.rootView = rootView;
    this.ivAvatareditAvatar = ivAvatareditAvatar;
    this.ivAvatareditBack = ivAvatareditBack;
    this.rlAvatareditTop = rlAvatareditTop;
    this.tvAvatareditAlbum = tvAvatareditAlbum;
    this.tvAvatareditCamera = tvAvatareditCamera;
    this.tvAvatareditHeader = tvAvatareditHeader;
    this.tvAvatareditSend = tvAvatareditSend;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: with a null parent the root is not attached and gets no LayoutParams from
   * a container.
   */
  @NonNull
  public static ActivityAvatarEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflated root itself comes back; attaching happens through addView
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_avatar_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarEditBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the error path reports the exact id that failed.
    int id;
    missingId: {
      id = R.id.iv_avataredit_avatar;
      ImageView ivAvatareditAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatareditAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avataredit_back;
      ImageView ivAvatareditBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatareditBack == null) {
        break missingId;
      }

      id = R.id.rl_avataredit_top;
      RelativeLayout rlAvatareditTop = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatareditTop == null) {
        break missingId;
      }

      id = R.id.tv_avataredit_album;
      TextView tvAvatareditAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatareditAlbum == null) {
        break missingId;
      }

      id = R.id.tv_avataredit_camera;
      TextView tvAvatareditCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatareditCamera == null) {
        break missingId;
      }

      id = R.id.tv_avataredit_header;
      TextView tvAvatareditHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatareditHeader == null) {
        break missingId;
      }

      id = R.id.tv_avataredit_send;
      TextView tvAvatareditSend = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatareditSend == null) {
        break missingId;
      }

      // Checked last; if only view is missing, all seven earlier lookups succeed and the message
      // ends with id/view.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws a ClassCastException.
      return new ActivityAvatarEditBinding((RelativeLayout) rootView, ivAvatareditAvatar,
          ivAvatareditBack, rlAvatareditTop, tvAvatareditAlbum, tvAvatareditCamera,
          tvAvatareditHeader, tvAvatareditSend, view);
    }
    // getResourceName yields a name of the form package:type/entry, for example ending in
    // id/tv_avataredit_send when that view is the first absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
