package com.soltazo.android.Model;

import org.json.JSONObject;

/**
 * Reads a text field of a server object for the models. Android's optString gives "null" for a
 * JSON null, so a missing key and a null value both become "" here; numbers and booleans come back
 * as their text (a TradeValue of 10 reads as "10").
 */
public final class JsonField {

    private JsonField() {
    }

    public static String str(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key, "");
    }
}
