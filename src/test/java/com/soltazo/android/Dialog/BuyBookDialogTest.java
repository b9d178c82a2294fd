/*
 * Robolectric tests that drive the coin-buy dialog of a book page against the backend replacement
 * from AppTest. Each test sets the sign-in state and the coins first, then opens BookActivity,
 * taps the first volume to get a loaded BuyBookDialog, and follows one branch: confirm and open
 * the reader, not enough coins and deposit, no user and login, or a dialog whose volume failed to
 * load. Dialogs and started activities are read back through Robolectric's shadows, and purchases
 * are checked by asking the backend over HTTP afterwards.
 */
package com.soltazo.android.Dialog;

import static com.soltazo.android.Activity.Book.BookPageTest.EMAIL;
import static com.soltazo.android.Activity.Book.BookPageTest.STAR_SEA;
import static com.soltazo.android.Activity.Book.BookPageTest.STAR_SEA_VOL1;
import static com.soltazo.android.Activity.Book.BookPageTest.open;
import static com.soltazo.android.Activity.Book.BookPageTest.path;
import static com.soltazo.android.Activity.Book.BookPageTest.send;
import static com.soltazo.android.Activity.Book.BookPageTest.signIn;
import static com.soltazo.android.Activity.Book.BookPageTest.signInAnonymously;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.soltazo.android.Activity.AccountFragment.DepositActivity;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.ComicReader.ComicReader;
import com.soltazo.android.Activity.ComicReader.ShadowGifViewUtils;
import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Buying one volume with coins: the buy dialog, the confirm and not-enough dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BuyBookDialogTest extends AppTest {

    /** The book page of 星海漂流記's volumes, 第1集 tapped: the buy dialog, loaded. */
    static BuyBookDialog dialogOfFirstVolume(BookActivity a) {
        // Adapter position 0 is 第1集; the tap goes to the cell's rl_volitem view, and the dialog it
        // opens is then found among the shown dialogs.
        RecyclerView grid = a.findViewById(R.id.rv_vollist);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_volitem).performClick();
        BuyBookDialog d = shown(BuyBookDialog.class);
        // Both are checked because mBook can be set on the network thread before the main thread
        // has put the title into the view.
        waitFor("the book in the dialog", () -> d.mBook != null && d.tv_buybook_title.getText().length() > 0);
        return d;
    }

    /** The dialog of that class shown last (progress dialogs may open after it). */
    static <T extends Dialog> T shown(Class<T> type) {
        // Shown dialogs are kept in the order they were shown and stay listed after dismissal, so
        // the loop keeps the last match that still shows; it returns null when there is none.
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        return found;
    }

    /** The reader's title (a forced portrait volume builds its views anew). */
    static String title(ComicReader r) {
        // The view is looked up on every call rather than kept, because a forced portrait volume
        // replaces it.
        return ((TextView) r.findViewById(R.id.tv_comic_title)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each started activity is
     * reported once; it returns null when nothing was started.
     */
    static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void buysAVolumeWithCoinsAndOpensTheReader() throws Exception {
        signIn();
        Backend.addCoins(EMAIL, 100);
        BookActivity a = open(STAR_SEA, "", false);
        BuyBookDialog d = dialogOfFirstVolume(a);
        // The wallet arrives in its own request, so the coin line is waited for separately from
        // the book.
        waitFor("the coins", () -> d.tv_buybook_totalcoin.getText().toString().equals("剩餘100東立幣"));
        assertEquals("星海漂流記 (第1集)", d.tv_buybook_title.getText().toString());
        assertEquals("少年駕著破舊的小船，在星之海上尋找失落的燈塔。", d.tv_buybook_content.getText().toString());
        assertEquals("100", d.tv_buybook_orgprice.getText().toString());
        assertTrue((d.tv_buybook_orgprice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue((d.tv_buybook_orgprice.getPaintFlags() & Paint.ANTI_ALIAS_FLAG) != 0);   // struck through, still smooth
        // 85 of the 100 is paid, and 8 bonus coins come with it.
        assertEquals("85", d.tv_buybook_price.getText().toString());
        assertEquals("8", d.tv_buybook_bonus.getText().toString());
        assertEquals("使用東立幣閱讀", d.tv_buybook_buy.getText().toString());

        d.rl_buybook_buy.performClick();
        waitFor("the confirm dialog", () -> shown(BuyConfirmDialog.class) != null);
        BuyConfirmDialog confirm = shown(BuyConfirmDialog.class);
        confirm.binding.rlBuyconfirmBuy.performClick();
        // peek leaves the intent in the queue, so the get on the next line still finds it.
        waitFor("the reader", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals(ComicReader.class.getName(), reader.getComponent().getClassName());
        assertEquals(STAR_SEA_VOL1, reader.getStringExtra("BookID"));

        // 100 coins less the price of 85 leaves 15.
        assertEquals(15, new JSONObject(send(path("/Account/Wallet"))).getInt("TongLi_Coin"));
        JSONArray vols = new JSONArray(send(path("/Book/VolList?bookGroupID=" + STAR_SEA + "&bookID=&isSerial=false")));
        assertTrue(vols.getJSONObject(0).getBoolean("IsPurchased"));
        // Only the chosen volume was bought; the second stays unpurchased.
        assertEquals(false, vols.getJSONObject(1).getBoolean("IsPurchased"));
    }

    /**
     * Four stages run in order in one test, each on a fresh book page so that its dialog starts
     * under the sign-in state then in force: signed in with no coins, signed out, anonymous, and a
     * reader's ended trial.
     */
    @Test
    public void tooFewCoinsNoUserAnonymousAndAnEndedTrial() {
        signIn();   // no coins
        BookActivity a = open(STAR_SEA, "", false);
        BuyBookDialog d = dialogOfFirstVolume(a);
        waitFor("the coins", () -> d.tv_buybook_totalcoin.getText().toString().equals("剩餘0東立幣"));
        d.rl_buybook_buy.performClick();
        waitFor("not enough coins", () -> shown(CoinIsntEnoughDialog.class) != null);
        shown(CoinIsntEnoughDialog.class).rl_isntenough_deposit.performClick();
        // The deposit screen is the only activity the not-enough dialog should start here.
        assertEquals(DepositActivity.class.getName(), started(a));

        FirebaseAuth.getInstance().signOut();   // no user at all: sign in first
        BookActivity out = open(STAR_SEA, "", false);
        BuyBookDialog d2 = dialogOfFirstVolume(out);
        // With no user the coin line reads 未登入 as soon as the volume has loaded, so no wait is
        // needed.
        assertEquals("未登入", d2.tv_buybook_totalcoin.getText().toString());
        d2.rl_buybook_buy.performClick();
        assertEquals(LoginActivity.class.getName(), started(out));

        // Anonymous users show 未登入 as well, but a tap goes down the coin path and reaches the
        // not-enough dialog instead of login.
        signInAnonymously();   // an anonymous user takes the coin path, with no coins
        BookActivity anon = open(STAR_SEA, "", false);
        BuyBookDialog d3 = dialogOfFirstVolume(anon);
        assertEquals("未登入", d3.tv_buybook_totalcoin.getText().toString());
        d3.rl_buybook_buy.performClick();
        waitFor("not enough coins", () -> shown(CoinIsntEnoughDialog.class) != null);

        // the reader's 購買單行本 after a trial: the book page opens with the dialog of that volume
        Intent trialOver = new Intent(RuntimeEnvironment.getApplication(), BookActivity.class)
                .putExtra("BookGroupID", STAR_SEA).putExtra("BookID", STAR_SEA_VOL1).putExtra("IsSerial", false)
                .putExtra("IsFreeTrialOver", true);
        // IsFreeTrialOver makes the page open the dialog for STAR_SEA_VOL1 by itself, with no tap
        // on the grid.
        BookActivity page = Robolectric.buildActivity(BookActivity.class, trialOver).setup().get();
        BuyBookDialog ended = shown(BuyBookDialog.class);
        waitFor("its volume", () -> ended.tv_buybook_title.getText().toString().equals("星海漂流記 (第1集)"));
        // The dialog belongs to the page just built, not to an earlier page that is still open.
        assertEquals(page, ended.mContext);
    }

    /** The volume failed to load (an unknown BookID): 使用東立幣閱讀 does nothing and the dialog stays, no crash. */
    @Test
    public void buyTapAfterTheVolumeFailedToLoadDoesNothing() {
        signIn();
        BookActivity a = open(STAR_SEA, "", false);
        // The page's own dialog is bypassed; this one is built directly with a BookID the backend
        // does not know.
        BuyBookDialog d = new BuyBookDialog(a, STAR_SEA, "NO-SUCH-BOOK", "false", false, false, false, false);
        d.show();
        // String.valueOf turns a missing toast into "null", so the startsWith cannot throw; the
        // 404 and the wallet come from separate requests and both are awaited.
        waitFor("the error and the coins", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("錯誤 (404)")
                && d.tv_buybook_totalcoin.getText().toString().equals("剩餘0東立幣"));
        d.rl_buybook_buy.performClick();
        // Any work the tap posted runs before the check, so a late dismiss or crash would be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.mBook == null && d.isShowing());
    }

    /** The reader's next volume: a free chapter the user has not bought opens the dialog with 直接閱讀, which reads it there. */
    @Test
    @Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
    public void freeNextChapterFromTheReaderIsReadDirectly() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicReader.class)
                .putExtra("BookID", "17D6CC1E-96D9-57FF-BE7F-FB4E1C8390CE").putExtra("ForcePortrait", true);   // 星海漂流記 第1話
        ComicReader reader = Robolectric.buildActivity(ComicReader.class, intent).setup().get();
        waitFor("第1話", () -> title(reader).equals("星海漂流記(第1話)"));
        // Under Robolectric this moves the shadow clock forward 600 ms instead of blocking the
        // thread, before the next-chapter tap.
        android.os.SystemClock.sleep(600);
        reader.findViewById(R.id.rl_tonext).performClick();
        waitFor("the buy dialog", () -> shown(BuyBookDialog.class) != null);
        BuyBookDialog d = shown(BuyBookDialog.class);
        waitFor("its book", () -> d.mBook != null && d.tv_buybook_title.getText().length() > 0);
        assertEquals("星海漂流記 (第2話)", d.tv_buybook_title.getText().toString());
        // A free chapter shows 直接閱讀 and an original price of 0 instead of the coin offer.
        assertEquals("直接閱讀", d.tv_buybook_buy.getText().toString());
        assertEquals("0", d.tv_buybook_orgprice.getText().toString());
        d.rl_buybook_buy.performClick();
        // The next chapter opens in the same reader activity; its title changes with no new
        // activity started.
        waitFor("第2話 in the reader", () -> title(reader).equals("星海漂流記(第2話)"));
    }
}
