package com.syritec.ui.vpi;

/**
 * Supplies a drawable resource id for each page index, for indicators that show icons instead of
 * titles.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
