/*
 * Binds the layout_reader_setting layout: a RelativeLayout root with 36 required child views held
 * in typed final fields, plus the root itself as rlReaderSetting. The inflate overloads create the
 * view detached, add it to parent when asked, and pass it to bind, which can also wrap a root
 * inflated elsewhere. bind looks up every id in one fixed sequence inside a labeled block. It then
 * either returns a full instance or throws a NullPointerException naming the first id that was not
 * found. Because the fields are final and set once, a binding keeps the view objects found at bind
 * time even if the hierarchy changes later.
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

public final class LayoutReaderSettingBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, and rlReaderSetting refers to the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The img fields are plain ImageView references assigned by id only; a view of another type
   * under one of these ids makes bind fail with ClassCastException at its assignment.
   */
  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final ImageView img7;

  @NonNull
  public final ImageView img8;

  /**
   * ivSettingClose through ivSettingVertical are all required; bind fails if any is absent, so a
   * built binding never holds null here.
   */
  @NonNull
  public final ImageView ivSettingClose;

  @NonNull
  public final ImageView ivSettingHandedLeft;

  @NonNull
  public final ImageView ivSettingHandedRight;

  @NonNull
  public final ImageView ivSettingHorizontal;

  @NonNull
  public final ImageView ivSettingLightOff;

  @NonNull
  public final ImageView ivSettingLightOn;

  @NonNull
  public final ImageView ivSettingVertical;

  /**
   * These RelativeLayout fields are found by id, except rlReaderSetting, which is the root.
   */
  @NonNull
  public final RelativeLayout rlHandedLeft;

  @NonNull
  public final RelativeLayout rlHandedRight;

  @NonNull
  public final RelativeLayout rlLightOff;

  @NonNull
  public final RelativeLayout rlLightOn;

  /**
   * Not an id lookup: bind sets it by casting the root, so it equals getRoot().
   */
  @NonNull
  public final RelativeLayout rlReaderSetting;

  @NonNull
  public final RelativeLayout rlSettingHanded;

  @NonNull
  public final RelativeLayout rlSettingHorizontal;

  @NonNull
  public final RelativeLayout rlSettingLight;

  @NonNull
  public final RelativeLayout rlSettingReadmode;

  @NonNull
  public final RelativeLayout rlSettingTop;

  @NonNull
  public final RelativeLayout rlSettingVertical;

  /**
   * The TextView fields are declared in string order of their names, which is why text10 to text13
   * come before text2.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text10;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text13;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text8;

  @NonNull
  public final TextView text9;

  /**
   * Typed as plain View, so bind accepts any view class under these ids without a cast failure.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Takes the root plus 37 views, and the argument list in bind must follow this exact order. Many
   * parameters share a type, so a swap still compiles but stores the wrong view in a field.
   */
  private LayoutReaderSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img1,
      @NonNull ImageView img2, @NonNull ImageView img5, @NonNull ImageView img6,
      @NonNull ImageView img7, @NonNull ImageView img8, @NonNull ImageView ivSettingClose,
      @NonNull ImageView ivSettingHandedLeft, @NonNull ImageView ivSettingHandedRight,
      @NonNull ImageView ivSettingHorizontal, @NonNull ImageView ivSettingLightOff,
      @NonNull ImageView ivSettingLightOn, @NonNull ImageView ivSettingVertical,
      @NonNull RelativeLayout rlHandedLeft, @NonNull RelativeLayout rlHandedRight,
      @NonNull RelativeLayout rlLightOff, @NonNull RelativeLayout rlLightOn,
      @NonNull RelativeLayout rlReaderSetting, @NonNull RelativeLayout rlSettingHanded,
      @NonNull RelativeLayout rlSettingHorizontal, @NonNull RelativeLayout rlSettingLight,
      @NonNull RelativeLayout rlSettingReadmode, @NonNull RelativeLayout rlSettingTop,
      @NonNull RelativeLayout rlSettingVertical, @NonNull TextView text, @NonNull TextView text10,
      @NonNull TextView text11, @NonNull TextView text12, @NonNull TextView text13,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull TextView text8, @NonNull TextView text9, @NonNull View view, @NonNull View view3,
      @NonNull View view4) {
    this.rootView = rootView;
    this.img1 = img1;
    this.img2 = img2;
    this.img5 = img5;
    this.img6 = img6;
    this.img7 = img7;
    this.img8 = img8;
    this.ivSettingClose = ivSettingClose;
    this.ivSettingHandedLeft = ivSettingHandedLeft;
    this.ivSettingHandedRight = ivSettingHandedRight;
    this.ivSettingHorizontal = ivSettingHorizontal;
    this.ivSettingLightOff = ivSettingLightOff;
    this.ivSettingLightOn = ivSettingLightOn;
    this.ivSettingVertical = ivSettingVertical;
    this.rlHandedLeft = rlHandedLeft;
    this.rlHandedRight = rlHandedRight;
    this.rlLightOff = rlLightOff;
    this.rlLightOn = rlLightOn;
    this.rlReaderSetting = rlReaderSetting;
    this.rlSettingHanded = rlSettingHanded;
    this.rlSettingHorizontal = rlSettingHorizontal;
    this.rlSettingLight = rlSettingLight;
    this.rlSettingReadmode = rlSettingReadmode;
    this.rlSettingTop = rlSettingTop;
    this.rlSettingVertical = rlSettingVertical;
    this.text = text;
    this.text10 = text10;
    this.text11 = text11;
    this.text12 = text12;
    this.text13 = text13;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text8 = text8;
    this.text9 = text9;
    this.view = view;
    this.view3 = view3;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root on each call; it is also rlReaderSetting.
    return rootView;
  }

  @NonNull
  public static LayoutReaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps default layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReaderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the caller's flag is applied by the addView below rather than by
    // the inflater.
    View root = inflater.inflate(R.layout.layout_reader_setting, parent, false);
    // Requires a non-null parent when true; otherwise the call on parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: the first lookup that returns null ends the search, so later views are never
   * looked up and only one missing id is reported per call.
   */
  @NonNull
  public static LayoutReaderSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Worked case: if img1 and img2 are found but img5 is not, id equals R.id.img5 at the break,
      // and the message names img5 even if later views are also absent.
      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView img6 = ViewBindings.findChildViewById(rootView, id);
      if (img6 == null) {
        break missingId;
      }

      id = R.id.img7;
      ImageView img7 = ViewBindings.findChildViewById(rootView, id);
      if (img7 == null) {
        break missingId;
      }

      id = R.id.img8;
      ImageView img8 = ViewBindings.findChildViewById(rootView, id);
      if (img8 == null) {
        break missingId;
      }

      id = R.id.iv_setting_close;
      ImageView ivSettingClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingClose == null) {
        break missingId;
      }

      id = R.id.iv_setting_handed_left;
      ImageView ivSettingHandedLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingHandedLeft == null) {
        break missingId;
      }

      id = R.id.iv_setting_handed_right;
      ImageView ivSettingHandedRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingHandedRight == null) {
        break missingId;
      }

      id = R.id.iv_setting_horizontal;
      ImageView ivSettingHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_setting_light_off;
      ImageView ivSettingLightOff = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLightOff == null) {
        break missingId;
      }

      id = R.id.iv_setting_light_on;
      ImageView ivSettingLightOn = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLightOn == null) {
        break missingId;
      }

      id = R.id.iv_setting_vertical;
      ImageView ivSettingVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingVertical == null) {
        break missingId;
      }

      id = R.id.rl_handed_left;
      RelativeLayout rlHandedLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlHandedLeft == null) {
        break missingId;
      }

      id = R.id.rl_handed_right;
      RelativeLayout rlHandedRight = ViewBindings.findChildViewById(rootView, id);
      if (rlHandedRight == null) {
        break missingId;
      }

      id = R.id.rl_light_off;
      RelativeLayout rlLightOff = ViewBindings.findChildViewById(rootView, id);
      if (rlLightOff == null) {
        break missingId;
      }

      id = R.id.rl_light_on;
      RelativeLayout rlLightOn = ViewBindings.findChildViewById(rootView, id);
      if (rlLightOn == null) {
        break missingId;
      }

      // The root cast runs after the 17 lookups before it; a root that is not a RelativeLayout
      // throws ClassCastException here, not the missing-view exception.
      RelativeLayout rlReaderSetting = (RelativeLayout) rootView;

      id = R.id.rl_setting_handed;
      RelativeLayout rlSettingHanded = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingHanded == null) {
        break missingId;
      }

      id = R.id.rl_setting_horizontal;
      RelativeLayout rlSettingHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingHorizontal == null) {
        break missingId;
      }

      id = R.id.rl_setting_light;
      RelativeLayout rlSettingLight = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingLight == null) {
        break missingId;
      }

      id = R.id.rl_setting_readmode;
      RelativeLayout rlSettingReadmode = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingReadmode == null) {
        break missingId;
      }

      id = R.id.rl_setting_top;
      RelativeLayout rlSettingTop = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingTop == null) {
        break missingId;
      }

      id = R.id.rl_setting_vertical;
      RelativeLayout rlSettingVertical = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingVertical == null) {
        break missingId;
      }

      // The text lookups follow name order, so text10 is checked before text2; when both are
      // absent the message names text10.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text10;
      TextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text11;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text13;
      TextView text13 = ViewBindings.findChildViewById(rootView, id);
      if (text13 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.text9;
      TextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      // findChildViewById is generic, so for these View fields no type check applies beyond being
      // a View.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when all 36 lookups succeeded, so every argument passed is non-null.
      return new LayoutReaderSettingBinding((RelativeLayout) rootView, img1, img2, img5, img6, img7,
          img8, ivSettingClose, ivSettingHandedLeft, ivSettingHandedRight, ivSettingHorizontal,
          ivSettingLightOff, ivSettingLightOn, ivSettingVertical, rlHandedLeft, rlHandedRight,
          rlLightOff, rlLightOn, rlReaderSetting, rlSettingHanded, rlSettingHorizontal,
          rlSettingLight, rlSettingReadmode, rlSettingTop, rlSettingVertical, text, text10, text11,
          text12, text13, text2, text3, text4, text8, text9, view, view3, view4);
    }
    // Reached only through a break; getResourceName formats id as a full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
