/*
 * Lightweight MenuItem implementation that backs each overflow list entry. It keeps only an id,
 * order, title, optional condensed title, icon and enabled flag. Checkable state, shortcuts,
 * intents, action views, sub-menus and visibility changes are accepted and ignored, and the
 * matching getters return fixed defaults. Icons and titles given by resource id are resolved
 * through the ActionBarMenu passed at construction.
 */
package com.ixnevan.actionbar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class OverflowMenuItem implements MenuItem
{
    private CharSequence title;
    private CharSequence condensedTitle;
    /**
     * 0 means no icon resource. getIcon tests for it, and setIcon(Drawable) resets the field to
     * it.
     */
    private int iconResId = 0;
    private Drawable icon;
    private final int order;
    private final int itemId;
    private boolean enabled = true;

    /**
     * The only Context source for resource lookups. getIcon with a resource id and setTitle(int)
     * dereference it, so those paths need it non-null, and OverflowMenu passes null.
     */
    private ActionBarMenu contextHolder;

    public int getIconResId()
    {
        return iconResId;
    }

    /**
     * id and order are fixed here for the item's lifetime, while the title can be replaced later.
     */
    public OverflowMenuItem(ActionBarMenu contextHolder, int id, int order,
                            CharSequence title)
    {
        this.contextHolder = contextHolder;
        this.itemId = id;
        this.order = order;
        this.title = title;
    }

    @Override
    public boolean collapseActionView() { return false; }

    @Override
    public boolean expandActionView() { return false; }

    @Override
    public ActionProvider getActionProvider() { return null; }

    @Override
    public View getActionView() { return null; }

    @Override
    public char getAlphabeticShortcut() { return 0; }

    @Override
    public int getGroupId() { return 0; }

    @Override
    public Drawable getIcon()
    {
        // An explicit drawable wins. Otherwise a non-zero resource id is loaded fresh on each
        // call, and with neither set the result is null.
        if (icon != null)
        {
            return icon;
        }
        else if (iconResId != 0)
        {
            return contextHolder.getContext().getDrawable(iconResId);
        }
        return null;
    }

    @Override
    public Intent getIntent() { return null; }

    @Override
    public int getItemId() { return itemId; }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }

    @Override
    public char getNumericShortcut() { return 0; }

    @Override
    public int getOrder() { return order; }

    @Override
    public SubMenu getSubMenu() { return null; }

    @Override
    public CharSequence getTitle() { return title; }

    /**
     * Falls back to the full title when no condensed title has been set.
     */
    @Override
    public CharSequence getTitleCondensed() { return condensedTitle != null ? condensedTitle : title; }

    @Override
    public boolean hasSubMenu() { return false; }

    @Override
    public boolean isActionViewExpanded() { return false; }

    @Override
    public boolean isCheckable() { return false; }

    @Override
    public boolean isChecked() { return false; }

    @Override
    public boolean isEnabled() { return enabled; }

    /**
     * Always reports visible, because setVisible below does not store its argument.
     */
    @Override
    public boolean isVisible() { return true; }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) { return null; }

    @Override
    public MenuItem setActionView(int resId) { return this; }

    @Override
    public MenuItem setActionView(View view) { return this; }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }

    @Override
    public MenuItem setCheckable(boolean checkable) { return this; }

    @Override
    public MenuItem setChecked(boolean checked) { return this; }

    @Override
    public MenuItem setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes)
    {
        // Each setIcon overload clears the other icon source, so getIcon never sees both an id and
        // a drawable.
        this.icon = null;
        this.iconResId = iconRes;
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable icon)
    {
        this.iconResId = 0;
        this.icon = icon;
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) { return this; }

    @Override
    public MenuItem setNumericShortcut(char numericChar) { return this; }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return null; }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { return this; }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar)
    {
        return this;
    }

    /**
     * No-op. OverflowMenu decides placement from the menu XML's showAsAction value, not from this
     * item.
     */
    @Override
    public void setShowAsAction(int actionEnum) {  }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) { return null; }

    @Override
    public MenuItem setTitle(int resId)
    {
        // Resolves the string through contextHolder, then delegates to setTitle(CharSequence). It
        // needs a non-null contextHolder.
        String text = contextHolder.getContext().getString(resId);
        return setTitle(text);
    }

    @Override
    public MenuItem setTitle(CharSequence title)
    {
        this.title = title;
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title)
    {
        this.condensedTitle = title;
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) { return this; }
}
