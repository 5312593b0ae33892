// Stand-in for com.yarolegovich.slidingrootnav.SlidingRootNavBuilder (sliding-root-nav library, not served).
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the options, then inject() puts the menu layout behind the activity's content.
 */
public class SlidingRootNavBuilder {
    private static final String EXTRA_IS_OPENED = "com.yarolegovich.slidingrootnav.IS_OPENED";
    private static final int DRAG_DISTANCE_DP = 180;

    private final Activity activity;
    private Toolbar toolbar;
    private boolean isMenuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private float rootViewScale = 1f;
    private Bundle savedState;
    private int menuLayoutRes;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.isMenuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        this.rootViewScale = scale;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNavBuilder addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        View rootView = contentView.getChildAt(0);
        contentView.removeView(rootView);
        View menuView = LayoutInflater.from(activity).inflate(menuLayoutRes, contentView, false);
        int dragDistance = Math.round(DRAG_DISTANCE_DP * activity.getResources().getDisplayMetrics().density);
        final SlidingRootNav nav = new SlidingRootNav(activity, menuView, rootView, rootViewScale, dragDistance,
                contentClickableWhenMenuOpened, dragStateListeners);
        contentView.addView(nav);

        if (toolbar != null) {
            nav.toggleIcon = new DrawerArrowDrawable(activity);
            toolbar.setNavigationIcon(nav.toggleIcon);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nav.toggleMenu();
                }
            });
        }
        nav.setMenuOpened(savedState != null ? savedState.getBoolean(EXTRA_IS_OPENED, isMenuOpened) : isMenuOpened);

        // The open state goes into the activity's saved state, for withSavedState after recreation.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                if (a == activity) outState.putBoolean(EXTRA_IS_OPENED, nav.isMenuOpened);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }
        });
        return nav;
    }
}
