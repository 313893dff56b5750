/*
 * Same action-bar wiring as ActionBarActivity, applied to a PreferenceActivity. The delegate
 * requests no custom title for it, so only the menu and title hooks have an effect.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * PreferenceActivity class with ActionBar.
 */
public abstract class ActionBarPreferenceActivity extends PreferenceActivity {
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
        return result | super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        actionBarDelegate.setTitleText(title);
        super.onTitleChanged(title, color);
    }

}
