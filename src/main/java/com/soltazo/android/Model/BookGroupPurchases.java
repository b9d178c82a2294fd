package com.soltazo.android.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The volumes of a group the user can buy, with their total price and bonus. Books is never null. */
public class BookGroupPurchases {

    public List<Book> Books = new ArrayList<>();
    public int TotalPrice;
    public int TotalBonus;

    public BookGroupPurchases() {
    }

    public BookGroupPurchases(JSONObject o) {
        TotalPrice = o.optInt("TotalPrice");
        TotalBonus = o.optInt("TotalBonus");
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
