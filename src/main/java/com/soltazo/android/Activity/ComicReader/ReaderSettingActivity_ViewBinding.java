/*
 * Connects ReaderSettingActivity's annotated fields and click methods to its layout, in the form
 * ButterKnife's annotation processor produces. The constructor finds each required view under the
 * source view, checks its type and stores it in the activity's field. The seven clickable views
 * also get a debouncing listener that calls Close or SettingOnClick, and this object keeps them in
 * its own fields. unbind undoes this by clearing the activity's view fields and removing the seven
 * listeners, and it may run only once.
 */
package com.soltazo.android.Activity.ComicReader;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltazo.android.R;

public class ReaderSettingActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private ReaderSettingActivity target;

  /**
   * These fields are kept so unbind can remove each view's listener. This one holds the close
   * icon, and the six after it hold the rows routed to SettingOnClick.
   */
  private View view7f08019f;

  private View view7f08032d;

  private View view7f080329;

  private View view7f0802c3;

  private View view7f0802c4;

  private View view7f0802d8;

  private View view7f0802d7;

  /**
   * For an activity, the window's decor view is the root searched for every id, so setContentView
   * must already have run.
   */
  public ReaderSettingActivity_ViewBinding(ReaderSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id here is required. findRequiredView throws IllegalStateException quoting the
   * description string when a view is missing, and castView throws when the type differs. A layout
   * change that drops or retypes one of these views therefore fails at bind time.
   */
  public ReaderSettingActivity_ViewBinding(final ReaderSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_setting_close, "field 'iv_setting_close' and method 'Close'");
    target.iv_setting_close = Utils.castView(view, R.id.iv_setting_close, "field 'iv_setting_close'", ImageView.class);
    view7f08019f = view;
    // DebouncingOnClickListener lets one click through and ignores more until it re-enables itself
    // on a later main-thread pass, so a fast double tap calls Close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Close(p0);
      }
    });
    target.rl_setting_top = Utils.findRequiredViewAsType(source, R.id.rl_setting_top, "field 'rl_setting_top'", RelativeLayout.class);
    target.iv_setting_vertical = Utils.findRequiredViewAsType(source, R.id.iv_setting_vertical, "field 'iv_setting_vertical'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_vertical, "field 'rl_setting_vertical' and method 'SettingOnClick'");
    target.rl_setting_vertical = Utils.castView(view, R.id.rl_setting_vertical, "field 'rl_setting_vertical'", RelativeLayout.class);
    view7f08032d = view;
    // The listener captures the final target parameter, not the field. It would go on calling the
    // activity after unbind clears this.target, until unbind removes it from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SettingOnClick(p0);
      }
    });
    target.iv_setting_horizontal = Utils.findRequiredViewAsType(source, R.id.iv_setting_horizontal, "field 'iv_setting_horizontal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_horizontal, "field 'rl_setting_horizontal' and method 'SettingOnClick'");
    target.rl_setting_horizontal = Utils.castView(view, R.id.rl_setting_horizontal, "field 'rl_setting_horizontal'", RelativeLayout.class);
    view7f080329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SettingOnClick(p0);
      }
    });
    target.rl_setting_readmode = Utils.findRequiredViewAsType(source, R.id.rl_setting_readmode, "field 'rl_setting_readmode'", RelativeLayout.class);
    target.iv_setting_handed_left = Utils.findRequiredViewAsType(source, R.id.iv_setting_handed_left, "field 'iv_setting_handed_left'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_handed_left, "field 'rl_handed_left' and method 'SettingOnClick'");
    target.rl_handed_left = Utils.castView(view, R.id.rl_handed_left, "field 'rl_handed_left'", RelativeLayout.class);
    view7f0802c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SettingOnClick(p0);
      }
    });
    target.iv_setting_handed_right = Utils.findRequiredViewAsType(source, R.id.iv_setting_handed_right, "field 'iv_setting_handed_right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_handed_right, "field 'rl_handed_right' and method 'SettingOnClick'");
    target.rl_handed_right = Utils.castView(view, R.id.rl_handed_right, "field 'rl_handed_right'", RelativeLayout.class);
    view7f0802c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SettingOnClick(p0);
      }
    });
    target.rl_setting_handed = Utils.findRequiredViewAsType(source, R.id.rl_setting_handed, "field 'rl_setting_handed'", RelativeLayout.class);
    target.iv_setting_light_on = Utils.findRequiredViewAsType(source, R.id.iv_setting_light_on, "field 'iv_setting_light_on'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_light_on, "field 'rl_light_on' and method 'SettingOnClick'");
    target.rl_light_on = Utils.castView(view, R.id.rl_light_on, "field 'rl_light_on'", RelativeLayout.class);
    view7f0802d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SettingOnClick(p0);
      }
    });
    target.iv_setting_light_off = Utils.findRequiredViewAsType(source, R.id.iv_setting_light_off, "field 'iv_setting_light_off'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_light_off, "field 'rl_light_off' and method 'SettingOnClick'");
    target.rl_light_off = Utils.castView(view, R.id.rl_light_off, "field 'rl_light_off'", RelativeLayout.class);
    view7f0802d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SettingOnClick(p0);
      }
    });
    target.rl_setting_light = Utils.findRequiredViewAsType(source, R.id.rl_setting_light, "field 'rl_setting_light'", RelativeLayout.class);
    target.rl_reader_setting = Utils.findRequiredViewAsType(source, R.id.rl_reader_setting, "field 'rl_reader_setting'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReaderSettingActivity target = this.target;
    // A second call throws, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines any use of the views inside the activity, such as in Init or
    // SettingOnClick, throws NullPointerException.
    target.iv_setting_close = null;
    target.rl_setting_top = null;
    target.iv_setting_vertical = null;
    target.rl_setting_vertical = null;
    target.iv_setting_horizontal = null;
    target.rl_setting_horizontal = null;
    target.rl_setting_readmode = null;
    target.iv_setting_handed_left = null;
    target.rl_handed_left = null;
    target.iv_setting_handed_right = null;
    target.rl_handed_right = null;
    target.rl_setting_handed = null;
    target.iv_setting_light_on = null;
    target.rl_light_on = null;
    target.iv_setting_light_off = null;
    target.rl_light_off = null;
    target.rl_setting_light = null;
    target.rl_reader_setting = null;

    // Each listener is removed before its reference is dropped, so the views stop holding the
    // anonymous listeners that point to the activity.
    view7f08019f.setOnClickListener(null);
    view7f08019f = null;
    view7f08032d.setOnClickListener(null);
    view7f08032d = null;
    view7f080329.setOnClickListener(null);
    view7f080329 = null;
    view7f0802c3.setOnClickListener(null);
    view7f0802c3 = null;
    view7f0802c4.setOnClickListener(null);
    view7f0802c4 = null;
    view7f0802d8.setOnClickListener(null);
    view7f0802d8 = null;
    view7f0802d7.setOnClickListener(null);
    view7f0802d7 = null;
  }
}
