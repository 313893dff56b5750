/*
 * Holds the state of one item added to a MenuBuilder and answers the MenuItem calls from it.
 * Setters store the value and return the item itself, so calls can chain. Calls for features the
 * item does not keep (shortcuts, click listeners, action views, action providers, sub menus) store
 * nothing and return this, null, 0 or false rather than fail.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of a MenuBuilder. It keeps what the bar reads back: id, title, icon and the visible,
 * enabled and checked states.
 */
final class MenuItemImpl implements MenuItem {
    /**
     * Owning menu, used for its context when a title or icon is given as a resource id.
     */
    private final MenuBuilder menu;
    private final int id;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    private Intent intent;
    private boolean checkable;
    private boolean checked;
    /**
     * Items start visible and enabled, so a freshly added item counts in
     * MenuBuilder.hasVisibleItems.
     */
    private boolean visible = true;
    private boolean enabled = true;

    MenuItemImpl(MenuBuilder menu, int id, int order, CharSequence title) {
        this.menu = menu;
        this.id = id;
        // Kept only for getOrder; MenuBuilder keeps insertion order whatever this value is.
        this.order = order;
        this.title = title;
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public int getGroupId() {
        // Always 0, since MenuBuilder drops the group id given to add.
        return 0;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public MenuItem setTitle(int title) {
        // Resolved through the owning menu's context, then stored as text like the CharSequence
        // overload.
        return setTitle(menu.context.getString(title));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        titleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title until a condensed one is set: title "Settings" with no
        // condensed title returns "Settings".
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // 0 means no icon, as the platform inflater passes for items without android:icon.
        return setIcon(iconRes == 0 ? null : menu.context.getResources().getDrawable(iconRes));
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        // Shortcuts are not stored, so both shortcut getters return 0.
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        // The listener is not kept; a bar button's click reaches the activity through
        // ItemClickListener and onMenuItemSelected instead.
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    /**
     * Ignored here: which items go to the bar is read from the menu XML by MenuInflaterWrapper.
     */
    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    /**
     * Action views are not kept, so getActionView returns null and the expand and collapse calls
     * report false.
     */
    @Override
    public MenuItem setActionView(View view) {
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        return this;
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }
}
