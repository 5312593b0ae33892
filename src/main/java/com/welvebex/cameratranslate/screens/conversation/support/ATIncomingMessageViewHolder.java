/*
 * Binds an incoming text row. The original text goes into preText, and the translated text is
 * shown with a speaker icon after it. The icon tells whether this message is being read aloud:
 * isActive picks the stop icon, and any other state picks the volume icon.
 */
package com.welvebex.cameratranslate.screens.conversation.support;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.screens.conversation.model.Message;
import com.stfalcon.chatkit.messages.MessageHolders;

public class ATIncomingMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {
    private TextView preText;

    private ImageSpan imageSpanActive;
    private ImageSpan imageSpanInActive;

    public ATIncomingMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        preText = itemView.findViewById(R.id.preText);

        // Both spans are built once per holder and only chosen between on each bind.
        imageSpanActive = new ImageSpan(itemView.getContext(), R.drawable.ic_volume_stop_in, ImageSpan.ALIGN_BASELINE);
        imageSpanInActive = new ImageSpan(itemView.getContext(), R.drawable.ic_volume, ImageSpan.ALIGN_BASELINE);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);

        preText.setText(message.getPretext());

        // text is the inherited message view that super.onBind has already filled; this call must
        // come after it, or the plain text set there would overwrite the icon.
        setupTextView(text, message);
    }

    private void setupTextView(TextView textView, Message message) {
        if (message != null && textView != null) {
            // Three spaces are appended and the icon covers only the last one: for "Hi" the text
            // is "Hi   " of length 5, and the span covers [4,5), which leaves two spaces as a gap
            // before the icon.
            String text = message.getText() + "   ";
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(message.isActive() ? imageSpanActive : imageSpanInActive,
                    text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(ssb, TextView.BufferType.SPANNABLE);
        }
    }
}
