/*
 * Collects menu items in a plain list so the bar can later walk them by index. Every add overload
 * ends in the four-argument CharSequence add, which wraps the title in a MenuItemImpl and appends
 * it. Lookups, removal and the visibility check are linear scans of that list. Group ids are
 * accepted but never stored, so the group methods have nothing to act on.
 */
package jp.co.jalbevex.actionbarcompatlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A private menu that the activity's own menu callbacks fill, so that the bar can read the items
 * back. Items keep the order in which they were added; sub menus are not supported.
 */
final class MenuBuilder implements Menu {
    final Context context;
    /**
     * A raw list; getItem casts each entry back to MenuItem, and only add puts entries in, each
     * one a MenuItemImpl.
     */
    private final List items = new ArrayList();

    MenuBuilder(Context context) {
        this.context = context;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Items added by title alone all get id 0, so findItem(0) returns the first of them.
        return add(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // The resource id is turned into text at once through the context; an unknown id makes
        // getString throw before anything is added.
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // groupId is dropped here. The item keeps only id, order and title, and its order does not
        // change its position in the list.
        MenuItemImpl item = new MenuItemImpl(this, itemId, order, title);
        items.add(item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // An unknown id gives null from findItem, and removing null from the list changes nothing;
        // with repeated ids only the first match goes.
        items.remove(findItem(id));
    }

    @Override
    public void removeGroup(int groupId) {
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
    }

    @Override
    public boolean hasVisibleItems() {
        // Stops at the first visible item; an empty menu gives false.
        for (int i = 0; i < size(); ++i) {
            if (getItem(i).isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // When ids repeat, the first match in insertion order wins.
        for (int i = 0; i < size(); ++i) {
            if (getItem(i).getItemId() == id) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return (MenuItem) items.get(index);
    }

    @Override
    public void close() {
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
