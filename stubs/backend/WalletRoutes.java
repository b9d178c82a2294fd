/* Part of the backend replacement (see Backend.java): the paths of coins, orders, trade log, bonus points, coin cards, my comments, mailbox, FAQ, bonus events. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Wallet and records of a user: bonus points (lots that expire a year after they were earned),
 * coin cards, deposits through the payment page (the billing stand-in, which never takes money),
 * the coin trade log (orders, coin cards, paid deposits), the user's comments, the in-app mailbox,
 * the FAQ, and the bonus events (redeem a product or draw a lottery with bonus points; what is
 * won goes to the bookcase and a mail tells of it). Lists are newest first, 10 a page.
 */
final class WalletRoutes {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter TRADE_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter SN_DATE = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** The key the payment form is signed with (CheckMacValue). */
    private static final String MAC_KEY = "stand-in";
    private static final int PAGE_SIZE = 10;

    private final Backend b;
    /** Deposit orders by DepositSN (the payment page has no user), and their owners. */
    private final Map<String, JSONObject> deposits = new HashMap<>();
    private final Map<String, Backend.User> depositOwners = new HashMap<>();
    /** Bonus product ID → how many were given (the stock left is the catalog's Quantity less this). */
    private final Map<String, Integer> given = new HashMap<>();
    private int serial;

    private WalletRoutes(Backend b) {
        this.b = b;
    }

    static void register(Backend b) {
        WalletRoutes w = new WalletRoutes(b);
        // bonus points and the coin trade log
        b.on("GET /Account/UserBonus", Backend.Auth.ACCOUNT, r -> userBonus(r.user));
        b.on("GET /Account/BonusTradeLog", Backend.Auth.ACCOUNT, r -> new JSONObject()
                .put("TradeLogs", page(newestFirst(r.user.bonusTrades), r)));
        b.on("GET /Account/TradeLog", Backend.Auth.ACCOUNT, r -> new JSONObject()
                .put("TradeLogs", page(w.coinTrades(r.user), r)));
        b.on("GET /Account/OrderInfo", Backend.Auth.ACCOUNT, w::orderInfo);
        b.on("GET /Account/DepositInvoice", Backend.Auth.ACCOUNT, r -> new JSONObject()
                .put("InvoiceNum", w.deposit(r.user, r.need("DepositSN")).optString("InvoiceNum")));
        b.on("GET /UserCoinCard/Charge", Backend.Auth.ACCOUNT, w::chargeCoinCard);

        // deposits: plans, orders and the payment page (the billing stand-in)
        b.on("GET /Account/DepositList", Backend.Auth.ACCOUNT, r -> b.catalog.getJSONArray("DepositProducts"));
        b.on("POST /Account/DepositOrder", Backend.Auth.ACCOUNT, r -> {
            JSONObject plan = find(b.catalog.getJSONArray("DepositProducts"), r.need("ID"));
            if (plan == null) {
                throw new Backend.HttpError(404, "找不到儲值方案");
            }
            return w.order(r, plan.getInt("Amount"), plan.getInt("TongLiCoin"), null);
        });
        b.on("POST /Account/DepositCustomOrder", Backend.Auth.ACCOUNT, r -> {
            int amount = r.i("Amount", 0);
            if (amount < 1 || amount > 5000) {
                throw new Backend.HttpError(400, "儲值金額須為 1 到 5000");
            }
            return w.order(r, amount, amount, null);
        });
        b.on("POST /Account/DepositSubscribeOrder", Backend.Auth.ACCOUNT, r -> {
            JSONObject plan = find(b.catalog.getJSONArray("SubscribePlans"), r.need("ID"));
            if (plan == null) {
                throw new Backend.HttpError(404, "找不到訂閱方案");
            }
            return w.order(r, plan.getInt("Amount"), plan.getInt("TongLiCoin"), plan);
        });
        b.on("POST /Payment/Checkout", Backend.Auth.NONE, w::checkout);

        // my comments
        b.on("GET /Account/UserComments", Backend.Auth.ACCOUNT, w::userComments);
        b.on("POST /Account/EditComment", Backend.Auth.ACCOUNT, w::editComment);

        // the in-app mailbox
        b.on("GET /Mail/List", Backend.Auth.ACCOUNT, r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : newestFirst(r.user.mails)) {
                rows.add(new JSONObject().put("ID", m.getString("ID")).put("Title", m.getString("Title"))
                        .put("DBCreate", m.getString("DBCreate")).put("IsReaded", m.getBoolean("IsReaded")));
            }
            return new JSONObject().put("Mails", page(rows, r));
        });
        b.on("GET /Mail/Detail", Backend.Auth.ACCOUNT, r -> new JSONObject(mailOf(r.user, r.need("MailID")).toString()));
        b.on("POST /Mail/Read", Backend.Auth.ACCOUNT, r -> {
            mailOf(r.user, r.need("MailID")).put("IsReaded", true);
            return new JSONObject();
        });
        b.on("POST /Mail/Delete", Backend.Auth.ACCOUNT, r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.need("MailIDs").split(",")) {
                ids.add(id.trim());
            }
            int before = r.user.mails.size();
            r.user.mails.removeIf(m -> ids.contains(m.optString("ID")));
            return new JSONObject().put("Deleted", before - r.user.mails.size());
        });
        b.on("GET /Mail/UnreadCount", Backend.Auth.ACCOUNT, r -> {
            int count = 0;
            for (JSONObject m : r.user.mails) {
                count += m.getBoolean("IsReaded") ? 0 : 1;
            }
            return new JSONObject().put("Count", count);
        });

        // FAQ
        b.on("GET /QA/List", Backend.Auth.NONE, r -> w.faq());

        // bonus events
        b.on("GET /Award/Events", Backend.Auth.NONE, r -> w.events());
        b.on("GET /Award/Event/{id}", Backend.Auth.NONE, r -> w.event(r.arg(0), r.host));
        b.on("POST /Award/Buy", Backend.Auth.OPTIONAL, w::buy);
        b.on("POST /Award/Lottery", Backend.Auth.OPTIONAL, w::lottery);
    }

    // ------------------------------------------------------------------ shared writers

    /** Adds (or, negative, spends) bonus points and records the trade in the bonus history. */
    static void bonus(Backend.User u, int value, String info, String orderSN) {
        u.bonus += value;
        u.bonusTrades.add(trade(info, value, orderSN, ""));
    }

    /** Puts a mail into the user's in-app mailbox, unread. */
    static JSONObject mail(Backend b, Backend.User u, String title, String body) {
        try {
            JSONObject m = new JSONObject().put("ID", b.newCode().toUpperCase(Locale.ROOT)).put("Title", title)
                    .put("Body", body).put("DBCreate", Backend.now()).put("IsReaded", false);
            u.mails.add(m);
            return m;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject trade(String info, int value, String orderSN, String depositSN) {
        try {
            return new JSONObject().put("Info", info).put("DBCreate", Backend.now()).put("TradeValue", value)
                    .put("OrderSN", orderSN).put("DepositSN", depositSN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static <T> List<T> newestFirst(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    /** One page (query "page", from 1) of PAGE_SIZE rows. */
    private static JSONArray page(List<JSONObject> all, Backend.Req r) {
        int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE_SIZE;
        JSONArray out = new JSONArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static JSONObject find(JSONArray list, String id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("ID").equalsIgnoreCase(id.trim())) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static String plusYear(String dateTime) {
        return LocalDateTime.parse(dateTime, DATE_TIME).plusYears(1).format(DATE_TIME);
    }

    // ------------------------------------------------------------------ bonus points

    /**
     * {Coin, ExpiryCoin, ExpiryDate}: points expire a year after they were earned and are spent
     * oldest first, so the balance is made of the newest earnings; the nearest expiry is the
     * oldest lot still in it. With nothing to expire, ExpiryCoin is 0 and ExpiryDate is now.
     */
    private static JSONObject userBonus(Backend.User u) throws JSONException {
        int left = u.bonus;
        int expiryCoin = 0;
        String expiryDate = Backend.now();
        for (JSONObject t : newestFirst(u.bonusTrades)) {
            int value = t.getInt("TradeValue");
            if (left <= 0) {
                break;
            }
            if (value > 0) {
                expiryCoin = Math.min(value, left);
                expiryDate = plusYear(t.getString("DBCreate"));
                left -= expiryCoin;
            }
        }
        return new JSONObject().put("Coin", u.bonus).put("ExpiryCoin", expiryCoin).put("ExpiryDate", expiryDate);
    }

    // ------------------------------------------------------------------ coins

    /** The coin trades, newest first: orders (coins spent), coin cards and paid deposits. */
    private List<JSONObject> coinTrades(Backend.User u) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject o : u.orders) {
            JSONArray books = o.optJSONArray("Books");
            int coins = 0;
            for (int i = 0; books != null && i < books.length(); i++) {
                coins += books.getJSONObject(i).optInt("Price");
            }
            coins = o.has("Coins") ? o.getInt("Coins") : coins;
            all.add(new JSONObject().put("Info", "購書 " + (books == null ? 0 : books.length()) + " 本")
                    .put("DBCreate", o.optString("DBCreate")).put("TradeValue", -coins)
                    .put("OrderSN", o.getString("OrderSN")).put("DepositSN", ""));
        }
        all.addAll(u.coinTrades);
        // oldest first by date, then the newest first (a stable sort keeps the order of equal dates)
        all.sort((x, y) -> x.optString("DBCreate").compareTo(y.optString("DBCreate")));
        return newestFirst(all);
    }

    /** [{BookTitle, BookVol, Price}]: the volumes of one of the user's orders. */
    private Object orderInfo(Backend.Req r) throws JSONException {
        String sn = r.need("OrderSN");
        for (JSONObject o : r.user.orders) {
            if (o.getString("OrderSN").equalsIgnoreCase(sn.trim())) {
                JSONArray out = new JSONArray();
                JSONArray books = o.optJSONArray("Books");
                for (int i = 0; books != null && i < books.length(); i++) {
                    JSONObject book = books.getJSONObject(i);
                    Backend.Vol v = b.vols.get(book.getString("BookID").toUpperCase(Locale.ROOT));
                    out.put(new JSONObject().put("BookTitle", v == null ? "" : v.group.j.getString("Title"))
                            .put("BookVol", v == null ? "" : v.j.optString("Vol")).put("Price", book.optInt("Price")));
                }
                return out;
            }
        }
        throw new Backend.HttpError(404, "找不到訂單");
    }

    /** {Status}: "success" when the serial exists and is unused (its coins are added once), else "error". */
    private Object chargeCoinCard(Backend.Req r) throws JSONException {
        String number = r.p("coin_card_number", "").trim().toUpperCase(Locale.ROOT);
        Integer coins = number.isEmpty() ? null : b.coinCards.remove(number);
        if (coins == null) {
            return new JSONObject().put("Status", "error").put("Message", "序號無效或已使用");
        }
        r.user.coins += coins;
        r.user.coinTrades.add(trade("序號兌換 " + coins + " 東立幣", coins, "", ""));
        return new JSONObject().put("Status", "success").put("TongLi_Coin", r.user.coins);
    }

    private JSONObject deposit(Backend.User u, String depositSN) {
        JSONObject d = deposits.get(depositSN.trim().toUpperCase(Locale.ROOT));
        if (d == null || depositOwners.get(d.optString("DepositSN")) != u) {
            throw new Backend.HttpError(404, "找不到儲值訂單");
        }
        return d;
    }

    /**
     * Records an unpaid deposit order and answers the payment form for it: {URL (the payment
     * page), PostData (the form, url-encoded), PostModel (its fields, all text)}.
     */
    private Object order(Backend.Req r, int amount, int coins, JSONObject subscribePlan) throws Exception {
        LocalDateTime now = LocalDateTime.now();
        String sn = String.format(Locale.ROOT, "DP%s%04d", now.format(SN_DATE), ++serial % 10000);
        JSONObject d = new JSONObject().put("DepositSN", sn).put("DBCreate", now.format(DATE_TIME))
                .put("Amount", amount).put("Coins", coins).put("Subscribe", subscribePlan != null)
                .put("Paid", false).put("InvoiceNum", "");
        r.user.deposits.add(d);
        deposits.put(sn, d);
        depositOwners.put(sn, r.user);

        Map<String, String> form = new LinkedHashMap<>();
        form.put("MerchantID", "3000000");
        form.put("MerchantTradeNo", sn);
        form.put("MerchantTradeDate", now.format(TRADE_DATE));
        form.put("PaymentType", "aio");
        form.put("TotalAmount", Integer.toString(amount));
        form.put("TradeDesc", subscribePlan != null ? "東立幣訂閱" : "東立幣儲值");
        form.put("ItemName", subscribePlan != null ? subscribePlan.getString("Title") + " 每期 " + coins + " 東立幣"
                : coins + " 東立幣");
        form.put("ReturnURL", r.host + "/Payment/Checkout");
        form.put("ChoosePayment", "Credit");
        if (subscribePlan != null) {
            form.put("EncryptType", "1");
            form.put("ClientBackURL", r.host + "/Payment/Checkout");
            form.put("OrderResultURL", r.host + "/Payment/Checkout");
            form.put("PeriodReturnURL", r.host + "/Payment/Checkout");
            form.put("PeriodAmount", Integer.toString(amount));
            form.put("PeriodType", subscribePlan.getString("PeriodType"));
            form.put("Frequency", Integer.toString(subscribePlan.getInt("Frequency")));
            form.put("ExecTimes", Integer.toString(subscribePlan.getInt("ExecTimes")));
        }
        form.put("CheckMacValue", mac(form));

        JSONObject model = new JSONObject();
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            model.put(e.getKey(), e.getValue());
            postData.append(postData.length() > 0 ? "&" : "").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return new JSONObject().put("URL", r.host + "/Payment/Checkout").put("PostData", postData.toString())
                .put("PostModel", model);
    }

    /** SHA-256 (upper-case hex) of the key and the fields sorted by name, CheckMacValue left out. */
    private static String mac(Map<String, String> form) throws NoSuchAlgorithmException {
        List<String> keys = new ArrayList<>(form.keySet());
        keys.removeIf(k -> k.equalsIgnoreCase("CheckMacValue"));
        keys.sort(String.CASE_INSENSITIVE_ORDER);
        StringBuilder text = new StringBuilder("HashKey=" + MAC_KEY);
        for (String k : keys) {
            text.append('&').append(k).append('=').append(form.get(k));
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                text.append("&HashIV=").append(MAC_KEY).toString().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : hash) {
            hex.append(String.format("%02X", x));
        }
        return hex.toString();
    }

    /**
     * The payment page (billing stand-in): checks the posted form against its order and answers a
     * page saying the order is unpaid. It takes no money and adds no coins.
     */
    private Object checkout(Backend.Req r) throws Exception {
        JSONObject d = deposits.get(r.p("MerchantTradeNo", "").trim().toUpperCase(Locale.ROOT));
        if (d == null) {
            return Backend.Raw.html(404, "<p>查無此訂單。</p>");
        }
        // the form's keys arrive lower-cased; the check value does not depend on their case
        if (!mac(r.params).equalsIgnoreCase(r.p("CheckMacValue", "")) || !r.p("TotalAmount", "").equals(Integer.toString(d.getInt("Amount")))) {
            return Backend.Raw.html(400, "<p>付款資料驗證失敗。</p>");
        }
        return Backend.Raw.html(200, "<h3>付款</h3><p>訂單 " + d.getString("DepositSN") + "，金額 NT$ "
                + d.getInt("Amount") + "（" + d.getInt("Coins") + " 東立幣）。</p><p>付款狀態：未付款</p>"
                + "<p>此為帳務替身，不收取款項，也不會加值東立幣。</p>");
    }

    // ------------------------------------------------------------------ my comments

    private List<JSONObject> commentsOf(Backend.User u) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : b.comments) {
            if (u.uid.equals(c.optString("UserID"))) {
                if (c.optString("CommentID").isEmpty()) {
                    c.put("CommentID", b.newCode().toUpperCase(Locale.ROOT));
                }
                mine.add(c);
            }
        }
        return mine;
    }

    /** {Comments: [CommentManagementItem]}: sortType 4 newest first (the default), 3 oldest first. */
    private Object userComments(Backend.Req r) throws JSONException {
        List<JSONObject> mine = commentsOf(r.user);
        mine.sort((x, y) -> x.optString("DBCreate").compareTo(y.optString("DBCreate")));
        if (r.i("sortType", 4) != 3) {
            mine = newestFirst(mine);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : mine) {
            Backend.Vol v = b.vols.get(c.optString("BookID").toUpperCase(Locale.ROOT));
            Backend.Group g = v != null ? v.group : b.groups.get(c.optString("BookGroupID").toUpperCase(Locale.ROOT));
            String cover = v != null ? b.book(v.group, v.serial, v, r.user, r.host).getString("CoverURL")
                    : g != null ? b.book(g, c.optBoolean("IsSerial"), null, r.user, r.host).getString("CoverURL") : "";
            rows.add(new JSONObject()
                    .put("CommentID", c.getString("CommentID"))
                    .put("BookID", c.optString("BookID"))
                    .put("CoverURL", cover)
                    .put("Title", g == null ? "" : g.j.getString("Title"))
                    .put("Vol", v == null ? "" : v.j.optString("Vol"))
                    .put("Body", c.optString("Body"))
                    .put("DBCreate", c.optString("DBCreate"))
                    .put("LikeCount", c.optInt("LikeCount"))
                    .put("RankStar", c.optInt("RankStar")));
        }
        return new JSONObject().put("Comments", page(rows, r));
    }

    /** Changes the text (1 to 300 characters) and the stars (1 to 5) of one of the user's comments. */
    private Object editComment(Backend.Req r) throws JSONException {
        String id = r.need("CommentID").trim();
        JSONObject comment = null;
        for (JSONObject c : commentsOf(r.user)) {
            if (c.getString("CommentID").equalsIgnoreCase(id)) {
                comment = c;
            }
        }
        if (comment == null) {
            throw new Backend.HttpError(404, "找不到評論");
        }
        String body = r.p("Body", "").trim();
        if (body.isEmpty()) {
            throw new Backend.HttpError(400, "請輸入評論內容");
        }
        if (body.length() > 300) {
            throw new Backend.HttpError(400, "評論最多300字");
        }
        int stars = r.i("RankStar", 0);
        if (stars < 1 || stars > 5) {
            throw new Backend.HttpError(400, "請選擇星等");
        }
        comment.put("Body", body).put("RankStar", stars).put("DBUpdate", Backend.now());
        return new JSONObject().put("CommentID", comment.getString("CommentID"));
    }

    // ------------------------------------------------------------------ mailbox

    private static JSONObject mailOf(Backend.User u, String id) {
        for (JSONObject m : u.mails) {
            if (m.optString("ID").equalsIgnoreCase(id.trim())) {
                return m;
            }
        }
        throw new Backend.HttpError(404, "找不到信件");
    }

    // ------------------------------------------------------------------ FAQ

    /** [{Name, QAs: [{Title, Info}]}] from the catalog's FAQ groups. */
    private JSONArray faq() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray groups = b.catalog.getJSONArray("FAQ");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray items = groups.getJSONObject(i).getJSONArray("Items");
            JSONArray qas = new JSONArray();
            for (int k = 0; k < items.length(); k++) {
                qas.put(new JSONObject().put("Title", items.getJSONObject(k).getString("Question"))
                        .put("Info", items.getJSONObject(k).getString("Answer")));
            }
            out.put(new JSONObject().put("Name", groups.getJSONObject(i).getString("Title")).put("QAs", qas));
        }
        return out;
    }

    // ------------------------------------------------------------------ bonus events

    private JSONObject eventJson(JSONObject e) throws JSONException {
        return new JSONObject().put("ID", e.getString("ID")).put("Title", e.getString("Title"))
                .put("StartAt", e.getString("StartAt")).put("EndAt", e.getString("EndAt"))
                .put("EventType", e.getString("EventType")).put("LotteryPrice", e.optInt("LotteryPrice"))
                .put("Body", e.optString("Body"));
    }

    /** The events that have started, the latest start first. */
    private JSONArray events() throws JSONException {
        List<JSONObject> started = new ArrayList<>();
        JSONArray all = b.catalog.getJSONArray("BonusEvents");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("StartAt").compareTo(Backend.now()) <= 0) {
                started.add(all.getJSONObject(i));
            }
        }
        started.sort((x, y) -> y.optString("StartAt").compareTo(x.optString("StartAt")));
        JSONArray out = new JSONArray();
        for (JSONObject e : started) {
            out.put(eventJson(e));
        }
        return out;
    }

    private JSONObject eventOf(String id) throws JSONException {
        return find(b.catalog.getJSONArray("BonusEvents"), id);
    }

    private int remain(JSONObject product) {
        return product.optInt("Quantity") - given.getOrDefault(product.optString("ID").toUpperCase(Locale.ROOT), 0);
    }

    /** One event with its products (the app asks for both under /Award/Event/{id}, in two cases). */
    private Object event(String id, String host) throws JSONException {
        JSONObject e = eventOf(id);
        if (e == null) {
            throw new Backend.HttpError(404, "找不到活動");
        }
        JSONArray products = new JSONArray();
        JSONArray list = e.getJSONArray("Products");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            String bookId = p.optString("BookID").toUpperCase(Locale.ROOT);
            products.put(new JSONObject().put("ID", p.getString("ID")).put("Name", p.getString("Name"))
                    .put("ImageURL", b.vols.containsKey(bookId) ? host + "/covers/" + bookId + ".png" : "")
                    .put("RemainQuantity", remain(p)).put("Price", p.optInt("Price")));
        }
        return eventJson(e).put("BonusProducts", products);
    }

    private static boolean open(JSONObject event) {
        String now = Backend.now();
        return event.optString("StartAt").compareTo(now) <= 0 && event.optString("EndAt").compareTo(now) >= 0;
    }

    /** null for a signed-in email user; otherwise the message that answers for a missing or anonymous one. */
    private static String whoFails(Backend.Req r) {
        if (r.token.isEmpty()) {
            return "UserID no value";
        }
        return r.user == null || r.user.anonymous ? "unknown user" : null;
    }

    private static JSONObject message(String message) throws JSONException {
        return new JSONObject().put("Message", message);
    }

    /** Gives one product: its stock, the points, the book to the bookcase and a mail about it. */
    private void give(Backend.User u, JSONObject event, JSONObject product, int points, String how) throws JSONException {
        given.merge(product.getString("ID").toUpperCase(Locale.ROOT), 1, Integer::sum);
        bonus(u, -points, how + " " + product.getString("Name"), "");
        String bookId = product.optString("BookID").toUpperCase(Locale.ROOT);
        if (b.vols.containsKey(bookId)) {
            u.purchases.put(bookId, Backend.now());
        }
        mail(b, u, how + "：" + product.getString("Name"),
                "<p>您在「" + event.getString("Title") + "」以 " + points + " 點" + how + "獲得「"
                        + product.getString("Name") + "」，已放入您的書櫃。</p>");
    }

    /** {Message}: redeems one product of an ordinary event for its price in bonus points. */
    private Object buy(Backend.Req r) throws JSONException {
        String who = whoFails(r);
        if (who != null) {
            return message(who);
        }
        String id = r.p("BonusProductID", "").trim();
        JSONArray events = b.catalog.getJSONArray("BonusEvents");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            JSONObject p = find(e.getJSONArray("Products"), id);
            if (p == null || !e.getString("EventType").equals("一般")) {
                continue;
            }
            if (!open(e)) {
                return message("event is over");
            }
            if (remain(p) <= 0) {
                return message("out of stock");
            }
            if (r.user.purchases.containsKey(p.optString("BookID").toUpperCase(Locale.ROOT))) {
                return message("already have one of these books");
            }
            if (r.user.bonus < p.optInt("Price")) {
                return message("not enough points");
            }
            give(r.user, e, p, p.optInt("Price"), "紅利兌換");
            return message("ok");
        }
        return message("unknown product");
    }

    /** {Message}: draws, for the event's lottery price, one of its products in stock that the user lacks. */
    private Object lottery(Backend.Req r) throws JSONException {
        String who = whoFails(r);
        if (who != null) {
            return message(who);
        }
        JSONObject e = eventOf(r.p("EventID", ""));
        if (e == null || e.getString("EventType").equals("一般")) {
            return message("unknown product");
        }
        if (!open(e)) {
            return message("event is over");
        }
        if (r.user.bonus < e.optInt("LotteryPrice")) {
            return message("not enough points");
        }
        List<JSONObject> inStock = new ArrayList<>();
        List<JSONObject> candidates = new ArrayList<>();
        JSONArray products = e.getJSONArray("Products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (remain(p) > 0) {
                inStock.add(p);
                if (!r.user.purchases.containsKey(p.optString("BookID").toUpperCase(Locale.ROOT))) {
                    candidates.add(p);
                }
            }
        }
        if (inStock.isEmpty()) {
            return message("out of stock");
        }
        if (candidates.isEmpty()) {
            return message("no object meet the requirement");
        }
        JSONObject won = candidates.get(b.draws.nextInt(candidates.size()));
        give(r.user, e, won, e.optInt("LotteryPrice"), "紅利抽獎");
        return message("ok").put("BonusProductID", won.getString("ID")).put("Name", won.getString("Name"));
    }
}
