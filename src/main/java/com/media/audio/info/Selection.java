package com.media.audio.info;

import android.os.Bundle;

import com.media.common.util.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Selections
 */
public final class Selection {
    // Selected audio items
    public Set<MediaInfo> items = null;

    // Selection listener
    public SelectionListener listener = null;

    /**
     * Constructor
     */
    public Selection() {
        // Insertion order is kept, so first() returns the earliest added item that is still
        // selected. Membership follows MediaInfo.equals, which uses id and size.
        items = new LinkedHashSet<>();
    }

    /*
     * Constructor with an item
     */
    public Selection(MediaInfo item) {
        items = new LinkedHashSet<>();
        // The listener is still null at this point, so no callbacks fire for this item.
        this.add(item);
    }

    /**
     * Notifies selection changed
     */
    private void notifyChanged() {
        if (listener != null)
            listener.onSelectionChanged();
    }

    /**
     * Adds item
     *
     * @param item Audio item
     * @return true if the item is added
     */
    private boolean add(MediaInfo item) {
        if (item == null)
            return false;

        int sizeBefore = items.size();
        boolean result = items.add(item);

        // onFirstSelected fires only when the selection goes from empty to one item, and it fires
        // before onSelectionChanged.
        if (result && sizeBefore == 0 && listener != null)
            listener.onFirstSelected();

        if (result)
            notifyChanged();

        return result;
    }

    /**
     * Toggles selection
     * - calls listener's onFirstSelected when the selection is empty
     * - calls listener's onSelectionEmpty if total selected is 0
     *
     * @param item Audio item
     */
    public final void toggle(MediaInfo item) {
        if (item == null) {
            Logger.error("ImageSelection.toggleSelection, image is Null!");
            return;
        }

        // An item that is already selected is never added twice. A second toggle removes it
        // instead.
        if (!items.contains(item)) {
            add(item);
            return;
        }

        //contains
        if (item != null) {
            boolean result = items.remove(item);
            if (result && items.size() == 0 && listener != null)
                listener.onSelectionEmpty();

            if (result)
                notifyChanged();
        }
    }

    /**
     * Is selection empty
     *
     * @return true if it is empty
     */
    public final boolean isEmpty() {
        if (items.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Gets first item
     *
     * @return Audio item
     */
    public final MediaInfo first() {
        if (!isEmpty()) {
            return items.iterator().next();
        }
        return null;
    }

    /**
     * Saves selections to bundle
     *
     * @param bundle To be saved
     */
    public final void saveToBundle(Bundle bundle) {
        // Items are written as "Vid_0" to "Vid_n-1" in selection order, with the count stored
        // under "SelectionSize".
        bundle.putInt("SelectionSize", items.size());
        int i = 0;
        for (MediaInfo item : items) {
            Bundle b = new Bundle();
            item.saveToBundle(b);
            bundle.putBundle("Vid_" + i, b);
            i = i + 1;
        }
    }
}
