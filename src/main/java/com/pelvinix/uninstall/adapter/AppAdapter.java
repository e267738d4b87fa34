/*
 * Keeps the list of AppInfo it was given and reads it on every count, item and view call. The
 * screens change the rows by setting a new adapter. Each row shows the name, the formatted size
 * and the bitmap icon.
 */
package com.pelvinix.uninstall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvelor.rootuninstall.R;
import com.pelvinix.uninstall.object.AppInfo;

import java.util.List;

/**
 * The rows of the system and the user app lists; each row's button hands its app to the listener.
 */
public class AppAdapter extends BaseAdapter {

	/**
	 * Implemented by the screens, which decide what uninstalling means: a root move for system
	 * apps, the system uninstaller for user apps.
	 */
	public interface OnUninstallListener {
		public void onUninstall(AppInfo appInfo);
	}

	private LayoutInflater mInflater;
	private List<AppInfo> appInfos;
	private OnUninstallListener onUninstallListener;

	public AppAdapter(Context context, List<AppInfo> appInfos,
			OnUninstallListener onUninstallListener) {
		this.mInflater = LayoutInflater.from(context);
		this.appInfos = appInfos;
		this.onUninstallListener = onUninstallListener;
	}

	@Override
	public int getCount() {
		return appInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return appInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with an app when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated view, and only a new row is inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_app, null);
		}
		final AppInfo appInfo = appInfos.get(position);
		((TextView) convertView.findViewById(R.id.tv_app_name)).setText(appInfo.appName);
		((TextView) convertView.findViewById(R.id.tv_app_size)).setText(appInfo.fileSize);
		((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageBitmap(appInfo.appBitmap);
		// Set again on every bind, so a recycled row's button hands over the app it shows now, not
		// the one it first showed.
		convertView.findViewById(R.id.btn_uninstall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUninstallListener.onUninstall(appInfo);
			}
		});
		return convertView;
	}
}
