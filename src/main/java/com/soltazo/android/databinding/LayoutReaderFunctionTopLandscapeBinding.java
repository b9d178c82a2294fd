/*
 * Binds the views of the layout_reader_function_top_landscape layout to typed fields. It exposes
 * the same fields, ids and lookup order as LayoutReaderFunctionTopBinding and differs only in the
 * layout resource it inflates. inflate creates the view detached and hands it to bind, while bind
 * can also wrap a view inflated elsewhere. bind returns an instance only when every required child
 * is found, and it requires the root to be a RelativeLayout, which doubles as rlReaderheader.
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

public final class LayoutReaderFunctionTopLandscapeBinding implements ViewBinding {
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
   * Same object as the root; bind fills it with a cast rather than an id lookup.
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
   * Parameter order must match the call in bind; several parameters share a type, so swapped
   * arguments would still compile but bind views to the wrong fields.
   */
  private LayoutReaderFunctionTopLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivScreen, @NonNull ImageView ivSetting,
      @NonNull RelativeLayout rlBack, @NonNull RelativeLayout rlReaderheader,
      @NonNull SeekBar skBarLight, @NonNull TextView tvBack, @NonNull TextView tvComicTitle) {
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
  public static LayoutReaderFunctionTopLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the new root gets no parent layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReaderFunctionTopLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_reader_function_top_landscape, parent, false);
    if (attachToParent) {
      // parent must be non-null here; addView puts the new root after its existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReaderFunctionTopLandscapeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      // ViewBindings.findChildViewById returns null when no matching view is found, and that is
      // the only case that leaves the block early.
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

      // A root that is not a RelativeLayout fails here with ClassCastException, after iv_back
      // through rl_back have already been found.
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

      return new LayoutReaderFunctionTopLandscapeBinding((RelativeLayout) rootView, ivBack, ivScreen,
          ivSetting, rlBack, rlReaderheader, skBarLight, tvBack, tvComicTitle);
    }
    // Reached only through a break, so id still holds the id of the lookup that returned null, and
    // the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
