/*
 * Starts MainActivity, switches the bottom navigation to the store page and waits until its
 * adapters and lists are filled. It then checks row counts, section texts, the "more" links and
 * pull-to-refresh. The second test stops the store page's ad timer and drives the slider's Sliding
 * runnable by hand. It then tears the activity down to check that the timer is dropped with the
 * page.
 */
package com.soltazo.android.Activity.StoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.Activity.Ranking.RankingActivity;
import com.soltazo.android.Activity.ReleasedFragment.BookGroupListActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The 單行本 home page. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest extends AppTest {

    @Test
    public void storePageShowsItsRowsOpensTheirListsAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store tab is clicked only after the main screen has attached its first page
        // fragment.
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentByTag("releasedfragment") != null);
        main.findViewById(R.id.item2).performClick();
        waitFor("the store page's rows", () -> {
            StoreFragment f = (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("storefragment");
            // Both pager adapters, the update list's items and a laid-out slider row must all be
            // present before any assertion reads them.
            return f != null && f.getView() != null && f.adapageradapter != null && f.salesrankingpageradapter != null
                    && f.rv_store_update.getAdapter().getItemCount() > 0
                    // filled from its answer, its rows laid out later on the main thread
                    && f.rv_store_slider_m.getChildCount() > 0;
        });
        StoreFragment f = (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("storefragment");

        // Two ads here give two indicator tabs, where the serialized home page has three.
        assertEquals(2, f.vp_store_adslider.getAdapter().getCount());
        assertEquals(2, f.tab_store_adslider.getTabCount());
        assertTrue(f.rv_store_update.getAdapter().getItemCount() >= 5);
        assertEquals(2, f.rv_store_grouplist.getAdapter().getItemCount());
        assertEquals(1, f.rv_store_slider_m.getAdapter().getItemCount());
        assertEquals(3, f.tab_store_salesranking.getTabCount());
        List<String> shown = texts(f.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("最近更新", "奇幻冒險", "青春校園", "白銀之劍")));
        // This text must not appear anywhere on the page.
        assertTrue(shown.toString(), !shown.contains("即將推出"));

        // Cleared once; each getNextStartedActivity below takes its intent off the queue, so the
        // second click needs no clear.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        f.tv_store_update_more.performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookGroupListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("0E986CBE-8D05-5238-8C6A-D91EA9A513F0", more.getStringExtra("BookSetID"));
        assertEquals("新書上架", more.getStringExtra("Name"));
        f.tv_store_salesranking_more.performClick();
        Intent ranking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        // The same Type that RankingActivityTest uses to open the volume ranking.
        assertEquals("2", ranking.getStringExtra("Type"));

        // The refresh installs a new adapter, so the wait compares by reference against this one.
        PagerAdapter before = f.vp_store_adslider.getAdapter();
        // SwipeRefreshLayout has no public trigger, so its private listener is read by reflection
        // and onRefresh called as a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(f.srl_store)).onRefresh();
        // Idling runs the main-thread work the refresh posted before the polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the refreshed slider", () -> f.vp_store_adslider.getAdapter() != before);
    }

    /** The ad slider moves on each tick (2 ads: 0, 1, 0), and its timer stops with the page's view. */
    @Test
    public void adSliderMovesEveryTickAndStopsWithTheView() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentByTag("releasedfragment") != null);
        main.findViewById(R.id.item2).performClick();
        waitFor("the ads", () -> {
            StoreFragment f = (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("storefragment");
            // The timer is only checked for null here, since it is cancelled below.
            return f != null && f.adapageradapter != null && f.timer != null;
        });
        StoreFragment f = (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("storefragment");
        f.timer.cancel();   // ticks driven here instead
        // The pager starts at item 0 without animation, so the positions checked below are exact.
        f.vp_store_adslider.setCurrentItem(0, false);
        // With SliderNextPage reset to 0, the first run moves to item 1 and the second wraps back
        // to 0.
        f.SliderNextPage = 0;
        f.Sliding.run();
        assertEquals(1, f.vp_store_adslider.getCurrentItem());
        f.Sliding.run();
        assertEquals(0, f.vp_store_adslider.getCurrentItem());

        // Running the full pause, stop and destroy sequence tears down the fragment's view, and
        // that must null the timer.
        c.pause().stop().destroy();
        assertNull(f.timer);
    }
}
