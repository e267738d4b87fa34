/*
 * Tests the app lists against real files in Robolectric's emulated folders. Setup empties the
 * system app folder, writes two fake apks and starts HomeActivity, so its first listing holds
 * both. Most tests click a row's button, then the latest dialog's confirm button, and check the
 * files, the toast text and the rebuilt list. The user-app test registers packages with the shadow
 * package manager instead of writing files.
 */
package com.pelvinix.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvelor.rootuninstall.R;
import com.pelvinix.uninstall.object.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    private File systemApps;
    private File backups;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        // Same path Utils reads for system apps, so the fragments list exactly these files.
        systemApps = new File(Environment.getRootDirectory(), "app");
        systemApps.mkdirs();
        // Removes files left by earlier tests, so each test starts with only the two apks written
        // below.
        for (File file : systemApps.listFiles()) {
            file.delete();
        }
        // Same path Utils uses for backups; it is created so the recover screen lists an existing
        // folder.
        backups = new File(Environment.getExternalStorageDirectory(), "system_app_backup");
        backups.mkdirs();
        // The contents are not a package, so the rows fall back to the file name as the app name,
        // which the Music.apk assertion relies on.
        write(new File(systemApps, "Browser.apk"));
        write(new File(systemApps, "Music.apk"));
        // Written before the activity starts, because the system screen lists the folder during
        // setup.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void write(File file) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write("not really an apk");
        writer.close();
    }

    private ListAdapter list() {
        // Runs posted work, such as fragment transactions, so the ListView holds the adapter of
        // the current screen.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
    }

    /** Clicks the row's button, then the dialog's confirm button. */
    private void confirm(int row, int button) {
        // A null convertView inflates a new row, whose button still calls the screen's listener
        // for that row.
        list().getView(row, null, null).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void uninstallMovesTheSystemAppIntoTheBackups() {
        // Utils sorts the files by path, so Browser.apk is row 0 and Music.apk is row 1.
        assertEquals(2, list().getCount());
        confirm(0, R.id.btn_uninstall);
        assertFalse(new File(systemApps, "Browser.apk").exists());
        assertTrue(new File(backups, "Browser.apk").exists());
        assertEquals("Browser.apk uninstalled", ShadowToast.getTextOfLatestToast());
        // The list was rebuilt after the uninstall and now holds only the apk still in the folder.
        assertEquals(1, list().getCount());
        assertEquals("Music.apk", ((AppInfo) list().getItem(0)).appName);
    }

    @Test
    public void uninstallOfAVanishedApkFails() {
        // The row still shows Browser.apk from the listing made at start, but the copy finds no
        // file, so no backup appears and the failure toast shows.
        new File(systemApps, "Browser.apk").delete();
        confirm(0, R.id.btn_uninstall);
        assertFalse(new File(backups, "Browser.apk").exists());
        assertEquals("Browser.apk could not be uninstalled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recoverPutsTheBackupBack() throws Exception {
        write(new File(backups, "Maps.apk"));
        // Switches to the recover screen, which lists the backup folder.
        activity.onRecoverClick();
        assertEquals(1, list().getCount());
        confirm(0, R.id.btn_recover);
        assertTrue(new File(systemApps, "Maps.apk").exists());
        assertFalse(new File(backups, "Maps.apk").exists());
        assertEquals("Maps.apk recovered", ShadowToast.getTextOfLatestToast());
        // The backup was deleted after the copy, so the recover list is empty.
        assertEquals(0, list().getCount());
    }

    @Test
    public void deleteRemovesTheBackup() throws Exception {
        write(new File(backups, "Maps.apk"));
        activity.onRecoverClick();
        // Deleting removes only the backup and never copies it into the system folder.
        confirm(0, R.id.btn_delete);
        assertFalse(new File(backups, "Maps.apk").exists());
        assertFalse(new File(systemApps, "Maps.apk").exists());
        assertEquals("Maps.apk deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getCount());
    }

    @Test
    public void userAppsLeaveOutSystemAppsAndUninstallThroughTheSystem() {
        // Flags 0 makes a user app. FLAG_SYSTEM is dropped by the check in Utils.getUserAppInfos.
        install("com.example.game", 0);
        install("com.example.settings", ApplicationInfo.FLAG_SYSTEM);
        activity.onUserAppClick();
        List<String> packages = new ArrayList<String>();
        for (int i = 0; i < list().getCount(); i++) {
            packages.add(((AppInfo) list().getItem(i)).packageName);
        }
        // The app under test is itself a user package; the list's text is the message shown if the
        // check fails.
        assertTrue(packages.toString(), packages.contains("com.dalvelor.rootuninstall"));
        assertTrue(packages.contains("com.example.game"));
        assertFalse(packages.contains("com.example.settings"));

        // Finds the row through the collected names, because the row order follows the package
        // manager.
        list().getView(packages.indexOf("com.example.game"), null, null)
                .findViewById(R.id.btn_uninstall).performClick();
        // The button starts ACTION_DELETE with a package: uri instead of uninstalling directly.
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.game", delete.getDataString());
    }

    private void install(String packageName, int flags) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.flags = flags;
        // Gives getAppInfo a file for the name and size; File.length returns 0 when the file does
        // not exist.
        packageInfo.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        shadowOf(activity.getPackageManager()).installPackage(packageInfo);
    }
}
