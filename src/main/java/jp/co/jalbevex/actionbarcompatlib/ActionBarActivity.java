/*
 * Base activity that gives a plain Activity an action bar drawn in the window's custom title area.
 * Each lifecycle hook forwards to one shared delegate: the window feature is requested in
 * onCreate, the bar is built in onPostCreate, and menu inflation, menu creation and title changes
 * pass through it as well.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * Activity class with ActionBar
 */
public abstract class ActionBarActivity extends Activity {
    /**
     * Created together with the activity and used by every override below. setupWindow must run
     * before the subclass calls setContentView.
     */
    final ActionBarDelegate actionBarDelegate = ActionBarDelegate.create(this);

    @Override
    public MenuInflater getMenuInflater() {
        return actionBarDelegate.wrapMenuInflater(super.getMenuInflater());
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarDelegate.setupWindow();
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        actionBarDelegate.setupActionBar();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = actionBarDelegate.hideMenuItems(menu);
        // The non-short-circuit | makes sure super.onCreateOptionsMenu always runs. hideMenuItems
        // hides the ids that are shown as bar buttons, and since it returns true the menu is
        // displayed.
        return result | super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        actionBarDelegate.setTitleText(title);
        super.onTitleChanged(title, color);
    }

}
