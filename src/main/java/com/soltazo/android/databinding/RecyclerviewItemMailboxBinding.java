/*
 * Gives typed access to the views of the recyclerview_item_mailbox layout, whose root is a
 * RelativeLayout. Both inflate overloads lead into bind, which resolves the status image and three
 * text views by id and passes them, with the root, to the private constructor. A missing id ends
 * in an exception, so no instance exists with a null field.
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
 * View Binding implementation for {@code R.layout.recyclerview_item_mailbox}.
 */
public final class RecyclerviewItemMailboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMailboxItemStatus;

  /**
   * This is not a separate child: bind sets it to the same object as rootView, so both fields
   * refer to the root layout.
   */
  @NonNull
  public final RelativeLayout rlMailboxItem;

  @NonNull
  public final TextView tvMailboxItemReaded;

  @NonNull
  public final TextView tvMailboxItemTime;

  @NonNull
  public final TextView tvMailboxItemTitle;

  private RecyclerviewItemMailboxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivMailboxItemStatus, @NonNull RelativeLayout rlMailboxItem,
      @NonNull TextView tvMailboxItemReaded, @NonNull TextView tvMailboxItemTime,
      @NonNull TextView tvMailboxItemTitle) {
    this.rootView = rootView;
    this.ivMailboxItemStatus = ivMailboxItemStatus;
    this.rlMailboxItem = rlMailboxItem;
    this.tvMailboxItemReaded = tvMailboxItemReaded;
    this.tvMailboxItemTime = tvMailboxItemTime;
    this.tvMailboxItemTitle = tvMailboxItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemMailboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemMailboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; attachToParent is honored by the addView below rather than
    // by the inflater, and parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.recyclerview_item_mailbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemMailboxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id naming the view that was not found, which
    // skips the constructor call.
    missingId: {
      id = R.id.iv_mailbox_item_status;
      ImageView ivMailboxItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMailboxItemStatus == null) {
        break missingId;
      }

      // The root itself supplies this field, so this step makes no lookup and cannot fail on a
      // missing id, though the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlMailboxItem = (RelativeLayout) rootView;

      id = R.id.tv_mailbox_item_readed;
      TextView tvMailboxItemReaded = ViewBindings.findChildViewById(rootView, id);
      if (tvMailboxItemReaded == null) {
        break missingId;
      }

      id = R.id.tv_mailbox_item_time;
      TextView tvMailboxItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMailboxItemTime == null) {
        break missingId;
      }

      id = R.id.tv_mailbox_item_title;
      TextView tvMailboxItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailboxItemTitle == null) {
        break missingId;
      }

      // Reached only after all four child lookups returned non-null views.
      return new RecyclerviewItemMailboxBinding((RelativeLayout) rootView, ivMailboxItemStatus,
          rlMailboxItem, tvMailboxItemReaded, tvMailboxItemTime, tvMailboxItemTitle);
    }
    // Turns the numeric id into its resource name so the message identifies the view, for example
    // package:id/tv_mailbox_item_time when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
