/*
 * Robolectric tests of the bookcase tab of MainActivity, run against the Backend test server
 * through real OkHttp calls and FirebaseAuth sign-in. Each test seeds the server (account,
 * purchases, ratings, follows, reading records), signs in, opens the bookcase and selects one of
 * its pages, then waits for lists that are filled on OkHttp's thread before checking rows, sort
 * labels, the SQLite copy or files on disk. The static helpers share the signed-in user's ID token
 * and the paused main looper: frames and tap advance that clock so layout and the click debounce
 * run. Started activities are read from the main activity's shadow, so the queue is drained before
 * a tap that should start one.
 */
package com.soltazo.android.Activity.BookcaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.BuyHistoryCoverAdapter;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.BuyHistoryListAdapter;
import com.soltazo.android.Activity.BookcaseFragment.Adapter.ReadHistoryListAdapter;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Activity.ComicReader.ShadowGifViewUtils;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.DataHolder;
import com.soltazo.android.Model.Book;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;
import com.soltazo.android.Utils.AzureStorageSAS;
import com.soltazo.android.Utils.SqlDataBaseHelper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import backend.Backend;

/** The bookcase tab (item4) of a signed-in, verified user: purchase history, downloads, follows, reading history. */
@RunWith(RobolectricTestRunner.class)
public class BookcaseTest extends AppTest {
    /**
     * Credentials of the one test account; signIn creates it on the Backend and signs in with it,
     * and the purchase and follow seeds name it.
     */
    static final String EMAIL = "shelf@example.com";
    static final String PW = "secret1";

    // catalog ids
    static final String STAR_GROUP = "F0763453-CFC2-5EF2-B9BA-EE050AAF861B";       // 星海漂流記
    static final String STAR_S1 = "17D6CC1E-96D9-57FF-BE7F-FB4E1C8390CE";          // 第1話, 6 pages
    static final String STAR_S2 = "D939873E-8FA0-56C0-B102-BE956AFF23F4";          // 第2話, 7 pages
    static final String SCHOOL_S1 = "30B32D65-47D4-5E27-89C6-B0CACC1CBD8E";        // 放課後的推理社 第1話
    static final String SWORD_V1 = "BC2E0C12-A1C0-5A9F-B34E-DBAAAB378C03";         // 白銀之劍 第1集
    static final String SWORD_GROUP = "85985638-D3EC-5F3C-B444-40CEE479D99C";      // 白銀之劍
    static final String SWORD_V3 = "57C79CB7-D08B-5C20-8F88-A11688B7C4FF";         // 白銀之劍 第3集, the newest
    static final String SUMMER_GROUP = "25C813C2-4AA4-580B-8F06-5B4F5EE0CF50";     // 夏日的約定
    static final String NIGHT_GROUP = "D7D4E4A2-23D5-5EDA-8018-6A3329C64771";      // 深夜的偵探事務所
    static final String NIGHT_V1 = "56C808C3-9FD5-563B-B92D-B9BFA918C6C8";         // 深夜的偵探事務所 第1集
    static final String NORTH_GROUP = "DA888C35-C5F5-5453-9492-851D11C18672";      // 北境戰記, 18 volumes

    /**
     * Set by openBookcase; tests read started activities from its shadow. The next field is the
     * controller that the follow test pauses and resumes to make the bookcase reload.
     */
    FragmentActivity main;
    ActivityController<MainActivity> mainScreen;

    /** A verified account that bought the volumes, signed in. */
    static void signIn(String... bookIds) {
        // Purchases are recorded before sign-in, so the bookcase already sees them on its first
        // load.
        Backend.createAccount(EMAIL, PW, true);
        for (String id : bookIds) Backend.addPurchase(EMAIL, id);
        // Sign-in is asynchronous; the test waits for the task to complete, then fails at once if
        // it did not succeed.
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PW);
        waitFor("sign-in", t::isComplete);
        assertTrue(t.isSuccessful());
    }

    /** Rates the volume as the signed-in user (the book page's POST /Comment/Post). */
    static void rate(String bookId, int stars) {
        // The Rank sent here is the user's own star count that the cover grid and the 個人星等 sort
        // show later, for example 5 for 白銀之劍 in the first test.
        call(new Request.Builder().url(TongliApplication.API + "/Comment/Post")
                .post(new FormBody.Builder().add("BookID", bookId).add("Comment", "好看").add("Rank", "" + stars).build()));
    }

    /** Records a reading position as the reader does when it closes (POST /Reader/AddReadingRecord). */
    static void read(String bookId, int page) {
        // The history lists the most recent record first, and a later record for the same volume
        // moves it back to the top.
        call(new Request.Builder().url(TongliApplication.API + "/Reader/AddReadingRecord")
                .post(new FormBody.Builder().add("BookID", bookId).add("Page", "" + page).build()));
    }

    /**
     * Sends the request as the signed-in user and returns the response body. A sign-in must come
     * first, because getCurrentUser() is dereferenced straight away.
     */
    static byte[] call(Request.Builder request) {
        // getIdToken(false) asks for the cached token, and getResult() reads it at once, relying
        // on the token already being there after signIn.
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
        // try-with-resources closes the response; every call here is synchronous on the test
        // thread.
        try (Response r = new OkHttpClient().newCall(request.header("Authorization", "Bearer " + token).build()).execute()) {
            // r.toString() serves as the failure message so the status and URL show when the
            // server refuses.
            assertTrue(r.toString(), r.isSuccessful());
            return r.body().bytes();
        } catch (IOException e) {
            // A network failure becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The drawable resource an ImageView under the view shows. */
    static int star(View row, int id) {
        // The shadow of the drawable reports the resource id it was inflated from; tests compare
        // it with R.drawable ids such as ic_star_iv_full.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** {is_downloaded, total_pages} of the volume in the app's SQLite copy, or null. */
    static String[] stored(String bookId) {
        // Opens the same database name and table the app uses, so the test reads the app's own
        // rows.
        SQLiteDatabase db = new SqlDataBaseHelper(
                RuntimeEnvironment.getApplication(), "tongli_local", null, 1, "purchased_books").getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT is_downloaded, total_pages FROM purchased_books WHERE id = ?", new String[]{bookId})) {
            // moveToFirst is false when the volume has no row, and the result is then null. Both
            // columns are read as strings, so a six-page download reads as {"1", "6"}.
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        }
    }

    /** As an earlier download leaves the volume's row. */
    static void markDownloaded(String bookId, int pages) {
        // Sets the row as a finished download would, without any files on disk; it only changes an
        // existing row, so the copy must be in SQLite first.
        new SqlDataBaseHelper(RuntimeEnvironment.getApplication(), "tongli_local", null, 1, "purchased_books")
                .getWritableDatabase().execSQL("UPDATE purchased_books SET is_downloaded = 1, total_pages = ? WHERE id = ?", new Object[]{pages, bookId});
    }

    static File comicDir(String bookId) {
        // Downloaded pages live under b_comic/ in a folder named by the id with its dashes
        // removed.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "b_comic/" + bookId.replace("-", ""));
    }

    /** The id of 北境戰記 第n集. */
    static String north(int n) {
        // Walks the catalog's Groups until it finds 北境戰記, then takes the entry at index n - 1 of
        // its Volume array, so north(1) is index 0; it throws when the group is absent.
        JSONArray groups = Backend.catalog().optJSONArray("Groups");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.optJSONObject(i).optString("ID").equals(NORTH_GROUP)) {
                return groups.optJSONObject(i).optJSONArray("Volume").optJSONObject(n - 1).optString("ID");
            }
        }
        throw new AssertionError("no 北境戰記");
    }

    /** MainActivity from the launcher, then the 書櫃 tab. */
    BookcaseFragment openBookcase() {
        // Starting from the launch intent builds MainActivity as the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, and the result is kept for
        // the tests that pause it.
        mainScreen = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = mainScreen.get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item4);
        // Selecting the tab only starts the fragment, so the test goes on once its view exists.
        waitFor("the bookcase", () -> MainActivity.bookcasefragment.getView() != null);
        return MainActivity.bookcasefragment;
    }

    /**
     * Finds a bookcase page among the child fragments of the ViewPager, returning the first one of
     * the given type, and fails if that page has not been created yet.
     */
    static <T extends Fragment> T page(BookcaseFragment bookcase, Class<T> type) {
        for (Fragment f : bookcase.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the frames run (layout), which the paused clock holds back. */
    static void frames() {
        // Moves the paused main-looper clock forward 50 ms and runs the posted tasks that fall
        // due, which includes measure and layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void tap(View v) {
        // Layout runs first so the view has its size and listeners before the click.
        frames();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past IClickListener's 500 ms
    }

    /** The texts shown in the list's rows, row by row. */
    static List<String> rows(RecyclerView rv) {
        frames();
        List<String> out = new ArrayList<>();
        // Each laid-out row becomes its texts joined by "/", for example "0/深夜的偵探事務所/共1集": the
        // user's stars, title and count. Only children that are laid out are read, not every
        // adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join("/", texts(rv.getChildAt(i))));
        return out;
    }

    /**
     * Whether the list's rows are laid out for the n items of its adapter. The bookcase pages fill
     * their lists on okhttp's thread and tell the adapters on the main thread afterwards, so the size
     * of a list does not say that its rows are there.
     */
    static boolean shows(RecyclerView rv, int n) {
        // Example: after loading the first page of 北境戰記, shows(rv, 10) holds only once the adapter
        // has 10 items and 10 child rows exist.
        return rv.getAdapter().getItemCount() == n && rv.getChildCount() == n;
    }

    /** The titles of the books; the list may be refilled on okhttp's thread meanwhile (a slot read as null is left out). */
    static List<String> titles(List<Book> books) {
        List<String> out = new ArrayList<>();
        // Iterating over a copy keeps a refill from the network thread from breaking this loop.
        // Title and Vol are joined with no separator, for example "白銀之劍共1集".
        for (Book b : new ArrayList<>(books)) if (b != null) out.add(b.Title + b.Vol);
        return out;
    }

    static void pullToRefresh(SwipeRefreshLayout srl) throws Exception {
        // Reaches the private refresh listener by reflection and calls onRefresh directly, which
        // runs the page's reload without a swipe gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    static void scrollToBottom(NestedScrollView nsv) {
        frames();
        // The largest scroll offset is the content height minus the viewport height, for example
        // 3000 - 1000 = 2000. It needs the measured sizes that frames() produces.
        nsv.scrollTo(0, nsv.getChildAt(0).getMeasuredHeight() - nsv.getMeasuredHeight());
    }

    @Test
    public void purchaseHistoryShowsTheBoughtSeriesAsGridOrListSortedAndRefreshed() throws Exception {
        // Three series of one volume each, bought in this order; the night one is bought last and
        // goes unrated, so it shows 0 stars.
        signIn(SCHOOL_S1, SWORD_V1, NIGHT_V1);
        rate(SWORD_V1, 5);
        rate(SCHOOL_S1, 3);
        BuyHistoryFragment buy = page(openBookcase(), BuyHistoryFragment.class);
        RecyclerView rv = buy.rv_buyhistory;
        // The cover grid is the first adapter; the texts of each row start with the user's stars.
        waitFor("the bought series", () -> shows(rv, 3));

        // cover grid, the newest purchase first (日期新>舊): the user's stars, title, what was bought
        assertTrue(rv.getAdapter() instanceof BuyHistoryCoverAdapter);
        assertEquals(List.of("0/深夜的偵探事務所/共1集", "5/白銀之劍/共1集", "3/放課後的推理社/共1話"), rows(rv));
        // The list adapter drops the star text from each row.
        tap(buy.iv_list);
        assertTrue(rv.getAdapter() instanceof BuyHistoryListAdapter);
        assertEquals(List.of("深夜的偵探事務所/共1集", "白銀之劍/共1集", "放課後的推理社/共1話"), rows(rv));

        tap(buy.tv_control_sort1);
        assertEquals("字數少>多", buy.tv_control_sort1.getText().toString());
        // SortLock is held while a sort runs, so each wait also requires that it is released
        // before the order counts.
        waitFor("by word count", () -> !buy.SortLock && titles(buy.BookGroups).equals(List.of("白銀之劍共1集", "放課後的推理社共1話", "深夜的偵探事務所共1集")));
        tap(buy.tv_control_sort1);
        assertEquals("字數多>少", buy.tv_control_sort1.getText().toString());
        waitFor("by word count, down", () -> !buy.SortLock && titles(buy.BookGroups).equals(List.of("深夜的偵探事務所共1集", "放課後的推理社共1話", "白銀之劍共1集")));
        tap(buy.tv_control_sort2);
        assertEquals("個人星等多>少", buy.tv_control_sort2.getText().toString());
        waitFor("by the user's stars", () -> !buy.SortLock && titles(buy.BookGroups).equals(List.of("白銀之劍共1集", "放課後的推理社共1話", "深夜的偵探事務所共1集")));
        tap(buy.tv_control_sort3);
        // Only the first place is checked here; the next tap turns the order to oldest first.
        waitFor("newest purchase first", () -> !buy.SortLock && titles(buy.BookGroups).indexOf("深夜的偵探事務所共1集") == 0);
        tap(buy.tv_control_sort3);
        assertEquals("日期舊>新", buy.tv_control_sort3.getText().toString());
        waitFor("oldest purchase first", () -> !buy.SortLock && titles(buy.BookGroups).equals(List.of("放課後的推理社共1話", "白銀之劍共1集", "深夜的偵探事務所共1集")));
        // The rows must follow BookGroups, not only the model list.
        assertEquals(List.of("放課後的推理社/共1話", "白銀之劍/共1集", "深夜的偵探事務所/共1集"), rows(rv));

        // a purchase made meanwhile shows after a pull to refresh
        Backend.addPurchase(EMAIL, STAR_S1);
        Backend.addPurchase(EMAIL, STAR_S2);
        pullToRefresh(buy.srl_buyhistory);
        waitFor("the refreshed list", () -> shows(rv, 4));
        // The new two-episode series is the newest purchase, so with 日期舊>新 still set it lands in
        // the fourth row.
        assertEquals("星海漂流記/共2話", rows(rv).get(3));
    }

    @Test
    public void anEmptyPurchaseHistoryStillTurnsItsOrder() {
        // No purchases at all: the sort label must still toggle, and SortLock must be released on
        // an empty list.
        signIn();
        BuyHistoryFragment buy = page(openBookcase(), BuyHistoryFragment.class);
        tap(buy.tv_control_sort1);
        assertEquals("字數少>多", buy.tv_control_sort1.getText().toString());
        waitFor("the empty page", () -> !buy.SortLock);
        tap(buy.tv_control_sort1);
        assertEquals("字數多>少", buy.tv_control_sort1.getText().toString());
    }

    @Test
    public void aSeriesListsItsBoughtVolumesPagedAndSortedGoesBackAndOpensTheReader() {
        // 18 volumes of 北境戰記 plus one 星海漂流記 episode make 19 purchases that fall into two series.
        String[] bought = new String[19];
        for (int n = 1; n <= 18; n++) bought[n - 1] = north(n);
        bought[18] = STAR_S1;
        signIn(bought);
        BookcaseFragment bookcase = openBookcase();
        BuyHistoryFragment buy = page(bookcase, BuyHistoryFragment.class);
        RecyclerView rv = buy.rv_buyhistory;
        waitFor("the bought series", () -> shows(rv, 2));
        assertEquals(List.of("0/星海漂流記/共1話", "0/北境戰記/共18集"), rows(rv));

        // a series of one volume, and back
        rv.getChildAt(0).performClick();
        // Tapping a series swaps the list to its volumes in place; the back arrow and the second
        // control bar appear.
        waitFor("its volume", () -> buy.Books.size() == 1 && rv.getChildCount() == 1);
        assertEquals(View.VISIBLE, bookcase.iv_bookcase_back.getVisibility());
        assertEquals(View.VISIBLE, buy.ll_control_sort2.getVisibility());
        assertEquals(List.of("0/星海漂流記/第1話"), rows(rv));
        // Back restores the series list and the first control bar and hides the arrow again.
        tap(bookcase.iv_bookcase_back);
        assertEquals(View.INVISIBLE, bookcase.iv_bookcase_back.getVisibility());
        assertEquals(View.VISIBLE, buy.ll_control_sort.getVisibility());
        assertEquals(List.of("0/星海漂流記/共1話", "0/北境戰記/共18集"), rows(rv));

        // the long one: 10 volumes a page, by volume number; the bottom of the list loads the next page
        rv.getChildAt(1).performClick();
        // Volumes load 10 to a page, so the 18 bought show as 10 and then, after the bottom is
        // reached, 10 + 8 = 18.
        waitFor("page 1 of the volumes", () -> shows(rv, 10));
        assertEquals("0/北境戰記/第1集", rows(rv).get(0));
        scrollToBottom(buy.nsv_buyhistory);
        waitFor("page 2", () -> shows(rv, 18));
        assertEquals("北境戰記第18集", titles(buy.Books).get(17));

        // 集數多>少 (from the top of the list), then paging again
        buy.nsv_buyhistory.scrollTo(0, 0);
        tap(buy.tv_control_sort1_2);
        assertEquals("集數多>少", buy.tv_control_sort1_2.getText().toString());
        waitFor("the newest volumes first", () -> shows(rv, 10) && titles(buy.Books).indexOf("北境戰記第18集") == 0);
        scrollToBottom(buy.nsv_buyhistory);
        waitFor("page 2 in that order", () -> shows(rv, 18));
        // Descending order: 第18集 leads and 第1集 is item 17, the last of 18.
        assertEquals("北境戰記第1集", titles(buy.Books).get(17));

        // a volume opens the reader
        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's permission request
        tap(rv.getChildAt(0));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ComicReader.class.getName(), reader.getComponent().getClassName());
        // The first row under 集數多>少 is 第18集, so the reader is given north(18) and its group.
        assertEquals(north(18), reader.getStringExtra("BookID"));
        assertEquals(NORTH_GROUP, reader.getStringExtra("BookGroupID"));
    }

    @Test
    public void chosenVolumesAreDownloadedEncryptedAndTheirFilesDeletedAndAFailedDownloadClosesItsDialog() throws Exception {
        signIn(STAR_S1, STAR_S2);
        BookcaseFragment bookcase = openBookcase();
        BuyHistoryFragment buy = page(bookcase, BuyHistoryFragment.class);
        RecyclerView rv = buy.rv_buyhistory;
        waitFor("the series", () -> shows(rv, 1));
        rv.getChildAt(0).performClick();
        // The volume list and the SQLite rows are filled apart; both are needed before the
        // download, which updates the row.
        waitFor("its volumes, and their copy in SQLite", () -> shows(rv, 2) && stored(STAR_S2) != null);

        // select mode, choose 第1話, 下載
        tap(bookcase.iv_bookcase_delete);
        assertEquals(View.VISIBLE, buy.rl_delete.getVisibility());
        assertEquals(View.VISIBLE, bookcase.tv_bookcase_cancel.getVisibility());
        tap(rv.getChildAt(0));
        // Tapping in select mode marks the volume; BookCaseType 2 is the marked state this test
        // checks.
        assertEquals(2, buy.Books.get(0).BookCaseType);
        assertEquals("下載", buy.tv_delete.getText().toString());
        tap(buy.tv_delete);
        // The action label follows the selection: 下載 while the chosen volume is not downloaded.
        waitFor("the download", () -> buy.Books.size() == 2 && buy.Books.get(0).IsDownloaded);

        // A downloaded volume's Vol gains a ☑ prefix that the list shows.
        assertEquals(List.of("☑第1話", "第2話"), List.of(buy.Books.get(0).Vol, buy.Books.get(1).Vol));
        // The row reads downloaded with 6 pages, one file per page in its folder.
        assertEquals(List.of("1", "6"), List.of(stored(STAR_S1)));
        assertEquals(List.of("0", "0"), List.of(stored(STAR_S2)));
        File dir = comicDir(STAR_S1);
        assertEquals(6, dir.list().length);
        // Page 6 on disk is AES-encrypted with the app's key, and decrypting it must give exactly
        // the bytes the storage URL serves for that page.
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes(), "AES"));
        byte[] page6 = Files.readAllBytes(new File(dir, "6.jpg").toPath());
        assertTrue(Arrays.equals(call(new Request.Builder().url(AzureStorageSAS.getURL(STAR_S1, 6))),
                aes.doFinal(page6)));
        // Only the chosen volume is downloaded.
        assertTrue(!comicDir(STAR_S2).exists());

        // select mode again: a downloaded volume turns the action into 刪除檔案
        tap(bookcase.iv_bookcase_delete);
        tap(rv.getChildAt(0));
        // A downloaded volume turns the label to 刪除檔案; deleting removes the folder, resets the row
        // to {"0", "0"} and drops the ☑.
        assertEquals("刪除檔案", buy.tv_delete.getText().toString());
        tap(buy.tv_delete);
        waitFor("the deletion", () -> buy.Books.size() == 2 && !buy.Books.get(0).IsDownloaded);
        assertTrue(!dir.exists());
        assertEquals(List.of("0", "0"), List.of(stored(STAR_S1)));
        assertEquals("第1話", buy.Books.get(0).Vol);

        // a download whose every request fails closes its dialog
        tap(bookcase.iv_bookcase_delete);
        tap(rv.getChildAt(0));
        // The API base is static and shared by the whole app, so it is restored in finally even
        // when the wait fails.
        String api = TongliApplication.API;
        // Every download request then fails to connect.
        TongliApplication.API = "http://127.0.0.1:1"; // nothing listens there
        try {
            tap(buy.tv_delete);
            // Taken right after the tap, this is the progress dialog the download opened.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor("the dialog closed", () -> !progress.isShowing());
        } finally {
            TongliApplication.API = api;
        }
    }

    @Test
    public void showOnlyDownloadedFiltersTheVolumesAndShowAllBringsThemBack() throws Exception {
        // All 18 volumes of one series, so a single series row shows.
        String[] bought = new String[18];
        for (int n = 1; n <= 18; n++) bought[n - 1] = north(n);
        signIn(bought);
        BookcaseFragment bookcase = openBookcase();
        BuyHistoryFragment buy = page(bookcase, BuyHistoryFragment.class);
        RecyclerView rv = buy.rv_buyhistory;
        waitFor("the copy in SQLite", () -> stored(north(3)) != null && shows(rv, 1));
        // Marked after the SQLite copy exists and before the series opens, so the volume list
        // reads it as downloaded with a ☑ on 第3集.
        markDownloaded(north(3), 2); // downloaded earlier
        rv.getChildAt(0).performClick();
        waitFor("its first page", () -> shows(rv, 10));
        assertEquals("0/北境戰記/☑第3集", rows(rv).get(2));

        tap(bookcase.iv_bookcase_delete);
        // In select mode the filter button offers 只顯示已下載; using it leaves only the one downloaded
        // volume and closes the action bar.
        assertEquals("只顯示已下載", buy.tv_showall.getText().toString());
        tap(buy.tv_showall);
        waitFor("only the downloaded one", () -> titles(buy.Books).equals(List.of("北境戰記☑第3集")) && shows(rv, 1));
        // Real time passes on purpose, since the pages arrive on OkHttp's thread; an unfiltered
        // page arriving late would change the rows below.
        Thread.sleep(300); // no unfiltered page follows
        assertEquals(List.of("0/北境戰記/☑第3集"), rows(rv));
        assertEquals(View.GONE, buy.rl_delete.getVisibility());

        tap(bookcase.iv_bookcase_delete);
        // The button then reads 顯示全部, and using it reloads the paged list from 第1集.
        assertEquals("顯示全部", buy.tv_showall.getText().toString());
        tap(buy.tv_showall);
        waitFor("all again", () -> shows(rv, 10));
        assertEquals("0/北境戰記/第1集", rows(rv).get(0));
    }

    @Test
    public void offlineThePurchaseHistoryComesFromTheSqliteCopyAndTheDownloadedCovers() {
        // The main screen is opened without the bookcase so the online pass can fill SQLite and
        // save the covers first.
        signIn(STAR_S1, STAR_S2, SWORD_V1);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File groupCover = new File(files, "bg_cover/" + STAR_S1 + ".png");
        File volCover = new File(files, "b_cover/" + STAR_S2 + ".png");
        // The group cover is saved under bg_cover/ by the id of its volume STAR_S1, and each
        // volume cover under b_cover/.
        waitFor("the copy in SQLite and the covers", () -> stored(STAR_S1) != null && stored(STAR_S2) != null
                && stored(SWORD_V1) != null && groupCover.length() > 0 && volCover.length() > 0);
        markDownloaded(STAR_S1, 6);

        // A null active network makes the app see itself as offline before the bookcase opens.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item4);
        waitFor("the bookcase", () -> MainActivity.bookcasefragment.getView() != null);
        BookcaseFragment bookcase = MainActivity.bookcasefragment;
        BuyHistoryFragment buy = page(bookcase, BuyHistoryFragment.class);
        RecyclerView rv = buy.rv_buyhistory;
        // Offline rows carry no volume count, and covers point to the saved files by path.
        waitFor("the series from SQLite", () -> rows(rv).equals(List.of("0/白銀之劍", "0/星海漂流記")));
        assertEquals("/bg_cover/" + STAR_S1 + ".png", buy.BookGroups.get(1).CoverURL);

        rv.getChildAt(1).performClick();
        waitFor("the volumes from SQLite", () -> rows(rv).equals(List.of("0/星海漂流記/☑第1話", "0/星海漂流記/第2話")));
        assertEquals("/b_cover/" + STAR_S2 + ".png", buy.Books.get(1).CoverURL);
        // The select button is hidden offline, so no download or delete can start.
        assertEquals(View.INVISIBLE, bookcase.iv_bookcase_delete.getVisibility());

        // not downloaded: offline it cannot be read
        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's permission request
        tap(rv.getChildAt(1));
        // Tapping a volume that is not downloaded shows the offline alert and starts nothing; the
        // downloaded one opens the reader.
        assertEquals("您現正離線中，且該書本尚未下載。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // downloaded: the reader opens
        tap(rv.getChildAt(0));
        assertEquals(STAR_S1, shadowOf(main).getNextStartedActivity().getStringExtra("BookID"));
    }

    @Test
    public void followedSeriesShowSortedWithTheirRatingAndUpdateBadgeAndOneUnfollowedOnItsBookPageGoes() throws Exception {
        // 第3集 is the newest volume of 白銀之劍, so buying it takes the 更新 badge off that series.
        signIn(SWORD_V3);
        Backend.follow(EMAIL, STAR_GROUP, true);
        Backend.follow(EMAIL, SWORD_GROUP, false);
        Backend.follow(EMAIL, SUMMER_GROUP, false);
        // Rating an episode of 星海漂流記 gives that series the 4 stars shown in its row.
        rate(STAR_S1, 4);
        BookcaseFragment bookcase = openBookcase();
        // Followed series are on another ViewPager page, which has to be selected before its
        // fragment exists.
        bookcase.vp_bookcase_list.setCurrentItem(BookcaseFragment.PAGE_SUBSCRIBE);
        SubscribeFragment sub = page(bookcase, SubscribeFragment.class);
        RecyclerView rv = sub.rv_subscribe;
        waitFor("the followed series", () -> shows(rv, 3));

        // grid, the last followed first; 更新 while the newest volume is neither bought nor read; the user's stars
        assertEquals(List.of("更新/0/夏日的約定/王月華", "0/白銀之劍/高橋翔", "更新/4/星海漂流記/林曉風"), rows(rv));
        // list: 4 of 5 stars from the rating (RankStar 4), not from the number of ratings (1)
        tap(sub.iv_list);
        assertEquals(List.of("更新/夏日的約定/王月華", "白銀之劍/高橋翔", "更新/星海漂流記/林曉風"), rows(rv));
        View starRow = rv.getChildAt(2);
        // In the list view, stars 1 to 4 are full and star 5 is empty, which matches a rating of
        // 4.
        assertEquals(R.drawable.ic_star_iv_full, star(starRow, R.id.iv_star4));
        assertEquals(R.drawable.ic_star_iv_empty, star(starRow, R.id.iv_star5));

        tap(sub.tv_control_sort1);
        assertEquals("字數少>多", sub.tv_control_sort1.getText().toString());
        waitFor("by word count", () -> titles(sub.Books).equals(List.of("白銀之劍第3集", "星海漂流記第5話", "夏日的約定第2集")));
        tap(sub.tv_control_sort2);
        assertEquals("個人星等多>少", sub.tv_control_sort2.getText().toString());
        waitFor("by the user's stars", () -> titles(sub.Books).indexOf("星海漂流記第5話") == 0);
        tap(sub.tv_control_sort3);
        // Following order puts the last followed first: 夏日的約定, then 白銀之劍, then 星海漂流記.
        waitFor("the last followed first", () -> titles(sub.Books).equals(List.of("夏日的約定第2集", "白銀之劍第3集", "星海漂流記第5話")));
        tap(sub.tv_control_sort3);
        assertEquals("追蹤舊>新", sub.tv_control_sort3.getText().toString());
        waitFor("the first followed first", () -> titles(sub.Books).equals(List.of("星海漂流記第5話", "白銀之劍第3集", "夏日的約定第2集")));

        // A fourth follow on the server shows only after a pull to refresh.
        Backend.follow(EMAIL, NIGHT_GROUP, false);
        pullToRefresh(sub.srl_subscribe);
        waitFor("the refreshed list", () -> shows(rv, 4));

        // a series opens its book page, where it is unfollowed: it leaves the list
        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's permission request
        // After 追蹤舊>新 the first row is 星海漂流記, the first followed; it opens its book page.
        tap(rv.getChildAt(0));
        Intent bookPage = shadowOf(main).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), bookPage.getComponent().getClassName());
        assertEquals(STAR_GROUP, bookPage.getStringExtra("BookGroupID"));
        assertTrue(bookPage.getBooleanExtra("IsSerial", false));
        // The book page is built from the captured intent, with its follow heart full, and tapping
        // it unfollows.
        BookActivity book = Robolectric.buildActivity(BookActivity.class, bookPage).setup().get();
        waitFor("the book page, followed", () -> ((ImageView) book.findViewById(R.id.iv_book_track)).getDrawable() != null
                && star(book.getWindow().getDecorView(), R.id.iv_book_track) == R.drawable.ic_heart_iv_full);
        tap(book.findViewById(R.id.rl_book_track));
        // The bookcase list drops the series without a refresh, leaving the other 3.
        waitFor("the series gone from the list", () -> sub.Books.size() == 3 && !titles(sub.Books).contains("星海漂流記第5話"));
        assertEquals(3, rv.getAdapter().getItemCount());

        // the others are unfollowed elsewhere: back on the bookcase, the reloaded list is empty
        for (String group : List.of(SWORD_GROUP, SUMMER_GROUP, NIGHT_GROUP)) {
            // The remaining follows are removed through the API directly.
            call(new Request.Builder().url(TongliApplication.API + "/Subscribe?bookGroupID=" + group).delete());
        }
        // Pausing and resuming the main screen makes the bookcase reload; frames() runs inside the
        // wait so each poll also lays the list out.
        mainScreen.pause().resume();
        waitFor("the empty list", () -> { frames(); return shows(rv, 0); });
    }

    @Test
    @Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
    public void readingHistoryListsTheLastReadFirstAndOpensTheReaderWhereTheUserLeftIt() throws Exception {
        signIn(STAR_S1, STAR_S2, SWORD_V1);
        // Records made in this order: the last read, 第2話, is listed first.
        read(STAR_S1, 2);
        read(SWORD_V1, 5);
        read(STAR_S2, 3);
        BookcaseFragment bookcase = openBookcase();
        bookcase.vp_bookcase_list.setCurrentItem(BookcaseFragment.PAGE_READHISTORY);
        ReadHistoryFragment history = page(bookcase, ReadHistoryFragment.class);
        RecyclerView rv = history.rv_readhistory;
        waitFor("the reading history", () -> rows(rv).equals(List.of("星海漂流記/第2話", "白銀之劍/第1集", "星海漂流記/第1話")));
        tap(history.iv_list);
        assertTrue(rv.getAdapter() instanceof ReadHistoryListAdapter);
        assertEquals(List.of("星海漂流記/第2話", "白銀之劍/第1集", "星海漂流記/第1話"), rows(rv));

        // reading again moves the volume to the top
        read(STAR_S1, 4);
        pullToRefresh(history.srl_readhistory);
        waitFor("the new order", () -> rows(rv).equals(List.of("星海漂流記/第1話", "星海漂流記/第2話", "白銀之劍/第1集")));

        while (shadowOf(main).getNextStartedActivity() != null) ; // the start's permission request
        // The third row is 白銀之劍 第1集, left at page 5.
        tap(rv.getChildAt(2));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ComicReader.class.getName(), open.getComponent().getClassName());
        assertEquals(SWORD_V1, open.getStringExtra("BookID"));
        Activity reader = Robolectric.buildActivity(ComicReader.class, open).setup().get();
        TextView pageLabel = reader.findViewById(R.id.tv_comic_page);
        // A record of page 5 shows as 第 6/12 頁 in the reader's label.
        waitFor("the page where the user left", () -> pageLabel.getText().toString().equals("第 6/12 頁"));
    }

    @Test
    public void afterAPurchaseTheBookcaseOpensAtThePurchaseHistoryOnce() {
        signIn(STAR_S1);
        BookcaseFragment bookcase = openBookcase();
        // Starts on the reading history page so the jump to purchases can be seen.
        bookcase.vp_bookcase_list.setCurrentItem(BookcaseFragment.PAGE_READHISTORY);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.item1);
        frames();

        // the cart's 前往書櫃 sets the flag; the main screen selects the bookcase
        DataHolder.ToBookcase_BuyHistory = true;
        navigation.setSelectedItemId(R.id.item4);
        frames();
        assertEquals(BookcaseFragment.PAGE_BUYHISTORY, bookcase.vp_bookcase_list.getCurrentItem());
        assertTrue(!DataHolder.ToBookcase_BuyHistory);

        // later visits keep the page the user chose
        bookcase.vp_bookcase_list.setCurrentItem(BookcaseFragment.PAGE_SUBSCRIBE);
        navigation.setSelectedItemId(R.id.item1);
        frames();
        navigation.setSelectedItemId(R.id.item4);
        frames();
        assertEquals(BookcaseFragment.PAGE_SUBSCRIBE, bookcase.vp_bookcase_list.getCurrentItem());
    }
}
