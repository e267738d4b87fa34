/*
 * Builds HomeActivity under Robolectric, waits for its background tasks and prints what the screen
 * shows to standard output. It prints the action bar title, the visible options menu items, the
 * sliding menu texts, each list row, the dialogs still showing and the posted notifications. It
 * asserts nothing. ServerTasksTest reuses its two static helpers.
 */
package com.pelvinix.uninstall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvelor.rootuninstall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: builds HomeActivity as Android's launcher would, lets the start's background tasks
 * finish and prints what the screen shows. Run it with: mvn -q test -Dtest=StartHomeActivity
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeActivity {

    @Test
    public void start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        finishBackgroundTasks();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        // A RoboMenu lets onCreateOptionsMenu fill a menu without a real action bar. Items the
        // activity hides are skipped when printing.
        RoboMenu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        for (int i = 0; i < options.size(); i++) {
            MenuItem item = options.getItem(i);
            if (item.isVisible()) {
                System.out.println("Options menu: " + item.getTitle());
            }
        }
        System.out.println("Sliding menu: " + texts(activity.findViewById(R.id.menu_frame)));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row view for each position.
            System.out.println("Row: " + texts(list.getAdapter().getView(i, null, list)));
        }
        // getShownDialogs also lists dialogs that were dismissed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.get(Notification.EXTRA_TITLE)
                    + " - " + notification.extras.get(Notification.EXTRA_TEXT));
        }
    }

    /**
     * AsyncTask runs its tasks one after another: once a last empty task is done, the earlier ones
     * are too, and the main looper then runs their results.
     */
    static void finishBackgroundTasks() throws Exception {
        // get() blocks the calling thread until this empty task has run, and throws if it fails or
        // the wait is interrupted.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views under the view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // An INVISIBLE or GONE view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A Button is also a TextView, so button labels are collected. An empty TextView is
        // skipped. A TextView's own children, if any, are not searched.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
