/*
 * Callback that KeyboardHeightProvider invokes with a new keyboard height in pixels and the
 * current screen orientation.
 */
package com.welvebex.cameratranslate.modules.keyboard;

public interface KeyboardHeightObserver {

    void onKeyboardHeightChanged(int height, int orientation);

}
