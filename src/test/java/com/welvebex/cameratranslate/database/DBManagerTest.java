/*
 * Exercises the DBManager the app itself uses, under Robolectric. It covers history saves that
 * reuse a document with an equal hash, conversations stored with their sentences, favourites, user
 * folders and their files, change broadcasts, and reading everything back with a fresh DBManager.
 * Each test takes the instance from AppPromotionApplication.application once setUp has made sure
 * the Robolectric application exists. Where a test depends on the order of saves, they are spaced
 * a few milliseconds apart so each batch gets its own timestamp.
 */
package com.welvebex.cameratranslate.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.common.ExtraConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * DBManager as the app uses it (AppPromotionApplication.application.dbManager), on the Couchbase
 * Lite stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /**
     * Taken from the application rather than constructed here, so the tests drive the same
     * instance the app's screens would use.
     */
    private DBManager db;

    @Before
    public void setUp() {
        // Called only so the Robolectric application is created before its static dbManager is
        // read on the next line; the returned value is not needed.
        RuntimeEnvironment.getApplication();
        db = AppPromotionApplication.application.dbManager;
    }

    /**
     * Builds an unsaved English-to-Spanish translation whose two TextModels share the given date;
     * a null date is passed through unchanged.
     */
    private static TranslateModel translation(String from, String to, Date date) {
        return new TranslateModel(new TextModel("en", from, date), new TextModel("es", to, date));
    }

    /**
     * Saves a batch into History, or into the favourite folder when favourite is true, and returns
     * what DBManager gives back, from which the tests read stored IDs.
     */
    private List<FileModel> save(List<FileModel> files, boolean favourite) throws InterruptedException {
        Thread.sleep(3); // each batch gets its own createdDate
        return favourite ? db.saveFilesIntoFarvoriteFolder(files) : db.saveFilesIntoHistoryFolder(files);
    }

    @Test
    public void historyReusesEqualHashAndMovesItToTheTop() throws Exception {
        // A fixed date, so the stored date can be compared exactly after the entry has been
        // reused.
        Date date = new Date(1500000000123L);
        // The ID of the first stored document, which the later equal save must return instead of a
        // new one.
        String first = db.save1FileIntoHistoryFolder(translation("hello", "hola", date)).getID();
        save(Collections.singletonList(translation("cat", "gato", date)), false);
        // The same texts with a new date give an equal hash, so no new document is made and the
        // existing one is returned.
        List<FileModel> again = save(Collections.singletonList(translation("hello", "hola", new Date())), false);

        assertEquals(first, again.get(0).getID());
        List<FileModel> history = db.getHistory();
        // Two entries, not three, because hello was reused; it now sits above cat even though cat
        // was saved after hello's first save.
        assertEquals(2, history.size());
        TranslateModel top = (TranslateModel) history.get(0);
        assertEquals(first, top.getID());
        assertEquals("hello", top.getOriginalText().getText());
        assertEquals("es", top.getDestinationText().getLanguage());
        // The reused document keeps its stored texts and their dates (TextModel keeps the date given).
        assertEquals(date, top.getCreatedDate());
        assertEquals("cat", ((TranslateModel) history.get(1)).getOriginalText().getText());
    }

    @Test
    public void conversationIsStoredWithItsSentences() throws Exception {
        Date date = new Date(1600000000456L);
        ConversationModel conversation = new ConversationModel("en", "es", date,
                Arrays.asList(translation("good morning", "buenos días", date), translation("thanks", "gracias", date)));
        // A conversation goes through the same History save path as single translations.
        String id = save(Collections.singletonList(conversation), false).get(0).getID();

        ConversationModel read = (ConversationModel) db.getFile(id);
        assertEquals(conversation.getHashCode(), read.getHashCode());
        assertEquals("es", read.getLang2());
        assertEquals(2, read.getSentences().size());
        TranslateModel second = read.getSentences().get(1);
        // The second sentence reads back with ID "1", its position in the list, not a document ID.
        assertEquals("1", second.getID());
        assertEquals("buenos días", read.getSentences().get(0).getDestinationText().getText());
        assertEquals("thanks", second.getOriginalText().getText());
        assertEquals(date, second.getCreatedDate());
        // An unknown ID gives null rather than throwing.
        assertNull(db.getFile("no-such-id"));
    }

    @Test
    public void favouritesSaveWasSavedAndDelete() throws Exception {
        // A null date, so this translation carries no timestamp.
        TranslateModel model = translation("dog", "perro", null);
        save(Collections.singletonList(model), false);
        // Saving into History alone does not make an entry a favourite.
        assertFalse(db.wasSavedIntoFarvorite(model));

        // A separate but equal model is saved as a favourite; the check with the original model
        // shows that wasSavedIntoFarvorite matches by content.
        FileModel saved = db.save1FileIntoFarvoriteFolder(translation("dog", "perro", null));
        assertTrue(db.wasSavedIntoFarvorite(model));
        assertEquals(saved.getID(), db.getAllFarvorite().get(0).getID());
        // The favourite is a separate document from the History copy, so their IDs differ.
        assertNotEquals(saved.getID(), db.getHistory().get(0).getID());

        db.deleteAFileInFavorite(model);
        db.deleteAFileInFavorite(model); // no longer a favourite: nothing to delete
        assertFalse(db.wasSavedIntoFarvorite(model));
        assertTrue(db.getAllFarvorite().isEmpty());
        // Deleting the favourite leaves the History copy in place.
        assertEquals(1, db.getHistory().size());
    }

    @Test
    public void foldersAndTheirFiles() throws Exception {
        // One folder gets an empty icon path and the other a real one, so the test can check that
        // the path is stored.
        FolderModel work = db.createNewFolder("Work", "");
        // Keeps the two creation times apart; getAllFolder then lists the newer Home first.
        Thread.sleep(3);
        FolderModel home = db.createNewFolder("Home", "/sdcard/home.png");
        assertEquals("Home", db.getAllFolder().get(0).name);
        assertEquals(2, db.getAllFolder().size()); // built-in Favorite and History are not listed

        // Files created straight into a folder appear in no other folder and not in History.
        db.createFiles(new ArrayList<>(Arrays.asList(translation("one", "uno", null), translation("two", "dos", null))), home);
        List<FileModel> files = db.getFilesOfAFolder(home);
        assertEquals(2, files.size());
        assertTrue(db.getFilesOfAFolder(work).isEmpty());
        assertTrue(db.getHistory().isEmpty());

        // Renaming in memory and calling saveFolder updates the stored folder without adding one,
        // as the count of 2 below confirms.
        home.name = "House";
        db.saveFolder(home);
        FolderModel read = db.getFolder(home.getID());
        assertEquals("House", read.name);
        assertEquals("/sdcard/home.png", read.iconPath);
        // The stored document carries FolderModel.TYPE() under the "type" key.
        assertEquals(FolderModel.TYPE(), read.getAllProperties().get("type"));
        assertEquals(2, db.getAllFolder().size());
        assertNull(db.getFolder("no-such-folder"));
        // createFolder is a second way to make a folder; reading it back by its ID gives its name.
        assertEquals("Spare", db.getFolder(db.createFolder("Spare").getID()).name);
    }

    @Test
    public void deleteFoldersRemovesTheirFilesToo() throws Exception {
        FolderModel gone = db.createNewFolder("Gone", "");
        FolderModel kept = db.createNewFolder("Kept", "");
        String goneFile = db.createFiles(Collections.singletonList(translation("sun", "sol", null)), gone).get(0).getID();
        db.createFiles(Collections.singletonList(translation("sea", "mar", null)), kept);

        // Deleting a folder also deletes its files, while the other folder and its file stay.
        db.deleteFolders(Collections.singletonList(gone));

        assertNull(db.getFile(goneFile));
        assertNull(db.getFolder(gone.getID()));
        assertEquals(1, db.getAllFolder().size());
        assertEquals(kept.getID(), db.getAllFolder().get(0).getID());
        assertEquals(1, db.getFilesOfAFolder(kept).size());
    }

    @Test
    public void changesAreBroadcastAfterEachSaveDeleteAndBatch() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver increase a count the test can read.
        int[] count = {0};
        // Counts every NOTIFY_DATABASE_DID_CHANGE local broadcast the DBManager sends.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                count[0]++;
            }
        }, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));

        List<FileModel> saved = db.saveFilesIntoHistoryFolder(
                Arrays.asList(translation("red", "rojo", null), translation("blue", "azul", null)));
        // Local broadcasts are delivered through the main looper, so it is drained before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count[0]); // one batch, one change

        db.createNewFolder("Folder", "");
        db.deleteFiles(saved);
        db.deleteFiles(new ArrayList<>()); // nothing changed, nothing sent
        shadowOf(Looper.getMainLooper()).idle();
        // 3 is the batch save, the folder creation and the non-empty delete; the empty delete adds
        // nothing.
        assertEquals(3, count[0]);
        assertTrue(db.getHistory().isEmpty());
    }

    @Test
    public void dataSurvivesARestart() throws Exception {
        Date date = new Date(1700000000789L);
        db.save1FileIntoHistoryFolder(translation("bread", "pan", date));
        FolderModel folder = db.createNewFolder("Trip", "");
        db.createFiles(Collections.singletonList(translation("beach", "playa", null)), folder);

        // A second DBManager opened on the same application reads what the first one stored.
        DBManager restarted = new DBManager();
        // initialize has to succeed on data that the first instance already created.
        assertTrue(restarted.initialize(RuntimeEnvironment.getApplication()));

        TranslateModel history = (TranslateModel) restarted.getHistory().get(0);
        assertEquals("pan", history.getDestinationText().getText());
        // The history text's own date comes back unchanged after reopening.
        assertEquals(date, history.getOriginalText().getCreatedDate());
        assertEquals(1, restarted.getAllFolder().size());
        assertEquals("beach", ((TranslateModel) restarted.getFilesOfAFolder(folder).get(0)).getOriginalText().getText());
        // The built-in folders were found again, not made twice.
        assertEquals(db.farvoriteFolder.getID(), restarted.farvoriteFolder.getID());
        assertEquals(db.historyFolder.getID(), restarted.historyFolder.getID());
    }
}
