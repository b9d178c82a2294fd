package com.soltazo.android.Model;

import java.util.ArrayList;
import java.util.List;

/** A named row of books on a shelf (JSON keys Name, BookSetID, Books). Books is never null. */
public class BookSet {

    public String Name = "";
    public String BookSetID = "";
    public List<Book> Books = new ArrayList<>();

    public BookSet() {
    }
}
