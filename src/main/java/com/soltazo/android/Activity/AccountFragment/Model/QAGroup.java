/*
 * Builds a FAQ group from JSON, turning its QAs array into QA objects.
 */
package com.soltazo.android.Activity.AccountFragment.Model;

import com.soltazo.android.Model.JsonField;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A named group of FAQ entries. QAs is never null. */
public class QAGroup {

    public String Name = "";
    public List<QA> QAs = new ArrayList<>();

    public QAGroup(JSONObject o) {
        Name = JsonField.str(o, "Name");
        JSONArray qas = o.optJSONArray("QAs");
        // A missing or non-array QAs value leaves the list empty.
        if (qas != null) {
            for (int i = 0; i < qas.length(); i++) {
                // Entries that are not JSON objects come back as null here and are skipped.
                JSONObject qa = qas.optJSONObject(i);
                if (qa != null) {
                    QAs.add(new QA(qa));
                }
            }
        }
    }
}
