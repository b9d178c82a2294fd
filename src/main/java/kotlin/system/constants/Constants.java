/*
 * Holds four public compile-time int constants; code that uses them inlines their values, so
 * changing one means recompiling that code.
 */
package kotlin.system.constants;

public final class Constants {
    public static final int firstCode = 216262027;
    public static final int secondCode = -924822427;
    public static final int thirdCode = 1769973984;
    public static final int fourthCode = 1212949521;
}
