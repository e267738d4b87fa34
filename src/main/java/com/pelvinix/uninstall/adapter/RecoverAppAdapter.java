/*
 * Backs a list of AppInfo entries with recycled rows that show icon, name and size, plus delete
 * and recover buttons. Each button opens a two-choice confirmation through
 * Utils.showCustomerDialog, and only the confirming choice acts on the entry's fileName through
 * Utils.deleteBakFile or Utils.recoverSystemApp. On success the adapter replaces its list with a
 * fresh Utils.getSystemAppInfos(true) result and calls notifyDataSetChanged, so the ListView
 * rebinds every row from the new data. The cancel choice only dismisses the dialog.
 */
package com.pelvinix.uninstall.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvelor.rootuninstall.R;
import com.pelvinix.uninstall.object.AppInfo;
import com.pelvinix.uninstall.util.Utils;

import java.text.MessageFormat;
import java.util.List;

public class RecoverAppAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference and later reassigned rather than edited, so after a successful action the
	 * caller's list object no longer backs this adapter.
	 */
	private List<AppInfo> AppInfos;
	private Context context;

	public RecoverAppAdapter(Context context, List<AppInfo> AppInfos) {
		this.mInflater = LayoutInflater.from(context);
		this.AppInfos = AppInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return AppInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids describe slots rather than apps and change
		// meaning after each reload.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row runs findViewById; a recycled row already carries its ViewHolder in its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_recover_app, null);
			holder = new ViewHolder();
			holder.iv_app_icon = (ImageView) convertView
					.findViewById(R.id.iv_app_icon);
			holder.tv_app_name = (TextView) convertView
					.findViewById(R.id.tv_app_name);
			holder.tv_app_size = (TextView) convertView
					.findViewById(R.id.tv_app_size);
			holder.btn_delete = (Button) convertView
					.findViewById(R.id.btn_delete);
			holder.btn_recover = (Button) convertView
					.findViewById(R.id.btn_recover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured as final so the listeners below act on this position's entry; they are
		// reattached on every bind, so a recycled row never keeps the listeners of its previous
		// position.
		final AppInfo appInfo = AppInfos.get(position);
		holder.tv_app_name.setText(appInfo.appName);
		// fileSize is already a String and is shown as it stands.
		holder.tv_app_size.setText(appInfo.fileSize);
		holder.iv_app_icon.setImageBitmap(appInfo.appBitmap);

		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showCustomerDialog(context,
						context.getString(R.string.msg_title), context
								.getString(R.string.msg_sure_to_delete_forever),
						context.getString(R.string.msg_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, context.getString(R.string.msg_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The list is reloaded only on success; a failed delete leaves the
								// rows unchanged and just shows the failure toast. MessageFormat
								// fills fileName into the resource's {0} placeholder, if it has
								// one.
								if (Utils.deleteBakFile(appInfo.fileName)) {
									AppInfos = Utils.getSystemAppInfos(true);
									notifyDataSetChanged();
									Toast.makeText(
											context,
											MessageFormat
													.format(context
															.getString(R.string.toast_delete_succ),
															appInfo.fileName),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											context,
											MessageFormat
													.format(context
															.getString(R.string.toast_delete_fail),
															appInfo.fileName),
											Toast.LENGTH_SHORT).show();
								}
								// Reached in both branches, so the dialog closes whatever the
								// outcome.
								dialog.dismiss();
							}
						});
			}
		});
		holder.btn_recover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showCustomerDialog(context,
						context.getString(R.string.msg_title),
						context.getString(R.string.msg_sure_to_recover),
						context.getString(R.string.msg_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}, context.getString(R.string.msg_recover),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Same flow as delete: a successful recover reloads the list and
								// redraws, while a failure only shows a toast.
								if (Utils.recoverSystemApp(appInfo.fileName)) {
									AppInfos = Utils.getSystemAppInfos(true);
									notifyDataSetChanged();
									Toast.makeText(
											context,
											MessageFormat
													.format(context
															.getString(R.string.toast_recover_succ),
															appInfo.fileName),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											context,
											MessageFormat
													.format(context
															.getString(R.string.toast_recover_fail),
															appInfo.fileName),
											Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							}
						});
			}
		});

		return convertView;
	}

	/**
	 * Caches the five child views of one row so rebinding skips the view lookups.
	 */
	class ViewHolder {
		public ImageView iv_app_icon;
		public TextView tv_app_name;
		public TextView tv_app_size;
		public Button btn_delete;
		public Button btn_recover;
	}

}
