/*
 * Sliding menu panel whose rows forward clicks to the hosting activity through
 * MenuFragmentSupport. Views are looked up in onCreateView and given listeners in
 * onActivityCreated, after the host is known from onAttach. The find row is hidden. The share row
 * opens an email composer instead of forwarding to the host.
 */
package com.pelvinix.uninstall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalvelor.rootuninstall.R;

/**
 * The sliding menu fragment; forwards menu item clicks to the hosting activity.
 */
public class MenuFragment extends Fragment {

    private RelativeLayout rl_system_apps;
    private RelativeLayout rl_recover;
    private RelativeLayout rl_user_app;
    private RelativeLayout rl_find;
    private RelativeLayout rl_share;

    /**
     * Contract the hosting activity must implement; each method corresponds to one menu row.
     */
    public interface MenuFragmentSupport {
        public void onRootUninstallClick();

        public void onRecoverClick();

        public void onUserAppClick();
    }

    private MenuFragmentSupport menuFragmentSupport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host does not implement
        // MenuFragmentSupport. Here getActivity returns the same activity that was passed in.
        menuFragmentSupport = (MenuFragmentSupport) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing a null parent means the layout params from the XML root are not resolved against
        // the container.
        View v = inflater.inflate(R.layout.frag_menu, null);
        rl_system_apps = (RelativeLayout) v.findViewById(R.id.rl_system_apps);
        rl_recover = (RelativeLayout) v.findViewById(R.id.rl_recover);
        rl_user_app = (RelativeLayout) v.findViewById(R.id.rl_user_app);
        rl_find = (RelativeLayout) v.findViewById(R.id.rl_find);
        rl_share = (RelativeLayout) v.findViewById(R.id.rl_share);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here, after onCreateView has filled the row fields, so the fields
        // are not null.
        super.onActivityCreated(savedInstanceState);
        // 系统应用
        rl_system_apps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuFragmentSupport.onRootUninstallClick();
            }
        });

        // 恢复应用
        rl_recover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuFragmentSupport.onRecoverClick();
            }
        });

        // 用户应用
        rl_user_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menuFragmentSupport.onUserAppClick();
            }
        });
        //查找
        rl_find.setVisibility(View.GONE);
        rl_find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
        
        // 反馈
        rl_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with mailto data limits the chooser to email apps. The subject and
                // body are prefilled.
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                feedbackIntent.setData(Uri.parse("mailto:feedback@mail.example"));
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "Root Uninstaller 应用卸载 咨询");
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, "我在使用Root卸载");
                startActivity(feedbackIntent);
            }
        });

    }
}
