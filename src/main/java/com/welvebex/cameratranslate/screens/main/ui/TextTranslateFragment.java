/*
 * Translates typed, pasted, spoken or camera-captured text between two chosen languages and shows
 * an optional dictionary entry beside the result. onCreateView binds the views, loads the current
 * language pair from LanguageUsageManager and registers four local broadcast receivers, which
 * onDestroy unregisters; language choices, keyboard height, left-menu state and database changes
 * all arrive through those receivers rather than through activity results. A translation runs
 * through translateText, which fires one translation request and one dictionary request whose
 * callbacks fill the output field, store the pair in history and set mTranslateModel.
 * mTranslateModel is then shared by the save button, the language swap and the database receiver,
 * which reads it to choose the save icon. Tab bar buttons open camera, conversation, saved and
 * history screens, gated by counters kept in prefManager and by the VIP flag, with a purchase
 * dialog otherwise.
 */
package com.welvebex.cameratranslate.screens.main.ui;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.database.annotations.Nullable;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.base.DicReqRespone;
import com.welvebex.cameratranslate.api.base.RecResponseTranslated;
import com.welvebex.cameratranslate.api.models.DictionaryModel;
import com.welvebex.cameratranslate.api.requests.ApiDictionnary;
import com.welvebex.cameratranslate.api.requests.apiTranslater;
import com.welvebex.cameratranslate.common.ExtraConstants;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TextModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.modules.language.TopLanguageBar;
import com.welvebex.cameratranslate.modules.overlayview.OverlayView;
import com.welvebex.cameratranslate.modules.permissions.PermissionCallback;
import com.welvebex.cameratranslate.modules.saveview.SaveView;
import com.welvebex.cameratranslate.modules.tabbar.TabBarView;
import com.welvebex.cameratranslate.modules.tracking.TLTrackingManager;
import com.welvebex.cameratranslate.screens.camera.ui.ResultActivity;
import com.welvebex.cameratranslate.screens.conversation.ui.ATConversationActivity;
import com.welvebex.cameratranslate.screens.dialog.BeforePurchaseDialog;
import com.welvebex.cameratranslate.screens.dictionary.DictionaryActivity;
import com.welvebex.cameratranslate.screens.dictionary.fragments.concise.PosTranView;
import com.welvebex.cameratranslate.screens.dictionary.loader.DictionaryLoader;
import com.welvebex.cameratranslate.screens.history.ui.HistoryActivity;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.language.model.Language;
import com.welvebex.cameratranslate.screens.language.ui.LanguageActivity;
import com.welvebex.cameratranslate.screens.purchase.PurchaseSecondActivity;
import com.welvebex.cameratranslate.screens.saved.ui.SavedActivity;
import com.welvebex.cameratranslate.utils.ClipboardUtils;
import com.welvebex.cameratranslate.utils.SystemUtils;
import com.welvebex.cameratranslate.screens.language.constant.LanguageSelectConstant;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Date;

/**
 * Besides its own onClick switch for the voice, translate, speak, paste and clear buttons, the
 * class wires most other buttons with inline listeners in onCreateView.
 */
public class TextTranslateFragment extends Fragment implements View.OnClickListener {

  /**
   * View references stay null until onCreateView binds them, so every method that touches them
   * assumes the view has been created.
   */
  public ImageView ivClear;
  public EditText etOrigin;
  public EditText etDestination;
  private RelativeLayout itemLine2;
  private ImageView ivCopy;
  public ImageView ivSave;
  private ImageView ivShare;
  private TextView tvTranslate;
  public ImageView ivByVoice;
  private TextView tvByVoice;
  public TextView tvOrigin;
  public TextView tvDestination;
  private ImageView ivDestination;
  public ImageView ivOrigin;
  public ImageView ivSourceLang;
  public ImageView ivDesLang;
  private RelativeLayout itemOrigin;
  private RelativeLayout itemDestination;
  private ImageView ivSwitchLang;
  public RelativeLayout itemDictionary;
  public ProgressBar progressBar;

  /**
   * Limit shared by the Saved and History tabs: a tab opens freely while the incremented mCount is
   * at most 5. For example, a stored count of 5 becomes 6 on the next click, and a non-VIP user
   * then gets the purchase dialog.
   */
  private final int MAX_FREE_CLICK = 5;
  /**
   * Read from prefManager once, when the fragment object is constructed; each Saved or History
   * click increments it and writes it back before comparing, so the count survives restarts and
   * both tabs draw on the same budget.
   */
  private int mCount = AppPromotionApplication.prefManager.getCount();
  /**
   * Persisted count of translate-button presses made with non-blank input; onClick compares it
   * with 1 to decide whether a non-VIP user may translate.
   */
  private int mCountTranslate = AppPromotionApplication.prefManager.getCountTranslate();

  /**
   * Opens the purchase screen with a plain start, so no result comes back to this fragment.
   */
  private void startPurchaseSubActivity() {
    Intent intent = new Intent(getActivity(), PurchaseSecondActivity.class);
    startActivity(intent);
  }

  /**
   * Builds the fragment with no arguments bundle; all setup happens in onCreateView.
   */
  public static TextTranslateFragment newInstance() {
    return new TextTranslateFragment();
  }

  /**
   * Last translation pair shown on screen, assigned by translateText on success, by switchLang and
   * by saveText; the database receiver checks it against favorites to pick the save icon, and does
   * nothing while it is null.
   */
  public TranslateModel mTranslateModel;
  public OverlayView mOverlayView;
  public TopLanguageBar mTopLanguageBar;
  private TabBarView mTabBarView;
  private SaveView mSaveView;
  public Language mLanguageOrigin;
  public Language mLanguageDestination;
  /**
   * Side markers passed to LanguageActivity as an extra and compared with the extra of the
   * returning language broadcast; 0 means the left (source) side and 1 the right (destination)
   * side.
   */
  public int DESTINATION_LANGUAGE = 1;
  public int ORIGIN_LANGUAGE = 0;

  apiTranslater apiTrans;
  ApiDictionnary dictAPI;

  /**
   * Day of month seen by the last isNewDay call; 0 means it has not run yet for this instance, and
   * it is kept only in memory.
   */
  private int lastCheck = 0;

  /**
   * Returns true on the first call, and afterwards only when today's day-of-month number is larger
   * than the one stored; for example, stored 14 and today 15 gives true, while a second call on
   * the 15th gives false. Each call records today's number.
   */
  public boolean isNewDay() {
    int currentDay = Integer.parseInt(DateFormat.format("dd", new Date()).toString());
    boolean isNewDay = (lastCheck == 0) || (currentDay > lastCheck);
    lastCheck = currentDay;
    return isNewDay;
  }

  /**
   * Concise dictionary view; translateText feeds it the dictionary response, and its loadData
   * result decides whether the dictionary item is shown.
   */
  public PosTranView posTranView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_text_translate, container, false);

    // Receivers are registered once per view creation and removed in onDestroy; registration is
    // skipped if the fragment has no context.
    registerNotify();
    mOverlayView = view.findViewById(R.id.overlayView);
    mTopLanguageBar = view.findViewById(R.id.topLanguageBar);
    mTabBarView = view.findViewById(R.id.tabBarView);
    mSaveView = view.findViewById(R.id.saveView);
    etOrigin = view.findViewById(R.id.etOrigin);
    ivClear = view.findViewById(R.id.ivClear);
    etDestination = view.findViewById(R.id.etDestination);
    itemLine2 = view.findViewById(R.id.itemLine2);
    tvTranslate = view.findViewById(R.id.tvTranslate);
    ivByVoice = view.findViewById(R.id.ivByVoice);
    tvByVoice = view.findViewById(R.id.tvByVoice);
    ivDestination = view.findViewById(R.id.ivDestination);
    ivOrigin = view.findViewById(R.id.ivOrigin);
    tvOrigin = view.findViewById(R.id.tvOrigin);
    tvDestination = view.findViewById(R.id.tvDestination);
    ivSourceLang = view.findViewById(R.id.ivSourceLang);
    ivDesLang = view.findViewById(R.id.ivDesLang);
    itemOrigin = view.findViewById(R.id.itemOrigin);
    itemDestination = view.findViewById(R.id.itemDesLang);
    ivSwitchLang = view.findViewById(R.id.ivSwitchLang);
    itemDictionary = view.findViewById(R.id.dictionary);
    progressBar = view.findViewById(R.id.progressBar);
    ivSave = view.findViewById(R.id.ivSave);
    ivShare = view.findViewById(R.id.ivShare);
    ivCopy = view.findViewById(R.id.ivCopy);
    posTranView = view.findViewById(R.id.posTranView);

    // The stored pair supplies the start state: Lang1 is the source on the left and Lang2 the
    // target on the right.
    mLanguageOrigin = LanguageUsageManager.getInstance(getContext()).getCurrentLang1();
    mLanguageDestination = LanguageUsageManager.getInstance(getContext()).getCurrentLang2();

    mTopLanguageBar.setUpLeft(mLanguageOrigin);
    tvOrigin.setText(mLanguageOrigin.getLangName(getContext()));
    mTopLanguageBar.setUpRight(mLanguageDestination);
    tvDestination.setText(mLanguageDestination.getLangName(getContext()));

    // Flags load asynchronously through Glide; the views show nothing until each load completes.
    Glide.with(ivDesLang).load(mLanguageDestination.getLangIcon()).into(ivDesLang);
    Glide.with(ivSourceLang).load(mLanguageOrigin.getLangIcon()).into(ivSourceLang);

    // Tapping either language area opens the picker for that side; the chosen language comes back
    // as a LANGUAGE_BROADCAST handled by mLanguageReceiver.
    itemOrigin.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            gotoLanguage(ORIGIN_LANGUAGE);
          }
        });
    itemDestination.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            gotoLanguage(DESTINATION_LANGUAGE);
          }
        });
    ivSwitchLang.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            switchLang();
          }
        });

    // Both sizes feed animationForEditText: screen height locates the keyboard's top edge, and the
    // dimension is the collapsed height the input returns to.
    mScreenHeight = SystemUtils.getScreenHeight(getContext());
    mEditTextHeight = getResources().getDimensionPixelOffset(R.dimen.editTextTranslateHeight);
    // The watcher keeps the UI in step with the input: non-empty text shows the speak icon, while
    // empty text clears the output, hides the dictionary, resets the save icon and shows the paste
    // icon, which makes the same button paste from the clipboard in onClick.
    etOrigin.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
              ivClear.setVisibility(View.VISIBLE);
              ivOrigin.setImageResource(R.drawable.ic_volume);
            } else {
              ivClear.setVisibility(View.GONE);
              etDestination.getText().clear();
              itemDictionary.setVisibility(View.GONE);
              ivSave.setImageResource(R.drawable.ic_save);
              ivOrigin.setImageResource(R.drawable.ic_paste);
            }
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });
    // Starting unfocused matters because the keyboard receiver only grows the input for large
    // keyboard heights while etOrigin has focus.
    etOrigin.clearFocus();

    // The output field cannot take focus, so it stays read-only; its long click is consumed
    // further down so no selection menu opens either.
    etDestination.setFocusable(false);
    etDestination.setFocusableInTouchMode(false);

    ivCopy.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            copyText();
          }
        });
    ivSave.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            saveText();
          }
        });
    ivShare.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            shareText();
          }
        });

    // The camera counter is raised only in onActivityResult after a successful camera translation,
    // so the first such round is free; once the stored count is 1 or more, only VIP users pass and
    // others get the purchase dialog.
    mTabBarView
        .getItemCamera()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (AppPromotionApplication.prefManager.getCountClickTabCamera() < 1) {
                  gotoCamera();
                } else {
                  if (AppPromotionApplication.isVipAccount) {
                    gotoCamera();
                  } else {
                    BeforePurchaseDialog dialog = new BeforePurchaseDialog(getContext());
                    dialog.show();
                  }
                }
              }
            });

    // Same rule as the camera tab, keyed on the stored recorder count: below 1 it opens, otherwise
    // VIP or the purchase dialog.
    mTabBarView
        .getItemConversation()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (AppPromotionApplication.prefManager.getCountClickTabRecorder() < 1) {
                  gotoConversation();
                } else {
                  if (AppPromotionApplication.isVipAccount) {
                    gotoConversation();
                  } else {
                    BeforePurchaseDialog dialog = new BeforePurchaseDialog(getContext());
                    dialog.show();
                  }
                }
              }
            });

    // The conversation icon repeats the conversation item's check so both targets behave the same.
    mTabBarView
        .getConversationIcon()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                if (AppPromotionApplication.prefManager.getCountClickTabRecorder() < 1) {
                  gotoConversation();
                } else {
                  if (AppPromotionApplication.isVipAccount) {
                    gotoConversation();
                  } else {
                    BeforePurchaseDialog dialog = new BeforePurchaseDialog(getContext());
                    dialog.show();
                  }
                }
              }
            });

    // Increments and persists the shared counter before checking it, so a refused click still uses
    // up a free click.
    mTabBarView
        .getItemSaved()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                mCount++;
                AppPromotionApplication.prefManager.setCount(mCount);
                if (mCount > MAX_FREE_CLICK) {
                  if (AppPromotionApplication.isVipAccount) {
                    gotoSaved();
                  } else {
                    BeforePurchaseDialog dialog = new BeforePurchaseDialog(getContext());
                    dialog.show();
                  }
                } else {
                  gotoSaved();
                }
              }
            });

    // Shares mCount with the Saved tab; three Saved clicks and three History clicks reach 6, so
    // the sixth click overall is the first one gated.
    mTabBarView
        .getItemHistory()
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                mCount++;
                AppPromotionApplication.prefManager.setCount(mCount);
                if (mCount > MAX_FREE_CLICK) {
                  if (AppPromotionApplication.isVipAccount) {
                    gotoHistory();
                  } else {
                    BeforePurchaseDialog dialog = new BeforePurchaseDialog(getContext());
                    dialog.show();
                  }
                } else {
                  gotoHistory();
                }
              }
            });

    // These views all route to the fragment's onClick switch below, keyed by view id.
    ivByVoice.setOnClickListener(this);
    tvByVoice.setOnClickListener(this);
    ivDestination.setOnClickListener(this);
    ivOrigin.setOnClickListener(this);
    ivClear.setOnClickListener(this);
    tvTranslate.setOnClickListener(this);
    // The top bar's left, right and swap actions mirror the language areas and swap button below
    // it.
    mTopLanguageBar.setListener(mLanguageBarListener);
    // Returning true consumes the long press on the read-only output, so no text-selection
    // handling runs.
    etDestination.setOnLongClickListener(
        new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View view) {
            return true;
          }
        });

    // DictionaryActivity takes no extras; it reads the model that translateText stored in
    // DictionaryLoader.
    itemDictionary.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(getActivity(), DictionaryActivity.class);
            startActivity(intent);
          }
        });

    return view;
  }

  /**
   * Setting the text triggers the watcher first, then translation runs directly, without the
   * translate-button counter or the VIP check.
   */
  public void forceToTranslate(String text) {
    etOrigin.setText(text);
    translateText();
  }

  /**
   * Swaps the pair in the bar, labels and flags; previousOrigin keeps the old source because
   * mLanguageOrigin is overwritten first. The texts swap only when both fields hold non-blank
   * text, and that swapped pair is written to history as the current model without a new
   * translation request.
   */
  public void switchLang() {
    if (mLanguageOrigin == null || mLanguageDestination == null || mTopLanguageBar == null) return;

    Language previousOrigin = mLanguageOrigin;
    mTopLanguageBar.setUpLeft(mLanguageDestination);
    mLanguageOrigin = mLanguageDestination;
    tvOrigin.setText(mLanguageOrigin.getLangName(getContext()));
    Glide.with(ivSourceLang).load(mLanguageOrigin.getLangIcon()).into(ivSourceLang);

    mTopLanguageBar.setUpRight(previousOrigin);
    mLanguageDestination = previousOrigin;
    tvDestination.setText(mLanguageDestination.getLangName(getContext()));
    Glide.with(ivDesLang).load(mLanguageDestination.getLangIcon()).into(ivDesLang);

    String tmpOrigin = etOrigin.getText().toString();
    String tmpDestination = etDestination.getText().toString();
    if (tmpOrigin.trim().length() > 0 && tmpDestination.trim().length() > 0) {
      // Both strings are non-blank here, so the watcher only sets the speak icon and leaves the
      // output field intact.
      etOrigin.setText(tmpDestination);
      etDestination.setText(tmpOrigin);

      TranslateModel translateModel =
          new TranslateModel(
              new TextModel(
                  mLanguageOrigin.getLangCode(), etOrigin.getText().toString(), new Date()),
              new TextModel(
                  mLanguageDestination.getLangCode(),
                  etDestination.getText().toString(),
                  new Date()));
      ArrayList<FileModel> arr = new ArrayList<>();
      arr.add(translateModel);
      AppPromotionApplication.application.dbManager.saveFilesIntoHistoryFolder(arr);
      mTranslateModel = translateModel;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // onDestroy runs before onDetach, so getContext is still available to unregister the
    // receivers.
    unregisterNotify();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 1 is the ResultActivity launched after a crop; a successful return raises the camera
    // counter that gates the camera tab and translates the recognized text.
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      AppPromotionApplication.prefManager.setCountClickTabCamera(AppPromotionApplication.prefManager.getCountClickTabCamera() + 1);
      String resultText = data.getStringExtra(ResultActivity.EXTRA_RESULT);
      forceToTranslate(resultText);
    }

    // The crop request is started in gotoCamera. A successful crop hands its image URI to
    // ResultActivity, which leads back to the request-1 branch above.
    if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      // The crop result is parsed before the result code is checked, so the error branch can
      // report result.getError().
      CropImage.ActivityResult result = CropImage.getActivityResult(data);
      if (resultCode == Activity.RESULT_OK) {
        Intent intent = new Intent(getContext(), ResultActivity.class);
        intent.setData(result.getUri());
        startActivityForResult(intent, 1);
      } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
        Toast.makeText(getContext(), "Cropping failed: " + result.getError(), Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  /**
   * Started through the fragment's own startActivityForResult so the crop result comes back to
   * this fragment's onActivityResult; nothing starts while the fragment is detached.
   */
  public void gotoCamera() {

    if (getContext() != null) {
      startActivityForResult(
          CropImage.activity()
              .setGuidelines(CropImageView.Guidelines.ON)
              .setActivityTitle("Select text range")
              .setCropShape(CropImageView.CropShape.RECTANGLE)
              .setCropMenuCropButtonTitle("Done")
              .setAllowFlipping(false)
              .setActivityMenuIconColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
              .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color))
              .getIntent(getContext()),
          CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }
  }

  /**
   * With record permission it opens the conversation screen at once. Otherwise it broadcasts a
   * permission request carrying a callback, which checks the context and the permission again
   * before opening the screen.
   */
  public void gotoConversation() {
    if (getContext() == null) {
      return;
    }

    if (MainActivity.hasRecordPermission()) {
      Intent intent = new Intent(getContext(), ATConversationActivity.class);
      getContext().startActivity(intent);

    } else {
      Intent intent = new Intent(ExtraConstants.NOTIFY_REQUEST_RECORD_PERMISSIONS);
      intent.putExtra(
          "permissioncallback",
          new PermissionCallback() {
            @Override
            public void permissionGranted() {
              if (getContext() == null) {
                return;
              }

              if (MainActivity.hasRecordPermission()) {
                Intent intent = new Intent(getContext(), ATConversationActivity.class);
                getContext().startActivity(intent);
              }
            }

            @Override
            public void permissionRefused() {
              // Nothing to do.
            }
          });
      LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
  }

  /**
   * Both navigation helpers start activities from the context and do nothing while the fragment is
   * detached.
   */
  public void gotoSaved() {
    if (getContext() != null) {
      Intent intent = new Intent(getContext(), SavedActivity.class);
      getContext().startActivity(intent);
    }
  }

  public void gotoHistory() {
    if (getContext() != null) {
      Intent intent = new Intent(getContext(), HistoryActivity.class);
      getContext().startActivity(intent);
    }
  }

  /**
   * The side marker travels as an extra so the picker can echo it back in its broadcast; no
   * activity result is expected.
   */
  public void gotoLanguage(int EXTRA) {
    if (getContext() != null) {
      Intent intent = new Intent(getContext(), LanguageActivity.class);
      intent.putExtra(LanguageSelectConstant.EXTRA, EXTRA);
      getContext().startActivity(intent);
    }
  }

  /**
   * On any database-change broadcast it asks whether mTranslateModel is among the favorites and
   * shows the filled or empty save icon to match.
   */
  private BroadcastReceiver mDatabaseReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction() != null
              && intent.getAction().compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
            if (mTranslateModel == null) return;
            boolean isSavedSave =
                AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(
                    mTranslateModel);
            if (!isSavedSave) {
              ivSave.setImageResource(R.drawable.ic_save);
            } else {
              if (ivSave != null) {
                ivSave.setImageResource(R.drawable.ic_save_fill);
              }
            }
          }
        }
      };
  private int mDiff = 0;
  /**
   * Collapsed input height read from the same dimension that the collapse animation targets; the
   * collapse runs only when the input is taller than this.
   */
  private int mEditTextHeight = 0;
  /**
   * Heights below 100 animate whatever the focus, so a hiding keyboard (height 0) always collapses
   * the input; larger heights grow it only while etOrigin has focus. For example, 0 collapses, and
   * 800 with focus grows the input.
   */
  private BroadcastReceiver mKeyboardReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction() != null
              && intent.getAction().compareTo(ExtraConstants.NOTIFY_KEYBOARD_CHANGE) == 0) {
            if (intent.getExtras() != null) {
              int kheight = intent.getExtras().getInt(ExtraConstants.EXTRAS_KEYBOARD_HEIGHT, 0);

              if (kheight < 100 || etOrigin.hasFocus()) {
                animationForEditText(kheight);
              }
            }
          }
        }
      };

  /**
   * All four receivers use LocalBroadcastManager, so only broadcasts sent inside this app process
   * reach them.
   */
  private void registerNotify() {
    if (getContext() != null) {
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(
          mLeftMenuEventReceiver, new IntentFilter(ExtraConstants.NOTIFY_LEFT_MENU_OPENED));
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(
          mKeyboardReceiver, new IntentFilter(ExtraConstants.NOTIFY_KEYBOARD_CHANGE));
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(
          mDatabaseReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
      LocalBroadcastManager.getInstance(getContext()).registerReceiver(
          mLanguageReceiver, new IntentFilter(LanguageSelectConstant.LANGUAGE_BROADCAST));
    }
  }

  /**
   * Mirrors registerNotify; with no context nothing is unregistered.
   */
  private void unregisterNotify() {
    if (getContext() != null) {
      if (mLeftMenuEventReceiver != null) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLeftMenuEventReceiver);
      }
      if (mKeyboardReceiver != null) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mKeyboardReceiver);
      }
      if (mDatabaseReceiver != null) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDatabaseReceiver);
      }
      if (mLanguageReceiver != null) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLanguageReceiver);
      }
    }
  }

  private TopLanguageBar.TopLanguageBarListener mLanguageBarListener =
      new TopLanguageBar.TopLanguageBarListener() {
        @Override
        public void onLeftItemClick() {
          gotoLanguage(ORIGIN_LANGUAGE);
        }

        @Override
        public void onRightItemClick() {
          gotoLanguage(DESTINATION_LANGUAGE);
        }

        @Override
        public void onAutoChangeClick() {
          switchLang();
        }
      };
  /**
   * Always refreshes the bar, label and flag for the named side, then re-translates only if the
   * object differs from the stored one. The check compares references, not equals, so a new
   * Language instance for the same language still triggers translateText.
   */
  private BroadcastReceiver mLanguageReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction() != null
              && intent.getAction().equals(LanguageSelectConstant.LANGUAGE_BROADCAST)) {
            Language language = intent.getParcelableExtra(LanguageSelectConstant.LANGUAGE);
            // A missing EXTRA reads as ORIGIN_LANGUAGE, so such a broadcast changes
            // the left side.
            int extra = intent.getIntExtra(LanguageSelectConstant.EXTRA, ORIGIN_LANGUAGE);
            if (mTopLanguageBar == null || language == null) return;

            if (extra == ORIGIN_LANGUAGE) {
              mTopLanguageBar.setUpLeft(language);
              tvOrigin.setText(language.getLangName(getContext()));
              Glide.with(ivSourceLang).load(language.getLangIcon()).into(ivSourceLang);
              if (mLanguageOrigin != language) {
                mLanguageOrigin = language;
                translateText();
              }
            } else {
              mTopLanguageBar.setUpRight(language);
              tvDestination.setText(language.getLangName(getContext()));
              Glide.with(ivDesLang).load(language.getLangIcon()).into(ivDesLang);
              if (mLanguageDestination != language) {
                mLanguageDestination = language;
                translateText();
              }
            }
          }
        }
      };

  /**
   * Stores the menu state in isLeftMenuOpened and shows or hides the overlay to match; broadcasts
   * without extras are ignored.
   */
  private BroadcastReceiver mLeftMenuEventReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction() != null
              && intent.getAction().compareTo(ExtraConstants.NOTIFY_LEFT_MENU_OPENED) == 0) {
            if (intent.getExtras() != null) {
              isLeftMenuOpened = intent.getExtras().getBoolean(ExtraConstants.EXTRAS_LEFT_MENU_OPENED, false);
              mOverlayView.showHideView(isLeftMenuOpened);
            }
          }
        }
      };
  /**
   * Screen height in pixels, set in onCreateView; together with the keyboard height it gives the
   * keyboard's top edge.
   */
  private int mScreenHeight = 0;

  public boolean isLeftMenuOpened = false;

  // Grows the input down to the top of the keyboard, or shrinks it back once the keyboard hides.
  public void animationForEditText(int eventHeight) {
    // For example, a 2000 px screen with an 800 px keyboard puts the keyboard's top edge at y =
    // 1200.
    final int _fHeight = mScreenHeight - eventHeight;
    if (eventHeight > 0) {
      int _h = 0;

      int[] location = new int[2];
      itemLine2.getLocationOnScreen(location);

      // The input grows by the gap between itemLine2's top and the keyboard's top; with itemLine2
      // at y = 900 and the keyboard top at 1200, a 400 px input animates to 700 px. A row already
      // below the keyboard's top gives a negative gap, and the input shrinks.
      _h = _fHeight - location[1];

      tvTranslate.setVisibility(View.VISIBLE);

      final int sh = etOrigin.getLayoutParams().height;

      ValueAnimator va = ValueAnimator.ofInt(sh, sh + _h);
      va.addUpdateListener(
          new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              int value = (int) animation.getAnimatedValue();
              // Layout params are set again so each animated height triggers a new layout pass.
              etOrigin.getLayoutParams().height = value;
              etOrigin.setLayoutParams(etOrigin.getLayoutParams());
            }
          });
      va.setEvaluator(new FloatEvaluator());
      va.setInterpolator(new DecelerateInterpolator());
      va.setDuration(getResources().getInteger(R.integer.editTextTranslateDuration));
      va.start();
    } else {
      // Collapsing only when taller than the default avoids an animation when the input is already
      // at rest height.
      if (mEditTextHeight < etOrigin.getLayoutParams().height) {
        tvTranslate.setVisibility(View.VISIBLE);

        ValueAnimator va =
            ValueAnimator.ofInt(
                etOrigin.getLayoutParams().height,
                getResources().getDimensionPixelOffset(R.dimen.editTextTranslateHeight));
        va.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
              @Override
              public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                etOrigin.getLayoutParams().height = value;
                etOrigin.setLayoutParams(etOrigin.getLayoutParams());
              }
            });
        va.setEvaluator(new FloatEvaluator());
        va.setInterpolator(new DecelerateInterpolator());
        va.setDuration(getResources().getInteger(R.integer.editTextTranslateDuration));
        va.start();
      }
    }
  }

  /**
   * Posts to the UI thread so callers on any thread can show a toast; nothing happens if the
   * fragment has no activity.
   */
  private void showToast(final String text) {
    final FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(
          new Runnable() {
            @Override
            public void run() {
              Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
          });
    }
  }

  /**
   * Empty output is a no-op; otherwise the toast reports whether ClipboardUtils accepted the text.
   */
  public void copyText() {
    String s = etDestination.getText().toString();
    if (s.length() <= 0) return;
    if (ClipboardUtils.get(getContext()).copy(s)) {
      showToast(getString(R.string.clipboard_copied));
    } else {
      showToast(getString(R.string.clipboard_copy_error));
    }
  }

  /**
   * Toggles the favorite state of the pair on screen: a new model is built from both fields, and
   * wasSavedIntoFarvorite decides between saving it (then showing SaveView with a see-all button)
   * and deleting it. The checks use raw lengths, so whitespace-only fields still pass.
   */
  public void saveText() {
    String origin = etOrigin.getText().toString();
    String destination = etDestination.getText().toString();
    if (origin.length() <= 0 || destination.length() <= 0) return;

    mTranslateModel =
        new TranslateModel(
            new TextModel(mLanguageOrigin.getLangCode(), origin, new Date()),
            new TextModel(mLanguageDestination.getLangCode(), destination, new Date()));

    boolean isSavedSave = AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mTranslateModel);
    if (!isSavedSave) {
      // The saved record replaces mTranslateModel only when the database returns one, so a failed
      // save leaves the freshly built model in place.
      TranslateModel model = (TranslateModel) AppPromotionApplication.application.dbManager.save1FileIntoFarvoriteFolder(mTranslateModel);
      if (model != null) {
        mTranslateModel = model;
        mSaveView.showWithStyle(SaveView.STYLE_SAVED);
        mSaveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            startActivity(new Intent(getContext(), SavedActivity.class));
          }
        });
      }
    } else {
      AppPromotionApplication.application.dbManager.deleteAFileInFavorite(mTranslateModel);
    }
  }

  @SuppressLint("WrongConstant")
  public void shareText() {
      String destination = etDestination.getText().toString();
    if (destination.length() <= 0)
      return;
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, destination);
    sendIntent.setType("text/plain");
    startActivity(Intent.createChooser(sendIntent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  /**
   * The destination is cleared before the empty check, so whitespace-only input leaves both fields
   * blank and sends no request. The trimmed text is only used for that check; the requests get the
   * text as typed (URL-encoded for the dictionary lookup).
   */
  public void translateText() {
    etDestination.setText("");
    final String origin = etOrigin.getText().toString().trim();
    if (origin.length() > 0) {
      // Usage, first-actions and language-pair tracking are recorded before either request is
      // made.
      AppPromotionApplication.application.trackingManager.trackUserAction(
          TLTrackingManager.ACTION_TRANSLATE_TEXT);
      AppPromotionApplication.application.trackingManager.trackUserFirst3Actions(
          TLTrackingManager.ACTION_TRANSLATE_TEXT);
      AppPromotionApplication.application.trackingManager.trackLanguage(
          mLanguageOrigin.getLangCode(), mLanguageDestination.getLangCode());
      // The translation and dictionary requests are independent, and their callbacks may arrive in
      // either order.
      new apiTranslater(
          etOrigin.getText().toString(),
          mLanguageOrigin.getLangCode(),
          mLanguageDestination.getLangCode(),
          new RecResponseTranslated() {
            @Override
            public void onResult(TranslateModel translateModel, String error, String errordetail) {
              // On success the history entry is built from the fields' text at callback time, not
              // from the request's arguments, and it becomes the current model.
              if (error == null) {
                etDestination.setText(String.valueOf(translateModel.getDestinationText().getText()));
                TranslateModel model =
                    new TranslateModel(
                        new TextModel(
                            mLanguageOrigin.getLangCode(),
                            etOrigin.getText().toString(),
                            new Date()),
                        new TextModel(
                            mLanguageDestination.getLangCode(),
                            etDestination.getText().toString(),
                            new Date()));
                ArrayList<FileModel> arr = new ArrayList<>();
                arr.add(model);
                AppPromotionApplication.application.dbManager.saveFilesIntoHistoryFolder(arr);
                mTranslateModel = model;
              } else {

                // Any error, whatever its details, clears the output and shows the same
                // network-connection alert.
                etDestination.setText("");

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setIcon(R.drawable.ic_delete);
                alert.setTitle("Notification");
                alert.setMessage("Please check your network connection and try again.");
                alert.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        // close dialog onclick OK button
                      }
                    });

                alert.show();
              }
            }
          });

      // The spinner tracks only the dictionary request; it hides when the dictionary answers, even
      // if the translation is still pending.
      progressBar.setVisibility(View.VISIBLE);
      itemDictionary.setVisibility(View.GONE);
      new ApiDictionnary(
          etOrigin.getText().toString(),
          mLanguageOrigin.getLangCode(),
          mLanguageDestination.getLangCode(),
          new DicReqRespone() {
            @Override
            public void onResult(DictionaryModel dictionaryModel, String error, String errordetail) {

              progressBar.setVisibility(View.GONE);

              if (error == null) {
                // The model is stored for DictionaryActivity before it is checked; the dictionary
                // item shows only when concise data exists and posTranView accepts it, and any
                // exception while reading it hides the item.
                DictionaryLoader.getInstance().setDictionaryModel(dictionaryModel);
                try {
                  if (dictionaryModel != null
                      && dictionaryModel.conciseModel != null
                      && posTranView.loadData(
                          dictionaryModel.conciseModel.getConciseEh().getTrsConciseModel())) {
                    itemDictionary.setVisibility(View.VISIBLE);
                  } else {
                    itemDictionary.setVisibility(View.GONE);
                  }
                } catch (Exception e) {
                    itemDictionary.setVisibility(View.GONE);
                }
              } else {
                itemDictionary.setVisibility(View.GONE);
                // Clearing the loader on error keeps DictionaryActivity from showing an entry left
                // over from an earlier lookup.
                DictionaryLoader.getInstance().setDictionaryModel(null);
              }
            }
          });
    }
  }

  /**
   * Works as a toggle: while recognition is listening it stops and restores the icon, otherwise it
   * shows the recording animation and listens in the source language. Recognized text replaces the
   * input and is translated without the translate-button counter or the VIP check; any exception
   * here is swallowed.
   */
  public void textByVoice() {

    try {
      if (TSTextToSpeech.getInstance().isListening()) {
        TSTextToSpeech.getInstance().speechRecognizer.stopListening();
        ivByVoice.setImageResource(R.drawable.ic_conversation);
      } else {
        Glide.with(ivByVoice).load(R.drawable.ic_recording_anim).into(ivByVoice);
        TSTextToSpeech.getInstance()
            .speechToText(
                mLanguageOrigin.getLangCode(),
                new TSTextToSpeech.SpeechRecognizerListener() {
                  @Override
                  public void onStart() {}

                  @Override
                  public void onRecognizer(String text) {
                    if (etOrigin == null) return;
                    etOrigin.setText(text);
                    ivByVoice.setImageResource(R.drawable.ic_conversation);
                    translateText();
                  }

                  @Override
                  public void onFailed(int error) {
                    ivByVoice.setImageResource(R.drawable.ic_conversation);
                  }
                });
      }
    } catch (Exception ex) {

    }
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onClick(View v) {
    // Views are told apart by id; the voice icon and its label share one case.
    switch (v.getId()) {
      case R.id.ivByVoice:
      case R.id.tvByVoice:
        // Without record permission, a local broadcast asks the host to request it, and the
        // callback starts voice input once the permission is granted.
        if (getContext() == null) return;
        if (MainActivity.hasRecordPermission()) {
          textByVoice();
        } else {
          Intent intent = new Intent(ExtraConstants.NOTIFY_REQUEST_RECORD_PERMISSIONS);
          intent.putExtra(
              "permissioncallback",
              new PermissionCallback() {
                @Override
                public void permissionGranted() {
                  textByVoice();
                }

                @Override
                public void permissionRefused() {
                  // Nothing to do.
                }
              });
          LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        break;
      case R.id.tvTranslate:
        {
          // Only non-blank presses raise the counter, but the gate checks it on every press. For
          // example, a stored 0 becomes 1 and translates, the next press makes 2 and needs VIP; at
          // 2 even a blank press shows the dialog to non-VIP users.
          String stringOrigin = etOrigin.getText().toString().trim();
          if (stringOrigin.length() > 0) {
            mCountTranslate++;
            AppPromotionApplication.prefManager.setCountTranslate(mCountTranslate);
          }
          if (mCountTranslate > 1) {
            if (AppPromotionApplication.isVipAccount) {
              translateText();
            } else {
              BeforePurchaseDialog dialog = new BeforePurchaseDialog(getContext());
              dialog.show();
            }
          } else {
            translateText();
          }
          break;
        }
      case R.id.ivOrigin:
        {
          // The same icon pastes when the input is empty and speaks the input otherwise, in step
          // with the icon the watcher shows.
          String text = etOrigin.getText().toString();
          if (text == null || text.length() <= 0) {
            etOrigin.setText(textFromClipboard(getContext()));
          } else {
            doSpeak(text, mLanguageOrigin.getLangCode(), ivOrigin);
          }
          break;
        }
      case R.id.ivDestination:
        {
          doSpeak(etDestination.getText().toString(), mLanguageDestination.getLangCode(),
                  ivDestination);
          break;
        }
      case R.id.ivClear:
        {
          // Clearing the input already fires the watcher's empty branch; the explicit steps repeat
          // that reset and move focus back to the input.
          etOrigin.getText().clear();
          etDestination.getText().clear();
          itemDictionary.setVisibility(View.GONE);
          etOrigin.requestFocus();
          ivSave.setImageResource(R.drawable.ic_save);
          break;
        }
    }
  }

  /**
   * Returns the first clip item's text, or an empty string when there is no clip or reading it
   * throws, for example when the item holds no text.
   */
  private String textFromClipboard(Context context) {
    ClipboardManager cb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    try {
      if (cb.getPrimaryClip() == null) return "";
      ClipData.Item item = cb.getPrimaryClip().getItemAt(0);
      return item.getText().toString();
    } catch (Exception ex) {
      return "";
    }
  }

  /**
   * Resets both speak icons, then toggles speech: a call while speaking stops it, any other call
   * speaks the text. Listener callbacks post their icon changes to the main looper because views
   * may only be changed on the UI thread.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private void doSpeak(String text, String langCode, final ImageView imageView) {

    if (etOrigin.getText().toString().length() > 0) {
      ivOrigin.setImageResource(R.drawable.ic_volume);
    } else {
      ivOrigin.setImageResource(R.drawable.ic_paste);
    }
    ivDestination.setImageResource(R.drawable.ic_volume);

    if (TSTextToSpeech.getInstance().isSpeaking()) {
      TSTextToSpeech.getInstance().stopSpeak();
    } else {
      TSTextToSpeech.getInstance()
          .speak(
              text,
              langCode,
              new TSTextToSpeech.TextToSpeechListener() {
                @Override
                public void onStart() {
                  new Handler(Looper.getMainLooper())
                      .post(
                          new Runnable() {
                            @Override
                            public void run() {
                              imageView.setImageResource(R.drawable.ic_volume_home_off);
                            }
                          });
                }

                @Override
                public void onStop() {
                  new Handler(Looper.getMainLooper())
                      .post(
                          new Runnable() {
                            @Override
                            public void run() {
                              imageView.setImageResource(R.drawable.ic_volume);
                            }
                          });
                }
              });
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Screen tracking runs as soon as the fragment attaches, before any view exists.
    AppPromotionApplication.application.trackingManager.trackScreen(getActivity(), this);
  }
}
