/*
 * Unit tests of CheckTWID.isRightTWId: a valid number passes in either letter case, and a wrong
 * check digit, a wrong second digit, a short number, a leading digit or an empty string all fail.
 */
package com.soltazo.android.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Taiwan ID numbers: format and check digit. */
public class CheckTWIDTest {

    @Test
    public void acceptsAnIdWithTheRightCheckDigit() {
        assertTrue(CheckTWID.isRightTWId("A123456789"));
        assertTrue(CheckTWID.isRightTWId("a123456789"));
    }

    @Test
    public void rejectsAWrongCheckDigit() {
        assertFalse(CheckTWID.isRightTWId("A123456788"));
    }

    @Test
    public void rejectsABadFormat() {
        // Only the second digit differs from the valid A123456789, and the number is still
        // refused.
        assertFalse(CheckTWID.isRightTWId("A323456789"));
        assertFalse(CheckTWID.isRightTWId("A12345678"));
        assertFalse(CheckTWID.isRightTWId("1123456789"));
        assertFalse(CheckTWID.isRightTWId(""));
    }
}
