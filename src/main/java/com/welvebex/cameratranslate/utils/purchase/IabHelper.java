/*
 * Binds to the Play Store billing service, checks that the device supports subscriptions, and
 * keeps the service only when it does. queryInventoryAsync and the purchase flow use mService,
 * which is set only after a successful setup. The purchase flow stores its request code and
 * listener, and the owning activity must pass its results to handleActivityResult. That method
 * reports once through the listener and then clears it. Inventory data and purchase data both go
 * through verifyPurchase, so only data signed for the given key becomes a Purchase.
 */
package com.welvebex.cameratranslate.utils.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Google Play billing service (In-app Billing v3) for subscriptions: setup, the owned
 * subscriptions, the purchase flow and its activity result. Purchase data counts only when its
 * signature verifies against the public key given to the constructor.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Response codes as the billing service returns them. The negative codes are ones this class
     * makes for its own failures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int IABHELPER_VERIFICATION_FAILED = -1;
    public static final int IABHELPER_BAD_RESPONSE = -2;
    public static final int IABHELPER_REMOTE_EXCEPTION = -3;

    /**
     * Bundle keys of the billing service's replies.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * A non-empty token in a getPurchases reply means more purchases follow, and it goes into the
     * next call.
     */
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    private boolean mDebugLog = false;
    /**
     * Set only when subscriptions are supported, and cleared on disconnect. Null means billing is
     * unavailable.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code and listener of the running purchase flow. A non-null listener marks that a
     * flow is in progress.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the binding does not hold an activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // If no app answers the bind intent, the listener is told synchronously and nothing is
        // bound.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Setup is reported from this callback, which runs on the main thread after
                // startSetup has returned.
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // isBillingSupported for subscriptions decides the outcome. Any code other
                    // than 0 drops the service, and a thrown call is reported as
                    // IABHELPER_REMOTE_EXCEPTION.
                    response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_SUBS);
                } catch (Exception e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    mService = null;
                }
                logDebug("Setup finished, response " + response);
                listener.onIabSetupFinished(new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Subscriptions not available."));
            }
        };
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // The listener runs on the main thread through this handler, while the blocking
        // getPurchases calls run on a new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            try {
                String continueToken = null;
                // Pages through the owned subscriptions until a reply has no continuation token. A
                // non-OK page stops the loop and replaces the result, but purchases already added
                // stay in the inventory.
                do {
                    Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(),
                            ITEM_TYPE_SUBS, continueToken);
                    int response = getResponseCode(owned);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory.");
                        break;
                    }
                    ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                    ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                    // A reply missing either list adds nothing for that page. Data and signature
                    // at the same index belong together.
                    for (int i = 0; dataList != null && signatureList != null && i < dataList.size(); i++) {
                        // A purchase whose signature fails is left out and only logged, and the
                        // overall result stays OK.
                        if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                            inventory.addPurchase(new Purchase(dataList.get(i)));
                        } else {
                            logDebug("Purchase signature verification FAILED");
                        }
                    }
                    continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
                } while (continueToken != null && !continueToken.isEmpty());
            } catch (Exception e) {
                // Any exception thrown in the loop turns the whole result into
                // IABHELPER_REMOTE_EXCEPTION.
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Error refreshing inventory: " + e);
            }
            final IabResult finalResult = result;
            handler.post(() -> listener.onQueryInventoryFinished(finalResult, inventory));
        }).start();
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        // Reported synchronously when setup has not succeeded.
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_SUBS, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored just before launching, so handleActivityResult only accepts the result with
            // this request code.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Clears the listener so a later result with the same code is ignored.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Failed to start the purchase flow: " + e), null);
        }
    }

    /**
     * Returns false when the result is not the one of the purchase flow started here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also returns false when no flow is running, so the caller can handle other request codes
        // itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // A missing RESPONSE_CODE counts as OK, and null data counts as a bad response.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            // A cancelled result is reported as USER_CANCELED whatever the response code. For
            // example, RESULT_CANCELED with response 0 still gives 1.
            listener.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_CANCELED
                    ? BILLING_RESPONSE_RESULT_USER_CANCELED : response, "Purchase not completed."), null);
            return true;
        }
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // The purchase is handed over only once its signature checks against the key.
        if (!verifyPurchase(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                    "Signature verification failed."), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                    new Purchase(purchaseData));
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
        }
        return true;
    }

    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            // The key is decoded on every call. Any failure, such as null purchase data, makes the
            // check return false instead of throwing.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the purchase data exactly as received, so
            // the string must not be changed before this check.
            sig.update(purchaseData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private int getResponseCode(Bundle b) {
        // A null bundle or a missing code counts as OK. A Number gives its int value and anything
        // else gives IABHELPER_BAD_RESPONSE, so an Integer 7 gives 7 and a String gives -2.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        return o instanceof Number ? ((Number) o).intValue() : IABHELPER_BAD_RESPONSE;
    }

    private void logDebug(String msg) {
        // Messages are written only after enableDebugLogging(true).
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
