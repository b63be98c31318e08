package com.ixnevan.actionbar;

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
 * Minimal Menu that collects OverflowMenuItems in the order they are added, so the compat action
 * bar can be built from the activity's menu callbacks. Groups, sub menus, shortcuts and intent
 * options are not supported.
 */
public class ActionBarMenu implements Menu
{
    private Context context;
    private List<OverflowMenuItem> items = new ArrayList<OverflowMenuItem>();

    public ActionBarMenu(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    @Override
    public MenuItem add(CharSequence title) { return add(0, 0, 0, title); }

    @Override
    public MenuItem add(int titleRes) { return add(0, 0, 0, titleRes); }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes)
    {
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title)
    {
        OverflowMenuItem item = new OverflowMenuItem(this, itemId, order, title);
        items.add(item);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) { return null; }

    @Override
    public SubMenu addSubMenu(int titleRes) { return null; }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return null; }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return null; }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
                                Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems)
    {
        return 0;
    }

    @Override
    public void removeItem(int id) { }

    @Override
    public void removeGroup(int groupId) { }

    @Override
    public void clear()
    {
        items.clear();
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { }

    @Override
    public void setGroupVisible(int group, boolean visible) { }

    @Override
    public void setGroupEnabled(int group, boolean enabled) { }

    @Override
    public boolean hasVisibleItems() { return false; }

    /**
     * Returns the first item with the given id, or null.
     */
    @Override
    public MenuItem findItem(int id)
    {
        for (OverflowMenuItem item : items)
        {
            if (item.getItemId() == id)
            {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size()
    {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index)
    {
        return items.get(index);
    }

    @Override
    public void close() { }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return false; }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) { return false; }

    @Override
    public boolean performIdentifierAction(int id, int flags) { return false; }

    @Override
    public void setQwertyMode(boolean isQwerty) { }
}
