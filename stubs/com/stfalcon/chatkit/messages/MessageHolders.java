// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) holder configuration: which view
// holder class and layout draw incoming and outgoing text messages, and the base text holders.
// A message layout holds a TextView @id/messageText and may hold a TextView @id/messageTime.
package com.stfalcon.chatkit.messages;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

public class MessageHolders {

    /**
     * These stay null or zero until set, unlike ChatKit, whose MessageHolders starts out with its
     * own default text holders and layouts.
     */
    Class<? extends BaseMessageViewHolder<? extends IMessage>> incomingTextHolder;
    int incomingTextLayout;
    Class<? extends BaseMessageViewHolder<? extends IMessage>> outcomingTextHolder;
    int outcomingTextLayout;

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        incomingTextHolder = holder;
        incomingTextLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder, int layout) {
        outcomingTextHolder = holder;
        outcomingTextLayout = layout;
        return this;
    }

    /** Holder of one message row; built by the adapter with (View, Object payload). */
    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
        }

        public abstract void onBind(MESSAGE message);

        static <V extends View> V findByName(View itemView, String idName) {
            int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
            return id == 0 ? null : (V) itemView.findViewById(id);
        }
    }

    public abstract static class BaseTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected TextView text;
        protected TextView time;

        BaseTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            text = findByName(itemView, "messageText");
            time = findByName(itemView, "messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            // Binding sets only the text and the time, while ChatKit's text holders also style the
            // bubble and show selection.
            if (text != null) text.setText(message.getText());
            if (time != null) time.setText(DateFormatter.format(message.getCreatedAt(), "HH:mm"));
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }
}
