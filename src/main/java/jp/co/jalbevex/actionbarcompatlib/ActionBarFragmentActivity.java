/*
 * Same action-bar wiring as ActionBarActivity, applied to a support-library FragmentActivity. A
 * shared delegate requests the custom title in onCreate and builds the bar in onPostCreate. Menu
 * inflation, options-menu creation and title updates are routed through the delegate so the bar
 * and the menu stay consistent.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * FragmentActivity class with ActionBar.
 */
public abstract class ActionBarFragmentActivity extends FragmentActivity {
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
        // Using | instead of || keeps super.onCreateOptionsMenu from being skipped when
        // hideMenuItems returns true.
        return result | super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        actionBarDelegate.setTitleText(title);
        super.onTitleChanged(title, color);
    }

}
