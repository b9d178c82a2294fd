/*
 * Holds typed references to the twenty-two child views of the fragment_store layout and to its
 * RelativeLayout root, so callers use fields instead of repeated ID lookups. Both inflate
 * overloads build the view tree from R.layout.fragment_store and pass its root to bind, the only
 * place where views are resolved. bind either returns an instance with every field set or throws,
 * so no field of a returned instance is null. All fields are final and the private constructor is
 * called only from bind.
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

public final class FragmentStoreBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding root accessor to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivStoreSearch;

  @NonNull
  public final RelativeLayout rlStoreAdslider;

  @NonNull
  public final RelativeLayout rlStoreGrouplist;

  @NonNull
  public final RelativeLayout rlStoreSalesranking;

  @NonNull
  public final RelativeLayout rlStoreSliderM;

  @NonNull
  public final RelativeLayout rlStoreTop;

  @NonNull
  public final CardView rlStoreUpdate;

  @NonNull
  public final RecyclerView rvStoreGrouplist;

  @NonNull
  public final RecyclerView rvStoreSliderM;

  @NonNull
  public final RecyclerView rvStoreUpdate;

  @NonNull
  public final SwipeRefreshLayout srlStore;

  @NonNull
  public final TabLayout tabStoreAdslider;

  @NonNull
  public final TabLayout tabStoreSalesranking;

  @NonNull
  public final TextView tvStoreHeader;

  @NonNull
  public final TextView tvStoreSalesranking;

  @NonNull
  public final TextView tvStoreSalesrankingMore;

  @NonNull
  public final TextView tvStoreUpdate;

  @NonNull
  public final TextView tvStoreUpdateMore;

  @NonNull
  public final View viewSalesranking;

  @NonNull
  public final View viewStoreUpdate;

  @NonNull
  public final ViewPager vpStoreAdslider;

  @NonNull
  public final ViewPager vpStoreSalesranking;

  /**
   * Only stores references, because bind has already null-checked every argument. The parameter
   * order must match the argument list at the call in bind: many parameters share a type, so
   * swapping two of them would still compile but bind the wrong views.
   */
  private FragmentStoreBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivStoreSearch,
      @NonNull RelativeLayout rlStoreAdslider, @NonNull RelativeLayout rlStoreGrouplist,
      @NonNull RelativeLayout rlStoreSalesranking, @NonNull RelativeLayout rlStoreSliderM,
      @NonNull RelativeLayout rlStoreTop, @NonNull CardView rlStoreUpdate,
      @NonNull RecyclerView rvStoreGrouplist, @NonNull RecyclerView rvStoreSliderM,
      @NonNull RecyclerView rvStoreUpdate, @NonNull SwipeRefreshLayout srlStore,
      @NonNull TabLayout tabStoreAdslider, @NonNull TabLayout tabStoreSalesranking,
      @NonNull TextView tvStoreHeader, @NonNull TextView tvStoreSalesranking,
      @NonNull TextView tvStoreSalesrankingMore, @NonNull TextView tvStoreUpdate,
      @NonNull TextView tvStoreUpdateMore, @NonNull View viewSalesranking,
      @NonNull View viewStoreUpdate, @NonNull ViewPager vpStoreAdslider,
      @NonNull ViewPager vpStoreSalesranking) {
    this.rootView = rootView;
    this.ivStoreSearch = ivStoreSearch;
    this.rlStoreAdslider = rlStoreAdslider;
    this.rlStoreGrouplist = rlStoreGrouplist;
    this.rlStoreSalesranking = rlStoreSalesranking;
    this.rlStoreSliderM = rlStoreSliderM;
    this.rlStoreTop = rlStoreTop;
    this.rlStoreUpdate = rlStoreUpdate;
    this.rvStoreGrouplist = rvStoreGrouplist;
    this.rvStoreSliderM = rvStoreSliderM;
    this.rvStoreUpdate = rvStoreUpdate;
    this.srlStore = srlStore;
    this.tabStoreAdslider = tabStoreAdslider;
    this.tabStoreSalesranking = tabStoreSalesranking;
    this.tvStoreHeader = tvStoreHeader;
    this.tvStoreSalesranking = tvStoreSalesranking;
    this.tvStoreSalesrankingMore = tvStoreSalesrankingMore;
    this.tvStoreUpdate = tvStoreUpdate;
    this.tvStoreUpdateMore = tvStoreUpdateMore;
    this.viewSalesranking = viewSalesranking;
    this.viewStoreUpdate = viewStoreUpdate;
    this.vpStoreAdslider = vpStoreAdslider;
    this.vpStoreSalesranking = vpStoreSalesranking;
  }

  /**
   * Returns the view given to bind, already cast. When the inflate overloads are used this is the
   * inflated layout root, never the parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container to build layout
   * params from and the root is attached nowhere. The caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, which is
    // the view bind needs. parent is still passed so that the root's layout params are built from
    // it.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in field order with ViewBindings.findChildViewById, which
   * searches beneath rootView. The first null result breaks out of the labeled block, so only the
   * earliest missing ID is reported. For example, if both rl_store_top and srl_store are absent,
   * the error names rl_store_top because it is checked first.
   */
  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block gives every failure one exit: a break skips the return and falls through
    // to the error path after the block.
    missingId: {
      id = R.id.iv_store_search;
      // The generic result is cast to the local's declared type at this assignment, so a view of
      // an unrelated class under this ID throws ClassCastException here instead of being reported
      // as missing.
      ImageView ivStoreSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreSearch == null) {
        break missingId;
      }

      id = R.id.rl_store_adslider;
      RelativeLayout rlStoreAdslider = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreAdslider == null) {
        break missingId;
      }

      id = R.id.rl_store_grouplist;
      RelativeLayout rlStoreGrouplist = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreGrouplist == null) {
        break missingId;
      }

      id = R.id.rl_store_salesranking;
      RelativeLayout rlStoreSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreSalesranking == null) {
        break missingId;
      }

      id = R.id.rl_store_slider_m;
      RelativeLayout rlStoreSliderM = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreSliderM == null) {
        break missingId;
      }

      id = R.id.rl_store_top;
      RelativeLayout rlStoreTop = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreTop == null) {
        break missingId;
      }

      id = R.id.rl_store_update;
      CardView rlStoreUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlStoreUpdate == null) {
        break missingId;
      }

      id = R.id.rv_store_grouplist;
      RecyclerView rvStoreGrouplist = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreGrouplist == null) {
        break missingId;
      }

      id = R.id.rv_store_slider_m;
      RecyclerView rvStoreSliderM = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreSliderM == null) {
        break missingId;
      }

      id = R.id.rv_store_update;
      RecyclerView rvStoreUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreUpdate == null) {
        break missingId;
      }

      id = R.id.srl_store;
      SwipeRefreshLayout srlStore = ViewBindings.findChildViewById(rootView, id);
      if (srlStore == null) {
        break missingId;
      }

      id = R.id.tab_store_adslider;
      TabLayout tabStoreAdslider = ViewBindings.findChildViewById(rootView, id);
      if (tabStoreAdslider == null) {
        break missingId;
      }

      id = R.id.tab_store_salesranking;
      TabLayout tabStoreSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (tabStoreSalesranking == null) {
        break missingId;
      }

      id = R.id.tv_store_header;
      TextView tvStoreHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreHeader == null) {
        break missingId;
      }

      id = R.id.tv_store_salesranking;
      TextView tvStoreSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreSalesranking == null) {
        break missingId;
      }

      id = R.id.tv_store_salesranking_more;
      TextView tvStoreSalesrankingMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreSalesrankingMore == null) {
        break missingId;
      }

      id = R.id.tv_store_update;
      TextView tvStoreUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreUpdate == null) {
        break missingId;
      }

      id = R.id.tv_store_update_more;
      TextView tvStoreUpdateMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreUpdateMore == null) {
        break missingId;
      }

      id = R.id.view_salesranking;
      View viewSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (viewSalesranking == null) {
        break missingId;
      }

      id = R.id.view_store_update;
      View viewStoreUpdate = ViewBindings.findChildViewById(rootView, id);
      if (viewStoreUpdate == null) {
        break missingId;
      }

      id = R.id.vp_store_adslider;
      ViewPager vpStoreAdslider = ViewBindings.findChildViewById(rootView, id);
      if (vpStoreAdslider == null) {
        break missingId;
      }

      id = R.id.vp_store_salesranking;
      ViewPager vpStoreSalesranking = ViewBindings.findChildViewById(rootView, id);
      if (vpStoreSalesranking == null) {
        break missingId;
      }

      // The root is cast only after all twenty-two lookups succeed, so a root that is not a
      // RelativeLayout gives ClassCastException rather than the missing-view error.
      return new FragmentStoreBinding((RelativeLayout) rootView, ivStoreSearch, rlStoreAdslider,
          rlStoreGrouplist, rlStoreSalesranking, rlStoreSliderM, rlStoreTop, rlStoreUpdate,
          rvStoreGrouplist, rvStoreSliderM, rvStoreUpdate, srlStore, tabStoreAdslider,
          tabStoreSalesranking, tvStoreHeader, tvStoreSalesranking, tvStoreSalesrankingMore,
          tvStoreUpdate, tvStoreUpdateMore, viewSalesranking, viewStoreUpdate, vpStoreAdslider,
          vpStoreSalesranking);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message names
    // the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and both inflate overloads, so a partly bound instance
    // is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
