/*
 * Covers the app's entry flow under Robolectric: SplashActivity's 4 s timer routing to intro,
 * purchase or main, the intro and the two purchase screens, the daily reset of the free
 * translation count, and purchases being refused when their signature does not verify. Screens are
 * opened one at a time, and each step reads the next started intent from the shadow application to
 * assert where the previous step led. Time moves forward with idleFor on the main looper. tearDown
 * clears the static VIP flag so one test's VIP state does not carry into the next.
 */
package com.welvebex.cameratranslate.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.IInAppBillingService;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.SplashActivity;
import com.welvebex.cameratranslate.screens.intro.ui.IntroActivity;
import com.welvebex.cameratranslate.screens.purchase.PurchaseFirstActivity;
import com.welvebex.cameratranslate.screens.purchase.PurchaseSecondActivity;
import com.welvebex.cameratranslate.util.PrefsUtils;
import com.welvebex.cameratranslate.utils.PrefManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    /**
     * The main screen's class name kept as a string, compared against started intents without
     * referring to the class.
     */
    private static final String MAIN = "com.welvebex.cameratranslate.screens.main.ui.MainActivity";
    /**
     * The toast text that every failed purchase path in these tests shows.
     */
    private static final String PURCHASE_ERROR = "Purchase error. Please try again later!";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppPromotionApplication.setVipAccount(false);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Launches the splash, lets its 4 s timer run out and returns what it started. */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After the 4 s splash delay the splash must be finishing, having started its next screen.
        idle(4);
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finger tap (down, up), then the frames of the ripple (Robolectric draws none by itself). */
    private static void tap(View v) {
        // Both events share one down time, and the up comes 50 ms later at the same point, which
        // the view handles as a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // 100 frames of 10 ms, one second in all, each drawn into an offscreen bitmap the view's
        // size, so the ripple advances and whatever waits for it runs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            v.draw(canvas);
        }
    }

    @Test
    public void firstLaunchShowsIntroWhoseStartLeadsToPurchaseAndEndsFirstLaunch() {
        Intent intent = launch();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        IntroActivity intro = open(IntroActivity.class, intent);
        ViewPager pager = intro.findViewById(R.id.view_pager_intro);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the last of the three intro pages, where the start button is
        // tapped.
        pager.setCurrentItem(2, false);
        idle(1);
        intro.findViewById(R.id.btnStart).performClick();
        next(PurchaseFirstActivity.class);
        assertTrue(intro.isFinishing());
        // Pressing start clears the first-launch flag.
        assertFalse(new PrefManager(app).getIsFirstTimeLaunch());

        // a later launch of the unpaid user lands on the purchase screen
        assertEquals(PurchaseFirstActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void freeUseCountsOutliveALaunchOnTheSameDayAndResetOnAnotherDay() {
        // Clears the first-launch flag so the launches skip the intro.
        new PrefManager(app).setIsFirstTimeLaunch(false);
        launch();
        // A count set after one launch is kept by a second launch whose day check matches.
        AppPromotionApplication.prefManager.setCountTranslate(1);
        launch();
        assertEquals(1, AppPromotionApplication.prefManager.getCountTranslate());
        // Overwriting LAST_CHECK_DAY with a different value makes the next launch reset the count
        // to 0.
        PrefsUtils.putInt(SplashActivity.LAST_CHECK_DAY, 20000101);
        launch();
        assertEquals(0, AppPromotionApplication.prefManager.getCountTranslate());
    }

    @Test
    public void vipGoesFromSplashStraightToMain() {
        new PrefManager(app).setIsFirstTimeLaunch(false);
        // The VIP flag alone sends the splash straight to main; tearDown resets it afterwards.
        AppPromotionApplication.setVipAccount(true);
        assertEquals(MAIN, launch().getComponent().getClassName());
    }

    @Test
    public void closeAfterSixSecondsThenContinueLimitedThenCloseReachesMain() {
        PurchaseFirstActivity first = open(PurchaseFirstActivity.class, null);
        View close = first.findViewById(R.id.btnClose);
        // Close is hidden at first and shows once 6 s have passed.
        assertEquals(View.GONE, close.getVisibility());
        idle(6);
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(close);
        Intent intent = next(PurchaseSecondActivity.class);
        // The first screen stays open under the second.
        assertFalse(first.isFinishing());

        PurchaseSecondActivity second = open(PurchaseSecondActivity.class, intent);
        TextView limited = second.findViewById(R.id.txtContinueLimited);
        assertEquals("continue with limited version", limited.getText().toString());
        // Continuing limited finishes the second screen and opens a new first screen, where close
        // is visible at once.
        tap(second.findViewById(R.id.btnContinueLimited));
        intent = next(PurchaseFirstActivity.class);
        assertTrue(second.isFinishing());

        PurchaseFirstActivity again = open(PurchaseFirstActivity.class, intent);
        close = again.findViewById(R.id.btnClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(close);
        assertEquals(MAIN, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void payNowAndTrialEndInPurchaseError() {
        PurchaseFirstActivity first = open(PurchaseFirstActivity.class, null);
        tap(first.findViewById(R.id.btnPayNow));
        // With no billing service set up in this test, both Pay now and the 3-day trial end in the
        // purchase error toast.
        assertEquals(PURCHASE_ERROR, ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion sees only the toast from the next tap.
        ShadowToast.reset();
        tap(first.findViewById(R.id.btnTrial3Days));
        assertEquals(PURCHASE_ERROR, ShadowToast.getTextOfLatestToast());

        PurchaseSecondActivity second = open(PurchaseSecondActivity.class, null);
        ShadowToast.reset();
        tap(second.findViewById(R.id.btnTrial3Days));
        assertEquals(PURCHASE_ERROR, ShadowToast.getTextOfLatestToast());
        assertFalse(AppPromotionApplication.isVipAccount);
        assertFalse(first.isFinishing());
    }

    /** A billing service that claims a buy_now subscription, signed with no key the app knows. */
    private class ForgedBilling extends IInAppBillingService.Stub {
        /**
         * The purchase data carries this device's ANDROID_ID as its developer payload, so only the
         * signature check is left to reject it.
         */
        final String data = "{\"orderId\":\"GPA.3300-1\",\"productId\":\"buy_now\",\"developerPayload\":\""
                + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + "\"}";
        /**
         * volatile, so the polling test thread sees the write from whichever thread calls
         * getPurchases.
         */
        volatile boolean queried;

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 reports billing as supported.
            return 0;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle b = new Bundle();
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(data)));
            // A signature string that does not verify against the app's key.
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("Zm9yZ2Vk")));
            queried = true;
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle b = new Bundle();
            // Any PendingIntent serves here, because the test delivers the purchase result itself
            // through callOnActivityResult.
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, new Intent(app, SplashActivity.class),
                    PendingIntent.FLAG_IMMUTABLE));
            return b;
        }
    }

    @Test
    public void purchasesWhoseSignatureDoesNotVerifyCountForNothing() throws Exception {
        ForgedBilling billing = new ForgedBilling();
        // Registers a service for the billing bind action in com.android.vending and routes that
        // bind to ForgedBilling, so the app's bind reaches this stub.
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.Service");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, billing);
        new PrefManager(app).setIsFirstTimeLaunch(false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls up to 100 times, 20 ms apart, for the app to query purchases.
        for (int i = 0; i < 100 && !billing.queried; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(billing.queried);
        // Extra time for the purchase check to finish before the splash timer runs out.
        Thread.sleep(200);
        idle(4);
        // The forged purchase does not make the user VIP, so the splash leads to the purchase
        // screen.
        assertFalse(AppPromotionApplication.isVipAccount);
        next(PurchaseFirstActivity.class);

        PurchaseFirstActivity first = open(PurchaseFirstActivity.class, null);
        tap(first.findViewById(R.id.btnPayNow));
        // The result a billing flow would return for the forged purchase: code 0 with the same
        // data and signature.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", billing.data).putExtra("INAPP_DATA_SIGNATURE", "Zm9yZ2Vk");
        // Even with the signed result delivered by hand, the app shows the error toast, grants no
        // VIP and keeps the screen open.
        shadowOf(first).callOnActivityResult(10001, Activity.RESULT_OK, result);
        assertEquals(PURCHASE_ERROR, ShadowToast.getTextOfLatestToast());
        assertFalse(AppPromotionApplication.isVipAccount);
        assertFalse(first.isFinishing());
    }
}
