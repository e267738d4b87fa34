package com.syritec.ui.vpi;

import android.support.v4.view.ViewPager;

/**
 * A page indicator is itself the pager's page listener; implementations that take over the pager's
 * listener should forward events to the one set through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Set the current page of the indicator.
     * 
     * @param item position of the page
     */
    void setCurrentItem(int item);

    /**
     * Notify the indicator that the page list has changed.
     */
    void notifyDataSetChanged();

    /**
     * Set the viewpager which controls this indicator
     * 
     * @param view the controlling viewpager
     */
    void setViewPager(ViewPager view);

    /**
     * Set the viewpager and the initial page
     * 
     * @param view the controlling viewpager
     * @param initialPosition position of the initial page
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * OnPageChangeListener is a way to allow an external object to listen for page changes on
     * this PageIndicator instance.
     * 
     * @param listener the listener to notify
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
