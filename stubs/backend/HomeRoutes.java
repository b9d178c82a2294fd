/* Part of the backend replacement (see Backend.java): the paths of the home pages, search, rankings, book sets and special topics. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * The sliders, special-edit row, sell shelves and sell rankings of the two home pages are served
 * by Backend itself (/ADSlider, /ADSliderM, /SpecialEdit/Slider, /SellShelf, /SellRanking, with
 * the search list /Index/LastUpdate and /Search/List); the full lists behind them are here.
 */
final class HomeRoutes {
    /** Books a page of a book set's full list. */
    static final int BOOK_SET_PAGE = 12;
    /** Books a page of search results. */
    static final int SEARCH_PAGE = 10;

    private HomeRoutes() {}

    static void register(Backend b) {
        b.on("GET /SpecialTopic/{spid}", Backend.Auth.OPTIONAL, r -> specialTopic(b, r));
        b.on("GET /BookSet/{bookSetID}", Backend.Auth.OPTIONAL, r -> bookSet(b, r));
        b.on("GET /Search", Backend.Auth.OPTIONAL, r -> search(b, r));
    }

    /** {ID, Title, ImageURL, Body (HTML), Date, Books: [the topic's volumes]}. */
    private static Object specialTopic(Backend b, Backend.Req r) throws JSONException {
        JSONArray topics = b.catalog.getJSONArray("SpecialEdits");
        for (int i = 0; i < topics.length(); i++) {
            JSONObject t = topics.getJSONObject(i);
            if (!t.getString("ID").equalsIgnoreCase(r.arg(0).trim())) {
                continue;
            }
            JSONArray books = new JSONArray();
            JSONArray ids = t.optJSONArray("Books");
            for (int k = 0; ids != null && k < ids.length(); k++) {
                Backend.Vol v = b.vols.get(ids.getString(k).toUpperCase(Locale.ROOT));
                if (v != null) {
                    books.put(b.book(v.group, v.serial, v, r.user, r.host));
                }
            }
            return new JSONObject()
                    .put("ID", t.getString("ID"))
                    .put("Title", t.optString("Title"))
                    .put("ImageURL", r.host + "/special/" + t.getString("ID") + ".png")
                    .put("Body", t.optString("Body"))
                    .put("Date", t.optString("Date"))
                    .put("Books", books);
        }
        throw new Backend.HttpError(404, "No such special topic: " + r.arg(0));
    }

    /** [Book]: page N (from 1) of every book of a shelf's set, BOOK_SET_PAGE a page; past the end []. */
    private static Object bookSet(Backend b, Backend.Req r) throws JSONException {
        JSONObject shelves = b.catalog.getJSONObject("SellShelves");
        for (String shelf : new String[]{"1", "2"}) {
            JSONArray sets = shelves.getJSONArray(shelf);
            for (int i = 0; i < sets.length(); i++) {
                if (sets.getJSONObject(i).getString("BookSetID").equalsIgnoreCase(r.arg(0).trim())) {
                    JSONArray all = b.shelfBooks(sets.getJSONObject(i), shelf.equals("1"), Integer.MAX_VALUE, r.user, r.host);
                    List<JSONObject> list = new ArrayList<>();
                    for (int k = 0; k < all.length(); k++) {
                        list.add(all.getJSONObject(k));
                    }
                    return page(list, r.i("page", 1), BOOK_SET_PAGE);
                }
            }
        }
        throw new Backend.HttpError(404, "No such book set: " + r.arg(0));
    }

    /**
     * [Book]: the group records (serial edition first, then the volume edition) whose title,
     * subtitle or author names contain the keyword, ignoring case; SEARCH_PAGE a page.
     */
    private static Object search(Backend b, Backend.Req r) throws JSONException {
        String keyword = r.need("keyword").trim().toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (Backend.Group g : b.groups.values()) {
            for (boolean isSerial : new boolean[]{true, false}) {
                if (g.edition(isSerial).isEmpty()) {
                    continue;
                }
                JSONObject record = b.book(g, isSerial, null, r.user, r.host);
                String text = record.optString("Title") + "\n" + record.optString("SubTitle") + "\n"
                        + record.optString("Author");
                if (text.toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(record);
                }
            }
        }
        return page(found, r.i("page", 1), SEARCH_PAGE);
    }

    private static JSONArray page(List<JSONObject> all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(1, page) - 1) * size; i < all.size() && out.length() < size; i++) {
            out.put(all.get(i));
        }
        return out;
    }
}
