/* Part of the backend replacement (see Backend.java): the paths of the book page (book, volumes, tags, related, authors, promotions, comments, follows) and buying with coins. */
package backend;

import backend.Backend.Group;
import backend.Backend.Req;
import backend.Backend.Vol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The book page and buying with coins. A book answer is Backend.book() with the promotion that
 * covers its group; comments live in Backend.comments, orders in User.orders (read by
 * WalletRoutes for the trade log and "my comments").
 */
final class BookRoutes {

    private static final DateTimeFormatter SN_DATE = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Backend b;
    private int orderSerial;

    private BookRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        BookRoutes k = new BookRoutes(b);
        b.on("GET /Book/Info", Backend.Auth.OPTIONAL, k::info);
        b.on("GET /Book/VolList", Backend.Auth.OPTIONAL, k::volList);
        b.on("GET /Book/Tags/{id}", Backend.Auth.NONE, r -> k.tags(k.group(r.arg(0))));
        b.on("GET /Book/Related/{id}", Backend.Auth.NONE, r -> k.related(k.group(r.arg(0)), r.host));
        b.on("GET /Author/{id}", Backend.Auth.NONE, k::author);
        b.on("GET /avatars/{file}.png", Backend.Auth.NONE, r -> b.image("avatars/" + r.arg(0), 120, 120));
        b.on("GET /Promotion/{id}", Backend.Auth.NONE, k::promotion);

        b.on("GET /Comment/List", Backend.Auth.OPTIONAL, k::comments);
        b.on("POST /Comment/Post", Backend.Auth.ACCOUNT, k::postComment);

        b.on("PUT /Subscribe", Backend.Auth.ACCOUNT, r -> {
            Group g = k.group(r.need("BookGroupID"));
            r.user.follows.put(g.id, Boolean.parseBoolean(r.p("IsSerial", "false")));
            return new JSONObject().put("BookGroupID", g.id).put("IsSubscribe", true);
        });
        b.on("DELETE /Subscribe", Backend.Auth.ACCOUNT, r -> {
            Group g = k.group(r.need("bookGroupID"));
            r.user.follows.remove(g.id);
            return new JSONObject().put("BookGroupID", g.id).put("IsSubscribe", false);
        });

        b.on("GET /Account/Wallet", Backend.Auth.USER, r -> new JSONObject().put("TongLi_Coin", r.user.coins));
        b.on("GET /Purchases/BookGroup", Backend.Auth.ACCOUNT, k::cart);
        b.on("POST /Purchases", Backend.Auth.ACCOUNT, k::purchase);
    }

    private Group group(String id) {
        Group g = b.groups.get(id.trim().toUpperCase(Locale.ROOT));
        if (g == null) {
            throw new Backend.HttpError(404, "找不到書籍");
        }
        return g;
    }

    private Vol vol(String id) {
        Vol v = b.vols.get(id.trim().toUpperCase(Locale.ROOT));
        if (v == null) {
            throw new Backend.HttpError(404, "找不到書籍");
        }
        return v;
    }

    /** The edition a group is listed in where the request does not say: the volumes, else the serial. */
    private static boolean listedEdition(Group g) {
        return g.volume.isEmpty();
    }

    // ------------------------------------------------------------------ books

    /**
     * One Book: the volume bookID, or (bookID "") the group record of the edition isSerial, or of
     * the other edition when that one has no volumes.
     */
    private Object info(Req r) throws JSONException {
        String bookId = r.p("bookID", "").trim();
        JSONObject book;
        if (!bookId.isEmpty()) {
            Vol v = vol(bookId);
            book = b.book(v.group, v.serial, v, r.user, r.host);
        } else {
            Group g = group(r.need("bookGroupID"));
            boolean isSerial = Boolean.parseBoolean(r.p("isSerial", "false"));
            if (g.edition(isSerial).isEmpty()) {
                isSerial = !isSerial;
            }
            book = b.book(g, isSerial, null, r.user, r.host);
        }
        JSONObject promotion = promotionOf(book.getString("BookGroupID"));
        if (promotion != null) {
            book.put("PromotionID", promotion.getString("ID"))
                    .put("PromotionStatus", status(promotion))
                    .put("PromotionLinkName", promotion.optString("LinkName"));
        }
        return book;
    }

    /** The volumes of the edition in order: of bookID's edition when given, else of bookGroupID's edition isSerial. */
    private Object volList(Req r) throws JSONException {
        String bookId = r.p("bookID", "").trim();
        Group g;
        boolean isSerial;
        if (!bookId.isEmpty() && b.vols.containsKey(bookId.toUpperCase(Locale.ROOT))) {
            Vol v = vol(bookId);
            g = v.group;
            isSerial = v.serial;
        } else {
            g = group(r.need("bookGroupID"));
            isSerial = Boolean.parseBoolean(r.p("isSerial", "false"));
        }
        JSONArray out = new JSONArray();
        for (Vol v : g.edition(isSerial)) {
            out.put(new JSONObject()
                    .put("BookID", v.id)
                    .put("BookGroupID", g.id)
                    .put("Title", g.j.getString("Title"))
                    .put("Vol", v.j.optString("Vol"))
                    .put("IsPurchased", r.user != null && r.user.purchases.containsKey(v.id))
                    .put("IsFree", v.j.optInt("Price") == 0)
                    .put("IsPortrait", g.j.optBoolean("IsPortrait", true))
                    .put("IsLTR", g.j.optBoolean("IsLTR", false)));
        }
        return out;
    }

    private JSONArray tags(Group g) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ids = g.j.optJSONArray("Tags");
        JSONArray all = b.catalog.getJSONArray("Tags");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (int k = 0; k < all.length(); k++) {
                if (all.getJSONObject(k).getString("ID").equalsIgnoreCase(ids.getString(i))) {
                    out.put(new JSONObject().put("ID", all.getJSONObject(k).getString("ID"))
                            .put("Name", all.getJSONObject(k).getString("Name")));
                }
            }
        }
        return out;
    }

    private static Set<String> tagSet(Group g) {
        Set<String> out = new LinkedHashSet<>();
        JSONArray ids = g.j.optJSONArray("Tags");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            out.add(ids.optString(i).toUpperCase(Locale.ROOT));
        }
        return out;
    }

    /** Group records of the other groups that share a tag with any of the given ones, most shared tags first. */
    private JSONArray sharingTags(List<Group> of, String host) throws JSONException {
        Set<String> tags = new LinkedHashSet<>();
        for (Group g : of) {
            tags.addAll(tagSet(g));
        }
        List<Group> hits = new ArrayList<>();
        for (Group g : b.groups.values()) {
            Set<String> shared = tagSet(g);
            shared.retainAll(tags);
            if (!of.contains(g) && !shared.isEmpty()) {
                hits.add(g);
            }
        }
        hits.sort(Comparator.comparingInt((Group g) -> {
            Set<String> shared = tagSet(g);
            shared.retainAll(tags);
            return shared.size();
        }).reversed());
        JSONArray out = new JSONArray();
        for (Group g : hits) {
            out.put(b.book(g, listedEdition(g), null, null, host));
        }
        return out;
    }

    private JSONArray related(Group g, String host) throws JSONException {
        List<Group> of = new ArrayList<>();
        of.add(g);
        return sharingTags(of, host);
    }

    /** {ID, Name, Info, AvatarURL, CoverURL, Series: [the author's groups], Related: [groups sharing their tags]}. */
    private Object author(Req r) throws JSONException {
        JSONArray authors = b.catalog.getJSONArray("Authors");
        JSONObject author = null;
        for (int i = 0; i < authors.length(); i++) {
            if (authors.getJSONObject(i).getString("ID").equalsIgnoreCase(r.arg(0).trim())) {
                author = authors.getJSONObject(i);
            }
        }
        if (author == null) {
            throw new Backend.HttpError(404, "找不到作者");
        }
        List<Group> series = new ArrayList<>();
        for (Group g : b.groups.values()) {
            JSONArray list = g.j.optJSONArray("Authors");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (list.getJSONObject(i).getString("ID").equalsIgnoreCase(author.getString("ID")) && !series.contains(g)) {
                    series.add(g);
                }
            }
        }
        JSONArray seriesBooks = new JSONArray();
        for (Group g : series) {
            seriesBooks.put(b.book(g, listedEdition(g), null, null, r.host));
        }
        return new JSONObject()
                .put("ID", author.getString("ID"))
                .put("Name", author.getString("Name"))
                .put("Info", author.optString("Info"))
                .put("AvatarURL", r.host + "/avatars/" + author.getString("ID") + ".png")
                .put("CoverURL", seriesBooks.length() > 0 ? seriesBooks.getJSONObject(0).getString("CoverURL") : "")
                .put("Series", seriesBooks)
                .put("Related", sharingTags(series, r.host));
    }

    // ------------------------------------------------------------------ promotions

    /** "Not started", "In progress" or "Ended", by the present time. */
    private static String status(JSONObject promotion) {
        String now = Backend.now();
        return now.compareTo(promotion.optString("StartAt")) < 0 ? "Not started"
                : now.compareTo(promotion.optString("EndAt")) > 0 ? "Ended" : "In progress";
    }

    /** The promotion covering the group: one in progress if any, else the latest to start; null if none. */
    private JSONObject promotionOf(String groupId) throws JSONException {
        JSONArray list = b.catalog.optJSONArray("Promotions");
        JSONObject found = null;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            JSONArray groups = p.optJSONArray("Groups");
            boolean covers = false;
            for (int k = 0; groups != null && k < groups.length(); k++) {
                covers |= groups.getString(k).equalsIgnoreCase(groupId);
            }
            if (covers && (found == null || status(p).equals("In progress") && !status(found).equals("In progress")
                    || status(p).equals(status(found)) && p.optString("StartAt").compareTo(found.optString("StartAt")) > 0)) {
                found = p;
            }
        }
        return found;
    }

    /** {ID, Title, LinkName, Status, StartAt, EndAt, Body (HTML), Books: [the records of its groups]}. */
    private Object promotion(Req r) throws JSONException {
        JSONArray list = b.catalog.optJSONArray("Promotions");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            if (p.getString("ID").equalsIgnoreCase(r.arg(0).trim())) {
                JSONArray books = new JSONArray();
                JSONArray groups = p.optJSONArray("Groups");
                for (int k = 0; groups != null && k < groups.length(); k++) {
                    Group g = group(groups.getString(k));
                    books.put(b.book(g, listedEdition(g), null, null, r.host));
                }
                return new JSONObject().put("ID", p.getString("ID")).put("Title", p.getString("Title"))
                        .put("LinkName", p.optString("LinkName")).put("Status", status(p))
                        .put("StartAt", p.optString("StartAt")).put("EndAt", p.optString("EndAt"))
                        .put("Body", p.optString("Body")).put("Books", books);
            }
        }
        throw new Backend.HttpError(404, "找不到活動");
    }

    // ------------------------------------------------------------------ comments

    /** Whether the comment is on the group's edition (on one of its volumes or on its page). */
    private boolean onEdition(JSONObject c, Group g, boolean isSerial) {
        Vol v = b.vols.get(c.optString("BookID").toUpperCase(Locale.ROOT));
        return v != null ? v.group == g && v.serial == isSerial
                : g.id.equalsIgnoreCase(c.optString("BookGroupID")) && c.optBoolean("IsSerial") == isSerial;
    }

    /**
     * {TotalCount, Comments: [{CommentID, NickName, AvatarURL, Body, DBCreate, Vol, RankStar, LikeCount}]}:
     * the comments on the volume bookID, or on the edition isSerial of bookGroupID; sortType 1 (or
     * none) newest first, 2 most liked first; page from 1, pagesize (default 10).
     */
    private Object comments(Req r) throws JSONException {
        String bookId = r.p("bookID", "").trim();
        List<JSONObject> hits = new ArrayList<>();
        if (!bookId.isEmpty()) {
            Vol v = vol(bookId);
            for (JSONObject c : b.comments) {
                if (c.optString("BookID").equalsIgnoreCase(v.id)) {
                    hits.add(0, c);
                }
            }
        } else {
            Group g = group(r.need("bookGroupID"));
            boolean isSerial = Boolean.parseBoolean(r.p("isSerial", "false"));
            for (JSONObject c : b.comments) {
                if (onEdition(c, g, isSerial)) {
                    hits.add(0, c);
                }
            }
        }
        Comparator<JSONObject> newest = Comparator.comparing((JSONObject c) -> c.optString("DBCreate")).reversed();
        hits.sort(r.i("sortType", 1) == 2
                ? Comparator.comparingInt((JSONObject c) -> c.optInt("LikeCount")).reversed().thenComparing(newest)
                : newest);
        int size = Math.max(1, r.i("pagesize", 10));
        int from = (Math.max(1, r.i("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < hits.size() && i < from + size; i++) {
            JSONObject c = hits.get(i);
            Backend.User u = b.users.get(c.optString("UserID"));
            Vol v = b.vols.get(c.optString("BookID").toUpperCase(Locale.ROOT));
            out.put(new JSONObject()
                    .put("CommentID", c.getString("CommentID"))
                    .put("NickName", u == null || u.nickName.isEmpty() ? "會員" : u.nickName)
                    .put("AvatarURL", u == null ? "" : u.avatarUrl)
                    .put("Body", c.getString("Body"))
                    .put("DBCreate", c.getString("DBCreate"))
                    .put("Vol", v == null ? "" : v.j.optString("Vol"))
                    .put("RankStar", c.optInt("RankStar"))
                    .put("LikeCount", c.optInt("LikeCount")));
        }
        return new JSONObject().put("TotalCount", hits.size()).put("Comments", out);
    }

    /** Form BookGroupID, BookID ("" = on the group's page), IsSerial, Comment (1-300 characters), Rank (1-5). */
    private Object postComment(Req r) throws JSONException {
        int rank = r.i("Rank", 0);
        if (rank < 1 || rank > 5) {
            throw new Backend.HttpError(400, "請選擇星等");
        }
        String body = r.p("Comment", "").trim();
        if (body.isEmpty()) {
            throw new Backend.HttpError(400, "請輸入評論內容");
        }
        if (body.length() > 300) {
            throw new Backend.HttpError(400, "評論最多300字");
        }
        String bookId = r.p("BookID", "").trim();
        Group g;
        boolean isSerial;
        if (!bookId.isEmpty()) {
            Vol v = vol(bookId);
            bookId = v.id;
            g = v.group;
            isSerial = v.serial;
        } else {
            g = group(r.need("BookGroupID"));
            isSerial = Boolean.parseBoolean(r.p("IsSerial", "false"));
        }
        String id = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
        b.comments.add(new JSONObject()
                .put("CommentID", id)
                .put("UserID", r.user.uid)
                .put("BookID", bookId)
                .put("BookGroupID", g.id)
                .put("IsSerial", isSerial)
                .put("RankStar", rank)
                .put("Body", body)
                .put("DBCreate", Backend.now())
                .put("LikeCount", 0));
        return new JSONObject().put("CommentID", id);
    }

    // ------------------------------------------------------------------ buying with coins

    /** The volumes of the group the user can buy: released, not free, not bought yet, in the listed edition. */
    private List<Vol> buyable(Group g, Backend.User u) {
        List<Vol> out = new ArrayList<>();
        String now = Backend.now();
        for (Vol v : g.edition(listedEdition(g))) {
            if (v.j.optInt("Price") > 0 && !u.purchases.containsKey(v.id) && v.onShelf().compareTo(now) <= 0) {
                out.add(v);
            }
        }
        return out;
    }

    /** {TotalPrice, TotalBonus, Books: [Book with IsSelect true]}: the cart of the group. */
    private Object cart(Req r) throws JSONException {
        Group g = group(r.need("bookGroupID"));
        JSONArray books = new JSONArray();
        int price = 0;
        int bonus = 0;
        for (Vol v : buyable(g, r.user)) {
            books.put(b.book(g, v.serial, v, r.user, r.host).put("IsSelect", true));
            price += v.j.optInt("Price");
            bonus += v.j.optInt("Bonus");
        }
        return new JSONObject().put("TotalPrice", price).put("TotalBonus", bonus).put("Books", books);
    }

    /**
     * Form BookIDs, repeated once per volume. All or nothing: an unknown volume, one bought
     * already, none at all, or a total above the user's coins is refused and changes nothing.
     * Otherwise the price comes off the coins, the bonus goes to the bonus points, the volumes are
     * the user's, and an order is recorded. Answer {OrderSN, TongLi_Coin (left), Coins, Bonus}.
     */
    private Object purchase(Req r) throws JSONException {
        Set<Vol> list = new LinkedHashSet<>();
        for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equalsIgnoreCase("BookIDs")) {
                String id = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim();
                if (!id.isEmpty()) {
                    list.add(vol(id));
                }
            }
        }
        if (list.isEmpty()) {
            throw new Backend.HttpError(400, "請選擇要購買的書籍");
        }
        Backend.User u = r.user;
        int coins = 0;
        int bonus = 0;
        for (Vol v : list) {
            if (u.purchases.containsKey(v.id)) {
                throw new Backend.HttpError(400, "已購買過：" + v.group.j.getString("Title") + " " + v.j.optString("Vol"));
            }
            coins += v.j.optInt("Price");
            bonus += v.j.optInt("Bonus");
        }
        if (coins > u.coins) {
            throw new Backend.HttpError(400, "東立幣不足");
        }
        String orderSN = "OD" + LocalDateTime.now().format(SN_DATE) + String.format("%04d", ++orderSerial);
        String date = Backend.now();
        JSONArray books = new JSONArray();
        for (Vol v : list) {
            u.purchases.put(v.id, date);
            books.put(new JSONObject().put("BookID", v.id).put("Title", v.group.j.getString("Title"))
                    .put("Vol", v.j.optString("Vol")).put("Price", v.j.optInt("Price")).put("Bonus", v.j.optInt("Bonus")));
        }
        u.coins -= coins;
        u.orders.add(new JSONObject().put("OrderSN", orderSN).put("DBCreate", date).put("Books", books)
                .put("Coins", coins).put("Bonus", bonus));
        if (bonus > 0) {
            WalletRoutes.bonus(u, bonus, "購書贈送紅利", orderSN);
        }
        return new JSONObject().put("OrderSN", orderSN).put("TongLi_Coin", u.coins).put("Coins", coins).put("Bonus", bonus);
    }
}
