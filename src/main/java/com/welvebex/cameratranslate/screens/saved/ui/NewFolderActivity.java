/*
 * Creates a folder or edits an existing one. It is in edit mode only when the FOLDER_MODEL extra
 * resolves to a folder. Typing a non-blank name swaps Cancel for Done. Tapping the avatar asks for
 * read-storage permission and then opens an image picker, and the picked file's path goes into
 * imagePath and is shown with Glide. Done saves the edited folder or creates a new one with the
 * name and imagePath, then closes the screen.
 */
package com.welvebex.cameratranslate.screens.saved.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.common.ExtraConstants;
import com.welvebex.cameratranslate.utils.Utils;

public class NewFolderActivity extends BaseActivity {

    //region variables
    private TLToolbarView toolbarView;
    private ImageView ivFolderAvatar;
    public EditText edtFolderName;
    public FrameLayout ripCancel, ripDone;

    public FolderModel folderModel;

    /**
     * This request code is matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL = 1122;
    /**
     * This request code is matched in onActivityResult for the picker's result.
     */
    private static int RESULT_LOAD_IMAGE = 112;
    private CardView cvFolderAvatar;
    /**
     * In edit mode this is replaced by the folder's own iconPath, so Done keeps the old picture
     * when none is picked.
     */
    public String imagePath  ="";
    //endregion

    //region life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_folder);

        // Any exception leaves folderModel null and the screen in create mode. One example is an
        // intent with no extras, as from the fragment's add button, where getExtras returns null.
        try {
            folderModel = AppPromotionApplication.application.dbManager.getFolder(
                    getIntent().getExtras().getString(ExtraConstants.FOLDER_MODEL, ""));
        } catch (Exception e) {
            folderModel = null;
        }

        // setupToolbar picks its title from folderModel, so the folder must be looked up first.
        setupToolbar();
        setupUI();

    }

    //endregion

    //region toolbar
    public void setupToolbar() {
        toolbarView = findViewById(R.id.toolbarView);

        toolbarView.getBackView().setVisibility(View.VISIBLE);
        toolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (folderModel != null) {
            toolbarView.getTitleView().setText("Edit Folder");
        } else {
            toolbarView.getTitleView().setText("New Folder");
        }
    }
    //endregion

    //region UI
    public void setupUI() {
        //folder avatar
        ivFolderAvatar = findViewById(R.id.ivFolderAvatar);

        //folder name
        edtFolderName = findViewById(R.id.edtFolderName);

        ripCancel = findViewById(R.id.ripCancel);
        ripDone = findViewById(R.id.ripDone);

        // The field starts empty, so Cancel is shown. In edit mode the later setText fires the
        // watcher, which switches to Done.
        if (edtFolderName.getText().toString().trim().length() > 0) {
            ripCancel.setVisibility(View.GONE);
            ripDone.setVisibility(View.VISIBLE);
        } else {
            ripCancel.setVisibility(View.VISIBLE);
            ripDone.setVisibility(View.GONE);
        }

        edtFolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Done appears only for a name that is not blank after trimming, but the untrimmed
                // text is saved. For example, "  a " shows Done and is stored as "  a ".
                if (edtFolderName.getText().toString().trim().length() > 0) {
                    ripCancel.setVisibility(View.GONE);
                    ripDone.setVisibility(View.VISIBLE);
                } else {
                    ripCancel.setVisibility(View.VISIBLE);
                    ripDone.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The keyboard for the name field is requested 200 ms after setup instead of immediately.
        edtFolderName.postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imgr.showSoftInput(edtFolderName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);

        //avatar
        cvFolderAvatar = findViewById(R.id.cvImage);
        cvFolderAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermissionAndProcess();
            }
        });

        //done
        ripDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the folder's icon and name are overwritten and saved. imagePath
                // still holds the old icon unless a new one was picked.
                if (folderModel != null) {
                    folderModel.iconPath = imagePath;
                    folderModel.name = edtFolderName.getText().toString();

                    AppPromotionApplication.application.dbManager.saveFolder(folderModel);
                } else {
                    AppPromotionApplication.application.dbManager.createNewFolder(
                            edtFolderName.getText().toString(),
                            imagePath);
                }

                finish();

            }
        });

        //cancel
        ripCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Disk caching is turned off, so the image is decoded from the path each time it loads.
        if (folderModel != null) {
            imagePath = folderModel.iconPath;
            Glide.with(this.getApplicationContext())
                    .load(folderModel.iconPath)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.ic_create_file))
                    .into(ivFolderAvatar);

            edtFolderName.setText(folderModel.name);
            // The existing name is selected, so typing replaces it.
            edtFolderName.selectAll();
        }
    }
    //endregion

    //region image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this screen's picker request that carries data is handled.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            // The picked content URI is resolved to a file path, because imagePath is stored and
            // loaded as a path. A pick that yields no row or no path leaves the picture as it is.
            String picturePath = Utils.getPicturePath(this, data.getData());
            if (picturePath == null) return;

            imagePath = picturePath;
            Glide.with(this.getApplicationContext())
                    .load(picturePath)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.ic_create_file))
                    .into(ivFolderAvatar);

        }
    }

    /**
     * With permission already granted the picker opens at once. Otherwise it opens from
     * onRequestPermissionsResult once the user allows access.
     */
    public void requestPermissionAndProcess() {
        // Permission has already been granted
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            startPhotoLibrary();
        } else {
            // Permission is asked for after a denial too; the system shows its dialog unless the
            // user chose not to be asked again.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only one permission is requested, so only the first result is checked. A denial does
        // nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPhotoLibrary();
                }
            }
        }
    }

    public void startPhotoLibrary() {
        // Picks from images limited to JPEG and PNG, and the result returns to onActivityResult
        // under RESULT_LOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        String[] mimetypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    //endregion
}
