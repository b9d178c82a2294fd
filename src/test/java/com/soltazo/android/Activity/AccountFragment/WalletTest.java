/*
 * Exercises the account tab's wallet, trade-log, comment, mailbox and FAQ screens under
 * Robolectric, checking both what each screen shows and what the Backend and Billing classes then
 * hold. Most tests first arrange state directly or through authenticated HTTP calls: bonus lots,
 * coin cards, deposits, purchases, comments and mails. They then reach the screen by launching
 * MainActivity and following the intents its taps start. Since several screens fill their lists
 * off the main thread, tests poll with waitFor and idle the main looper before reading rows. The
 * token and send helpers read the current FirebaseAuth user, so signIn has to run before them.
 */
package com.soltazo.android.Activity.AccountFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.soltazo.android.API.Account.PostDepositCustomOrderClient;
import com.soltazo.android.API.PostPurchasesClient;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.AppTest;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Billing;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The wallet and records screens of the 會員 tab, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {
    /**
     * Shared by every signed-in test here; the public static helpers let other test classes sign
     * in as the same account.
     */
    public static final String EMAIL = "wallet@example.com";
    static final String PW = "secret1";

    /** A verified account, signed in. */
    public static void signIn() {
        // The third argument creates the account as verified, so sign-in succeeds without any
        // verification step.
        Backend.createAccount(EMAIL, PW, true);
        // The sign-in task completes asynchronously, so it is polled until complete before its
        // success is asserted.
        Task<AuthResult> t = FirebaseAuth.getInstance().signInWithEmailAndPassword(EMAIL, PW);
        waitFor("sign-in", t::isComplete);
        assertTrue(t.isSuccessful());
    }

    /** MainActivity from the launcher, on the 會員 tab. */
    public static FragmentActivity accountTab() {
        // Uses the package's launcher intent rather than a bare MainActivity intent, so the
        // activity starts as it would from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.item5);
        // Selecting the tab only begins the fragment transaction; the static accountfragment has
        // no view until that has run, and fromAccountTab dereferences that view straight away.
        waitFor("the account tab", () -> MainActivity.accountfragment.getView() != null);
        return main;
    }

    /** MainActivity, the 會員 tab, a tap on one of its buttons: the screen it opens, started. */
    public static <T extends Activity> T fromAccountTab(int button, Class<T> screen) {
        // The button is looked up in the account fragment's view, so button must be an id inside
        // that fragment's layout.
        return tapOpens(accountTab(), MainActivity.accountfragment.getView().findViewById(button), screen);
    }

    /** Taps the view: the screen the activity starts, started with that intent. */
    public static <T extends Activity> T tapOpens(Activity from, View view, Class<T> screen) {
        view.performClick();
        // The tap only records a started intent; the new screen is built and set up below from
        // that intent, because Robolectric does not launch it by itself.
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The next activity started, past the notification permission request of the main screen. */
    public static Intent nextStarted(Activity a) {
        Intent next;
        do {
            // Each call consumes one recorded intent, so permission-request intents are discarded
            // until a real one or null comes back; null means nothing else was started.
            next = shadowOf(a).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** Presses 確定 on the dialog shown last. */
    public static void confirm() {
        // The latest dialog can be either the AppCompat or the framework AlertDialog, and the two
        // share no getButton method, so each type gets its own cast; any other dialog type would
        // fail the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    public static String token() {
        // Passing false lets Firebase return the cached ID token rather than forcing a refresh;
        // this needs a signed-in user, or getCurrentUser returns null.
        Task<GetTokenResult> t = FirebaseAuth.getInstance().getCurrentUser().getIdToken(false);
        waitFor("the token", t::isComplete);
        return t.getResult().getToken();
    }

    /** Sends a request of the signed-in user to the backend (arranging a test): the answer, 2xx expected. */
    public static String send(Request.Builder request) throws Exception {
        // The bearer token is added to whatever the caller built, and try-with-resources closes
        // the response once the body is read; a non-2xx answer fails the test and puts the code
        // and body in the message.
        try (Response r = new OkHttpClient().newCall(request.header("Authorization", "Bearer " + token()).build()).execute()) {
            String body = r.body().string();
            assertTrue(r.code() + " " + body, r.isSuccessful());
            return body;
        }
    }

    public static Request.Builder path(String path) {
        // Reads the static API base at call time, so a test that swaps TongliApplication.API also
        // redirects every later path call.
        return new Request.Builder().url(TongliApplication.API + path);
    }

    public static RecyclerView.ViewHolder row(Activity a, int list, int position) {
        // Idling runs pending adapter notifications and layout first; if the position is still not
        // laid out, findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    public static List<String> rowTexts(Activity a, int list) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(list);
        // Reads only attached children, so rows scrolled out or not yet laid out are missing; each
        // row's strings from texts are joined with single spaces.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join(" ", texts(rv.getChildAt(i))));
        return out;
    }

    /** Lets animations and delayed work of the main looper run. */
    public static void later() {
        // Advances the paused main looper by one second of virtual time and runs whatever falls
        // due, such as expand and collapse animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Whether the list's rows are laid out for the n items of its adapter. Some screens fill their
     * list on okhttp's thread and tell the adapter on the main thread afterwards, so the adapter's
     * count does not say that the rows are there.
     */
    public static boolean shows(Activity a, int list, int n) {
        RecyclerView rv = a.findViewById(list);
        // Both counts must equal n. With n = 10, an adapter already holding 10 items but only 0
        // children laid out still returns false.
        return rv.getAdapter().getItemCount() == n && rv.getChildCount() == n;
    }

    /** Scrolls the scroll view to its bottom, where the screens ask for the next page. */
    static void toBottom(Activity a, int scrollView) {
        NestedScrollView v = a.findViewById(scrollView);
        // Scrolling by the content child's full height clamps to the maximum offset, which is what
        // makes the screens request their next page.
        v.scrollTo(0, v.getChildAt(0).getHeight());
    }

    @Test
    public void bonusPointsShowBalanceNearestExpiryAndPagedHistory() {
        signIn();
        // Lot sizes 1 to 11 sum to 66 points; lot 1 is the oldest, so it is the next to expire.
        for (int i = 1; i <= 11; i++) Backend.addBonus(EMAIL, i);   // 66 points in 11 lots, the oldest 1 point
        BonusCoinActivity a = fromAccountTab(R.id.rl_account_bonus, BonusCoinActivity.class);
        waitFor("the first page of the history", () -> shows(a, R.id.rv_bonuscoin, 10));
        // Total 66 is the sum of all lots; the nearest expiry shows 1, the size of the oldest lot.
        assertEquals("66", text(a, R.id.tv_bonuscoin_total));
        assertEquals("1", text(a, R.id.tv_bonuscoin_expire));
        // Expiry is checked as one year from today, in ISO format, matching the bonus just added.
        assertEquals(LocalDate.now().plusYears(1).toString(), text(a, R.id.tv_bonuscoin_expiretime));
        // Row 0 ends with 11, the newest lot's size, so the history is listed newest first.
        assertTrue(rowTexts(a, R.id.rv_bonuscoin).get(0), rowTexts(a, R.id.rv_bonuscoin).get(0).matches("紅利點數贈送 .* 11"));

        // the second page's request fails (no connection): the same page is asked for at the next bottom
        String api = TongliApplication.API;
        // Nothing listens on port 1 of the loopback address, so the page request fails at once
        // with a connection error.
        TongliApplication.API = "http://127.0.0.1:1";
        toBottom(a, R.id.nsv_bonuscoin);
        // After the failure the screen steps NowPage back to 1, so the next bottom scroll asks for
        // page 2 again.
        waitFor("the failed request given back", () -> a.NowPage == 1);
        TongliApplication.API = api;
        // The base URL is restored before the retry, and the view returns to the top so the
        // following toBottom is a fresh scroll to the end.
        a.<NestedScrollView>findViewById(R.id.nsv_bonuscoin).scrollTo(0, 0);
        toBottom(a, R.id.nsv_bonuscoin);
        // Ten rows from page 1 plus the one remaining lot gives 11.
        waitFor("the second page", () -> shows(a, R.id.rv_bonuscoin, 11));
    }

    @Test
    public void coinCardReportsAnEmptySerialRefusesAnUnknownOneAndRedeemsAValidOneOnce() {
        signIn();
        // The card is worth 150 coins; its serial is registered in upper case.
        Backend.addCoinCard("CARD-2024-0001", 150);
        CoinCardActivity a = fromAccountTab(R.id.iv_account_lottery, CoinCardActivity.class);
        a.findViewById(R.id.tv_coincard_send).performClick();
        assertEquals("序號不得為空", ShadowToast.getTextOfLatestToast());

        // Each triple is serial, expected toast and expected coins after the attempt. The unknown
        // serial leaves 0; the lower-case serial still redeems, so matching ignores case, and
        // gives 150; reusing the card fails and leaves 150.
        for (String[] attempt : new String[][]{{"CARD-9999-0000", "兌換失敗", "0"}, {"card-2024-0001", "兌換成功", "150"},
                {"CARD-2024-0001", "兌換失敗", "150"}}) {
            // Each attempt ends with the screen finishing, so after the first one a fresh
            // CoinCardActivity is built in its place.
            CoinCardActivity screen = a.isFinishing() ? Robolectric.buildActivity(CoinCardActivity.class).setup().get() : a;
            SystemClock.sleep(600);
            ((EditText) screen.findViewById(R.id.et_coincard)).setText(attempt[0]);
            screen.findViewById(R.id.tv_coincard_send).performClick();
            confirm();
            waitFor(attempt[1], () -> attempt[1].equals(ShadowToast.getTextOfLatestToast()) && screen.isFinishing());
            // Coins are read from the backend wallet, not from the screen, and the serial is the
            // assertion message.
            assertEquals(attempt[0], Integer.parseInt(attempt[2]), Backend.wallet(EMAIL).optInt("Coins"));
            // Clearing toasts stops the next attempt's wait from matching the previous attempt's
            // text.
            ShadowToast.reset();
        }
    }

    @Test
    public void signedOutCoinCardSendsToLoginAndDepositClosesItsProgressDialog() {
        // With no current user, the screens under test take their signed-out paths.
        FirebaseAuth.getInstance().signOut();
        CoinCardActivity card = Robolectric.buildActivity(CoinCardActivity.class).setup().get();
        // Setting up the card screen while signed out starts LoginActivity right away.
        assertEquals(LoginActivity.class.getName(), nextStarted(card).getComponent().getClassName());
        ((EditText) card.findViewById(R.id.et_coincard)).setText("CARD-1");
        card.findViewById(R.id.tv_coincard_send).performClick();
        confirm();
        later();
        // Confirming a send while signed out starts LoginActivity again instead of sending the
        // serial.
        assertEquals(LoginActivity.class.getName(), nextStarted(card).getComponent().getClassName());

        Robolectric.buildActivity(DepositActivity.class).setup();
        // Signed out, DepositActivity's latest dialog, its progress dialog, must be dismissed
        // after setup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void depositListsPlansAndOpensTheUnpaidPaymentPageForAPlanOrACustomAmount() throws Exception {
        signIn();
        DepositActivity a = fromAccountTab(R.id.rl_account_tonglicoin, DepositActivity.class);
        // Three plans are expected; shows waits until the rows are laid out, not just until the
        // adapter has them.
        waitFor("the plans", () -> shows(a, R.id.rv_deposit, 3));
        String second = String.join(" ", texts(row(a, R.id.rv_deposit, 1).itemView));
        // The second plan's row must show both 320 and 300; the started intent below carries 300
        // as TotalAmount.
        assertTrue(second, second.contains("320") && second.contains("300"));

        row(a, R.id.rv_deposit, 1).itemView.findViewById(R.id.rl_deposit_item).performClick();
        Intent plan = waitForStarted(a, DepositWebViewActivity.class);
        // The screen starts the payment activity only after the backend answers, so waitForStarted
        // polls for it.
        assertEquals("300", plan.getStringExtra("TotalAmount"));
        payAndSeeUnpaid(plan, DepositWebViewActivity.class);

        ((EditText) a.findViewById(R.id.et_coincard)).setText("250");
        a.findViewById(R.id.tv_coincard_send).performClick();
        Intent custom = waitForStarted(a, DepositWebViewActivity.class);
        assertEquals("250", custom.getStringExtra("TotalAmount"));
        payAndSeeUnpaid(custom, DepositWebViewActivity.class);
        // One plan order and one custom order, both still unpaid.
        assertEquals(2, Backend.deposits(EMAIL).size());

        int[] links = {R.id.tv_deposit_bottom_description, R.id.tv_deposit_bottom_terms, R.id.tv_deposit_bottom_infoprotect};
        String[] pages = {"deposit", "service", "privacy"};
        // Each footer link must start an ACTION_VIEW intent for its matching page: deposit,
        // service or privacy, in that order.
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            Intent tab = nextStarted(a);
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(Uri.parse("http://reader-shop.example/" + pages[i] + ".html"), tab.getData());
        }
    }

    @Test
    public void subscriptionPlanOpensTheUnpaidPeriodicPaymentPage() throws Exception {
        signIn();
        DepositSubscribeActivity a = fromAccountTab(R.id.ll_account_func4, DepositSubscribeActivity.class);
        // Only one subscription plan is expected, so a single laid-out child is enough to go on.
        waitFor("the plan", () -> ((RecyclerView) a.findViewById(R.id.rv_deposit)).getChildCount() == 1);
        List<String> plan = texts(row(a, R.id.rv_deposit, 0).itemView);
        assertTrue(plan.toString(), plan.contains("訂閱") && plan.contains("90"));

        row(a, R.id.rv_deposit, 0).itemView.findViewById(R.id.rl_deposit_item).performClick();
        Intent pay = waitForStarted(a, DepositSubscribeWebViewActivity.class);
        // The periodic payment intent carries a period type and the monthly amount of 90 from the
        // plan row.
        assertEquals("M", pay.getStringExtra("PeriodType"));
        assertEquals("90", pay.getStringExtra("PeriodAmount"));
        payAndSeeUnpaid(pay, DepositSubscribeWebViewActivity.class);
        // The single deposit the backend holds is flagged as a subscription.
        assertTrue(Backend.deposits(EMAIL).get(0).getBoolean("Subscribe"));
    }

    /** The next started activity, once the screen starts one (after an answer from the backend). */
    static Intent waitForStarted(Activity a, Class<? extends Activity> screen) {
        // A one-slot array, because the lambda cannot assign a local; the intent is kept because
        // nextStarted consumes it.
        Intent[] next = new Intent[1];
        // nextStarted is polled since the intent appears only after the backend answers, and any
        // earlier permission request is skipped.
        waitFor(screen.getSimpleName(), () -> (next[0] = nextStarted(a)) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the payment screen and posts its form to the payment page: unpaid, no coins. */
    static void payAndSeeUnpaid(Intent pay, Class<? extends Activity> screen) throws Exception {
        Activity web = Robolectric.buildActivity(screen, pay).setup().get();
        // The payment screen's text view must hold the posted form with this order's
        // MerchantTradeNo.
        assertTrue(text(web, R.id.textView).contains("name=\"MerchantTradeNo\" value=\"" + pay.getStringExtra("MerchantTradeNo")));
        String page = send(new Request.Builder().url(pay.getStringExtra("URL")).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), pay.getStringExtra("PostData"))));
        // The form is posted exactly as the app would, and the payment page must report it unpaid.
        assertTrue(page, page.contains("付款狀態：未付款"));
        // No coins are credited and no deposit is marked paid until the payment is made.
        assertEquals(0, Backend.wallet(EMAIL).optInt("Coins"));
        assertTrue(Backend.deposits(EMAIL).stream().noneMatch(d -> d.optBoolean("Paid")));
    }

    @Test
    public void tradeLogPagesCoinTradesAndExpandsAnOrderToItsBooksAndADepositToItsInvoice() throws Exception {
        signIn();
        // Eleven coin cards of 10 coins each are charged, giving eleven trade-log entries.
        for (int i = 1; i <= 11; i++) {
            Backend.addCoinCard("CARD-" + i, 10);
            send(path("/UserCoinCard/Charge?coin_card_number=CARD-" + i));
            if (i == 6) {   // the deposit lands mid first page, where its row's view is reused when page 2 comes
                PostDepositCustomOrderClient deposit = new PostDepositCustomOrderClient("300", token());
                send(deposit.request.newBuilder());
                String depositSN = Backend.deposits(EMAIL).get(0).getString("DepositSN");
                Billing.payDeposit(EMAIL, depositSN, "AB12345678");
            }
        }
        // Two chapters at 5 coins each make one order worth -10 in the trade log.
        PostPurchasesClient buy = new PostPurchasesClient(List.of("D9B62CF2-B178-5851-91B1-4B46097499A3",
                "2846A5C7-BA71-5D3A-BB23-14FB67E420D3"), token());   // 星海漂流記 第3話 and 第4話, 5 coins each
        String order = new JSONObject(send(buy.request.newBuilder())).getString("OrderSN");

        TradeLogActivity a = fromAccountTab(R.id.iv_account_tradelog, TradeLogActivity.class);
        // Eleven charges, one deposit and one order make 13 trades; the first page shows 10.
        waitFor("the first page", () -> shows(a, R.id.rv_tradelog, 10));
        // indexOf fails the test with the row texts if the deposit row is not on page 1.
        int shown = indexOf(rowTexts(a, R.id.rv_tradelog), "儲值 300 東立幣");
        View first = row(a, R.id.rv_tradelog, shown).itemView;
        first.findViewById(R.id.rl_tradelog_item).performClick();
        // Expanding the deposit row loads its invoice number, the one passed to
        // Billing.payDeposit.
        waitFor("the invoice", () -> ((TextView) first.findViewById(R.id.tv_tradelog_item_invoice)).getText().toString().equals("發票號碼 AB12345678"));
        later();
        toBottom(a, R.id.nsv_tradelog);
        // The second page adds the remaining 3 trades, for 13 rows in total.
        waitFor("the second page", () -> shows(a, R.id.rv_tradelog, 13));
        // Rows are recycled when page 2 arrives, so any row other than the expanded deposit that
        // shows an invoice reveals a stale view state.
        for (int i = 0; i < 13; i++) {   // no other trade's row shows the invoice
            if (i != shown) assertEquals(View.GONE, row(a, R.id.rv_tradelog, i).itemView.findViewById(R.id.rl_invoice).getVisibility());
        }
        List<String> rows = rowTexts(a, R.id.rv_tradelog);
        int orderRow = indexOf(rows, "購書單號: " + order);
        int depositRow = indexOf(rows, "儲值 300 東立幣");
        // Order rows end with the coin change, -10 here; the deposit row ends with +300 shown as
        // 300.
        assertTrue(rows.get(orderRow), rows.get(orderRow).endsWith("-10"));
        assertTrue(rows.get(depositRow), rows.get(depositRow).endsWith("300"));

        RecyclerView.ViewHolder o = row(a, R.id.rv_tradelog, orderRow);
        o.itemView.findViewById(R.id.rl_tradelog_item).performClick();
        // the books are listed on okhttp's thread; the row opens (shows rl_orderlist) on the main thread
        waitFor("the order's books", () -> ((RecyclerView) o.itemView.findViewById(R.id.rv_orderlist)).getAdapter().getItemCount() == 2
                && o.itemView.findViewById(R.id.rl_orderlist).getVisibility() == View.VISIBLE);
        // Lets the expand animation finish before the visibility is checked.
        later();
        assertEquals(View.VISIBLE, o.itemView.findViewById(R.id.rl_orderlist).getVisibility());
        assertEquals(List.of("5 星海漂流記 第3話", "5 星海漂流記 第4話"), rowTexts(o.itemView.findViewById(R.id.rv_orderlist)));

        RecyclerView.ViewHolder d = row(a, R.id.rv_tradelog, depositRow);
        d.itemView.findViewById(R.id.rl_tradelog_item).performClick();
        // The deposit row may be recycled, so its invoice has to be loaded again for this holder.
        waitFor("the invoice", () -> ((TextView) d.itemView.findViewById(R.id.tv_tradelog_item_invoice)).getText().toString().equals("發票號碼 AB12345678"));
        later();
        assertEquals(View.VISIBLE, d.itemView.findViewById(R.id.rl_invoice).getVisibility());

        SystemClock.sleep(600);
        // A second tap on each expanded row collapses it.
        o.itemView.findViewById(R.id.rl_tradelog_item).performClick();
        d.itemView.findViewById(R.id.rl_tradelog_item).performClick();
        later();
        // Both detail areas hide again once the collapse has run.
        assertEquals(View.GONE, o.itemView.findViewById(R.id.rl_orderlist).getVisibility());
        assertEquals(View.GONE, d.itemView.findViewById(R.id.rl_invoice).getVisibility());
    }

    static int indexOf(List<String> rows, String part) {
        // Returns the first row containing part; a missing part fails the test and lists every
        // row.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(part)) return i;
        throw new AssertionError(part + " not in " + rows);
    }

    public static List<String> rowTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Same as the activity overload but for a given list, such as a list nested inside a row;
        // only attached children are read.
        for (int i = 0; i < rv.getChildCount(); i++) out.add(String.join(" ", texts(rv.getChildAt(i))));
        return out;
    }

    /** Posts a comment on the volume, as the book page does. */
    static void comment(String bookId, String body, int stars) throws Exception {
        // Posts the form fields BookID, Comment and Rank through send, so the signed-in user must
        // exist and the backend must answer 2xx.
        send(path("/Comment/Post").post(new FormBody.Builder().add("BookID", bookId).add("Comment", body)
                .add("Rank", Integer.toString(stars)).build()));
    }

    static List<String> volumeIds() {
        List<String> ids = new ArrayList<>();
        // Walks every catalog group and collects the IDs in its Serial and then its Volume arrays;
        // a group missing either array contributes nothing from it.
        org.json.JSONArray groups = Backend.catalog().optJSONArray("Groups");
        for (int g = 0; g < groups.length(); g++) {
            for (String edition : new String[]{"Serial", "Volume"}) {
                org.json.JSONArray vols = groups.optJSONObject(g).optJSONArray(edition);
                for (int v = 0; vols != null && v < vols.length(); v++) ids.add(vols.optJSONObject(v).optString("ID"));
            }
        }
        return ids;
    }

    @Test
    public void myCommentsPageRefreshAndShowAnEdit() throws Exception {
        signIn();
        List<String> vols = volumeIds();
        // Eleven comments fill page 1 with 10 and leave 1 for page 2.
        for (int i = 1; i <= 11; i++) comment(vols.get(i), "評論 " + i, 3);
        CommentManagementActivity a = fromAccountTab(R.id.iv_account_comment, CommentManagementActivity.class);
        waitFor("the first page", () -> shows(a, R.id.rv_comment_management, 10));
        toBottom(a, R.id.nsv_comment_management);
        // Page 2 appends the one remaining comment, for 11 rows.
        waitFor("the second page", () -> shows(a, R.id.rv_comment_management, 11));

        // A twelfth comment, newer than all shown, that only a refresh brings in.
        comment(vols.get(12), "評論 12", 5);
        ((NestedScrollView) a.findViewById(R.id.nsv_comment_management)).scrollTo(0, 0);   // pulled down from the top
        SwipeRefreshLayout srl = a.findViewById(R.id.srl_comment_management);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection is used to call
        // onRefresh as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        // A refresh reloads only page 1, so 10 rows remain and the new comment comes first.
        waitFor("the refreshed first page", () -> shows(a, R.id.rv_comment_management, 10)
                && rowTexts(a, R.id.rv_comment_management).get(0).contains("評論 12"));

        // Row 1 holds the comment written eleventh, since the newest is now row 0.
        EditCommentActivity edit = tapOpens(a, row(a, R.id.rv_comment_management, 1).itemView
                .findViewById(R.id.tv_comment_management_item_edit), EditCommentActivity.class);
        assertEquals("評論 11", text(edit, R.id.et_editcomment_comment));
        // The counter shows the current text length out of 300; the string in the edit box is 5
        // characters long.
        assertEquals("5/300", text(edit, R.id.tv_editcomment_total));
        ((EditText) edit.findViewById(R.id.et_editcomment_comment)).setText("改過的評論");
        edit.findViewById(R.id.iv_editcomment_star4).performClick();
        edit.findViewById(R.id.tv_editcomment_post).performClick();
        confirm();
        waitFor("the edit is sent", () -> "評論送出成功".equals(ShadowToast.getTextOfLatestToast()) && edit.isFinishing());
        // The edit screen finishes with RESULT_OK once the backend accepts the edit.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        // Delivering the edit's result makes the list reload, and row 1 must then show the new
        // text.
        waitFor("the list shows the change", () -> shows(a, R.id.rv_comment_management, 10)
                && rowTexts(a, R.id.rv_comment_management).get(1).contains("改過的評論"));
    }

    @Test
    public void mailboxListsUnreadMailsOpensOneAsReadAndDeletesASelection() throws Exception {
        signIn();
        // 500 points are enough for both award purchases and the lottery below, each of which adds
        // a mail.
        Backend.addBonus(EMAIL, 500);
        for (String product : new String[]{"29DAB68D-4100-53CC-9DF8-CF7BBB872932", "618DDAAA-C44A-5094-9B29-894DE997A64F"}) {
            send(path("/Award/Buy").post(new FormBody.Builder().add("BonusProductID", product).build()));
        }
        send(path("/Award/Lottery").post(new FormBody.Builder().add("EventID", "951D1C98-3F1E-5A4E-B530-7C2DF9B18ED1").build()));
        FragmentActivity main = accountTab();
        View tab = MainActivity.accountfragment.getView();
        // Two purchases and one lottery draw leave 3 unread mails, which the tab's notice shows.
        waitFor("the unread notice", () -> ((TextView) tab.findViewById(R.id.tv_account_mail_notice)).getText().toString().equals("3"));

        MailBoxActivity box = tapOpens(main, tab.findViewById(R.id.iv_account_mail), MailBoxActivity.class);
        // Each unread row shows its unread marker.
        waitFor("the mails", () -> ((RecyclerView) box.findViewById(R.id.rv_mailbox)).getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(box, R.id.rv_mailbox, i).itemView.findViewById(R.id.tv_mailbox_item_readed).getVisibility());
        }
        // The backend's last inbox entry is the newest mail, and the screen lists it first.
        String newest = Backend.inbox(EMAIL).get(2).getString("Title");
        assertTrue(rowTexts(box, R.id.rv_mailbox).get(0).contains(newest));

        MailDetailActivity detail = tapOpens(box, row(box, R.id.rv_mailbox, 0).itemView.findViewById(R.id.rl_mailbox_item),
                MailDetailActivity.class);
        waitFor("the mail", () -> text(detail, R.id.tv_mail_title).equals(newest));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_mail_body)).getLastLoadDataWithBaseURL().data
                .contains("已放入您的書櫃"));
        waitFor("read on the backend", () -> Backend.inbox(EMAIL).get(2).optBoolean("IsReaded"));
        // Opening the mail marks it read on the backend, and the mailbox row drops its unread
        // marker without a reload.
        assertEquals(View.GONE, row(box, R.id.rv_mailbox, 0).itemView.findViewById(R.id.tv_mailbox_item_readed).getVisibility());

        box.findViewById(R.id.iv_mailbox_delete).performClick();
        // The first delete tap enters selection mode; taps on rows then select them rather than
        // open them.
        row(box, R.id.rv_mailbox, 1).itemView.findViewById(R.id.rl_mailbox_item).performClick();
        row(box, R.id.rv_mailbox, 2).itemView.findViewById(R.id.rl_mailbox_item).performClick();
        // The title switches to the count of selected mails.
        assertEquals("已選擇 2 封", text(box, R.id.tv_mailbox_name));
        SystemClock.sleep(600);
        box.findViewById(R.id.iv_mailbox_delete).performClick();
        confirm();
        // The second delete tap, once confirmed, removes the selection, leaving the newest mail as
        // the only row.
        waitFor("the deletion", () -> "刪除成功".equals(ShadowToast.getTextOfLatestToast())
                && ((RecyclerView) box.findViewById(R.id.rv_mailbox)).getChildCount() == 1);
        assertEquals(1, Backend.inbox(EMAIL).size());
        assertEquals(newest, Backend.inbox(EMAIL).get(0).getString("Title"));

        SwipeRefreshLayout srl = box.findViewById(R.id.srl_mailbox);
        // Same reflective access to the private refresh listener as on the comments screen.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();   // pulled down twice in a row
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        RecyclerView mails = box.findViewById(R.id.rv_mailbox);
        long late = System.currentTimeMillis() + 1000;   // by then the answer to the first pull has come too
        waitFor("the reloaded mail", () -> mails.getChildCount() >= 1 && System.currentTimeMillis() > late);
        // Two overlapping reloads must leave the single mail listed once, not duplicated.
        assertEquals(1, mails.getAdapter().getItemCount());
    }

    @Test
    public void faqGroupsExpandAndCollapseAndAQuestionOpensItsAnswer() {
        QAActivity a = Robolectric.buildActivity(QAActivity.class).setup().get();
        // Two groups are expected; the tested group is the second one.
        waitFor("the groups", () -> ((RecyclerView) a.findViewById(R.id.rv_qagroup)).getChildCount() == 2);
        View group = row(a, R.id.rv_qagroup, 1).itemView;
        assertEquals("購買與儲值", ((TextView) group.findViewById(R.id.tv_qagroup_item_name)).getText().toString());
        // Tapping the group header expands its nested question list; later lets the animation run.
        group.findViewById(R.id.rl_qagroup_item).performClick();
        later();
        RecyclerView questions = group.findViewById(R.id.rv_qa);
        assertEquals(View.VISIBLE, questions.getVisibility());
        // The nested list shows both questions in backend order.
        assertEquals(List.of("購買後在哪裡閱讀？", "紅利點數如何取得？"), rowTexts(questions));

        // A question row opens its answer screen with that question's title and text.
        QADetailActivity answer = tapOpens(a, questions.getChildAt(1), QADetailActivity.class);
        assertEquals("紅利點數如何取得？", text(answer, R.id.tv_qadetail_title));
        assertEquals("購買作品即可獲得紅利點數。", text(answer, R.id.tv_qadetail_info));

        SystemClock.sleep(600);
        // A second tap on the header collapses the group, hiding its questions.
        group.findViewById(R.id.rl_qagroup_item).performClick();
        assertEquals(View.GONE, questions.getVisibility());
    }

    @Test
    public void walletRules() throws Exception {
        signIn();
        // a custom amount outside 1-5000 is refused: no order, no payment screen
        DepositActivity a = Robolectric.buildActivity(DepositActivity.class).setup().get();
        // Sending with an empty amount field is refused by the backend with a 400, which the
        // screen shows as a toast.
        a.findViewById(R.id.tv_coincard_send).performClick();
        waitFor("the refusal", () -> "錯誤 (400)：儲值金額須為 1 到 5000".equals(ShadowToast.getTextOfLatestToast()));
        // 5001 is just above the 5000 cap, so the backend refuses it as well.
        PostDepositCustomOrderClient tooMuch = new PostDepositCustomOrderClient("5001", token());
        try (Response r = tooMuch.newCall(tooMuch.request).execute()) {
            assertEquals(400, r.code());
        }
        // Neither refused request stored a deposit.
        assertEquals(0, Backend.deposits(EMAIL).size());

        // the payment page refuses a form whose amount was changed
        PostDepositCustomOrderClient order = new PostDepositCustomOrderClient("100", token());
        // The order's answer holds the payment URL and the form data to post there.
        JSONObject form = new JSONObject(send(order.request.newBuilder()));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(form.getString("URL")).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), form.getString("PostData").replace("TotalAmount=100", "TotalAmount=1"))).build()).execute()) {
            assertEquals(400, r.code());
        }

        // points are spent oldest first: the nearest expiry is what is left of the oldest lot still held
        Backend.addBonus(EMAIL, 10);
        // Two lots, 10 first and then 40, make 50 points.
        Backend.addBonus(EMAIL, 40);
        // The lottery costs 20 points, all 10 of the older lot and 10 of the newer, leaving 30 of
        // the 40 lot.
        send(path("/Award/Lottery").post(new FormBody.Builder().add("EventID", "951D1C98-3F1E-5A4E-B530-7C2DF9B18ED1").build()));
        JSONObject bonus = new JSONObject(send(path("/Account/UserBonus")));
        // The total and the nearest-expiry amount are both 30, since only the newer lot remains.
        assertEquals(30, bonus.getInt("Coin"));
        assertEquals(30, bonus.getInt("ExpiryCoin"));
        JSONObject spent = new JSONObject(send(path("/Account/BonusTradeLog?page=1"))).getJSONArray("TradeLogs").getJSONObject(0);
        // The newest bonus log entry records the draw with -20.
        assertTrue(spent.toString(), spent.getString("Info").startsWith("紅利抽獎 ") && spent.getInt("TradeValue") == -20);
    }

}
