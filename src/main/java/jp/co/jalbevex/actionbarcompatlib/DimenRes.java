package jp.co.jalbevex.actionbarcompatlib;

/**
 * Dimension resource constants.
 */
public final class DimenRes {
    /** Height of ActionBar. */
    public static final int actionBarHeight = 0x7f060000;
    /** width of home button */
    public static final int homeButtonWidth = 0x7f060002;
    /** width of action buttons */
    public static final int actionButtonWidth = 0x7f060001;
}
