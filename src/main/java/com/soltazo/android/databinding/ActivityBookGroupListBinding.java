/*
 * Binds the activity_book_group_list layout: inflate produces the view tree, and bind resolves the
 * grid, back image, top bar and name text under the root, throwing on the first absent ID. Unlike
 * the other fields, one field is not looked up at all but is the root itself.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityBookGroupListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView gvBookgrouplistBooklist;

  @NonNull
  public final ImageView ivBookgrouplistBack;

  @NonNull
  public final RelativeLayout rlBookgrouplist;

  @NonNull
  public final RelativeLayout rlBookgrouplistTop;

  @NonNull
  public final AppCompatTextView tvBookgrouplistName;

  private ActivityBookGroupListBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView gvBookgrouplistBooklist, @NonNull ImageView ivBookgrouplistBack,
      @NonNull RelativeLayout rlBookgrouplist, @NonNull RelativeLayout rlBookgrouplistTop,
      @NonNull AppCompatTextView tvBookgrouplistName) {
    this.rootView = rootView;
    this.gvBookgrouplistBooklist = gvBookgrouplistBooklist;
    this.ivBookgrouplistBack = ivBookgrouplistBack;
    this.rlBookgrouplist = rlBookgrouplist;
    this.rlBookgrouplistTop = rlBookgrouplistTop;
    this.tvBookgrouplistName = tvBookgrouplistName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds to parent afterwards, so root stays the inflated view
    // that bind needs; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_book_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookGroupListBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the ID of the missing view.
    int id;
    missingId: {
      id = R.id.gv_bookgrouplist_booklist;
      GridView gvBookgrouplistBooklist = ViewBindings.findChildViewById(rootView, id);
      if (gvBookgrouplistBooklist == null) {
        break missingId;
      }

      id = R.id.iv_bookgrouplist_back;
      ImageView ivBookgrouplistBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBookgrouplistBack == null) {
        break missingId;
      }

      // No lookup and no null check: this field is the root view cast to RelativeLayout, so
      // rlBookgrouplist and getRoot() return the same object. A root of another type throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout rlBookgrouplist = (RelativeLayout) rootView;

      id = R.id.rl_bookgrouplist_top;
      RelativeLayout rlBookgrouplistTop = ViewBindings.findChildViewById(rootView, id);
      if (rlBookgrouplistTop == null) {
        break missingId;
      }

      id = R.id.tv_bookgrouplist_name;
      AppCompatTextView tvBookgrouplistName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookgrouplistName == null) {
        break missingId;
      }

      return new ActivityBookGroupListBinding((RelativeLayout) rootView, gvBookgrouplistBooklist,
          ivBookgrouplistBack, rlBookgrouplist, rlBookgrouplistTop, tvBookgrouplistName);
    }
    // Reached only from a break, when id holds the first ID that was absent. For example, if only
    // the name text is missing, id is R.id.tv_bookgrouplist_name and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
