/*
 * Binds the address list layout to two view references, a back ImageView and a RecyclerView, so
 * callers reach them without findViewById. inflate creates the tree from
 * R.layout.activity_address_list and passes it to bind, which resolves both ids and only then
 * builds the instance; a missing id ends in a NullPointerException naming that id.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddresslistBack;

  @NonNull
  public final RecyclerView rvAddresslist;

  private ActivityAddressListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAddresslistBack, @NonNull RecyclerView rvAddresslist) {
    this.rootView = rootView;
    this.ivAddresslistBack = ivAddresslistBack;
    this.rvAddresslist = rvAddresslist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the inflated LinearLayout itself; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressListBinding bind(@NonNull View rootView) {
    int id;
    // ivAddresslistBack is checked before rvAddresslist, so if both are missing the message names
    // iv_addresslist_back.
    missingId: {
      id = R.id.iv_addresslist_back;
      ImageView ivAddresslistBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAddresslistBack == null) {
        break missingId;
      }

      id = R.id.rv_addresslist;
      RecyclerView rvAddresslist = ViewBindings.findChildViewById(rootView, id);
      if (rvAddresslist == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException unless the root is a LinearLayout.
      return new ActivityAddressListBinding((LinearLayout) rootView, ivAddresslistBack,
          rvAddresslist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
