/*
 * Adds a fixed pixel gap before every item except the first. The gap goes above the item in a
 * vertical LinearLayoutManager, and to the item's left in any other layout.
 */
package com.soltazo.android.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of {@code space} pixels between the items of a linear list. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Position 0 gets no gap, and neither does NO_POSITION (-1), a view with no adapter
        // position. With space 10, a list of three items gets offsets 0, 10 and 10.
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL) {
            outRect.top = space;
        } else {
            outRect.left = space;
        }
    }
}
