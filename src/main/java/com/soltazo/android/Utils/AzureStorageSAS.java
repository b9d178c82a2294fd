package com.soltazo.android.Utils;

import com.soltazo.android.TongliApplication;

import java.util.Locale;

/**
 * URL of a comic page image: API/pages/BOOKID/n.jpg, with the book id upper-cased and without
 * hyphens. Its 5th "/"-separated part (index 4) is that folder name.
 */
public class AzureStorageSAS {

    public static String getURL(String bookId, int n) {
        if (bookId == null || bookId.isEmpty()) {
            return "";
        }
        return TongliApplication.API + "/pages/" + bookId.replace("-", "").toUpperCase(Locale.ROOT) + "/" + n + ".jpg";
    }
}
