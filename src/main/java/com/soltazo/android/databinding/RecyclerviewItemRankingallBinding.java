/*
 * Holds typed references to the root RelativeLayout and the four required children of the
 * recyclerview_item_rankingall layout. Both inflate overloads end in bind, which can also wrap an
 * already inflated view. bind looks each child up once and throws if one is absent, so a built
 * instance never holds a null view.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.R;

public final class RecyclerviewItemRankingallBinding implements ViewBinding {
  /**
   * Same object as rlRankingallItem; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlRankingallItem;

  @NonNull
  public final RecyclerView rvRankingallItem;

  @NonNull
  public final TabLayout tabRankingallItem;

  @NonNull
  public final TextView tvRankingallItem;

  @NonNull
  public final View viewRankingallItem;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private RecyclerviewItemRankingallBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlRankingallItem, @NonNull RecyclerView rvRankingallItem,
      @NonNull TabLayout tabRankingallItem, @NonNull TextView tvRankingallItem,
      @NonNull View viewRankingallItem) {
    this.rootView = rootView;
    this.rlRankingallItem = rlRankingallItem;
    this.rvRankingallItem = rvRankingallItem;
    this.tabRankingallItem = tabRankingallItem;
    this.tvRankingallItem = tvRankingallItem;
    this.viewRankingallItem = viewRankingallItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemRankingallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemRankingallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and never attaches; attaching happens
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.recyclerview_item_rankingall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemRankingallBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id naming the first absent view; if only the
    // tab is missing, id is R.id.tab_rankingall_item when the message is built.
    missingId: {
      // The root itself fills this field, and this cast runs before any lookup, so a root that is
      // not a RelativeLayout throws ClassCastException rather than the missing-view error.
      RelativeLayout rlRankingallItem = (RelativeLayout) rootView;

      id = R.id.rv_rankingall_item;
      RecyclerView rvRankingallItem = ViewBindings.findChildViewById(rootView, id);
      if (rvRankingallItem == null) {
        break missingId;
      }

      id = R.id.tab_rankingall_item;
      TabLayout tabRankingallItem = ViewBindings.findChildViewById(rootView, id);
      if (tabRankingallItem == null) {
        break missingId;
      }

      id = R.id.tv_rankingall_item;
      TextView tvRankingallItem = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingallItem == null) {
        break missingId;
      }

      id = R.id.view_rankingall_item;
      View viewRankingallItem = ViewBindings.findChildViewById(rootView, id);
      if (viewRankingallItem == null) {
        break missingId;
      }

      return new RecyclerviewItemRankingallBinding((RelativeLayout) rootView, rlRankingallItem,
          rvRankingallItem, tabRankingallItem, tvRankingallItem, viewRankingallItem);
    }
    // Converts the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
