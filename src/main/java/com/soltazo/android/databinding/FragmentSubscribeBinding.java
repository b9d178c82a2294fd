/*
 * Gives typed access to the three child views of the fragment_subscribe layout (a
 * NestedScrollView, a RecyclerView and a SwipeRefreshLayout) under a RelativeLayout root. Both
 * inflate overloads end in bind, which resolves nsv_subscribe, rv_subscribe and srl_subscribe in
 * that order and throws naming the first one that is absent, so a returned instance always has all
 * three set.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class FragmentSubscribeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView nsvSubscribe;

  @NonNull
  public final RecyclerView rvSubscribe;

  @NonNull
  public final SwipeRefreshLayout srlSubscribe;

  private FragmentSubscribeBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView nsvSubscribe, @NonNull RecyclerView rvSubscribe,
      @NonNull SwipeRefreshLayout srlSubscribe) {
    this.rootView = rootView;
    this.nsvSubscribe = nsvSubscribe;
    this.rvSubscribe = rvSubscribe;
    this.srlSubscribe = srlSubscribe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subscribe, parent, false);
    // The root is added by addView after inflation rather than by the inflater, so attachToParent
    // true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscribeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.nsv_subscribe;
      NestedScrollView nsvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (nsvSubscribe == null) {
        break missingId;
      }

      id = R.id.rv_subscribe;
      RecyclerView rvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscribe == null) {
        break missingId;
      }

      id = R.id.srl_subscribe;
      SwipeRefreshLayout srlSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (srlSubscribe == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups succeed. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new FragmentSubscribeBinding((RelativeLayout) rootView, nsvSubscribe, rvSubscribe,
          srlSubscribe);
    }
    // If srl_subscribe is missing but the other two are present, id is R.id.srl_subscribe at this
    // point and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
