/*
 * Drives the news tab inside MainActivity and the article screen NewsActivity against the backend
 * replacement's news catalog, checking rows, slider counts, type tabs, started intents and toasts.
 * The tab is found by its tag and the list page on show through CurrentListPage; titles reads the
 * second text of each laid-out row. News, sliders and articles arrive asynchronously, so every
 * check of their content waits with waitFor first.
 */
package com.soltazo.android.Activity.NewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.Activity.MainActivity;
import com.soltazo.android.Activity.VoteActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The news tab and a news article, against the backend replacement's catalog. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {
    /**
     * The article whose page offers 去投票.
     */
    static final String VOTE_NEWS = "84C6D64A-EFC5-4274-B380-3CE319F5CBF3";

    static MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits only until some fragment exists, not for a particular tab.
        waitFor("the tabs", () -> !main.getSupportFragmentManager().getFragments().isEmpty());
        return main;
    }

    static NewsFragment newsTab(MainActivity main) {
        return (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("newsfragment");
    }

    /** The shown list page of the news tab and the titles of its rows, once it has some. */
    static NewsListFragment shownPage(MainActivity main) {
        // Null while the tab or its view is not created yet, so callers can poll it.
        NewsFragment news = newsTab(main);
        return news == null || news.getView() == null ? null : news.CurrentListPage();
    }

    static List<String> titles(NewsListFragment page) {
        List<String> out = new ArrayList<>();
        // Returns an empty list for a missing page or view so waitFor can poll without null
        // checks; only laid-out children are read, not the adapter's full count.
        if (page == null || page.getView() == null) return out;
        RecyclerView rv = page.getView().findViewById(R.id.rv_newslsit);
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(texts(rv.getChildAt(i)).get(1));
        }
        return out;
    }

    @Test
    public void newsTabShowsSliderTypesPagedListSearchAndOpensAnArticle() {
        MainActivity main = startMain(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        main.findViewById(R.id.item3).performClick();
        // The first page of 全部 has 10 rows.
        waitFor("the first page of 全部", () -> titles(shownPage(main)).size() == 10);
        View tab = newsTab(main).getView();
        RecyclerView sliderM = tab.findViewById(R.id.rv_news_sliderm);
        waitFor("the sliders", () -> sliderM.getChildCount() > 0);   // an answer of their own

        // The catalog gives 3 large sliders and 4 medium ones.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) tab.findViewById(R.id.vp_news_sliderl)).getAdapter().getCount());
        assertEquals(4, sliderM.getAdapter().getItemCount());
        assertEquals(List.of("APP 新功能上線"), texts(sliderM.getChildAt(0)));
        TabLayout types = tab.findViewById(R.id.tab_news_types);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < types.getTabCount(); i++) names.add(types.getTabAt(i).getText().toString());
        assertEquals(List.of("全部", "公告", "新書", "活動"), names);

        // reaching the bottom loads page 2; pulling to refresh starts again from page 1
        NewsListFragment all = shownPage(main);
        androidx.core.widget.NestedScrollView scroll = tab.findViewById(R.id.nsv_news);
        // The child's height minus the viewport's is the furthest scroll offset; reaching it loads
        // page 2, taking the list to 12 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor("page 2", () -> titles(all).size() == 12);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(tab.findViewById(R.id.srl_news), "mListener"))
                .onRefresh();
        waitFor("page 1 again", () -> titles(all).size() == 10);

        // Index 2 is 新書 in the tab names checked above.
        types.getTabAt(2).select();
        waitFor("the 新書 list", () -> titles(shownPage(main)).equals(
                List.of("七月新書預告", "星海漂流記 第5話上架", "六月新書預告", "五月新書預告")));
        NewsListFragment books = shownPage(main);
        ((android.widget.EditText) books.getView().findViewById(R.id.et_search_news_keyword)).setText("預告");
        books.getView().findViewById(R.id.ib_search_btn).performClick();
        waitFor("the search hits", () -> titles(books).equals(List.of("七月新書預告", "六月新書預告", "五月新書預告")));

        ((RecyclerView) books.getView().findViewById(R.id.rv_newslsit)).getChildAt(1)
                .findViewById(R.id.rl_newslist_item).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("E7A113BF-01DF-4194-A405-2519F8EE0024", open.getStringExtra("ID"));
    }

    @Test
    public void articleShowsItsPartsRelatedNewsShareAndGoesToVote() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("ID", VOTE_NEWS)).setup().get();
        // The article and its related list load separately, so both the title and the 3 related
        // rows are awaited.
        waitFor("the article", () -> news.binding.tvNewsTitle.getText().length() > 0
                && news.rv_news_related.getChildCount() == 3);

        // The header's four texts come first, then the related-news heading and the first related
        // row's four texts.
        assertEquals(List.of("活動", "人氣作品投票開跑", "小編阿明", "2024-07-01"), texts(news.binding.rlNewsBody).subList(0, 4));
        // The body HTML goes in through loadDataWithBaseURL, whose last call the shadow records.
        ShadowWebView.LoadDataWithBaseURL body = shadowOf(news.binding.wvNewsBody).getLastLoadDataWithBaseURL();
        assertTrue(body.data.contains("<p>選出你最想看到動畫化的作品，每位會員可投一票。</p>"));
        assertEquals(List.of("相關新聞", "活動", "夏日漫畫祭", "小編阿明", "2024-06-10"), texts(news.binding.rlNewsBody).subList(4, 9));

        // A related row opens another NewsActivity with that row's ID.
        news.rv_news_related.getChildAt(0).performClick();
        Intent related = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("82B63A6C-67C9-4429-9893-04D59A82C319", related.getStringExtra("ID"));

        // Share starts a chooser around a text intent whose text includes the title.
        news.binding.ivNewsShare.performClick();
        Intent chooser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("人氣作品投票開跑"));

        // The vote button starts VoteActivity with the vote's ID in VoteID.
        assertEquals(List.of("去投票"), texts(news.binding.rlNewsGovote));
        news.binding.rlNewsGovote.performClick();
        Intent vote = shadowOf(news).getNextStartedActivity();
        assertEquals(VoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("5ADC59BF-643B-4E63-BCCA-3D3D81C7C9EF", vote.getStringExtra("VoteID"));
    }

    @Test
    public void deepLinkNoVoteAndUnknownArticle() {
        // the deep link /news opens on the news tab
        MainActivity main = startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ebook.publisher.example/news")));
        waitFor("the news list", () -> titles(shownPage(main)).size() == 10);
        assertEquals(R.id.item3, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        // Only the news tab is visible; every other tab fragment is hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f == newsTab(main), f.isVisible());
        }

        // an article without a vote has no 去投票
        NewsActivity plain = Robolectric.buildActivity(NewsActivity.class,
                new Intent().putExtra("ID", "EF947C11-F17E-55EE-AB96-98DDB42A435D")).setup().get();
        waitFor("the article", () -> plain.binding.tvNewsTitle.getText().length() > 0);
        // Without a vote, the 去投票 row is gone.
        assertEquals(View.GONE, plain.binding.rlNewsGovote.getVisibility());

        // an unknown article shows the server's message
        Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("ID", "NO-SUCH-NEWS")).setup();
        waitFor("the error toast", () -> "錯誤 (404)：找不到這則新聞".equals(ShadowToast.getTextOfLatestToast()));
    }
}
