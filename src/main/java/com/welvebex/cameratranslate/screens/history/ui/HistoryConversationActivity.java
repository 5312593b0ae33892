/*
 * Shows one stored conversation as a chat thread, found by the ID in the "HSConversation" extra.
 * Users can bookmark the conversation and hear any message read aloud. onCreate loads the model
 * from dbManager, sets custom incoming and outgoing holders, fills the adapter from the model's
 * sentences and then builds the toolbar. The bookmark button only writes to the database; the icon
 * and save banner change in the local broadcast receiver when the database-change notice comes
 * back. Text-to-speech marks the tapped message active while it plays, redraws it on the main
 * thread, and is stopped in onDestroy.
 */
package com.welvebex.cameratranslate.screens.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.modules.overlayview.OverlayView;
import com.welvebex.cameratranslate.modules.saveview.SaveView;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.screens.conversation.Adapter.ATMessagesListAdapter;
import com.welvebex.cameratranslate.screens.conversation.model.Author;
import com.welvebex.cameratranslate.screens.conversation.model.Message;
import com.welvebex.cameratranslate.screens.conversation.support.ATIncomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.conversation.support.ATOutcomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.conversation.support.TienToDateFormatter;
import com.welvebex.cameratranslate.screens.saved.ui.SavedActivity;
import com.welvebex.cameratranslate.common.ExtraConstants;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;

public class HistoryConversationActivity extends BaseActivity {

    // MessageList init
    private MessagesList messagesList;
    /**
     * Built from the conversation's two languages; "sender" is also the sender ID the adapter is
     * created with, which ChatKit uses to tell outgoing messages from incoming ones.
     */
    private Author sender;
    private Author receiver;
    public ATMessagesListAdapter<Message> adapter;
    private int i = 0;

    /**
     * Stays "" when the intent has no extras; it is the key passed to getFile.
     */
    String id = "";

    private OverlayView mOverlayView;

    public SaveView mSaveView;

    public TLToolbarView mToolbarView;

    public ConversationModel mConversationModel;

    /**
     * Same notice as the history list, but here the receiver also keeps the bookmark icon in step:
     * filled while the conversation is a favorite, outline otherwise.
     */
    private BroadcastReceiver mDatabaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().compareTo(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE) == 0) {
                if (mConversationModel != null) {
                    if (AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mConversationModel)) {
                        // The null checks guard only setImageResource; the icon is left as is when
                        // the toolbar has no edit view.
                        if (mToolbarView.getEditView() != null) {
                            mToolbarView.getEditView().setImageResource(R.drawable.ic_bookmark_fill);
                        }
                        mSaveView.showWithStyle(SaveView.STYLE_SAVED);
                        mSaveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HistoryConversationActivity.this, SavedActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        if (mToolbarView.getEditView() != null) {
                            mToolbarView.getEditView().setImageResource(R.drawable.ic_bookmark);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_conversation);

        mOverlayView = findViewById(R.id.overlayView);
        mSaveView = findViewById(R.id.saveView);

        // Get id
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("HSConversation");
        }

        // Init message list
        messagesList = findViewById(R.id.messagesList);
        MessageHolders holders = new MessageHolders();
        holders.setIncomingTextConfig(
                ATIncomingMessageViewHolder.class,
                R.layout.item_custom_incoming_text_message);

        holders.setOutcomingTextConfig(
                ATOutcomingMessageViewHolder.class,
                R.layout.item_custom_outcoming_text_message);

        // Loaded before registerNotify, so the receiver never runs with a null model; the toolbar
        // and author setup below also read this model.
        mConversationModel = (ConversationModel) AppPromotionApplication.application.dbManager.getFile(id);

        registerNotify();

        // The third argument is the image loader, passed as null, so no avatar images are loaded.
        adapter = new ATMessagesListAdapter<Message>("sender", holders, null);
        adapter.setDateHeadersFormatter(new TienToDateFormatter());
        adapter.setOnMessageClickListener(new MessagesListAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(IMessage message) {
                // Stopping first means a new tap cuts off the message still playing instead of
                // overlapping it.
                if (TSTextToSpeech.getInstance().isSpeaking()) {
                    TSTextToSpeech.getInstance().stopSpeak();
                }
                // Read in the language from getTextLang, which the loop below fills with the
                // destination text's language.
                TSTextToSpeech.getInstance().speak(message.getText(), ((Message) message).getTextLang(), new TSTextToSpeech.TextToSpeechListener() {
                    @Override
                    public void onStart() {
                        ((Message) message).setActive(true);
                        // Posting to the main looper keeps adapter.update on the UI thread
                        // whichever thread the speech callback runs on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.update(message);
                            }
                        });
                    }

                    @Override
                    public void onStop() {
                        ((Message) message).setActive(false);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.update(message);
                            }
                        });
                    }

                });
            }
        });
        messagesList.setAdapter(adapter);

        messagesList.setHasFixedSize(true);
        // A failure here is only printed; the list still shows, with its layout manager's default
        // measuring.
        try {
            messagesList.getLayoutManager().setAutoMeasureEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sender = new Author("sender", "Someone", "", mConversationModel.getLang1());
        receiver = new Author("receiver", "JohnDoe", "", mConversationModel.getLang2());

        // Messages are attributed crosswise: with lang1 "en", a sentence first written in "en" is
        // shown from receiver and any other from sender. Each addToStart adds the newest message,
        // so the last stored sentence ends up as the most recent.
        for (TranslateModel item : mConversationModel.getSentences()) {
            if (item.getOriginalText().getLanguage().equals(sender.getLanguage())) {
                adapter.addToStart(new Message(item.getID(), item.getOriginalText().getText(), item.getDestinationText().getText(), item.getDestinationText().getLanguage(), receiver, item.getOriginalText().getCreatedDate()), true);
            } else {
                adapter.addToStart(new Message(item.getID(), item.getOriginalText().getText(), item.getDestinationText().getText(), item.getDestinationText().getLanguage(), sender, item.getOriginalText().getCreatedDate()), true);
            }
        }

        setupToolbarView();

    }

    public void setupToolbarView() {

        mToolbarView = findViewById(R.id.toolbarView);
        mToolbarView.getBackView().setVisibility(View.VISIBLE);
        mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mToolbarView.getEditView().setVisibility(View.VISIBLE);
        // Sets the starting icon; later changes come only from the receiver.
        if (AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mConversationModel)) {
            if (mToolbarView.getEditView() != null) {
                mToolbarView.getEditView().setImageResource(R.drawable.ic_bookmark_fill);
            }
        } else {
            if (mToolbarView.getEditView() != null) {
                mToolbarView.getEditView().setImageResource(R.drawable.ic_bookmark);
            }
        }
        mToolbarView.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only saves or deletes; the filled or outline icon and the banner
                // follow once the change notice arrives.
                boolean isAppended = AppPromotionApplication.application.dbManager.wasSavedIntoFarvorite(mConversationModel);
                if (!isAppended) {
                    ArrayList<FileModel> mFavoriteList = new ArrayList<>();
                    mFavoriteList.add(mConversationModel);
                    AppPromotionApplication.application.dbManager.saveFilesIntoFarvoriteFolder(mFavoriteList);
                } else {
                    AppPromotionApplication.application.dbManager.deleteAFileInFavorite(mConversationModel);
                }

            }
        });

        mToolbarView.getTitleView().setText("Conversation");
    }

    private void registerNotify() {
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mDatabaseReceiver, new IntentFilter(ExtraConstants.NOTIFY_DATABASE_DID_CHANGE));
    }

    private void unregisterNotify() {
        if (mDatabaseReceiver != null)
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mDatabaseReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any message still being read so speech does not outlast the screen.
        TSTextToSpeech.getInstance().stopSpeak();
        unregisterNotify();
    }

}
