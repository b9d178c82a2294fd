package com.soltazo.android.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local copy of the user's purchases ("tongli_local"). Both tables are created whatever
 * table name is given, because one database file is opened with either name. The column order
 * is the one the positional reads (cursor.getString(i)) rely on. Booleans are stored as 1/0.
 */
public class SqlDataBaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_BOOK_GROUPS = "purchased_book_groups";
    public static final String TABLE_BOOKS = "purchased_books";

    /** 0 id, 1 is_serial, 2 cover_url, 3 purchased_date, 4 title, 5 author, 6 rank_star */
    private static final String CREATE_BOOK_GROUPS = "CREATE TABLE IF NOT EXISTS " + TABLE_BOOK_GROUPS + " ("
            + "id TEXT PRIMARY KEY, "
            + "is_serial INTEGER, "
            + "cover_url TEXT, "
            + "purchased_date TEXT, "
            + "title TEXT, "
            + "author TEXT, "
            + "rank_star INTEGER)";

    /**
     * 0 id, 1 book_group_id, 2 title, 3 is_free, 4 cover_url, 5 vol, 6 is_upcoming, 7 rank_star,
     * 8 purchased_date, 9 is_downloaded, 10 total_pages, 11 is_portrait, 12 is_ltr.
     * vol is NUMERIC so that "vol > ?" compares volume numbers, not text.
     */
    private static final String CREATE_BOOKS = "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKS + " ("
            + "id TEXT PRIMARY KEY, "
            + "book_group_id TEXT, "
            + "title TEXT, "
            + "is_free INTEGER, "
            + "cover_url TEXT, "
            + "vol NUMERIC, "
            + "is_upcoming INTEGER, "
            + "rank_star INTEGER, "
            + "purchased_date TEXT, "
            + "is_downloaded INTEGER DEFAULT 0, "
            + "total_pages INTEGER DEFAULT 0, "
            + "is_portrait INTEGER, "
            + "is_ltr INTEGER)";

    public SqlDataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                             String table) {
        // table names the caller's main table; both tables exist either way.
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BOOK_GROUPS);
        db.execSQL(CREATE_BOOKS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOK_GROUPS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKS);
        onCreate(db);
    }
}
