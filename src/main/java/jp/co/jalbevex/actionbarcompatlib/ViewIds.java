package jp.co.jalbevex.actionbarcompatlib;

/**
 * View id constants.
 */
public final class ViewIds {
    /** Title text of ActionBar */
    public static final int titleView = 0x7f070000;
    /** Container of ActionBar */
    public static final int actionBarContainer = 0x7f070001;
    /** Menu item that shows the progress */
    public static final int progressItem = 0x7f070002;
    /** Button of the progress item */
    public static final int progressButton = 0x7f070003;
    /** Progress indicator */
    public static final int progressBar = 0x7f070004;
}
