package com.syritec.ui.slidingmenu;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.syritec.ui.R;

/**
 * An activity whose content slides aside to show a menu fragment behind it.
 */
public class SlidingMenuBaseActivity extends FragmentActivity {
    private int mTitleRes;
    private SlidingMenu mSlidingMenu;
    private boolean mSlidingActionBarEnabled;

    /**
     * The title is applied in onCreate.
     */
    public SlidingMenuBaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);
        // Created before any setContentView, which attaches it.
        mSlidingMenu = new SlidingMenu(this);
        // the home button toggles the menu, so it has to send android.R.id.home
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView moves the new layout into the sliding content.
        mSlidingMenu.attachToActivity(this, mSlidingActionBarEnabled);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mSlidingMenu.attachToActivity(this, mSlidingActionBarEnabled);
    }

    /**
     * Puts the menu fragment behind the content once; after a recreation the fragment manager has
     * restored it already.
     */
    public void setMenuFragment(Bundle savedInstanceState, Fragment menuFragment) {
        // After a recreation the restored fragment is found here and no second one is added.
        if (getSupportFragmentManager().findFragmentById(R.id.menu_frame) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment)
                    .commit();
        }
    }

    /**
     * Whether the action bar slides aside with the content (true) or stays in place (false).
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        mSlidingActionBarEnabled = slidingActionBarEnabled;
        // Before setContentView there is nothing to move; the stored flag is used then.
        if (mSlidingMenu.getParent() != null) {
            mSlidingMenu.attachToActivity(this, slidingActionBarEnabled);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void toggle() {
        mSlidingMenu.toggle(true);
    }

    /**
     * The platform action bar of the window.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
