/*
 * Binds recyclerview_item_reader_main_twocolumn, a RelativeLayout root holding two GIF views, two
 * image views, two text views, two change-page regions and one plain view. inflate builds the
 * layout and delegates to bind. bind resolves nine descendants by id and reuses the root as
 * rlReadertwocolumnItem. It either returns a fully populated instance or throws
 * NullPointerException with the resource name of the first id it could not find. Fields ending in
 * 1 and 2 map to ids ending in 1 and 2.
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

import pl.droidsonroids.gif.GifImageView;

public final class RecyclerviewItemReaderMainTwocolumnBinding implements ViewBinding {
  /**
   * Returned by getRoot and also exposed as rlReadertwocolumnItem; both refer to the same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView gifLoading1;

  @NonNull
  public final GifImageView gifLoading2;

  @NonNull
  public final ImageView ivReadertwocolumnItem1;

  @NonNull
  public final ImageView ivReadertwocolumnItem2;

  @NonNull
  public final RelativeLayout rlChangepageLeft;

  @NonNull
  public final RelativeLayout rlChangepageRight;

  @NonNull
  public final RelativeLayout rlReadertwocolumnItem;

  @NonNull
  public final TextView tvReaderItem1;

  @NonNull
  public final TextView tvReaderItem2;

  /**
   * Typed only as View, so callers need a cast to reach any subclass methods.
   */
  @NonNull
  public final View view;

  /**
   * Private; only bind calls it, once every argument has been found.
   */
  private RecyclerviewItemReaderMainTwocolumnBinding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView gifLoading1, @NonNull GifImageView gifLoading2,
      @NonNull ImageView ivReadertwocolumnItem1, @NonNull ImageView ivReadertwocolumnItem2,
      @NonNull RelativeLayout rlChangepageLeft, @NonNull RelativeLayout rlChangepageRight,
      @NonNull RelativeLayout rlReadertwocolumnItem, @NonNull TextView tvReaderItem1,
      @NonNull TextView tvReaderItem2, @NonNull View view) {
    this.rootView = rootView;
    this.gifLoading1 = gifLoading1;
    this.gifLoading2 = gifLoading2;
    this.ivReadertwocolumnItem1 = ivReadertwocolumnItem1;
    this.ivReadertwocolumnItem2 = ivReadertwocolumnItem2;
    this.rlChangepageLeft = rlChangepageLeft;
    this.rlChangepageRight = rlChangepageRight;
    this.rlReadertwocolumnItem = rlReadertwocolumnItem;
    this.tvReaderItem1 = tvReaderItem1;
    this.tvReaderItem2 = tvReaderItem2;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemReaderMainTwocolumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemReaderMainTwocolumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. This keeps the return value the inflated root
    // itself, which bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.recyclerview_item_reader_main_twocolumn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemReaderMainTwocolumnBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each sets id first. If both tv_reader_item1 and view are
    // absent, the break happens at tv_reader_item1, so only that id is reported.
    missingId: {
      id = R.id.gif_loading1;
      GifImageView gifLoading1 = ViewBindings.findChildViewById(rootView, id);
      if (gifLoading1 == null) {
        break missingId;
      }

      id = R.id.gif_loading2;
      GifImageView gifLoading2 = ViewBindings.findChildViewById(rootView, id);
      if (gifLoading2 == null) {
        break missingId;
      }

      id = R.id.iv_readertwocolumn_item1;
      ImageView ivReadertwocolumnItem1 = ViewBindings.findChildViewById(rootView, id);
      if (ivReadertwocolumnItem1 == null) {
        break missingId;
      }

      id = R.id.iv_readertwocolumn_item2;
      ImageView ivReadertwocolumnItem2 = ViewBindings.findChildViewById(rootView, id);
      if (ivReadertwocolumnItem2 == null) {
        break missingId;
      }

      id = R.id.rl_changepage_left;
      RelativeLayout rlChangepageLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlChangepageLeft == null) {
        break missingId;
      }

      id = R.id.rl_changepage_right;
      RelativeLayout rlChangepageRight = ViewBindings.findChildViewById(rootView, id);
      if (rlChangepageRight == null) {
        break missingId;
      }

      // The root becomes this field without a lookup, so this cast runs only after the six lookups
      // above have passed.
      RelativeLayout rlReadertwocolumnItem = (RelativeLayout) rootView;

      id = R.id.tv_reader_item1;
      TextView tvReaderItem1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReaderItem1 == null) {
        break missingId;
      }

      id = R.id.tv_reader_item2;
      TextView tvReaderItem2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReaderItem2 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new RecyclerviewItemReaderMainTwocolumnBinding((RelativeLayout) rootView, gifLoading1,
          gifLoading2, ivReadertwocolumnItem1, ivReadertwocolumnItem2, rlChangepageLeft,
          rlChangepageRight, rlReadertwocolumnItem, tvReaderItem1, tvReaderItem2, view);
    }
    // Only reached by a break; the message carries the full resource name, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
