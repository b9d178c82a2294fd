package com.soltazo.android.Activity.ComicReader.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A volume as the reader opens it: its pages, the reader's saved position (HistoryPage, 0-based)
 * and the layout flags. Pages is a mutable list and Cover is never null. TotalPages falls back to
 * the number of pages sent.
 */
public class ComicData {

    public String BookID = "";
    public String BookGroupID = "";
    public String Title = "";
    public boolean IsSerial;
    public boolean IsPortrait;
    public boolean IsLTR;
    public boolean IsFreeTrial;
    public int FreeTrialPageLimit;
    public int HistoryPage;
    public int TotalPages;
    public List<ComicPage> Pages = new ArrayList<>();
    public ComicPage Cover = new ComicPage();

    public ComicData() {
    }

    public ComicData(JSONObject o) {
        BookID = JsonField.str(o, "BookID");
        BookGroupID = JsonField.str(o, "BookGroupID");
        Title = JsonField.str(o, "Title");
        IsSerial = o.optBoolean("IsSerial");
        IsPortrait = o.optBoolean("IsPortrait");
        IsLTR = o.optBoolean("IsLTR");
        IsFreeTrial = o.optBoolean("IsFreeTrial");
        FreeTrialPageLimit = o.optInt("FreeTrialPageLimit");
        HistoryPage = o.optInt("HistoryPage");
        JSONArray pages = o.optJSONArray("Pages");
        if (pages != null) {
            for (int i = 0; i < pages.length(); i++) {
                JSONObject page = pages.optJSONObject(i);
                if (page != null) {
                    Pages.add(new ComicPage(page));
                }
            }
        }
        TotalPages = o.optInt("TotalPages", Pages.size());
        JSONObject cover = o.optJSONObject("Cover");
        if (cover != null) {
            Cover = new ComicPage(cover);
        }
    }
}
