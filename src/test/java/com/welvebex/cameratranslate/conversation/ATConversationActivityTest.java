/*
 * Drives ATConversationActivity under Robolectric, with its speech recogniser and text-to-speech
 * run by Robolectric's shadows and its translations served by a local server. say() taps a side's
 * microphone, hands the recogniser a result and waits until a message is added or an alert dialog
 * appears. The tests then check the bubbles, what is spoken, language picks, the error dialog, and
 * what leaving saves to history and favourites. setUp calls PrefsUtils.clear and resets the
 * TSTextToSpeech singleton before each test, since that singleton is shared across tests.
 */
package com.welvebex.cameratranslate.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TextModel;
import com.welvebex.cameratranslate.language.LanguageActivityTest;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.screens.conversation.model.Message;
import com.welvebex.cameratranslate.screens.conversation.support.ATIncomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.conversation.support.ATOutcomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.conversation.ui.ATConversationActivity;
import com.welvebex.cameratranslate.screens.language.ui.LanguageActivity;
import com.welvebex.cameratranslate.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class ATConversationActivityTest {
    private Application app;
    private WebServiceStandIn server;
    private ActivityController<ATConversationActivity> controller;
    private ATConversationActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrefsUtils.clear();
        server = WebServiceStandIn.start(0);
        System.setProperty("translate.host", server.getBaseUrl());
        System.setProperty("dictionary.host", server.getBaseUrl());
        installSpeechRecognizer(app);
        // Makes English and Spanish available to the shadow engine; the bubble test checks that
        // Spanish becomes its current language.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        // The speech singleton outlives earlier tests' applications: not listening, and this engine starts from English.
        TSTextToSpeech.getInstance().isListening = false;
        TSTextToSpeech.getInstance().speak("-", "en", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        // Built with an explicit intent and taken through create, start and resume before any
        // microphone is tapped.
        controller = Robolectric.buildActivity(ATConversationActivity.class,
                new Intent(app, ATConversationActivity.class)).setup();
        activity = controller.get();
    }

    /** Taps a side's microphone, hands in the words as the microphone would, waits for the answer. */
    private String say(int micId, String words) throws Exception {
        // The count before the tap lets the wait below tell when this utterance's message has
        // arrived.
        int before = activity.adapter.getAllMessages().size();
        activity.findViewById(micId).performClick();
        SpeechRecognizer recognizer = TSTextToSpeech.getInstance().speechRecognizer;
        // Read after the click; the language in the last recognizer intent tells which language
        // that side listens in, and it is returned for the caller to check.
        String language = shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        // Delivers the words as the recognition results, as if the user had spoken them.
        shadowOf(recognizer).triggerOnResults(results);
        // the language titles are dead while the translation is pending (its answer comes only through the looper)
        assertEquals(View.GONE, activity.findViewById(R.id.ivDropdown).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Up to 600 rounds of a real 50 ms sleep plus 50 ms of looper time, about 30 s: the sleep
        // lets background work finish and idleFor runs its posted answer and any delayed tasks. It
        // stops as soon as a message is added or an alert dialog exists and asserts nothing, so
        // callers check which of the two happened.
        for (int i = 0; i < 600 && activity.adapter.getAllMessages().size() == before
                && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return language;
    }

    private RecyclerView.ViewHolder bubble(int position) {
        RecyclerView list = activity.findViewById(R.id.messagesList);
        // Measured and laid out by hand at 480 × 3000 px so the list binds holders for its first
        // positions; without a bound holder findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void assertTitlesClickable() {
        // The state the pending check in say() expects to end: both dropdown arrows shown and both
        // title areas clickable.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivDropdown).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivDropdown2).getVisibility());
        assertTrue(activity.findViewById(R.id.rlSource).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.rlDes).hasOnClickListeners());
    }

    private static void assertText(String text, String language, TextModel model) {
        assertEquals(text, model.getText());
        assertEquals(language, model.getLanguage());
    }

    /** A speech recognition service on the device; Robolectric's recognizer stands in for it. */
    public static void installSpeechRecognizer(Application app) {
        // Registers a service with an intent filter for RecognitionService.SERVICE_INTERFACE,
        // which is what SpeechRecognizer looks for when checking that recognition is available;
        // addServiceIfNotPresent keeps repeated calls from adding it twice.
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    @Test
    public void leftSpeechBecomesIncomingBubbleAndRightSpeechOutgoing() throws Exception {
        open();
        // The left microphone listens in English, and the answer becomes an incoming bubble with
        // the spoken words as pretext and the Spanish translation as text.
        assertEquals("en", say(R.id.ivSourceLang, "Good morning"));
        Message left = activity.adapter.getAllMessages().get(0);
        assertEquals("Good morning", left.getPretext());
        assertEquals("Buenos días", left.getText());
        assertEquals("es", left.getTextLang());
        RecyclerView.ViewHolder holder = bubble(0);
        assertTrue(holder instanceof ATIncomingMessageViewHolder);
        assertEquals("Good morning", ((TextView) holder.itemView.findViewById(R.id.preText)).getText().toString());
        // The shown message text carries three trailing spaces after the translation.
        assertEquals("Buenos días   ", ((TextView) holder.itemView.findViewById(R.id.messageText)).getText().toString());
        assertTitlesClickable();

        assertEquals("es", say(R.id.ivDesLang, "La casa es grande."));
        // Index 0 again, because the newest message is first in the adapter.
        Message right = activity.adapter.getAllMessages().get(0);
        assertEquals("La casa es grande.", right.getPretext());
        assertEquals("The house is big.", right.getText());
        assertEquals("en", right.getTextLang());
        assertTrue(bubble(0) instanceof ATOutcomingMessageViewHolder);
        assertTitlesClickable();
        // Each microphone tap is counted once, so two utterances give 2.
        assertEquals(2, AppPromotionApplication.prefManager.getCountClickTabRecorder());
    }

    @Test
    public void tappingBubbleSpeaksItsTranslationInItsLanguage() throws Exception {
        open();
        say(R.id.ivSourceLang, "Good morning");
        // bubble(0) lays out the list before the click; the tap speaks the translation, not the
        // pretext, in the message's language.
        bubble(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Buenos días", tts.getLastSpokenText());
        assertEquals(new Locale("es"), tts.getCurrentLanguage());
    }

    @Test
    public void languagePickUpdatesTheBarAndTheRecognition() throws Exception {
        open();
        activity.findViewById(R.id.rlDes).performClick();
        Intent pickIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), pickIntent.getComponent().getClassName());
        // LanguageActivityTest.pick chooses French in a picker built from the intent the title tap
        // started.
        LanguageActivityTest.pick(Robolectric.buildActivity(LanguageActivity.class, pickIntent).setup().get(), "French");

        // Only the destination label changes; the next tap on that side's microphone asks the
        // recogniser for fr.
        assertEquals("French", ((TextView) activity.findViewById(R.id.tvDesLang)).getText().toString());
        assertEquals("English", ((TextView) activity.findViewById(R.id.tvSourceLang)).getText().toString());
        activity.findViewById(R.id.ivDesLang).performClick();
        assertEquals("fr", shadowOf(TSTextToSpeech.getInstance().speechRecognizer).getLastRecognizerIntent()
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void translationErrorShowsDialogAndFreesTheTitles() throws Exception {
        // the translation service can't be reached
        server.stop();
        open();
        // No message comes, so say() returns once the error dialog exists.
        say(R.id.ivSourceLang, "Good morning");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, activity.adapter.getAllMessages().size());
        // The titles are usable again after the failure, just as after a success.
        assertTitlesClickable();
    }

    @Test
    public void leavingSavesTheConversationToHistory() throws Exception {
        open();
        say(R.id.ivSourceLang, "Good morning");
        controller.pause().stop().restart().resume(); // as when the language picker comes and goes
        say(R.id.ivDesLang, "La casa es grande.");
        // The toolbar's back view finishes the activity; the lifecycle calls below then take it to
        // destroy before the database is read.
        activity.mToolbarView.getBackView().performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // The restart in the middle still gives a single history entry. Its sentences are in
        // spoken order, oldest first, unlike the adapter, and each sentence's languages follow the
        // side that spoke.
        List<FileModel> history = AppPromotionApplication.application.dbManager.getHistory();
        assertEquals(1, history.size());
        ConversationModel conversation = (ConversationModel) history.get(0);
        assertEquals("en", conversation.getLang1());
        assertEquals("es", conversation.getLang2());
        assertEquals(2, conversation.getSentences().size());
        assertText("Good morning", "en", conversation.getSentences().get(0).getOriginalText());
        assertText("Buenos días", "es", conversation.getSentences().get(0).getDestinationText());
        assertText("La casa es grande.", "es", conversation.getSentences().get(1).getOriginalText());
        assertText("The house is big.", "en", conversation.getSentences().get(1).getDestinationText());
        // Not bookmarked, so the favourites stay empty.
        assertEquals(0, AppPromotionApplication.application.dbManager.getAllFarvorite().size());
    }

    @Test
    public void bookmarkedConversationGoesToFavouritesToo() throws Exception {
        open();
        say(R.id.ivSourceLang, "Good morning");
        // The toolbar's edit view serves as the bookmark button; a tap switches its icon to the
        // filled bookmark.
        ImageView bookmark = activity.mToolbarView.getEditView();
        bookmark.performClick();
        assertEquals(R.drawable.ic_bookmark_fill, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        // Taken through a restart and then to destroy before the database is read.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        List<FileModel> favourites = AppPromotionApplication.application.dbManager.getAllFarvorite();
        assertEquals(1, favourites.size());
        assertText("Good morning", "en", ((ConversationModel) favourites.get(0)).getSentences().get(0).getOriginalText());
        // The bookmarked conversation is also in the history, once.
        assertEquals(1, AppPromotionApplication.application.dbManager.getHistory().size());
    }
}
