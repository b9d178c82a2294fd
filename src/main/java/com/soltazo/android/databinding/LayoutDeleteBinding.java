/*
 * Gives typed, non-null handles to the delete bar layout: a RelativeLayout root holding two
 * TextViews and a plain View. Either inflate overload inflates the layout and passes the root to
 * bind. bind looks up each child by ID and builds the immutable holder. It can also be called
 * directly on a view that is already inflated. If any child is absent, bind throws instead of
 * returning a partial binding.
 */
package com.soltazo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soltazo.android.R;

public final class LayoutDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root instead of looking it up as a
   * child. Hiding or styling rlDelete therefore acts on the whole bar.
   */
  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectall;

  @NonNull
  public final View view;

  private LayoutDeleteBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlDelete,
      @NonNull TextView tvDelete, @NonNull TextView tvSelectall, @NonNull View view) {
    this.rootView = rootView;
    this.rlDelete = rlDelete;
    this.tvDelete = tvDelete;
    this.tvSelectall = tvSelectall;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_delete, parent, false);
    // parent is passed to the inflater with attachToRoot forced false, so the parent's layout
    // params are applied without attaching. The view is added here only on request. A null parent
    // with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteBinding bind(@NonNull View rootView) {
    RelativeLayout rlDelete = (RelativeLayout) rootView;

    int id;
    // A failed lookup breaks out with id still set to the ID just tried, so the exception names
    // that view.
    missingId: {
      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_selectall;
      TextView tvSelectall = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectall == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new LayoutDeleteBinding((RelativeLayout) rootView, rlDelete, tvDelete, tvSelectall,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
