/*
 * Starts hidden and is shown or hidden only through showHideView. While visible, a tap sends a
 * local broadcast with the action NOTIFY_LEFT_MENU_CLOSED. The view never closes the menu itself,
 * so it depends on a receiver registered with LocalBroadcastManager.
 */
package com.welvebex.cameratranslate.modules.overlayview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvebex.cameratranslate.common.ExtraConstants;

/**
 * Covers the content while the left menu is open. A tap on it asks MainActivity to close the menu.
 */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
        initializeView();
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    /**
     * Every constructor calls this, so an overlay created from code or from XML starts GONE with
     * the same tap handler.
     */
    private void initializeView() {
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ExtraConstants.NOTIFY_LEFT_MENU_CLOSED));
            }
        });
    }

    public void showHideView(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        setVisibility(isShow ? VISIBLE : GONE);
    }
}
