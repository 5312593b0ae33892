/*
 * View-type contract: each list entry reports which row layout it needs.
 */
package com.welvebex.cameratranslate.screens.language.adapter;

public interface MultiItem {
    int TYPE_ITEMS = 0;
    int TYPE_HEADER = 1;

    int getType();
}
