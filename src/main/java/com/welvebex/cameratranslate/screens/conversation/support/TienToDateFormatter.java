/*
 * Formats each date header in the message list as day, month and four-digit year, separated by
 * slashes.
 */
package com.welvebex.cameratranslate.screens.conversation.support;

import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.Date;

public class TienToDateFormatter implements DateFormatter.Formatter {
    @Override
    public String format(Date date) {
        return DateFormatter.format(date, "dd/MM/yyyy");
    }
}
