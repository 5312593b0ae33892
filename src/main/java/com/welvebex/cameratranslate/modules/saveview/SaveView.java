/*
 * Inflates its layout into itself and starts hidden. showWithStyle sets the message for the given
 * style, shows the banner and schedules mHideRunnable to hide it. Callers attach their own click
 * listener to the view returned by getButtonSeeAll.
 */
package com.welvebex.cameratranslate.modules.saveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvebex.cameratranslate.R;

/**
 * Banner telling that an item was saved, with a "See all" button. It hides itself after a moment.
 */
public class SaveView extends LinearLayout {

    public static final int STYLE_SAVED = 1;
    /**
     * 3000 ms, counted from the latest showWithStyle call.
     */
    private static final long SHOW_DURATION = 3000;

    private TextView tvMessage;
    private TextView btnSeeAll;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public SaveView(Context context) {
        super(context);
        initializeView(context);
    }

    public SaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public SaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.save_view_background);
        // The layout's views become children of this LinearLayout, so the lookups below find them
        // in it.
        inflate(context, R.layout.layout_save_view, this);
        tvMessage = findViewById(R.id.tvSaveMessage);
        btnSeeAll = findViewById(R.id.btnSeeAll);
        setVisibility(GONE);
    }

    public void showWithStyle(int style) {
        // Any other style leaves the message text as it was.
        if (style == STYLE_SAVED) {
            tvMessage.setText(R.string.save_view_saved);
        }
        setVisibility(VISIBLE);
        // Removing the pending hide first restarts the timer. Two calls one second apart keep the
        // banner up until three seconds after the second call, not the first.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, SHOW_DURATION);
    }

    public View getButtonSeeAll() {
        return btnSeeAll;
    }
}
