/*
 * Connects the fragment_newslist layout to typed references for an EditText, an ImageButton, a
 * NestedScrollView and a RecyclerView. inflate builds the tree from the layout resource, and bind
 * finds each child and stores it with the root. Finding all four is required: a missing id makes
 * bind throw a NullPointerException naming it.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

/**
 * Instances exist only through bind because the constructor is private, so every field is non-null
 * once one is returned.
 */
public final class FragmentNewslistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSearchNewsKeyword;

  @NonNull
  public final ImageButton ibSearchBtn;

  @NonNull
  public final NestedScrollView nsvNewslsit;

  @NonNull
  public final RecyclerView rvNewslsit;

  /**
   * Each argument has a different type, so a swapped order in bind would fail to compile rather
   * than bind the wrong view.
   */
  private FragmentNewslistBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etSearchNewsKeyword, @NonNull ImageButton ibSearchBtn,
      @NonNull NestedScrollView nsvNewslsit, @NonNull RecyclerView rvNewslsit) {
    this.rootView = rootView;
    this.etSearchNewsKeyword = etSearchNewsKeyword;
    this.ibSearchBtn = ibSearchBtn;
    this.nsvNewslsit = nsvNewslsit;
    this.rvNewslsit = rvNewslsit;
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
  public static FragmentNewslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false to attachToRoot so bind receives the layout's own root; a null
   * parent with attachToParent true makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentNewslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_newslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewslistBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup so that a missing view can be named in the exception.
    int id;
    // A failed lookup leaves id at the missing view's id and jumps past the return to the throw.
    missingId: {
      id = R.id.et_search_news_keyword;
      EditText etSearchNewsKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etSearchNewsKeyword == null) {
        break missingId;
      }

      // The generic lookup is assigned to ImageButton, so a view under ib_search_btn of another
      // type throws ClassCastException here, not the missing-view error.
      id = R.id.ib_search_btn;
      ImageButton ibSearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibSearchBtn == null) {
        break missingId;
      }

      id = R.id.nsv_newslsit;
      NestedScrollView nsvNewslsit = ViewBindings.findChildViewById(rootView, id);
      if (nsvNewslsit == null) {
        break missingId;
      }

      id = R.id.rv_newslsit;
      RecyclerView rvNewslsit = ViewBindings.findChildViewById(rootView, id);
      if (rvNewslsit == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root is a RelativeLayout.
      return new FragmentNewslistBinding((RelativeLayout) rootView, etSearchNewsKeyword, ibSearchBtn,
          nsvNewslsit, rvNewslsit);
    }
    // Example: without rv_newslsit, the first three lookups pass and the message ends in
    // id/rv_newslsit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
