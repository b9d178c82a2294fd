/*
 * Connects the fragment_released layout to typed references for twenty-four child views under a
 * RelativeLayout root. Either inflate method builds the tree from the layout resource and hands it
 * to bind. bind finds every child in field order and, once all are found, passes them with the
 * cast root to the private constructor. The binding keeps only these references and never changes
 * them. If any id is absent from the tree, bind throws a NullPointerException whose message
 * carries that id's resource name, so no instance is ever returned with a null field.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.R;

/**
 * Instances come only from bind because the constructor is private, so each public field is set
 * once and non-null.
 */
public final class FragmentReleasedBinding implements ViewBinding {
  /**
   * The layout's root, cast to RelativeLayout in bind only after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivReleasedSearch;

  @NonNull
  public final RelativeLayout rlReleasedAdslider;

  @NonNull
  public final RelativeLayout rlReleasedGrouplist;

  @NonNull
  public final RelativeLayout rlReleasedSalesranking;

  @NonNull
  public final RelativeLayout rlReleasedSliderM;

  @NonNull
  public final RelativeLayout rlReleasedSpecialedit;

  @NonNull
  public final RelativeLayout rlReleasedTop;

  /**
   * Typed CardView even though the other rl-prefixed fields are RelativeLayout; code that treats
   * it as a RelativeLayout will not compile.
   */
  @NonNull
  public final CardView rlReleasedUpdate;

  @NonNull
  public final RecyclerView rvReleasedGrouplist;

  @NonNull
  public final RecyclerView rvReleasedSliderM;

  @NonNull
  public final RecyclerView rvReleasedSpecialedit;

  @NonNull
  public final RecyclerView rvReleasedUpdate;

  @NonNull
  public final SwipeRefreshLayout srlReleased;

  /**
   * Neither TabLayout is linked to a ViewPager in this class; any pairing with vpReleasedAdslider
   * or vpReleasedSalesranking is left to the caller.
   */
  @NonNull
  public final TabLayout tabReleasedAdslider;

  @NonNull
  public final TabLayout tabReleasedSalesranking;

  @NonNull
  public final TextView tvReleasedHeader;

  @NonNull
  public final TextView tvReleasedSalesranking;

  @NonNull
  public final TextView tvReleasedSalesrankingMore;

  @NonNull
  public final TextView tvReleasedUpdate;

  @NonNull
  public final TextView tvReleasedUpdateMore;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; the same
   * holds for viewSalesranking.
   */
  @NonNull
  public final View viewReleasedUpdate;

  @NonNull
  public final View viewSalesranking;

  @NonNull
  public final ViewPager vpReleasedAdslider;

  @NonNull
  public final ViewPager vpReleasedSalesranking;

  /**
   * Arguments are positional and many share a type (seven RelativeLayouts counting the root, four
   * RecyclerViews, five TextViews, two TabLayouts, two ViewPagers, two Views), so bind must keep
   * this exact order or views end up in the wrong fields with no error.
   */
  private FragmentReleasedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivReleasedSearch, @NonNull RelativeLayout rlReleasedAdslider,
      @NonNull RelativeLayout rlReleasedGrouplist, @NonNull RelativeLayout rlReleasedSalesranking,
      @NonNull RelativeLayout rlReleasedSliderM, @NonNull RelativeLayout rlReleasedSpecialedit,
      @NonNull RelativeLayout rlReleasedTop, @NonNull CardView rlReleasedUpdate,
      @NonNull RecyclerView rvReleasedGrouplist, @NonNull RecyclerView rvReleasedSliderM,
      @NonNull RecyclerView rvReleasedSpecialedit, @NonNull RecyclerView rvReleasedUpdate,
      @NonNull SwipeRefreshLayout srlReleased, @NonNull TabLayout tabReleasedAdslider,
      @NonNull TabLayout tabReleasedSalesranking, @NonNull TextView tvReleasedHeader,
      @NonNull TextView tvReleasedSalesranking, @NonNull TextView tvReleasedSalesrankingMore,
      @NonNull TextView tvReleasedUpdate, @NonNull TextView tvReleasedUpdateMore,
      @NonNull View viewReleasedUpdate, @NonNull View viewSalesranking,
      @NonNull ViewPager vpReleasedAdslider, @NonNull ViewPager vpReleasedSalesranking) {
    this.rootView = rootView;
    this.ivReleasedSearch = ivReleasedSearch;
    this.rlReleasedAdslider = rlReleasedAdslider;
    this.rlReleasedGrouplist = rlReleasedGrouplist;
    this.rlReleasedSalesranking = rlReleasedSalesranking;
    this.rlReleasedSliderM = rlReleasedSliderM;
    this.rlReleasedSpecialedit = rlReleasedSpecialedit;
    this.rlReleasedTop = rlReleasedTop;
    this.rlReleasedUpdate = rlReleasedUpdate;
    this.rvReleasedGrouplist = rvReleasedGrouplist;
    this.rvReleasedSliderM = rvReleasedSliderM;
    this.rvReleasedSpecialedit = rvReleasedSpecialedit;
    this.rvReleasedUpdate = rvReleasedUpdate;
    this.srlReleased = srlReleased;
    this.tabReleasedAdslider = tabReleasedAdslider;
    this.tabReleasedSalesranking = tabReleasedSalesranking;
    this.tvReleasedHeader = tvReleasedHeader;
    this.tvReleasedSalesranking = tvReleasedSalesranking;
    this.tvReleasedSalesrankingMore = tvReleasedSalesrankingMore;
    this.tvReleasedUpdate = tvReleasedUpdate;
    this.tvReleasedUpdateMore = tvReleasedUpdateMore;
    this.viewReleasedUpdate = viewReleasedUpdate;
    this.viewSalesranking = viewSalesranking;
    this.vpReleasedAdslider = vpReleasedAdslider;
    this.vpReleasedSalesranking = vpReleasedSalesranking;
  }

  /**
   * Returns the RelativeLayout passed to bind, the top of the whole inflated tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to build LayoutParams from and
   * are not applied; the tree comes back detached.
   */
  @NonNull
  public static FragmentReleasedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, supplies LayoutParams for the root, but inflation always passes false so
   * bind receives the layout's own root rather than parent. attachToParent true needs a non-null
   * parent, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentReleasedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_released, parent, false);
    if (attachToParent) {
      // The root joins parent before bind runs, so a missing-view failure leaves it already
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes any view whose tree holds all twenty-four ids. It checks them one by one and stops at
   * the first that is missing.
   */
  @NonNull
  public static FragmentReleasedBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below with id still set to the
    // failing id; the return inside runs only when all twenty-four lookups pass.
    missingId: {
      id = R.id.iv_released_search;
      ImageView ivReleasedSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivReleasedSearch == null) {
        break missingId;
      }

      id = R.id.rl_released_adslider;
      RelativeLayout rlReleasedAdslider = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedAdslider == null) {
        break missingId;
      }

      id = R.id.rl_released_grouplist;
      RelativeLayout rlReleasedGrouplist = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedGrouplist == null) {
        break missingId;
      }

      id = R.id.rl_released_salesranking;
      RelativeLayout rlReleasedSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedSalesranking == null) {
        break missingId;
      }

      id = R.id.rl_released_slider_m;
      RelativeLayout rlReleasedSliderM = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedSliderM == null) {
        break missingId;
      }

      id = R.id.rl_released_specialedit;
      RelativeLayout rlReleasedSpecialedit = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedSpecialedit == null) {
        break missingId;
      }

      id = R.id.rl_released_top;
      RelativeLayout rlReleasedTop = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedTop == null) {
        break missingId;
      }

      // The generic lookup is assigned to CardView, so a view under rl_released_update of another
      // type throws ClassCastException at this line rather than the missing-view error.
      id = R.id.rl_released_update;
      CardView rlReleasedUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlReleasedUpdate == null) {
        break missingId;
      }

      id = R.id.rv_released_grouplist;
      RecyclerView rvReleasedGrouplist = ViewBindings.findChildViewById(rootView, id);
      if (rvReleasedGrouplist == null) {
        break missingId;
      }

      id = R.id.rv_released_slider_m;
      RecyclerView rvReleasedSliderM = ViewBindings.findChildViewById(rootView, id);
      if (rvReleasedSliderM == null) {
        break missingId;
      }

      id = R.id.rv_released_specialedit;
      RecyclerView rvReleasedSpecialedit = ViewBindings.findChildViewById(rootView, id);
      if (rvReleasedSpecialedit == null) {
        break missingId;
      }

      id = R.id.rv_released_update;
      RecyclerView rvReleasedUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rvReleasedUpdate == null) {
        break missingId;
      }

      id = R.id.srl_released;
      SwipeRefreshLayout srlReleased = ViewBindings.findChildViewById(rootView, id);
      if (srlReleased == null) {
        break missingId;
      }

      id = R.id.tab_released_adslider;
      TabLayout tabReleasedAdslider = ViewBindings.findChildViewById(rootView, id);
      if (tabReleasedAdslider == null) {
        break missingId;
      }

      id = R.id.tab_released_salesranking;
      TabLayout tabReleasedSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (tabReleasedSalesranking == null) {
        break missingId;
      }

      id = R.id.tv_released_header;
      TextView tvReleasedHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasedHeader == null) {
        break missingId;
      }

      id = R.id.tv_released_salesranking;
      TextView tvReleasedSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasedSalesranking == null) {
        break missingId;
      }

      id = R.id.tv_released_salesranking_more;
      TextView tvReleasedSalesrankingMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasedSalesrankingMore == null) {
        break missingId;
      }

      id = R.id.tv_released_update;
      TextView tvReleasedUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasedUpdate == null) {
        break missingId;
      }

      id = R.id.tv_released_update_more;
      TextView tvReleasedUpdateMore = ViewBindings.findChildViewById(rootView, id);
      if (tvReleasedUpdateMore == null) {
        break missingId;
      }

      id = R.id.view_released_update;
      View viewReleasedUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewReleasedUpdate == null) {
        break missingId;
      }

      // Example: if only view_salesranking is absent, twenty-one lookups succeed, id holds
      // view_salesranking at the break, and the message ends in id/view_salesranking;
      // vp_released_adslider and vp_released_salesranking are never looked up.
      id = R.id.view_salesranking;
      View viewSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (viewSalesranking == null) {
        break missingId;
      }

      id = R.id.vp_released_adslider;
      ViewPager vpReleasedAdslider = ViewBindings.findChildViewById(rootView, id);
      if (vpReleasedAdslider == null) {
        break missingId;
      }

      id = R.id.vp_released_salesranking;
      ViewPager vpReleasedSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (vpReleasedSalesranking == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root that holds all ids but is not a
      // RelativeLayout throws ClassCastException instead.
      return new FragmentReleasedBinding((RelativeLayout) rootView, ivReleasedSearch,
          rlReleasedAdslider, rlReleasedGrouplist, rlReleasedSalesranking, rlReleasedSliderM,
          rlReleasedSpecialedit, rlReleasedTop, rlReleasedUpdate, rvReleasedGrouplist,
          rvReleasedSliderM, rvReleasedSpecialedit, rvReleasedUpdate, srlReleased,
          tabReleasedAdslider, tabReleasedSalesranking, tvReleasedHeader, tvReleasedSalesranking,
          tvReleasedSalesrankingMore, tvReleasedUpdate, tvReleasedUpdateMore, viewReleasedUpdate,
          viewSalesranking, vpReleasedAdslider, vpReleasedSalesranking);
    }
    // getResourceName turns the int id into its full package:id/entry name, and throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code guarding against layout
    // mismatches must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
