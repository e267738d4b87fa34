/*
 * Fetches a JSON notice list from the NoticeUrl string resource on a background thread, then on
 * the UI thread posts a system notification for each notice whose id is not yet recorded as read.
 * Read ids live as one comma-separated string read through Utils.getNoticeReaded; each newly
 * posted id is appended, and the string is written back once through Utils.setNoticeReaded.
 * Network or JSON failures are printed and swallowed, so the result is an empty or partial list
 * rather than an exception.
 */
package com.pelvinix.uninstall.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalvelor.rootuninstall.R;
import com.pelvinix.uninstall.object.Notice;
import com.pelvinix.uninstall.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeDataASyncTask extends
		AsyncTask<String, Integer, List<Notice>> {

	private Activity context;

	public GetNoticeDataASyncTask(Activity context) {
		this.context = context;
	}

	/**
	 * Never returns null: failures leave resultList empty or holding the notices parsed so far.
	 */
	protected List<Notice> doInBackground(String... params) {
		List<Notice> resultList = new ArrayList<Notice>();
		URL url = null;
		HttpURLConnection httpConn = null;
		String data = null;
		BufferedReader br = null;
		try {
			url = new URL(context.getString(R.string.NoticeUrl));
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.connect();
			InputStream is = httpConn.getInputStream();
			// The body is decoded as GBK and the lines are rejoined with CRLF, which the JSON
			// parser treats as whitespace.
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

		// data stays null when the fetch failed, and an empty body is skipped, so both yield an
		// empty list.
		if (data != null && !"".equals(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONArray jsonArray = jsonObject.getJSONArray("notices");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject noticeObject = (JSONObject) jsonArray.opt(i);
					Notice notice = new Notice();
					// A missing key throws JSONException, which ends the loop; with three notices
					// and a bad second one, only the first is returned.
					notice.setId(noticeObject.getString("id"));
					notice.setGmtCreate(noticeObject.getString("gmtCreate"));
					notice.setSubject(noticeObject.getString("subject"));
					notice.setDetail(noticeObject.getString("detail"));
					notice.setUrl(noticeObject.getString("url"));
					resultList.add(notice);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultList;
	}

	protected void onPostExecute(List<Notice> notices) {
		if (notices != null) {
			String noticeReaded = Utils.getNoticeReaded(context);
			// For a stored value of a,b the map holds keys a and b; only membership is tested.
			String[] noticeArray = noticeReaded.split(",");
			Map<String, String> readMap = new HashMap<String, String>();
			for (int i = 0; i < noticeArray.length; i++) {
				readMap.put(noticeArray[i], noticeArray[i]);
			}
			for (int i = 0; i < notices.size(); i++) {
				Notice notice = notices.get(i);
				// An id absent from the map is treated as unread and is posted.
				if (readMap.get(notice.getId()) == null) {
					// 发送通知
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// 构造通知的图标和标题
					Notification notification = new Notification(
							R.drawable.rootuninstall_512,
							context.getString(com.syritec.ui.R.string.app_name),
							System.currentTimeMillis());
					Uri uri = Uri.parse(notice.getUrl());
					Intent notificationIntent = new Intent(Intent.ACTION_VIEW,
							uri);
					// The intent opens the notice's url in whichever activity handles ACTION_VIEW.
					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					notification.setLatestEventInfo(context,
							notice.getSubject(), notice.getDetail(),
							PendingIntent.getActivity(context, 0,
									notificationIntent, 0));
					// Auto-cancel removes the notification once it is tapped.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// 默认声音
					notification.defaults |= Notification.DEFAULT_SOUND;
					// Using the id's hashCode as the notification id means reposting the same
					// notice replaces it instead of adding a second one.
					notificationManager.notify(notice.getId().hashCode(), notification);
					// Appends the id so it is skipped next time: an empty value becomes 5, and 5
					// becomes 5,9.
					noticeReaded = "".equals(noticeReaded) ? notice.getId() : noticeReaded + "," + notice.getId();
				}
			}
			// Saved once after the loop, even when nothing new was posted.
			Utils.setNoticeReaded(context, noticeReaded);
		}
	}
}
