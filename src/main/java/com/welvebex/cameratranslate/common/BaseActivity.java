package com.welvebex.cameratranslate.common;

import androidx.appcompat.app.AppCompatActivity;

import com.welvebex.cameratranslate.AppPromotionApplication;

/**
 * The activity the app's screens extend: each screen shown is reported to tracking.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AppPromotionApplication.application.trackingManager.trackScreen(this);
    }
}
