/*
 * Holds string keys for intents, extras and broadcasts, each value equal to its own field name so
 * a key reads the same in logs as in code.
 */
package com.welvebex.cameratranslate.common;

public class ExtraConstants {
    public static final String IS_TRACK_3ACTIONS = "IS_TRACK_3ACTIONS";
    public static final String IS_TRACK_LANG = "IS_TRACK_LANG";
    public static final String FIRST_ACTION = "FIRST_ACTION";
    public static final String SECOND_ACTION = "SECOND_ACTION";
    public static final String THIRD_ACTION = "THIRD_ACTION";
    /**
     * ATDatabaseChangeListener uses this as the Intent action of the local broadcast it sends on
     * every database change, so receivers must register for exactly this string.
     */
    static public final String NOTIFY_DATABASE_DID_CHANGE = "NOTIFY_DATABASE_DID_CHANGE";
    public static final String FILE_LIST = "FILE_LIST";
    public static final String EXTRAS_LEFT_MENU_OPENED = "EXTRAS_LEFT_MENU_OPENED";
    public static final String NOTIFY_LEFT_MENU_OPENED = "NOTIFY_LEFT_MENU_OPENED";
    public static final String NOTIFY_LEFT_MENU_CLOSED = "NOTIFY_LEFT_MENU_CLOSED";
    public static final String FOLDER_MODEL = "FOLDER_MODEL";
    public static final String NOTIFY_REQUEST_RECORD_PERMISSIONS = "NOTIFY_REQUEST_RECORD_PERMISSIONS";
    public static final String EXTRAS_KEYBOARD_HEIGHT = "EXTRAS_KEYBOARD_HEIGHT";
    public static final String NOTIFY_KEYBOARD_CHANGE = "NOTIFY_KEYBOARD_CHANGE";
}
