/*
 * Main screen that shows a text translation fragment under a sliding side menu, with menu entries
 * for the camera screen, purchase, sharing and the store page. Menu open/close state and soft
 * keyboard height are sent out as local broadcasts, and a local receiver takes back menu-close
 * requests and record-audio permission requests from other components. onCreate must build the
 * toolbar before the sliding menu, because the menu builder takes the toolbar, and the menu before
 * the first fragment, because showing a fragment closes the menu. The keyboard height provider
 * starts after layout is posted and is closed in onDestroy.
 */
package com.welvebex.cameratranslate.screens.main.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.MobileAds;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.common.ExtraConstants;
import com.welvebex.cameratranslate.modules.keyboard.KeyboardHeightObserver;
import com.welvebex.cameratranslate.modules.keyboard.KeyboardHeightProvider;
import com.welvebex.cameratranslate.modules.permissions.PermissionCallback;
import com.welvebex.cameratranslate.modules.permissions.PermissionHelper;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.camera.ui.FaceTrackerActivity;
import com.welvebex.cameratranslate.screens.purchase.PurchaseFirstActivity;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;
import com.yarolegovich.slidingrootnav.callback.DragStateListener;

public class MainActivity extends BaseActivity implements KeyboardHeightObserver
{
    /**
     * Only RECORD_AUDIO; both the permission check and the permission request use this same array.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Set only when a drag ends, through the DragStateListener; the toolbar click handler reads it
     * to decide whether to close the menu.
     */
    public boolean isLeftMenuOpened = false;
    public KeyboardHeightProvider mKeyboardHeightProvider;
    public SlidingRootNav mSlidingRootNav;
    private TextTranslateFragment mTextTranslateFragment;
    private TLToolbarView mToolbarView;
    private TextView tvInvitefriends;
    private TextView tvMore;
    private TextView tvRate;
    private TextView tvPremium;
    /**
     * Each action is checked on its own. A permission request must carry its callback as a
     * serializable extra under the key "permissioncallback". The receiver is registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mLeftMenuEventReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_LEFT_MENU_CLOSED) == 0 && MainActivity.this.mSlidingRootNav != null) {
                MainActivity.this.mSlidingRootNav.closeMenu();
            }
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_REQUEST_RECORD_PERMISSIONS) == 0) {
                MainActivity.this.requestPermission((PermissionCallback) intent.getSerializableExtra("permissioncallback"));
            }
        }
    };

    /**
     * Every permission result is handed to PermissionHelper unfiltered; the activity does not
     * inspect it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When the permission is already held, nothing is asked and the callback is not called from
     * here.
     */
    public void requestPermission(PermissionCallback permissionCallback) {
        if (!hasRecordPermission()) {
            PermissionHelper.askForPermission(this, PERMISSIONS, permissionCallback);
        }
    }

    /**
     * Static and based on the application context, so callers need no activity instance.
     */
    public static boolean hasRecordPermission() {
        return PermissionHelper.hasPermission(AppPromotionApplication.application, PERMISSIONS);
    }

    @SuppressLint("ResourceType")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        registerLeftMenuNotify();
        this.mKeyboardHeightProvider = new KeyboardHeightProvider(getBaseContext(), findViewById(android.R.id.content));
        this.mKeyboardHeightProvider.setKeyboardHeightObserver(this);
        setupToolbar();
        // Needs mToolbarView from setupToolbar, and must run before showFirstFragment, which calls
        // closeMenu on mSlidingRootNav.
        setupSlidingRootNav(bundle);
        updateToolbar();
        initializeFragments();
        showFirstFragment();
        // Posted to the root view so the provider starts after onCreate returns and the view
        // hierarchy is attached.
        findViewById(R.id.rootView).post(new Runnable() {
            public void run() {
                MainActivity.this.mKeyboardHeightProvider.start();
            }
        });
        // The share and store entries have the ids tvSetting and tvAboutUs.
        this.tvPremium = findViewById(R.id.tvPremium);
        this.tvInvitefriends = findViewById(R.id.tvSetting);
        this.tvRate = findViewById(R.id.tvAboutUs);
        this.tvMore = findViewById(R.id.tvMore);
        this.tvMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(MainActivity.this, FaceTrackerActivity.class));
            }
        });
        this.tvPremium.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // VIP users only get a toast; others open the purchase screen with the back button
                // allowed.
                if(AppPromotionApplication.isVipAccount){
                    Toast.makeText(MainActivity.this, "You are being Vip member!", Toast.LENGTH_SHORT).show();
                }else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, PurchaseFirstActivity.class).putExtra(PurchaseFirstActivity.ALLOW_ON_BACK_PRESSED, true));
                }
            }
        });
        this.tvInvitefriends.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Joins share_content, the app label and the store link with single spaces; if the
                // label lookup fails, the middle part is empty.
                intent.putExtra(Intent.EXTRA_TEXT, String.format("%s %s %s",
                        MainActivity.this.getApplicationContext().getResources().getString(R.string.share_content), MainActivity.this.getApplicationName(), "https://play.google.com/store/apps/details?id=com.welvebex.cameratranslate"));
                MainActivity.this.startActivity(Intent.createChooser(intent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        this.tvRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the store page after a 50 ms delay, and the activity finishes afterwards
                // in both the store-app and the browser branch.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welvebex.cameratranslate")));
                                } catch (ActivityNotFoundException e) {
                                    // Without a store app the store page opens in the browser.
                                    MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.welvebex.cameratranslate")));
                                }
                                MainActivity.this.finish();
                            }
                        });
                    }
                }, 50);
            }
        });

        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this);

    }


    /**
     * Back sends the whole task to the background instead of finishing, so this activity and its
     * fragment stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Reads the label through its string resource id; if the label is not a resource, or any
     * lookup fails, the exception is caught and "" is returned.
     */
    public String getApplicationName() {
        try {
            return getResources().getString(getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * The observer is cleared before close so that no late height callback reaches a destroyed
     * activity.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterLeftMenuNotify();
        this.mKeyboardHeightProvider.setKeyboardHeightObserver(null);
        this.mKeyboardHeightProvider.close();
    }

    // Hides the soft keyboard when a touch lands outside the focused text field
    @SuppressLint("WrongConstant")
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Acts only on ACTION_DOWN, so the keyboard is hidden at most once per gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                Rect rect = new Rect();
                currentFocus.getGlobalVisibleRect(rect);
                // The raw touch point is tested against the field's visible rectangle. For
                // example, with the field at (0,200)-(1080,320), a touch at y=500 clears focus and
                // hides the keyboard, while a touch at y=250 keeps it.
                if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                    currentFocus.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            } else {
                // When the focus is some other view, the keyboard is hidden on every touch-down.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!(inputMethodManager == null || currentFocus == null)) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Only the height is forwarded; orientation is dropped.
     */
    public void onKeyboardHeightChanged(int height, int orientation) {
        notifyKeyboardChange(height);
    }

    private void registerLeftMenuNotify() {
        // One filter covers both actions handled by mLeftMenuEventReceiver.
        IntentFilter intentFilter = new IntentFilter(ExtraConstants.NOTIFY_LEFT_MENU_CLOSED);
        intentFilter.addAction(ExtraConstants.NOTIFY_REQUEST_RECORD_PERMISSIONS);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mLeftMenuEventReceiver, intentFilter);
    }

    private void unregisterLeftMenuNotify() {
        if (this.mLeftMenuEventReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mLeftMenuEventReceiver);
        }
    }


    /**
     * The left menu button opens the sliding menu, and a tap on the toolbar closes it only while
     * isLeftMenuOpened is true.
     */
    private void setupToolbar() {
        this.mToolbarView = findViewById(R.id.toolbarView);
        // The back button is replaced by the menu button.
        this.mToolbarView.getBackView().setVisibility(View.GONE);
        this.mToolbarView.getLeftMenuView().setVisibility(View.VISIBLE);
        this.mToolbarView.getLeftMenuView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.mSlidingRootNav.openMenu();
            }
        });
        // INVISIBLE, so the premium view still takes up its space.
        this.mToolbarView.getPremiumView().setVisibility(View.INVISIBLE);
        this.mToolbarView.getTitleView().setText(getString(R.string.app_name));
        this.mToolbarView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MainActivity.this.isLeftMenuOpened) {
                    MainActivity.this.mSlidingRootNav.closeMenu();
                }
            }
        });
    }

    private void updateToolbar() {
        this.mToolbarView.setNavigationIcon(null);
    }

    private void initializeFragments() {
        if (this.mTextTranslateFragment == null) {
            this.mTextTranslateFragment = TextTranslateFragment.newInstance();
        }
    }

    private void showFirstFragment() {
        if (this.mTextTranslateFragment != null) {
            showFragment(this.mTextTranslateFragment);
        }
    }

    private void setupSlidingRootNav(Bundle bundle) {
        // The content scales to 0.6 on tablets and 0.7 otherwise and stays clickable while the
        // menu is open. Passing the saved bundle restores the open or closed state after
        // recreation.
        this.mSlidingRootNav = new SlidingRootNavBuilder(this).withToolbarMenuToggle(this.mToolbarView).withMenuOpened(false).withContentClickableWhenMenuOpened(true).withRootViewScale(getResources().getBoolean(R.bool.isTablet) ? 0.6f : 0.7f).withSavedState(bundle).withMenuLayout(R.layout.layout_left_menu).addDragStateListener(new DragStateListener() {
            public void onDragEnd(boolean isMenuOpened) {
                // The flag and the broadcast change only when a drag finishes, not while it is in
                // progress.
                MainActivity.this.isLeftMenuOpened = isMenuOpened;
                MainActivity.this.notifyLeftMenuOpened(isMenuOpened);
            }

            public void onDragStart() {
            }
        }).inject();
    }

    /**
     * Closes the menu, then replaces the container's content; commit() queues the transaction
     * instead of running it at once.
     */
    private void showFragment(Fragment fragment) {
        this.mSlidingRootNav.closeMenu();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    private void selectScreen(int i) {
        this.mSlidingRootNav.closeMenu();
    }

    /**
     * The close is delayed by 250 ms; nothing happens if the menu has not been built.
     */
    private void closeSlideMenu() {
        if (this.mSlidingRootNav != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MainActivity.this.mSlidingRootNav.closeMenu();
                }
            }, 250);
        }
    }

    /**
     * Listeners read the state from EXTRAS_LEFT_MENU_OPENED.
     */
    public void notifyLeftMenuOpened(boolean isOpened) {
        Intent intent = new Intent(ExtraConstants.NOTIFY_LEFT_MENU_OPENED);
        intent.putExtra(ExtraConstants.EXTRAS_LEFT_MENU_OPENED, isOpened);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The height in pixels from the provider goes into EXTRAS_KEYBOARD_HEIGHT.
     */
    private void notifyKeyboardChange(int height) {
        Intent intent = new Intent(ExtraConstants.NOTIFY_KEYBOARD_CHANGE);
        intent.putExtra(ExtraConstants.EXTRAS_KEYBOARD_HEIGHT, height);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
