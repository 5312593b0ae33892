// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) date formatting helper.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private DateFormatter() {
    }

    /** Formats a date for the list's date headers. */
    public interface Formatter {
        String format(Date date);
    }

    public static String format(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
