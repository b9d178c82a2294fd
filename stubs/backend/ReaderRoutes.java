/* Part of the backend replacement (see Backend.java): the paths of the comic reader (comic data, next/previous volume, reading records). */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class ReaderRoutes {
    private ReaderRoutes() {}

    /** Size of the page images (Backend.image), also sent as each page's Width and Height. */
    static final int PAGE_WIDTH = 300;
    static final int PAGE_HEIGHT = 450;

    static void register(Backend b) {
        b.on("GET /Comic/{book}", Backend.Auth.USER, r -> comic(b, r));
        b.on("GET /Comic/{book}/Page/{n}", Backend.Auth.USER, r -> page(b, r));
        b.on("GET /Book/NextVol/{book}", Backend.Auth.OPTIONAL, r -> sibling(b, r, 1, "沒有下一集了"));
        b.on("GET /Book/PreVol/{book}", Backend.Auth.OPTIONAL, r -> sibling(b, r, -1, "沒有上一集了"));
        b.on("POST /Reader/AddReadingRecord", Backend.Auth.USER, r -> addReadingRecord(b, r));
    }

    static Backend.Vol vol(Backend b, String bookId) {
        Backend.Vol v = b.vols.get(bookId.trim().toUpperCase(Locale.ROOT));
        if (v == null) {
            throw new Backend.HttpError(404, "No such book: " + bookId);
        }
        return v;
    }

    /** Trial reading shows the first third of the pages, at least one. */
    static int trialPages(Backend.Vol v) {
        return Math.max(1, v.pages() / 3);
    }

    /**
     * Reading as a trial: not bought and not free, with a freeTrialToken, of a volume open to trial.
     * Neither bought, free nor a trial: 403.
     */
    static boolean trial(Backend.Vol v, Backend.Req r) {
        boolean owned = r.user.purchases.containsKey(v.id) || v.j.optInt("Price") == 0;
        if (owned) {
            return false;
        }
        if (!r.p("freeTrialToken", "").isEmpty() && v.j.optBoolean("FreeTrial")) {
            return true;
        }
        throw new Backend.HttpError(403, "尚未購買此書籍。");
    }

    /**
     * ComicData: BookID, BookGroupID, Title "title(vol)", IsSerial, IsPortrait, IsLTR, IsFreeTrial,
     * FreeTrialPageLimit (the trial's pages, else every page), HistoryPage (0-based, from the user's
     * reading record; 0 in a trial), TotalPages, Pages [{ImageURL, Width, Height}] (every page: the
     * reader keeps the first FreeTrialPageLimit in a trial), Cover {ImageURL}.
     */
    private static Object comic(Backend b, Backend.Req r) throws JSONException {
        Backend.Vol v = vol(b, r.arg(0));
        boolean trial = trial(v, r);
        int pages = v.pages();
        JSONObject record = r.user.readRecords.get(v.id);
        int history = trial || record == null ? 0 : Math.max(0, Math.min(pages - 1, record.optInt("Page")));
        JSONArray list = new JSONArray();
        for (int n = 1; n <= pages; n++) {
            list.put(new JSONObject().put("ImageURL", r.host + "/Comic/" + v.id + "/Page/" + n)
                    .put("Width", PAGE_WIDTH).put("Height", PAGE_HEIGHT));
        }
        return new JSONObject()
                .put("BookID", v.id)
                .put("BookGroupID", v.group.id)
                .put("Title", v.group.j.getString("Title") + "(" + v.j.optString("Vol") + ")")
                .put("IsSerial", v.serial)
                .put("IsPortrait", v.group.j.optBoolean("IsPortrait", true))
                .put("IsLTR", v.group.j.optBoolean("IsLTR", false))
                .put("IsFreeTrial", trial)
                .put("FreeTrialPageLimit", trial ? trialPages(v) : pages)
                .put("HistoryPage", history)
                .put("TotalPages", pages)
                .put("Pages", list)
                .put("Cover", new JSONObject().put("ImageURL", r.host + "/covers/" + v.id + ".png"));
    }

    /** A page's own URL (ComicPage.ImageURL): the same image as the CDN's, for a reader allowed that page. */
    private static Object page(Backend b, Backend.Req r) throws IOException {
        Backend.Vol v = vol(b, r.arg(0));
        int n;
        try {
            n = Integer.parseInt(r.arg(1));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n < 1 || n > (trial(v, r) ? trialPages(v) : v.pages())) {
            throw new Backend.HttpError(404, "No such page: " + r.path);
        }
        return b.image("pages/" + v.id.replace("-", "") + "/" + n, PAGE_WIDTH, PAGE_HEIGHT);
    }

    /**
     * The next (step 1) or previous (step -1) released volume of the same edition, as a Book
     * (BookID, IsPurchased, IsFree, IsPortrait, IsLTR, …); none: 404 with the message.
     */
    private static Object sibling(Backend b, Backend.Req r, int step, String none) throws JSONException {
        Backend.Vol v = vol(b, r.arg(0));
        List<Backend.Vol> edition = v.group.edition(v.serial);
        int i = edition.indexOf(v) + step;
        if (i < 0 || i >= edition.size() || edition.get(i).onShelf().compareTo(Backend.now()) > 0) {
            throw new Backend.HttpError(404, none);
        }
        Backend.Vol next = edition.get(i);
        return b.book(next.group, next.serial, next, r.user, r.host);
    }

    /** Form BookID, Page (0-based; kept within the volume's pages): the user's reading record of the volume. */
    private static Object addReadingRecord(Backend b, Backend.Req r) throws JSONException {
        Backend.Vol v = vol(b, r.need("BookID"));
        int page = Math.max(0, Math.min(v.pages() - 1, r.i("Page", 0)));
        r.user.read(v.id, page);
        return new JSONObject().put("BookID", v.id).put("Page", page);
    }
}
