/*
 * Spaces a GridLayoutManager's items evenly. Each column gives up the same total width to gaps,
 * and every row after the first gets a gap above it. Any other layout manager is treated as a
 * single column.
 */
package com.soltazo.android.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Equal gaps of {@code spaceDp} dp between the columns and rows of a grid. */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int spaceDp;

    public SpaceItemDecoration2(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // spaceDp is converted to pixels with the screen density and truncated: 8 dp at density
        // 2.75 gives 22 px.
        int space = (int) (spaceDp * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // The column is derived from the adapter position, so each item is taken to occupy one
        // span.
        int column = position % spanCount;
        // Splitting the gap this way makes every item lose space*(spanCount-1)/spanCount in width.
        // With space 30 and 3 columns, column 0 gets left/right 0/20, column 1 gets 10/10 and
        // column 2 gets 20/0, so each inner gap is 20+10 = 30.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The first spanCount positions form the top row and get no gap above them.
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
