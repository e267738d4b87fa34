/*
 * Lists the apk files of the system app folder and, once the user confirms an uninstall, has Utils
 * move the chosen apk into the backup folder. The result appears as a toast and the list is
 * rebuilt. AppAdapter calls onUninstall with the row's AppInfo, and nothing changes until the
 * dialog's positive button is pressed. The negative button only dismisses.
 */
package com.pelvinix.uninstall;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.Toast;

import com.dalvelor.rootuninstall.R;
import com.pelvinix.uninstall.adapter.AppAdapter;
import com.pelvinix.uninstall.object.AppInfo;
import com.pelvinix.uninstall.util.Utils;

import java.text.MessageFormat;

/**
 * The apps of the system app folder; uninstalling one keeps a backup for the recover screen.
 */
public class RootUninstallFragment extends ListFragment implements AppAdapter.OnUninstallListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    /**
     * Builds a new adapter from a fresh listing of the folder instead of changing the old one, so
     * an apk that has been moved away drops out of the rows.
     */
    private void refresh() {
        setListAdapter(new AppAdapter(getActivity(), Utils.getSystemAppInfos(false), this));
    }

    @Override
    public void onUninstall(final AppInfo appInfo) {
        Utils.showCustomerDialog(getActivity(), getString(R.string.msg_title),
                getString(R.string.msg_sure_to_uninstall), getString(R.string.msg_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.msg_uninstall), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // fileName is the apk's bare name in the system folder, such as
                        // "Browser.apk". The result is false if either the copy into the backups
                        // or the delete fails.
                        boolean uninstalled = Utils.uninstallSystemApp(appInfo.fileName);
                        // The chosen string gets the file name as argument {0}; the tests expect
                        // "Browser.apk uninstalled" on success.
                        Toast.makeText(getActivity(), MessageFormat.format(getString(uninstalled
                                ? R.string.toast_uninstall_succ : R.string.toast_uninstall_fail),
                                appInfo.fileName), Toast.LENGTH_SHORT).show();
                        // Runs after both success and failure, so the list matches the folder
                        // afterwards.
                        refresh();
                        dialog.dismiss();
                    }
                });
    }
}
