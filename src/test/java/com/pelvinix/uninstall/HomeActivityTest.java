/*
 * Tests HomeActivity end to end in Robolectric: the first screen, switching screens through the
 * sliding menu, swipe mode, sharing, feedback mail, the back dialog and the no-root dialog.
 * menuOpen lets the slide animation finish, then checks whether the content frame has moved right.
 * choose opens the menu with home, clicks an entry, and checks the fragment in content_frame, the
 * title, and that the menu closed again. The dialog tests take the latest IphoneDialog from
 * ShadowDialog and click its buttons.
 */
package com.pelvinix.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalvelor.rootuninstall.R;
import com.syritec.ui.dialog.IphoneDialog;
import com.syritec.ui.slidingmenu.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity start() {
        // setup runs the lifecycle through resume, so the first screen and the menu fragment are
        // in place.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Whether the content has slid aside to show the menu, once the slide has run. */
    private boolean menuOpen(HomeActivity activity) {
        // Advances the main looper by one second so an animated slide has finished before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] location = new int[2];
        activity.findViewById(R.id.content_frame).getLocationOnScreen(location);
        // Closed, the content sits at x 0; open, it is translated right by the menu's width, so
        // its left edge is past 0.
        return location[0] > 0;
    }

    @Test
    public void startShowsSystemAppsWithTheMenuBehind() {
        HomeActivity activity = start();
        assertEquals("System apps", activity.getActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof RootUninstallFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)
                instanceof MenuFragment);
        // The menu starts closed.
        assertFalse(menuOpen(activity));
    }

    /** Opens the menu with home, picks the entry and checks the screen it leads to. */
    private void choose(HomeActivity activity, int entry, Class<?> screen, String title) {
        // Selecting the home item is expected to open the menu.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(menuOpen(activity));
        // The entry is a view inside the menu fragment, found through the activity because the
        // menu is part of its window.
        activity.findViewById(entry).performClick();
        // Lets the posted fragment replacement run before content_frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isInstance(
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
        assertEquals(title, activity.getActionBar().getTitle());
        // Choosing an entry also closes the menu.
        assertFalse(menuOpen(activity));
    }

    @Test
    public void menuEntriesSwitchTheScreenAndCloseTheMenu() {
        HomeActivity activity = start();
        choose(activity, R.id.rl_recover, RecoverFragment.class, "Recover apps");
        choose(activity, R.id.rl_user_app, UserAppFragment.class, "User apps");
        choose(activity, R.id.rl_system_apps, RootUninstallFragment.class, "System apps");
        // The find entry stays hidden both in the menu and in the options menu.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_find).getVisibility());
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.mi_find).isVisible());
    }

    @Test
    public void swipingOpensTheMenuOnlyInTheSwipeMode() {
        HomeActivity activity = start();
        SlidingMenu slidingMenu = activity.getSlidingMenu();
        // With the default TOUCHMODE_NONE, onInterceptTouchEvent returns false at once, so the
        // swipe does nothing.
        swipe(slidingMenu, 10, 200);
        assertFalse(menuOpen(activity));
        // 1 is any value other than TOUCHMODE_NONE (0), which is the only mode SlidingMenu checks
        // for.
        slidingMenu.setTouchModeAbove(1);
        // dx is 200 - 10 = 190, which is beyond the touch slop and to the right while closed, so
        // the move opens the menu.
        swipe(slidingMenu, 10, 200);
        assertTrue(menuOpen(activity));
        // dx is -190, to the left while open, so the menu closes.
        swipe(slidingMenu, 200, 10);
        assertFalse(menuOpen(activity));
    }

    private void swipe(View view, float fromX, float toX) {
        // The down event records the start x; the move 10 ms later is the one the intercept
        // judges; the up event ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void shareOpensAChooserWithThePackageName() {
        HomeActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_share));
        // AndroidUtils.share wraps the send intent in a chooser, and EXTRA_INTENT holds the inner
        // intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the tail is checked: the text ends with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.dalvelor.rootuninstall"));
    }

    @Test
    public void feedbackSendsMail() {
        HomeActivity activity = start();
        // Clicking rl_share starts a SENDTO intent with a mailto uri.
        activity.findViewById(R.id.rl_share).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void backAsksToRateOrExit() {
        HomeActivity activity = start();
        // onKeyDown returns true, so back is consumed and a dialog shows instead of the activity
        // closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IphoneDialog && dialog.isShowing());
        // The positive button opens the market page and leaves the activity running.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("market://details?id=com.dalvelor.rootuninstall",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // The negative button finishes the activity.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noRootDialogShowsOnlyWithoutSu() throws Exception {
        HomeActivity activity = start();
        // The emulated root directory has no su file, so the start shows the no-root dialog; texts
        // gathers the strings shown in it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartHomeActivity.texts(dialog.getWindow().getDecorView())
                .contains(activity.getString(R.string.msg_noroot)));
        dialog.findViewById(R.id.btn_positive).performClick();
        // The positive button closes the dialog.
        assertFalse(dialog.isShowing());

        // With an executable su file under xbin in the root directory, a new start shows no
        // dialog.
        File su = new File(Environment.getRootDirectory(), "xbin/su");
        su.getParentFile().mkdirs();
        su.createNewFile();
        su.setExecutable(true);
        try {
            // Clears the latest dialog, so the null check sees only dialogs from the second start.
            ShadowDialog.reset();
            start();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // Removes su in finally, so later tests start without it even when an assertion fails.
            su.delete();
        }
    }
}
