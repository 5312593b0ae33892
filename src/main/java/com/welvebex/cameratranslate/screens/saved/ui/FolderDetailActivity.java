/*
 * Sets the folder detail layout and acts as the detail fragment's listener, opening the history
 * screen that matches a tapped file's type and passing the file's ID.
 */
package com.welvebex.cameratranslate.screens.saved.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.screens.history.ui.HistoryConversationActivity;
import com.welvebex.cameratranslate.screens.history.ui.HistoryTranslateActivity;

public class FolderDetailActivity extends AppCompatActivity implements FolderDetailFragment.OnItemInteractionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_detail);
    }

    @Override
    public void onFolderDetailItemInteraction(FileModel item) {
        if (item == null) {
            return;
        }
        // Conversation files open HistoryConversationActivity under the "HSConversation" key,
        // translate files open HistoryTranslateActivity under "HSTranslate"; any other type is
        // ignored.
        if (item.getType().equals(ConversationModel.TYPE())) {
            Intent intent = new Intent(this, HistoryConversationActivity.class);
            intent.putExtra("HSConversation", item.getID());
            startActivity(intent);
        } else if (item.getType().equals(TranslateModel.TYPE())) {
            Intent intent = new Intent(this, HistoryTranslateActivity.class);
            intent.putExtra("HSTranslate", item.getID());
            startActivity(intent);
        }
    }
}
