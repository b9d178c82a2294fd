package com.soltazo.android.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typing into a field limited to 1..5000 (as DepositActivity sets it). */
@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {

    private final InputFilterMinMax filter = new InputFilterMinMax("1", "5000");

    /** What the filter answers when source is typed at the end of dest: null keeps it, "" drops it. */
    private CharSequence type(String dest, String source) {
        return filter.filter(source, 0, source.length(), new SpannedString(dest), dest.length(), dest.length());
    }

    @Test
    public void keepsValuesAtTheBounds() {
        assertNull(type("", "1"));
        assertNull(type("500", "0"));
    }

    @Test
    public void dropsValuesPastTheBounds() {
        assertEquals("", type("", "0"));
        assertEquals("", type("500", "1"));
        assertEquals("", type("5000", "0"));
    }

    @Test
    public void dropsText() {
        assertEquals("", type("1", "a"));
    }
}
