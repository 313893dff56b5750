package jp.co.jalbevex.actionbarcompatlib;

/**
 * Style resource constants.
 */
public final class StyleRes {
    /** Action button style */
    public static final int actionButtonStyle = 0x7f010001;
    /** Title text style */
    public static final int titleStyle = 0x7f010000;
    /** Progress bar style */
    public static final int progressBarStyle = 0x7f010003;
    /** Home button style */
    public static final int homeButtonStyle = 0x7f010002;
}
