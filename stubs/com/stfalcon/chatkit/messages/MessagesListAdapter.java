// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) message list adapter. Items run
// newest first (a MessagesList shows item 0 at the bottom); a date header follows the messages of
// each day. A message whose author id equals senderId is drawn as outgoing, any other as incoming.
package com.stfalcon.chatkit.messages;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps the rows in items, newest first: addToStart puts a Date row in front of a message whose
 * day differs from the current first message's, then puts the message in front of that. Message
 * rows are drawn with the MessageHolders layouts, and their holder classes are built by
 * reflection. Unlike ChatKit, this stub ignores the ImageLoader argument, so no avatar is ever
 * loaded. It also knows only text messages, with no image message type. Its date headers are plain
 * centred TextViews built in code rather than an inflated header layout.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_DATE_HEADER = 0;
    private static final int VIEW_TYPE_INCOMING = 1;
    private static final int VIEW_TYPE_OUTCOMING = 2;

    protected List<Wrapper> items = new ArrayList<>();
    private final String senderId;
    private final MessageHolders holders;
    private OnMessageClickListener<MESSAGE> onMessageClickListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private RecyclerView recyclerView;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        int added = 1;
        if (items.isEmpty() || !isSameDay(message.getCreatedAt(), ((IMessage) items.get(0).item).getCreatedAt())) {
            items.add(0, new Wrapper<>(message.getCreatedAt()));
            added = 2;
        }
        items.add(0, new Wrapper<>(message));
        notifyItemRangeInserted(0, added);
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public boolean update(MESSAGE message) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i).item;
            if (item instanceof IMessage && ((IMessage) item).getId().equals(message.getId())) {
                items.get(i).item = message;
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position).item;
        if (!(item instanceof IMessage)) return VIEW_TYPE_DATE_HEADER;
        return senderId.equals(((IMessage) item).getUser().getId()) ? VIEW_TYPE_OUTCOMING : VIEW_TYPE_INCOMING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            TextView header = new TextView(parent.getContext());
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header.setGravity(Gravity.CENTER);
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(header) { };
        }
        boolean outcoming = viewType == VIEW_TYPE_OUTCOMING;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                outcoming ? holders.outcomingTextLayout : holders.incomingTextLayout, parent, false);
        try {
            return (outcoming ? holders.outcomingTextHolder : holders.incomingTextHolder)
                    .getDeclaredConstructor(View.class, Object.class).newInstance(view, null);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot build the message holder", e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position).item;
        if (holder instanceof MessageHolders.BaseMessageViewHolder) {
            ((MessageHolders.BaseMessageViewHolder) holder).onBind((IMessage) item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMessageClickListener != null) {
                        onMessageClickListener.onMessageClick((MESSAGE) item);
                    }
                }
            });
        } else {
            Date date = (Date) item;
            ((TextView) holder.itemView).setText(dateHeadersFormatter != null
                    ? dateHeadersFormatter.format(date) : DateFormatter.format(date, "d MMMM yyyy"));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** One row of the list: a message, or the Date of a date header. */
    public static class Wrapper<DATA> {
        public DATA item;

        Wrapper(DATA item) {
            this.item = item;
        }
    }

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }
}
