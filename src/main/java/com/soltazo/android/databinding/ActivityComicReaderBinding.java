/*
 * Gives typed access to the views of the activity_comic_reader layout. The inflate overloads build
 * the tree and pass it to bind. bind uses the root itself as rlComicreader, so that field and
 * getRoot return the same object. It then looks up one child, the ZoomRecyclerView, and fails with
 * a NullPointerException if that child is absent.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;
import com.soltazo.android.Utils.ZoomRecyclerView;

/**
 * Generated from: activity_comic_reader.xml
 */
public final class ActivityComicReaderBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RelativeLayout rlComicreader;

  public final ZoomRecyclerView rvComicreader;

  private ActivityComicReaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlComicreader, @NonNull ZoomRecyclerView rvComicreader) {
    this.rootView = rootView;
    this.rlComicreader = rlComicreader;
    this.rvComicreader = rvComicreader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComicReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComicReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comic_reader, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComicReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // No lookup here because findChildViewById skips the root, so the root view is used
      // directly; a root that is not a RelativeLayout fails with ClassCastException before any
      // child is checked.
      RelativeLayout rlComicreader = (RelativeLayout) rootView;

      id = R.id.rv_comicreader;
      ZoomRecyclerView rvComicreader = ViewBindings.findChildViewById(rootView, id);
      if (rvComicreader == null) {
        break missingId;
      }

      return new ActivityComicReaderBinding((RelativeLayout) rootView, rlComicreader,
          rvComicreader);
    }
    // id still holds R.id.rv_comicreader, the only lookup that can end the block, so the message
    // always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
