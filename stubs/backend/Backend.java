/*
 * Stand-in for the app's backend server (TongliApplication.API), which cannot be had here: a small
 * working replacement on the JDK's com.sun.net.httpserver with org.json. It serves the paths the
 * app calls from a small catalog (catalog.json beside this file) plus per-user state in memory, and
 * also the accounts of the Firebase Auth stand-in (stubs/com/google/firebase/auth, paths /Auth/*).
 * Answers are computed from the request and that state. Paths and form/query keys are matched
 * case-insensitively. Covers and comic pages are plain one-colour PNG images made here.
 *
 * Tests: Backend b = Backend.start(0); point the app and the sign-in stand-in at b.url()
 * (System property "tongli.api" and TongliApplication.API); b.stop(). The static hooks at the end
 * act on the backend started last; only tests call them.
 * Run alone: java -cp <classes>:<android-all jar for org.json> backend.Backend [port] (default 8080).
 *
 * Adding a path: one on("METHOD /Path/{arg}", Auth.X, handler) line in routes(); a handler gets a
 * Req (args, params, user, host) and returns a JSONObject, a JSONArray, a Raw or throws HttpError.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Backend {

    // ------------------------------------------------------------------ routing

    /** Who may call a path: anyone; anyone, with the user when a valid token is sent; a valid
     *  token (anonymous users too); a valid token of an email account. Otherwise 401. */
    enum Auth { NONE, OPTIONAL, USER, ACCOUNT }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Auth auth;
        final Handler handler;

        Route(String method, Pattern pattern, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** A request: path arguments in order, query and form parameters by lower-case key. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final List<String> args = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        /** The raw request body and its Content-Type (form bodies are also parsed into params). */
        byte[] body = new byte[0];
        String contentType = "";
        String token = "";
        User user;

        Req(String method, String path, String host) {
            this.method = method;
            this.path = path;
            this.host = host;
        }

        String arg(int i) {
            return args.get(i);
        }

        String p(String key, String def) {
            String v = params.get(key.toLowerCase(Locale.ROOT));
            return v == null ? def : v;
        }

        String need(String key) {
            String v = p(key, "");
            if (v.isEmpty()) {
                throw new HttpError(400, key + " is required");
            }
            return v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A non-JSON answer. */
    static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Raw html(int code, String text) {
            return new Raw(code, "text/html; charset=utf-8",
                    ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>")
                            .getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers {"Message": message} with the code. */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void on(String methodAndPath, Auth auth, Handler handler) {
        String[] mp = methodAndPath.split(" ", 2);
        StringBuilder regex = new StringBuilder();
        Matcher m = Pattern.compile("\\{[^}]+}").matcher(mp[1]);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(mp[1].substring(last, m.start()))).append("([^/]+?)");
            last = m.end();
        }
        regex.append(Pattern.quote(mp[1].substring(last))).append("/?");
        routes.add(new Route(mp[0], Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE),
                auth, handler));
    }

    private void routes() {
        // accounts of the sign-in stand-in (com.google.firebase.auth)
        on("POST /Auth/Anonymous", Auth.NONE, r -> authAnswer(newUser(null, null, true), true));
        on("POST /Auth/SignIn", Auth.NONE, this::authSignIn);
        on("POST /Auth/Token", Auth.NONE, this::authToken);
        on("GET /Auth/User", Auth.USER, r -> authAnswer(r.user, false));
        on("POST /Auth/SendVerification", Auth.ACCOUNT, r -> {
            sendMail(r.user, "verify", "驗證您的電子郵件地址", r.host + "/Auth/Verify?code=");
            return new JSONObject();
        });
        on("GET /Auth/Verify", Auth.NONE, this::authVerify);
        on("POST /Auth/ResetPassword", Auth.NONE, this::authResetPassword);
        on("GET /Auth/Reset", Auth.NONE, this::authReset);
        on("POST /Auth/UpdatePassword", Auth.ACCOUNT, r -> {
            r.user.password = checkPassword(r.p("Password", ""));
            return new JSONObject();
        });

        // registration and the user's account
        on("POST /Reg/Singup", Auth.NONE, this::regSignup);
        on("GET /Account/UserInfo", Auth.ACCOUNT, r -> userInfo(r.user));
        on("POST /Account/FCMToken", Auth.USER, r -> {
            r.user.fcmTokens.add(r.need("Token"));
            return new JSONObject();
        });
        on("GET /Subscribe/Channel", Auth.USER, r -> {
            JSONArray topics = new JSONArray();
            for (String groupId : r.user.follows.keySet()) {
                topics.put("subscribe_" + groupId);
            }
            return topics;
        });

        // index, search list, home pages
        on("GET /Index/LastUpdate", Auth.NONE, r -> new JSONObject().put("LastUpdate", lastUpdate()));
        on("GET /Search/List", Auth.NONE, r -> searchList());
        on("GET /ADSlider/{page}", Auth.OPTIONAL, r -> new JSONObject()
                .put("Speed", catalog.optInt("Speed", 5))
                .put("ADs", ads("ADs", r.arg(0), r.host)));
        on("GET /ADSliderM/{page}", Auth.OPTIONAL, r -> ads("ADsM", r.arg(0), r.host));
        on("GET /SpecialEdit/Slider", Auth.OPTIONAL, r -> specialEditSlider(r.host));
        on("GET /SellShelf/{shelf}", Auth.OPTIONAL, this::sellShelf);
        on("GET /SellRanking/{type}", Auth.OPTIONAL, this::sellRanking);

        // the user's purchases (bookcase, offline copy)
        on("GET /UserBook/BookGroupList", Auth.USER, this::userBookGroups);
        on("GET /UserBook/BooksList", Auth.USER, this::userBooks);

        // images
        on("GET /pages/{book}/{n}.jpg", Auth.NONE, this::pageImage);
        on("GET /covers/{file}.png", Auth.NONE, r -> image("covers/" + r.arg(0), 150, 210));
        on("GET /ads/{file}.png", Auth.NONE, r -> image("ads/" + r.arg(0), 640, 320));
        on("GET /special/{file}.png", Auth.NONE, r -> image("special/" + r.arg(0), 480, 240));

        // the paths of each part of the app, one file each
        HomeRoutes.register(this);
        NewsRoutes.register(this);
        BookRoutes.register(this);
        AccountRoutes.register(this);
        WalletRoutes.register(this);
        BookcaseRoutes.register(this);
        ReaderRoutes.register(this);
    }

    // ------------------------------------------------------------------ catalog

    static final class Group {
        final JSONObject j;
        final String id;
        final List<Vol> serial = new ArrayList<>();
        final List<Vol> volume = new ArrayList<>();

        Group(JSONObject j) throws JSONException {
            this.j = j;
            this.id = j.getString("ID").toUpperCase(Locale.ROOT);
        }

        List<Vol> edition(boolean isSerial) {
            return isSerial ? serial : volume;
        }
    }

    static final class Vol {
        final JSONObject j;
        final Group group;
        final boolean serial;
        final int index;
        final String id;

        Vol(JSONObject j, Group group, boolean serial, int index) throws JSONException {
            this.j = j;
            this.group = group;
            this.serial = serial;
            this.index = index;
            this.id = j.getString("ID").toUpperCase(Locale.ROOT);
        }

        String onShelf() {
            return j.optString("OnShelf");
        }

        int pages() {
            return j.optInt("Pages");
        }
    }

    final JSONObject catalog;
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Vol> vols = new LinkedHashMap<>();
    private final Map<String, String> authorNames = new LinkedHashMap<>();

    // ------------------------------------------------------------------ state

    static final class User {
        final String uid;
        String email;
        String password;
        final boolean anonymous;
        boolean verified;
        boolean deleted;
        boolean regS2;
        String nickName = "";
        String birthday = "2000-01-01T00:00:00";
        boolean sex = true;
        String name = "";
        String idNo = "";
        String mobile = "";
        String carrierNum = "";
        String address = "";
        String country = "";
        String city = "";
        String district = "";
        String avatarUrl = "";
        int coins;
        int bonus;
        /** BookID → purchase date. */
        final Map<String, String> purchases = new LinkedHashMap<>();
        /** BookGroupID → edition followed (true = serial). */
        final Map<String, Boolean> follows = new LinkedHashMap<>();
        /** Reading records, BookID → {Page (0-based, as the reader posts it), Date}; the last read is last. Write with read(). */
        final Map<String, JSONObject> readRecords = new LinkedHashMap<>();
        final Set<String> fcmTokens = new LinkedHashSet<>();
        /** Coin purchases, oldest first (BookRoutes writes them): {OrderSN, DBCreate, Books: [{BookID, Title, Vol, Price, Bonus}], Coins (spent), Bonus (earned)}. */
        final List<JSONObject> orders = new ArrayList<>();
        /** Bonus point trades, oldest first: {Info, DBCreate, TradeValue (signed int), OrderSN, DepositSN}. Write with WalletRoutes.bonus(). */
        final List<JSONObject> bonusTrades = new ArrayList<>();
        /** Coin trades that are not orders (coin cards, paid deposits), oldest first: {Info, DBCreate, TradeValue, OrderSN, DepositSN}. */
        final List<JSONObject> coinTrades = new ArrayList<>();
        /** Deposit orders made on the payment page: {DepositSN, DBCreate, Amount (NT$), Coins, Subscribe, Paid, InvoiceNum}. */
        final List<JSONObject> deposits = new ArrayList<>();
        /** The in-app mailbox, oldest first: {ID, Title, Body, DBCreate, IsReaded}. */
        final List<JSONObject> mails = new ArrayList<>();

        /** Records that the user left the volume at the page (POST /Reader/AddReadingRecord). */
        void read(String bookId, int page) {
            String id = bookId.toUpperCase(Locale.ROOT);
            readRecords.remove(id);
            try {
                readRecords.put(id, new JSONObject().put("Page", page).put("Date", now()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        User(String uid, String email, String password, boolean anonymous) {
            this.uid = uid;
            this.email = email;
            this.password = password;
            this.anonymous = anonymous;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> idTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** One-time mail codes: code → {uid, kind}. */
    private final Map<String, String[]> mailCodes = new HashMap<>();
    /** Mails sent to addresses (verification, password reset): To, Subject, Body, Link, Date. */
    private final List<JSONObject> outbox = new ArrayList<>();
    /** Comments on books, oldest first (BookRoutes writes them): CommentID, UserID (User.uid), BookID (the
     *  volume, or "" for a comment on a group's page), BookGroupID, IsSerial, RankStar (1-5), Body, DBCreate, LikeCount. */
    final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Coin-card serials not yet redeemed (upper case) → coins; only test code adds them. */
    final Map<String, Integer> coinCards = new HashMap<>();
    /** The random source of bonus lottery draws; a test may seed it (seedDraws). */
    java.util.Random draws = new java.util.Random();

    private HttpServer server;
    private ExecutorService pool;
    private static volatile Backend current;

    private Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("catalog.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/catalog.json is not on the class path");
            }
            catalog = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray authors = catalog.getJSONArray("Authors");
            for (int i = 0; i < authors.length(); i++) {
                authorNames.put(authors.getJSONObject(i).getString("ID").toUpperCase(Locale.ROOT),
                        authors.getJSONObject(i).getString("Name"));
            }
            JSONArray list = catalog.getJSONArray("Groups");
            for (int i = 0; i < list.length(); i++) {
                Group g = new Group(list.getJSONObject(i));
                groups.put(g.id, g);
                for (int e = 0; e < 2; e++) {
                    boolean isSerial = e == 0;
                    JSONArray edition = g.j.optJSONArray(isSerial ? "Serial" : "Volume");
                    for (int k = 0; edition != null && k < edition.length(); k++) {
                        Vol v = new Vol(edition.getJSONObject(k), g, isSerial, k);
                        g.edition(isSerial).add(v);
                        vols.put(v.id, v);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("backend/catalog.json: " + e.getMessage(), e);
        }
        routes();
    }

    // ------------------------------------------------------------------ server

    /** Starts a backend on 127.0.0.1 at the port (0 = a free one). */
    public static Backend start(int port) {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::exchange);
        b.server.start();
        current = b;
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement at " + b.url());
        Thread.currentThread().join();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object out;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI().getRawPath(),
                    host == null || host.isEmpty() ? url() : "http://" + host);
            parseParams(r.params, ex.getRequestURI().getRawQuery());
            r.body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            r.contentType = type == null ? "" : type;
            if (r.contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parseParams(r.params, new String(r.body, StandardCharsets.UTF_8));
            }
            String authorization = ex.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                r.token = authorization.substring(7).trim();
            }
            out = dispatch(r);
        } catch (HttpError e) {
            out = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = error(500, String.valueOf(e));
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    private Object dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            for (int i = 1; i <= m.groupCount(); i++) {
                r.args.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
            }
            synchronized (this) {
                User u = users.get(idTokens.get(r.token));
                boolean ok = route.auth == Auth.NONE || route.auth == Auth.OPTIONAL
                        || (u != null && (route.auth == Auth.USER || !u.anonymous));
                if (!ok) {
                    return error(401, "Authorization has been denied for this request.");
                }
                r.user = route.auth == Auth.NONE ? null : u;
                return route.handler.handle(r);
            }
        }
        return error(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "No such path: ") + r.path);
    }

    private static Raw error(int code, String message) {
        String text;
        try {
            text = new JSONObject().put("Message", message).toString();
        } catch (JSONException e) {
            text = "{}";
        }
        return new Raw(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseParams(Map<String, String> into, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key.toLowerCase(Locale.ROOT), value);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    String newCode() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (!u.anonymous && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String email, String password, boolean anonymous) {
        User u = new User(newCode(), email == null ? null : email.trim(), password, anonymous);
        users.put(u.uid, u);
        return u;
    }

    private static String checkPassword(String password) {
        if (password.length() < 6) {
            throw new HttpError(400, "WEAK_PASSWORD : Password should be at least 6 characters");
        }
        return password;
    }

    // ------------------------------------------------------------------ sign-in stand-in

    /** LocalId, Email, IsAnonymous, EmailVerified, Providers, and with tokens IdToken and RefreshToken. */
    private JSONObject authAnswer(User u, boolean withTokens) throws JSONException {
        JSONObject j = new JSONObject()
                .put("LocalId", u.uid)
                .put("Email", u.anonymous ? JSONObject.NULL : u.email)
                .put("IsAnonymous", u.anonymous)
                .put("EmailVerified", u.verified)
                .put("Providers", u.anonymous ? new JSONArray() : new JSONArray().put("password"));
        if (withTokens) {
            // In this stub an ID token is a random hex string kept in memory with no expiry,
            // unlike Firebase Auth, whose ID tokens are signed JWTs that expire after an hour.
            String idToken = newCode();
            idTokens.put(idToken, u.uid);
            String refresh = newCode();
            refreshTokens.put(refresh, u.uid);
            j.put("IdToken", idToken).put("RefreshToken", refresh);
        }
        return j;
    }

    private Object authSignIn(Req r) throws JSONException {
        User u = byEmail(r.need("Email"));
        if (u == null) {
            throw new HttpError(400, "EMAIL_NOT_FOUND");
        }
        if (!u.password.equals(r.p("Password", ""))) {
            throw new HttpError(400, "INVALID_PASSWORD");
        }
        if (u.deleted) {
            throw new HttpError(400, "USER_DISABLED");
        }
        return authAnswer(u, true);
    }

    private Object authToken(Req r) throws JSONException {
        User u = users.get(refreshTokens.get(r.p("RefreshToken", "")));
        if (u == null || u.deleted) {
            throw new HttpError(400, "INVALID_REFRESH_TOKEN");
        }
        String idToken = newCode();
        idTokens.put(idToken, u.uid);
        return authAnswer(u, false).put("IdToken", idToken);
    }

    /** Records a mail to the user with a one-time link: linkPrefix + code. */
    private void sendMail(User u, String kind, String subject, String linkPrefix) throws JSONException {
        String code = newCode();
        // In this stub a mail code stays valid until it is used, unlike Firebase Auth, whose email
        // action codes expire.
        mailCodes.put(code, new String[]{u.uid, kind});
        String link = linkPrefix + code;
        outbox.add(new JSONObject().put("To", u.email).put("Subject", subject)
                .put("Body", subject + "：請開啟以下連結 " + link).put("Link", link).put("Date", now()));
    }

    private User takeCode(String code, String kind) {
        String[] entry = mailCodes.get(code);
        if (entry == null || !entry[1].equals(kind)) {
            return null;
        }
        return users.get(entry[0]);
    }

    private Object authVerify(Req r) {
        User u = takeCode(r.p("code", ""), "verify");
        if (u == null) {
            return Raw.html(400, "<p>連結無效或已過期。</p>");
        }
        mailCodes.remove(r.p("code", ""));
        u.verified = true;
        return Raw.html(200, "<p>" + u.email + " 已完成驗證。</p>");
    }

    private Object authResetPassword(Req r) throws JSONException {
        User u = byEmail(r.need("Email"));
        if (u == null) {
            throw new HttpError(400, "EMAIL_NOT_FOUND");
        }
        sendMail(u, "reset", "重設您的密碼", r.host + "/Auth/Reset?code=");
        return new JSONObject();
    }

    /** The reset link: without Password a form; with it the new password is set. */
    private Object authReset(Req r) {
        String code = r.p("code", "");
        User u = takeCode(code, "reset");
        if (u == null) {
            return Raw.html(400, "<p>連結無效或已過期。</p>");
        }
        String password = r.p("Password", "");
        if (password.isEmpty()) {
            return Raw.html(200, "<form method=\"get\" action=\"/Auth/Reset\"><input type=\"hidden\" name=\"code\" value=\""
                    + code + "\"><input type=\"password\" name=\"Password\"><button type=\"submit\">重設密碼</button></form>");
        }
        if (password.length() < 6) {
            return Raw.html(400, "<p>密碼至少需要 6 個字元。</p>");
        }
        mailCodes.remove(code);
        // In this stub, tokens already issued stay valid after the password changes, unlike
        // Firebase Auth, which revokes a user's refresh tokens when the password is updated.
        u.password = password;
        return Raw.html(200, "<p>密碼已重設。</p>");
    }

    // ------------------------------------------------------------------ account

    private Object regSignup(Req r) throws JSONException {
        String email = r.need("Email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new HttpError(400, "Email 格式錯誤");
        }
        String password = checkPassword(r.need("Password"));
        if (byEmail(email) != null) {
            throw new HttpError(400, "此 Email 已註冊");
        }
        String birthday;
        try {
            String[] ymd = r.need("Birthday").trim().split("[-/T ]");
            birthday = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]))
                    .atStartOfDay().format(DATE_TIME);
        } catch (RuntimeException e) {
            throw new HttpError(400, "生日格式錯誤");
        }
        User u = newUser(email, password, false);
        u.nickName = r.p("NickName", "");
        u.birthday = birthday;
        u.sex = Boolean.parseBoolean(r.p("Sex", "true"));
        return new JSONObject().put("ID", u.uid).put("Email", u.email);
    }

    private JSONObject userInfo(User u) throws JSONException {
        return new JSONObject()
                .put("ID", u.uid)
                .put("Email", u.email)
                .put("NickName", u.nickName)
                .put("Birthday", u.birthday)
                .put("Sex", u.sex)
                .put("Name", u.name)
                .put("IDNo", u.idNo)
                .put("Mobile", u.mobile)
                .put("CarrierNum", u.carrierNum)
                .put("Address", u.address)
                .put("Country", u.country)
                .put("City", u.city)
                .put("District", u.district)
                .put("AvatarURL", u.avatarUrl)
                .put("IsRegS2", u.regS2)
                .put("IsEmailVerified", u.verified)
                .put("IsDeleted", u.deleted);
    }

    // ------------------------------------------------------------------ books

    private String lastUpdate() {
        String last = "";
        for (Vol v : vols.values()) {
            if (v.onShelf().compareTo(last) > 0) {
                last = v.onShelf();
            }
        }
        return last;
    }

    private JSONArray searchList() throws JSONException {
        Set<String> words = new LinkedHashSet<>();
        for (Group g : groups.values()) {
            words.add(g.j.getString("Title"));
        }
        words.addAll(authorNames.values());
        JSONArray out = new JSONArray();
        for (String w : words) {
            out.put(new JSONObject().put("SearchStr", w));
        }
        return out;
    }

    /** Rank {RankStar, RankCount}: the average stars of the comments on the volume (or on every
     *  volume of the edition for a group record), by one user or by all when byUser is null. */
    JSONObject rank(Group g, boolean isSerial, Vol v, User byUser) throws JSONException {
        int sum = 0;
        int count = 0;
        for (JSONObject c : comments) {
            Vol cv = vols.get(c.optString("BookID").toUpperCase(Locale.ROOT));
            // a comment posted on a group's page has no BookID: it counts for that edition's record
            boolean hit = cv != null ? (v != null ? cv == v : cv.group == g && cv.serial == isSerial)
                    : v == null && g.id.equalsIgnoreCase(c.optString("BookGroupID")) && c.optBoolean("IsSerial") == isSerial;
            if (hit && (byUser == null || byUser.uid.equals(c.optString("UserID")))) {
                sum += c.optInt("RankStar");
                count++;
            }
        }
        return new JSONObject().put("RankStar", count == 0 ? 0 : Math.round((float) sum / count)).put("RankCount", count);
    }

    /**
     * A Book as the app's model reads it. v == null gives the group record of that edition
     * (BookID "", the newest volume's Vol, price and date, the first volume's cover).
     */
    JSONObject book(Group g, boolean isSerial, Vol v, User u, String host) throws JSONException {
        List<Vol> edition = g.edition(isSerial);
        Vol shown = v != null ? v : edition.isEmpty() ? null : edition.get(edition.size() - 1);
        Vol cover = v != null ? v : edition.isEmpty() ? null : edition.get(0);
        JSONArray authors = new JSONArray();
        StringBuilder author = new StringBuilder();
        JSONArray list = g.j.optJSONArray("Authors");
        for (int i = 0; list != null && i < list.length(); i++) {
            String id = list.getJSONObject(i).getString("ID");
            String name = authorNames.getOrDefault(id.toUpperCase(Locale.ROOT), "");
            authors.put(new JSONObject().put("ID", id).put("Name", name).put("Title", list.getJSONObject(i).optString("Title")));
            author.append(author.length() > 0 ? "、" : "").append(name);
        }
        boolean freeTrial = false;
        for (Vol x : v != null ? Collections.singletonList(v) : edition) {
            freeTrial |= x.j.optBoolean("FreeTrial");
        }
        Object serialTag = JSONObject.NULL;
        JSONArray tags = catalog.optJSONArray("SerialTags");
        for (int i = 0; isSerial && tags != null && i < tags.length(); i++) {
            if (tags.getJSONObject(i).getString("ID").equalsIgnoreCase(g.j.optString("SerialTag"))) {
                serialTag = tags.getJSONObject(i);
            }
        }
        Object price = shown == null ? JSONObject.NULL : new JSONObject()
                .put("Price", shown.j.optInt("Price"))
                .put("OrgPrice", shown.j.optInt("OrgPrice"))
                .put("Bonus", shown.j.optInt("Bonus"))
                .put("IsPromotion", shown.j.optInt("Price") < shown.j.optInt("OrgPrice"));
        return new JSONObject()
                .put("BookID", v != null ? v.id : "")
                .put("BookGroupID", g.id)
                .put("Title", g.j.getString("Title"))
                .put("SubTitle", g.j.optString("SubTitle"))
                .put("Author", author.toString())
                .put("Authors", authors)
                .put("CoverURL", host + "/covers/" + (cover != null ? cover.id : g.id) + ".png")
                .put("IsSerial", isSerial)
                .put("IsFree", v != null && v.j.optInt("Price") == 0)
                .put("IsPortrait", g.j.optBoolean("IsPortrait", true))
                .put("IsLTR", g.j.optBoolean("IsLTR", false))
                .put("IsUpcoming", shown != null && shown.onShelf().compareTo(now()) > 0)
                .put("IsFreeTrial", freeTrial)
                .put("IsPurchased", u != null && v != null && u.purchases.containsKey(v.id))
                .put("IsSubscribe", u != null && u.follows.containsKey(g.id))
                .put("Vol", shown != null ? shown.j.optString("Vol") : "")
                .put("TotalPages", v != null ? v.pages() : 0)
                .put("Rank", rank(g, isSerial, v, null))
                .put("SerialTag", serialTag)
                .put("BookPrice", price)
                .put("ExistTanKo", !g.volume.isEmpty())
                .put("ExistRenSi", !g.serial.isEmpty())
                .put("Grade18", g.j.optBoolean("Grade18"))
                .put("Region", g.j.optString("Region"))
                .put("OnShelfDate", shown != null ? shown.onShelf() : "")
                .put("PromotionID", "")
                .put("PromotionStatus", "")
                .put("PromotionLinkName", "")
                .put("Introduction", g.j.optString("Introduction"))
                .put("PurchasedDate", purchasedDate(u, g, isSerial, v));
    }

    private static String purchasedDate(User u, Group g, boolean isSerial, Vol v) {
        String date = "";
        for (Vol x : v != null ? Collections.singletonList(v) : g.edition(isSerial)) {
            String d = u == null ? null : u.purchases.get(x.id);
            if (d != null && d.compareTo(date) > 0) {
                date = d;
            }
        }
        return date;
    }

    /** An ADItem / SpecialEditItem: ID, Title, ImageURL, Link {LinkURL, Blank} or null, NodeAction {Action, Parm} or null. */
    private static JSONObject adItem(JSONObject a, String imageDir, String host) throws JSONException {
        String id = a.getString("ID");
        return new JSONObject()
                .put("ID", id)
                .put("Title", a.optString("Title"))
                .put("ImageURL", host + "/" + imageDir + "/" + id + ".png")
                .put("Link", a.has("LinkURL")
                        ? new JSONObject().put("LinkURL", a.getString("LinkURL")).put("Blank", a.optBoolean("Blank"))
                        : JSONObject.NULL)
                .put("NodeAction", a.has("Action")
                        ? new JSONObject().put("Action", a.getString("Action")).put("Parm", a.optString("Parm"))
                        : JSONObject.NULL);
    }

    private JSONArray ads(String key, String page, String host) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray list = catalog.getJSONArray(key);
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.getJSONObject(i).optInt("Page")).equals(page.trim())) {
                out.put(adItem(list.getJSONObject(i), "ads", host));
            }
        }
        return out;
    }

    private JSONArray specialEditSlider(String host) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray list = catalog.getJSONArray("SpecialEdits");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            out.put(adItem(new JSONObject().put("ID", s.getString("ID")).put("Title", s.optString("Title"))
                    .put("Action", "SpecialEdit").put("Parm", s.getString("ID")), "special", host));
        }
        return out;
    }

    /** Shelf "1" shows serial editions, "2" single volumes. */
    private static boolean serialShelf(String shelf) {
        if (!shelf.trim().equals("1") && !shelf.trim().equals("2")) {
            throw new HttpError(404, "No such shelf: " + shelf);
        }
        return shelf.trim().equals("1");
    }

    /**
     * BookSets {BookSetID, Name, Books}: the shelf's sets (see shelfBooks); isApp=true keeps 10
     * books a set.
     */
    private Object sellShelf(Req r) throws JSONException {
        boolean isSerial = serialShelf(r.arg(0));
        int limit = Boolean.parseBoolean(r.p("isApp", "false")) ? 10 : Integer.MAX_VALUE;
        JSONArray sets = catalog.getJSONObject("SellShelves").getJSONArray(r.arg(0).trim());
        JSONArray out = new JSONArray();
        for (int i = 0; i < sets.length(); i++) {
            JSONObject set = sets.getJSONObject(i);
            out.put(new JSONObject().put("BookSetID", set.getString("BookSetID")).put("Name", set.getString("Name"))
                    .put("Books", shelfBooks(set, isSerial, limit, r.user, r.host)));
        }
        return out;
    }

    /**
     * The books of a catalog book set, at most limit. A set marked Latest holds the newest released
     * volume of each group in that edition, newest first; the others list their groups' records.
     */
    JSONArray shelfBooks(JSONObject set, boolean isSerial, int limit, User u, String host) throws JSONException {
        JSONArray books = new JSONArray();
        if (set.optBoolean("Latest")) {
            String today = now();
            List<Vol> latest = new ArrayList<>();
            for (Group g : groups.values()) {
                Vol newest = null;
                for (Vol v : g.edition(isSerial)) {
                    if (v.onShelf().compareTo(today) <= 0 && (newest == null || v.onShelf().compareTo(newest.onShelf()) >= 0)) {
                        newest = v;
                    }
                }
                if (newest != null) {
                    latest.add(newest);
                }
            }
            latest.sort(Comparator.comparing(Vol::onShelf).reversed());
            for (Vol v : latest) {
                if (books.length() < limit) {
                    books.put(book(v.group, isSerial, v, u, host));
                }
            }
        } else {
            JSONArray ids = set.optJSONArray("Groups");
            for (int k = 0; ids != null && k < ids.length() && books.length() < limit; k++) {
                Group g = groups.get(ids.getString(k).toUpperCase(Locale.ROOT));
                if (g != null && !g.edition(isSerial).isEmpty()) {
                    books.put(book(g, isSerial, null, u, host));
                }
            }
        }
        return books;
    }

    /** Copies sold of one edition of a group: the catalog's figure for the period plus purchases made here. */
    private int sales(Group g, boolean isSerial, String period) {
        int sold = g.j.optJSONObject("Sales") == null ? 0 : g.j.optJSONObject("Sales").optInt(period);
        for (User u : users.values()) {
            for (Vol v : g.edition(isSerial)) {
                if (u.purchases.containsKey(v.id)) {
                    sold++;
                }
            }
        }
        return sold;
    }

    /**
     * {Type, RankingSet: [{Name, Rankings: [{Name, Books}]}]}: one set per catalog category (all
     * groups, or those with its tag), one ranking per period, group records by copies sold. Type
     * "1" ranks serial editions, "2" single volumes; isApp=true keeps 10 books a ranking.
     */
    private Object sellRanking(Req r) throws JSONException {
        boolean isSerial = serialShelf(r.arg(0));
        int limit = Boolean.parseBoolean(r.p("isApp", "false")) ? 10 : 50;
        JSONArray sets = catalog.getJSONObject("RankingSets").getJSONArray(r.arg(0).trim());
        JSONArray periods = catalog.getJSONArray("RankingPeriods");
        JSONArray rankingSet = new JSONArray();
        for (int i = 0; i < sets.length(); i++) {
            String tag = sets.getJSONObject(i).optString("Tag");
            List<Group> members = new ArrayList<>();
            for (Group g : groups.values()) {
                boolean tagged = tag.isEmpty();
                JSONArray groupTags = g.j.optJSONArray("Tags");
                for (int k = 0; groupTags != null && k < groupTags.length(); k++) {
                    tagged |= groupTags.getString(k).equalsIgnoreCase(tag);
                }
                if (tagged && !g.edition(isSerial).isEmpty()) {
                    members.add(g);
                }
            }
            JSONArray rankings = new JSONArray();
            for (int p = 0; p < periods.length(); p++) {
                String period = periods.getJSONObject(p).getString("Key");
                List<Group> order = new ArrayList<>(members);
                order.sort(Comparator.comparingInt((Group g) -> sales(g, isSerial, period)).reversed());
                JSONArray books = new JSONArray();
                for (int k = 0; k < order.size() && k < limit; k++) {
                    books.put(book(order.get(k), isSerial, null, r.user, r.host));
                }
                rankings.put(new JSONObject().put("Name", periods.getJSONObject(p).getString("Name")).put("Books", books));
            }
            rankingSet.put(new JSONObject().put("Name", sets.getJSONObject(i).getString("Name")).put("Rankings", rankings));
        }
        return new JSONObject().put("Type", r.arg(0).trim()).put("RankingSet", rankingSet);
    }

    // ------------------------------------------------------------------ the user's purchases

    private static final class Owned {
        final Group group;
        final boolean serial;
        final List<Vol> vols = new ArrayList<>();

        Owned(Group group, boolean serial) {
            this.group = group;
            this.serial = serial;
        }
    }

    /** Sorts by sortType: 1/2 title length, 3/4 purchase date, 5/6 volume order, 7/8 the user's stars; up/down. */
    static <T> void sortBy(List<T> list, int sortType, Comparator<T> title, Comparator<T> date,
                                   Comparator<T> vol, Comparator<T> stars) {
        Comparator<T> c = sortType == 1 || sortType == 2 ? title : sortType == 3 || sortType == 4 ? date
                : sortType == 5 || sortType == 6 ? vol : sortType == 7 || sortType == 8 ? stars : null;
        if (c != null) {
            list.sort(sortType % 2 == 0 ? c.reversed() : c);
        }
    }

    static JSONObject page(List<JSONObject> all, Req r, int defaultSize) {
        int size = Math.max(1, r.i("pagesize", defaultSize));
        int from = (Math.max(1, r.i("page", 1)) - 1) * size;
        JSONArray books = new JSONArray();
        for (int i = from; i >= 0 && i < all.size() && i < from + size; i++) {
            books.put(all.get(i));
        }
        try {
            return new JSONObject().put("Books", books);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {Books: [group record]}: one per purchased edition; Vol "共N話/集" bought; Rank.RankStar the user's stars. 24 a page. */
    private Object userBookGroups(Req r) throws JSONException {
        Map<String, Owned> owned = new LinkedHashMap<>();
        for (String bookId : r.user.purchases.keySet()) {
            Vol v = vols.get(bookId);
            if (v != null) {
                owned.computeIfAbsent(v.group.id + (v.serial ? ":S" : ":V"), k -> new Owned(v.group, v.serial)).vols.add(v);
            }
        }
        List<Owned> list = new ArrayList<>(owned.values());
        Map<Owned, JSONObject> records = new HashMap<>();
        for (Owned o : list) {
            JSONObject j = book(o.group, o.serial, null, r.user, r.host);
            j.put("Vol", "共" + o.vols.size() + (o.serial ? "話" : "集"));
            j.put("Rank", rank(o.group, o.serial, null, r.user));
            records.put(o, j);
        }
        sortBy(list, r.i("sortType", 0),
                Comparator.comparingInt(o -> o.group.j.optString("Title").length()),
                Comparator.comparing((Owned o) -> records.get(o).optString("PurchasedDate"))
                        .thenComparingInt(o -> purchaseOrder(r.user, o.vols.get(o.vols.size() - 1))),
                Comparator.comparingInt(o -> o.vols.size()),
                Comparator.comparingInt(o -> records.get(o).optJSONObject("Rank").optInt("RankStar")));
        List<JSONObject> out = new ArrayList<>();
        for (Owned o : list) {
            out.add(records.get(o));
        }
        return page(out, r, 24);
    }

    /** The place of the volume among the user's purchases (dates tie within a second). */
    private static int purchaseOrder(User u, Vol v) {
        return new ArrayList<>(u.purchases.keySet()).indexOf(v.id);
    }

    /** {Books: [Book]}: the purchased volumes of one group, serial chapters first; 10 a page. */
    private Object userBooks(Req r) throws JSONException {
        String groupId = r.p("bookGroupID", "").toUpperCase(Locale.ROOT);
        List<Vol> list = new ArrayList<>();
        for (String bookId : r.user.purchases.keySet()) {
            Vol v = vols.get(bookId);
            if (v != null && v.group.id.equals(groupId)) {
                list.add(v);
            }
        }
        Comparator<Vol> order = Comparator.comparing((Vol v) -> !v.serial).thenComparingInt(v -> v.index);
        list.sort(order);
        Map<Vol, Integer> stars = new HashMap<>();
        for (Vol v : list) {
            stars.put(v, rank(v.group, v.serial, v, r.user).optInt("RankStar"));
        }
        sortBy(list, r.i("sortType", 0),
                Comparator.comparingInt(v -> v.j.optString("Vol").length()),
                Comparator.comparing((Vol v) -> r.user.purchases.get(v.id)).thenComparingInt(v -> purchaseOrder(r.user, v)),
                order,
                Comparator.comparingInt(stars::get));
        List<JSONObject> out = new ArrayList<>();
        for (Vol v : list) {
            out.add(book(v.group, v.serial, v, r.user, r.host).put("Rank", rank(v.group, v.serial, v, r.user)));
        }
        return page(out, r, 10);
    }

    // ------------------------------------------------------------------ images

    /** /pages/<BOOKID without hyphens>/<n>.jpg, n from 1 to the volume's page count. */
    private Object pageImage(Req r) throws IOException {
        String folder = r.arg(0).replace("-", "").toUpperCase(Locale.ROOT);
        for (Vol v : vols.values()) {
            if (v.id.replace("-", "").equals(folder)) {
                int n;
                try {
                    n = Integer.parseInt(r.arg(1));
                } catch (NumberFormatException e) {
                    n = 0;
                }
                if (n >= 1 && n <= v.pages()) {
                    return image("pages/" + folder + "/" + n, 300, 450);
                }
            }
        }
        throw new HttpError(404, "No such page: " + r.path);
    }

    /** A PNG of one colour taken from the name. */
    Raw image(String name, int width, int height) throws IOException {
        String key = name.toUpperCase(Locale.ROOT);
        byte[] png = images.get(key);
        if (png == null) {
            int hash = key.hashCode();
            int rgb = 0x303030 + (hash & 0x9F9F9F);
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            pngChunk(out, "IDAT", pixels.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            png = out.toByteArray();
            images.put(key, png);
        }
        return new Raw(200, "image/png", png);
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ test hooks (tests only)

    static Backend cur() {
        Backend b = current;
        if (b == null) {
            throw new IllegalStateException("no backend started");
        }
        return b;
    }

    static User account(Backend b, String email) {
        User u = b.byEmail(email);
        if (u == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        return u;
    }

    /** Creates an email account (as /Reg/Singup does), verified or not. */
    public static void createAccount(String email, String password, boolean verified) {
        Backend b = cur();
        synchronized (b) {
            if (b.byEmail(email) != null) {
                throw new IllegalArgumentException("account exists: " + email);
            }
            b.newUser(email, password, false).verified = verified;
        }
    }

    public static void addCoins(String email, int coins) {
        Backend b = cur();
        synchronized (b) {
            account(b, email).coins += coins;
        }
    }

    public static void addBonus(String email, int points) {
        Backend b = cur();
        synchronized (b) {
            WalletRoutes.bonus(account(b, email), points, "紅利點數贈送", "");
        }
    }

    /** Adds a coin-card serial worth the coins; /UserCoinCard/Charge redeems it once. */
    public static void addCoinCard(String serial, int coins) {
        Backend b = cur();
        synchronized (b) {
            b.coinCards.put(serial.trim().toUpperCase(Locale.ROOT), coins);
        }
    }

    /** Seeds the random source of lottery draws, so a test knows what a draw gives. */
    public static void seedDraws(long seed) {
        Backend b = cur();
        synchronized (b) {
            b.draws = new java.util.Random(seed);
        }
    }

    /** The account's deposit orders, oldest first (copies): DepositSN, DBCreate, Amount, Coins, Subscribe, Paid, InvoiceNum. */
    public static List<JSONObject> deposits(String email) {
        return copies(email, u -> u.deposits);
    }

    /** The account's in-app mails, oldest first (copies): ID, Title, Body, DBCreate, IsReaded. */
    public static List<JSONObject> inbox(String email) {
        return copies(email, u -> u.mails);
    }

    /** The account's coins and bonus points: {Coins, Bonus}. */
    public static JSONObject wallet(String email) {
        Backend b = cur();
        synchronized (b) {
            User u = account(b, email);
            try {
                return new JSONObject().put("Coins", u.coins).put("Bonus", u.bonus);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<JSONObject> copies(String email, java.util.function.Function<User, List<JSONObject>> list) {
        Backend b = cur();
        synchronized (b) {
            List<JSONObject> out = new ArrayList<>();
            try {
                for (JSONObject j : list.apply(account(b, email))) {
                    out.add(new JSONObject(j.toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return out;
        }
    }

    /** Records a purchase of the volume (its BookID) at this moment. */
    public static void addPurchase(String email, String bookId) {
        Backend b = cur();
        synchronized (b) {
            String id = bookId.toUpperCase(Locale.ROOT);
            if (!b.vols.containsKey(id)) {
                throw new IllegalArgumentException("no book " + bookId);
            }
            account(b, email).purchases.put(id, now());
        }
    }

    public static void follow(String email, String bookGroupId, boolean isSerial) {
        Backend b = cur();
        synchronized (b) {
            account(b, email).follows.put(bookGroupId.toUpperCase(Locale.ROOT), isSerial);
        }
    }

    /** Marks the account deleted on the server side: /Account/UserInfo then answers IsDeleted true. */
    public static void markDeleted(String email) {
        Backend b = cur();
        synchronized (b) {
            account(b, email).deleted = true;
        }
    }

    /** The mails sent to the address (verification, password reset), oldest first: To, Subject, Body, Link, Date. */
    public static List<JSONObject> mailsTo(String email) {
        Backend b = cur();
        synchronized (b) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : b.outbox) {
                if (m.optString("To").equalsIgnoreCase(email)) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    /** The FCM tokens the account's devices sent to /Account/FCMToken. */
    public static Set<String> fcmTokens(String email) {
        Backend b = cur();
        synchronized (b) {
            return new LinkedHashSet<>(account(b, email).fcmTokens);
        }
    }

    /** The catalog as loaded (a copy), for tests that need book and group ids. */
    public static JSONObject catalog() {
        try {
            return new JSONObject(cur().catalog.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
