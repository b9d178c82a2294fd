/*
 * Holds typed references to the views of recyclerview_item_ranking, a RelativeLayout root with an
 * image and two text views for rank and title. inflate passes the inflated root to bind. bind
 * looks up the three children by id, in that order, and throws on the first missing one, so an
 * instance never carries a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

/**
 * View Binding implementation for {@code R.layout.recyclerview_item_ranking}.
 */
public final class RecyclerviewItemRankingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRankingItem;

  /**
   * Refers to the root layout itself, the same object as rootView.
   */
  @NonNull
  public final RelativeLayout rlRankingItem;

  @NonNull
  public final TextView tvRankingItemRank;

  @NonNull
  public final TextView tvRankingItemTitle;

  private RecyclerviewItemRankingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRankingItem, @NonNull RelativeLayout rlRankingItem,
      @NonNull TextView tvRankingItemRank, @NonNull TextView tvRankingItemTitle) {
    this.rootView = rootView;
    this.ivRankingItem = ivRankingItem;
    this.rlRankingItem = rlRankingItem;
    this.tvRankingItemRank = tvRankingItemRank;
    this.tvRankingItemTitle = tvRankingItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens below.
    View root = inflater.inflate(R.layout.recyclerview_item_ranking, parent, false);
    // parent must be non-null whenever this flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemRankingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block and skips the constructor, with id still set to the
    // view that was not found.
    missingId: {
      id = R.id.iv_ranking_item;
      ImageView ivRankingItem = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingItem == null) {
        break missingId;
      }

      // Assigned from the root with no lookup; it throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout rlRankingItem = (RelativeLayout) rootView;

      id = R.id.tv_ranking_item_rank;
      TextView tvRankingItemRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingItemRank == null) {
        break missingId;
      }

      id = R.id.tv_ranking_item_title;
      TextView tvRankingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingItemTitle == null) {
        break missingId;
      }

      // Reached only when the image, rank and title views were all found.
      return new RecyclerviewItemRankingBinding((RelativeLayout) rootView, ivRankingItem,
          rlRankingItem, tvRankingItemRank, tvRankingItemTitle);
    }
    // For example, a missing tv_ranking_item_rank ends binding before the title lookup, and the
    // message names package:id/tv_ranking_item_rank.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
