/* Part of the backend replacement (see Backend.java): the paths of the bookcase (purchase history, follows, reading history). */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class BookcaseRoutes {
    private BookcaseRoutes() {}

    static void register(Backend b) {
        // the purchase history's own paths (/UserBook/BookGroupList, /UserBook/BooksList) are in Backend.java
        b.on("GET /Subscribe/List", Backend.Auth.USER, r -> follows(b, r));
        b.on("GET /Reader/ReadingRecords", Backend.Auth.USER, r -> readingRecords(b, r));
    }

    /**
     * {Books: [group record]}: the followed editions, 24 a page. sortType 1/2 title length, 3/4
     * follow order (old→new / new→old, the default 4), 7/8 the user's own stars. Rank is the
     * user's own rating, as in the purchase history; IsUpdateNotify is set while the edition's
     * newest released volume is neither bought nor read by the user.
     */
    private static Object follows(Backend b, Backend.Req r) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> f : r.user.follows.entrySet()) {
            Backend.Group g = b.groups.get(f.getKey().toUpperCase(Locale.ROOT));
            if (g == null || g.edition(f.getValue()).isEmpty()) {
                continue;
            }
            Backend.Vol newest = null;
            String today = Backend.now();
            for (Backend.Vol v : g.edition(f.getValue())) {
                if (v.onShelf().compareTo(today) <= 0 && (newest == null || v.onShelf().compareTo(newest.onShelf()) >= 0)) {
                    newest = v;
                }
            }
            boolean update = newest != null && !r.user.purchases.containsKey(newest.id)
                    && !r.user.readRecords.containsKey(newest.id);
            list.add(b.book(g, f.getValue(), null, r.user, r.host)
                    .put("Rank", b.rank(g, f.getValue(), null, r.user))
                    .put("IsUpdateNotify", update)
                    .put("FollowOrder", list.size()));
        }
        int sortType = r.i("sortType", 4);
        Backend.sortBy(list, sortType,
                Comparator.comparingInt(j -> j.optString("Title").length()),
                Comparator.comparingInt(j -> j.optInt("FollowOrder")),
                Comparator.comparingInt(j -> j.optInt("FollowOrder")),
                Comparator.comparingInt(j -> j.optJSONObject("Rank").optInt("RankStar")));
        for (JSONObject j : list) {
            j.remove("FollowOrder");
        }
        return Backend.page(list, r, 24);
    }

    /** {Books: [volume]}: the volumes the user read, the last read first, 24 a page. */
    private static Object readingRecords(Backend b, Backend.Req r) throws JSONException {
        List<String> ids = new ArrayList<>(r.user.readRecords.keySet());
        List<JSONObject> list = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Backend.Vol v = b.vols.get(ids.get(i));
            if (v != null) {
                list.add(b.book(v.group, v.serial, v, r.user, r.host));
            }
        }
        return Backend.page(list, r, 24);
    }
}
