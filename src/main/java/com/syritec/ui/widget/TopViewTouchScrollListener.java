/*
 * Guesses vertical scroll direction for a list and reports it to an OnScrollDirectListener. To
 * work, it must be registered as both the list's touch listener and its scroll listener.
 */
package com.syritec.ui.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public class TopViewTouchScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {
    private int touchPositionY;
    private int scrollDirection;

    public interface OnScrollDirectListener {
        public void scrollUp();

        public void scrollDown();
    }

    private OnScrollDirectListener onScrollDirectListener;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: the finger moves from y=300 to y=280, so the direction is -20, and scrollUp
        // fires only if the first visible item is past index 20. Any positive value fires
        // scrollDown.
        if (scrollDirection > 0) {
            onScrollDirectListener.scrollDown();
        } else if (scrollDirection < 0) {
            if (firstVisibleItem > 20) {
                onScrollDirectListener.scrollUp();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The sign of the direction comes from the last move delta; the Y position is recorded
            // on every action so the next delta starts there.
            scrollDirection = (int) (event.getY() - touchPositionY);
        }
        touchPositionY = (int) event.getY();
        // Returning false leaves the touch event for the list to scroll normally.
        return false;
    }

    public OnScrollDirectListener getOnScrollDirectListener() {
        return onScrollDirectListener;
    }

    public void setOnScrollDirectListener(OnScrollDirectListener onScrollDirectListener) {
        this.onScrollDirectListener = onScrollDirectListener;
    }
}
