package jp.co.jalbevex.actionbarcompatlib;

import android.view.MenuItem;
import android.view.View;
import android.view.Window;

/**
 * Click listener of a bar button. The click reaches the activity as a selection of the menu item
 * that the button stands for.
 */
final class ItemClickListener implements View.OnClickListener {
    final ActionBarDelegate delegate;
    private final MenuItem item;

    ItemClickListener(ActionBarDelegate delegate, MenuItem item) {
        this.delegate = delegate;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        delegate.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }
}
