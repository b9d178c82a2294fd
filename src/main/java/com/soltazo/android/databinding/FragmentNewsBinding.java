/*
 * Connects the fragment_news layout to typed references for fourteen of its child views. One of
 * the two inflate methods builds the view tree from the layout resource. bind then finds each
 * required child under the root and passes them, with the root cast to RelativeLayout, to the
 * private constructor. Callers reach the children through the public final fields and the whole
 * tree through getRoot. The object holds nothing but these references, all fixed at construction.
 * bind throws a NullPointerException naming the first id it cannot find, so no instance ever has a
 * null field.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.R;

/**
 * Instances come only from bind, which both inflate methods end in, because the constructor is
 * private; every field is final and assigned once.
 */
public final class FragmentNewsBinding implements ViewBinding {
  /**
   * The layout's root; bind casts it to RelativeLayout only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNewsSearch;

  @NonNull
  public final NestedScrollView nsvNews;

  @NonNull
  public final RelativeLayout rlNewsList;

  @NonNull
  public final RelativeLayout rlNewsSliderl;

  @NonNull
  public final RelativeLayout rlNewsSliderm;

  @NonNull
  public final RelativeLayout rlNewsTop;

  @NonNull
  public final RelativeLayout rlNewsTypes;

  @NonNull
  public final RecyclerView rvNewsSliderm;

  @NonNull
  public final SwipeRefreshLayout srlNews;

  /**
   * Neither TabLayout is linked to a ViewPager here; any pairing of tabs with pages is left to the
   * code that uses the binding.
   */
  @NonNull
  public final TabLayout tabNewsSliderl;

  @NonNull
  public final TabLayout tabNewsTypes;

  @NonNull
  public final TextView tvNewsHeader;

  /**
   * Resolved from id vp_new_list, while vpNewsSliderl comes from vp_news_sliderl; both are
   * ViewPagers, so a mix-up between them still compiles.
   */
  @NonNull
  public final ViewPager vpNewList;

  @NonNull
  public final ViewPager vpNewsSliderl;

  /**
   * Arguments are positional and several share a type (six RelativeLayouts counting the root, two
   * TabLayouts, two ViewPagers), so bind must pass them in exactly this order or a view lands in
   * the wrong field without any error.
   */
  private FragmentNewsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivNewsSearch,
      @NonNull NestedScrollView nsvNews, @NonNull RelativeLayout rlNewsList,
      @NonNull RelativeLayout rlNewsSliderl, @NonNull RelativeLayout rlNewsSliderm,
      @NonNull RelativeLayout rlNewsTop, @NonNull RelativeLayout rlNewsTypes,
      @NonNull RecyclerView rvNewsSliderm, @NonNull SwipeRefreshLayout srlNews,
      @NonNull TabLayout tabNewsSliderl, @NonNull TabLayout tabNewsTypes,
      @NonNull TextView tvNewsHeader, @NonNull ViewPager vpNewList,
      @NonNull ViewPager vpNewsSliderl) {
    this.rootView = rootView;
    this.ivNewsSearch = ivNewsSearch;
    this.nsvNews = nsvNews;
    this.rlNewsList = rlNewsList;
    this.rlNewsSliderl = rlNewsSliderl;
    this.rlNewsSliderm = rlNewsSliderm;
    this.rlNewsTop = rlNewsTop;
    this.rlNewsTypes = rlNewsTypes;
    this.rvNewsSliderm = rvNewsSliderm;
    this.srlNews = srlNews;
    this.tabNewsSliderl = tabNewsSliderl;
    this.tabNewsTypes = tabNewsTypes;
    this.tvNewsHeader = tvNewsHeader;
    this.vpNewList = vpNewList;
    this.vpNewsSliderl = vpNewsSliderl;
  }

  /**
   * Returns the RelativeLayout that bind received, which is the top of the whole inflated tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from and are not applied; the returned tree is detached.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, supplies LayoutParams for the root, but inflation always passes false so
   * the returned view is the layout's own root rather than parent. attachToParent true requires a
   * non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a required view is missing the exception comes after
      // the root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all fourteen ids. Lookups follow field order and stop at the
   * first miss.
   */
  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks to the throw below with id still holding the failing id; the
    // return inside is reached only when every lookup succeeds.
    missingId: {
      id = R.id.iv_news_search;
      ImageView ivNewsSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivNewsSearch == null) {
        break missingId;
      }

      id = R.id.nsv_news;
      NestedScrollView nsvNews = ViewBindings.findChildViewById(rootView, id);
      if (nsvNews == null) {
        break missingId;
      }

      id = R.id.rl_news_list;
      RelativeLayout rlNewsList = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsList == null) {
        break missingId;
      }

      id = R.id.rl_news_sliderl;
      RelativeLayout rlNewsSliderl = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsSliderl == null) {
        break missingId;
      }

      id = R.id.rl_news_sliderm;
      RelativeLayout rlNewsSliderm = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsSliderm == null) {
        break missingId;
      }

      id = R.id.rl_news_top;
      RelativeLayout rlNewsTop = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsTop == null) {
        break missingId;
      }

      id = R.id.rl_news_types;
      RelativeLayout rlNewsTypes = ViewBindings.findChildViewById(rootView, id);
      if (rlNewsTypes == null) {
        break missingId;
      }

      id = R.id.rv_news_sliderm;
      RecyclerView rvNewsSliderm = ViewBindings.findChildViewById(rootView, id);
      if (rvNewsSliderm == null) {
        break missingId;
      }

      id = R.id.srl_news;
      SwipeRefreshLayout srlNews = ViewBindings.findChildViewById(rootView, id);
      if (srlNews == null) {
        break missingId;
      }

      id = R.id.tab_news_sliderl;
      TabLayout tabNewsSliderl = ViewBindings.findChildViewById(rootView, id);
      if (tabNewsSliderl == null) {
        break missingId;
      }

      id = R.id.tab_news_types;
      TabLayout tabNewsTypes = ViewBindings.findChildViewById(rootView, id);
      if (tabNewsTypes == null) {
        break missingId;
      }

      // Example: with the first eleven views present but no tv_news_header, id is tv_news_header
      // at the break and the message ends in id/tv_news_header; vp_new_list and vp_news_sliderl
      // are never looked up.
      id = R.id.tv_news_header;
      TextView tvNewsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvNewsHeader == null) {
        break missingId;
      }

      id = R.id.vp_new_list;
      ViewPager vpNewList = ViewBindings.findChildViewById(rootView, id);
      if (vpNewList == null) {
        break missingId;
      }

      id = R.id.vp_news_sliderl;
      ViewPager vpNewsSliderl = ViewBindings.findChildViewById(rootView, id);
      if (vpNewsSliderl == null) {
        break missingId;
      }

      // Because the cast comes after all lookups, a non-RelativeLayout root that holds every id
      // throws ClassCastException instead of the missing-view error.
      return new FragmentNewsBinding((RelativeLayout) rootView, ivNewsSearch, nsvNews, rlNewsList,
          rlNewsSliderl, rlNewsSliderm, rlNewsTop, rlNewsTypes, rvNewsSliderm, srlNews,
          tabNewsSliderl, tabNewsTypes, tvNewsHeader, vpNewList, vpNewsSliderl);
    }
    // getResourceName turns the int id into its full package:id/entry name, and throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
