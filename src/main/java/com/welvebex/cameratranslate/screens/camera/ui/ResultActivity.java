/*
 * Decodes the picture at the intent's data URI, shows it, and reads its text with the Play
 * services TextRecognizer in a background AsyncTask. onPostExecute sets the result and finishes,
 * so the screen stays up only while recognition runs.
 */
package com.welvebex.cameratranslate.screens.camera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the text in the picture given as the intent's data. Returns RESULT_OK with the text in
 * "TextRecognitionResultString", or RESULT_CANCELED with a toast when none is found.
 */
public class ResultActivity extends BaseActivity {
    public static final String EXTRA_RESULT = "TextRecognitionResultString";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        Bitmap bitmap = null;
        Uri uri = getIntent().getData();
        // A missing URI or a failed read leaves bitmap null. The task then returns an empty
        // string, which ends in RESULT_CANCELED.
        if (uri != null) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ((ImageView) findViewById(R.id.ivPicture)).setImageBitmap(bitmap);
        new RecognizeTask().execute(bitmap);
    }

    private class RecognizeTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            if (bitmaps[0] == null) {
                return "";
            }
            // A recognizer is built for each picture and released right after detect.
            TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
            SparseArray<TextBlock> items = textRecognizer.detect(new Frame.Builder().setBitmap(bitmaps[0]).build());
            textRecognizer.release();
            StringBuilder text = new StringBuilder();
            // Blocks are joined with a newline between them and none at either end, so blocks "A"
            // and "B" give "A\nB".
            for (int i = 0; i < items.size(); i++) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(items.valueAt(i).getValue());
            }
            return text.toString();
        }

        @Override
        protected void onPostExecute(String text) {
            // Text made only of whitespace counts as no text found.
            if (text.trim().length() > 0) {
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, text);
                setResult(RESULT_OK, data);
            } else {
                Toast.makeText(ResultActivity.this, R.string.camera_no_text_found, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
