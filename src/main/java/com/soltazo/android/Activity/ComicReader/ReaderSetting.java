package com.soltazo.android.Activity.ComicReader;

/**
 * Reader settings of this process. MainActivity.Load_Setting loads them from the "SettingSP"
 * preferences; ComicReader and ReaderSettingActivity change them and save them there.
 */
public class ReaderSetting {

    // READER_ORIENTATION_MODE
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    // HAND_MODE
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    // SCREEN_MODE
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;

    public static int READER_ORIENTATION_MODE = HORIZONTAL;
    public static int SCREEN_MODE = PORTRAIT;
    public static int HAND_MODE = LEFT;
    public static boolean LIGHT_MODE = true;
}
