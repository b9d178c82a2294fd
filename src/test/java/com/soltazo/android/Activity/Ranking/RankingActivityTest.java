/*
 * Opens the ranking screen with Type "2" under Robolectric and checks its header, then waits until
 * its two ranking sets are loaded. It then inspects the second set's row: its name, its three
 * period tabs and its inner book list. Selecting the third tab must show that period's books,
 * ranked from 1. Tapping the first book must start BookActivity with that book's group id and
 * IsSerial false. RankingAllAdapterRow only looks up the row's three child views so the assertions
 * can read them.
 */
package com.soltazo.android.Activity.Ranking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The full sales ranking. */
@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest extends AppTest {

    @Test
    public void volumeRankingShowsEachSetWithItsTabsAndATitleOpensItsBook() {
        // The header assertion that follows checks the title this Type value produces.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class).putExtra("Type", "2");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, start).setup().get();
        assertEquals("單行本排行榜", ranking.tv_ranking_header.getText().toString());
        waitFor("the ranking sets", () -> ranking.RankingSets.size() == 2);
        // Idling the main looper lets the RecyclerView lay out its rows; without it
        // findViewHolderForAdapterPosition returns null for a row not yet bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Position 1 is the second set, so every expected value below is read from
        // RankingSets.get(1).
        RankingAllAdapterRow row = new RankingAllAdapterRow(ranking.rv_ranking_all.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("奇幻", row.name.getText().toString());
        assertEquals(List.of("週排行", "月排行", "總排行"),
                List.of(row.tabs.getTabAt(0).getText().toString(), row.tabs.getTabAt(1).getText().toString(),
                        row.tabs.getTabAt(2).getText().toString()));
        // Before any tab is touched, the inner list holds the books of ranking 0, the one behind
        // the first tab.
        assertEquals(ranking.RankingSets.get(1).Rankings.get(0).Books.size(), row.books.getAdapter().getItemCount());

        // Selecting tab 2 switches the inner list to Rankings.get(2); the idle that follows lets
        // the adapter rebind before the row is read.
        row.tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String first = ranking.RankingSets.get(1).Rankings.get(2).Books.get(0).Title;
        // The first row's texts are its rank label and then its title, so position 0 must read
        // "1".
        assertEquals(List.of("1", first), texts(row.books.findViewHolderForAdapterPosition(0).itemView));

        // Clearing the queue makes getNextStartedActivity return the intent from this click, not
        // one left over from an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_ranking_item).performClick();
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(ranking.RankingSets.get(1).Rankings.get(2).Books.get(0).BookGroupID, book.getStringExtra("BookGroupID"));
        // The default passed is true, so a missing IsSerial extra fails the check instead of
        // passing.
        assertEquals(false, book.getBooleanExtra("IsSerial", true));
    }

    /** The views of one row of the ranking list (recyclerview_item_rankingall). */
    static class RankingAllAdapterRow {
        final TextView name;
        final TabLayout tabs;
        final RecyclerView books;

        /**
         * Each field is found by id inside the given row view, so a view from another layout
         * leaves the fields null.
         */
        RankingAllAdapterRow(android.view.View v) {
            name = v.findViewById(R.id.tv_rankingall_item);
            tabs = v.findViewById(R.id.tab_rankingall_item);
            books = v.findViewById(R.id.rv_rankingall_item);
        }
    }
}
