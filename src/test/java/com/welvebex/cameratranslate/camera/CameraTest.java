/*
 * Exercises the camera-to-text path under Robolectric with native graphics, so Canvas drawing and
 * PNG encoding produce real pixels. Pictures of printed words are drawn, saved to the cache
 * directory and handed to ResultActivity, which returns the recognised words, to
 * CropImageActivity, to FaceTrackerActivity as a preview frame, and to MainActivity's camera tab.
 * No activity result travels by itself: each test reads the intent an activity started for a
 * result, builds the next activity from it and passes the result back with receiveResult. Tests
 * that translate start a local server, point the host properties at it and clear them in finally.
 */
package com.welvebex.cameratranslate.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.camera.ui.FaceTrackerActivity;
import com.welvebex.cameratranslate.screens.camera.ui.ResultActivity;
import com.welvebex.cameratranslate.screens.language.model.Language;
import com.welvebex.cameratranslate.screens.language.ui.LanguageActivity;
import com.welvebex.cameratranslate.screens.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    /** Black words on white, large enough for tesseract; null text gives a blank picture. */
    private static Bitmap picture(String text, int width, int height) {
        // For height 160 the font is 80 px, the words start 40 px from the left edge and their
        // baseline is at y = 104.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap is transparent; filling it white first makes the blank case a
        // plain white picture.
        canvas.drawColor(Color.WHITE);
        if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(height / 2f);
            canvas.drawText(text, height / 4f, height * 0.65f, paint);
        }
        return bitmap;
    }

    /**
     * Returns a file URI, which the activities under test take as their data; a repeated name
     * overwrites the earlier file.
     */
    private static Uri save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Polls up to 300 times: each round runs the main looper's queued tasks, where results posted
     * from background work arrive, then sleeps 50 ms if still not done, so it gives up after about
     * 15 s and fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static ResultActivity recognise(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume; the activity then recognises on its own and
        // finishes itself, and its result is read once isFinishing turns true.
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        await(activity::isFinishing);
        return activity;
    }

    @Test
    public void resultActivityReturnsThePrintedWordsAndCancelsOnABlankPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity words = shadowOf(recognise(new Intent(app, ResultActivity.class)
                .setData(save(picture("hello world", 900, 160), "words.png"))));
        assertEquals(Activity.RESULT_OK, words.getResultCode());
        // Trimmed and lowercased so the check does not depend on the recogniser's letter case or
        // surrounding whitespace.
        assertEquals("hello world", words.getResultIntent()
                .getStringExtra("TextRecognitionResultString").trim().toLowerCase());

        ShadowActivity blank = shadowOf(recognise(new Intent(app, ResultActivity.class)
                .setData(save(picture(null, 900, 160), "blank.png"))));
        // A picture with no words yields RESULT_CANCELED and a toast instead of an empty string.
        assertEquals(Activity.RESULT_CANCELED, blank.getResultCode());
        assertEquals(app.getString(R.string.camera_no_text_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropperReturnsThePickedPictureAsAUriOrItsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built as TextTranslateFragment.gotoCamera builds it.
        Intent intent = CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setActivityTitle("Select text range")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("Done")
                .setAllowFlipping(false)
                .getIntent(app);
        // On setup the cropper at once asks for a picture with ACTION_GET_CONTENT; the test
        // answers that request with its own saved picture.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(save(picture("crop me", 600, 120), "picked.png")));
        // The cropper's layout shows the Done and title texts that came in the intent.
        TextView done = cropper.findViewById(R.id.tvCropDone);
        assertEquals("Done", done.getText().toString());
        assertEquals("Select text range", ((TextView) cropper.findViewById(R.id.tvCropTitle)).getText().toString());
        // Nothing moves the crop window, so the result keeps the whole 600 × 120 picture, read
        // back through the content resolver from the returned URI.
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri uri = CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri();
        Bitmap cropped = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri));
        assertEquals(600, cropped.getWidth());
        assertEquals(120, cropped.getHeight());

        // A picked file that is no picture comes back as the error code with its error.
        File text = new File(app.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("no picture".getBytes());
        }
        // A new cropper built from the same intent, so nothing from the first one carries over.
        CropImageActivity failing = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        shadowOf(failing).receiveResult(shadowOf(failing).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(failing).getResultCode());
        assertNotNull(CropImage.getActivityResult(shadowOf(failing).getResultIntent()).getError());
    }

    @Test
    public void faceTrackerShutterShowsTheTranslatedWords() throws Exception {
        WebServiceStandIn server = WebServiceStandIn.start(0);
        System.setProperty("translate.host", server.getBaseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            FaceTrackerActivity tracker = Robolectric.buildActivity(FaceTrackerActivity.class).setup().get();
            // The camera is asked for first and opens once it is granted.
            assertEquals(Manifest.permission.CAMERA,
                    shadowOf(tracker).getLastRequestedPermission().requestedPermissions[0]);
            // The grant is recorded on the application first, then reported to the activity as the
            // answer to its own request code; after that mCamera holds a camera.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            tracker.onRequestPermissionsResult(shadowOf(tracker).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
            Camera camera = tracker.mCamera;
            assertNotNull(camera);

            // The device's part: a preview frame (NV21) showing printed words.
            Camera.Parameters parameters = camera.getParameters();
            // The preview size must match the frame built below, 900 × 160, so the bytes are read
            // with the right width and height.
            parameters.setPreviewSize(900, 160);
            camera.setParameters(parameters);
            Bitmap shot = picture("good morning", 900, 160);
            // NV21 holds a full-size luma plane of width × height bytes plus one interleaved V/U
            // pair per 2 × 2 block, so 900 × 160 × 3 / 2 = 216000 bytes.
            byte[] frame = new byte[900 * 160 * 3 / 2];
            // 128 is neutral chroma, which leaves a grey-scale image; the loop below then
            // overwrites the first 144000 bytes, the luma plane.
            Arrays.fill(frame, (byte) 128);
            int[] pixels = new int[900 * 160];
            shot.getPixels(pixels, 0, 900, 0, 0, 900, 160);
            for (int i = 0; i < pixels.length; i++) {
                // Luma from the 0.299/0.587/0.114 weights in integer form: white gives 255, stored
                // as the byte -1, and black gives 0.
                frame[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
            }
            // Hands the frame to the preview callback the activity registered on the camera, as
            // the device would.
            shadowOf(camera).invokePreviewCallback(frame);

            // The shutter starts ResultActivity for a result; the test runs it, then returns its
            // result to the tracker, which translates the words.
            tracker.findViewById(R.id.btnShutter).performClick();
            Intent toResult = shadowOf(tracker).getNextStartedActivityForResult().intent;
            ResultActivity result = recognise(toResult);
            assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
            shadowOf(tracker).receiveResult(toResult, Activity.RESULT_OK, shadowOf(result).getResultIntent());

            TextView translated = tracker.findViewById(R.id.tvTranslated);
            // The translation arrives after the result is handled, so the test waits for the text
            // view to fill.
            await(() -> translated.getText().length() > 0);
            assertEquals("buenos días", translated.getText().toString().trim().toLowerCase());
        } finally {
            server.stop();
            System.clearProperty("translate.host");
        }
    }
    @Test
    public void faceTrackerLanguageBarPicksAndSwapsLanguages() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the tracker does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FaceTrackerActivity tracker = Robolectric.buildActivity(FaceTrackerActivity.class).setup().get();
        tracker.findViewById(R.id.itemDestinationLang).performClick();
        Intent pick = shadowOf(tracker).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), pick.getComponent().getClassName());
        // EXTRA 1 marks the destination side, both in the picker's intent and in the answer
        // broadcast below.
        assertEquals(1, pick.getIntExtra("EXTRA", -1));

        // LanguageActivity answers with the pick for side 1; the swap then exchanges both sides.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("LANGUAGE_BROADCAST")
                .putExtra("LANGUAGE", new Language("fr")).putExtra("EXTRA", 1));
        // LocalBroadcastManager delivers through the main looper, so the looper must run before
        // the swap.
        shadowOf(Looper.getMainLooper()).idle();
        // After the broadcast the destination is fr; the swap then leaves fr as origin and en as
        // destination, which shows the origin was en before.
        tracker.findViewById(R.id.ivChangeLang).performClick();
        assertEquals("fr", tracker.mLanguageOrigin.getLangCode());
        assertEquals("en", tracker.mLanguageDestination.getLangCode());
        // Expected labels come from getLangName for the same codes rather than from fixed strings.
        assertEquals(new Language("fr").getLangName(app),
                ((TextView) tracker.findViewById(R.id.tvOriginLang)).getText().toString());
        assertEquals(new Language("en").getLangName(app),
                ((TextView) tracker.findViewById(R.id.tvDestinationLang)).getText().toString());
    }
    @Test
    public void cameraTabTranslatesTheWordsOfTheCroppedPicture() throws Exception {
        WebServiceStandIn server = WebServiceStandIn.start(0);
        System.setProperty("translate.host", server.getBaseUrl());
        System.setProperty("dictionary.host", server.getBaseUrl());
        try {
            Uri photo = save(picture("good morning", 900, 160), "photo.png");
            // The camera item starts the cropper for a result; the picture then passes cropper,
            // MainActivity, ResultActivity and MainActivity again, each hand-off done with
            // receiveResult.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.itemCamera).performClick();
            Intent toCropper = shadowOf(main).getNextStartedActivityForResult().intent;
            CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCropper).setup().get();
            // The cropper's picker is answered with the photo, and Done produces the crop that
            // goes back to MainActivity.
            shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(photo));
            cropper.findViewById(R.id.tvCropDone).performClick();
            shadowOf(main).receiveResult(toCropper, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

            Intent toResult = shadowOf(main).getNextStartedActivityForResult().intent;
            ResultActivity result = recognise(toResult);
            shadowOf(main).receiveResult(toResult, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());

            EditText etDestination = main.findViewById(R.id.etDestination);
            // etOrigin gets the recognised words and etDestination the translation, which comes
            // later from the server, so the wait is on etDestination.
            await(() -> etDestination.getText().length() > 0);
            assertEquals("good morning", ((EditText) main.findViewById(R.id.etOrigin)).getText().toString().trim().toLowerCase());
            assertEquals("buenos días", etDestination.getText().toString().trim().toLowerCase());
            // The single tap on the camera item is counted once in the preferences.
            assertEquals(1, AppPromotionApplication.prefManager.getCountClickTabCamera());
        } finally {
            // Both host properties are cleared so later tests in the same JVM do not reach this
            // stopped server.
            server.stop();
            System.clearProperty("translate.host");
            System.clearProperty("dictionary.host");
        }
    }
}
