/*
 * A launch screen that resets daily usage counters on the first launch of a calendar day, starts a
 * billing check and routes onward after a four-second timer. The billing path binds the Play
 * billing service and queries owned items through IabHelper, and the result sets the
 * application-wide VIP flag. The timer's finish reads that flag to choose between the main and
 * purchase screens. The two run independently, so if the inventory query has not returned when the
 * timer ends, routing uses whatever VIP value the application already holds.
 */
package com.welvebex.cameratranslate.screens;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.android.vending.billing.IInAppBillingService;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.intro.ui.IntroActivity;
import com.welvebex.cameratranslate.screens.main.ui.MainActivity;
import com.welvebex.cameratranslate.screens.purchase.PurchaseFirstActivity;
import com.welvebex.cameratranslate.util.PrefsUtils;
import com.welvebex.cameratranslate.utils.PrefManager;
import com.welvebex.cameratranslate.utils.purchase.IabHelper;
import com.welvebex.cameratranslate.utils.purchase.IabResult;
import com.welvebex.cameratranslate.utils.purchase.Inventory;
import com.welvebex.cameratranslate.utils.purchase.Purchase;

import java.util.Date;

public class SplashActivity extends AppCompatActivity {

    /**
     * A local PrefManager for launch flags. The daily counters below go through the application's
     * shared PrefManager instead.
     */
    private PrefManager prefManager;

    private int countDown = 3;
    private CountDownTimer countDownTimer;

    /** The last day (yyyyMMdd) the splash checked, in the preferences so that it outlives the app. */
    public static final String LAST_CHECK_DAY = "LAST_CHECK_DAY";

    private IInAppBillingService mService;

    private IabHelper mHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // Declare PrefManager
        prefManager = new PrefManager(this);
        // Cleared on every launch, so a cancel recorded in an earlier session does not carry over.
        prefManager.setHasClickCancelPurchase(false);

        // isNewDay writes today before returning, so it must be called only once per launch. A
        // second call on the same day would return false.
        if (isNewDay()) {
            AppPromotionApplication.prefManager.setCount(0);

            // Trans-text
            AppPromotionApplication.prefManager.setCountTranslate(0);

            // Text and camera tabs
            AppPromotionApplication.prefManager.setCountClickTabText(0);
            AppPromotionApplication.prefManager.setCountClickTabCamera(0);

            // Conversation
            AppPromotionApplication.prefManager.setCountClickTabRecorder(0);
        }

        purchaseSetup();

        startTimer();
    }

    /**
     * Compares today as an eight-digit yyyyMMdd int with the stored one. The test is plain
     * inequality, so moving the clock backwards also counts as a new day. Only the first call on a
     * given day returns true.
     */
    public boolean isNewDay() {
        int now = Integer.parseInt(DateFormat.format("yyyyMMdd", new Date()).toString());
        int lastCheck = PrefsUtils.getInt(LAST_CHECK_DAY);
        PrefsUtils.putInt(LAST_CHECK_DAY, now);
        return now != lastCheck;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that is gone starts no next screen.
        countDownTimer.cancel();
    }

    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // onFinish runs once after 4000 ms. The route is decided then rather than in onCreate, so
        // it sees the VIP flag as updated by any inventory result that arrived in the meantime.
        countDownTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {
                countDown = countDown - 1;
            }

            public void onFinish() {

                // A first launch always goes to the intro, whatever the VIP flag says. Otherwise
                // VIP accounts go to the main screen and everyone else goes to the purchase
                // screen.
                if (prefManager.getIsFirstTimeLaunch()) {
                    startIntroActivity();
                } else {
                    if (AppPromotionApplication.isVipAccount) {
                        startMainActivity();
                    } else {
                        startPurchaseActivity();
                    }
                }

            }
        };

        countDownTimer.start();
    }

    /**
     * Each start method finishes the splash, so Back from the next screen does not return here.
     */
    private void startIntroActivity() {
        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
        finish();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void startPurchaseActivity() {
        Intent intent = new Intent(this, PurchaseFirstActivity.class);
        startActivity(intent);
        finish();
    }

    // Setup In App Purchase
    private void purchaseSetup() {

        // Since Android 5 a service intent must be explicit, so the Play Store package is set
        // before binding.
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // A null result, a failed setup or a released helper all end quietly. Only a
                // successful setup queries the inventory, and exceptions from that query are
                // swallowed.
                if (result == null) {
                    return;
                }

                try {
                    if (!result.isSuccess()) {
                        return;
                    }
                    if (mHelper == null) {
                        return;
                    }

                    mHelper.queryInventoryAsync(mGotInventoryListener);

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before purchaseSetup binds with it during
     * onCreate. It only keeps the binder interface in mService and clears it on disconnect.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Built as a field initializer, so it is ready before any setup callback passes it to
     * queryInventoryAsync.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            } else {

                Purchase mPurchase = inventory.getPurchase("free_trial_3days");
                Purchase mPurchase1 = inventory.getPurchase("buy_now");

                // VIP is reset before the check, so a successful query with neither item owned
                // turns off a flag left from before. A failed query returns earlier and leaves the
                // flag unchanged.
                AppPromotionApplication.setVipAccount(false);

                // VIP is granted only when either product is owned and its order ID contains this
                // fixed text. An owned purchase whose order ID lacks it is treated as not owned.
                if ((mPurchase != null && mPurchase.getOrderId().contains("GPA.33")) ||
                        (mPurchase1 != null && mPurchase1.getOrderId().contains("GPA.33"))) {

                    AppPromotionApplication.setVipAccount(true);

                }

            }
        }
    };

}
