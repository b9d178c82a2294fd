/*
 * Robolectric tests of the multi-volume cart for 白銀之劍 and of the backend's POST /Purchases rules.
 * Tests seed coins and owned volumes through Backend, open the cart from the book page's 全集購買, and
 * read the three totals as one string so that each selection change can be checked in a single
 * line. Checkout goes through the app's confirm dialog; the purchase-rule test skips the UI and
 * posts forms directly with the signed-in user's ID token. Afterwards the wallet and the
 * owned-books list are read back from the backend to prove what was or was not charged.
 */
package com.soltazo.android;

import static com.soltazo.android.Activity.Book.BookPageTest.EMAIL;
import static com.soltazo.android.Activity.Book.BookPageTest.open;
import static com.soltazo.android.Activity.Book.BookPageTest.path;
import static com.soltazo.android.Activity.Book.BookPageTest.rows;
import static com.soltazo.android.Activity.Book.BookPageTest.send;
import static com.soltazo.android.Activity.Book.BookPageTest.signIn;
import static com.soltazo.android.Activity.Book.BookPageTest.started;
import static com.soltazo.android.Activity.Book.BookPageTest.tap;
import static com.soltazo.android.Activity.Book.BookPageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltazo.android.Activity.AccountFragment.DepositActivity;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Buying several volumes with coins: the shopping cart, and the backend's purchase rules. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest extends AppTest {
    static final String SILVER = "85985638-D3EC-5F3C-B444-40CEE479D99C";   // 白銀之劍: 3 volumes at 90 coins, 9 bonus
    /**
     * The three volumes in order; each costs 90 coins and brings 9 bonus.
     */
    static final String SILVER_1 = "BC2E0C12-A1C0-5A9F-B34E-DBAAAB378C03";
    static final String SILVER_2 = "21C8E6E9-2F68-5C4D-8AD4-3F410325BD07";
    static final String SILVER_3 = "57C79CB7-D08B-5C20-8F88-A11688B7C4FF";

    /** The book page of 白銀之劍, 全集購買 tapped: the cart, loaded. */
    static ShoppingCartActivity cart(int volumes) {
        BookActivity book = open(SILVER, "", false);
        book.findViewById(R.id.rl_book_buyall).performClick();
        ShoppingCartActivity c = started(book, ShoppingCartActivity.class);
        // Waiting on the row count, not on the adapter's data, makes sure the rows are shown
        // before the test reads them.
        waitFor("the cart", () -> rows(c.findViewById(R.id.rv_shoppingcart)).size() == volumes);
        return c;
    }

    /**
     * Selected total price, selected bonus and coins left after paying, separated by spaces; with
     * 200 coins and both 90-coin volumes selected that is 180, 18 and 200 − 180 = 20.
     */
    static String totals(ShoppingCartActivity c) {
        return text(c, R.id.tv_shoppingcart_totalcoincount) + " " + text(c, R.id.tv_shoppingcart_totalbonuscoin)
                + " " + text(c, R.id.tv_shoppingcart_userremainingcoin);
    }

    /**
     * The checkout tap opens an AlertDialog that is taken to be the latest dialog; its positive
     * button confirms, and the idle lets the main thread act on the answer.
     */
    static void checkOut(ShoppingCartActivity c) {
        tap(c.findViewById(R.id.tv_shoppingcart_checkout));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int wallet() throws Exception {
        return new JSONObject(send(path("/Account/Wallet"))).getInt("TongLi_Coin");
    }

    @Test
    public void selectsVolumesBuysThemAndGoesToTheBookcase() throws Exception {
        signIn();
        Backend.addCoins(EMAIL, 200);
        Backend.addPurchase(EMAIL, SILVER_1);
        // SILVER_1 is owned already, so the cart starts with 第2集 and 第3集, both selected.
        ShoppingCartActivity c = cart(2);
        RecyclerView list = c.findViewById(R.id.rv_shoppingcart);
        assertEquals(java.util.List.of("白銀之劍 第2集 90 紅利 9", "白銀之劍 第3集 90 紅利 9"), rows(list));
        assertEquals("180 18 20", totals(c));

        // Child 1 is the second row on screen, 第3集 before sorting; only 第2集 stays: 90, 9 and 200 −
        // 90 = 110.
        list.getChildAt(1).performClick();   // 第3集 off
        assertEquals("90 9 110", totals(c));
        // Select-all acts as a toggle: with everything selected the first tap clears the
        // selection, and the second selects everything again.
        tap(c.findViewById(R.id.rl_shoppingcart_selectall));   // none
        assertEquals("0 0 200", totals(c));
        tap(c.findViewById(R.id.rl_shoppingcart_selectall));   // all
        assertEquals("180 18 20", totals(c));
        tap(c.findViewById(R.id.tv_shoppingcart_sort));
        assertEquals("降序↑↓", text(c, R.id.tv_shoppingcart_sort));
        // The sort reverses the list, so the row at position 0 becomes 第3集.
        waitFor("the reversed list", () -> rows(list).get(0).contains("第3集"));
        // After the reversal child 1 is 第2集, so turning it off leaves 第3集 alone.
        list.getChildAt(1).performClick();   // 第2集 off: 第3集 alone
        assertEquals("90 9 110", totals(c));

        checkOut(c);
        // The completion dialog is the one that has the tv_purchasescomplete_remaining view; an
        // earlier latest dialog lacks it.
        waitFor("the completion", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_purchasescomplete_remaining) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("110", ((TextView) done.findViewById(R.id.tv_purchasescomplete_remaining)).getText().toString());
        assertEquals(110, wallet());
        JSONArray owned = new JSONObject(send(path("/UserBook/BooksList?bookGroupID=" + SILVER + "&sortType=0&page=1")))
                .getJSONArray("Books");
        // The seeded SILVER_1 plus the newly bought SILVER_3.
        assertEquals(2, owned.length());
        assertTrue(owned.toString().contains(SILVER_3));

        done.findViewById(R.id.tv_purchasescomplete_tobookcase).performClick();
        Intent main = shadowOf(c).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The bookcase button restarts the main screen with the task cleared.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Robolectric only records the intent, so the main screen is built from it here.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The test waits until the static flag DataHolder.ToBookcase_BuyHistory reads false, then
        // checks that the bookcase tab, item4, is the selected one.
        waitFor("the bookcase's purchase history", () -> !DataHolder.ToBookcase_BuyHistory);
        assertEquals(R.id.item4, ((BottomNavigationView) m.findViewById(R.id.navigation)).getSelectedItemId());

        done.findViewById(R.id.tv_purchasescomplete_returnbookstore).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void tooFewCoinsSendToDepositAndChangeNothing() throws Exception {
        signIn();
        Backend.addCoins(EMAIL, 100);
        ShoppingCartActivity c = cart(3);
        // All three volumes at 90 cost 270 of the 100 coins, so the coins left show as 100 − 270 =
        // −170.
        assertEquals("270 27 -170", totals(c));
        checkOut(c);
        assertEquals("餘額不足，請前往儲值", ShadowToast.getTextOfLatestToast());
        assertEquals(DepositActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // The refused checkout leaves the wallet untouched.
        assertEquals(100, wallet());
    }

    /** The rules of POST /Purchases: all or nothing, within the user's coins, never twice. */
    @Test
    public void purchasesSpendCoinsAddBonusAndAreRefusedWhenUnaffordableOrOwned() throws Exception {
        signIn();
        Backend.addCoins(EMAIL, 100);
        // 180 coins for two volumes is more than the 100 held, so the whole request is refused
        // with 400 and nothing is bought.
        assertEquals(400, post(SILVER_1, SILVER_2));   // 180 coins
        assertEquals(100, wallet());
        assertEquals(400, post());                     // nothing to buy
        assertEquals(200, post(SILVER_1));
        // One volume for 90 succeeds with 200, leaving 100 − 90 = 10 coins and adding 9 bonus
        // coins.
        assertEquals(10, wallet());
        assertEquals(9, new JSONObject(send(path("/Account/UserBonus"))).getInt("Coin"));
        Backend.addCoins(EMAIL, 100);
        // After 100 more coins, buying an owned volume is refused and the wallet stays at 110.
        assertEquals(400, post(SILVER_1));             // owned already
        assertEquals(110, wallet());
        JSONObject cart = new JSONObject(send(path("/Purchases/BookGroup?bookGroupID=" + SILVER)));
        // The remaining two volumes at 90 each make 180.
        assertEquals(180, cart.getInt("TotalPrice"));
        assertEquals(2, cart.getJSONArray("Books").length());
    }

    /**
     * Each id is sent as a repeated BookIDs form field; with no ids the form is empty. The HTTP
     * status code is returned.
     */
    static int post(String... bookIds) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (String id : bookIds) form.add("BookIDs", id);
        String token = tokenOf();
        try (Response r = new OkHttpClient().newCall(path("/Purchases").post(form.build())
                .header("Authorization", "Bearer " + token).build()).execute()) {
            return r.code();
        }
    }

    /**
     * Needs a signed-in user: getCurrentUser must not be null. getIdToken(false) may hand back a
     * cached token, and waitFor runs the main looper until the task completes.
     */
    static String tokenOf() {
        com.google.android.gms.tasks.Task<com.google.firebase.auth.GetTokenResult> t =
                com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getIdToken(false);
        waitFor("the token", t::isComplete);
        return t.getResult().getToken();
    }
}
