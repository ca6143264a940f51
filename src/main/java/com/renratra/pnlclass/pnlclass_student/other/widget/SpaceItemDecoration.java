/*
 * Adds a fixed gap, in pixels, below every RecyclerView item.
 */
package com.renratra.pnlclass.pnlclass_student.other.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间距(像素)
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge gets the gap, so the gap also appears after the last item and never
        // above the first.
        outRect.bottom = space;
    }
}
