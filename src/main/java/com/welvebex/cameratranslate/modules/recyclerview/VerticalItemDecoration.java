/*
 * Adds the gap as the top offset of every item except the one at adapter position 0, so space sits
 * only between items. Items at NO_POSITION (-1) get no offset.
 */
package com.welvebex.cameratranslate.modules.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a vertical space (in px) between the items of a list.
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public VerticalItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace;
        }
    }
}
