/*
 * Turns the ranking response into RankingSet objects, kept in the server's order.
 */
package com.soltazo.android.Activity.Ranking.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The rankings of one shelf type (JSON {"RankingSet":[RankingSet…]}). RankingSet is never null. */
public class RankingModel {

    public List<RankingSet> RankingSet = new ArrayList<>();

    /**
     * A missing RankingSet array leaves the list empty, and entries that are not JSON objects are
     * skipped.
     */
    public RankingModel(JSONObject o) {
        JSONArray sets = o.optJSONArray("RankingSet");
        if (sets != null) {
            for (int i = 0; i < sets.length(); i++) {
                JSONObject set = sets.optJSONObject(i);
                if (set != null) {
                    RankingSet.add(new RankingSet(set));
                }
            }
        }
    }
}
