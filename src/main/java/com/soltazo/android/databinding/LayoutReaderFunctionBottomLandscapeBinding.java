/*
 * Binds the landscape reader bottom panel into fifteen typed fields under a RelativeLayout root.
 * Unlike LayoutReaderFunctionBottomBinding, it has no rlReaderbottomFunc3 field, so code shared
 * between the two bindings cannot reach that container through this one. The inflate overloads
 * inflate the landscape resource and delegate to bind. bind resolves each child in order and
 * returns a complete immutable binding, or throws at the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class LayoutReaderFunctionBottomLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBooklist;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivPreviewSwitch;

  @NonNull
  public final RelativeLayout rlComicPreview;

  /**
   * This holds the same instance as rootView: bind casts the root rather than finding a child.
   */
  @NonNull
  public final RelativeLayout rlReaderbottom;

  @NonNull
  public final RelativeLayout rlReaderbottomFunc;

  /**
   * Only two numbered func containers are required here, rlReaderbottomFunc1 and
   * rlReaderbottomFunc2.
   */
  @NonNull
  public final RelativeLayout rlReaderbottomFunc1;

  @NonNull
  public final RelativeLayout rlReaderbottomFunc2;

  @NonNull
  public final RelativeLayout rlTonext;

  @NonNull
  public final RelativeLayout rlTopre;

  @NonNull
  public final RecyclerView rvComicPreview;

  @NonNull
  public final SeekBar skbarComicProgress;

  @NonNull
  public final TextView tvComicPage;

  @NonNull
  public final TextView tvTonext;

  @NonNull
  public final TextView tvTopre;

  /**
   * The root view arrives both as rootView and as rlReaderbottom, and both fields end up referring
   * to it.
   */
  private LayoutReaderFunctionBottomLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBooklist, @NonNull ImageView ivComment,
      @NonNull ImageView ivPreviewSwitch, @NonNull RelativeLayout rlComicPreview,
      @NonNull RelativeLayout rlReaderbottom, @NonNull RelativeLayout rlReaderbottomFunc,
      @NonNull RelativeLayout rlReaderbottomFunc1, @NonNull RelativeLayout rlReaderbottomFunc2,
      @NonNull RelativeLayout rlTonext, @NonNull RelativeLayout rlTopre,
      @NonNull RecyclerView rvComicPreview, @NonNull SeekBar skbarComicProgress,
      @NonNull TextView tvComicPage, @NonNull TextView tvTonext, @NonNull TextView tvTopre) {
    this.rootView = rootView;
    this.ivBooklist = ivBooklist;
    this.ivComment = ivComment;
    this.ivPreviewSwitch = ivPreviewSwitch;
    this.rlComicPreview = rlComicPreview;
    this.rlReaderbottom = rlReaderbottom;
    this.rlReaderbottomFunc = rlReaderbottomFunc;
    this.rlReaderbottomFunc1 = rlReaderbottomFunc1;
    this.rlReaderbottomFunc2 = rlReaderbottomFunc2;
    this.rlTonext = rlTonext;
    this.rlTopre = rlTopre;
    this.rvComicPreview = rvComicPreview;
    this.skbarComicProgress = skbarComicProgress;
    this.tvComicPage = tvComicPage;
    this.tvTonext = tvTonext;
    this.tvTopre = tvTopre;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReaderFunctionBottomLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReaderFunctionBottomLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies its layout params without adding the view. A
    // null parent combined with attachToParent true throws at addView below.
    View root = inflater.inflate(R.layout.layout_reader_function_bottom_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReaderFunctionBottomLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup returns null, the break carries the ID just assigned to the throw below.
    // Earlier lookups are not retried.
    missingId: {
      id = R.id.iv_booklist;
      ImageView ivBooklist = ViewBindings.findChildViewById(rootView, id);
      if (ivBooklist == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_preview_switch;
      ImageView ivPreviewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviewSwitch == null) {
        break missingId;
      }

      id = R.id.rl_comic_preview;
      RelativeLayout rlComicPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlComicPreview == null) {
        break missingId;
      }

      // The root layout itself is the readerbottom container.
      RelativeLayout rlReaderbottom = (RelativeLayout) rootView;

      id = R.id.rl_readerbottom_func;
      RelativeLayout rlReaderbottomFunc = ViewBindings.findChildViewById(rootView, id);
      if (rlReaderbottomFunc == null) {
        break missingId;
      }

      id = R.id.rl_readerbottom_func1;
      RelativeLayout rlReaderbottomFunc1 = ViewBindings.findChildViewById(rootView, id);
      if (rlReaderbottomFunc1 == null) {
        break missingId;
      }

      id = R.id.rl_readerbottom_func2;
      RelativeLayout rlReaderbottomFunc2 = ViewBindings.findChildViewById(rootView, id);
      if (rlReaderbottomFunc2 == null) {
        break missingId;
      }

      id = R.id.rl_tonext;
      RelativeLayout rlTonext = ViewBindings.findChildViewById(rootView, id);
      if (rlTonext == null) {
        break missingId;
      }

      id = R.id.rl_topre;
      RelativeLayout rlTopre = ViewBindings.findChildViewById(rootView, id);
      if (rlTopre == null) {
        break missingId;
      }

      id = R.id.rv_comic_preview;
      RecyclerView rvComicPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvComicPreview == null) {
        break missingId;
      }

      id = R.id.skbar_comic_progress;
      SeekBar skbarComicProgress = ViewBindings.findChildViewById(rootView, id);
      if (skbarComicProgress == null) {
        break missingId;
      }

      id = R.id.tv_comic_page;
      TextView tvComicPage = ViewBindings.findChildViewById(rootView, id);
      if (tvComicPage == null) {
        break missingId;
      }

      id = R.id.tv_tonext;
      TextView tvTonext = ViewBindings.findChildViewById(rootView, id);
      if (tvTonext == null) {
        break missingId;
      }

      id = R.id.tv_topre;
      TextView tvTopre = ViewBindings.findChildViewById(rootView, id);
      if (tvTopre == null) {
        break missingId;
      }

      // rlReaderbottom fills both the root argument and the rlReaderbottom field, matching the
      // portrait binding's shape minus the third func container.
      return new LayoutReaderFunctionBottomLandscapeBinding(rlReaderbottom, ivBooklist,
          ivComment, ivPreviewSwitch, rlComicPreview, rlReaderbottom, rlReaderbottomFunc,
          rlReaderbottomFunc1, rlReaderbottomFunc2, rlTonext, rlTopre, rvComicPreview,
          skbarComicProgress, tvComicPage, tvTonext, tvTopre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resolved name is appended to a fixed prefix, for example a missing tv_topre yields a
    // message ending in id/tv_topre.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
