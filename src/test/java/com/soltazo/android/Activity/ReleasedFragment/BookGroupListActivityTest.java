/*
 * Opens the book-set list for one set id and display name, and checks the name in the header. It
 * waits until paging has stopped, then checks that every loaded book is in the grid and that two
 * pages were asked for. Tapping the first grid cell must start BookActivity with that book's
 * BookID.
 */
package com.soltazo.android.Activity.ReleasedFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltazo.android.Activity.Book.BookActivity;
import com.soltazo.android.AppTest;
import com.soltazo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A book set's full list. */
@RunWith(RobolectricTestRunner.class)
public class BookGroupListActivityTest extends AppTest {

    @Test
    public void bookSetListsEveryBookPageByPageAndABookOpensItsPage() {
        // Name is only the text the header shows; BookSetID picks which set is paged.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BookGroupListActivity.class)
                .putExtra("BookSetID", "0E986CBE-8D05-5238-8C6A-D91EA9A513F0").putExtra("Name", "新書上架");
        BookGroupListActivity list = Robolectric.buildActivity(BookGroupListActivity.class, start).setup().get();
        assertEquals("新書上架", list.binding.tvBookgrouplistName.getText().toString());
        // The first page fills the grid; its end asks for the next page, which is empty and ends the list.
        waitFor("the last page", () -> !list.HasData && !list.IsLoading);
        // The exact count depends on the backend's data, so only a lower bound of five books is
        // checked.
        assertTrue(list.Books.size() >= 5);
        assertEquals(list.Books.size(), list.binding.gvBookgrouplistBooklist.getAdapter().getCount());
        // A NowPage of 2 matches the two requests described above: a filled first page and an
        // empty second one.
        assertEquals(2, list.NowPage);

        // The idle lets the GridView lay out its cells; getChildAt(0) is null until it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.binding.gvBookgrouplistBooklist.getChildAt(0).findViewById(R.id.rl_update_item).performClick();
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(list.Books.get(0).BookID, book.getStringExtra("BookID"));
        // The equality above would also pass if both ids were empty, so this check also requires
        // the id to carry text.
        assertTrue(!book.getStringExtra("BookID").isEmpty());
    }
}
