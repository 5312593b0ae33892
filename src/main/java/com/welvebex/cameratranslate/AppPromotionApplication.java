/*
 * Runs once per process at startup. It stores itself and a PrefManager in static fields, then
 * builds the database, tracking and speech services in that order. The VIP flag lives only in
 * memory, so it starts false in each process until setVipAccount is called.
 */
package com.welvebex.cameratranslate;

import android.app.Application;
import android.provider.Settings;

import com.welvebex.cameratranslate.database.DBManager;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.modules.tracking.TLTrackingManager;
import com.welvebex.cameratranslate.util.PrefsUtils;
import com.welvebex.cameratranslate.utils.PrefManager;

/**
 * The application: sets up the preferences, the database, tracking and speech before any screen,
 * and holds the VIP flag the screens read.
 */
public class AppPromotionApplication extends Application {

    public static AppPromotionApplication application;
    public static PrefManager prefManager;
    public static boolean isVipAccount;

    public DBManager dbManager;
    public TLTrackingManager trackingManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the services are built; BaseActivity reaches trackingManager through this
        // static field.
        application = this;
        PrefsUtils.initPrefsIfNeed(this);
        prefManager = new PrefManager(this);
        dbManager = new DBManager();
        dbManager.initialize(this);
        // The ANDROID_ID from the secure settings is handed to tracking as the device identifier.
        trackingManager = new TLTrackingManager(this,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        TSTextToSpeech.getInstance().configWithApplication(this);
    }

    public static PrefManager getPrefManager() {
        return prefManager;
    }

    public static boolean isVipAccount() {
        return isVipAccount;
    }

    public static void setVipAccount(boolean vip) {
        isVipAccount = vip;
    }
}
