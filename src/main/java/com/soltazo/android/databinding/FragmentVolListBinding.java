/*
 * Binds the fragment_vol_list layout: a RelativeLayout root plus eleven children, including two
 * RecyclerViews, their containers, sort and count labels, and a Button. The inflate overloads
 * inflate R.layout.fragment_vol_list and delegate to bind, which checks each child in field order
 * and throws on the first absent one. One field, rlVollist, is not looked up at all: it is the
 * root itself. A returned instance therefore has twelve non-null view fields plus the private
 * root.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class FragmentVolListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVollistExpand;

  @NonNull
  public final RelativeLayout rlVollist;

  @NonNull
  public final RelativeLayout rlVollistRelative;

  @NonNull
  public final RelativeLayout rlVollistSort;

  @NonNull
  public final RelativeLayout rlVollistVol;

  @NonNull
  public final RecyclerView rvVollist;

  @NonNull
  public final RecyclerView rvVollistRelative;

  @NonNull
  public final Button tvVolPreviewBtn;

  @NonNull
  public final TextView tvVollistRelative;

  @NonNull
  public final TextView tvVollistSort;

  @NonNull
  public final TextView tvVollistTotalnumber;

  @NonNull
  public final View viewVollistRelative;

  /**
   * Receives rootView twice, once as rootView and once as rlVollist, because bind passes the same
   * cast root for both. The parameter order must match the call in bind, since same-typed
   * neighbours could be swapped without a compile error.
   */
  private FragmentVolListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivVollistExpand,
      @NonNull RelativeLayout rlVollist, @NonNull RelativeLayout rlVollistRelative,
      @NonNull RelativeLayout rlVollistSort, @NonNull RelativeLayout rlVollistVol,
      @NonNull RecyclerView rvVollist, @NonNull RecyclerView rvVollistRelative,
      @NonNull Button tvVolPreviewBtn, @NonNull TextView tvVollistRelative,
      @NonNull TextView tvVollistSort, @NonNull TextView tvVollistTotalnumber,
      @NonNull View viewVollistRelative) {
    this.rootView = rootView;
    this.ivVollistExpand = ivVollistExpand;
    this.rlVollist = rlVollist;
    this.rlVollistRelative = rlVollistRelative;
    this.rlVollistSort = rlVollistSort;
    this.rlVollistVol = rlVollistVol;
    this.rvVollist = rvVollist;
    this.rvVollistRelative = rvVollistRelative;
    this.tvVolPreviewBtn = tvVolPreviewBtn;
    this.tvVollistRelative = tvVollistRelative;
    this.tvVollistSort = tvVollistSort;
    this.tvVollistTotalnumber = tvVollistTotalnumber;
    this.viewVollistRelative = viewVollistRelative;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVolListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVolListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params
    // while still returning the layout root itself, which is what bind requires.
    View root = inflater.inflate(R.layout.fragment_vol_list, parent, false);
    // Manual attachment: a true flag with a null parent would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVolListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. The order decides which ID the error
    // names when several views are absent.
    missingId: {
      id = R.id.iv_vollist_expand;
      ImageView ivVollistExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivVollistExpand == null) {
        break missingId;
      }

      // rlVollist is taken from rootView itself rather than searched for, since findChildViewById
      // looks only among the root's descendants. rlVollist and getRoot() are therefore the same
      // object, and no null check or id update is needed. If this cast fails, ClassCastException
      // escapes directly and the missing-view path is never reached.
      RelativeLayout rlVollist = (RelativeLayout) rootView;

      id = R.id.rl_vollist_relative;
      RelativeLayout rlVollistRelative = ViewBindings.findChildViewById(rootView, id);
      if (rlVollistRelative == null) {
        break missingId;
      }

      id = R.id.rl_vollist_sort;
      RelativeLayout rlVollistSort = ViewBindings.findChildViewById(rootView, id);
      if (rlVollistSort == null) {
        break missingId;
      }

      id = R.id.rl_vollist_vol;
      RelativeLayout rlVollistVol = ViewBindings.findChildViewById(rootView, id);
      if (rlVollistVol == null) {
        break missingId;
      }

      id = R.id.rv_vollist;
      RecyclerView rvVollist = ViewBindings.findChildViewById(rootView, id);
      if (rvVollist == null) {
        break missingId;
      }

      id = R.id.rv_vollist_relative;
      RecyclerView rvVollistRelative = ViewBindings.findChildViewById(rootView, id);
      if (rvVollistRelative == null) {
        break missingId;
      }

      id = R.id.tv_vol_preview_btn;
      // Declared as Button, so a plain TextView under this ID would fail the cast at this
      // assignment.
      Button tvVolPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvVolPreviewBtn == null) {
        break missingId;
      }

      id = R.id.tv_vollist_relative;
      TextView tvVollistRelative = ViewBindings.findChildViewById(rootView, id);
      if (tvVollistRelative == null) {
        break missingId;
      }

      id = R.id.tv_vollist_sort;
      TextView tvVollistSort = ViewBindings.findChildViewById(rootView, id);
      if (tvVollistSort == null) {
        break missingId;
      }

      id = R.id.tv_vollist_totalnumber;
      TextView tvVollistTotalnumber = ViewBindings.findChildViewById(rootView, id);
      if (tvVollistTotalnumber == null) {
        break missingId;
      }

      id = R.id.view_vollist_relative;
      View viewVollistRelative = ViewBindings.findChildViewById(rootView, id);
      if (viewVollistRelative == null) {
        break missingId;
      }

      // The second root cast repeats the one already done for rlVollist and cannot fail if that
      // one succeeded.
      return new FragmentVolListBinding((RelativeLayout) rootView, ivVollistExpand, rlVollist,
          rlVollistRelative, rlVollistSort, rlVollistVol, rvVollist, rvVollistRelative,
          tvVolPreviewBtn, tvVollistRelative, tvVollistSort, tvVollistTotalnumber,
          viewVollistRelative);
    }
    // id holds the last ID assigned before the break, which is always the first lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
