/*
 * Robolectric tests drive the bonus-event list and event screens against the Backend the tests
 * seed, and check both what the screens show and what the backend then holds: the wallet's bonus
 * balance and the inbox mail. open resolves a deep link to the event screen and hands it to
 * loaded, which blocks until either the product grid or the lottery panel shows. redeem and draw
 * build on that: each taps, confirms the dialog, waits for a toast, waits for the screen again and
 * returns the toast's text. Sign-in, row lookup, dialog confirmation and the account email come
 * from WalletTest's static helpers, so each test signs in before it opens an event.
 */
package com.soltazo.android.Activity.BonusEvent;

import static com.soltazo.android.Activity.AccountFragment.WalletTest.EMAIL;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.confirm;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.fromAccountTab;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.nextStarted;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.row;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.rowTexts;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.signIn;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.tapOpens;
import static com.soltazo.android.Activity.AccountFragment.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.LoginAndRegister.LoginActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;

import backend.Backend;

/** Bonus events: the list, redeeming a product of an ordinary event, drawing a lottery. */
@RunWith(RobolectricTestRunner.class)
public class BonusEventTest extends AppTest {
    static final String SUMMER = "4E2D81DE-D960-53F6-A329-B30B070215E0";        // 一般, 夏日的約定 第1集 50 ×10, 白銀之劍 第1集 80 ×1
    static final String LOTTERY = "951D1C98-3F1E-5A4E-B530-7C2DF9B18ED1";       // 抽獎 20 points
    static final String SPRING = "3C8EEACA-7956-44CD-AE51-45D203A84BF7";        // 一般, over
    static final String SPRING_LOTTERY = "2BA5A6C1-57FE-4E0B-A473-6DD29E004357"; // 抽獎, over

    /** The event screen as the deep link ?id= opens it (resolved through the manifest). */
    static ActivityController<BonusEventActivity> open(String eventId) {
        // The event id travels only as the query parameter of a VIEW intent, the shape a shared
        // link takes, so this exercises the screen reading its event from the intent data.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ebook.publisher.example/bonusevent?id=" + eventId));
        // Resolving the link through the package manager first checks that the manifest routes it
        // to BonusEventActivity; if nothing matched, resolveActivity would return null and the
        // test would fail on the dereference.
        assertEquals(BonusEventActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        return loaded(Robolectric.buildActivity(BonusEventActivity.class, link).setup());
    }

    /** Waits until the screen shows its event: the product grid or the lottery panel. */
    static ActivityController<BonusEventActivity> loaded(ActivityController<BonusEventActivity> c) {
        BonusEventActivity a = c.get();
        // Either condition is enough because the two kinds of event show different parts: an
        // ordinary event hides the lottery panel and a lottery event hides the product block, as
        // the tests below assert.
        waitFor("the event", () -> a.findViewById(R.id.rl_lottery).getVisibility() == View.VISIBLE
                || ((RecyclerView) a.findViewById(R.id.rv_event_products)).getChildCount() > 0);
        return c;
    }

    /** Taps the product tile, confirms, waits for the answer's message and the reloaded screen. */
    static String redeem(ActivityController<BonusEventActivity> c, int product) {
        // Clearing the latest toast first makes the wait below see only the answer to this tap;
        // without it, a repeated redeem would return at once with the previous message.
        ShadowToast.reset();
        // product is the adapter position of the tile, 0 for the first product listed.
        row(c.get(), R.id.rv_event_products, product).itemView.performClick();
        confirm();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The answer is followed by a reload, so loaded is checked again before the caller reads
        // or taps the screen.
        loaded(c);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps 抽獎, confirms, waits for the answer's message and the reloaded screen. */
    static String draw(ActivityController<BonusEventActivity> c) {
        ShadowToast.reset();
        // draw is called back to back on the same lottery button, so the pause keeps two taps
        // further apart than the 500 ms that BookPageTest's tap helper notes for a second tap of
        // one listener.
        SystemClock.sleep(600);
        c.get().findViewById(R.id.tv_lottery).performClick();
        confirm();
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        loaded(c);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eventListShowsStartAndTitleAndOpensAnEvent() {
        // Built while nobody is signed in, the list screen sends the user straight to
        // LoginActivity.
        BonusEventsActivity signedOut = Robolectric.buildActivity(BonusEventsActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(signedOut).getComponent().getClassName());

        signIn();
        BonusEventsActivity list = fromAccountTab(R.id.iv_account_bonus, BonusEventsActivity.class);
        // All four events are listed, the two ended ones included, with the latest start first.
        waitFor("the events", () -> ((RecyclerView) list.findViewById(R.id.rv_tradelog)).getChildCount() == 4);
        assertEquals(List.of("2024-06-10 00:00:00 紅利抽獎", "2024-06-01 00:00:00 紅利兌換 夏日祭",
                "2024-01-15 00:00:00 新春紅利抽獎", "2024-01-01 00:00:00 新春紅利兌換"), rowTexts(list, R.id.rv_tradelog));

        // Row 1 is the second row, the summer redemption event; the opened screen carries its id
        // in the "beid" extra.
        BonusEventActivity event = tapOpens(list, row(list, R.id.rv_tradelog, 1).itemView, BonusEventActivity.class);
        assertEquals(SUMMER, event.getIntent().getStringExtra("beid"));
        waitFor("the event's title", () -> text(event, R.id.tv_specialtopic_title).equals("紅利兌換 夏日祭"));
    }

    @Test
    public void redeemingAProductTakesItsPriceLowersItsStockAndMailsWhatItGives() {
        signIn();
        // With 70 points, redeeming the 50-point product leaves 20, which the wallet check below
        // expects.
        Backend.addBonus(EMAIL, 70);
        ActivityController<BonusEventActivity> c = open(SUMMER);
        BonusEventActivity a = c.get();
        assertEquals("紅利兌換 夏日祭", text(a, R.id.tv_specialtopic_title));
        // The event body is HTML loaded into a WebView with loadDataWithBaseURL, so its text is
        // looked for in the loaded data.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.tv_specialtopic_body)).getLastLoadDataWithBaseURL().data
                .contains("<p>以紅利點數兌換單行本。</p>"));
        assertEquals(View.GONE, a.findViewById(R.id.rl_lottery).getVisibility());
        assertEquals(List.of("夏日的約定 第1集 剩 10 個 50", "白銀之劍 第1集 剩 1 個 80"), rowTexts(a, R.id.rv_event_products));
        ImageView cover = row(a, R.id.rv_event_products, 0).itemView.findViewById(R.id.iv_update_item);
        waitFor("the product image", () -> cover.getDrawable() != null);

        row(a, R.id.rv_event_products, 0).itemView.performClick();
        assertEquals("確定兌換 夏日的約定 第1集 嗎？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor("the answer", () -> "兌換成功，請至收件匣查看".equals(ShadowToast.getTextOfLatestToast()));
        loaded(c);
        assertEquals("夏日的約定 第1集 剩 9 個 50", rowTexts(c.get(), R.id.rv_event_products).get(0));
        assertEquals(20, Backend.wallet(EMAIL).optInt("Bonus"));
        assertEquals("紅利兌換：夏日的約定 第1集", Backend.inbox(EMAIL).get(0).optString("Title"));
    }

    @Test
    public void lotteryTakesItsPriceAndDrawsAProductInStock() {
        signIn();
        Backend.addBonus(EMAIL, 30);
        // Seeding the backend's draws with 42 makes the prize predictable: the expected prize is
        // the first nextInt(2) of a Random seeded with 42, used as an index into the two prizes in
        // stock in the order listed here.
        Backend.seedDraws(42);
        String[] prizes = {"全力衝刺！ 第1集", "深夜的偵探事務所 第1集"};
        String expected = prizes[new Random(42).nextInt(2)];
        ActivityController<BonusEventActivity> c = open(LOTTERY);
        BonusEventActivity a = c.get();
        assertEquals("紅利抽獎", text(a, R.id.tv_specialtopic_title));
        assertEquals(View.GONE, a.findViewById(R.id.rl_event_products).getVisibility());

        a.findViewById(R.id.tv_lottery).performClick();
        assertEquals("確定要抽獎嗎？這將會消耗 20 點紅利點數。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor("the answer", () -> "兌換成功，請至收件匣查看".equals(ShadowToast.getTextOfLatestToast()));
        loaded(c);
        assertEquals(10, Backend.wallet(EMAIL).optInt("Bonus"));
        assertEquals("紅利抽獎：" + expected, Backend.inbox(EMAIL).get(0).optString("Title"));
        assertTrue(Backend.inbox(EMAIL).get(0).optString("Body").contains("以 20 點紅利抽獎獲得「" + expected + "」"));
    }

    @Test
    public void refusalsAreAnsweredWithTheirMessages() {
        signIn();
        // The balance starts at 60. The first redemption takes 50; after 100 more are added the
        // second takes 80, leaving 30. The draw takes 20, leaving the 10 checked at the end.
        Backend.addBonus(EMAIL, 60);
        ActivityController<BonusEventActivity> summer = open(SUMMER);
        assertEquals("紅利餘額不足", redeem(summer, 1));             // 白銀之劍 80 > 60
        assertEquals("兌換成功，請至收件匣查看", redeem(summer, 0));  // 夏日的約定 50, 10 left
        // The balance is now 10, below the price as well, yet the answer is the ownership refusal,
        // so ownership is checked before the balance.
        assertEquals("已擁有該獎項的書本，無法購買", redeem(summer, 0));
        Backend.addBonus(EMAIL, 100);
        assertEquals("兌換成功，請至收件匣查看", redeem(summer, 1));  // the last 白銀之劍, 30 left
        // The only unit was taken just above. With 30 points and the book already owned, the
        // answer is still the stock refusal, so stock is checked first.
        assertEquals("庫存不足", redeem(summer, 1));
        // An event that is over refuses with its own message; open builds a fresh screen for it.
        assertEquals("活動未開啟", redeem(open(SPRING), 0));

        ActivityController<BonusEventActivity> lottery = open(LOTTERY);
        assertEquals("兌換成功，請至收件匣查看", draw(lottery));          // 10 left
        assertEquals("紅利餘額不足", draw(lottery));
        assertEquals("活動未開啟", draw(open(SPRING_LOTTERY)));
        assertEquals(10, Backend.wallet(EMAIL).optInt("Bonus"));
        // The three mails are the two redemptions and the one draw; refusals send none.
        assertEquals(3, Backend.inbox(EMAIL).size());
    }
}
