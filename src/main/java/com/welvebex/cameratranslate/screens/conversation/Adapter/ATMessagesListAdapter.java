/*
 * Extends the chat list adapter so callers can read back every message it holds, skipping the
 * other rows it keeps in the same list.
 */
package com.welvebex.cameratranslate.screens.conversation.Adapter;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ATMessagesListAdapter<MESSAGE extends IMessage> extends MessagesListAdapter {

    public ATMessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        super(senderId, holders, imageLoader);
    }

    public List<MESSAGE> getAllMessages()
    {
        List<MESSAGE> messages = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Each entry of items is a wrapper, and date header rows wrap a Date rather than a
            // message, so the instanceof check keeps only messages, in list order.
            Wrapper wrapper = (Wrapper) items.get(i);
            if (wrapper.item instanceof IMessage) {
                messages.add((MESSAGE) wrapper.item);
            }
        }
        return messages;
    };
}
