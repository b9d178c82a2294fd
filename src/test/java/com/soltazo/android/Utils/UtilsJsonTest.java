/*
 * Checks the static JSON readers Utils.JsonString, JsonBoolean and JsonInt against one object
 * parsed in the constructor. Each test reads one or two keys and asserts either the converted
 * value or the fallback for an absent or null key: "", false or 0.
 */
package com.soltazo.android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** The JSON helpers never fail on a missing or null key and convert numbers. */
public class UtilsJsonTest {

    /**
     * JUnit 4 creates a new instance for each test method, so every test reads a freshly parsed
     * object.
     */
    private final JSONObject json;

    public UtilsJsonTest() throws Exception {
        // "Nothing" is an explicit JSON null, which is a different case from the absent key
        // "Missing". "FreeText" and "Count" hold a boolean and a number as strings.
        json = new JSONObject("{\"Title\":\"abc\",\"Price\":120,\"Rate\":1.5,\"Free\":true,"
                + "\"FreeText\":\"true\",\"Count\":\"7\",\"Nothing\":null}");
    }

    @Test
    public void jsonStringReturnsTheText() throws Exception {
        assertEquals("abc", Utils.JsonString("Title", json));
    }

    @Test
    public void jsonStringTurnsNumbersAndBooleansIntoText() throws Exception {
        assertEquals("120", Utils.JsonString("Price", json));
        assertEquals("1.5", Utils.JsonString("Rate", json));
        assertEquals("true", Utils.JsonString("Free", json));
    }

    @Test
    public void jsonStringIsEmptyForMissingOrNullKeys() throws Exception {
        assertEquals("", Utils.JsonString("Missing", json));
        // The empty result shows that a JSON null is not turned into the text "null".
        assertEquals("", Utils.JsonString("Nothing", json));
    }

    @Test
    public void jsonBooleanReadsBooleansAndTheirText() throws Exception {
        assertTrue(Utils.JsonBoolean("Free", json));
        assertTrue(Utils.JsonBoolean("FreeText", json));
    }

    @Test
    public void jsonBooleanIsFalseForMissingOrNullKeys() throws Exception {
        assertFalse(Utils.JsonBoolean("Missing", json));
        assertFalse(Utils.JsonBoolean("Nothing", json));
    }

    @Test
    public void jsonIntReadsNumbersAndNumericText() throws Exception {
        assertEquals(120, Utils.JsonInt("Price", json));
        assertEquals(7, Utils.JsonInt("Count", json));
    }

    @Test
    public void jsonIntIsZeroForMissingOrNullKeys() throws Exception {
        assertEquals(0, Utils.JsonInt("Missing", json));
        assertEquals(0, Utils.JsonInt("Nothing", json));
    }
}
