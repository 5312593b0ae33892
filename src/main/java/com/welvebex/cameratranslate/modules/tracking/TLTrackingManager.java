/*
 * Sends usage events to Firebase Analytics. Some are logged on every call, and some only once,
 * guarded by a preference flag that is set after a successful log. Screen tracking uses the
 * activity's or fragment's simple class name. trackUserFirst3Actions stores up to three distinct
 * actions in preferences, and trackUserActionFlow later logs those slots once. Each logEvent call
 * carries the device ID given at construction.
 */
package com.welvebex.cameratranslate.modules.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.util.PrefsUtils;
import com.welvebex.cameratranslate.common.ExtraConstants;

public class TLTrackingManager {

    private FirebaseAnalytics mFirebaseAnalytics;
    private String mDeviceID;
    /**
     * Set when this manager is created. trackUserAction reports milliseconds since then, so an
     * action 90 seconds later gives 90000.
     */
    private long mFirstOpenTime = System.currentTimeMillis();

    // Translate Text
    public static String ACTION_TRANSLATE_TEXT = "action_translate_text";
    // Conversation
    public static String ACTION_CONVERTSATION = "action_conversation";
    // Image Translate
    public static String ACTION_IMAGE_TRANSLATE = "action_image_translate";

    public TLTrackingManager(Context context, String deviceID) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mDeviceID = deviceID;
    }

    /**
     * The fragment's simple class name is used both as the screen name and as the class override,
     * while the screen is reported against the given activity.
     */
    public void trackScreen(Activity activity, Fragment fragment) {
        mFirebaseAnalytics.setCurrentScreen(activity,
                fragment.getClass().getSimpleName(),  //screen name
                fragment.getClass().getSimpleName()); //class override
    }

    public void trackScreen(Activity activity) {
        mFirebaseAnalytics.setCurrentScreen(activity,
                activity.getClass().getSimpleName(),  //screen name
                activity.getClass().getSimpleName()); //class override
    }

    public void trackLanguage(String originalLanguageCode, String desLanguageCode) {

        // Any exception here is swallowed, so a failure drops the event quietly and leaves the
        // flag unset, and the next call tries again.
        try {
            boolean isTrack = PrefsUtils.getBoolean(ExtraConstants.IS_TRACK_LANG, false);
            if (!isTrack) {

                Bundle params = new Bundle();
                params.putString("original_lang", originalLanguageCode);
                params.putString("des_lang", desLanguageCode);
                params.putString("device_id", mDeviceID);

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppPromotionApplication.application.getApplicationContext());
                firebaseAnalytics.logEvent("first_language_setting", params);

                PrefsUtils.putBoolean(ExtraConstants.IS_TRACK_LANG, true);

            }
        } catch (Exception ex) {

        }

    }

    /**
     * No flag here: every call logs a new event with the current time and the elapsed time.
     */
    public void trackUserAction(String action) {

        try {

//            Track User Action
            Bundle params = new Bundle();
            params.putString("action_type", action);
            params.putString("device_id", mDeviceID);
            params.putLong("date", System.currentTimeMillis());
//            Time ở đây là lúc việc bắt đầu task diễn ra cách lúc mở app bao lâu ?
            params.putLong("do_action_at_time", System.currentTimeMillis() - mFirstOpenTime);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppPromotionApplication.application.getApplicationContext());
            firebaseAnalytics.logEvent("user_action_first_open", params);

        } catch (Exception ex) {

        }

    }

    /**
     * Logs if any slot is non-empty, sending empty strings for the unfilled ones. After one log
     * the flag makes every later call return early, even if more slots fill in afterwards. So
     * calling it before all three actions are stored sends a partial flow. The preference reads
     * sit outside the try.
     */
    public void trackUserActionFlow() {
        String FIRST_ACTION = PrefsUtils.getString(ExtraConstants.FIRST_ACTION, "");
        String SECOND_ACTION = PrefsUtils.getString(ExtraConstants.SECOND_ACTION, "");
        String THIRD_ACTION = PrefsUtils.getString(ExtraConstants.THIRD_ACTION, "");

        try {

            boolean isTrack = PrefsUtils.getBoolean(ExtraConstants.IS_TRACK_3ACTIONS, false);
            if (isTrack) return;

            if (FIRST_ACTION.length() > 0 || SECOND_ACTION.length() > 0 || THIRD_ACTION.length() > 0) {

                Bundle params = new Bundle();
                params.putString("action_type1", FIRST_ACTION);
                params.putString("action_type2", SECOND_ACTION);
                params.putString("action_type3", THIRD_ACTION);
                params.putString("device_id", mDeviceID);

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(AppPromotionApplication.application.getApplicationContext());
                firebaseAnalytics.logEvent("user_action_flow", params);

                PrefsUtils.putBoolean(ExtraConstants.IS_TRACK_3ACTIONS, true);

            }

        } catch (Exception ex) {

        }

    }

    /**
     * Fills the first empty slot, and a slot holding only whitespace counts as empty. An action
     * equal to an earlier slot, ignoring case, is skipped. For example, calls with "a", "A", "b",
     * "c" and "d" store a, skip A, store b and c, and ignore d once all three slots are full.
     */
    public void trackUserFirst3Actions(String action) {

        String FIRST_ACTION = PrefsUtils.getString(ExtraConstants.FIRST_ACTION, "");
        String SECOND_ACTION = PrefsUtils.getString(ExtraConstants.SECOND_ACTION, "");
        String THIRD_ACTION = PrefsUtils.getString(ExtraConstants.THIRD_ACTION, "");

        if (FIRST_ACTION.trim().length() == 0) {
            PrefsUtils.putString(ExtraConstants.FIRST_ACTION, action);
        } else if (SECOND_ACTION.trim().length() == 0 && action.compareToIgnoreCase(FIRST_ACTION) != 0) {
            PrefsUtils.putString(ExtraConstants.SECOND_ACTION, action);
        } else if (THIRD_ACTION.trim().length() == 0 && action.compareToIgnoreCase(FIRST_ACTION) != 0 &&
                action.compareToIgnoreCase(SECOND_ACTION) != 0) {
            PrefsUtils.putString(ExtraConstants.THIRD_ACTION, action);
        }

    }
}
