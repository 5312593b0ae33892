// Stand-in for com.yarolegovich.slidingrootnav.SlidingRootNav (sliding-root-nav library, not served):
// the layout SlidingRootNavBuilder.inject() puts in place of the activity's content, with the menu behind it.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.List;

/**
 * Opening moves the content aside by dragDistance and scales it down to rootScale, showing the
 * menu behind it; closing brings it back. Each move tells the drag-state listeners.
 */
public class SlidingRootNav extends FrameLayout {
    private static final long DURATION = 200;

    private final View menuView;
    private final View rootView;
    private final float rootScale;
    private final int dragDistance;
    private final boolean contentClickableWhenMenuOpened;
    private final List<DragStateListener> dragStateListeners;
    DrawerArrowDrawable toggleIcon;
    boolean isMenuOpened;
    private float progress;
    private ValueAnimator animator;

    SlidingRootNav(Context context, View menuView, View rootView, float rootScale, int dragDistance,
                   boolean contentClickableWhenMenuOpened, List<DragStateListener> dragStateListeners) {
        super(context);
        this.menuView = menuView;
        this.rootView = rootView;
        this.rootScale = rootScale;
        this.dragDistance = dragDistance;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        this.dragStateListeners = dragStateListeners;
        addView(menuView);
        addView(rootView);
        applyProgress(0f);
    }

    public void openMenu() {
        changeMenuState(true);
    }

    public void closeMenu() {
        changeMenuState(false);
    }

    void toggleMenu() {
        changeMenuState(!isMenuOpened);
    }

    /** Puts the content at rest in the given state at once, without telling the listeners. */
    void setMenuOpened(boolean opened) {
        isMenuOpened = opened;
        applyProgress(opened ? 1f : 0f);
    }

    private void changeMenuState(final boolean open) {
        if (open == isMenuOpened) return;
        isMenuOpened = open;
        if (animator != null) animator.cancel();
        for (DragStateListener listener : dragStateListeners) listener.onDragStart();
        animator = ValueAnimator.ofFloat(progress, open ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                for (DragStateListener listener : dragStateListeners) listener.onDragEnd(open);
            }
        });
        animator.start();
    }

    private void applyProgress(float p) {
        progress = p;
        float scale = 1f - (1f - rootScale) * p;
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
        rootView.setTranslationX(dragDistance * p);
        // Hidden while closed, so touches on empty parts of the content never reach the menu.
        menuView.setVisibility(p > 0f ? VISIBLE : INVISIBLE);
        if (toggleIcon != null) toggleIcon.setProgress(p);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Scaled towards the left edge, around the vertical middle.
        rootView.setPivotX(0f);
        rootView.setPivotY(rootView.getHeight() / 2f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A content that may not be clicked while the menu is open takes a tap as "close".
        return (isMenuOpened && !contentClickableWhenMenuOpened && ev.getX() >= rootView.getX())
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isMenuOpened && !contentClickableWhenMenuOpened) {
            if (ev.getAction() == MotionEvent.ACTION_UP) closeMenu();
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
