/*
 * Binds the layout_bookcase_control layout: a RelativeLayout root, two ImageViews, two
 * LinearLayouts and six TextViews. The inflate overloads inflate R.layout.layout_bookcase_control
 * and hand the root to bind. bind resolves the children in field order, takes rlControl from the
 * root itself, and throws naming the first absent ID. A returned instance therefore has all eleven
 * public fields non-null.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class LayoutBookcaseControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivList;

  @NonNull
  public final LinearLayout llControlSort;

  @NonNull
  public final LinearLayout llControlSort2;

  @NonNull
  public final RelativeLayout rlControl;

  @NonNull
  public final TextView tvControlSort1;

  @NonNull
  public final TextView tvControlSort12;

  @NonNull
  public final TextView tvControlSort2;

  @NonNull
  public final TextView tvControlSort22;

  @NonNull
  public final TextView tvControlSort3;

  @NonNull
  public final TextView tvControlSort32;

  /**
   * Stores the references as given; bind is the only caller and passes rootView as both rootView
   * and rlControl. Keep the argument order in bind aligned with this parameter list, because most
   * neighbours share a type.
   */
  private LayoutBookcaseControlBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivList, @NonNull LinearLayout llControlSort,
      @NonNull LinearLayout llControlSort2, @NonNull RelativeLayout rlControl,
      @NonNull TextView tvControlSort1, @NonNull TextView tvControlSort12,
      @NonNull TextView tvControlSort2, @NonNull TextView tvControlSort22,
      @NonNull TextView tvControlSort3, @NonNull TextView tvControlSort32) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivList = ivList;
    this.llControlSort = llControlSort;
    this.llControlSort2 = llControlSort2;
    this.rlControl = rlControl;
    this.tvControlSort1 = tvControlSort1;
    this.tvControlSort12 = tvControlSort12;
    this.tvControlSort2 = tvControlSort2;
    this.tvControlSort22 = tvControlSort22;
    this.tvControlSort3 = tvControlSort3;
    this.tvControlSort32 = tvControlSort32;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookcaseControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookcaseControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is returned for binding. When
    // attachToParent is true the root is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.layout_bookcase_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookcaseControlBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break from any check leaves id naming the view
    // that failed. Checks run in field order, so ivCover is reported ahead of anything after it.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_list;
      ImageView ivList = ViewBindings.findChildViewById(rootView, id);
      if (ivList == null) {
        break missingId;
      }

      id = R.id.ll_control_sort;
      LinearLayout llControlSort = ViewBindings.findChildViewById(rootView, id);
      if (llControlSort == null) {
        break missingId;
      }

      id = R.id.ll_control_sort2;
      LinearLayout llControlSort2 = ViewBindings.findChildViewById(rootView, id);
      if (llControlSort2 == null) {
        break missingId;
      }

      // rlControl is the root view cast directly, not a lookup, because findChildViewById searches
      // only the root's descendants. It equals getRoot(), and a non-RelativeLayout root fails here
      // with ClassCastException before any later lookup.
      RelativeLayout rlControl = (RelativeLayout) rootView;

      id = R.id.tv_control_sort1;
      TextView tvControlSort1 = ViewBindings.findChildViewById(rootView, id);
      if (tvControlSort1 == null) {
        break missingId;
      }

      // Field tvControlSort12 holds the view with ID tv_control_sort1_2. In the same way
      // tvControlSort22 and tvControlSort32 hold tv_control_sort2_2 and tv_control_sort3_2.
      id = R.id.tv_control_sort1_2;
      TextView tvControlSort12 = ViewBindings.findChildViewById(rootView, id);
      if (tvControlSort12 == null) {
        break missingId;
      }

      id = R.id.tv_control_sort2;
      TextView tvControlSort2 = ViewBindings.findChildViewById(rootView, id);
      if (tvControlSort2 == null) {
        break missingId;
      }

      id = R.id.tv_control_sort2_2;
      TextView tvControlSort22 = ViewBindings.findChildViewById(rootView, id);
      if (tvControlSort22 == null) {
        break missingId;
      }

      id = R.id.tv_control_sort3;
      TextView tvControlSort3 = ViewBindings.findChildViewById(rootView, id);
      if (tvControlSort3 == null) {
        break missingId;
      }

      id = R.id.tv_control_sort3_2;
      TextView tvControlSort32 = ViewBindings.findChildViewById(rootView, id);
      if (tvControlSort32 == null) {
        break missingId;
      }

      return new LayoutBookcaseControlBinding((RelativeLayout) rootView, ivCover, ivList,
          llControlSort, llControlSort2, rlControl, tvControlSort1, tvControlSort12, tvControlSort2,
          tvControlSort22, tvControlSort3, tvControlSort32);
    }
    // Reached only through a break, with id set to the first missing view. The message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
