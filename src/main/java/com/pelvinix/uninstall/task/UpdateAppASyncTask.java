/*
 * Requests update info from the UpdateUrl resource with the package name added as query parameter
 * p, and parses the code, detail and url fields into an UpdateInfo. If the code is higher than
 * Utils.getVersion, a dialog offers to download through Utils.installApp or to finish the calling
 * activity. Any fetch or parse failure returns null, so no dialog is shown.
 */
package com.pelvinix.uninstall.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.dalvelor.rootuninstall.R;
import com.pelvinix.uninstall.object.UpdateInfo;
import com.pelvinix.uninstall.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppASyncTask extends AsyncTask<String, Integer, UpdateInfo> {
	private Activity context;

	public UpdateAppASyncTask(Activity context) {
		this.context = context;
	}

	protected UpdateInfo doInBackground(String... params) {
		URL url = null;
		HttpURLConnection httpConn = null;
		String data = null;
		BufferedReader br = null;
		try {
			// A resource value U yields U?p= followed by this app's package name.
			url = new URL(new StringBuilder(
					context.getString(R.string.UpdateUrl)).append("?p=")
					.append(context.getPackageName()).toString());
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.connect();
			InputStream is = httpConn.getInputStream();
			br = new BufferedReader(new InputStreamReader(is,
					"GBK"));
			StringBuffer sb = new StringBuffer();
			String temp = null;
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
				sb.append("\r\n");
			}
			data = sb.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		// Any missing or mistyped key throws JSONException and falls through to return null.
		if (data != null && !"".equals(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				UpdateInfo update = new UpdateInfo();
				update.setCode(jsonObject.getInt("code"));
				update.setDetail(jsonObject.getString("detail"));
				update.setUrl(jsonObject.getString("url"));
				return update;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(UpdateInfo result) {
		if (result != null) {
			// Strictly greater: a server code of 12 against version 11 shows the dialog, while 11
			// against 11 shows nothing.
			if(result.getCode() > Utils.getVersion(context)){
				showUpdataDialog(result);
			}
		}
	}

	protected void showUpdataDialog(final UpdateInfo update) {
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle("温馨提醒");
		builer.setMessage(update.getDetail());
		// The negative-position button starts the download, with a horizontal progress dialog
		// handed to installApp.
		builer.setNegativeButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 显示下载框
				final ProgressDialog pd = new ProgressDialog(context);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setMessage("下载更新中...");
				pd.show();
				// 开启一个线程下载apk
				new Thread() {
					public void run() {
						Utils.installApp(update.getUrl(), pd, context);
						pd.dismiss(); // 结束掉进度条对话框
					}
				}.start();
			}
		});
		// The positive-position button finishes the activity that started this task.
		builer.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				context.finish();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
}
