/*
 * Forwards every Couchbase Lite database change as an app-local broadcast with action
 * NOTIFY_DATABASE_DID_CHANGE. The intent carries no details about which documents changed, so
 * receivers must reload what they show. DBManager.initialize registers one instance.
 */
package com.welvebex.cameratranslate.database;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.couchbase.lite.DatabaseChange;
import com.couchbase.lite.DatabaseChangeListener;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.common.ExtraConstants;

public class ATDatabaseChangeListener implements DatabaseChangeListener {

    @Override
    public void changed(DatabaseChange change) {
        Context context = AppPromotionApplication.application.getApplicationContext();
        Intent intent = new Intent(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
