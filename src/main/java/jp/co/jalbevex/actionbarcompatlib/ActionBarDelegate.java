/*
 * Common base of the action-bar delegates. Each activity with a compat action bar holds one
 * delegate, made by create, and forwards its window, menu and title hooks to it.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;

public abstract class ActionBarDelegate {

    /** The activity whose window holds the bar. */
    protected final Activity activity;

    /**
     * Constructor.
     * 
     * @param activity Activity
     */
    protected ActionBarDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the delegate for the activity.
     * 
     * @param activity Activity
     * @return the delegate
     */
    public static ActionBarDelegate create(Activity activity) {
        return new ActionBarDelegateImpl(activity);
    }

    /** Requests the window features the bar needs. Runs before the content view is set. */
    public abstract void setupWindow();

    /** Builds the bar. Runs after the content view is set. */
    public abstract void setupActionBar();

    /** Hides the items shown as bar buttons from the options menu. */
    public abstract boolean hideMenuItems(Menu menu);

    /** Shows the activity's new title in the bar. */
    protected abstract void setTitleText(CharSequence title);

    /** Returns an inflater that records the items meant for the bar. */
    public abstract MenuInflater wrapMenuInflater(MenuInflater base);
}
