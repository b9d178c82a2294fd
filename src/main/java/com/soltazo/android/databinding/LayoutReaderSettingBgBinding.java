/*
 * Binds the layout_reader_setting_bg layout, whose RelativeLayout root holds one required
 * ImageView. inflate creates the view detached, attaches it when asked, and passes it to bind,
 * which checks the child and builds the instance.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class LayoutReaderSettingBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  /**
   * The root itself, so this field and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout rlReaderSettingBg;

  private LayoutReaderSettingBgBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout rlReaderSettingBg) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.rlReaderSettingBg = rlReaderSettingBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReaderSettingBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReaderSettingBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_reader_setting_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReaderSettingBgBinding bind(@NonNull View rootView) {
    // With a single required view no labeled block is needed: a missing imageView throws at once,
    // naming its resource.
    int id = R.id.imageView;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Runs only after imageView is found; a root that is not a RelativeLayout throws
    // ClassCastException here.
    RelativeLayout rlReaderSettingBg = (RelativeLayout) rootView;

    return new LayoutReaderSettingBgBinding((RelativeLayout) rootView, imageView, rlReaderSettingBg);
  }
}
