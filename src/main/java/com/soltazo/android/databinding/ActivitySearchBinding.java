/*
 * Inflates the activity_search layout, or wraps an already inflated root, and exposes its
 * identified children as typed final fields. Both inflate overloads end in bind, which looks up
 * each child by ID and throws a NullPointerException naming the first one missing.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class ActivitySearchBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout rlSearchhistory;

  public final RecyclerView rvSearchhistory;

  public final RecyclerView rvSearchresult;

  public final RecyclerView rvSearchsuggest;

  public final TextView textView;

  public final TextView tvSearchhistoryClear;

  private ActivitySearchBinding(RelativeLayout rootView, RelativeLayout rlSearchhistory,
      RecyclerView rvSearchhistory, RecyclerView rvSearchresult, RecyclerView rvSearchsuggest,
      TextView textView, TextView tvSearchhistoryClear) {
    this.rootView = rootView;
    this.rlSearchhistory = rlSearchhistory;
    this.rvSearchhistory = rvSearchhistory;
    this.rvSearchresult = rvSearchresult;
    this.rvSearchsuggest = rvSearchsuggest;
    this.textView = textView;
    this.tvSearchhistoryClear = tvSearchhistoryClear;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivitySearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflated root itself is returned and bound; addView below
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No field here refers to the root itself, so the root is reached only through getRoot, and it
   * must still be a RelativeLayout for the cast when the binding is constructed.
   */
  public static ActivitySearchBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the first absent
    // child. If only tv_searchhistory_clear is absent, the five earlier checks pass and the
    // message names it.
    missingId: {
      id = R.id.rl_searchhistory;
      RelativeLayout rlSearchhistory = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchhistory == null) {
        break missingId;
      }

      id = R.id.rv_searchhistory;
      RecyclerView rvSearchhistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchhistory == null) {
        break missingId;
      }

      id = R.id.rv_searchresult;
      RecyclerView rvSearchresult = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchresult == null) {
        break missingId;
      }

      id = R.id.rv_searchsuggest;
      RecyclerView rvSearchsuggest = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchsuggest == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_searchhistory_clear;
      TextView tvSearchhistoryClear = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchhistoryClear == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, so no field of the result is null.
      return new ActivitySearchBinding((RelativeLayout) rootView, rlSearchhistory, rvSearchhistory,
          rvSearchresult, rvSearchsuggest, textView, tvSearchhistoryClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
