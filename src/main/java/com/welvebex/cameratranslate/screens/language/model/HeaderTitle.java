package com.welvebex.cameratranslate.screens.language.model;

import com.welvebex.cameratranslate.screens.language.adapter.MultiItem;

/**
 * A section title row of the language picker, e.g. "Recently used".
 */
public class HeaderTitle implements MultiItem {
    private String title;

    public HeaderTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return MultiItem.TYPE_HEADER;
    }
}
