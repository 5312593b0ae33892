/*
 * Drives the History screens under Robolectric against entries written through the app's
 * DBManager: the history list, the translation and conversation detail screens, and the edit
 * screen. The tests store entries with the static helper history, build an activity with
 * Robolectric, and force a layout pass through row so that view holders exist. They then click
 * views and check the database, drawable resource ids, the clipboard, the shadow speech engine and
 * the next started intent. The activities and the tests share one DBManager taken from the
 * application singleton, so what a screen writes is read back directly.
 */
package com.welvebex.cameratranslate.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.DBManager;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TextModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.conversation.support.ATIncomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.conversation.support.ATOutcomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.history.ui.HistoryActivity;
import com.welvebex.cameratranslate.screens.history.ui.HistoryConversationActivity;
import com.welvebex.cameratranslate.screens.history.ui.HistoryEditActivity;
import com.welvebex.cameratranslate.screens.history.ui.HistoryTranslateActivity;
import com.welvebex.cameratranslate.screens.saved.ui.AddToActivity;
import com.welvebex.cameratranslate.screens.saved.ui.SavedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The History screens on data saved through DBManager. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private Application app;
    /**
     * The same DBManager instance the screens use, so favourites and deletions made through the UI
     * can be checked here without reopening anything.
     */
    private DBManager db;

    /**
     * English and Spanish are registered with the shadow speech engine as available languages,
     * because these are the two languages the speak checks use.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = AppPromotionApplication.application.dbManager;
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
    }

    /**
     * Builds an unsaved English-to-Spanish translation whose two texts share one Date.
     */
    public static TranslateModel translation(String en, String es) {
        Date date = new Date();
        return new TranslateModel(new TextModel("en", en, date), new TextModel("es", es, date));
    }

    /** Saves one file into History (each in its own batch, so each has its own date). */
    static FileModel history(FileModel file) throws InterruptedException {
        // The few milliseconds of sleep make consecutive saves get distinct, increasing dates, and
        // the newest-first order the tests assert depends on that.
        Thread.sleep(3);
        // The first element of the list the save returns is used as the stored entry, and its
        // getID is what the tests compare with the intent extras the screens send.
        return AppPromotionApplication.application.dbManager.saveFilesIntoHistoryFolder(Collections.singletonList(file)).get(0);
    }

    /**
     * Two turns: an English original with its Spanish translation, then a Spanish original with
     * its English translation, so the conversation screen gets one incoming and one outgoing
     * bubble.
     */
    static ConversationModel conversation() {
        Date date = new Date();
        TranslateModel spanish = new TranslateModel(new TextModel("es", "Gracias", date), new TextModel("en", "Thank you", date));
        return new ConversationModel("en", "es", date, Arrays.asList(translation("Good morning", "Buenos días"), spanish));
    }

    /**
     * Runs the tasks queued on the paused main looper, such as UI updates the screens post after a
     * click.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a list, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 1080 by 4000 pixels so holders are bound;
        // findViewHolderForAdapterPosition returns null for an unbound position, and reading
        // itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        // Throws if the id is missing from root or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int drawableOf(View imageView) {
        // Robolectric records the resource id a drawable was created from, so icons are compared
        // by id, for example ic_save against ic_save_fill.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    static Intent next(Application app) {
        // Removes and returns the next intent recorded from startActivity on the application, or
        // null if none is left, so each call consumes one start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void historyListsNewestFirstAndOpensEachKind() throws Exception {
        // Built before anything is saved, so only the empty state is checked here.
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class, new Intent(app, HistoryActivity.class)).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rlEmptyView).getVisibility());
        assertEquals(View.INVISIBLE, ((TLToolbarView) empty.findViewById(R.id.toolbarView)).getEditView().getVisibility());

        // The translation is saved first and the conversation second, so the conversation is
        // newest and must be row 0, with the translation at row 1.
        FileModel translation = history(translation("cat", "gato"));
        FileModel conversation = history(conversation());
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, new Intent(app, HistoryActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        assertEquals(View.GONE, activity.findViewById(R.id.rlEmptyView).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        // A conversation row shows its first turn's texts, its origin language name and its turn
        // count, 2 here.
        View conversationRow = row(list, 0);
        assertEquals("Good morning", text(conversationRow, R.id.text_to_translate));
        assertEquals("Buenos días", text(conversationRow, R.id.translate_text));
        assertEquals("English", text(conversationRow, R.id.language1));
        assertEquals("2", text(conversationRow, R.id.tvCount));
        assertEquals("gato", text(row(list, 1), R.id.translate_text));

        // A row click starts a detail screen chosen by the entry's kind, carrying the entry ID
        // under HSConversation or HSTranslate.
        conversationRow.performClick();
        Intent open = next(app);
        assertEquals(HistoryConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(conversation.getID(), open.getStringExtra("HSConversation"));
        row(list, 1).performClick();
        assertEquals(translation.getID(), next(app).getStringExtra("HSTranslate"));

        ((TLToolbarView) activity.findViewById(R.id.toolbarView)).getEditView().performClick();
        // The toolbar's edit control, invisible on the empty screen, opens the edit screen once
        // entries exist.
        assertEquals(HistoryEditActivity.class.getName(), next(app).getComponent().getClassName());
    }

    @Test
    public void bookmarkToggleKeepsTheRowOnItsOwnDocument() throws Exception {
        // The only entry, so it stays at row 0 throughout the test.
        FileModel translation = history(translation("cat", "gato"));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, new Intent(app, HistoryActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHistory);

        // accessoryView toggles the favourite; idle runs what the click posted to the main looper
        // before the database and icon are checked.
        row(list, 0).findViewById(R.id.accessoryView).performClick();
        idle();
        assertTrue(db.wasSavedIntoFarvorite(translation));
        assertEquals(1, db.getAllFarvorite().size());
        assertEquals(R.drawable.ic_save_fill, drawableOf(row(list, 0).findViewById(R.id.ivBookmark)));
        // mSaveView is the banner shown after a save, and its see-all button leads to
        // SavedActivity.
        assertEquals(View.VISIBLE, activity.mSaveView.getVisibility());
        activity.mSaveView.getButtonSeeAll().performClick();
        assertEquals(SavedActivity.class.getName(), next(app).getComponent().getClassName());

        // A second click removes the favourite again and brings back the outline icon.
        row(list, 0).findViewById(R.id.accessoryView).performClick();
        idle();
        assertFalse(db.wasSavedIntoFarvorite(translation));
        assertEquals(R.drawable.ic_save, drawableOf(row(list, 0).findViewById(R.id.ivBookmark)));
        // After both toggles the row still opens the same History entry, and the database still
        // returns that entry's Spanish text for its ID.
        row(list, 0).performClick();
        String id = next(app).getStringExtra("HSTranslate");
        assertEquals(translation.getID(), id);
        assertEquals("gato", ((TranslateModel) db.getFile(id)).getDestinationText().getText());
    }

    @Test
    public void translationCopiesSavesAndSpeaks() throws Exception {
        FileModel translation = history(translation("cat", "gato"));
        // Opens the detail screen with the entry ID in HSTranslate, the way a list row click does.
        HistoryTranslateActivity activity = Robolectric.buildActivity(HistoryTranslateActivity.class,
                new Intent(app, HistoryTranslateActivity.class).putExtra("HSTranslate", translation.getID())).setup().get();
        assertEquals("cat", activity.etOrigin.getText().toString());
        assertEquals("gato", activity.etDestination.getText().toString());
        assertEquals("English", text(activity.getWindow().getDecorView(), R.id.tvOrigin));
        assertEquals("Spanish", text(activity.getWindow().getDecorView(), R.id.tvDestination));
        // The entry is not a favourite yet, so the outline save icon shows.
        assertEquals(R.drawable.ic_save, drawableOf(activity.ivSave));

        // Copy puts the destination text, not the origin, on the clipboard and shows the copied
        // toast.
        activity.findViewById(R.id.itemCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gato", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.clipboard_copied), ShadowToast.getTextOfLatestToast());

        // itemSave toggles like the list's bookmark: the first press saves and fills the icon, the
        // second removes the favourite and restores the outline.
        activity.findViewById(R.id.itemSave).performClick();
        idle();
        assertTrue(db.wasSavedIntoFarvorite(translation));
        assertEquals(R.drawable.ic_save_fill, drawableOf(activity.ivSave));
        assertEquals(View.VISIBLE, activity.mSaveView.getVisibility());
        activity.findViewById(R.id.itemSave).performClick();
        idle();
        assertFalse(db.wasSavedIntoFarvorite(translation));
        assertEquals(R.drawable.ic_save, drawableOf(activity.ivSave));

        // ivDestination speaks the Spanish text, which the newest shadow engine records after
        // idle.
        activity.findViewById(R.id.ivDestination).performClick();
        idle();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("gato", tts.getLastSpokenText());

        // an entry deleted meanwhile: its speakers and save do nothing
        HistoryTranslateActivity gone = Robolectric.buildActivity(HistoryTranslateActivity.class,
                new Intent(app, HistoryTranslateActivity.class).putExtra("HSTranslate", "gone")).setup().get();
        // With an ID the database does not know, the screen still builds, and these taps must
        // neither throw nor add a favourite.
        gone.findViewById(R.id.ivOrigin).performClick();
        gone.findViewById(R.id.itemSave).performClick();
        idle();
        assertTrue(db.getAllFarvorite().isEmpty());
    }

    @Test
    public void conversationShowsBubblesSpeaksAndBookmarks() throws Exception {
        FileModel conversation = history(conversation());
        HistoryConversationActivity activity = Robolectric.buildActivity(HistoryConversationActivity.class,
                new Intent(app, HistoryConversationActivity.class).putExtra("HSConversation", conversation.getID())).setup().get();
        RecyclerView list = activity.findViewById(R.id.messagesList);
        // Both turns of the stored conversation reach the adapter.
        assertEquals(2, activity.adapter.getAllMessages().size());

        // The last sentence is at the start (bottom); a Spanish original is the outgoing side.
        row(list, 0);
        // row was called only for its layout pass; the two holders are then fetched and checked by
        // their type.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(0);
        assertTrue(last instanceof ATOutcomingMessageViewHolder);
        assertEquals("Gracias", text(last.itemView, R.id.preText));
        // The bubble's translated text ends in three spaces, so the comparison includes them.
        assertEquals("Thank you   ", text(last.itemView, R.id.messageText));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        assertTrue(first instanceof ATIncomingMessageViewHolder);
        assertEquals("Good morning", text(first.itemView, R.id.preText));

        // Tapping the incoming bubble speaks its translation, the Spanish text of the first turn.
        first.itemView.performClick();
        idle();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Buenos días", tts.getLastSpokenText());

        TLToolbarView toolbar = activity.findViewById(R.id.toolbarView);
        // On this screen the toolbar's edit view acts as the bookmark button, switching from
        // ic_bookmark to ic_bookmark_fill once saved.
        assertEquals(R.drawable.ic_bookmark, drawableOf(toolbar.getEditView()));
        toolbar.getEditView().performClick();
        idle();
        // mConversationModel is the conversation the screen loaded from the HSConversation ID.
        assertTrue(db.wasSavedIntoFarvorite(activity.mConversationModel));
        assertEquals(R.drawable.ic_bookmark_fill, drawableOf(toolbar.getEditView()));
        assertEquals(View.VISIBLE, activity.mSaveView.getVisibility());
    }

    @Test
    public void editSelectsDeletesAndAddsTo() throws Exception {
        // Saved oldest to newest, so the list shows the conversation at 0, dog at 1 and cat at 2.
        history(translation("cat", "gato"));
        FileModel dog = history(translation("dog", "perro"));
        FileModel conversation = history(conversation());
        HistoryEditActivity activity = Robolectric.buildActivity(HistoryEditActivity.class, new Intent(app, HistoryEditActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        View bar = activity.findViewById(R.id.lnToolbar);
        // The action bar stays hidden until at least one row is selected.
        assertEquals(View.GONE, bar.getVisibility());

        // Select all toggles: the first press selects all three rows and relabels the button, the
        // second clears the selection and hides the bar.
        activity.findViewById(R.id.rlSelectAll).performClick();
        assertEquals(3, activity.mHistoryItemEditAdapter.listSelectedIndexes.size());
        assertEquals("Unselect All", text(activity.getWindow().getDecorView(), R.id.tvSelectAll));
        activity.findViewById(R.id.rlSelectAll).performClick();
        assertEquals(0, activity.mHistoryItemEditAdapter.listSelectedIndexes.size());
        assertEquals(View.GONE, bar.getVisibility());

        // Selecting row 2, the cat entry, shows the bar; delete asks first through an AlertDialog,
        // and its positive button confirms.
        row(list, 2).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.findViewById(R.id.ripDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only cat is gone; the two remaining entries keep newest-first order, the adapter shrinks
        // to 2, and the bar hides because nothing is selected.
        List<FileModel> left = db.getHistory();
        assertEquals(Arrays.asList(conversation.getID(), dog.getID()), Arrays.asList(left.get(0).getID(), left.get(1).getID()));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, bar.getVisibility());

        // Row 1 is now dog; its checkbox shows the selection, and Add To passes the selected IDs
        // under FILE_LIST to AddToActivity.
        row(list, 1).performClick();
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.ic_Checked)).isChecked());
        activity.findViewById(R.id.ripAddTo).performClick();
        Intent addTo = next(app);
        assertEquals(AddToActivity.class.getName(), addTo.getComponent().getClassName());
        assertEquals(Collections.singletonList(dog.getID()), addTo.getStringArrayListExtra("FILE_LIST"));
    }
}
