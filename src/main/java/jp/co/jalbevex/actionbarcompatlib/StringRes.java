package jp.co.jalbevex.actionbarcompatlib;

/**
 * String resource constants.
 */
public final class StringRes {
    /** Description of the home button */
    public static final int homeDescription = 0x7f0a0000;
}
