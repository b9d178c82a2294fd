/*
 * Reads one named ranking from JSON: its Name through JsonField.str, and one Ranking per object in
 * the Rankings array.
 */
package com.soltazo.android.Activity.Ranking.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A named ranking (for example sales) shown as a pager whose tabs are its Rankings. */
public class RankingSet {

    public String Name = "";
    public List<Ranking> Rankings = new ArrayList<>();

    public RankingSet(JSONObject o) {
        Name = JsonField.str(o, "Name");
        // Without a Rankings array the list stays empty, which RankingAllAdapter shows as a row
        // with no tabs and no books; entries that are not objects are skipped.
        JSONArray rankings = o.optJSONArray("Rankings");
        if (rankings != null) {
            for (int i = 0; i < rankings.length(); i++) {
                JSONObject ranking = rankings.optJSONObject(i);
                if (ranking != null) {
                    Rankings.add(new Ranking(ranking));
                }
            }
        }
    }
}
