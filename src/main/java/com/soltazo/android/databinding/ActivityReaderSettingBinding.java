/*
 * Inflates the activity_reader_setting layout, or wraps an already inflated one, and keeps a
 * typed, final reference to each of its identified views so callers need no findViewById calls.
 * Both inflate overloads end in bind, which looks up every required child by ID in a fixed order
 * and passes them to the private constructor only if all are present. The first missing child
 * stops the lookup and is reported by resource name through a NullPointerException. The root must
 * be a RelativeLayout, and the same object is exposed both by getRoot and by the rlReaderSetting
 * field.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityReaderSettingBinding implements ViewBinding {
  /**
   * The root the binding was built from, kept private and handed out only through getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * These public fields are final and assigned once in the private constructor. Because bind calls
   * that constructor only after every lookup returned non-null, none of them holds null in a
   * constructed instance.
   */
  public final ImageView img1;

  public final ImageView img2;

  public final ImageView img3;

  public final ImageView img4;

  public final ImageView img5;

  public final ImageView img6;

  public final ImageView img7;

  public final ImageView img8;

  public final ImageView ivSettingClose;

  public final ImageView ivSettingColumnOne;

  public final ImageView ivSettingColumnTwo;

  public final ImageView ivSettingHandedLeft;

  public final ImageView ivSettingHandedRight;

  public final ImageView ivSettingHorizontal;

  public final ImageView ivSettingLightOff;

  public final ImageView ivSettingLightOn;

  public final ImageView ivSettingVertical;

  public final RelativeLayout rlColumnOne;

  public final RelativeLayout rlColumnTwo;

  public final RelativeLayout rlHandedLeft;

  public final RelativeLayout rlHandedRight;

  public final RelativeLayout rlLightOff;

  public final RelativeLayout rlLightOn;

  /**
   * Unlike its neighbours, this field is not looked up by ID: bind fills it with the root itself,
   * so it is the same object getRoot returns.
   */
  public final RelativeLayout rlReaderSetting;

  public final RelativeLayout rlSettingColumn;

  public final RelativeLayout rlSettingHanded;

  public final RelativeLayout rlSettingHorizontal;

  public final RelativeLayout rlSettingLight;

  public final RelativeLayout rlSettingReadmode;

  public final RelativeLayout rlSettingTop;

  public final RelativeLayout rlSettingVertical;

  public final TextView text;

  public final TextView text10;

  public final TextView text11;

  public final TextView text12;

  public final TextView text13;

  public final TextView text2;

  public final TextView text3;

  public final TextView text4;

  public final TextView text5;

  public final TextView text6;

  public final TextView text7;

  public final TextView text8;

  public final TextView text9;

  /**
   * These four are typed only as View, so bind accepts a view of any class found under their IDs
   * without a narrower cast.
   */
  public final View view;

  public final View view2;

  public final View view3;

  public final View view4;

  /**
   * Private, so bind is the only way to obtain an instance; it stores each reference as given and
   * checks nothing itself, relying on bind to have rejected nulls.
   */
  private ActivityReaderSettingBinding(RelativeLayout rootView, ImageView img1, ImageView img2,
      ImageView img3, ImageView img4, ImageView img5, ImageView img6, ImageView img7,
      ImageView img8, ImageView ivSettingClose, ImageView ivSettingColumnOne,
      ImageView ivSettingColumnTwo, ImageView ivSettingHandedLeft, ImageView ivSettingHandedRight,
      ImageView ivSettingHorizontal, ImageView ivSettingLightOff, ImageView ivSettingLightOn,
      ImageView ivSettingVertical, RelativeLayout rlColumnOne, RelativeLayout rlColumnTwo,
      RelativeLayout rlHandedLeft, RelativeLayout rlHandedRight, RelativeLayout rlLightOff,
      RelativeLayout rlLightOn, RelativeLayout rlReaderSetting, RelativeLayout rlSettingColumn,
      RelativeLayout rlSettingHanded, RelativeLayout rlSettingHorizontal,
      RelativeLayout rlSettingLight, RelativeLayout rlSettingReadmode,
      RelativeLayout rlSettingTop, RelativeLayout rlSettingVertical, TextView text, TextView text10,
      TextView text11, TextView text12, TextView text13, TextView text2, TextView text3,
      TextView text4, TextView text5, TextView text6, TextView text7, TextView text8,
      TextView text9, View view, View view2, View view3, View view4) {
    this.rootView = rootView;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.img7 = img7;
    this.img8 = img8;
    this.ivSettingClose = ivSettingClose;
    this.ivSettingColumnOne = ivSettingColumnOne;
    this.ivSettingColumnTwo = ivSettingColumnTwo;
    this.ivSettingHandedLeft = ivSettingHandedLeft;
    this.ivSettingHandedRight = ivSettingHandedRight;
    this.ivSettingHorizontal = ivSettingHorizontal;
    this.ivSettingLightOff = ivSettingLightOff;
    this.ivSettingLightOn = ivSettingLightOn;
    this.ivSettingVertical = ivSettingVertical;
    this.rlColumnOne = rlColumnOne;
    this.rlColumnTwo = rlColumnTwo;
    this.rlHandedLeft = rlHandedLeft;
    this.rlHandedRight = rlHandedRight;
    this.rlLightOff = rlLightOff;
    this.rlLightOn = rlLightOn;
    this.rlReaderSetting = rlReaderSetting;
    this.rlSettingColumn = rlSettingColumn;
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
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  /**
   * Returns the root typed as RelativeLayout, which narrows the View return type declared by the
   * ViewBinding interface.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and stays
   * unattached; the caller must place it, for example with setContentView(getRoot()).
   */
  public static ActivityReaderSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, since it is
   * dereferenced for addView.
   */
  public static ActivityReaderSettingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but
    // attachToRoot is always false, because with true LayoutInflater would return the parent
    // instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_reader_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, bind throws, and by then the root may already have been
    // added to parent.
    return bind(root);
  }

  /**
   * Builds a binding over a root that is already inflated. If the root is not a ViewGroup, the
   * first lookup finds nothing and the method throws for img1; if it is a ViewGroup but not a
   * RelativeLayout, the root cast throws ClassCastException.
   */
  public static ActivityReaderSettingBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so when a check breaks out of this labeled
    // block, id still names the view that was not found and the code after the block can report
    // it. Only the first missing view in this order is reported: if img1 to img8 are present but
    // iv_setting_close is absent, the break happens at that check and the message names
    // iv_setting_close.
    missingId: {
      id = R.id.img1;
      // findChildViewById searches among the children of rootView and returns null when nothing
      // matches. Its generic result is cast to the declared type at this assignment, so a view of
      // another class under this ID throws ClassCastException rather than breaking out.
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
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

      id = R.id.iv_setting_column_one;
      ImageView ivSettingColumnOne = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingColumnOne == null) {
        break missingId;
      }

      id = R.id.iv_setting_column_two;
      ImageView ivSettingColumnTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingColumnTwo == null) {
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

      id = R.id.rl_column_one;
      RelativeLayout rlColumnOne = ViewBindings.findChildViewById(rootView, id);
      if (rlColumnOne == null) {
        break missingId;
      }

      id = R.id.rl_column_two;
      RelativeLayout rlColumnTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlColumnTwo == null) {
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

      // The root is taken directly rather than searched for among its children; this cast, like
      // the one passed to the constructor, requires the root to be a RelativeLayout.
      RelativeLayout rlReaderSetting = (RelativeLayout) rootView;

      id = R.id.rl_setting_column;
      RelativeLayout rlSettingColumn = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingColumn == null) {
        break missingId;
      }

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

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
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

      // Reached only when every check above passed; each found view goes to the constructor in its
      // parameter order.
      return new ActivityReaderSettingBinding((RelativeLayout) rootView, img1, img2, img3, img4,
          img5, img6, img7, img8, ivSettingClose, ivSettingColumnOne, ivSettingColumnTwo,
          ivSettingHandedLeft, ivSettingHandedRight, ivSettingHorizontal, ivSettingLightOff,
          ivSettingLightOn, ivSettingVertical, rlColumnOne, rlColumnTwo, rlHandedLeft,
          rlHandedRight, rlLightOff, rlLightOn, rlReaderSetting, rlSettingColumn, rlSettingHanded,
          rlSettingHorizontal, rlSettingLight, rlSettingReadmode, rlSettingTop, rlSettingVertical,
          text, text10, text11, text12, text13, text2, text3, text4, text5, text6, text7, text8,
          text9, view, view2, view3, view4);
    }
    // Turns the numeric ID left in id into its resource name, in package:type/entry form, so the
    // message names the missing view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a binding with a null field, makes a layout that lacks a
    // required view fail at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
