/*
 * Connects the fragment_read_history layout to its RelativeLayout root, a RecyclerView and a
 * SwipeRefreshLayout: inflate builds the tree, bind finds both children in field order and fails
 * with a NullPointerException naming the first one missing.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

/**
 * The constructor is private, so instances come only from bind and hold both children non-null.
 */
public final class FragmentReadHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvReadhistory;

  @NonNull
  public final SwipeRefreshLayout srlReadhistory;

  /**
   * The two children differ in type, so passing them out of order would not compile.
   */
  private FragmentReadHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvReadhistory, @NonNull SwipeRefreshLayout srlReadhistory) {
    this.rootView = rootView;
    this.rvReadhistory = rvReadhistory;
    this.srlReadhistory = srlReadhistory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams.
   */
  @NonNull
  public static FragmentReadHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false so bind receives the layout's own root; attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentReadHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_read_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReadHistoryBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so that a missing view can be named in the exception.
    int id;
    // Lookups go in field order, not in the order the views nest in the layout.
    missingId: {
      id = R.id.rv_readhistory;
      RecyclerView rvReadhistory = ViewBindings.findChildViewById(rootView, id);
      if (rvReadhistory == null) {
        break missingId;
      }

      // Reached only after rv_readhistory is found; if srl_readhistory is then absent, id holds
      // srl_readhistory and the message ends in id/srl_readhistory.
      id = R.id.srl_readhistory;
      SwipeRefreshLayout srlReadhistory = ViewBindings.findChildViewById(rootView, id);
      if (srlReadhistory == null) {
        break missingId;
      }

      // The root cast runs only after both lookups pass, and throws ClassCastException if the root
      // is not a RelativeLayout.
      return new FragmentReadHistoryBinding((RelativeLayout) rootView, rvReadhistory,
          srlReadhistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
