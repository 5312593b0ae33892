/*
 * Drives MainActivity with its TextTranslateFragment through Robolectric while a local HTTP server
 * answers translation and dictionary requests, since setUp points both hosts at its base URL
 * through system properties. open builds the activity through a controller that tearDown pauses,
 * stops and destroys. translate types text, taps Translate and uses waitFor, which alternates real
 * sleeps with advancing the main looper until the answer or a dialog appears. The tests check text
 * fields, icons by drawable resource id, entries in DBManager, started intents and the purchase
 * gate dialog, whose free-use counters live in prefManager.
 */
package com.welvebex.cameratranslate.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.conversation.ATConversationActivityTest;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.language.LanguageActivityTest;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.screens.camera.ui.FaceTrackerActivity;
import com.welvebex.cameratranslate.screens.conversation.ui.ATConversationActivity;
import com.welvebex.cameratranslate.screens.dialog.BeforePurchaseDialog;
import com.welvebex.cameratranslate.screens.dictionary.DictionaryActivity;
import com.welvebex.cameratranslate.screens.history.ui.HistoryActivity;
import com.welvebex.cameratranslate.screens.language.ui.LanguageActivity;
import com.welvebex.cameratranslate.screens.main.ui.MainActivity;
import com.welvebex.cameratranslate.screens.purchase.PurchaseFirstActivity;
import com.welvebex.cameratranslate.screens.saved.ui.SavedActivity;
import com.welvebex.cameratranslate.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

/** The main screen as the app builds it: MainActivity with its TextTranslateFragment. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private WebServiceStandIn server;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The prefs, the VIP flag and the speech singleton's listening flag are static and survive
        // between tests, so each is reset here.
        PrefsUtils.clear();
        AppPromotionApplication.isVipAccount = false;
        TSTextToSpeech.getInstance().isListening = false;
        server = WebServiceStandIn.start(0);
        // Both hosts point at the local server, so the screen's translate and dictionary lookups
        // are answered by it.
        System.setProperty("translate.host", server.getBaseUrl());
        System.setProperty("dictionary.host", server.getBaseUrl());
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
    }

    @After
    public void tearDown() {
        // Local broadcasts outlive the test's application: the screen must let go of its receivers.
        if (controller != null) controller.pause().stop().destroy();
        // Stopped after the activity is destroyed.
        server.stop();
    }

    private void open() {
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        activity = controller.get();
        // Idling here runs work posted while the activity started, before any test reads its
        // views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1200 times, sleeping 25 ms and advancing the looper by 25 ms each round,
        // about 30 seconds at most; the network answer needs real time, and its posted result
        // needs the looper.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Fails if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        // Unchecked generic cast: a wrong type fails only where the result is used as that type.
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        // Idles so that what the click posted has run before the next check.
        idle();
    }

    /** Types the words, taps Translate and waits for the answer in the output field. */
    private void translate(String words) throws InterruptedException {
        ((EditText) view(R.id.etOrigin)).setText(words);
        click(R.id.tvTranslate);
        // The answer text or a dialog, either the gate or the network error, marks the end of the
        // request, but only once the progress bar is hidden again.
        waitFor(() -> (text(R.id.etDestination).length() > 0 || ShadowDialog.getLatestDialog() != null)
                && view(R.id.progressBar).getVisibility() == View.GONE);
    }

    private static int icon(ImageView view) {
        // 0 when the ImageView has no drawable, otherwise the resource id the drawable was created
        // from.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private boolean recording() {
        int icon = icon(view(R.id.ivByVoice));
        // Listening shows any loaded icon other than ic_conversation; an empty image, 0, does not
        // count as recording.
        return icon != 0 && icon != R.drawable.ic_conversation;
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStarted(Class<?> screen) {
        // Consumes one started intent and fails with the expected screen's name if nothing was
        // started.
        Intent intent = nextStarted();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** True if the purchase gate is showing; closes it. */
    private static boolean gateShown() {
        // Only a showing BeforePurchaseDialog counts as the gate; any latest dialog is dismissed
        // and the shadow reset, so the next call starts with no dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean shown = dialog instanceof BeforePurchaseDialog && dialog.isShowing();
        if (dialog != null) dialog.dismiss();
        ShadowDialog.reset();
        return shown;
    }

    private static String sharedText(Intent chooser) {
        // Sharing goes through a chooser, and the shared text is read from the intent wrapped
        // inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private List<FileModel> history() {
        return AppPromotionApplication.application.dbManager.getHistory();
    }

    private static String pair(FileModel file) {
        // Formats a translation entry as lang:text > lang:text, for example en:Good morning >
        // es:Buenos días; any other entry type fails the cast.
        TranslateModel model = (TranslateModel) file;
        return model.getOriginalText().getLanguage() + ":" + model.getOriginalText().getText() + " > "
                + model.getDestinationText().getLanguage() + ":" + model.getDestinationText().getText();
    }

    /** Opens the picker the tap started, and picks the language as the user does. */
    private void pickLanguage(int side, String name) {
        // The tap must have started the picker with the expected side: 0 for the origin, 1 for the
        // destination.
        Intent intent = nextStarted();
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(side, intent.getIntExtra("EXTRA", -1));
        // The picker is built from the intent the main screen sent, so its EXTRA reaches it as the
        // main screen set it.
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        LanguageActivityTest.pick(picker, name);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void translationIsShownAndKeptInHistoryThenTheSecondIsGated() throws Exception {
        open();
        click(R.id.tvTranslate); // empty input: nothing sent, nothing counted
        assertFalse(gateShown());
        // The translation counter behind the gate has not moved.
        assertEquals(0, AppPromotionApplication.prefManager.getCountTranslate());

        // The first translation is free, and its pair is stored in history.
        translate("Good morning");
        assertEquals("Buenos días", text(R.id.etDestination));
        assertEquals(1, history().size());
        assertEquals("en:Good morning > es:Buenos días", pair(history().get(0)));

        // The second non-VIP translation is stopped by the purchase dialog; its positive button
        // opens the purchase screen with back allowed.
        translate("The house is big.");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BeforePurchaseDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent purchase = nextStarted();
        assertEquals(PurchaseFirstActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(purchase.getBooleanExtra(PurchaseFirstActivity.ALLOW_ON_BACK_PRESSED, false));
        // The output and the history keep the first result; nothing was translated.
        assertEquals("Buenos días", text(R.id.etDestination));
        assertEquals(1, history().size());
        // Clears the gate dialog so the next translate waits for a fresh answer or dialog.
        ShadowDialog.reset();

        // As VIP the gate is skipped, and the translation adds a second history entry.
        AppPromotionApplication.isVipAccount = true;
        translate("The house is big.");
        assertEquals("La casa es grande.", text(R.id.etDestination));
        assertEquals(2, history().size());

        // a service error: the network dialog, no output, nothing added to history
        System.setProperty("translate.host", "http://127.0.0.1:1");
        translate("Good night");
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please check your network connection and try again.",
                shadowOf(error).getMessage().toString());
        // After the failure the output is emptied and the history stays at two entries.
        assertEquals("", text(R.id.etDestination));
        assertEquals(2, history().size());
    }

    @Test
    public void languagePicksRetranslateAndSwapExchangesLanguagesAndTexts() throws Exception {
        open();
        // Picking for side 0 sets the origin language, and both the input label and the top bar
        // label change.
        click(R.id.itemOrigin);
        pickLanguage(0, "Spanish");
        assertEquals("Spanish", text(R.id.tvOrigin));
        assertEquals("Spanish", text(R.id.tvOriginLang));
        assertEquals(0, history().size()); // no input: nothing to translate

        ((EditText) view(R.id.etOrigin)).setText("Buenos días");
        click(R.id.itemDestinationLang); // the top bar's right side
        // With input present, a language change translates at once, and Buenos días comes back as
        // Good morning and is stored.
        pickLanguage(1, "English");
        waitFor(() -> text(R.id.etDestination).length() > 0);
        assertEquals("Good morning", text(R.id.etDestination));
        assertEquals("es:Buenos días > en:Good morning", pair(history().get(0)));
        assertEquals("English", text(R.id.tvDestination));
        assertEquals("English", text(R.id.tvDestinationLang));

        // Swap exchanges the languages and the texts, then the swapped pair is stored again,
        // making a second history entry with English first.
        click(R.id.ivSwitchLang);
        assertEquals("English", text(R.id.tvOrigin));
        assertEquals("Spanish", text(R.id.tvDestination));
        assertEquals("English", text(R.id.tvOriginLang));
        assertEquals("Spanish", text(R.id.tvDestinationLang));
        assertEquals("Good morning", text(R.id.etOrigin));
        assertEquals("Buenos días", text(R.id.etDestination));
        assertEquals("en:Good morning > es:Buenos días", pair(history().get(0)));
        assertEquals(2, history().size());
    }

    @Test
    public void pasteCopyShareAndClear() throws Exception {
        open();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text on the clipboard turns the origin icon into a paste button; after pasting, the same
        // view becomes the speaker.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "Good morning"));
        assertEquals(R.drawable.ic_paste, icon(view(R.id.ivOrigin)));
        click(R.id.ivOrigin);
        assertEquals("Good morning", text(R.id.etOrigin));
        assertEquals(R.drawable.ic_volume, icon(view(R.id.ivOrigin)));
        click(R.id.ivCopy); // nothing to copy yet
        assertNull(ShadowToast.getTextOfLatestToast());

        translate(text(R.id.etOrigin));
        click(R.id.ivCopy);
        // Copy takes the output text, not the input.
        assertEquals("Buenos días", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.clipboard_copied), ShadowToast.getTextOfLatestToast());
        click(R.id.ivShare);
        // Share sends the output text as well.
        assertEquals("Buenos días", sharedText(nextStarted()));

        assertEquals(View.VISIBLE, view(R.id.ivClear).getVisibility());
        // Clear empties both fields, hides itself and brings the paste icon back.
        click(R.id.ivClear);
        assertEquals("", text(R.id.etOrigin));
        assertEquals("", text(R.id.etDestination));
        assertEquals(View.GONE, view(R.id.ivClear).getVisibility());
        assertEquals(R.drawable.ic_paste, icon(view(R.id.ivOrigin)));
    }

    @Test
    public void saveTogglesTheFavouriteWithBannerAndIcon() throws Exception {
        open();
        click(R.id.ivSave); // nothing translated: nothing saved
        assertEquals(0, AppPromotionApplication.application.dbManager.getAllFarvorite().size());
        translate("Good morning");

        // waitFor polls until the icon fills, then the stored favourite is checked against the
        // translated pair.
        click(R.id.ivSave);
        waitFor(() -> icon(view(R.id.ivSave)) == R.drawable.ic_save_fill);
        assertEquals("en:Good morning > es:Buenos días",
                pair(AppPromotionApplication.application.dbManager.getAllFarvorite().get(0)));
        // The save banner appears, and its see-all button opens SavedActivity.
        assertEquals(View.VISIBLE, view(R.id.saveView).getVisibility());
        click(R.id.btnSeeAll);
        assertStarted(SavedActivity.class);

        // A second tap removes the favourite and brings the outline icon back.
        click(R.id.ivSave);
        waitFor(() -> icon(view(R.id.ivSave)) == R.drawable.ic_save);
        assertEquals(0, AppPromotionApplication.application.dbManager.getAllFarvorite().size());
    }

    @Test
    public void speakersReadInputAndOutputInTheirLanguages() throws Exception {
        open();
        translate("Good morning");
        // The engine instance is taken after translating, once the screen has created it.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The speech singleton outlives earlier tests' applications: start this engine from English.
        TSTextToSpeech.getInstance().speak("-", "fr", null);
        idle();

        // The origin speaker reads the input in English.
        view(R.id.ivOrigin).performClick();
        assertEquals("Good morning", shadowOf(tts).getLastSpokenText());
        assertEquals("en", shadowOf(tts).getCurrentLanguage().getLanguage());
        shadowOf(Looper.getMainLooper()).runOneTask(); // the engine starts speaking
        shadowOf(Looper.getMainLooper()).runOneTask();
        // While speaking, the origin icon shows its off variant, and it returns to ic_volume once
        // speech has finished.
        assertEquals(R.drawable.ic_volume_home_off, icon(view(R.id.ivOrigin)));
        idle(); // and is done
        assertEquals(R.drawable.ic_volume, icon(view(R.id.ivOrigin)));

        // The destination speaker switches the engine to Spanish for the output.
        click(R.id.ivDestination);
        assertEquals("Buenos días", shadowOf(tts).getLastSpokenText());
        assertEquals("es", shadowOf(tts).getCurrentLanguage().getLanguage());
        assertEquals(R.drawable.ic_volume, icon(view(R.id.ivDestination)));
    }

    @Test
    public void voiceInputAsksForTheMicrophoneThenTranslatesTheWords() throws Exception {
        // Speech recognition is set up through the conversation tests' helper before the screen
        // starts.
        ATConversationActivityTest.installSpeechRecognizer(app);
        open();
        click(R.id.ivByVoice);
        // The first tap asks for RECORD_AUDIO alone; granting it and passing the grant back to the
        // activity starts listening.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(this::recording); // Glide has put in the recording icon

        // The recognizer belongs to the TSTextToSpeech singleton, and its intent asks for English,
        // the origin language.
        SpeechRecognizer recognizer = TSTextToSpeech.getInstance().speechRecognizer;
        assertEquals("en", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("Good morning")));
        // The first recognised phrase fills the input and is translated without a tap on
        // Translate.
        shadowOf(recognizer).triggerOnResults(results);
        waitFor(() -> text(R.id.etDestination).length() > 0);
        assertEquals("Good morning", text(R.id.etOrigin));
        assertEquals("Buenos días", text(R.id.etDestination));
        assertEquals(R.drawable.ic_conversation, icon(view(R.id.ivByVoice)));
        assertEquals(0, AppPromotionApplication.prefManager.getCountTranslate()); // voice input is not gated

        // a tap while listening stops it and restores the microphone icon
        click(R.id.tvByVoice);
        waitFor(this::recording);
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        // The tap while listening stops it, and the microphone icon is back at once.
        click(R.id.ivByVoice);
        assertEquals(R.drawable.ic_conversation, icon(view(R.id.ivByVoice)));
    }

    @Test
    public void tabsOpenTheirScreensWithinTheFreeUsesThenTheGate() throws Exception {
        // The permission is granted up front, so the conversation tab opens without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Presetting the shared tap count to 4 leaves exactly one more free tap on the shared
        // tabs, which Saved uses below.
        AppPromotionApplication.prefManager.setCount(4);
        open();
        View tabs = view(R.id.tabBarView);

        // Camera opens the cropper, with its options passed as a bundle.
        click(R.id.itemCamera);
        Intent crop = nextStarted();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(app.getColor(R.color.background_color), // a colour, not its resource id
                crop.getBundleExtra("CROP_IMAGE_EXTRA_OPTIONS").getInt("backgroundColor"));
        AppPromotionApplication.prefManager.setCountClickTabCamera(1); // one recognised text came back
        click(R.id.itemCamera);
        assertTrue(gateShown());

        // ivConversation opens the conversation screen; once the recorder count is 1,
        // itemConversation shows the gate instead.
        click(R.id.ivConversation);
        assertStarted(ATConversationActivity.class);
        AppPromotionApplication.prefManager.setCountClickTabRecorder(1);
        click(R.id.itemConversation);
        assertTrue(gateShown());

        tabs.findViewById(R.id.itemSaved).performClick(); // 5th of the shared free taps
        assertStarted(SavedActivity.class);
        tabs.findViewById(R.id.itemHistory).performClick(); // 6th
        idle();
        assertTrue(gateShown());
        // The gated tap starts nothing.
        assertNull(nextStarted());

        // As VIP, both the shared tab and the camera open without the gate.
        AppPromotionApplication.isVipAccount = true;
        click(R.id.itemHistory);
        assertStarted(HistoryActivity.class);
        click(R.id.itemCamera);
        assertStarted(CropImageActivity.class);
        assertFalse(gateShown());
    }

    @Test
    public void leftMenuOpensClosesAndItsEntriesLeadOn() throws Exception {
        open();
        View root = view(R.id.rootView);
        // The menu animates, so the looper is advanced 500 ms before checking: the root shrinks to
        // 0.7, moves right, and an overlay covers it.
        click(R.id.ivLeftMenu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isLeftMenuOpened);
        assertEquals(0.7f, root.getScaleX(), 0.001f);
        assertTrue(root.getTranslationX() > 0);
        assertEquals(View.VISIBLE, view(R.id.overlayView).getVisibility());
        // Tapping the overlay closes the menu and restores full scale.
        click(R.id.overlayView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(activity.isLeftMenuOpened);
        assertEquals(1f, root.getScaleX(), 0.001f);
        assertEquals(View.GONE, view(R.id.overlayView).getVisibility());

        // Premium opens the purchase screen for a non-VIP user, and for a VIP user only shows a
        // toast.
        click(R.id.tvPremium);
        Intent purchase = nextStarted();
        assertEquals(PurchaseFirstActivity.class.getName(), purchase.getComponent().getClassName());
        assertTrue(purchase.getBooleanExtra(PurchaseFirstActivity.ALLOW_ON_BACK_PRESSED, false));
        AppPromotionApplication.isVipAccount = true;
        click(R.id.tvPremium);
        assertEquals("You are being Vip member!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // tvSetting shares share_content, the app name and the store page link as one text.
        click(R.id.tvSetting);
        assertEquals(app.getString(R.string.share_content) + " " + app.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=com.welvebex.cameratranslate", sharedText(nextStarted()));
        click(R.id.tvMore);
        assertStarted(FaceTrackerActivity.class);
        // tvAboutUs starts the store's market scheme after a short delay and finishes the
        // activity.
        click(R.id.tvAboutUs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("market://details?id=com.welvebex.cameratranslate", nextStarted().getDataString());
        assertTrue(activity.isFinishing());

        // with no store app, only a browser, the store page opens in the browser
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
        // With checkActivities on, startActivity fails for intents no registered activity
        // resolves, so the market intent fails and the https intent that the browser accepts is
        // started.
        shadowOf(app).checkActivities(true);
        click(R.id.tvAboutUs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("https://play.google.com/store/apps/details?id=com.welvebex.cameratranslate", nextStarted().getDataString());
    }

    @Test
    public void keyboardHeightStretchesTheInputDownToTheKeyboardAndBack() {
        open();
        EditText input = view(R.id.etOrigin);
        input.requestFocus();
        // The input's resting height in pixels.
        int normal = app.getResources().getDimensionPixelOffset(R.dimen.editTextTranslateHeight);
        int[] below = new int[2];
        // below[1] is the on-screen y of itemLine2 while the keyboard is closed.
        view(R.id.itemLine2).getLocationOnScreen(below);
        // A 60-pixel keyboard leaves its top 60 pixels above the bottom of the display.
        int keyboardTop = app.getResources().getDisplayMetrics().heightPixels - 60;
        activity.onKeyboardHeightChanged(60, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The input grows by the gap between that line and the keyboard top: on an 800-pixel
        // display with the line at 500, the height becomes normal plus 240.
        assertEquals(normal + keyboardTop - below[1], input.getLayoutParams().height);

        // A height of 0 means the keyboard has closed, so the input returns to its resting height.
        activity.onKeyboardHeightChanged(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(normal, input.getLayoutParams().height);
    }

    @Test
    public void dictionaryRowAppearsAfterALookupAndOpensTheDictionary() throws Exception {
        // VIP skips the gate, so both lookups are translated.
        AppPromotionApplication.isVipAccount = true;
        open();
        translate("salt & pepper"); // looked up whole, not cut at the '&' into "salt": no entry
        assertEquals(View.GONE, view(R.id.dictionary).getVisibility());
        translate("ice cream");
        // rows is the posTranView inside the dictionary item.
        View item = view(R.id.dictionary), rows = view(R.id.posTranView);
        assertEquals(View.VISIBLE, item.getVisibility());
        // below the input and the output, the item scrolls into view with all its rows
        ((ScrollView) item.getParent().getParent()).scrollTo(0, item.getBottom());
        idle();
        Rect shown = new Rect();
        // After the scroll the rows must have height, be fully visible and end inside the item.
        assertTrue(rows.getHeight() > 0 && rows.getLocalVisibleRect(shown));
        assertEquals(rows.getHeight(), shown.height());
        assertTrue(rows.getBottom() <= item.getHeight());
        // Tapping the item opens DictionaryActivity.
        click(R.id.dictionary);
        assertStarted(DictionaryActivity.class);
    }
}
