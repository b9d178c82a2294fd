/*
 * Gives typed references to the buy-history delete bar: a RelativeLayout root with three TextViews
 * and a plain View. The inflate overloads inflate the layout resource and always finish in bind.
 * bind resolves every child in a fixed order and either returns a complete immutable binding or
 * throws. Callers keep the binding and reach views through its final fields and getRoot.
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

public final class LayoutDeleteBuyHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root view itself, cast in bind, not a separate child. It is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlDelete;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectall;

  @NonNull
  public final TextView tvShowall;

  @NonNull
  public final View view;

  private LayoutDeleteBuyHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlDelete, @NonNull TextView tvDelete, @NonNull TextView tvSelectall,
      @NonNull TextView tvShowall, @NonNull View view) {
    this.rootView = rootView;
    this.rlDelete = rlDelete;
    this.tvDelete = tvDelete;
    this.tvSelectall = tvSelectall;
    this.tvShowall = tvShowall;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteBuyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteBuyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_delete_buy_history, parent, false);
    // The inflater call never attaches. The root is added manually only when attachToParent is
    // true, and that needs a non-null parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteBuyHistoryBinding bind(@NonNull View rootView) {
    // This cast throws ClassCastException before any lookup if the layout's root is not a
    // RelativeLayout.
    RelativeLayout rlDelete = (RelativeLayout) rootView;

    int id;
    // Each failed lookup leaves the labeled block with id still holding the ID just tried. The
    // message therefore names the first missing view in lookup order. For example, a layout
    // lacking tv_showall passes tv_delete and tv_selectall, then reports tv_showall, even if view
    // is also absent.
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

      id = R.id.tv_showall;
      TextView tvShowall = ViewBindings.findChildViewById(rootView, id);
      if (tvShowall == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new LayoutDeleteBuyHistoryBinding((RelativeLayout) rootView, rlDelete, tvDelete,
          tvSelectall, tvShowall, view);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
