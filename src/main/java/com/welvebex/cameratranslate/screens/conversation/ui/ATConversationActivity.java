/*
 * Runs a two-way spoken conversation. Each side taps its microphone, its speech is recognized in
 * that side's language and translated, and the result is added to the chat list: right-side
 * messages are shown as outgoing and left-side messages as incoming. Tapping a message reads its
 * translation aloud and switches its icon while speaking. Languages start from the usage manager
 * and can be changed through the language screen, which answers with a local broadcast that also
 * rebuilds both authors. Each stop writes the whole conversation to history, and also to favorites
 * when the bookmark is on.
 */
package com.welvebex.cameratranslate.screens.conversation.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.api.base.RecResponseTranslated;
import com.welvebex.cameratranslate.api.requests.apiTranslater;
import com.welvebex.cameratranslate.common.BaseActivity;
import com.welvebex.cameratranslate.database.ConversationModel;
import com.welvebex.cameratranslate.database.FileModel;
import com.welvebex.cameratranslate.database.TextModel;
import com.welvebex.cameratranslate.database.TranslateModel;
import com.welvebex.cameratranslate.modules.core.TSTextToSpeech;
import com.welvebex.cameratranslate.modules.language.BotLanguageBar;
import com.welvebex.cameratranslate.modules.toolbar.TLToolbarView;
import com.welvebex.cameratranslate.modules.tracking.TLTrackingManager;
import com.welvebex.cameratranslate.screens.conversation.Adapter.ATMessagesListAdapter;
import com.welvebex.cameratranslate.screens.conversation.model.Author;
import com.welvebex.cameratranslate.screens.conversation.model.Message;
import com.welvebex.cameratranslate.screens.conversation.support.ATIncomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.conversation.support.ATOutcomingMessageViewHolder;
import com.welvebex.cameratranslate.screens.conversation.support.TienToDateFormatter;
import com.welvebex.cameratranslate.screens.language.manager.LanguageUsageManager;
import com.welvebex.cameratranslate.screens.language.model.Language;
import com.welvebex.cameratranslate.screens.language.ui.LanguageActivity;
import com.welvebex.cameratranslate.screens.language.constant.LanguageSelectConstant;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.Date;

public class ATConversationActivity extends BaseActivity {
    private MessagesList messagesList;
    public TLToolbarView mToolbarView;
    /**
     * sender is used for right-side messages and is built from receiverLang's code; receiver is
     * used for left-side messages and is built from senderLang's code.
     */
    public Author sender;
    public Author receiver;
    public Language senderLang;
    public Language receiverLang;
    public BotLanguageBar botLanguageBar;
    /**
     * Messages are always added with addToStart, so the list holds them newest first; onStop and
     * the tracking checks read it through getAllMessages.
     */
    public ATMessagesListAdapter<Message> adapter;
    private int i = 0;

    /**
     * Receives the language screen's answer; registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                // ORIGIN_LANGUAGE updates the left side, which is senderLang. Any other value updates the
                // right side, which is receiverLang.
                case LanguageSelectConstant.LANGUAGE_BROADCAST:
                    final Language language = intent.getParcelableExtra(LanguageSelectConstant.LANGUAGE);
                    int extra = intent.getIntExtra(LanguageSelectConstant.EXTRA, LanguageSelectConstant.ORIGIN_LANGUAGE);
                    if (botLanguageBar != null && language != null) {
                        if (extra == LanguageSelectConstant.ORIGIN_LANGUAGE) {
                            botLanguageBar.setUpLeft(language);
                            senderLang = language;
                        } else {
                            botLanguageBar.setUpRight(language);
                            receiverLang = language;
                        }

                        // Both authors are rebuilt after either language changes, so later
                        // messages carry the new codes, while messages already in the list keep
                        // the Author objects they were created with.
                        sender = new Author("sender", "sender",  "", receiverLang.getLangCode());
                        receiver = new Author("receiver", "receiver", "", senderLang.getLangCode());
                    }
                    break;
            }
        }
    };

    /**
     * Toggled by the toolbar bookmark and read only in onStop, where it adds a favorites copy.
     */
    public boolean saveInTheEndOfConversation = false;
    // What the last stop saved; the next stop replaces it.
    private final ArrayList<FileModel> savedCopies = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atconversation);

        botLanguageBar = findViewById(R.id.botLangBar);

        messagesList = findViewById(R.id.messagesList);

        MessageHolders holders = new MessageHolders();
        holders.setIncomingTextConfig(
                ATIncomingMessageViewHolder.class,
                R.layout.item_custom_incoming_text_message
        );
        holders.setOutcomingTextConfig(
                ATOutcomingMessageViewHolder.class,
                R.layout.item_custom_outcoming_text_message
        );

        // Messages whose author id equals this senderId are laid out with the outgoing holder, and
        // all others with the incoming one.
        adapter = new ATMessagesListAdapter<>("sender", holders, null);

        adapter.setDateHeadersFormatter(new TienToDateFormatter());

        // A tap stops any speech in progress, then speaks the message's translated text in the
        // language stored on the message.
        adapter.setOnMessageClickListener(new MessagesListAdapter.OnMessageClickListener<Message>() {
            @Override
            public void onMessageClick(final Message message) {
                if (TSTextToSpeech.getInstance().isSpeaking())
                    TSTextToSpeech.getInstance().stopSpeak();

                TSTextToSpeech.getInstance().speak(
                        message.getText(),
                        message.getTextLang(),
                        new TSTextToSpeech.TextToSpeechListener() {
                            @Override
                            public void onStart() {
                                // The active flag is set at once, but the row refresh is posted to
                                // the main looper because adapter changes must run on the UI
                                // thread, whatever thread the callback comes on.
                                message.setActive(true);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.update(message);
                                    }
                                });
                            }

                            @Override
                            public void onStop() {
                                // Clearing the flag and rebinding puts the volume icon back on the
                                // row.
                                message.setActive(false);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.update(message);
                                    }
                                });
                            }
                        }
                );
            }
        });

        messagesList.setAdapter(adapter);

        messagesList.setHasFixedSize(true);

        try {
            // Any exception from turning off auto-measure is printed, and onCreate goes on.
            messagesList.getLayoutManager().setAutoMeasureEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The left side speaks senderLang and the right side speaks receiverLang, both taken from
        // the usage manager's current pair.
        senderLang = LanguageUsageManager.getInstance(ATConversationActivity.this).getCurrentLang1();
        receiverLang = LanguageUsageManager.getInstance(ATConversationActivity.this).getCurrentLang2();

        botLanguageBar.setUpLeft(senderLang);
        botLanguageBar.setUpRight(receiverLang);

        sender = new Author("sender", "sender", "", receiverLang.getLangCode());
        receiver = new Author("receiver", "receiver", "", senderLang.getLangCode());

        botLanguageBar.setListener(new BotLanguageBar.BotLangBarListener() {
            @Override
            public void onLeftIconClick() {
                // Tracking fires only while the list is still empty, which ties it to the start of
                // a conversation; each tap before the first translation arrives fires it again.
                if (adapter!=null && adapter.getAllMessages().size()==0) {

                    AppPromotionApplication.application.trackingManager.trackUserAction(TLTrackingManager.ACTION_CONVERTSATION);
                    AppPromotionApplication.application.trackingManager.trackLanguage(senderLang.getLangCode(),receiverLang.getLangCode());
                    AppPromotionApplication.application.trackingManager.trackUserFirst3Actions(TLTrackingManager.ACTION_CONVERTSATION);

                }
                // Both microphones are reset to idle before listening, so only the side whose
                // onStart fires shows as active.
                botLanguageBar.setUpLeft(senderLang, false);
                botLanguageBar.setUpRight(receiverLang, false);

                TSTextToSpeech.getInstance().speechToText(senderLang.getLangCode(), new TSTextToSpeech.SpeechRecognizerListener() {
                    @Override
                    public void onRecognizer(String recognizedStr) {
                        botLanguageBar.setUpLeft(senderLang, false);
                        // Null or empty results are dropped; otherwise the recorder counter goes
                        // up by one and the text is translated from senderLang to receiverLang.
                        if (recognizedStr != null && recognizedStr.length() > 0) {
                            AppPromotionApplication.prefManager.setCountClickTabRecorder(AppPromotionApplication.prefManager.getCountClickTabRecorder()+1);
                            addLeftMessage(recognizedStr, senderLang.getLangCode(), receiverLang.getLangCode());
                        }
                    }

                    @Override
                    public void onStart() {
                        botLanguageBar.setUpLeft(senderLang, true);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        botLanguageBar.setUpLeft(senderLang, false);
                    }
                });
            }

            @Override
            public void onRightIconClick() {
                if (adapter!=null && adapter.getAllMessages().size()==0) {

                    AppPromotionApplication.application.trackingManager.trackUserAction(TLTrackingManager.ACTION_CONVERTSATION);
                    AppPromotionApplication.application.trackingManager.trackLanguage(senderLang.getLangCode(),receiverLang.getLangCode());
                    AppPromotionApplication.application.trackingManager.trackUserFirst3Actions(TLTrackingManager.ACTION_CONVERTSATION);

                }

                botLanguageBar.setUpLeft(senderLang, false);
                botLanguageBar.setUpRight(receiverLang, false);

                TSTextToSpeech.getInstance().speechToText(receiverLang.getLangCode(), new TSTextToSpeech.SpeechRecognizerListener() {
                    @Override
                    public void onRecognizer(String recognizedStr) {
                        botLanguageBar.setUpRight(receiverLang, false);
                        // Same rule as the left side, but the translation runs from receiverLang
                        // to senderLang and the result is added as a right-side message.
                        if (recognizedStr != null && recognizedStr.length() > 0) {
                            AppPromotionApplication.prefManager.setCountClickTabRecorder(AppPromotionApplication.prefManager.getCountClickTabRecorder()+1);
                            addRightMessage(recognizedStr, receiverLang.getLangCode(), senderLang.getLangCode());
                        }
                    }

                    @Override
                    public void onStart() {
                        botLanguageBar.setUpRight(receiverLang, true);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        botLanguageBar.setUpRight(receiverLang, false);
                    }
                });
            }

            @Override
            public void onLeftTitleClick() {
                Intent intent = new Intent(ATConversationActivity.this, LanguageActivity.class);
                // ORIGIN_LANGUAGE means the left language. This is the same EXTRA value that broadcastReceiver
                // reads back.
                intent.putExtra(LanguageSelectConstant.EXTRA, LanguageSelectConstant.ORIGIN_LANGUAGE);
                startActivity(intent);
            }

            @Override
            public void onRightTitleClick() {
                Intent intent = new Intent(ATConversationActivity.this, LanguageActivity.class);
                // DESTINATION_LANGUAGE is read back by the receiver as the right side, so the
                // choice updates receiverLang.
                intent.putExtra(LanguageSelectConstant.EXTRA, LanguageSelectConstant.DESTINATION_LANGUAGE);
                startActivity(intent);
            }
        });

        setupToolbarView();

        // Only LANGUAGE_BROADCAST is delivered, and only through the local manager, so the
        // broadcast stays inside this app's process.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LanguageSelectConstant.LANGUAGE_BROADCAST);

        LocalBroadcastManager.getInstance(ATConversationActivity.this).registerReceiver(broadcastReceiver, filter);
    }

    public void setupToolbarView() {
        mToolbarView = findViewById(R.id.toolbarView);

        mToolbarView.getBackView().setVisibility(View.VISIBLE);
        mToolbarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ATConversationActivity.this.finish();
            }
        });

        mToolbarView.getEditView().setVisibility(View.VISIBLE);
        mToolbarView.getEditView().setImageResource(R.drawable.ic_bookmark);
        mToolbarView.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon mirrors the flag: a filled bookmark means that later stops also write a
                // favorites copy.
                saveInTheEndOfConversation = !saveInTheEndOfConversation;
                if (saveInTheEndOfConversation)
                    mToolbarView.getEditView().setImageResource(R.drawable.ic_bookmark_fill);
                else
                    mToolbarView.getEditView().setImageResource(R.drawable.ic_bookmark);
            }
        });

        mToolbarView.getTitleView().setText(R.string.conversation);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop. Each stop with at least one message replaces the entries of the
        // stop before with a history entry that holds the whole conversation so far.
        if (adapter.getAllMessages().size() != 0) {

            // tgtLang is read from receiver and srcLang from sender. Each message's target is
            // whichever of the two it was not spoken in: with tgtLang "en" and srcLang "fr", a
            // message from "en" maps to "fr", and one from "fr" maps to "en".
            String tgtLang = receiver.getLanguage();
            String srcLang = sender.getLanguage();
            ArrayList<TranslateModel> translateModels = new ArrayList<>();
            for (Message message : adapter.getAllMessages()) {

                // create original text model

                String from = message.getUser().getLanguage();
                // getPretext holds the recognized speech and getText holds the translation,
                // matching how the add methods build each Message.
                String srcText = message.getPretext();
                Date date = message.getCreatedAt();
                TextModel srcTextModel = new TextModel(from, srcText, date);

                // create destination text model

                String to = (from.equals(tgtLang)) ? srcLang : tgtLang;
                String tgtText = message.getText();
                TextModel tgtTextModel = new TextModel(to, tgtText, date);

                // init translationModel

                TranslateModel translateModel = new TranslateModel(srcTextModel, tgtTextModel);
                // Inserting at 0 reverses the newest-first list, so the stored conversation runs
                // oldest first: if A was said before B, getAllMessages gives B, A, and
                // translateModels ends as A, B.
                translateModels.add(0, translateModel);
            }
            ConversationModel model = new ConversationModel(tgtLang, srcLang, null, translateModels);
            ArrayList<FileModel> fileModels = new ArrayList<>();
            fileModels.add(model);
            // Deleting the previous stop's copies first leaves one history entry per conversation,
            // plus one favorite when bookmarked, rather than one set per stop.
            AppPromotionApplication.application.dbManager.deleteFiles(savedCopies);
            savedCopies.clear();
            // Each stored record is re-read by its ID, and that copy is what the next stop passes
            // to deleteFiles.
            for (FileModel saved : AppPromotionApplication.application.dbManager.saveFilesIntoHistoryFolder(fileModels))
                savedCopies.add(AppPromotionApplication.application.dbManager.getFile(saved.getID()));

            // The favorite copy is tracked in savedCopies as well, so if the bookmark is turned
            // off before a later stop, that stop deletes the favorite and does not write a new
            // one.
            if (saveInTheEndOfConversation)
                for (FileModel saved : AppPromotionApplication.application.dbManager.saveFilesIntoFarvoriteFolder(fileModels))
                    savedCopies.add(AppPromotionApplication.application.dbManager.getFile(saved.getID()));
        }
    }

    /**
     * Right side: translates text from the from language to the to language and adds it as an
     * outgoing message by sender, with pretext set to the original text and text set to the
     * translation.
     */
    public void addRightMessage(String text, String from, String to) {
        // Both language titles are disabled while the translation request is pending, and enabled
        // again when it answers.
        botLanguageBar.canClickLeft(false);
        // Both sides stay locked until onResult, whether or not the request succeeds.
        botLanguageBar.canClickRight(false);

        new apiTranslater(text, from, to, new RecResponseTranslated() {
            @Override
            public void onResult(TranslateModel translateModel, String errorKey, String errorMessage) {
                botLanguageBar.canClickLeft(true);
                botLanguageBar.canClickRight(true);
                // A null errorKey means success; the message stores the translation's language,
                // which the click listener later uses for speech.
                if (errorKey == null) {
                    TextModel srcTextModel = translateModel.getOriginalText();
                    TextModel tgtTextModel = translateModel.getDestinationText();

                    String preText = srcTextModel.getText();
                    String text = tgtTextModel.getText();

                    // The true flag scrolls the list to the new message at the top of the
                    // newest-first list.
                    adapter.addToStart(
                            new Message(
                                    "id_" + System.currentTimeMillis(),
                                    preText,
                                    text,
                                    tgtTextModel.getLanguage(),
                                    sender,
                                    new Date()
                            ), true
                    );
                } else {
                    // Any exception while showing the alert is dropped, so an error result does
                    // not crash the screen.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ATConversationActivity.this);
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * Left side: the same locking, translation and error alert as addRightMessage, but the author
     * is receiver, so the message is shown as incoming.
     */
    public void addLeftMessage(String text, String from, String to) {
        botLanguageBar.canClickLeft(false);
        botLanguageBar.canClickRight(false);

        new apiTranslater (text, from, to, new RecResponseTranslated() {
            @Override
            public void onResult(TranslateModel translateModel, String errorKey, String errorMessage) {
                botLanguageBar.canClickLeft(true);
                botLanguageBar.canClickRight(true);
                if (errorKey == null) {
                    TextModel srcTextModel = translateModel.getOriginalText();
                    TextModel tgtTextModel = translateModel.getDestinationText();

                    String preText = srcTextModel.getText();
                    String text = tgtTextModel.getText();

                    // receiver's id differs from the adapter's senderId, which makes this row use
                    // the incoming holder.
                    adapter.addToStart(
                            new Message(
                                    "id_" + System.currentTimeMillis(),
                                    preText,
                                    text,
                                    tgtTextModel.getLanguage(),
                                    receiver,
                                    new Date()
                            ), true
                    );
                } else {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ATConversationActivity.this);
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Speech is stopped so it does not keep playing once the screen is gone, and the receiver
        // registered in onCreate is released.
        TSTextToSpeech.getInstance().stopSpeak();

        LocalBroadcastManager.getInstance(ATConversationActivity.this).unregisterReceiver(broadcastReceiver);
    }
}
