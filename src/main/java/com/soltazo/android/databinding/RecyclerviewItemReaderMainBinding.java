/*
 * Binds the recyclerview_item_reader_main layout: a RelativeLayout root plus a GIF view, an image,
 * two RelativeLayout regions and a text view, all required. Either inflate overload passes the new
 * view to bind. bind resolves the children in field order and throws NullPointerException naming
 * the first id it cannot find. Otherwise every public field is non-null for the life of the
 * object.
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

public final class RecyclerviewItemReaderMainBinding implements ViewBinding {
  /**
   * Same object as rlReaderItem; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView gifLoading;

  @NonNull
  public final ImageView ivReaderItem;

  @NonNull
  public final RelativeLayout rlChangepageLeft;

  @NonNull
  public final RelativeLayout rlChangepageRight;

  @NonNull
  public final RelativeLayout rlReaderItem;

  @NonNull
  public final TextView tvReaderItem;

  private RecyclerviewItemReaderMainBinding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView gifLoading, @NonNull ImageView ivReaderItem,
      @NonNull RelativeLayout rlChangepageLeft, @NonNull RelativeLayout rlChangepageRight,
      @NonNull RelativeLayout rlReaderItem, @NonNull TextView tvReaderItem) {
    this.rootView = rootView;
    this.gifLoading = gifLoading;
    this.ivReaderItem = ivReaderItem;
    this.rlChangepageLeft = rlChangepageLeft;
    this.rlChangepageRight = rlChangepageRight;
    this.rlReaderItem = rlReaderItem;
    this.tvReaderItem = tvReaderItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemReaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemReaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so parent is required whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_item_reader_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemReaderMainBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each search, so a break out of this block leaves it holding the
    // failing lookup's id. With both change-page regions absent, the message names
    // rl_changepage_left because it is checked first.
    missingId: {
      id = R.id.gif_loading;
      GifImageView gifLoading = ViewBindings.findChildViewById(rootView, id);
      if (gifLoading == null) {
        break missingId;
      }

      id = R.id.iv_reader_item;
      ImageView ivReaderItem = ViewBindings.findChildViewById(rootView, id);
      if (ivReaderItem == null) {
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

      // No lookup here: the root itself becomes this field through an unchecked cast. A root of
      // any other type throws ClassCastException at this point, after the four earlier lookups
      // have succeeded.
      RelativeLayout rlReaderItem = (RelativeLayout) rootView;

      id = R.id.tv_reader_item;
      TextView tvReaderItem = ViewBindings.findChildViewById(rootView, id);
      if (tvReaderItem == null) {
        break missingId;
      }

      return new RecyclerviewItemReaderMainBinding((RelativeLayout) rootView, gifLoading,
          ivReaderItem, rlChangepageLeft, rlChangepageRight, rlReaderItem, tvReaderItem);
    }
    // Reached only through a break; getResourceName gives the full resource name of the id left by
    // the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
