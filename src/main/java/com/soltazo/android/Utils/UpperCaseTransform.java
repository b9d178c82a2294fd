/*
 * Displays ASCII lowercase letters as uppercase while getText() keeps the original characters.
 * Every other character, accented letters included, is shown unchanged.
 */
package com.soltazo.android.Utils;

import android.text.method.ReplacementTransformationMethod;

/** Shows a-z as A-Z; the text itself is unchanged. */
public class UpperCaseTransform extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
