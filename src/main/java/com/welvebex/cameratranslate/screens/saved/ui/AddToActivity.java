/*
 * Lets the user put a set of saved files into a folder, either an existing folder picked from a
 * three-column grid or a new one made on the spot. onCreate reads every folder and turns the file
 * IDs passed in the intent into FileModel rows, then builds the grid, the create-folder form and
 * the toolbar. A new folder can carry a gallery picture: tapping the card asks for storage read
 * access, opens the picker, and onActivityResult keeps the chosen path in imagePath until the next
 * create. Tapping a folder writes the files into it through the database manager, shows a toast
 * and closes the screen.
 */
package com.welvebex.cameratranslate.screens.saved.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.FolderModel;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.saved.adapter.AddToItemViewAdapter;
import com.welvebex.cameratranslate.common.ExtraConstants;
import com.welvebex.cameratranslate.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddToActivity extends AppCompatActivity implements AddToItemViewAdapter.OnItemActionListener {

    /**
     * Path of the picture for the next new folder; empty means none was chosen. It is passed as is
     * to createNewFolder and reset to empty after each create.
     */
    public String imagePath = "";
    ImageView ivFolderAvatar;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL = 1122;
    /**
     * Request code for the picker, matched in onActivityResult to tell its result apart.
     */
    private static int RESULT_LOAD_IMAGE = 112;
    private TLToolbarView mToolbarView;
    private RecyclerView mRecyclerView;
    public TextView btnCreateFolder;
    public EditText edtFolderName;
    private CardView cvFolderImage;

    public AddToItemViewAdapter mAddToItemViewAdapter;
    /**
     * Folders shown in the grid; loadData clears and refills this same list instead of putting a
     * new one in its place.
     */
    public ArrayList<FolderModel> mFoldersList = new ArrayList<>();
    /**
     * Files the user chose to add, resolved from the IDs in the intent extra.
     */
    private ArrayList<FileModel> mFileList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to);

        // loadData runs before setupUI so the folder list is already filled when the adapter is
        // built on it.
        this.loadData();
        this.setupUI();
        this.setupToolbarView();
    }

    public void setupToolbarView() {
        mToolbarView = findViewById(R.id.toolbarView);
        mToolbarView.getBackView().setVisibility(View.VISIBLE);
        mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddToActivity.this.finish();
            }
        });
        mToolbarView.getEditView().setVisibility(View.INVISIBLE);
        mToolbarView.getTitleView().setText("Add to");
    }

    private void setupUI() {
        this.mAddToItemViewAdapter = new AddToItemViewAdapter(this.mFoldersList, this);
        this.mRecyclerView = findViewById(R.id.list);
        // Three folders per row, scrolling vertically.
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        this.mRecyclerView.setAdapter(this.mAddToItemViewAdapter);

        this.setupCreateFolder();
    }

    public void loadData() {
        List<FolderModel> listFodels = AppPromotionApplication.application.dbManager.getAllFolder();
        // Cleared first because loadData runs again after each new folder, and adding to the old
        // rows would show every folder twice.
        this.mFoldersList.clear();
        this.mFoldersList.addAll(listFodels);

        // Each ID is looked up on its own and added in the same order; with no such extra the list
        // stays empty, so tapping a folder later does nothing.
        ArrayList<String> fileIds = getIntent().getExtras().getStringArrayList(ExtraConstants.FILE_LIST);
        this.mFileList.clear();
        if (fileIds != null) {
            for (int i = 0; i < fileIds.size(); i++) {
                String fileId = fileIds.get(i);
                FileModel mFileModel = AppPromotionApplication.application.dbManager.getFile(fileId);
                this.mFileList.add(mFileModel);
            }
        }
    }

    private void setupCreateFolder() {
        cvFolderImage = findViewById(R.id.cardCreateFolder);
        edtFolderName = findViewById(R.id.edtFolderName);
        btnCreateFolder = findViewById(R.id.btnCreate);
        ivFolderAvatar = findViewById(R.id.ivFolderAvatar);

        // Create starts disabled and dimmed to 0.3 alpha until a name is typed; the text watcher
        // below switches it.
        btnCreateFolder.setEnabled(false);
        btnCreateFolder.setAlpha(0.3f);

        cvFolderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddToActivity.this.requestPermissionAndProcess();
            }
        });

        btnCreateFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                // Uses the picture picked for this folder, then forgets it for the next one.
                AppPromotionApplication.application.dbManager.createNewFolder(edtFolderName.getText().toString(), imagePath);
                imagePath = "";

                // Rereads folders from the database so the new one shows up, then hands the
                // refreshed list to the adapter.
                AddToActivity.this.loadData();
                AddToActivity.this.mAddToItemViewAdapter.updateData(AddToActivity.this.mFoldersList);

                // Clearing the text fires onTextChanged with empty text, which disables and dims
                // Create again.
                AddToActivity.this.edtFolderName.getText().clear();

                InputMethodManager imm = (InputMethodManager) AddToActivity.this.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(AddToActivity.this.edtFolderName.getWindowToken(), 0);
                AddToActivity.this.edtFolderName.clearFocus();

                // Puts back the default icon, matching imagePath having been reset for the next
                // folder.
                ivFolderAvatar.setImageResource(R.drawable.ic_create_file);
            }
        });

        this.edtFolderName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any text at all enables Create, spaces included: typing "a" sets alpha 1.0,
                // deleting it back to "" returns it to 0.3.
                if (charSequence.toString().length() > 0) {
                    AddToActivity.this.btnCreateFolder.setEnabled(true);
                    AddToActivity.this.btnCreateFolder.setAlpha(1.0f);
                    return;
                }
                AddToActivity.this.btnCreateFolder.setEnabled(false);
                AddToActivity.this.btnCreateFolder.setAlpha(0.3f);
            }
        });
    }

    @Override
    public void onItemClick(FolderModel folder) {
        // With no files or a null folder nothing is written and the screen stays open.
        if (this.mFileList != null && this.mFileList.size() > 0) {
            if (folder != null) {
                AppPromotionApplication.application.dbManager.createFiles(this.mFileList, folder);
                Toast.makeText(this, "Added to " + folder.name, Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result with data is used; a cancel leaves imagePath and the
        // avatar as they were.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            // A pick that yields no row or no path leaves the picture as it is.
            String imgDecodableString = Utils.getPicturePath(this, data.getData());
            if (imgDecodableString == null) return;
            this.imagePath = imgDecodableString;

            // Shows the picked file in the avatar with no disk caching, and the plus icon while it
            // loads.
            Glide.with(this.getApplicationContext())
                    .load(imgDecodableString)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.ic_plus))
                    .into(ivFolderAvatar);
        }
    }

    public void requestPermissionAndProcess() {
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // If access is already granted, the picker opens at once. Otherwise it is asked for, after
        // a denial too.
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under
            // MY_PERMISSIONS_REQUEST_READ_EXTERNAL.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL);
        } else {
            this.startPhotoLibrary();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only one permission is asked for.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A denial does nothing here; the next tap on the card asks again.
            this.startPhotoLibrary();
        }
    }

    public void startPhotoLibrary() {
        // A pick action limited to images, with JPEG and PNG listed as the accepted MIME types.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }
}
