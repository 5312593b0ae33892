/*
 * Robolectric tests for the saved-translation screens, run against the app's shared DBManager.
 * Each test seeds favorites and folders through the helpers, builds one activity, then clicks its
 * views. It then checks the started intents, toasts and the rows in the database. Picture choosing
 * goes through a ContentProvider registered under the "gallery" authority, which maps a picked URI
 * to a file path. Because the screens post work to the main looper, the tests call idle() before
 * asserting on lists or on state after a dialog.
 */
package com.welvebex.cameratranslate.saved;

import static com.welvebex.cameratranslate.history.HistoryTest.row;
import static com.welvebex.cameratranslate.history.HistoryTest.translation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.DBManager;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.history.ui.HistoryTranslateActivity;
import com.welvebex.cameratranslate.screens.saved.ui.AddToActivity;
import com.welvebex.cameratranslate.screens.saved.ui.FolderDetailActivity;
import com.welvebex.cameratranslate.screens.saved.ui.FolderEditActivity;
import com.welvebex.cameratranslate.screens.saved.ui.NewFolderActivity;
import com.welvebex.cameratranslate.screens.saved.ui.SavedActivity;
import com.welvebex.cameratranslate.screens.saved.ui.SavedItemEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Saved screens on data saved through DBManager. */
@RunWith(RobolectricTestRunner.class)
public class SavedTest {

    /** The gallery's media provider: answers the DATA column with a file path for the picked URI. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().equals("/none")) cursor.addRow(new Object[]{"/sdcard/Pictures" + uri.getPath() + ".png"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * The write operations do nothing; the tests only query this provider.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * The Robolectric application, used to read activity starts and to build intents.
     */
    private Application app;
    /**
     * The same DBManager instance the activities read through AppPromotionApplication, so rows
     * written here are what the screens show.
     */
    private DBManager db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = AppPromotionApplication.application.dbManager;
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
    }

    /**
     * Saves one translation as a favorite and returns the single saved model. The 3 ms pause
     * spaces saves apart in time; several assertions read lists whose first entry is the most
     * recently created record.
     */
    private FileModel favorite(String en, String es) throws InterruptedException {
        Thread.sleep(3);
        return db.saveFilesIntoFarvoriteFolder(Collections.singletonList(translation(en, es))).get(0);
    }

    /**
     * Creates a folder by name, after the same 3 ms pause as favorite().
     */
    private FolderModel folder(String name) throws InterruptedException {
        Thread.sleep(3);
        return db.createNewFolder(name, "");
    }

    /**
     * Runs every task queued on the main looper, such as list loading or refreshes posted after a
     * deletion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes and returns the next activity start the application recorded, so each call checks
     * the start that follows the previous one.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static TLToolbarView toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbarView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Confirms the newest dialog, then idles so the work triggered by the confirmation has
     * finished before assertions.
     */
    private static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the picture card, denies the storage permission, taps again, grants it and picks a gallery image. */
    private static void pickPicture(Activity activity, int cardId, String name) {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The first tap on the picture card must ask for storage permission.
        activity.findViewById(cardId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest denied = shadow.getLastRequestedPermission();
        assertEquals(storage[0], denied.requestedPermissions[0]);
        // Reports a denial. Then, with the rationale flag set, a second tap must issue a new
        // request rather than leave the old one as the latest.
        activity.onRequestPermissionsResult(denied.requestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        activity.findViewById(cardId).performClick();
        assertNotSame(denied, shadow.getLastRequestedPermission());
        // The permission is granted in the shadow application as well as in the result, so a later
        // permission check passes and the screen goes on to start the image picker.
        shadowOf(activity.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        pick(activity, "content://gallery/" + name);
    }

    private static void pick(Activity activity, String uri) {
        // Takes the next activity started for a result, checks that it is a pick, and delivers
        // RESULT_OK with the given URI. receiveResult reuses the recorded request code.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void savedShowsFavoritesAndFoldersTabs() throws Exception {
        FileModel cat = favorite("cat", "gato");
        FolderModel trips = folder("Trips");
        // setup() runs create, start and resume; the idle() after it lets the fragments fill their
        // lists.
        SavedActivity activity = Robolectric.buildActivity(SavedActivity.class, new Intent(app, SavedActivity.class)).setup().get();
        idle();
        RecyclerView all = activity.allFragment.getView().findViewById(R.id.list);
        assertEquals("gato", ((TextView) row(all, 0).findViewById(R.id.translate_text)).getText().toString());
        assertEquals(View.VISIBLE, toolbar(activity).getEditView().getVisibility());
        row(all, 0).performClick();
        Intent open = next();
        assertEquals(HistoryTranslateActivity.class.getName(), open.getComponent().getClassName());
        // The favorites row opens the translation screen with the file ID under "HSTranslate".
        assertEquals(cat.getID(), open.getStringExtra("HSTranslate"));
        toolbar(activity).getEditView().performClick();
        assertEquals(SavedItemEditActivity.class.getName(), next().getComponent().getClassName());

        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        assertEquals(1, activity.mViewPager.getCurrentItem());
        RecyclerView folders = activity.folderFragment.getView().findViewById(R.id.list);
        View folderRow = row(folders, 0);
        assertEquals("Trips", ((TextView) folderRow.findViewById(R.id.tvFolderName)).getText().toString());
        folderRow.findViewById(R.id.frFolderItem).performClick();
        // A folder row sends the folder ID under "FOLDER_MODEL".
        assertEquals(trips.getID(), next().getStringExtra("FOLDER_MODEL"));
        toolbar(activity).getEditView().performClick();
        assertEquals(FolderEditActivity.class.getName(), next().getComponent().getClassName());
        activity.folderFragment.getView().findViewById(R.id.fabAddFolder).performClick();
        assertEquals(NewFolderActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void newFolderCreatesWithPictureAndRenames() throws Exception {
        NewFolderActivity activity = Robolectric.buildActivity(NewFolderActivity.class, new Intent(app, NewFolderActivity.class)).setup().get();
        assertEquals("New Folder", toolbar(activity).getTitleView().getText().toString());
        // The cancel action shows only while the name field is empty; typing a name hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ripCancel).getVisibility());
        ((EditText) activity.findViewById(R.id.edtFolderName)).setText("Work");
        assertEquals(View.GONE, activity.findViewById(R.id.ripCancel).getVisibility());
        // Chooses "desk" from the gallery after the denial-then-grant permission sequence.
        pickPicture(activity, R.id.cvImage, "desk");
        // a pick that the app can't resolve to a path keeps the picture
        activity.findViewById(R.id.cvImage).performClick();
        pick(activity, "content://elsewhere/desk");
        activity.findViewById(R.id.ripDone).performClick();
        assertTrue(activity.isFinishing());
        // Work is the only folder, so index 0 is the one just created.
        FolderModel work = db.getAllFolder().get(0);
        assertEquals("Work", work.name);
        assertEquals("/sdcard/Pictures/desk.png", work.iconPath);

        // Passing a folder ID under "FOLDER_MODEL" switches the same screen to edit mode, with the
        // title changed and the name field prefilled.
        NewFolderActivity edit = Robolectric.buildActivity(NewFolderActivity.class,
                new Intent(app, NewFolderActivity.class).putExtra("FOLDER_MODEL", work.getID())).setup().get();
        assertEquals("Edit Folder", toolbar(edit).getTitleView().getText().toString());
        assertEquals("Work", text(edit, R.id.edtFolderName));
        ((EditText) edit.findViewById(R.id.edtFolderName)).setText("Office");
        edit.findViewById(R.id.ripDone).performClick();
        FolderModel office = db.getFolder(work.getID());
        assertEquals("Office", office.name);
        // Renaming keeps the picture path chosen earlier.
        assertEquals("/sdcard/Pictures/desk.png", office.iconPath);
    }

    @Test
    public void folderDetailListsItsFilesAndEditsThem() throws Exception {
        FolderModel trips = folder("Trips");
        // Copies two favorites into Trips; the returned models are the folder's file records.
        List<FileModel> files = db.createFiles(new ArrayList<>(Arrays.asList(favorite("cat", "gato"), favorite("dog", "perro"))), trips);
        FolderDetailActivity activity = Robolectric.buildActivity(FolderDetailActivity.class,
                new Intent(app, FolderDetailActivity.class).putExtra("FOLDER_MODEL", trips.getID())).setup().get();
        idle();
        assertEquals("Trips", toolbar(activity).getTitleView().getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Intent open = next();
        assertEquals(HistoryTranslateActivity.class.getName(), open.getComponent().getClassName());
        // The folder's file order is not fixed by this test, so the first row may be either file.
        assertTrue(open.getStringExtra("HSTranslate").equals(files.get(0).getID()) || open.getStringExtra("HSTranslate").equals(files.get(1).getID()));

        toolbar(activity).getEditView().performClick();
        Intent edit = next();
        assertEquals(SavedItemEditActivity.class.getName(), edit.getComponent().getClassName());
        // Builds the editor from the intent the toolbar button started, so it carries whatever
        // extras the detail screen added.
        SavedItemEditActivity editor = Robolectric.buildActivity(SavedItemEditActivity.class, edit).setup().get();
        RecyclerView editList = editor.findViewById(R.id.rvHistory);
        assertEquals(2, editList.getAdapter().getItemCount());
        row(editList, 0).performClick();
        // Selecting a row shows the selection toolbar with the delete action.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lnToolbar).getVisibility());
        editor.findViewById(R.id.ripDelete).performClick();
        confirmDialog();
        assertTrue(editor.isFinishing());
        assertEquals("Delete successfully!", ShadowToast.getTextOfLatestToast());
        idle();
        // Deleting removes only one of the folder's two files. The detail list refreshes to one
        // row, while both favorites stay saved.
        assertEquals(1, db.getFilesOfAFolder(trips).size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, db.getAllFarvorite().size());
    }

    @Test
    public void folderEditRenamesOnlyOneAndDeletes() throws Exception {
        FolderModel trips = folder("Trips");
        folder("Work");
        db.createFiles(new ArrayList<>(Collections.singletonList(favorite("cat", "gato"))), trips);
        FolderEditActivity activity = Robolectric.buildActivity(FolderEditActivity.class, new Intent(app, FolderEditActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        View edit = activity.findViewById(R.id.ripEdit);

        // Work was created after Trips and is listed first, so row 1 is Trips.
        row(list, 1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnToolbar).getVisibility());
        // With exactly one folder selected, edit is enabled at full opacity and opens
        // NewFolderActivity for that folder.
        assertEquals(1f, edit.getAlpha(), 0f);
        edit.performClick();
        Intent rename = next();
        assertEquals(NewFolderActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals(trips.getID(), rename.getStringExtra("FOLDER_MODEL"));
        row(list, 0).performClick();
        // With two folders selected, edit is disabled and dimmed to 0.3, since rename applies to a
        // single folder.
        assertFalse(edit.isEnabled());
        assertEquals(0.3f, edit.getAlpha(), 0f);

        activity.findViewById(R.id.ripDelete).performClick();
        confirmDialog();
        assertEquals("Delete successfully!", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(db.getAllFolder().isEmpty());
        // Deleting both folders removes them but leaves the favorite filed in Trips.
        assertEquals(1, db.getAllFarvorite().size());
        assertEquals(0, list.getAdapter().getItemCount());
        // After deleting, nothing is selected and the selection toolbar is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.lnToolbar).getVisibility());
    }

    @Test
    public void addToFilesIntoAFolderAndCreatesFolders() throws Exception {
        FolderModel trips = folder("Trips");
        FileModel cat = favorite("cat", "gato");
        // The IDs of the files to add are passed as a string list under "FILE_LIST".
        Intent intent = new Intent(app, AddToActivity.class).putStringArrayListExtra("FILE_LIST", new ArrayList<>(Collections.singletonList(cat.getID())));
        AddToActivity activity = Robolectric.buildActivity(AddToActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The create button stays disabled until the name field has text.
        assertFalse(activity.btnCreateFolder.isEnabled());

        activity.edtFolderName.setText("Beach");
        assertTrue(activity.btnCreateFolder.isEnabled());
        pickPicture(activity, R.id.cardCreateFolder, "sand");
        activity.findViewById(R.id.cardCreateFolder).performClick();
        // A second pick that returns no path leaves the "sand" picture in place; Beach is saved
        // with it (checked below as folders.get(1)).
        pick(activity, "content://gallery/none");
        activity.btnCreateFolder.performClick();
        // Creating a folder adds it to the list of Trips plus Beach, clears the name and disables
        // the button again.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", activity.edtFolderName.getText().toString());
        assertFalse(activity.btnCreateFolder.isEnabled());
        activity.edtFolderName.setText("Hills");
        activity.btnCreateFolder.performClick();
        List<FolderModel> folders = db.getAllFolder();
        assertEquals("Hills", folders.get(0).name);
        // The picture picked for Beach is not carried over to the next new folder.
        assertEquals("", folders.get(0).iconPath);
        assertEquals("/sdcard/Pictures/sand.png", folders.get(1).iconPath);

        // With newest first, the rows are Hills, Beach and Trips, so row 2 is Trips. Tapping it
        // files the passed file there, shows a toast and closes the screen.
        row(list, 2).findViewById(R.id.frFolderItem).performClick();
        assertEquals("Added to Trips", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<FileModel> filed = db.getFilesOfAFolder(trips);
        assertEquals(1, filed.size());
        // The filed record keeps the favorite's translation text.
        assertEquals("gato", ((TranslateModel) filed.get(0)).getDestinationText().getText());
    }
}
