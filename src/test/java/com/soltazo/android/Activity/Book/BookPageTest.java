/*
 * Robolectric tests cover the book screen and the screens it leads to: the author page, the
 * promotion page, the comment form and the reader, all run against the Backend the tests seed.
 * signIn creates the backend account and signs it in through FirebaseAuth. send and path then
 * issue HTTP requests carrying that user's id token, both to seed data such as comments and to
 * check what the backend stored. open builds BookActivity from extras and waits until its
 * asynchronously fetched book and volume list are shown. text, page and rows read the displayed
 * text, tap clicks with a pause and then runs the main looper, and started follows the intent a
 * screen started. send needs a signed-in user, so tests that seed or check through it call signIn
 * first.
 */
package com.soltazo.android.Activity.Book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.soltazo.android.Activity.AuthorActivity;
import com.soltazo.android.Activity.Book.Model.Vol;
import com.soltazo.android.Activity.BookcaseFragment.SubScribeNoticeCenter;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.Dialog.BuyBookDialog;
import com.soltazo.android.R;
import com.soltazo.android.TongliApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The book page: the book, its volumes, trial, following, sharing, authors, promotions and comments. */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest extends AppTest {
    public static final String STAR_SEA = "F0763453-CFC2-5EF2-B9BA-EE050AAF861B";   // 星海漂流記: 5 chapters, 2 volumes with a trial
    public static final String STAR_SEA_VOL1 = "E026B87F-D148-5EBE-B10D-378879D54D68";
    static final String NORTH = "DA888C35-C5F5-5453-9492-851D11C18672";      // 北境戰記: 18 volumes
    static final String NORTH_VOL1 = "963A4DE1-633D-528E-AC02-58A2DF4CFA90";
    static final String SUMMER = "25C813C2-4AA4-580B-8F06-5B4F5EE0CF50";     // 夏日的約定: no trial, an ended promotion
    static final String LIN = "E11CEB7A-8F16-53E4-93D7-923701EE5CBA";        // 林曉風
    public static final String EMAIL = "reader@example.com";
    public static final String PW = "secret1";

    // ------------------------------------------------------------------ helpers

    public static void signIn() {
        // The account is created in the backend before signing in, so the FirebaseAuth sign-in
        // with the same credentials succeeds, which the assertion checks.
        Backend.createAccount(EMAIL, PW, true);
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PW);
        // The sign-in Task completes asynchronously; the wait polls isComplete before the result
        // is read.
        waitFor("sign-in", t::isComplete);
        assertTrue(t.isSuccessful());
    }

    public static void signInAnonymously() {
        // Success is not asserted here; the test using this only needs a user who is not signed in
        // with an account.
        Task<AuthResult> t = FirebaseAuth.getInstance().signInAnonymously();
        waitFor("anonymous sign-in", t::isComplete);
    }

    /** Sends a request as the signed-in user (arranging or checking a test); 2xx expected. */
    public static String send(Request.Builder request) throws Exception {
        // getCurrentUser() is null when nobody is signed in, so send fails unless a sign-in came
        // first. getIdToken(false) may return the cached token rather than refreshing it.
        Task<GetTokenResult> t = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false);
        waitFor("the token", t::isComplete);
        // The bearer token is added to the caller's builder before build, and try-with-resources
        // closes the response once the body is read.
        try (Response r = new OkHttpClient().newCall(request.header("Authorization", "Bearer " + t.getResult().getToken())
                .build()).execute()) {
            String body = r.body().string();
            // The failure message carries the status code and the body, so a refused request shows
            // the backend's reply.
            assertTrue(r.code() + " " + body, r.isSuccessful());
            return body;
        }
    }

    public static Request.Builder path(String path) {
        // The path is appended to TongliApplication.API as it is, so it may carry its own query
        // string, as the Info and List calls below do.
        return new Request.Builder().url(TongliApplication.API + path);
    }

    static void comment(String bookGroupId, String bookId, String body, int stars) throws Exception {
        // Every comment posted here is for the non-serial edition; an empty bookId is accepted
        // too, as the first test shows.
        send(path("/Comment/Post").post(new FormBody.Builder().add("BookGroupID", bookGroupId).add("BookID", bookId)
                .add("IsSerial", "false").add("Comment", body).add("Rank", Integer.toString(stars)).build()));
    }

    public static BookActivity open(String groupId, String bookId, boolean isSerial) {
        // BookActivity gets the group, the book and the edition from these three extras; the tests
        // pass an empty book id to open a group as a whole.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("BookGroupID", groupId).putExtra("BookID", bookId).putExtra("IsSerial", isSerial);
        BookActivity a = Robolectric.buildActivity(BookActivity.class, i).setup().get();
        // mBook is set on okhttp's thread and shown later on the main thread, which only then makes
        // the volume list (VolList is null until then); it is filled on okhttp's thread too, and its
        // count shown on the main thread
        waitFor("the book", () -> a.findViewById(R.id.tv_vollist_totalnumber) != null
                && text(a, R.id.tv_vollist_totalnumber).length() > 0 && a.mBook != null && a.vollistfragment.VolList.size() > 0);
        return a;
    }

    static List<String> page(Activity a) {
        // page collects every text under the content view, so a test can check for a string
        // without knowing which view shows it.
        return texts(a.findViewById(android.R.id.content));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int drawable(ImageView v) {
        // getCreatedFromResId tells which drawable resource the ImageView now shows; star and
        // heart states are compared this way.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static int filledStars(Activity a) {
        int n = 0;
        // Counts the five star views that show the full-star drawable; a view showing any other
        // drawable adds nothing.
        for (int id : new int[]{R.id.iv_book_star1, R.id.iv_book_star2, R.id.iv_book_star3, R.id.iv_book_star4, R.id.iv_book_star5}) {
            n += drawable(a.findViewById(id)) == R.drawable.ic_star_iv_full ? 1 : 0;
        }
        return n;
    }

    /** Taps the view (a second tap of one listener needs 500 ms between). */
    public static void tap(View v) {
        SystemClock.sleep(600);
        v.performClick();
        // Idling the main looper runs what the click posted, so the effect is visible when tap
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees only a
        // later start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent that was started, so it receives the same
        // extras.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    public static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Only the attached child views are read, so rows reflects what is laid out rather than
        // everything in the adapter. Tests that need the full count use the adapter's item count.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join(" ", texts(rv.getChildAt(i))));
        return out;
    }

    // ------------------------------------------------------------------ uses

    @Test
    public void showsTheGroupAndSwitchesToTheOtherEdition() throws Exception {
        signIn();
        // A four-star comment on the first volume and a five-star comment on the group give the
        // count of two and the average checked below.
        comment(STAR_SEA, STAR_SEA_VOL1, "好看", 4);
        comment(STAR_SEA, "", "很好看", 5);
        BookActivity a = open(STAR_SEA, "", false);
        // Tags and the cover arrive after the book itself, so open's wait is not enough for them.
        waitFor("the tags and the cover", () -> page(a).contains("奇幻")
                && ((ImageView) a.findViewById(R.id.iv_book_cover)).getDrawable() != null);
        List<String> shown = page(a);
        // Each string must equal the whole text of some view on the page.
        for (String s : new String[]{"星海漂流記", "第一部", "(2)", "林曉風", "圖書分級 : 普遍級", "授權區域 : 台灣、香港、澳門",
                "最新上架 : 2024-06-12T10:00:00", "連載中", "冒險", "奇幻", "共 2 集"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        assertEquals("星海漂流記", text(a, R.id.tv_book_header));
        assertEquals(5, filledStars(a));   // (4 + 5) / 2 rounds to 5
        assertNotNull(((ImageView) a.findViewById(R.id.iv_book_cover)).getDrawable());

        // Tapping the status row switches to the serial edition, which is fetched again. Its
        // chapter count, header and status text are checked once it shows, along with a zero
        // comment count, no stars and the hidden buy-all and download controls.
        tap(a.findViewById(R.id.rl_book_status));
        waitFor("the serial edition", () -> a.mBook.IsSerial && page(a).contains("共 5 話"));
        assertEquals("星海漂流記(連載)", text(a, R.id.tv_book_header));
        assertEquals("單行本已出版", text(a, R.id.tv_book_status));
        assertEquals(View.GONE, a.findViewById(R.id.rl_book_buyall).getVisibility());
        assertEquals("(0)", text(a, R.id.tv_book_commentcount));
        assertEquals(0, filledStars(a));
        assertEquals(View.GONE, a.findViewById(R.id.iv_book_download).getVisibility());

        tap(a.findViewById(R.id.rl_book_status));   // back to the non-serial edition: the download icon again
        waitFor("the non-serial edition", () -> !a.mBook.IsSerial && page(a).contains("共 2 集"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_book_download).getVisibility());
    }

    @Test
    public void volumesCollapseExpandReverseRelatedAndOpen() throws Exception {
        signIn();
        // Buying the first volume makes tapping it open the reader, while tapping an unbought
        // volume opens the buy dialog.
        Backend.addPurchase(EMAIL, NORTH_VOL1);
        BookActivity a = open(NORTH, "", false);
        RecyclerView grid = a.findViewById(R.id.rv_vollist);
        assertEquals("共 18 集", text(a, R.id.tv_vollist_totalnumber));
        // Collapsed, the grid holds 16 of the 18 volumes; the expand icon shows all 18, and a
        // second tap collapses it again.
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_vollist_expand).getVisibility());
        tap(a.findViewById(R.id.iv_vollist_expand));
        assertEquals(18, grid.getAdapter().getItemCount());
        // The sort row toggles the order; descending puts volume 18 first.
        tap(a.findViewById(R.id.rl_vollist_sort));
        assertEquals("降序↑↓", text(a, R.id.tv_vollist_sort));
        waitFor("the reversed grid", () -> !rows(grid).isEmpty() && rows(grid).get(0).equals("第18集"));
        tap(a.findViewById(R.id.iv_vollist_expand));
        assertEquals(16, grid.getAdapter().getItemCount());
        // Keeping the old list object lets the wait below detect the refetch by identity, since
        // the new list holds the same volumes.
        List<Vol> fetched = a.vollistfragment.VolList;
        a.vollistfragment.CheckToken();   // what onResume does: the list is fetched again, kept in the chosen order
        waitFor("the list fetched again", () -> a.vollistfragment.VolList != fetched);
        // After the refetch, the sort label and the grid stay descending.
        assertEquals("降序↑↓", text(a, R.id.tv_vollist_sort));
        waitFor("the grid", () -> !rows(grid).isEmpty());
        assertEquals("第18集", rows(grid).get(0));
        waitFor("related works", () -> rows(a.findViewById(R.id.rv_vollist_relative)).toString().contains("星海漂流記"));

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_volitem).performClick();   // 第18集, not bought
        // An unbought volume opens the purchase dialog rather than the reader; the dialog is
        // dismissed before the order is switched back.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyBookDialog);
        ShadowDialog.getLatestDialog().dismiss();
        tap(a.findViewById(R.id.rl_vollist_sort));
        waitFor("the ascending grid", () -> rows(grid).get(0).equals("第1集"));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_volitem).performClick();   // 第1集, bought
        // Volume 1 was bought, so its tap starts ComicReader with that volume's id.
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals(ComicReader.class.getName(), reader.getComponent().getClassName());
        assertEquals(NORTH_VOL1, reader.getStringExtra("BookID"));
    }

    @Test
    public void readsTheFreeTrialOfTheFirstVolume() {
        // There is no sign-in here: the trial of the first volume is readable without an account.
        BookActivity a = open(STAR_SEA, "", false);
        View preview = a.findViewById(R.id.tv_vol_preview_btn);
        waitFor("the trial button", () -> preview.getVisibility() == View.VISIBLE);
        // The trial opens the reader on the first volume with a freeTrialToken extra.
        preview.performClick();
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals(ComicReader.class.getName(), reader.getComponent().getClassName());
        assertEquals(STAR_SEA_VOL1, reader.getStringExtra("BookID"));
        assertEquals("aaa", reader.getStringExtra("freeTrialToken"));

        BookActivity none = open(SUMMER, "", false);   // no trial, and none in a serial edition
        // INVISIBLE rather than GONE hides the button but keeps its space in the layout.
        assertEquals(View.INVISIBLE, none.findViewById(R.id.tv_vol_preview_btn).getVisibility());
    }

    @Test
    public void followsAndUnfollowsAGroup() throws Exception {
        signIn();
        List<String> told = new ArrayList<>();
        // The listener records each group id the notice center reports; only one arrives across
        // the follow and the unfollow below.
        SubScribeNoticeCenter.getInstance().addOnDataChangedListener(told::add);
        BookActivity a = open(STAR_SEA, "", false);
        ImageView heart = a.findViewById(R.id.iv_book_track);
        assertEquals(R.drawable.ic_heart_iv_empty, drawable(heart));
        tap(a.findViewById(R.id.rl_book_track));
        // The heart turns full only once the follow is answered, which happens asynchronously.
        waitFor("the full heart", () -> drawable(heart) == R.drawable.ic_heart_iv_full);
        // Following subscribes the messaging topic named after the group as well as "news";
        // unfollowing removes only the group's topic.
        assertTrue(FirebaseMessaging.TOPICS.contains("subscribe_" + STAR_SEA));
        assertTrue(FirebaseMessaging.TOPICS.contains("news"));
        String info = "/Book/Info?bookGroupID=" + STAR_SEA + "&bookID=&isSerial=false";
        // The backend's own Info answer confirms the follow, not just the icon.
        assertTrue(new JSONObject(send(path(info))).getBoolean("IsSubscribe"));

        tap(a.findViewById(R.id.rl_book_track));
        waitFor("the empty heart", () -> drawable(heart) == R.drawable.ic_heart_iv_empty);
        assertFalse(FirebaseMessaging.TOPICS.contains("subscribe_" + STAR_SEA));
        assertTrue(FirebaseMessaging.TOPICS.contains("news"));
        assertEquals(List.of(STAR_SEA), told);
        assertFalse(new JSONObject(send(path(info))).getBoolean("IsSubscribe"));
    }

    @Test
    public void sharesALinkThatReopensTheBook() {
        BookActivity a = open(STAR_SEA, "", false);
        // Sharing starts a chooser wrapping a SEND intent whose text is the book's link, with its
        // group and edition flags.
        a.findViewById(R.id.iv_book_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("https://ebook.publisher.example/book?id=" + STAR_SEA + "&isGroup=true&isSerials=false", link);

        // Adding the BROWSABLE category makes resolution match the way a browser link resolves.
        // The reopened screen gets only the link and no extras, so the book comes from its query
        // parameters.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(BookActivity.class.getName(),
                view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        BookActivity reopened = Robolectric.buildActivity(BookActivity.class, view).setup().get();
        waitFor("the shared book", () -> reopened.mBook != null && text(reopened, R.id.tv_book_header).length() > 0);
        assertEquals(STAR_SEA, reopened.mBook.BookGroupID);
        assertEquals("星海漂流記", text(reopened, R.id.tv_book_header));
    }

    @Test
    public void authorPageWithInfoSeriesAndRelatedBooks() {
        BookActivity book = open(STAR_SEA, "", false);
        // The first author label opens AuthorActivity with that author's id.
        book.findViewById(R.id.tv_book_author1).performClick();
        AuthorActivity a = started(book, AuthorActivity.class);
        assertEquals(LIN, a.getIntent().getStringExtra("AuthorID"));
        TextView expand = a.findViewById(R.id.tv_author_infoexpand);
        waitFor("the author", () -> expand.getVisibility() == View.VISIBLE);
        assertEquals("林曉風", text(a, R.id.tv_author_name));
        assertTrue(text(a, R.id.etv_author_info).startsWith("台灣漫畫家"));
        // The info starts clamped to three lines; the expand label lifts the limit and switches
        // its own text.
        assertEquals(3, ((TextView) a.findViewById(R.id.etv_author_info)).getMaxLines());
        assertEquals("展開", expand.getText().toString());
        expand.performClick();
        assertEquals(Integer.MAX_VALUE, ((TextView) a.findViewById(R.id.etv_author_info)).getMaxLines());
        assertEquals("收起", expand.getText().toString());
        RecyclerView series = a.findViewById(R.id.rv_author_series_booklist);
        // The series list shows the author's two works, and the first text of each row is its
        // title.
        waitFor("the rows", () -> series.getChildCount() == 2);
        assertEquals(List.of("星海漂流記", "北境戰記"), List.of(texts(series.getChildAt(0)).get(0), texts(series.getChildAt(1)).get(0)));
        assertTrue(rows(a.findViewById(R.id.rv_author_related_booklist)).toString().contains("白銀之劍"));
        // Tapping a series row opens the book page of that group.
        series.getChildAt(1).findViewById(R.id.rl_update_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NORTH, next.getStringExtra("BookGroupID"));
    }

    @Test
    public void promotionPageFromTheBookPage() {
        BookActivity book = open(STAR_SEA, "", false);
        TextView button = book.findViewById(R.id.btn_promotion);
        // The button shows only while the book's promotion is running; the ended promotion below
        // leaves it GONE.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("特價活動中", button.getText().toString());
        button.performClick();
        PromotionActivity p = started(book, PromotionActivity.class);
        waitFor("the promotion", () -> text(p, R.id.tv_promotion_title).equals("夏日單行本特價"));
        assertEquals("活動時間 : 2024-06-01 00:00:00 ~ 2099-12-31 23:59:59", text(p, R.id.tv_promotion_event_time));
        WebView body = p.findViewById(R.id.wv_promotion_body);
        // The promotion body is HTML in a WebView, so it is checked in the data it was loaded
        // with.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("單行本特價。</p>"));

        BookActivity ended = open(SUMMER, "", false);   // its promotion is over: no button
        assertEquals(View.GONE, ended.findViewById(R.id.btn_promotion).getVisibility());
    }

    @Test
    public void readsMoreCommentsAndPostsOneWithStars() throws Exception {
        signIn();
        // Eleven comments with a page size of ten: the first page shows 10, and the tab counts 11.
        for (int i = 1; i <= 11; i++) comment(STAR_SEA, "", "留言" + i, 3);
        BookActivity a = open(STAR_SEA, "", false);
        TabLayout tabs = a.findViewById(R.id.tab_book);
        waitFor("the count in the tab", () -> "評論 (11)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        // The adapter's count is used here because rows would see only laid-out children.
        RecyclerView list = a.commentfragment.getView().findViewById(R.id.rv_comment);
        assertEquals(10, list.getAdapter().getItemCount());
        tabs.getTabAt(1).select();
        NestedScrollView scroll = a.findViewById(R.id.nsv_book);
        // Scrolling needs content taller than the viewport. The offset, child height minus view
        // height, is the bottom, where the second page is loaded.
        waitFor("the page laid out", () -> scroll.getChildAt(0).getMeasuredHeight() > scroll.getMeasuredHeight());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 11);

        a.commentfragment.getView().findViewById(R.id.tv_comment_inbook_getcomment).performClick();
        PostCommentActivity post = started(a, PostCommentActivity.class);
        TextView send = post.findViewById(R.id.tv_postcomment_post);
        // The first tap goes through at once; later taps on the same button go through tap for the
        // pause between clicks.
        send.performClick();
        // Sending without stars is refused with a toast before the text is checked.
        assertEquals("請選擇星等", ShadowToast.getTextOfLatestToast());
        post.findViewById(R.id.iv_postcomment_star4).performClick();
        tap(send);
        assertEquals("請輸入評論內容", ShadowToast.getTextOfLatestToast());
        ((TextView) post.findViewById(R.id.et_postcomment_comment)).setText("第一部很精彩");
        // The counter shows the typed length against a 300-character limit: six characters give
        // 6/300.
        assertEquals("6/300", text(post, R.id.tv_postcomment_total));
        tap(send);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the post", post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JSONObject list1 = new JSONObject(send(path("/Comment/List?bookGroupID=" + STAR_SEA + "&isSerial=false&page=1&pagesize=10")));
        // The total rises from 11 to 12, and the new comment comes first on page 1 with its four
        // stars.
        assertEquals(12, list1.getInt("TotalCount"));
        assertEquals("第一部很精彩", list1.getJSONArray("Comments").getJSONObject(0).getString("Body"));
        assertEquals(4, list1.getJSONArray("Comments").getJSONObject(0).getInt("RankStar"));
    }

    @Test
    public void signedOutOrAnonymousUsersAreSentToLogIn() {
        // An anonymous user counts as not logged in, so following and commenting both lead to
        // LoginActivity.
        signInAnonymously();
        BookActivity a = open(STAR_SEA, "", false);
        a.findViewById(R.id.rl_book_track).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.commentfragment.getView().findViewById(R.id.tv_comment_inbook_getcomment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        FirebaseMessaging.getInstance();
        // The follow tap subscribed no messaging topic for the group.
        assertFalse(FirebaseMessaging.TOPICS.contains("subscribe_" + STAR_SEA));
    }
}
