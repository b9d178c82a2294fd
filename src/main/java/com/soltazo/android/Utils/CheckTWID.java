package com.soltazo.android.Utils;

/**
 * Taiwan ID numbers: a letter, a digit (1 or 2 for a national ID, 8 or 9 for a resident
 * certificate of the 2021 format), seven digits and a check digit. The letter stands for a
 * two-digit code; the weighted sum of code and digits must be a multiple of 10.
 */
public class CheckTWID {

    /** The two-digit codes of A..Z. */
    private static final int[] LETTER_CODES = {
            10, 11, 12, 13, 14, 15, 16, 17, 34, 18, 19, 20, 21,
            22, 35, 23, 24, 25, 26, 27, 28, 29, 32, 30, 31, 33};
    /** Weights of the digits after the letter. */
    private static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 1, 1};

    /** Whether id is a valid ID number; the letter may be lower case. */
    public static boolean isRightTWId(String id) {
        if (id == null || !id.matches("[A-Za-z][1289][0-9]{8}")) {
            return false;
        }
        int code = LETTER_CODES[Character.toUpperCase(id.charAt(0)) - 'A'];
        int sum = code / 10 + (code % 10) * 9;
        for (int i = 0; i < WEIGHTS.length; i++) {
            sum += (id.charAt(i + 1) - '0') * WEIGHTS[i];
        }
        return sum % 10 == 0;
    }
}
