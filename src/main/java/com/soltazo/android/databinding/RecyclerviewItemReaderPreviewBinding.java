/*
 * Binds recyclerview_item_reader_preview, a RelativeLayout root with one GIF view, one image view
 * and one text view, all required. The inflate overloads create the view and pass it to bind,
 * which also accepts an existing view. bind either returns an instance whose fields are all
 * non-null or throws NullPointerException naming the first absent id.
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

public final class RecyclerviewItemReaderPreviewBinding implements ViewBinding {
  /**
   * Same object as rlReaderItemPreview; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GifImageView gifLoading;

  @NonNull
  public final ImageView ivReaderItemPreview;

  @NonNull
  public final RelativeLayout rlReaderItemPreview;

  @NonNull
  public final TextView tvReaderItemPreview;

  private RecyclerviewItemReaderPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView gifLoading, @NonNull ImageView ivReaderItemPreview,
      @NonNull RelativeLayout rlReaderItemPreview, @NonNull TextView tvReaderItemPreview) {
    this.rootView = rootView;
    this.gifLoading = gifLoading;
    this.ivReaderItemPreview = ivReaderItemPreview;
    this.rlReaderItemPreview = rlReaderItemPreview;
    this.tvReaderItemPreview = tvReaderItemPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemReaderPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemReaderPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.recyclerview_item_reader_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemReaderPreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break leaves it naming the failed lookup; if the
    // image view is missing, the message names iv_reader_item_preview.
    missingId: {
      id = R.id.gif_loading;
      GifImageView gifLoading = ViewBindings.findChildViewById(rootView, id);
      if (gifLoading == null) {
        break missingId;
      }

      id = R.id.iv_reader_item_preview;
      ImageView ivReaderItemPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivReaderItemPreview == null) {
        break missingId;
      }

      // The root itself, cast without a lookup; this runs after gif_loading and
      // iv_reader_item_preview are found.
      RelativeLayout rlReaderItemPreview = (RelativeLayout) rootView;

      id = R.id.tv_reader_item_preview;
      TextView tvReaderItemPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvReaderItemPreview == null) {
        break missingId;
      }

      return new RecyclerviewItemReaderPreviewBinding((RelativeLayout) rootView, gifLoading,
          ivReaderItemPreview, rlReaderItemPreview, tvReaderItemPreview);
    }
    // Reached only after a break; converts the int id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
