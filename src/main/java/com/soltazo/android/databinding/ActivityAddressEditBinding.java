/*
 * Holds direct references to the views of the address edit layout so an activity can reach them
 * without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.activity_address_edit and hands the root to bind. bind finds all thirteen child views
 * by id and calls the private constructor only when every one is present. Every field is final and
 * set once, and getRoot returns the LinearLayout root for the caller to display. If any id is
 * absent, bind throws instead of returning a partly filled binding.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivityAddressEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private so callers reach it only through getRoot, which
   * narrows the ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAddresseditAddress;

  @NonNull
  public final ImageView ivAddresseditBack;

  @NonNull
  public final LinearLayout llAddresseditAddress;

  @NonNull
  public final RelativeLayout rlAddresseditAddress;

  @NonNull
  public final RelativeLayout rlAddresseditCity;

  @NonNull
  public final RelativeLayout rlAddresseditCountry;

  @NonNull
  public final RelativeLayout rlAddresseditRegion;

  @NonNull
  public final TextView textView;

  /**
   * City, country and region are typed as AppCompatTextView rather than TextView, so the layout
   * must put that class or a subclass under those three ids, or the assignment in bind fails with
   * a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvAddresseditCity;

  @NonNull
  public final AppCompatTextView tvAddresseditCountry;

  @NonNull
  public final TextView tvAddresseditHeader;

  @NonNull
  public final AppCompatTextView tvAddresseditRegion;

  @NonNull
  public final TextView tvAddresseditSend;

  private ActivityAddressEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etAddresseditAddress, @NonNull ImageView ivAddresseditBack,
      @NonNull LinearLayout llAddresseditAddress, @NonNull RelativeLayout rlAddresseditAddress,
      @NonNull RelativeLayout rlAddresseditCity, @NonNull RelativeLayout rlAddresseditCountry,
      @NonNull RelativeLayout rlAddresseditRegion, @NonNull TextView textView,
      @NonNull AppCompatTextView tvAddresseditCity, @NonNull AppCompatTextView tvAddresseditCountry,
      @NonNull TextView tvAddresseditHeader, @NonNull AppCompatTextView tvAddresseditRegion,
      @NonNull TextView tvAddresseditSend) {
    this.rootView = rootView;
    this.etAddresseditAddress = etAddresseditAddress;
    this.ivAddresseditBack = ivAddresseditBack;
    this.llAddresseditAddress = llAddresseditAddress;
    this.rlAddresseditAddress = rlAddresseditAddress;
    this.rlAddresseditCity = rlAddresseditCity;
    this.rlAddresseditCountry = rlAddresseditCountry;
    this.rlAddresseditRegion = rlAddresseditRegion;
    this.textView = textView;
    this.tvAddresseditCity = tvAddresseditCity;
    this.tvAddresseditCountry = tvAddresseditCountry;
    this.tvAddresseditHeader = tvAddresseditHeader;
    this.tvAddresseditRegion = tvAddresseditRegion;
    this.tvAddresseditSend = tvAddresseditSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root is neither attached nor given LayoutParams from a
   * container, and the caller places it.
   */
  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, even when attaching, so the call returns the
    // inflated root rather than the parent; parent is still passed so the root's layout parameters
    // are built from it.
    View root = inflater.inflate(R.layout.activity_address_edit, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Views are looked up after the optional addView, so if an id is missing the exception
    // propagates with root already added to parent.
    return bind(root);
  }

  /**
   * Checks ids in declaration order and stops at the first absent one; id is reassigned before
   * each lookup, so after a break it names exactly the view that was missing.
   */
  @NonNull
  public static ActivityAddressEditBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: each failed lookup breaks out to the error
    // path below, while full success returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.et_addressedit_address;
      EditText etAddresseditAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddresseditAddress == null) {
        break missingId;
      }

      id = R.id.iv_addressedit_back;
      ImageView ivAddresseditBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAddresseditBack == null) {
        break missingId;
      }

      id = R.id.ll_addressedit_address;
      LinearLayout llAddresseditAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddresseditAddress == null) {
        break missingId;
      }

      id = R.id.rl_addressedit_address;
      RelativeLayout rlAddresseditAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlAddresseditAddress == null) {
        break missingId;
      }

      id = R.id.rl_addressedit_city;
      RelativeLayout rlAddresseditCity = ViewBindings.findChildViewById(rootView, id);
      if (rlAddresseditCity == null) {
        break missingId;
      }

      id = R.id.rl_addressedit_country;
      RelativeLayout rlAddresseditCountry = ViewBindings.findChildViewById(rootView, id);
      if (rlAddresseditCountry == null) {
        break missingId;
      }

      id = R.id.rl_addressedit_region;
      RelativeLayout rlAddresseditRegion = ViewBindings.findChildViewById(rootView, id);
      if (rlAddresseditRegion == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_addressedit_city;
      AppCompatTextView tvAddresseditCity = ViewBindings.findChildViewById(rootView, id);
      if (tvAddresseditCity == null) {
        break missingId;
      }

      id = R.id.tv_addressedit_country;
      AppCompatTextView tvAddresseditCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvAddresseditCountry == null) {
        break missingId;
      }

      id = R.id.tv_addressedit_header;
      TextView tvAddresseditHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvAddresseditHeader == null) {
        break missingId;
      }

      id = R.id.tv_addressedit_region;
      AppCompatTextView tvAddresseditRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvAddresseditRegion == null) {
        break missingId;
      }

      id = R.id.tv_addressedit_send;
      TextView tvAddresseditSend = ViewBindings.findChildViewById(rootView, id);
      if (tvAddresseditSend == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type throws a
      // ClassCastException here even when every child is found.
      return new ActivityAddressEditBinding((LinearLayout) rootView, etAddresseditAddress,
          ivAddresseditBack, llAddresseditAddress, rlAddresseditAddress, rlAddresseditCity,
          rlAddresseditCountry, rlAddresseditRegion, textView, tvAddresseditCity,
          tvAddresseditCountry, tvAddresseditHeader, tvAddresseditRegion, tvAddresseditSend);
    }
    // Turns the numeric id into a resource name of the form package:id/entry for the message; if
    // tv_addressedit_city and tv_addressedit_send are both absent, city is checked first, so the
    // message ends with id/tv_addressedit_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
