/*
 * An image view that measures itself with the width spec on both axes, so it lays out as a square
 * sized by the width it is given.
 */
package com.welvebex.cameratranslate.modules.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * For example, an exact width of 300px yields a 300x300 view, whatever height the parent
     * offers.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width spec to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
