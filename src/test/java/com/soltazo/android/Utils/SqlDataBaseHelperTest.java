/*
 * Checks the SQLite schema that SqlDataBaseHelper builds, running under Robolectric so a real
 * SQLite database backs the calls. Each test gets a writable database from open(), then either
 * lists a table's columns with columns() or writes rows and queries them back. The column lists
 * are compared with the fixed indexes that cursor reads use by position. The last two tests check
 * what comes back from stored values: booleans read as "0"/"1" text, and vol compares as a number.
 */
package com.soltazo.android.Utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Both tables exist whichever table the helper is opened with, in the column order of the positional reads. */
@RunWith(RobolectricTestRunner.class)
public class SqlDataBaseHelperTest {

    /**
     * Each call builds a new helper on the Robolectric application context, with database
     * "tongli_local" and version 1. The last argument is a table name; the tests pass one table
     * and assert on the other.
     */
    private SQLiteDatabase open(String table) {
        return new SqlDataBaseHelper(RuntimeEnvironment.getApplication(), "tongli_local", null, 1, table)
                .getWritableDatabase();
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    @Test
    public void bookGroupsTableHasTheColumnsInReadOrder() {
        SQLiteDatabase db = open("purchased_books");
        assertEquals(Arrays.asList("id", "is_serial", "cover_url", "purchased_date", "title", "author", "rank_star"),
                columns(db, "purchased_book_groups"));
    }

    @Test
    public void booksTableHasTheColumnsInReadOrder() {
        SQLiteDatabase db = open("purchased_book_groups");
        assertEquals(Arrays.asList("id", "book_group_id", "title", "is_free", "cover_url", "vol", "is_upcoming",
                "rank_star", "purchased_date", "is_downloaded", "total_pages", "is_portrait", "is_ltr"),
                columns(db, "purchased_books"));
    }

    @Test
    public void insertedBookReadsBackByPosition() {
        SQLiteDatabase db = open("purchased_book_groups");
        ContentValues cv = new ContentValues();
        cv.put("id", "B-1");
        cv.put("book_group_id", "G-1");
        cv.put("title", "Title");
        cv.put("is_free", false);
        cv.put("is_portrait", true);
        cv.put("is_ltr", false);
        cv.put("cover_url", "/b_cover/1.jpg");
        cv.put("vol", "2");
        cv.put("is_upcoming", false);
        cv.put("rank_star", 4);
        cv.put("purchased_date", "2020-01-02T03:04:05");
        cv.put("is_downloaded", false);
        cv.put("total_pages", 0);
        db.insert("purchased_books", null, cv);

        // The indexes follow the column list asserted in booksTableHasTheColumnsInReadOrder: 1
        // book_group_id, 2 title, 4 cover_url, 5 vol, 9 is_downloaded, 10 total_pages, 11
        // is_portrait, 12 is_ltr.
        try (Cursor c = db.rawQuery("SELECT * FROM purchased_books where id = ?", new String[]{"B-1"})) {
            c.moveToFirst();
            assertEquals("G-1", c.getString(1));
            assertEquals("Title", c.getString(2));
            assertEquals("/b_cover/1.jpg", c.getString(4));
            assertEquals("2", c.getString(5));
            // The boolean false put into ContentValues is stored as an integer, so reading it as
            // text gives "0"; is_portrait true at index 11 gives "1".
            assertEquals("0", c.getString(9));
            assertEquals("0", c.getString(10));
            assertEquals("1", c.getString(11));
            assertEquals("0", c.getString(12));
        }
    }

    @Test
    public void volumesCompareAsNumbers() {
        SQLiteDatabase db = open("purchased_books");
        // "9" and "10" are chosen because, compared as text, "10" sorts before "9", since '1' is
        // less than '9'. With a text comparison the query would find no row.
        for (String vol : new String[]{"9", "10"}) {
            ContentValues cv = new ContentValues();
            cv.put("id", "B-" + vol);
            cv.put("book_group_id", "G-1");
            cv.put("vol", vol);
            // Both rows have is_downloaded 1, so the query's is_downloaded filter keeps both and
            // only the vol comparison decides.
            cv.put("is_downloaded", 1);
            db.insert("purchased_books", null, cv);
        }
        try (Cursor c = db.rawQuery("SELECT * FROM purchased_books where book_group_id = ? and vol > ?"
                + " and is_downloaded = 1 order by vol asc", new String[]{"G-1", "9"})) {
            // Exactly one row passing, and it being B-10, holds only when the stored vol and the
            // bound "9" are compared as numbers, giving 10 > 9.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("B-10", c.getString(0));
        }
    }
}
