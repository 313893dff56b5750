package jp.co.jalbevex.actionbarcompatlib;

/**
 * Window feature constants.
 */
public final class WindowFeatures {
    /** Layout of the custom title that holds ActionBar */
    public static final int featureValue = 0x7f030000;
}
