package com.soltazo.android.Utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.soltazo.android.DataHolder;
import com.soltazo.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class Utils {

    /** The cached search list, in the app's private files. */
    private static final String BOOK_LIST_FILE = "booklist.json";
    /** Longest server message shown in an error toast. */
    private static final int MAX_MESSAGE_LENGTH = 200;

    /**
     * Shows {@code target} in MainActivity's content area and hides the other tab fragments.
     * A fragment not added yet is added first, tagged with its lower-cased class name
     * ("releasedfragment", "storefragment", ...) as MainActivity does. A fragment whose add commit
     * is still pending is not added twice. {@code b} and {@code context} are not needed here.
     */
    public static void Fragment_change(Fragment target, FragmentManager fm, boolean b, Context context) {
        if (target == null || fm == null) {
            return;
        }
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called while the manager runs transactions: pending ones stay queued and run first.
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // A pending add has already attached the fragment to this manager.
        if (!target.isAdded() && target.getFragmentManager() != fm) {
            transaction.add(R.id.main_fragment_content, target,
                    target.getClass().getSimpleName().toLowerCase(Locale.ROOT));
        }
        for (Fragment fragment : fm.getFragments()) {
            if (fragment != target && fragment.getId() == R.id.main_fragment_content) {
                transaction.hide(fragment);
            }
        }
        transaction.show(target);
        transaction.commit();
        DataHolder.CurrentFragment = target;
    }

    /** The value as a string (numbers and booleans converted); "" when the key is missing or null. */
    public static String JsonString(String key, JSONObject o) throws JSONException {
        if (o == null || o.isNull(key)) {
            return "";
        }
        return String.valueOf(o.get(key));
    }

    /** The value as a boolean (true or "true"); false when missing, null or anything else. */
    public static boolean JsonBoolean(String key, JSONObject o) throws JSONException {
        return o != null && o.optBoolean(key, false);
    }

    /** The value as an int (numbers and numeric strings); 0 when missing, null or not a number. */
    public static int JsonInt(String key, JSONObject o) throws JSONException {
        return o == null ? 0 : o.optInt(key, 0);
    }

    /**
     * Shows a non-2xx reply: the status code and the server's message, which is the "Message" of
     * a JSON body, or else the body text. Call on the UI thread.
     */
    public static void OkHttpErrorMsgString(Context ctx, int statusCode, String responseBody) {
        if (ctx == null) {
            return;
        }
        String message = responseBody == null ? "" : responseBody.trim();
        try {
            JSONObject json = new JSONObject(message);
            message = JsonString("Message", json);
        } catch (JSONException e) {
            // Not a JSON object: show the text as it is.
        }
        if (message.length() > MAX_MESSAGE_LENGTH) {
            message = message.substring(0, MAX_MESSAGE_LENGTH) + "…";
        }
        String text = "錯誤 (" + statusCode + ")" + (message.isEmpty() ? "" : "：" + message);
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    /** A Glide URL that sends "Authorization: Bearer token". */
    public static GlideUrl UrlAddHeaderWithToken(String url, String token) {
        return new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .build());
    }

    /** Sets the margins of a view whose layout params support margins. */
    public static void setMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    /** The cached search list, or "" when there is none. */
    public static String readFromFile(Context context) {
        File file = new File(context.getFilesDir(), BOOK_LIST_FILE);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Replaces the cached search list. */
    public static void writeToFile(String data, Context context) throws IOException {
        File file = new File(context.getFilesDir(), BOOK_LIST_FILE);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }
}
