package com.pelvinix.uninstall;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ListFragment;

import com.pelvinix.uninstall.adapter.AppAdapter;
import com.pelvinix.uninstall.object.AppInfo;
import com.pelvinix.uninstall.util.Utils;

/**
 * The apps the user installed; the system's uninstaller removes them, so the list is read again on
 * every return.
 */
public class UserAppFragment extends ListFragment implements AppAdapter.OnUninstallListener {

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt in onResume so an app the system uninstaller removed is gone when this screen
        // comes back.
        setListAdapter(new AppAdapter(getActivity(), Utils.getUserAppInfos(getActivity()), this));
    }

    @Override
    public void onUninstall(AppInfo appInfo) {
        // The package URI names the app for the system uninstaller; no root is used here.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.packageName)));
    }
}
