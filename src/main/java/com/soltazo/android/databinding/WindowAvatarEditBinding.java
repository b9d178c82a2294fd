/*
 * Makes the views of the window_avatar_edit layout available as fields. inflate reads the layout
 * and passes the root to bind. bind looks up two card views and three RelativeLayout children by
 * id in a fixed order. All five must exist: the first missing one stops the search and becomes a
 * NullPointerException naming its resource id, so a partly filled binding is never built. getRoot
 * returns the RelativeLayout root.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class WindowAvatarEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvAvataredit1;

  @NonNull
  public final CardView cvAvataredit2;

  @NonNull
  public final RelativeLayout rlAvatareditCamera;

  @NonNull
  public final RelativeLayout rlAvatareditCancel;

  @NonNull
  public final RelativeLayout rlAvatareditFile;

  /**
   * Private, so bind is the only way to get an instance, and each argument has already been
   * checked non-null.
   */
  private WindowAvatarEditBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvAvataredit1, @NonNull CardView cvAvataredit2,
      @NonNull RelativeLayout rlAvatareditCamera, @NonNull RelativeLayout rlAvatareditCancel,
      @NonNull RelativeLayout rlAvatareditFile) {
    this.rootView = rootView;
    this.cvAvataredit1 = cvAvataredit1;
    this.cvAvataredit2 = cvAvataredit2;
    this.rlAvatareditCamera = rlAvatareditCamera;
    this.rlAvatareditCancel = rlAvatareditCancel;
    this.rlAvatareditFile = rlAvatareditFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowAvatarEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowAvatarEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and not the parent. The
    // parent contributes layout parameters only, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.window_avatar_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowAvatarEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, and the first absent id decides the
      // error message. For example, with both cards missing the message names cv_avataredit_1.
      id = R.id.cv_avataredit_1;
      CardView cvAvataredit1 = ViewBindings.findChildViewById(rootView, id);
      if (cvAvataredit1 == null) {
        break missingId;
      }

      id = R.id.cv_avataredit_2;
      CardView cvAvataredit2 = ViewBindings.findChildViewById(rootView, id);
      if (cvAvataredit2 == null) {
        break missingId;
      }

      id = R.id.rl_avataredit_camera;
      // The found view is cast to RelativeLayout on assignment. A view of another type under this
      // id throws ClassCastException instead of going to the error path.
      RelativeLayout rlAvatareditCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatareditCamera == null) {
        break missingId;
      }

      id = R.id.rl_avataredit_cancel;
      RelativeLayout rlAvatareditCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatareditCancel == null) {
        break missingId;
      }

      id = R.id.rl_avataredit_file;
      RelativeLayout rlAvatareditFile = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatareditFile == null) {
        break missingId;
      }

      return new WindowAvatarEditBinding((RelativeLayout) rootView, cvAvataredit1, cvAvataredit2,
          rlAvatareditCamera, rlAvatareditCancel, rlAvatareditFile);
    }
    // id holds the lookup that failed. getResourceName turns it into the full resource name that
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
