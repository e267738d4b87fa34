/*
 * Runs HomeActivity under Robolectric against a local HTTP server whose answers come from the
 * documents map, so each test decides which update, notice and package bodies the app receives. A
 * server is created before each test and stopped after it. Each test fills documents before
 * calling start(), which builds the activity and waits for its background work. The test then
 * checks the latest dialog, the intents the activity started or the notifications it posted.
 */
package com.pelvinix.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Serves the update and notice documents on the port the app asks. */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {
    /**
     * Keyed by request path, such as "/update.json". A path with no entry is answered with 404 and
     * no body.
     */
    private final Map<String, byte[]> documents = new HashMap<String, byte[]>();
    private HttpServer server;

    @Before
    public void serve() throws IOException {
        // Port 8765 must match the URLs written into the documents. If the port is taken, create
        // throws and the test fails before it runs. A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = documents.get(exchange.getRequestURI().getPath());
                // A length of -1 sends no body. Otherwise a fixed length of body.length is sent,
                // so the client reads exactly the stored bytes.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                // Closing ends the exchange; without it the app's request would wait for more
                // data.
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once, which frees port 8765 for the next test's serve.
        server.stop(0);
    }

    /**
     * setup() takes the activity through its creation and resume. finishBackgroundTasks then lets
     * the requests started there complete and deliver their results, so dialogs and notifications
     * exist when this returns.
     */
    private HomeActivity start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartHomeActivity.finishBackgroundTasks();
        return activity;
    }

    /**
     * The tests expect code 2 to be treated as newer than the installed app and code 1 as not
     * newer.
     */
    private void offerUpdate(int code) {
        documents.put("/update.json", ("{\"code\": " + code + ", \"detail\": \"Faster lists\", "
                + "\"url\": \"http://localhost:8765/app.apk\"}").getBytes());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        offerUpdate(2);
        documents.put("/app.apk", new byte[20000]);
        HomeActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster lists", shadowOf(dialog).getMessage());
        // In this flow the negative button starts the download. idle() then runs the work the
        // click posted to the main looper.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = null;
        // The download runs off the main thread, so this polls up to 500 times at 10 ms, about 5
        // seconds, for the install intent.
        for (int i = 0; i < 500 && install == null; i++) {
            Thread.sleep(10);
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 20000 bytes were served, so a file of that length shows the whole package was written.
        assertEquals(20000, new File(install.getData().getPath()).length());
        assertEquals(20000, progress.getProgress());
    }

    @Test
    public void updateDialogExitFinishes() throws Exception {
        offerUpdate(2);
        HomeActivity activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameVersionShowsNoUpdate() throws Exception {
        offerUpdate(1);
        start();
        // getLatestDialog may return null when no dialog was shown, and null is never an
        // AlertDialog, so the test passes either way.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void eachUnreadNoticeIsPostedOnce() throws Exception {
        // The first %s fills the id and the second fills the subject, so arguments 3, 3 give id 3
        // with subject "S3".
        String notice = "{\"id\": \"%s\", \"gmtCreate\": \"2026-12-01\", \"subject\": \"S%s\", "
                + "\"detail\": \"D\", \"url\": \"http://localhost:8765/\"}";
        String one = String.format(notice, 1, 1);
        String two = String.format(notice, 2, 2);
        documents.put("/notices.json", ("{\"notices\": [" + one + ", " + two + "]}").getBytes());
        assertEquals(2, notifications(start()).size());
        // the notification manager is the app's own: a second start adds nothing to it
        assertEquals(2, notifications(start()).size());

        // Adding a third notice should give exactly one more notification, titled S3, not a second
        // copy of the first two.
        documents.put("/notices.json", ("{\"notices\": [" + one + ", " + two + ", "
                + String.format(notice, 3, 3) + "]}").getBytes());
        List<String> titles = new ArrayList<String>();
        for (Notification notification : notifications(start())) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        assertEquals(3, titles.size());
        assertTrue(titles.contains("S3"));
    }

    /**
     * Idles the main looper first, so any notify calls still posted there run before the list is
     * read.
     */
    private List<Notification> notifications(HomeActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }
}
