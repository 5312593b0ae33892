/*
 * Shows a second upgrade offer with only the trial subscription and a link to continue with the
 * limited version, and grants premium status on a verified purchase. Opening it sets the cancel
 * flag in PrefManager. That flag makes PurchaseFirstActivity show its close button at once and
 * send back or close to MainActivity. Billing setup, the ANDROID_ID payload and the result path
 * through onActivityResult, mHelper and mPurchaseFinishedListener work as on the first screen.
 * Leaving by back or by the limited link reopens PurchaseFirstActivity and finishes this one.
 */
package com.welvebex.cameratranslate.screens.purchase;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andexert.library.RippleView;
import com.android.vending.billing.IInAppBillingService;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.main.ui.MainActivity;
import com.welvebex.cameratranslate.utils.Utils;
import com.welvebex.cameratranslate.utils.FirebaseUtil;
import com.welvebex.cameratranslate.utils.PrefManager;
import com.welvebex.cameratranslate.utils.purchase.IabHelper;
import com.welvebex.cameratranslate.utils.purchase.Purchase;

public class PurchaseSecondActivity extends AppCompatActivity {

    private String packagePurchase = "free_trial_3days";
    private IabHelper mHelper;
    private boolean isIabHelperSetup = false;
    private String payload = "";

    @BindView(R.id.btnTrial3Days) RippleView btnTrial3Days;
    @BindView(R.id.btnContinueLimited) RippleView btnContinueLimited;
    @BindView(R.id.txtContinueLimited) TextView txtContinueLimited;

    private IInAppBillingService mService;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_second);
        ButterKnife.bind(this);
        prefManager = new PrefManager(this);
        // Reaching this screen is enough to count as having cancelled once; the flag is stored
        // before the user does anything.
        prefManager.setHasClickCancelPurchase(true);

        // The span runs from 0 to the full length, 29 characters here, so the whole link text is
        // underlined.
        SpannableString content = new SpannableString("continue with limited version");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txtContinueLimited.setText(content);

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The billing service intent names its package explicitly, as bindService requires for
        // service intents on Android 5.0 and later.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);

        // Setup runs asynchronously; isIabHelperSetup is written here and read nowhere else in
        // this class.
        mHelper.startSetup(result -> {
            if (result.isSuccess()) {
                isIabHelperSetup = true;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("In-app Billing setup failed: ").append(result);
            isIabHelperSetup = false;
        });

        // The same ANDROID_ID lookup is repeated in verifyDeviceBuyPayload, so a purchase made
        // from this device matches there.
        payload = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while connected; mService is null before onServiceConnected or after a
        // disconnect.
        if(mService != null) unbindService(mServiceConn);
    }

    @Override
    public void onBackPressed() {
        // Back never just pops this screen: a new PurchaseFirstActivity starts, and because of the
        // flag set in onCreate it shows its close button at once.
        startActivity(new Intent(PurchaseSecondActivity.this, PurchaseFirstActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onActivityResult(").append(requestCode).append(",");
        stringBuilder.append(resultCode).append(",").append(data);
        // Results for the purchase request code 10001 are consumed by mHelper, which calls
        // mPurchaseFinishedListener; others go to the superclass, and nothing is forwarded if
        // mHelper is null.
        IabHelper iabHelper = mHelper;
        if(iabHelper != null) {
            if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @OnClick(R.id.btnContinueLimited)
    public void btnContinueLimitedClicked() {
        // Runs when the ripple animation ends and takes the same route as back.
        btnContinueLimited.setOnRippleCompleteListener(rippleView -> {
            startActivity(new Intent(PurchaseSecondActivity.this, PurchaseFirstActivity.class));
            finish();
        });
    }

    @OnClick(R.id.btnTrial3Days)
    public void btnTrial3DaysClicked() {
        btnTrial3Days.setOnRippleCompleteListener(rippleView -> {
            try {
                FirebaseUtil.logEvent("btnTrial3Days");
                // A launch exception is printed and the screen stays open; otherwise the result
                // comes back through onActivityResult.
                packagePurchase = "free_trial_3days";
                mHelper.launchSubscriptionPurchaseFlow(PurchaseSecondActivity.this, packagePurchase, 10001, mPurchaseFinishedListener, payload);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Fails on a billing error, then on a payload that differs from ANDROID_ID. On success it
     * accepts both SKUs, although this screen only launches the trial.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = (result, purchase) -> {
        if (result.isFailure()) {
            Toast.makeText(getApplicationContext(), "Purchase error. Please try again later!", Toast.LENGTH_LONG).show();
        } else if (!verifyDeviceBuyPayload(purchase)) {
            Toast.makeText(getApplicationContext(), "Error purchasing. Authenticity verification failed!", Toast.LENGTH_LONG).show();
        } else {
            try {
                if(purchase.getSku().equals("free_trial_3days") || purchase.getSku().equals("buy_now")) {
                    Toast.makeText(getApplicationContext(), "Upgrade Premium Version successfully!", Toast.LENGTH_LONG).show();
                    // VIP is set in memory and in preferences before startMainActivity, so that
                    // method goes to MainActivity.
                    AppPromotionApplication.setVipAccount(true);
                    AppPromotionApplication.getPrefManager().setVipAccount(true);
                    startMainActivity();
                    FirebaseUtil.logEvent(packagePurchase);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * A non-VIP user with internet returns to PurchaseFirstActivity and without internet goes to
     * MainActivity; this activity finishes in every case.
     */
    private void startMainActivity() {
        if(AppPromotionApplication.isVipAccount()) {
            startActivity(new Intent(PurchaseSecondActivity.this, MainActivity.class));
        } else {
            if(Utils.isInternetConnected(PurchaseSecondActivity.this)) {
                startActivity(new Intent(PurchaseSecondActivity.this, PurchaseFirstActivity.class));
            } else {
                startActivity(new Intent(PurchaseSecondActivity.this, MainActivity.class));
            }
        }
        finish();
    }

    /**
     * Returns true only when the purchase's stored payload equals the device's current ANDROID_ID.
     */
    boolean verifyDeviceBuyPayload(Purchase p) {
        String pl = p.getDeveloperPayload();
        String payload = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (pl.equals(payload)) {
            return true;
        } else {
            return false;
        }
    }
}
