package com.pelvinix.uninstall;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.pelvinix.uninstall.adapter.RecoverAppAdapter;
import com.pelvinix.uninstall.util.Utils;

/**
 * The backups of uninstalled system apps, to recover or to delete.
 */
public class RecoverFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the backup folder, not the system folder, and only once, when the activity is
        // created.
        setListAdapter(new RecoverAppAdapter(getActivity(), Utils.getSystemAppInfos(true)));
    }
}
