/*
 * Part of the backend replacement (see Backend.java): the paths of news and voting.
 * News come from the catalog's "News" (ID, Title, TypeID, Date, Editor, Body, VoteID) and
 * "NewsTypes" (ID, Name); votes from "Votes" (ID, Title, Options). Ballots live in memory, one per
 * user and vote.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class NewsRoutes {
    private NewsRoutes() {}

    /** The type that lists every article. */
    static final String ALL_TYPES = "0";
    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        // VoteID → (uid → option index)
        Map<String, Map<String, Integer>> ballots = new HashMap<>();
        // a vote page's form code → {uid, VoteID}
        Map<String, String[]> formCodes = new HashMap<>();
        SecureRandom random = new SecureRandom();

        b.on("GET /News/Slider", Backend.Auth.NONE, r -> slider(b, r.host));
        b.on("GET /News/Types", Backend.Auth.NONE, r -> types(b));
        b.on("GET /News/List", Backend.Auth.NONE, r -> list(b, r));
        b.on("GET /News/Related/{id}", Backend.Auth.NONE, r -> related(b, r));
        b.on("GET /News/{id}", Backend.Auth.NONE, r -> {
            JSONObject n = news(b, r.arg(0));
            return item(b, n, r.host).put("Body", n.optString("Body")).put("VoteID", n.optString("VoteID"));
        });
        b.on("GET /newsimages/{file}.png", Backend.Auth.NONE, r -> b.image("newsimages/" + r.arg(0), 640, 360));

        b.on("GET /Vote/Mobile/{id}", Backend.Auth.OPTIONAL, r -> {
            JSONObject vote = vote(b, r.arg(0));
            if (vote == null) {
                return Backend.Raw.html(404, "<p>找不到這個投票。</p>");
            }
            if (r.user == null || r.user.anonymous) {
                return Backend.Raw.html(401, "<p>請先登入會員再投票。</p>");
            }
            String voteId = vote.getString("ID").toUpperCase(Locale.ROOT);
            Integer mine = ballots.computeIfAbsent(voteId, k -> new HashMap<>()).get(r.user.uid);
            if (mine != null) {
                return Backend.Raw.html(200, votePage(vote, ballots.get(voteId), "您已投票。"));
            }
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            StringBuilder code = new StringBuilder();
            for (byte x : bytes) {
                code.append(String.format("%02x", x));
            }
            formCodes.put(code.toString(), new String[]{r.user.uid, voteId});
            StringBuilder form = new StringBuilder("<h3>" + vote.getString("Title") + "</h3>")
                    .append("<form method=\"post\" action=\"/Vote/Mobile/").append(vote.getString("ID")).append("\">")
                    .append("<input type=\"hidden\" name=\"Code\" value=\"").append(code).append("\">");
            JSONArray options = vote.getJSONArray("Options");
            for (int i = 0; i < options.length(); i++) {
                form.append("<p><label><input type=\"radio\" name=\"Option\" value=\"").append(i).append("\">")
                        .append(options.getString(i)).append("</label></p>");
            }
            form.append("<button type=\"submit\">投票</button></form>");
            return Backend.Raw.html(200, form.toString());
        });

        // The vote page's form (its Code names the user), or a Bearer token of an email account.
        b.on("POST /Vote/Mobile/{id}", Backend.Auth.OPTIONAL, r -> {
            JSONObject vote = vote(b, r.arg(0));
            if (vote == null) {
                return Backend.Raw.html(404, "<p>找不到這個投票。</p>");
            }
            String voteId = vote.getString("ID").toUpperCase(Locale.ROOT);
            String[] form = formCodes.get(r.p("Code", ""));
            String uid = r.user != null && !r.user.anonymous ? r.user.uid
                    : form != null && form[1].equals(voteId) ? form[0] : null;
            if (uid == null) {
                return Backend.Raw.html(401, "<p>請先登入會員再投票。</p>");
            }
            Map<String, Integer> votes = ballots.computeIfAbsent(voteId, k -> new HashMap<>());
            if (votes.containsKey(uid)) {
                return Backend.Raw.html(409, votePage(vote, votes, "您已投過票，每位會員限投一票。"));
            }
            int option = r.i("Option", -1);
            if (option < 0 || option >= vote.getJSONArray("Options").length()) {
                return Backend.Raw.html(400, "<p>請選擇一個選項。</p>");
            }
            votes.put(uid, option);
            return Backend.Raw.html(200, votePage(vote, votes, "投票成功，謝謝您的參與！"));
        });
    }

    /** The vote's title, a message and the count of each option. */
    private static String votePage(JSONObject vote, Map<String, Integer> votes, String message) throws JSONException {
        JSONArray options = vote.getJSONArray("Options");
        int[] counts = new int[options.length()];
        for (int option : votes.values()) {
            counts[option]++;
        }
        StringBuilder page = new StringBuilder("<h3>" + vote.getString("Title") + "</h3><p>" + message + "</p><ul>");
        for (int i = 0; i < options.length(); i++) {
            page.append("<li>").append(options.getString(i)).append("：").append(counts[i]).append(" 票</li>");
        }
        return page.append("</ul><p>共 ").append(votes.size()).append(" 票</p>").toString();
    }

    private static JSONObject vote(Backend b, String id) throws JSONException {
        JSONArray votes = b.catalog.getJSONArray("Votes");
        for (int i = 0; i < votes.length(); i++) {
            if (votes.getJSONObject(i).getString("ID").equalsIgnoreCase(id.trim())) {
                return votes.getJSONObject(i);
            }
        }
        return null;
    }

    /** Every article, newest first. */
    private static List<JSONObject> all(Backend b) throws JSONException {
        JSONArray news = b.catalog.getJSONArray("News");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < news.length(); i++) {
            out.add(news.getJSONObject(i));
        }
        out.sort(Comparator.comparing((JSONObject n) -> n.optString("Date")).reversed());
        return out;
    }

    private static JSONObject news(Backend b, String id) throws JSONException {
        for (JSONObject n : all(b)) {
            if (n.getString("ID").equalsIgnoreCase(id.trim())) {
                return n;
            }
        }
        throw new Backend.HttpError(404, "找不到這則新聞");
    }

    private static Map<String, String> typeNames(Backend b) throws JSONException {
        Map<String, String> names = new LinkedHashMap<>();
        JSONArray types = b.catalog.getJSONArray("NewsTypes");
        for (int i = 0; i < types.length(); i++) {
            names.put(types.getJSONObject(i).getString("ID"), types.getJSONObject(i).getString("Name"));
        }
        return names;
    }

    /** A list row: ID, Title, TypeID, TypeName, ImageURL, Date, Editor. */
    private static JSONObject item(Backend b, JSONObject n, String host) throws JSONException {
        String id = n.getString("ID");
        return new JSONObject()
                .put("ID", id)
                .put("Title", n.optString("Title"))
                .put("TypeID", n.optString("TypeID"))
                .put("TypeName", typeNames(b).getOrDefault(n.optString("TypeID"), ""))
                .put("ImageURL", host + "/newsimages/" + id + ".png")
                .put("Date", n.optString("Date"))
                .put("Editor", n.optString("Editor"));
    }

    /** SliderL: the 3 newest articles; SliderM: the 4 after them. */
    private static JSONObject slider(Backend b, String host) throws JSONException {
        List<JSONObject> all = all(b);
        JSONArray large = new JSONArray();
        JSONArray medium = new JSONArray();
        for (int i = 0; i < all.size() && i < 7; i++) {
            (i < 3 ? large : medium).put(item(b, all.get(i), host));
        }
        return new JSONObject().put("SliderL", large).put("SliderM", medium);
    }

    /** 全部 (every article) and the catalog's types. */
    private static JSONObject types(Backend b) throws JSONException {
        JSONArray types = new JSONArray().put(new JSONObject().put("ID", ALL_TYPES).put("Name", "全部"));
        for (Map.Entry<String, String> t : typeNames(b).entrySet()) {
            types.put(new JSONObject().put("ID", t.getKey()).put("Name", t.getValue()));
        }
        return new JSONObject().put("Types", types);
    }

    /** {News}: the articles of the type ("0" or none: all) whose title holds every word of the keyword; 10 a page. */
    private static JSONObject list(Backend b, Backend.Req r) throws JSONException {
        String type = r.p("type", "").trim();
        String[] words = r.p("keyword", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject n : all(b)) {
            boolean match = type.isEmpty() || type.equals(ALL_TYPES) || type.equals(n.optString("TypeID"));
            for (String w : words) {
                match &= n.optString("Title").toLowerCase(Locale.ROOT).contains(w);
            }
            if (match) {
                hits.add(n);
            }
        }
        int from = (Math.max(1, r.i("page", 1)) - 1) * PAGE_SIZE;
        JSONArray page = new JSONArray();
        for (int i = from; i < hits.size() && i < from + PAGE_SIZE; i++) {
            page.put(item(b, hits.get(i), r.host));
        }
        return new JSONObject().put("News", page);
    }

    /** {News}: up to 3 other articles of the same type, newest first. */
    private static JSONObject related(Backend b, Backend.Req r) throws JSONException {
        JSONObject article = news(b, r.arg(0));
        JSONArray out = new JSONArray();
        for (JSONObject n : all(b)) {
            if (out.length() < 3 && n != article && n.optString("TypeID").equals(article.optString("TypeID"))) {
                out.put(item(b, n, r.host));
            }
        }
        return new JSONObject().put("News", out);
    }
}
