package com.welvebex.cameratranslate.modules.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welvebex.cameratranslate.R;

/**
 * The keyboard height provider, this provider will just calculate the keyboard
 * height every time when the layout of its popup view changes, due to orientation
 * change, keyboard show and hide, etc. Every time when this provider has
 * re-calculated the keyboard height, it will notify its observer.
 */
public class KeyboardHeightProvider extends PopupWindow {

    /**
     * The keyboard height observer
     */
    private KeyboardHeightObserver observer;
    /**
     * Left public so callers can reach the hidden measuring view. Its layout changes drive every
     * recalculation.
     */
    public View popupView;

    /**
     * The last calculated height of the keyboard
     */
    private int lastKeyboardHeight = -1;

    /**
     * The view that is used to show the popup window
     */
    private View parentView;

    private Context mContext;

    /**
     * Construct a new KeyboardHeightProvider
     *
     * @param context The context
     */
    @SuppressLint("WrongConstant")
    public KeyboardHeightProvider(Context context, View parentView) {

        this.mContext = context;
        this.parentView = parentView;

        popupView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_popup_keyboard, null, false);
        setContentView(popupView);

        // ADJUST_RESIZE makes the popup shrink when the keyboard opens, and that is what moves the
        // visible frame's bottom.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Lets the popup coexist with the input method instead of covering it.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // zero width, full height: the popup resizes with the keyboard without being visible
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // When the layout of popup view changed, recalculate the keyboard height.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Guards against a layout pass arriving after popupView has been cleared.
                if (popupView == null)
                    return;
                handleOnGlobalLayout();
            }
        });
    }


    /**
     * Start HeightProvider. The popup window is only shown when the parent
     * view is attached to a window.
     */
    public void start() {

        // There is no window token before the parent view is attached, and showing then would
        // fail. In that case nothing is shown and nothing retries, so call start again later.
        if (!isShowing() && parentView.getWindowToken() != null) {
            // Fully transparent background, so the zero-width popup stays invisible.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Close the keyboard height provider
     */
    public void close() {

        // Cleared before dismiss, so any layout pass during dismissal notifies nobody.
        this.observer = null;
        dismiss();

    }

    /**
     * Set the keyboard height observer to this provider. The observer will be
     * notified when the keyboard height has changed. For example when the
     * keyboard is opened or closed.
     *
     * @param observer The observer to be added to this provider.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {

        this.observer = observer;

    }


    /**
     * @return The screen orientation
     */
    private int getScreenOrientation() {

        return mContext.getResources().getConfiguration().orientation;

    }

    /**
     * Calculates the keyboard height from the visible frame of the popup view
     * and notifies the observer when it differs from the last value.
     */
    public void handleOnGlobalLayout() {
        Rect r = new Rect();


        DisplayMetrics display = mContext.getResources().getDisplayMetrics();

        Point screenSize = new Point(display.widthPixels, display.heightPixels);


        popupView.getWindowVisibleDisplayFrame(r);


        int orientation = getScreenOrientation();
        // Example: a screen height of 2000 px with a visible bottom at 1200 gives 800. With the
        // keyboard closed the value is usually near 0.
        int keyboardHeight = screenSize.y - r.bottom;

        // lastKeyboardHeight starts at -1, so the first layout always notifies, even for 0.
        if (keyboardHeight != lastKeyboardHeight) {

            notifyKeyboardHeightChanged(keyboardHeight, orientation);

        }

        lastKeyboardHeight = keyboardHeight;

    }

    /**
     * <p>
     * Notify observer that keyboard height has changed.
     * </p>
     *
     * @param height      The height of keyboard in pixel
     * @param orientation The orientation either: Configuration.ORIENTATION_PORTRAIT
     *                    or Configuration.ORIENTATION_LANDSCAPE
     */
    private void notifyKeyboardHeightChanged(int height, int orientation) {

        if (observer != null) {

            observer.onKeyboardHeightChanged(height, orientation);

        }

    }


}
