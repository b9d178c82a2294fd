/*
 * Robolectric tests that open the comic reader the way the app's own screens do, against the
 * in-process Backend replacement, and check what a reader sees and what gets stored. Most tests
 * sign in through FirebaseAuth against a Backend account and grant purchases with
 * Backend.addPurchase. They then open a volume through open(), which waits until the reader
 * reports a page count. Helpers then tap page zones, drag, press panel buttons and read back the
 * page label, dialogs, toasts, saved preferences and started intents. Offline cases first seed the
 * local purchase row and encrypted page files, then drop the network so the reader has to use the
 * disk.
 */
package com.soltazo.android.Activity.ComicReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.Book.PostCommentActivity;
import com.soltazo.android.Activity.ComicReader.Model.ComicPage;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.Dialog.BuyBookDialog;
import com.soltazo.android.R;
import com.soltazo.android.Utils.AzureStorageSAS;
import com.soltazo.android.Utils.SqlDataBaseHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import backend.Backend;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The comic reader, opened as its starters open it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pages are really decoded
public class ComicReaderTest extends AppTest {
    /**
     * One account for every test; get() later authenticates as whoever signed in with it, and the
     * page counts noted beside the ids below are what the label assertions depend on.
     */
    static final String EMAIL = "reader@example.com";
    static final String SILVER = "85985638-D3EC-5F3C-B444-40CEE479D99C";   // 白銀之劍: single volumes, free trial, not forced
    static final String SILVER_1 = "BC2E0C12-A1C0-5A9F-B34E-DBAAAB378C03"; // 第1集, 12 pages (trial: 4)
    static final String SILVER_2 = "21C8E6E9-2F68-5C4D-8AD4-3F410325BD07"; // 第2集, 13 pages
    static final String STAR_FREE = "17D6CC1E-96D9-57FF-BE7F-FB4E1C8390CE"; // 星海漂流記 第1話: free, forced portrait
    static final String SUMMER_1 = "9E23D394-7490-5B3F-8B30-1BF7DEDDA978"; // 夏日的約定 第1集: forced left-to-right
    static final String NIGHT_1 = "56C808C3-9FD5-563B-B92D-B9BFA918C6C8"; // 深夜的偵探事務所 第1集, 9 pages: forced portrait

    /**
     * Set once per test; ReaderSettingActivity and the reader read the static ReaderSetting fields
     * reset below.
     */
    Application app;
    /**
     * Replaced by every open(), so it always drives the most recently opened reader; the
     * reading-position test needs it to take that reader through destroy.
     */
    ActivityController<ComicReader> controller;

    /**
     * ReaderSetting holds static fields that outlive a test, and several tests change them (forced
     * LTR sets HAND_MODE, one test sets SCREEN_MODE), so each test starts from the same values.
     */
    @Before
    public void loadedSettings() {
        app = RuntimeEnvironment.getApplication();
        // as MainActivity.Load_Setting loads them with nothing saved
        ReaderSetting.READER_ORIENTATION_MODE = ReaderSetting.HORIZONTAL;
        ReaderSetting.SCREEN_MODE = ReaderSetting.PORTRAIT;
        ReaderSetting.HAND_MODE = ReaderSetting.LEFT;
        ReaderSetting.LIGHT_MODE = true;
    }

    /**
     * Creates the Backend account, then signs in with the same password; waitFor only waits for
     * the Task to finish, not for it to succeed.
     */
    static void signIn() {
        Backend.createAccount(EMAIL, "secret1", true);
        Task<?> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, "secret1");
        waitFor("sign-in", t::isComplete);
    }

    /** Opens the volume with the extras the bookcase sends (and VolListFragment's trial token). */
    ComicReader open(String bookId, boolean forcePortrait, boolean forceLtr, String freeTrialToken) {
        // Every volume is opened with SILVER as its group id; the two force flags decide whether
        // spreads and direction changes are refused.
        Intent intent = new Intent(app, ComicReader.class).putExtra("BookGroupID", SILVER).putExtra("BookID", bookId)
                .putExtra("ForcePortrait", forcePortrait).putExtra("ForceLTR", forceLtr);
        // The trial token is added only when given, so purchased volumes open with no trial extra
        // at all.
        if (freeTrialToken != null) intent.putExtra("freeTrialToken", freeTrialToken);
        // setup() runs create, start, resume and makes the activity visible before the pages are
        // requested.
        controller = Robolectric.buildActivity(ComicReader.class, intent).setup();
        ComicReader reader = controller.get();
        // TotalPage stays 0 until the pages arrive, so a refused volume would leave this wait
        // unfinished; the unbought case builds its reader directly for that reason.
        waitFor("the volume's pages", () -> reader.TotalPage > 0);
        return reader;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String label(ComicReader r) {
        return text(r, R.id.tv_comic_page);
    }

    static void settle() {
        // Runs main-looper tasks queued for the next second, then really sleeps so the next tap is
        // not dropped as a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SystemClock.sleep(600); // IClickListener ignores a second tap within 500 ms
    }

    static View shown(ComicReader r, int position) {
        // Returns null for a position the layout manager has not laid out; hasImage accepts that
        // null, but tapZone and direct clicks do not.
        return r.rv_comicreader.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a page's left or right zone (in LEFT hand mode the left one goes forward). */
    static void tapZone(ComicReader r, int position, int zone) {
        // The position must be the page currently on screen, otherwise shown() gives null and the
        // click throws.
        shown(r, position).findViewById(zone).performClick();
        settle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static void drag(View v, float... xs) {
        long t0 = SystemClock.uptimeMillis();
        for (int k = 0; k < xs.length; k++) {
            // The first x is ACTION_DOWN, the last ACTION_UP and any in between ACTION_MOVE; for
            // example the six values used for a swipe give DOWN, four MOVEs and UP.
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 10 ms apart and at the view's vertical middle, so only x changes during
            // the drag.
            MotionEvent e = MotionEvent.obtain(t0, t0 + 10L * k, action, xs[k], v.getHeight() / 2f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Two seconds of looper time let the snap or seek bar callbacks that follow the UP run
        // before the test reads the result.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static boolean hasImage(View item, int id) {
        return item != null && ((ImageView) item.findViewById(id)).getDrawable() != null;
    }

    static int realPages(ComicReader r) {
        int n = 0;
        // Pages with an empty ImageURL are not counted, so the count shows whether a layout switch
        // kept every real page exactly once.
        for (ComicPage p : r.comicData.Pages) if (!p.ImageURL.equals("")) n++;
        return n;
    }

    /** The buy dialog shown (it shows a progress dialog of its own while it loads). */
    static android.app.Dialog buyDialog() {
        // Searches every shown dialog, because BuyBookDialog opens a progress dialog of its own
        // and the latest dialog may be that one.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof BuyBookDialog && d.isShowing()) return d;
        }
        return null;
    }

    static String lastDialogMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one is already dismissed; the latest dialog
        // must be an AlertDialog for the cast to hold.
        return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
    }

    SharedPreferences settingSP() {
        // The preferences file the reader and the settings screen both write their choices into.
        return app.getSharedPreferences("SettingSP", Context.MODE_PRIVATE);
    }

    /** What the bookcase leaves for a downloaded volume: its row (MainActivity) and its pages encrypted (BuyHistoryFragment.DownloadPagesTask). */
    void downloaded(String bookId, String title, String vol, int pages, boolean portrait) throws Exception {
        // Same database name, version and table the bookcase uses for purchased books, so the
        // reader finds this row offline.
        SQLiteDatabase db = new SqlDataBaseHelper(app, "tongli_local", null, 1, "purchased_books").getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", bookId);
        cv.put("book_group_id", SILVER);
        cv.put("title", title);
        cv.put("is_free", "false");
        cv.put("is_portrait", portrait);
        cv.put("is_ltr", false);
        cv.put("cover_url", "/b_cover/" + bookId + ".png");
        cv.put("vol", vol);
        cv.put("is_upcoming", "false");
        cv.put("rank_star", 0);
        cv.put("purchased_date", "2024-07-01T10:00:00");
        cv.put("is_downloaded", 1);
        cv.put("total_pages", pages);
        db.insert("purchased_books", null, cv);
        for (int n = 1; n <= pages; n++) {
            // Each page is fetched from the same URL the reader would use online, before offline()
            // is called.
            String url = AzureStorageSAS.getURL(bookId, n);
            File dir = new File(app.getExternalFilesDir(null), "b_comic/" + url.split("/")[4]);
            dir.mkdirs();
            // The bare "AES" transformation leaves mode and padding to the provider's defaults,
            // which the reader's decryption has to match.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes(), "AES"));
            // try-with-resources closes the CipherOutputStream, which writes the final padded
            // block; without the close the file would be cut short.
            try (InputStream in = new URL(url).openStream();
                 CipherOutputStream out = new CipherOutputStream(new FileOutputStream(new File(dir, n + ".jpg")), cipher)) {
                in.transferTo(out);
            }
        }
    }

    void offline() {
        // With no active network info the shadowed ConnectivityManager reports no connection,
        // which sends the reader to the local copies.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** GET with the signed-in user's token, as the app's clients send it. */
    static JSONObject get(String path) throws Exception {
        // false lets Firebase return the cached token unless it has expired.
        Task<GetTokenResult> token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false);
        waitFor("a token", token::isComplete);
        Request request = new Request.Builder().url(com.soltazo.android.TongliApplication.API + path)
                .header("Authorization", "Bearer " + token.getResult().getToken()).build();
        // The response is closed by the try; a body that is not a JSON object throws, which the
        // reading-record wait treats as not ready yet.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    // ------------------------------------------------------------------ the reader's uses

    @Test
    public void readsAPurchasedVolumeOnline() {
        // The purchase is granted before opening, so the reader's purchase check passes.
        signIn();
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_2, false, false, null);

        assertEquals("白銀之劍(第2集)", text(reader, R.id.tv_comic_title));
        assertEquals("第 1/13 頁", label(reader));
        assertEquals(13, realPages(reader));
        // The page image arrives asynchronously, so the test waits for the drawable instead of
        // asserting at once.
        waitFor("page 1 from the CDN", () -> hasImage(shown(reader, 0), R.id.iv_reader_item));
        // Portrait because the @Before reset sets SCREEN_MODE to PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
    }

    @Test
    public void freeTrialShowsItsPagesThenLeadsToTheBookPage() {
        // nobody signed in: the reader signs in anonymously
        ComicReader reader = open(SILVER_1, false, false, "aaa");

        // The trial title gets a suffix and the label counts only the 4 trial pages, not the
        // volume's 12.
        assertEquals("白銀之劍(第1集)(試閱)", text(reader, R.id.tv_comic_title));
        assertEquals("第 1/4 頁", label(reader));
        // Three forward taps, each on the page then shown (positions 0, 1, 2), reach the last
        // trial page.
        for (int p = 0; p < 3; p++) tapZone(reader, p, R.id.rl_changepage_left);
        assertEquals("第 4/4 頁", label(reader));
        // A forward tap on the last trial page does not turn; it shows the end-of-trial dialog.
        tapZone(reader, 3, R.id.rl_changepage_left);

        assertEquals("試閱已結束，請購買單行本。", lastDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Its positive button starts BookActivity for the same volume, flagged with
        // IsFreeTrialOver.
        Intent book = shadowOf(reader).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(SILVER_1, book.getStringExtra("BookID"));
        assertTrue(book.getBooleanExtra("IsFreeTrialOver", false));
    }

    @Test
    public void readsADownloadedVolumeOffline() throws Exception {
        // Pages must be seeded while still online, because downloaded() fetches them over the
        // network.
        signIn();
        downloaded(NIGHT_1, "深夜的偵探事務所", "第1集", 9, true);
        offline();
        // forcePortrait matches the true is_portrait stored in the seeded row.
        ComicReader reader = open(NIGHT_1, true, false, null);

        assertEquals("深夜的偵探事務所(第1集)", text(reader, R.id.tv_comic_title));
        assertEquals("第 1/9 頁", label(reader));
        // the pages read offline have no size of their own: each shows at its image's shape
        waitFor("page 1 decrypted", () -> hasImage(shown(reader, 0), R.id.iv_reader_item) && shown(reader, 0).getHeight() > 0);

        // Tapping the page shows the function area, which holds the preview switch.
        shown(reader, 0).findViewById(R.id.iv_reader_item).performClick();
        settle();
        click(reader, R.id.iv_preview_switch);
        RecyclerView strip = reader.findViewById(R.id.rv_comic_preview);
        // Thumbnails are decrypted from the same local files as the full pages.
        waitFor("thumbnail 1 decrypted", () -> hasImage(strip.getLayoutManager().findViewByPosition(0), R.id.iv_reader_item_preview));
    }

    @Test
    public void turnsPagesAndShowsAndHidesThePanels() {
        signIn();
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_2, false, false, null);

        // In LEFT hand mode the left zone goes forward (page 2) and the right zone back (page 1).
        tapZone(reader, 0, R.id.rl_changepage_left);
        assertEquals("第 2/13 頁", label(reader));
        tapZone(reader, 1, R.id.rl_changepage_right);
        assertEquals("第 1/13 頁", label(reader));
        drag(reader.rv_comicreader, 40, 80, 140, 200, 260, 280); // reversed paging: a swipe to the right goes on
        assertEquals("第 2/13 頁", label(reader));

        // A tap on the page image toggles the panels; displayFuncArea records that they are shown.
        shown(reader, 1).findViewById(R.id.iv_reader_item).performClick();
        settle();
        assertTrue(reader.displayFuncArea);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_readerheader).getVisibility());
        SeekBar seek = reader.findViewById(R.id.skbar_comic_progress);
        // Presses mid-bar, moves slightly back, then releases at a third of the width; NowPosition
        // is zero-based, so a progress of 4 would read "第 5/13 頁".
        drag(seek, seek.getWidth() / 2f, seek.getWidth() / 2f - 5, seek.getWidth() / 3f);
        assertTrue(seek.getProgress() > 1);
        assertEquals(seek.getProgress(), reader.NowPosition);
        assertEquals("第 " + (seek.getProgress() + 1) + "/13 頁", label(reader));

        click(reader, R.id.iv_preview_switch);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_comic_preview).getVisibility());
        RecyclerView strip = reader.findViewById(R.id.rv_comic_preview);
        // The thumbnail at position 2 jumps to page 3.
        strip.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_reader_item_preview).performClick();
        settle();
        assertEquals("第 3/13 頁", label(reader));

        click(reader, R.id.iv_booklist);
        assertTrue(reader.displayVolList);
        // Back closes the innermost open panel first: the volume list, then settings, then the
        // function area, and only then finishes the activity.
        reader.onBackPressed();
        assertFalse(reader.displayVolList);
        click(reader, R.id.iv_setting);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_reader_setting).getVisibility());
        reader.onBackPressed();
        assertFalse(reader.displaySetting);
        assertTrue(reader.displayFuncArea);
        reader.onBackPressed();
        assertEquals(View.GONE, reader.findViewById(R.id.rl_readerheader).getVisibility());
        assertFalse(reader.isFinishing());
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void switchesToSpreadsAndBackKeepingEveryPageAndTheTrialLimit() {
        signIn();
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_2, false, false, null);
        // Four forward taps reach page 5; the swipe then moves to page 6.
        for (int p = 0; p < 4; p++) tapZone(reader, p, R.id.rl_changepage_left);
        drag(reader.rv_comicreader, 40, 80, 140, 200, 260, 280); // a swipe on: page 6
        assertEquals("第 6/13 頁", label(reader));

        // Each press toggles between single pages and spreads and stores SCREEN_MODE at once.
        click(reader, R.id.iv_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        assertEquals(ReaderSetting.LANDSCAPE, settingSP().getInt("SCREEN_MODE", -1));
        // Page 6 lies in the fourth spread (6-7), so the label reads 4/7; going back to single
        // pages returns to page 6, the first page of that spread.
        assertEquals("第 4/7 頁", label(reader)); // spreads: 1 | 2-3 | 4-5 | 6-7 | … | 12-13
        assertEquals(13, realPages(reader));
        click(reader, R.id.iv_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
        assertEquals("第 6/13 頁", label(reader));
        assertEquals(13, realPages(reader));
        // Finished before the next open() replaces controller.
        reader.finish();

        ComicReader trial = open(SILVER_1, false, false, "aaa");
        assertEquals("第 1/4 頁", label(trial));
        click(trial, R.id.iv_screen);
        // The trial limit survives the switch: spreads are built from the 4 trial pages only, and
        // realPages stays 4 both ways.
        assertEquals("第 1/3 頁", label(trial)); // 1 | 2-3 | 4
        assertEquals(4, realPages(trial));
        click(trial, R.id.iv_screen);
        assertEquals("第 1/4 頁", label(trial));
        assertEquals(4, realPages(trial));
    }

    @Test
    public void readerSettingsAreAppliedSavedAndSharedWithTheSettingScreen() {
        signIn();
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_2, false, false, null);
        // The setting button lives in the function area, so the page is tapped first to show it.
        shown(reader, 0).findViewById(R.id.iv_reader_item).performClick();
        settle();
        click(reader, R.id.iv_setting);
        assertTrue(reader.displaySetting);

        // Vertical reading swaps the reader's layout manager orientation immediately.
        click(reader, R.id.rl_setting_vertical);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) reader.rv_comicreader.getLayoutManager()).getOrientation());
        // Right-handed reading swaps the next and previous controls, so tv_tonext now shows the
        // previous-volume text.
        click(reader, R.id.rl_handed_right);
        assertEquals("前一集", text(reader, R.id.tv_tonext));
        click(reader, R.id.rl_light_off);
        // Lights off paints the reader background opaque black.
        assertEquals(0xff000000, ((android.graphics.drawable.ColorDrawable) reader.findViewById(R.id.rl_comicreader).getBackground()).getColor());
        // Each choice is written to SettingSP as soon as it is made, not when the panel closes.
        assertEquals(ReaderSetting.VERTICAL, settingSP().getInt("READER_ORIENTATION_MODE", -1));
        assertEquals(ReaderSetting.RIGHT, settingSP().getInt("HAND_MODE", -1));
        assertFalse(settingSP().getBoolean("LIGHT_MODE", true));
        click(reader, R.id.iv_setting_close);
        assertFalse(reader.displaySetting);

        // the account tab's settings button opens the same settings
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs are added after setup, so the test waits for at least one fragment.
        waitFor("the tabs", () -> !main.getSupportFragmentManager().getFragments().isEmpty());
        main.findViewById(R.id.item5).performClick();
        waitFor("the account tab", () -> main.findViewById(R.id.iv_account_setting) != null);
        main.findViewById(R.id.iv_account_setting).performClick();
        // Robolectric only records the started intent; the test builds ReaderSettingActivity from
        // it by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderSettingActivity.class.getName(), started.getComponent().getClassName());
        ReaderSettingActivity screen = Robolectric.buildActivity(ReaderSettingActivity.class, started).setup().get();
        // The screen marks the three choices made in the reader, since both read the same
        // settings.
        assertEquals(R.drawable.ic_setting_iv_select, resourceOf(screen.findViewById(R.id.iv_setting_vertical)));
        assertEquals(R.drawable.ic_setting_iv_select, resourceOf(screen.findViewById(R.id.iv_setting_handed_right)));
        assertEquals(R.drawable.ic_setting_iv_select, resourceOf(screen.findViewById(R.id.iv_setting_light_off)));
        // Changes made on this screen update the static ReaderSetting value and SettingSP.
        click(screen, R.id.rl_light_on);
        assertTrue(ReaderSetting.LIGHT_MODE);
        assertTrue(settingSP().getBoolean("LIGHT_MODE", false));
        click(screen, R.id.rl_setting_horizontal);
        assertEquals(ReaderSetting.HORIZONTAL, settingSP().getInt("READER_ORIENTATION_MODE", -1));
    }

    static int resourceOf(ImageView v) {
        // The shadow records which drawable resource created the image, identifying the selected
        // or unselected icon.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nextAndPreviousVolume() throws Exception {
        signIn();
        Backend.addPurchase(EMAIL, SILVER_1);
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_1, false, false, null);

        // Online, the next volume is looked up through the backend, so the test waits for the
        // title to change.
        click(reader, R.id.rl_tonext);
        waitFor("第2集 in place", () -> text(reader, R.id.tv_comic_title).equals("白銀之劍(第2集)"));
        assertEquals("第 1/13 頁", label(reader));
        click(reader, R.id.rl_tonext);
        // The third volume is not purchased, so the next control opens its buy dialog instead of
        // loading it.
        waitFor("the buy dialog of 第3集", () -> buyDialog() != null);
        buyDialog().dismiss();
        click(reader, R.id.rl_topre);
        waitFor("第1集 in place", () -> text(reader, R.id.tv_comic_title).equals("白銀之劍(第1集)"));
        reader.finish();

        // The offline half needs both volumes downloaded, with rows and page files.
        downloaded(SILVER_1, "白銀之劍", "第1集", 12, false);
        downloaded(SILVER_2, "白銀之劍", "第2集", 13, false);
        offline();
        ComicReader away = open(SILVER_1, false, false, null);
        click(away, R.id.rl_tonext);
        // Offline the next volume loads from local data without waiting.
        assertEquals("白銀之劍(第2集)", text(away, R.id.tv_comic_title));
        assertEquals("第 1/13 頁", label(away));
        click(away, R.id.rl_tonext);
        // With no further downloaded volume the reader shows a message dialog rather than a buy
        // dialog.
        assertEquals("沒有下一集了", lastDialogMessage());
    }

    @Test
    public void volumeListPanelOpensAVolumeOrItsBuyDialog() {
        signIn();
        Backend.addPurchase(EMAIL, SILVER_1);
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_1, false, false, null);
        shown(reader, 0).findViewById(R.id.iv_reader_item).performClick();
        settle();
        click(reader, R.id.iv_booklist);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_reader_vollist).getVisibility());
        RecyclerView vols = reader.findViewById(R.id.rv_vollist);
        // The list holds all three volumes of the group, the unbought third one included.
        waitFor("the volumes", () -> vols.getChildCount() == 3);
        assertEquals(List.of("第1集", "第2集", "第3集"), texts(vols));

        // A row of an unbought volume opens the buy dialog; buyDialog() must find it or the
        // dismiss throws.
        vols.getChildAt(2).findViewById(R.id.rl_volitem).performClick();
        settle();
        buyDialog().dismiss();
        // A purchased row loads that volume in place and closes the list panel.
        vols.getChildAt(1).findViewById(R.id.rl_volitem).performClick();
        waitFor("第2集 in place", () -> text(reader, R.id.tv_comic_title).equals("白銀之劍(第2集)"));
        assertFalse(reader.displayVolList);
    }

    @Test
    public void commentsFromTheReaderSortedAndLeftThere() {
        signIn();
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_2, false, false, null);
        shown(reader, 0).findViewById(R.id.iv_reader_item).performClick();
        settle();
        // The comment button starts CommentInReaderActivity with the current volume's BookID.
        click(reader, R.id.iv_comment);
        Intent toComments = shadowOf(reader).getNextStartedActivity();
        assertEquals(CommentInReaderActivity.class.getName(), toComments.getComponent().getClassName());
        assertEquals(SILVER_2, toComments.getStringExtra("BookID"));
        CommentInReaderActivity comments = Robolectric.buildActivity(CommentInReaderActivity.class, toComments).setup().get();
        RecyclerView list = comments.findViewById(R.id.rv_comment_inbook_commentlist);
        // Loading goes false once the request completes, even when there are no comments.
        waitFor("the (empty) list", () -> !comments.Loading);
        assertEquals(0, list.getChildCount());

        // Each pass opens the post screen, picks four stars, types the body, posts, confirms and
        // waits for the screen to finish.
        for (String body : new String[]{"第一則", "第二則"}) {
            click(comments, R.id.tv_comment_inbook_getcomment);
            Intent toPost = shadowOf(comments).getNextStartedActivity();
            assertEquals(PostCommentActivity.class.getName(), toPost.getComponent().getClassName());
            PostCommentActivity post = Robolectric.buildActivity(PostCommentActivity.class, toPost).setup().get();
            click(post, R.id.iv_postcomment_star4);
            ((EditText) post.findViewById(R.id.et_postcomment_comment)).setText(body);
            click(post, R.id.tv_postcomment_post);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 確認送出
            waitFor("the comment posted", post::isFinishing);
            // Results are not delivered between separately built activities here, so the post
            // screen's result is handed back by hand, which makes the list reload.
            shadowOf(comments).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
            waitFor("the list with " + body, () -> list.getChildCount() > 0 && texts(list.getChildAt(0)).contains(body));
        }
        assertTrue(texts(list.getChildAt(1)).contains("第一則")); // newest first

        // Sorting by likes sets SortType and reloads, still holding the same two comments.
        click(comments, R.id.tv_comment_inbook_sortbylike);
        assertEquals(CommentInReaderActivity.SORT_LIKE, comments.SortType);
        waitFor("the list by likes", () -> !comments.Loading && list.getChildCount() == 2);
    }

    @Test
    public void readingPositionIsSavedOnLeavingAndUsedNextTime() throws Exception {
        signIn();
        Backend.addPurchase(EMAIL, SILVER_2);
        ComicReader reader = open(SILVER_2, false, false, null);
        // Four forward taps leave the reader on page 5, index 4.
        for (int p = 0; p < 4; p++) tapZone(reader, p, R.id.rl_changepage_left);
        assertEquals("第 5/13 頁", label(reader));
        click(reader, R.id.rl_back);
        assertTrue(reader.isFinishing());
        // The finished activity is taken through pause, stop and destroy so anything saved on
        // leaving actually runs.
        controller.pause().stop().destroy();

        // Polls the backend until exactly one reading record exists; a failed or unparsable
        // request counts as not yet.
        waitFor("the reading record", () -> {
            try {
                return get("/Reader/ReadingRecords").getJSONArray("Books").length() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(SILVER_2, get("/Reader/ReadingRecords").getJSONArray("Books").getJSONObject(0).getString("BookID"));
        ComicReader again = open(SILVER_2, false, false, null);
        assertEquals("第 5/13 頁", label(again));
        // HistoryPage is zero-based: 4 is page 5.
        assertEquals(4, again.comicData.HistoryPage);
        again.finish();

        // Page 5 falls in spread 2-3, 4-5, so the third spread: 3/7.
        ReaderSetting.SCREEN_MODE = ReaderSetting.LANDSCAPE; // two pages: the saved page's spread, page 1 when unread
        assertEquals("第 3/7 頁", label(open(SILVER_2, false, false, null)));
        Backend.addPurchase(EMAIL, SILVER_1);
        // The first volume has no record, so it opens at spread 1 of 7 (1 | 2-3 | … | 10-11 | 12).
        assertEquals("第 1/7 頁", label(open(SILVER_1, false, false, null)));
    }

    // ------------------------------------------------------------------ rules they rest on

    @Test
    public void forcedBooksRefuseSpreadsAndDirectionChanges() {
        signIn();
        // Free, so it opens without a purchase.
        ComicReader portrait = open(STAR_FREE, true, false, null);
        assertEquals("第 1/6 頁", label(portrait));
        // Spreads are refused with a dialog; orientation and label stay as they were.
        click(portrait, R.id.iv_screen);
        assertEquals("本書籍僅供直式閱讀模式。", lastDialogMessage());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        assertEquals("第 1/6 頁", label(portrait));
        ShadowDialog.getLatestDialog().dismiss();
        // The settings panel is refused as well, so displaySetting stays false.
        click(portrait, R.id.iv_setting);
        assertEquals("本書籍僅供直式閱讀模式。", lastDialogMessage());
        assertFalse(portrait.displaySetting);
        ShadowDialog.getLatestDialog().dismiss();
        portrait.finish();

        Backend.addPurchase(EMAIL, SUMMER_1);
        ComicReader ltr = open(SUMMER_1, false, true, null);
        // Opening a forced left-to-right book sets the shared HAND_MODE to RIGHT.
        assertEquals(ReaderSetting.RIGHT, ReaderSetting.HAND_MODE); // pages go left to right
        click(ltr, R.id.iv_setting);
        assertEquals("本書籍僅供右翻閱讀模式。", lastDialogMessage());
        assertFalse(ltr.displaySetting);
    }

    @Test
    public void unboughtVolumesAndMissingNeighboursAreRefused() {
        // with nothing saved the setting screen shows the light mode MainActivity loads
        ReaderSettingActivity screen = Robolectric.buildActivity(ReaderSettingActivity.class).setup().get();
        // Built with no intent and nothing saved, it shows the light mode set in @Before.
        assertEquals(R.drawable.ic_setting_iv_select, resourceOf(screen.findViewById(R.id.iv_setting_light_on)));

        signIn();
        ComicReader reader = open(STAR_FREE, true, false, null); // free: readable without buying
        // The free volume has no previous volume, which comes back as a 404 toast.
        click(reader, R.id.rl_topre);
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("錯誤 (404)：沒有上一集了", ShadowToast.getTextOfLatestToast());
        reader.finish();

        // Built directly because open() would wait forever for pages that a refused volume never
        // gets; no group id or force extras are sent.
        Intent intent = new Intent(app, ComicReader.class).putExtra("BookID", SILVER_2);
        ComicReader unbought = Robolectric.buildActivity(ComicReader.class, intent).setup().get();
        // The backend refuses the unbought volume with 403, shown as a toast.
        waitFor("the refusal", () -> "錯誤 (403)：尚未購買此書籍。".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing loads after the refusal, so TotalPage stays 0.
        assertEquals(0, unbought.TotalPage);

    }
}
