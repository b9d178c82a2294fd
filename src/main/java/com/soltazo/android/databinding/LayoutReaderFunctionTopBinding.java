/*
 * Binds the views of the layout_reader_function_top layout to typed final fields, so callers reach
 * them without their own id lookups. Both inflate overloads end in bind, and bind can also wrap a
 * root inflated elsewhere. bind looks up each required child id in a fixed order and throws on the
 * first one it cannot find, so a returned instance holds every view. The root must be a
 * RelativeLayout and is also exposed as rlReaderheader.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class LayoutReaderFunctionTopBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, which returns this same object on every call.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScreen;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final RelativeLayout rlBack;

  /**
   * Not looked up by id: bind fills it by casting the root, so it is the same object as getRoot().
   */
  @NonNull
  public final RelativeLayout rlReaderheader;

  @NonNull
  public final SeekBar skBarLight;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvComicTitle;

  /**
   * Private, so bind is the only way to build an instance; each argument is stored unchanged.
   */
  private LayoutReaderFunctionTopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivScreen, @NonNull ImageView ivSetting, @NonNull RelativeLayout rlBack,
      @NonNull RelativeLayout rlReaderheader, @NonNull SeekBar skBarLight, @NonNull TextView tvBack,
      @NonNull TextView tvComicTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivScreen = ivScreen;
    this.ivSetting = ivSetting;
    this.rlBack = rlBack;
    this.rlReaderheader = rlReaderheader;
    this.skBarLight = skBarLight;
    this.tvBack = tvBack;
    this.tvComicTitle = tvComicTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReaderFunctionTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReaderFunctionTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view; parent, when given, still supplies
    // the layout parameters for the new root.
    View root = inflater.inflate(R.layout.layout_reader_function_top, parent, false);
    // When attachToParent is true, parent must be non-null, or the call on it throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReaderFunctionTopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so after a break id names the view that failed;
      // for example, with iv_back found and iv_screen absent, the message names iv_screen.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_screen;
      ImageView ivScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivScreen == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout; this cast runs only
      // after the first four lookups succeed.
      RelativeLayout rlReaderheader = (RelativeLayout) rootView;

      id = R.id.skBar_light;
      SeekBar skBarLight = ViewBindings.findChildViewById(rootView, id);
      if (skBarLight == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_comic_title;
      TextView tvComicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvComicTitle == null) {
        break missingId;
      }

      return new LayoutReaderFunctionTopBinding((RelativeLayout) rootView, ivBack, ivScreen,
          ivSetting, rlBack, rlReaderheader, skBarLight, tvBack, tvComicTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
