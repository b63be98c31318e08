/*
 * Makes an AutoCompleteTextView start filtering as soon as it gains focus and whenever its text
 * has at least one character. Chosen suggestions are inserted as the string form of their
 * SuggestionItem value.
 */
package com.ixnevan.commonresourcelib.gui.elements;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.ixnevan.teamviewerlib.SuggestionItem;

/**
 * A <code>AutoCompleteTextView</code> which starts filtering its suggestions as soon as it gains the focus
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    /**
     * Mirrors whether showDropDown or dismissDropDown ran last.
     */
    private boolean dropDownVisible = false;

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence convertSelectionToString(Object object) {
        // A non-null selection is cast to SuggestionItem.
        if (object != null) {
            SuggestionItem item = (SuggestionItem) object;
            return String.valueOf(item.getValue());
        } else {
            return super.convertSelectionToString(object);
        }
    }

    @Override
    public void dismissDropDown() {
        super.dismissDropDown();
        dropDownVisible = false;
    }

    @Override
    public boolean enoughToFilter() {
        // One character is enough, whatever the threshold; empty text never filters.
        return (getText() != null) && (getText().length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Filters the current text directly on focus, so suggestions appear before any key is
            // typed.
            performFiltering(getText(), 0);
        }
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        dropDownVisible = true;
    }
}
