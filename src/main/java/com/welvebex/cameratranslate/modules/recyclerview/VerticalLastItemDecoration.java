package com.welvebex.cameratranslate.modules.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a space (in px) below the last row of a list or grid, so a floating button does not
 * cover it.
 */
public class VerticalLastItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public VerticalLastItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        if (position != RecyclerView.NO_POSITION && position >= lastRowStart) {
            outRect.bottom = mSpace;
        }
    }
}
