/*
 * Shows one stored translation from history as read-only text. It looks the entry up by the ID in
 * the "HSTranslate" extra and fills both text fields and both language labels from it. The user
 * can copy the translated text, toggle the entry as a favorite and hear either side spoken aloud.
 * A favorite change writes to the database, and the database-change broadcast, received through
 * LocalBroadcastManager from onCreate until onDestroy, updates the save icon and shows the saved
 * banner. After the first layout, the origin text field's height is animated according to the
 * keyboard height passed in the extras.
 */
package com.welvebex.cameratranslate.screens.history.ui;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.modules.overlayview.OverlayView;
import com.welvebex.cameratranslate.modules.saveview.SaveView;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.saved.ui.SavedActivity;
import com.welvebex.cameratranslate.utils.ClipboardUtils;
import com.welvebex.cameratranslate.utils.SystemUtils;
import com.welvebex.cameratranslate.common.ExtraConstants;

import java.util.ArrayList;

public class HistoryTranslateActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivOrigin;
    private ImageView ivDestination;
    public EditText etDestination;
    public EditText etOrigin;
    private TextView tvOrigin;
    private TextView tvDestination;
    public ImageView ivSave;

    private RelativeLayout itemLine2;
    private RelativeLayout itemSave;
    private RelativeLayout itemCopy;

    private boolean hasFocusEditTextOrigin = false;
    private OverlayView mOverlayView;
    public SaveView mSaveView;

    public TranslateModel mTranslateModel;
    /**
     * Stays empty when the intent has no extras, and the lookup in onCreate then uses that empty
     * value.
     */
    String id = "";

    private TLToolbarView mToolbarView;
    private LinearLayout lnToolbar;

    private boolean isLeftMenuOpened = false;

    /**
     * Rechecks the database on every change broadcast instead of reading the intent. This keeps
     * the save icon in step with the real favorite state, whichever screen made the change.
     */
    private BroadcastReceiver mDatabaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // compareTo returns 0 only for an identical string, so this is an equality check
            // against the one action the filter registers.
            if (action.compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
                if (mTranslateModel != null) {
                    boolean saved = AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mTranslateModel);
                    if (saved) {
                        if (ivSave != null) {
                            ivSave.setImageResource(R.drawable.ic_save_fill);
                        }
                        mSaveView.showWithStyle(SaveView.STYLE_SAVED);
                        // Rebinds the See All button each time the saved style is shown, and it
                        // opens SavedActivity.
                        mSaveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(HistoryTranslateActivity.this, SavedActivity.class));
                            }
                        });
                    } else {
                        if (ivSave != null) {
                            ivSave.setImageResource(R.drawable.ic_save);
                        }
                    }
                }
            }
        }
    };

    /**
     * Stores how far the last grow animation stretched etOrigin, so a later shrink can subtract
     * the same amount.
     */
    private int mDiff = 0;
    /**
     * The base height of the text field, taken from a dimension resource; the shrink branch runs
     * only while etOrigin is taller than this.
     */
    private int mEditTextHeight = 0;
    private int mScreenHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_translate);

        mOverlayView = findViewById(R.id.overlayView);
        mSaveView = findViewById(R.id.saveView);
        etOrigin = findViewById(R.id.etOrigin);
        etDestination = findViewById(R.id.etDestination);
        tvOrigin = findViewById(R.id.tvOrigin);
        tvDestination = findViewById(R.id.tvDestination);
        itemLine2 = findViewById(R.id.itemLine2);
        itemSave = findViewById(R.id.itemSave);
        ivSave = findViewById(R.id.ivSave);
        itemCopy = findViewById(R.id.itemCopy);
        ivDestination = findViewById(R.id.ivDestination);
        ivOrigin = findViewById(R.id.ivOrigin);
        mScreenHeight = SystemUtils.getScreenHeight(getBaseContext());
        mEditTextHeight = getResources().getDimensionPixelOffset(R.dimen.editTextTranslateHeight);

        setupToolbarView();

        // Both fields are made non-focusable so they cannot take focus or bring up the keyboard,
        // which leaves the stored texts display-only.
        etOrigin.setFocusable(false);
        etOrigin.setFocusableInTouchMode(false);
        etDestination.setFocusable(false);
        etDestination.setFocusableInTouchMode(false);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("HSTranslate");
        }

        // Without extras the height is 0, which takes the shrinking branch of
        // animationForEditText. It runs after the first layout pass, once itemLine2 has its place.
        final int keyboardHeight = bundle != null ? bundle.getInt(ExtraConstants.EXTRAS_KEYBOARD_HEIGHT) : 0;
        itemLine2.post(new Runnable() {
            @Override
            public void run() {
                animationForEditText(keyboardHeight);
            }
        });

        // A missing ID or entry yields null, and the fields and language labels then stay at their
        // layout defaults.
        mTranslateModel = (TranslateModel) AppPromotionApplication.application.dbManager.getFile(id);
        if (mTranslateModel != null) {
            etOrigin.setText(mTranslateModel.getOriginalText().getText());
            etDestination.setText(mTranslateModel.getDestinationText().getText());
            tvOrigin.setText(LanguageUsageManager.getInstance(tvOrigin.getContext()).getDisplayTextForLanguage(mTranslateModel.getOriginalText().getLanguage()));
            tvDestination.setText(LanguageUsageManager.getInstance(tvDestination.getContext()).getDisplayTextForLanguage(mTranslateModel.getDestinationText().getLanguage()));
        }

        // Sets the first icon state with the same rule the broadcast receiver uses later: filled
        // when the entry is a favorite, outlined otherwise.
        boolean saved = AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mTranslateModel);
        if (saved) {
            ivSave.setImageResource(R.drawable.ic_save_fill);
        } else {
            ivSave.setImageResource(R.drawable.ic_save);
        }

        itemCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty translated text is skipped, so no copy happens and no toast is shown.
                if (etDestination.getText().toString().length() > 0) {
                    copyText(etDestination.getText().toString());
                }
            }
        });

        itemSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles favorite state. The icon is not changed here; mDatabaseReceiver updates
                // it when the database broadcast arrives. An entry that is gone has nothing to save.
                if (mTranslateModel == null) return;
                // Saves take a list, so the single entry is wrapped; removal takes the entry
                // directly.
                if (!AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mTranslateModel)) {
                    ArrayList<FileModel> markFiles = new ArrayList<FileModel>();
                    markFiles.add(mTranslateModel);
                    AppPromotionApplication.application.dbManager.saveFilesIntoFarvoriteFolder(markFiles);
                } else {
                    AppPromotionApplication.application.dbManager.deleteAFileInFavorite(mTranslateModel);
                }
            }
        });

        ivDestination.setOnClickListener(this);
        ivOrigin.setOnClickListener(this);

        // Returning true consumes the long press, so the field's default long-press handling such
        // as text selection does not start.
        etDestination.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        etOrigin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // From here until onDestroy, any database change refreshes this screen's save state.
        registerNotify();
    }

    private void registerNotify() {
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mDatabaseReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
    }

    private void unregisterNotify() {
        if (mDatabaseReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mDatabaseReceiver);
        }
    }

    /**
     * Posts to the UI thread, so callers on any thread can show the message.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HistoryTranslateActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void copyText(String text) {
        // The copy helper reports success as a boolean, and each outcome shows a different string
        // resource.
        if (ClipboardUtils.get(getBaseContext()).copy(text)) {
            showToast(getString(R.string.clipboard_copied));
        } else {
            showToast(getString(R.string.clipboard_copy_error));
        }
    }

    public void setupToolbarView() {
        mToolbarView = findViewById(R.id.toolbarView);
        mToolbarView.getBackView().setVisibility(View.VISIBLE);
        mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbarView.getEditView().setVisibility(View.INVISIBLE);
        mToolbarView.getTitleView().setText("Translate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNotify();
    }

    /**
     * A single handler serves both speaker icons. A tap while any speech is playing stops it;
     * otherwise the field's text is spoken in that side's stored language. The icon switches to a
     * stop image when speech starts and back to the volume image when it stops.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        // An entry that is gone has no language to speak in.
        if (mTranslateModel == null) return;
        switch (v.getId()) {
            case R.id.ivOrigin: {
                if (TSTextToSpeech.getInstance().isSpeaking()) {
                    TSTextToSpeech.getInstance().stopSpeak();
                } else {
                    TSTextToSpeech.getInstance().speak(etOrigin.getText().toString(), mTranslateModel.getOriginalText().getLanguage(), new TSTextToSpeech.TextToSpeechListener() {
                        @Override
                        public void onStart() {
                            // The icon change is posted to the main looper, so it runs on the UI
                            // thread whichever thread calls the listener.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // v is the tapped icon itself, so only that icon changes
                                    // image.
                                    ImageView iv = (ImageView) v;
                                    iv.setImageResource(R.drawable.ic_volume_stop_in);
                                }
                            });
                        }

                        @Override
                        public void onStop() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ImageView iv = (ImageView) v;
                                    iv.setImageResource(R.drawable.ic_volume);
                                }
                            });
                        }
                    });
                }
                break;
            }
            case R.id.ivDestination: {
                // isSpeaking is asked of the shared instance, so tapping this icon also stops
                // speech started from the other one.
                if (TSTextToSpeech.getInstance().isSpeaking()) {
                    TSTextToSpeech.getInstance().stopSpeak();
                } else {
                    TSTextToSpeech.getInstance().speak(etDestination.getText().toString(), mTranslateModel.getDestinationText().getLanguage(), new TSTextToSpeech.TextToSpeechListener() {
                        @Override
                        public void onStart() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ImageView iv = (ImageView) v;
                                    iv.setImageResource(R.drawable.ic_volume_stop_in);
                                }
                            });
                        }

                        @Override
                        public void onStop() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ImageView iv = (ImageView) v;
                                    iv.setImageResource(R.drawable.ic_volume);
                                }
                            });
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * A positive height grows etOrigin by the gap between itemLine2's top on screen and the top of
     * the keyboard area. For example, with a screen of 2000, a keyboard of 800 and itemLine2 at y
     * 900, diffHeight is 1200 and mDiff is 300, so a 400 field animates to 700. A zero height
     * shrinks the field back by the stored mDiff.
     */
    private void animationForEditText(int height) {
        int diffHeight = mScreenHeight - height;
        if (height > 0) {
            int[] locationLine2 = new int[2];
            // Reads itemLine2's current position on screen, which is why this runs from a post
            // after layout rather than directly in onCreate.
            itemLine2.getLocationOnScreen(locationLine2);

            mDiff = diffHeight - locationLine2[1];

            int currentHeight = etOrigin.getLayoutParams().height;
            int targetHeight = mDiff + currentHeight;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    etOrigin.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                    // Setting the params again makes the view lay out with the new height;
                    // changing the height field alone does not trigger a new layout.
                    etOrigin.setLayoutParams(etOrigin.getLayoutParams());
                }
            });
            valueAnimator.setEvaluator(new FloatEvaluator());
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(getResources().getInteger(R.integer.editTextTranslateDuration));
            valueAnimator.start();
        } else {
            // Runs only when the field is above its base height. Following the earlier example,
            // 700 minus mDiff 300 returns it to 400. If no grow has run, mDiff is 0 and the target
            // equals the current height.
            if (mEditTextHeight < etOrigin.getLayoutParams().height) {
                int currentHeight = etOrigin.getLayoutParams().height;
                int targetHeight = currentHeight - mDiff;
                ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        etOrigin.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                        etOrigin.setLayoutParams(etOrigin.getLayoutParams());
                    }
                });

                valueAnimator.setEvaluator(new FloatEvaluator());
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.setDuration(getResources().getInteger(R.integer.editTextTranslateDuration));
                valueAnimator.start();
            }
        }
    }
}
