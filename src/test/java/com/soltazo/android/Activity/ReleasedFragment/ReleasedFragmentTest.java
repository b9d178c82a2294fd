/*
 * Starts MainActivity, waits until the fragment tagged "releasedfragment" has its adapters and
 * lists filled, then checks row counts, section titles and where taps lead. It also checks
 * pull-to-refresh, the ad slider's timer across two main screens, and the ad banners of both home
 * pages. openReleased builds the activity and stores it in the static fields main and started,
 * which later steps of the same test read. tap and tapAd clear the recorded starts, click, drain
 * the main looper and return the intent the click started. pullToRefresh fires the refresh
 * listener directly.
 */
package com.soltazo.android.Activity.ReleasedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.Activity.NewsFragment.NewsActivity;
import com.soltazo.android.Activity.Ranking.RankingActivity;
import com.soltazo.android.Activity.StoreFragment.StoreFragment;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;
import com.soltazo.android.SpecialTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The 連載 home page and the ad banners of both home pages. */
@RunWith(RobolectricTestRunner.class)
public class ReleasedFragmentTest extends AppTest {

    /**
     * Each openReleased call overwrites these fields, so they always point at the most recent main
     * screen.
     */
    static MainActivity main;
    static ActivityController<MainActivity> started;

    static ReleasedFragment openReleased() {
        main = (started = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // All six parts must hold at once; the two adapters fields are set only once the fragment
        // has built its pagers.
        waitFor("the released page's rows", () -> {
            ReleasedFragment f = (ReleasedFragment) main.getSupportFragmentManager().findFragmentByTag("releasedfragment");
            return f != null && f.getView() != null && f.adapageradapter != null && f.salesrankingpageradapter != null
                    && f.rv_released_update.getAdapter().getItemCount() > 0
                    // both lists are filled from their answers, their rows laid out later on the main thread
                    && f.rv_released_specialedit.getChildCount() > 0 && f.rv_released_slider_m.getChildCount() > 0;
        });
        // The fragment is looked up again because the lambda's local f cannot be returned from the
        // wait.
        return (ReleasedFragment) main.getSupportFragmentManager().findFragmentByTag("releasedfragment");
    }

    /**
     * Returns null when the click starts nothing, so callers that call getComponent on the result
     * would throw.
     */
    static Intent tap(View view) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        // Draining the main looper runs any work the click posted before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the banner at the position of an ad slider and returns the intent it started. */
    static Intent tapAd(ViewPager pager, int position) {
        // instantiateItem builds the page for any position without scrolling the pager, so every
        // banner can be tapped whatever the current item is. The cast relies on this adapter using
        // the page view itself as its key.
        View page = (View) pager.getAdapter().instantiateItem(pager, position);
        return tap(page.findViewById(R.id.iv_adslider_item));
    }

    static void pullToRefresh(SwipeRefreshLayout srl) throws Exception {
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and its onRefresh called, as a finished pull would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    @Test
    public void releasedPageShowsItsRowsOpensTheirListsAndRefreshes() throws Exception {
        ReleasedFragment f = openReleased();

        // The ad slider's page count and its tab indicators must agree: three ads, three dots.
        assertEquals(3, f.vp_released_adslider.getAdapter().getCount());
        assertEquals(3, f.tab_released_adslider.getTabCount());
        assertEquals(2, f.rv_released_specialedit.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, f.rl_released_specialedit.getVisibility());
        assertTrue(f.rv_released_update.getAdapter().getItemCount() >= 3);
        assertEquals(2, f.rv_released_grouplist.getAdapter().getItemCount());
        assertEquals(2, f.rv_released_slider_m.getAdapter().getItemCount());
        assertEquals(3, f.tab_released_salesranking.getTabCount());
        assertEquals("月排行", f.tab_released_salesranking.getTabAt(1).getText().toString());
        List<String> shown = texts(f.getView());
        // The list of shown texts is the failure message, so a missing title is easy to spot.
        assertTrue(shown.toString(), shown.containsAll(List.of("最近更新", "銷售排行", "人氣連載", "新作登場", "週刊連載")));

        Intent more = tap(f.tv_released_update_more);
        assertEquals(BookGroupListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("7B46148D-4C94-5687-826A-5F59280146E3", more.getStringExtra("BookSetID"));
        assertEquals("最近更新", more.getStringExtra("Name"));
        // Type "1" here, where the volume ranking in RankingActivityTest uses "2".
        Intent ranking = tap(f.tv_released_salesranking_more);
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("1", ranking.getStringExtra("Type"));
        Intent special = tap(f.rv_released_specialedit.getChildAt(1).findViewById(R.id.rl_specialedit_1));
        assertEquals(SpecialTopicActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("165B7679-6A47-57C7-99EC-42E304C0ADAA", special.getStringExtra("spid"));
        // No clear is needed: the last tap's getNextStartedActivity already took its intent off
        // the queue.
        f.rv_released_update.getChildAt(0).findViewById(R.id.rl_update_item).performClick();
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        // The default is false, so the extra must be present and true.
        assertTrue(book.getBooleanExtra("IsSerial", false));

        // A refresh installs a new adapter, so the wait below compares by reference against this
        // one.
        PagerAdapter before = f.vp_released_adslider.getAdapter();
        pullToRefresh(f.srl_released);
        // The spinner is off right after onRefresh returns, before the new answers arrive.
        assertFalse(f.srl_released.isRefreshing());
        waitFor("the refreshed slider", () -> f.vp_released_adslider.getAdapter() != before);
    }

    @Test
    public void sliderOfAMainScreenStartedAfterAnEarlierOneTurnsByItsOwnTick() {
        ReleasedFragment earlier = openReleased();
        // The first screen's slider must be auto-sliding with a live timer, so that destroying it
        // has something to stop.
        assertTrue(earlier.AutoSliding && earlier.timer != null);
        started.destroy();
        // Destroying the activity must drop the timer, so the second screen's slider cannot be
        // driven by the first screen's ticks.
        assertNull(earlier.timer);
        ReleasedFragment f = openReleased();
        // the timer runs in real time: its first tick comes 2 s after the answer, then every 5 s
        int banner = f.vp_released_adslider.getCurrentItem();
        waitFor("the slider's own turn", () -> f.vp_released_adslider.getCurrentItem() == (banner + 1) % 3);
    }

    @Test
    public void adBannersOpenWhatTheirActionNames() {
        ReleasedFragment f = openReleased();
        // Each of the three banners names a different target: a book group, a special topic and a
        // news item.
        Intent group = tapAd(f.vp_released_adslider, 0);
        assertEquals(BookActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("F0763453-CFC2-5EF2-B9BA-EE050AAF861B", group.getStringExtra("BookGroupID"));
        Intent topic = tapAd(f.vp_released_adslider, 1);
        assertEquals(SpecialTopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("61CAEE8A-9938-5232-BDF7-4690B4E4188D", topic.getStringExtra("spid"));
        Intent news = tapAd(f.vp_released_adslider, 2);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("EF947C11-F17E-55EE-AB96-98DDB42A435D", news.getStringExtra("ID"));

        // item2 switches the bottom navigation to the store page, whose ad slider is filled by its
        // own answer.
        main.findViewById(R.id.item2).performClick();
        waitFor("the store's ads", () -> {
            StoreFragment s = (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("storefragment");
            return s != null && s.getView() != null
                    && ((ViewPager) s.getView().findViewById(R.id.vp_store_adslider)).getAdapter() != null;
        });
        ViewPager store = main.getSupportFragmentManager().findFragmentByTag("storefragment").getView()
                .findViewById(R.id.vp_store_adslider);
        Intent book = tapAd(store, 0);
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        // This book ad carries a BookID with an empty BookGroupID, unlike the book-group ad above.
        assertEquals("", book.getStringExtra("BookGroupID"));
        assertEquals("57C79CB7-D08B-5C20-8F88-A11688B7C4FF", book.getStringExtra("BookID"));
        Intent link = tapAd(store, 1);
        // The second store ad is a link: it starts an ACTION_VIEW intent with the address as its
        // data.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/", link.getDataString());
    }
}
