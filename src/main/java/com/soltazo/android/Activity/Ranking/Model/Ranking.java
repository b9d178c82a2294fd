package com.soltazo.android.Activity.Ranking.Model;

import com.soltazo.android.Model.Book;
import com.soltazo.android.Model.JsonField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One tab of a ranking (for example a period): its title and its books, best first. */
public class Ranking {

    public String Name = "";
    public List<Book> Books = new ArrayList<>();

    public Ranking(JSONObject o) {
        Name = JsonField.str(o, "Name");
        JSONArray books = o.optJSONArray("Books");
        if (books != null) {
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.optJSONObject(i);
                if (book != null) {
                    Books.add(new Book(book));
                }
            }
        }
    }
}
