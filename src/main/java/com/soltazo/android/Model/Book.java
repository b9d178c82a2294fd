package com.soltazo.android.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A book group or one volume, as the server sends it (keys equal the field names). A record whose
 * BookID is "" stands for a whole group. Text fields are never null; Rank and Authors are never
 * null; SerialTag and BookPrice are null when the server sends none.
 */
public class Book {

    public String BookID = "";
    public String BookGroupID = "";
    public String Title = "";
    public String SubTitle = "";
    public String Author = "";
    public String CoverURL = "";
    public String Vol = "";
    public String PurchasedDate = "";
    public String Introduction = "";
    public String Region = "";
    public String OnShelfDate = "";
    public String PromotionID = "";
    public String PromotionStatus = "";
    public String PromotionLinkName = "";

    public boolean IsSerial;
    public boolean IsFree;
    public boolean IsPortrait;
    public boolean IsLTR;
    public boolean IsUpcoming;
    public boolean IsFreeTrial;
    public boolean IsPurchased;
    public boolean IsSubscribe;
    public boolean IsUpdateNotify;
    public boolean ExistTanKo;
    public boolean ExistRenSi;
    public boolean Grade18;
    /** Whether the volume is ticked in the shopping cart. */
    public boolean IsSelect;

    /** Client only: the volume's pages are stored on this device. */
    public boolean IsDownloaded = false;
    /** Client only, bookcase: 0 normal, 1 selectable, 2 selected. */
    public int BookCaseType = 0;

    public Rank Rank = new Rank();
    public List<Author> Authors = new ArrayList<>();
    public SerialTag SerialTag;
    public BookPrice BookPrice;

    public Book() {
    }

    public Book(JSONObject o) {
        BookID = JsonField.str(o, "BookID");
        BookGroupID = JsonField.str(o, "BookGroupID");
        Title = JsonField.str(o, "Title");
        SubTitle = JsonField.str(o, "SubTitle");
        Author = JsonField.str(o, "Author");
        CoverURL = JsonField.str(o, "CoverURL");
        Vol = JsonField.str(o, "Vol");
        PurchasedDate = JsonField.str(o, "PurchasedDate");
        Introduction = JsonField.str(o, "Introduction");
        Region = JsonField.str(o, "Region");
        OnShelfDate = JsonField.str(o, "OnShelfDate");
        PromotionID = JsonField.str(o, "PromotionID");
        PromotionStatus = JsonField.str(o, "PromotionStatus");
        PromotionLinkName = JsonField.str(o, "PromotionLinkName");

        IsSerial = o.optBoolean("IsSerial");
        IsFree = o.optBoolean("IsFree");
        IsPortrait = o.optBoolean("IsPortrait");
        IsLTR = o.optBoolean("IsLTR");
        IsUpcoming = o.optBoolean("IsUpcoming");
        IsFreeTrial = o.optBoolean("IsFreeTrial");
        IsPurchased = o.optBoolean("IsPurchased");
        IsSubscribe = o.optBoolean("IsSubscribe");
        IsUpdateNotify = o.optBoolean("IsUpdateNotify");
        ExistTanKo = o.optBoolean("ExistTanKo");
        ExistRenSi = o.optBoolean("ExistRenSi");
        Grade18 = o.optBoolean("Grade18");
        IsSelect = o.optBoolean("IsSelect");

        JSONObject rank = o.optJSONObject("Rank");
        if (rank != null) {
            Rank = new Rank(rank);
        }
        JSONArray authors = o.optJSONArray("Authors");
        if (authors != null) {
            for (int i = 0; i < authors.length(); i++) {
                JSONObject author = authors.optJSONObject(i);
                if (author != null) {
                    Authors.add(new Author(author));
                }
            }
        }
        JSONObject tag = o.optJSONObject("SerialTag");
        if (tag != null) {
            SerialTag = new SerialTag(tag);
        }
        JSONObject price = o.optJSONObject("BookPrice");
        if (price != null) {
            BookPrice = new BookPrice(price);
        }
    }

    /** The rating: RankStar 0-5 (0 = none), RankCount = number of ratings. */
    public static class Rank {
        public int RankStar;
        public int RankCount;

        public Rank() {
        }

        public Rank(JSONObject o) {
            RankStar = o.optInt("RankStar");
            RankCount = o.optInt("RankCount");
        }
    }

    /** One author line: Title is the role (e.g. 作者), Name the person. */
    public static class Author {
        public String ID = "";
        public String Name = "";
        public String Title = "";

        public Author(JSONObject o) {
            ID = JsonField.str(o, "ID");
            Name = JsonField.str(o, "Name");
            Title = JsonField.str(o, "Title");
        }
    }

    /** The magazine a serial runs in; TagColor is "#RRGGBB". An ID of "" means no magazine. */
    public static class SerialTag {
        public String ID = "";
        public String Title = "";
        public String TagColor = "";

        public SerialTag(JSONObject o) {
            ID = JsonField.str(o, "ID");
            Title = JsonField.str(o, "Title");
            TagColor = JsonField.str(o, "TagColor");
        }
    }

    /** Price in coins; during a promotion Price is the sale price and OrgPrice the old one. */
    public static class BookPrice {
        public int Price;
        public int OrgPrice;
        public int Bonus;
        public boolean IsPromotion;

        public BookPrice(JSONObject o) {
            Price = o.optInt("Price");
            OrgPrice = o.optInt("OrgPrice");
            Bonus = o.optInt("Bonus");
            IsPromotion = o.optBoolean("IsPromotion");
        }
    }
}
