// Stand-in for com.yarolegovich.slidingrootnav.callback.DragStateListener (sliding-root-nav library, not served).
package com.yarolegovich.slidingrootnav.callback;

/**
 * Told when the content starts moving and when it has come to rest, opened or closed.
 */
public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
