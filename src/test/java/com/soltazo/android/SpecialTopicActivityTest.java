/*
 * Robolectric tests of the special-topic screen built from a topic id passed as the spid extra. A
 * known topic is loaded from the backend, its header and book tiles are checked, and a tile's tap
 * is checked to start the book page with the right extras. An unknown id has to end in the
 * server's 404 shown as a toast.
 */
package com.soltazo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltazo.android.Activity.Book.BookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** A special topic and its books. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicActivityTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so the request for the topic is
     * already under way when this returns.
     */
    static SpecialTopicActivity open(String spid) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class).putExtra("spid", spid);
        return Robolectric.buildActivity(SpecialTopicActivity.class, start).setup().get();
    }

    @Test
    public void specialTopicListsItsBooksAndABookOpensItsPage() {
        SpecialTopicActivity topic = open("61CAEE8A-9938-5232-BDF7-4690B4E4188D");
        // Books fills on the network thread; the extra 100 ms of main-looper time lets the screen
        // show what it holds.
        waitFor("the topic's books", () -> topic.Books.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("夏季特輯", topic.tv_specialtopic_title.getText().toString());
        // trim() drops whitespace around the body text, so only the words are compared.
        assertEquals("陪你度過炎炎夏日的作品。", topic.tv_specialtopic_body.getText().toString().trim());
        assertEquals("共 3 本", topic.tv_specialtopic_count.getText().toString());

        // A volume shows its price, a serial chapter its magazine tag.
        List<String> volume = texts(topic.rv_specialtopic_booklist.findViewHolderForAdapterPosition(0).itemView);
        // Tile 0 is a volume: its number shows with no magazine tag. Tile 2 is a serial chapter
        // with the tag.
        assertTrue(volume.toString(), volume.contains("夏日的約定") && volume.contains("第1集") && !volume.contains("週刊連載"));
        List<String> serial = texts(topic.rv_specialtopic_booklist.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(serial.toString(), serial.containsAll(List.of("星海漂流記", "第1話", "週刊連載")));

        // Starts from earlier steps are cleared, so the next started activity can only be the
        // tile's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View tile = topic.rv_specialtopic_booklist.findViewHolderForAdapterPosition(2).itemView;
        tile.findViewById(R.id.rl_update_item).performClick();
        Intent book = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("17D6CC1E-96D9-57FF-BE7F-FB4E1C8390CE", book.getStringExtra("BookID"));
        assertEquals("F0763453-CFC2-5EF2-B9BA-EE050AAF861B", book.getStringExtra("BookGroupID"));
        assertTrue(book.getBooleanExtra("IsSerial", false));
    }

    @Test
    public void anUnknownTopicShowsTheServersError() {
        open("no-such-topic");
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("錯誤 (404)"));
    }
}
