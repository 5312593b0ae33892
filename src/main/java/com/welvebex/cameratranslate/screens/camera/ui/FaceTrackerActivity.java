/*
 * Runs a live camera preview, saves the newest preview frame as a grey picture, sends it to
 * ResultActivity to read its text, and translates the returned text from the origin to the
 * destination language. The CAMERA permission is checked in onCreate and onResume. The camera is
 * opened in onResume and released in onPause. The preview starts only once the camera is open and
 * the surface exists, so openCamera and surfaceCreated both call startPreview, and whichever comes
 * second starts it. The preview callback keeps overwriting mLastFrame, which takePicture reads.
 * The language pair lives in two fields that the bar's swap button and the picker's broadcasts
 * change.
 */
package com.welvebex.cameratranslate.screens.camera.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.base.RecResponseTranslated;
import com.welvebex.cameratranslate.api.requests.apiTranslater;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.circlebutton.CircleButtonView;
import com.welvebex.cameratranslate.modules.language.CameraLanguageBar;
import com.welvebex.cameratranslate.modules.permissions.PermissionCallback;
import com.welvebex.cameratranslate.modules.permissions.PermissionHelper;
import com.welvebex.cameratranslate.modules.tracking.TLTrackingManager;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.language.model.Language;
import com.welvebex.cameratranslate.screens.language.ui.LanguageActivity;
import com.welvebex.cameratranslate.screens.language.constant.LanguageSelectConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Live camera screen. The shutter saves the last preview frame as a picture in the cache dir and hands
 * it to ResultActivity; the text it reads is translated into the bar's destination language and
 * shown over the preview.
 */
public class FaceTrackerActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * The camera is opened only when every permission in this array is held, in both onCreate and
     * onResume.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Request code that ties onActivityResult to the ResultActivity started by takePicture.
     */
    private static final int REQUEST_RESULT = 1;

    /**
     * Language pair that translate reads. Both start from LanguageUsageManager's current pair and
     * change through the bar listener and mLanguageReceiver.
     */
    public Language mLanguageOrigin;
    public Language mLanguageDestination;
    public CameraLanguageBar mLanguageBar;
    /**
     * Non-null only between openCamera and onPause. openCamera returns early while it is set, so
     * only one camera is open at a time.
     */
    public Camera mCamera;
    private SurfaceHolder mSurfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed. startPreview does nothing while it is
     * false.
     */
    private boolean mSurfaceCreated;
    /**
     * Newest preview buffer, replaced on every frame. It is null until the first frame arrives,
     * and takePicture does nothing while it is null.
     */
    private byte[] mLastFrame;
    private TextView tvTranslated;

    /**
     * Receives the language picked in LanguageActivity. The EXTRA int chooses the side, and a
     * broadcast without EXTRA counts as the origin side.
     */
    private BroadcastReceiver mLanguageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Language language = intent.getParcelableExtra(LanguageSelectConstant.LANGUAGE);
            // A broadcast without a language leaves both sides unchanged.
            if (language == null) return;
            if (intent.getIntExtra(LanguageSelectConstant.EXTRA, LanguageSelectConstant.ORIGIN_LANGUAGE) == LanguageSelectConstant.ORIGIN_LANGUAGE) {
                mLanguageOrigin = language;
                mLanguageBar.setUpLeft(language);
            } else {
                mLanguageDestination = language;
                mLanguageBar.setUpRight(language);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_tracker);
        tvTranslated = findViewById(R.id.tvTranslated);
        mSurfaceHolder = ((SurfaceView) findViewById(R.id.cameraPreview)).getHolder();
        mSurfaceHolder.addCallback(this);

        mLanguageOrigin = LanguageUsageManager.getInstance(this).getCurrentLang1();
        mLanguageDestination = LanguageUsageManager.getInstance(this).getCurrentLang2();
        mLanguageBar = findViewById(R.id.cameraLanguageBar);
        mLanguageBar.setUpLeft(mLanguageOrigin);
        mLanguageBar.setUpRight(mLanguageDestination);
        mLanguageBar.setListener(new CameraLanguageBar.CameraLanguageBarListener() {
            @Override
            public void onAutoChangeClick() {
                // Swaps the pair through a temporary and redraws both sides, so the next
                // translation runs the other way.
                Language previousOrigin = mLanguageOrigin;
                mLanguageOrigin = mLanguageDestination;
                mLanguageDestination = previousOrigin;
                mLanguageBar.setUpLeft(mLanguageOrigin);
                mLanguageBar.setUpRight(mLanguageDestination);
            }

            @Override
            public void onLeftItemClick() {
                gotoLanguage(LanguageSelectConstant.ORIGIN_LANGUAGE);
            }

            @Override
            public void onRightItemClick() {
                gotoLanguage(LanguageSelectConstant.DESTINATION_LANGUAGE);
            }
        });
        // Registered here and unregistered only in onDestroy, so picks made while this screen sits
        // paused behind LanguageActivity still arrive.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLanguageReceiver, new IntentFilter(LanguageSelectConstant.LANGUAGE_BROADCAST));

        CircleButtonView btnShutter = findViewById(R.id.btnShutter);
        btnShutter.getIcon().setImageResource(R.drawable.ic_camera);
        btnShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });

        // Without the permission, the helper asks for it. A grant opens the camera at once, and a
        // refusal shows a toast and closes the screen. When the permission is already held,
        // onResume opens the camera instead.
        if (!PermissionHelper.hasPermission(this, PERMISSIONS)) {
            PermissionHelper.askForPermission(this, PERMISSIONS, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    openCamera();
                }

                @Override
                public void permissionRefused() {
                    Toast.makeText(FaceTrackerActivity.this, R.string.camera_permission_refused, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to PermissionHelper as well as to the base class.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. onPause released the camera, so it is reopened here.
        if (PermissionHelper.hasPermission(this, PERMISSIONS)) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The preview callback is removed and the preview stopped before release. Setting
            // mCamera to null lets the next openCamera open it again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLanguageReceiver);
    }

    private void openCamera() {
        // Both the permission callback and onResume can call this, and the check keeps a second
        // open from happening.
        if (mCamera != null) return;
        // Camera.open with no argument opens the first back-facing camera and returns null if the
        // device has none.
        mCamera = Camera.open();
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Only the reference is kept, so takePicture reads whatever frame came last.
                mLastFrame = data;
            }
        });
        startPreview();
    }

    private void startPreview() {
        // Called from openCamera and from surfaceCreated, so the preview starts whichever of the
        // two comes last.
        if (mCamera == null || !mSurfaceCreated) return;
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            // A failed display attach is only logged, and the preview stays off.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the preview but keeps the camera open. The next surfaceCreated restarts the
        // preview on the same camera.
        mSurfaceCreated = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /**
     * Nothing happens until the preview has delivered a frame. The frame's first plane (luminance,
     * first in every YUV preview format) is saved as a grey PNG, which is all the reading needs.
     */
    private void takePicture() {
        if (mCamera == null || mLastFrame == null) return;
        // The buffer uses the preview size, so its first width times height bytes are the
        // luminance plane. For 640x480 that is 307200 pixels.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        int[] pixels = new int[size.width * size.height];
        for (int i = 0; i < pixels.length; i++) {
            // Turns one luminance byte into an opaque grey pixel. Masking with 0xff gives 0..255
            // instead of a signed byte, and multiplying by 0x010101 copies it into red, green and
            // blue. For example, 0x80 gives 0xff808080.
            pixels[i] = 0xff000000 | (mLastFrame[i] & 0xff) * 0x010101;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size.width, size.height, Bitmap.Config.ARGB_8888);
        // The same file name is reused, so each shot overwrites the previous one.
        File file = new File(getCacheDir(), "camera_shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, ResultActivity is not started.
            return;
        }
        Intent intent = new Intent(this, ResultActivity.class);
        // The file URI travels as the intent data, and ResultActivity opens it through the content
        // resolver.
        intent.setData(Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries text. When ResultActivity found no text it returns
        // RESULT_CANCELED, and nothing is translated.
        if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK) {
            translate(data.getStringExtra(ResultActivity.EXTRA_RESULT));
        }
    }

    private void translate(String text) {
        // Each translation is recorded with the tracking manager, along with its language pair,
        // before the request is sent.
        AppPromotionApplication.application.trackingManager.trackUserAction(TLTrackingManager.ACTION_IMAGE_TRANSLATE);
        AppPromotionApplication.application.trackingManager.trackUserFirst3Actions(TLTrackingManager.ACTION_IMAGE_TRANSLATE);
        AppPromotionApplication.application.trackingManager.trackLanguage(
                mLanguageOrigin.getLangCode(), mLanguageDestination.getLangCode());
        // A null error means success: the translation replaces the text over the preview and makes
        // it visible. Otherwise a toast shows and the previous text stays.
        new apiTranslater(text, mLanguageOrigin.getLangCode(), mLanguageDestination.getLangCode(), new RecResponseTranslated() {
            @Override
            public void onResult(TranslateModel translateModel, String error, String errordetail) {
                if (error == null) {
                    tvTranslated.setText(String.valueOf(translateModel.getDestinationText().getText()));
                    tvTranslated.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(FaceTrackerActivity.this, R.string.camera_translate_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The EXTRA tells LanguageActivity which side is being picked. The choice comes back through
     * mLanguageReceiver, not as an activity result.
     */
    private void gotoLanguage(int extra) {
        Intent intent = new Intent(this, LanguageActivity.class);
        intent.putExtra(LanguageSelectConstant.EXTRA, extra);
        startActivity(intent);
    }
}
