// Stand-in for android-image-cropper's CropImageActivity (com.theartofdev.edmodo:android-image-cropper,
// not served): asks the device for a picture (ACTION_GET_CONTENT, image/*), shows it under the
// options' title, and on the crop button writes it whole (no crop frame) as a PNG to the cache dir
// and returns its Uri; a failure returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvebex.cameratranslate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the image picker only on first creation and shows the chosen picture. Of the options
 * Bundle it reads only the title, the crop button title and the background colour, which is 0 when
 * unset. The guidelines, crop shape, flipping and menu icon colour that CropImage stores take no
 * effect here, unlike in the library, which applies them.
 */
public class CropImageActivity extends AppCompatActivity {
    private static final int PICK_IMAGE_REQUEST_CODE = 200;
    private Bitmap bitmap;
    private ImageView ivCropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);
        Bundle options = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        ivCropImage = findViewById(R.id.ivCropImage);
        ivCropImage.setBackgroundColor(options.getInt(CropImage.OPTION_BACKGROUND_COLOR));
        ((TextView) findViewById(R.id.tvCropTitle)).setText(options.getCharSequence(CropImage.OPTION_TITLE));
        TextView tvCropDone = findViewById(R.id.tvCropDone);
        if (options.getCharSequence(CropImage.OPTION_CROP_BUTTON_TITLE) != null) {
            tvCropDone.setText(options.getCharSequence(CropImage.OPTION_CROP_BUTTON_TITLE));
        }
        tvCropDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crop();
            }
        });
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not a picture: " + data.getData());
            }
            ivCropImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            setResultError(e);
        }
    }

    private void crop() {
        if (bitmap == null) {
            return;
        }
        try {
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException e) {
            setResultError(e);
        }
    }

    private void setResultError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
