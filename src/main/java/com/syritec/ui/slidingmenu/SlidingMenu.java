package com.syritec.ui.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syritec.ui.R;

/**
 * Holds the menu behind and the content above it; opening the menu slides the content to the right
 * until the menu shows, leaving a strip of the content in view.
 */
public class SlidingMenu extends FrameLayout {
    /** The content area does not open or close the menu by swiping. */
    public static final int TOUCHMODE_NONE = 0;

    private FrameLayout mMenu;
    private FrameLayout mAbove;
    private View mContent;
    private boolean mMenuShowing;
    /**
     * Swiping starts off; only setTouchModeAbove with another value turns it on.
     */
    private int mTouchModeAbove = TOUCHMODE_NONE;
    private float mDownX;
    private int mTouchSlop;

    public SlidingMenu(Context context) {
        super(context);
        // The distance a finger moves before it counts as a swipe rather than a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMenu = new FrameLayout(context);
        // The id lets a fragment transaction put the menu fragment into this frame.
        mMenu.setId(R.id.menu_frame);
        LayoutParams menuParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // the strip of content that stays in view while the menu is open
        menuParams.rightMargin = (int) (60 * getResources().getDisplayMetrics().density);
        // Added first, so it draws below the content; at density 2 its right margin is 120 px.
        addView(mMenu, menuParams);
        mAbove = new FrameLayout(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                new int[] { android.R.attr.windowBackground });
        // the content hides the menu behind it, so it needs the window's opaque background
        mAbove.setBackgroundResource(a.getResourceId(0, 0));
        // The TypedArray is recycled once its one value is read.
        a.recycle();
        // Added last, so it covers the menu until it slides aside.
        addView(mAbove);
    }

    /**
     * Moves the activity's view into the sliding content: with slideActionBar the whole window
     * (action bar included), else only the content below the action bar. Called again, it puts the
     * view back first.
     */
    public void attachToActivity(Activity activity, boolean slideActionBar) {
        // When already attached, the previous view goes back to its old parent first, so it is not
        // left without a parent.
        ViewGroup oldParent = (ViewGroup) getParent();
        if (oldParent != null) {
            oldParent.removeView(this);
            mAbove.removeView(mContent);
            // Index 0 puts it back where getChildAt(0) took it from.
            oldParent.addView(mContent, 0);
        }
        ViewGroup parent = (ViewGroup) (slideActionBar ? activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content));
        // The decor view's first child is the whole window with the action bar; that of
        // android.R.id.content is the layout set by setContentView.
        mContent = parent.getChildAt(0);
        parent.removeView(mContent);
        mAbove.addView(mContent);
        // Index 0 puts this view in the place the taken view had.
        parent.addView(this, 0);
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /**
     * Opens the menu when it is closed, closes it when it is open.
     */
    public void toggle(boolean animate) {
        mMenuShowing = !mMenuShowing;
        // Slides by the menu's width, the screen less the margin, e.g. 1080 − 180 = 900 px at
        // density 3, so a strip of content stays in view.
        float x = mMenuShowing ? mMenu.getWidth() : 0;
        if (animate) {
            // mMenuShowing has already flipped; the animation runs on by itself.
            mAbove.animate().translationX(x);
        } else {
            mAbove.setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the children.
        if (mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Moves are measured from where the finger went down.
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - mDownX;
            // a swipe to the right opens the menu, a swipe to the left closes it
            if (Math.abs(dx) > mTouchSlop && (dx > 0) != mMenuShowing) {
                toggle(true);
                // Returning true takes the rest of the gesture from the children, which get a
                // cancel.
                return true;
            }
        }
        return false;
    }
}
