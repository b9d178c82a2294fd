package com.soltazo.android;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Values shared across screens. MainActivity.Init_DataHolder fills the screen sizes; until then
 * they hold the system display's values, so a screen opened first (e.g. from a deep link) still
 * gets non-zero sizes.
 */
public class DataHolder {

    /** Height / width of the ad slider. */
    public static final float ratio_adslider = 0.5f;
    /** Height / width of a special-edit card. */
    public static final float ratio_specialedit = 0.5f;
    /** Height / width of a book cover. */
    public static final float ratio_book = 1.4f;

    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static float density;
    public static int BookWidth_4colspace;
    public static int BookWidth_5colspace;

    /** The tab fragment shown in MainActivity. */
    public static Fragment CurrentFragment;
    /** Search suggestions ("SearchStr" of each entry of the search list); filled off the UI thread. */
    public static List<String> BookList = new CopyOnWriteArrayList<>();
    /** Set when the bookcase tab should open on the purchase history at the next MainActivity resume. */
    public static boolean ToBookcase_BuyHistory = false;
    /** Avatar URL of the signed-in user, "" when none. */
    public static String AvatarUrl = "";

    static {
        displayMetrics.setTo(Resources.getSystem().getDisplayMetrics());
        density = displayMetrics.density;
        BookWidth_4colspace = (int) (displayMetrics.widthPixels - 30 * 2 * density) / 3;
        BookWidth_5colspace = (int) (displayMetrics.widthPixels - 25 * 3 * density) / 3;
    }

    public DataHolder() {
    }
}
