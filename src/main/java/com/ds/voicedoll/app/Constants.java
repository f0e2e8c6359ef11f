package com.ds.voicedoll.app;

/**
 * What the app's share link carries: filled from the link that opened the app (SHARE_*) and from
 * the one that woke it (WAKEUP_*).
 */
public class Constants {
    public static String SHARE_UID = "";
    public static String SHARE_CHANNEL = "";
    public static String SHARE_CODE = "";
    public static String SHARE_ROOM_ID = "";
    public static String SHARE_ROOM_TYPE = "";
    public static String WAKEUP_ROOM_ID = "";
    public static String WAKEUP_ROOM_TYPE = "";
}
