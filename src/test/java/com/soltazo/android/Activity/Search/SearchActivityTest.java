/*
 * Drives SearchActivity: suggestions taken from DataHolder's static book list, a search started
 * from a suggestion, a tap on a result, and the recent-search list that a new activity must still
 * show and that clearing must empty. The second test searches by an author's name, then through
 * the keyboard's search key for a query with no match. row idles the main looper before reading a
 * view holder, so rows bound after an answer can be read.
 */
package com.soltazo.android.Activity.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.DataHolder;
import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Search: suggestions, results, recent searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTest {

    /** The row at the position, after a layout pass. */
    static View row(RecyclerView rv, int position) {
        // Without this idle a row bound after an answer has no view holder yet, and the next line
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void suggestionsResultsAndRecentSearches() {
        // DataHolder.BookList is static and shared across tests, so it is cleared first;
        // suggestions then come from these three entries only.
        DataHolder.BookList.clear();
        DataHolder.BookList.addAll(List.of("星海漂流記", "放課後的推理社", "林曉風"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The history section stays hidden while no search has been recorded.
        assertEquals(View.GONE, search.binding.rlSearchhistory.getVisibility());

        // A search with an empty box only shows a toast and records nothing in the history.
        search.iv_search.performClick();
        assertEquals("請輸入關鍵字", ShadowToast.getTextOfLatestToast());
        assertTrue(search.HistoryList.isEmpty());

        // The suggestion list is checked right after setText, so typing alone filters it; only one
        // of the three entries contains the typed text.
        search.tv_search.setText("星海");
        assertEquals(List.of("星海漂流記"), search.SuggestList);
        assertEquals(View.VISIBLE, search.binding.rvSearchsuggest.getVisibility());
        // Tapping a suggestion copies it into the box and runs the search, which returns two
        // results.
        row(search.binding.rvSearchsuggest, 0).performClick();
        waitFor("the results", () -> search.ResultList.size() == 2);
        assertEquals("星海漂流記", search.tv_search.getText().toString());
        List<String> shown = texts(row(search.binding.rvSearchresult, 0));
        // A result row reads title, author, then the serial label.
        assertEquals(List.of("星海漂流記", "林曉風", "連載"), shown);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(search.binding.rvSearchresult, 1).performClick();
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("F0763453-CFC2-5EF2-B9BA-EE050AAF861B", book.getStringExtra("BookGroupID"));
        // The default is true, so IsSerial must be present and false for this result.
        assertEquals(false, book.getBooleanExtra("IsSerial", true));

        // A fresh activity shows the earlier search, so the history outlives the activity
        // instance; after a clear, a third instance finds it empty.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.binding.rlSearchhistory.getVisibility());
        assertEquals(List.of("星海漂流記"), texts(row(again.binding.rvSearchhistory, 0)));
        again.binding.tvSearchhistoryClear.performClick();
        assertEquals(View.GONE, again.binding.rlSearchhistory.getVisibility());
        assertEquals(0, Robolectric.buildActivity(SearchActivity.class).setup().get().HistoryList.size());
    }

    @Test
    public void anAuthorsNameFindsTheirBooksAndNoMatchSaysSo() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.tv_search.setText("高橋翔");
        search.iv_search.performClick();
        // A NowPage of 1 with loading finished means the first page of results has been answered.
        waitFor("the results", () -> !search.IsLoading && search.NowPage == 1);
        assertEquals(List.of("放課後的推理社", "白銀之劍"), List.of(search.ResultList.get(0).Title, search.ResultList.get(1).Title));

        search.tv_search.setText("沒有這本書");
        // The keyboard's search action runs the same search as the icon.
        search.tv_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty answer", () -> !search.IsLoading && search.NowPage == 1);
        assertEquals(0, search.ResultList.size());
        // A search with no results leaves the list empty and shows this toast.
        assertEquals("找不到相關作品", ShadowToast.getTextOfLatestToast());
    }
}
