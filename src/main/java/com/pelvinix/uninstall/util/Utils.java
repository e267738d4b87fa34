package com.pelvinix.uninstall.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;

import com.dalvelor.rootuninstall.R;
import com.pelvinix.uninstall.object.AppInfo;
import com.stericson.RootTools.RootTools;
import com.syritec.common.FileUtils;
import com.syritec.common.app.MogoApplication;
import com.syritec.storage.SharedPerferencesUtils;
import com.syritec.ui.dialog.IphoneDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for the app lists, root uninstall and recovery, stored notice state and updates.
 */
public class Utils {
	private static final String NOTICE_READED = "notice_readed";

	public static void showCustomerDialog(Context context, String title, String message,
			String cancelText, DialogInterface.OnClickListener cancelListener, String okText,
			DialogInterface.OnClickListener okListener) {
		IphoneDialog.Builder customBuilder = new IphoneDialog.Builder(context);
		customBuilder.setTitle(title);
		customBuilder.setMessage(message);
		customBuilder.setNegativeButton(cancelText, cancelListener);
		customBuilder.setPositiveButton(okText, okListener);
		customBuilder.create().show();
	}

	/**
	 * 系统应用目录: /system/app on a device
	 */
	private static File getSystemAppDir() {
		// Writing into this folder needs root, which is why uninstall and recover go through
		// RootTools.
		return new File(Environment.getRootDirectory(), "app");
	}

	/**
	 * 备份目录, on external storage so that a backup is deleted without root
	 */
	private static File getBakDir() {
		return new File(Environment.getExternalStorageDirectory(), "system_app_backup");
	}

	/**
	 * One AppInfo per apk of the system app folder, or of the backup folder with backups.
	 */
	public static List<AppInfo> getSystemAppInfos(boolean backups) {
		Context context = MogoApplication.getInstance();
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		// listFiles gives null when the folder is missing or unreadable, as before the first
		// backup; the list is then empty.
		File[] files = (backups ? getBakDir() : getSystemAppDir()).listFiles();
		if (files != null) {
			// Sorted by path so the rows keep a stable order, e.g. Browser.apk before Music.apk.
			Arrays.sort(files);
			for (File file : files) {
				if (file.getName().endsWith(".apk")) {
					// getPackageArchiveInfo gives null for a file that is not a readable package;
					// getAppInfo then shows it under its file name.
					appInfos.add(getAppInfo(context, context.getPackageManager()
							.getPackageArchiveInfo(file.getPath(), 0), file));
				}
			}
		}
		return appInfos;
	}

	/**
	 * The installed apps that are not part of the system.
	 */
	public static List<AppInfo> getUserAppInfos(Context context) {
		List<AppInfo> appInfos = new ArrayList<AppInfo>();
		for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(0)) {
			// FLAG_SYSTEM marks apps of the system image; those belong to the root list, not this
			// one.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				appInfos.add(getAppInfo(context, packageInfo,
						new File(packageInfo.applicationInfo.sourceDir)));
			}
		}
		return appInfos;
	}

	/**
	 * Name, package and icon from the package where it could be read, else the file name and the
	 * app's own icon.
	 */
	private static AppInfo getAppInfo(Context context, PackageInfo packageInfo, File apk) {
		PackageManager pm = context.getPackageManager();
		AppInfo appInfo = new AppInfo();
		appInfo.fileName = apk.getName();
		appInfo.appName = appInfo.fileName;
		appInfo.fileSize = Formatter.formatFileSize(context, apk.length());
		Drawable icon = null;
		if (packageInfo != null) {
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			// An archive's ApplicationInfo carries no source path; pointing both paths at the apk
			// lets the package manager load its label and icon from the file.
			applicationInfo.sourceDir = apk.getPath();
			applicationInfo.publicSourceDir = apk.getPath();
			appInfo.appName = pm.getApplicationLabel(applicationInfo).toString();
			appInfo.packageName = packageInfo.packageName;
			appInfo.versionName = packageInfo.versionName;
			icon = pm.getApplicationIcon(applicationInfo);
		}
		// Only a BitmapDrawable hands over a bitmap directly; any other drawable, or a missing
		// package, falls back to the app's own icon.
		appInfo.appBitmap = icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap()
				: BitmapFactory.decodeResource(context.getResources(), R.drawable.rootuninstall_512);
		return appInfo;
	}

	/**
	 * Copies the apk into the backup folder, then removes it from the system folder with root.
	 */
	public static boolean uninstallSystemApp(String fileName) {
		// The backup folder may not exist yet; if mkdirs fails, the copy below fails too.
		getBakDir().mkdirs();
		String apk = new File(getSystemAppDir(), fileName).getPath();
		// Copy first, delete second: && skips the delete unless the copy reported success, so the
		// apk is not removed without a backup.
		return RootTools.copyFile(apk, new File(getBakDir(), fileName).getPath(), true, true)
				&& RootTools.deleteFileOrDirectory(apk, true);
	}

	/**
	 * Puts the backup back into the system folder with root, then removes the backup.
	 */
	public static boolean recoverSystemApp(String fileName) {
		// The backup is deleted only after the copy back into the system folder reports success.
		return RootTools.copyFile(new File(getBakDir(), fileName).getPath(),
				new File(getSystemAppDir(), fileName).getPath(), true, true)
				&& deleteBakFile(fileName);
	}

	public static boolean deleteBakFile(String fileName) {
		// The backup lies on external storage, so a plain File delete works without root; false
		// when the file is missing.
		return new File(getBakDir(), fileName).delete();
	}

	/**
	 * The ids of the notices already shown, comma separated; "" when none.
	 */
	public static String getNoticeReaded(Context context) {
		return SharedPerferencesUtils.getStringSharedPerferences(context, NOTICE_READED, "");
	}

	public static void setNoticeReaded(Context context, String noticeReaded) {
		SharedPerferencesUtils.setStringSharedPerferences(context, NOTICE_READED, noticeReaded);
	}

	/**
	 * 当前版本号; 0 when the package cannot be read.
	 */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Downloads the apk into the temp folder, moving the progress dialog as bytes arrive, then
	 * opens it with the package installer. Runs on a background thread.
	 */
	public static void installApp(String url, ProgressDialog pd, Activity activity) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength is -1 when the server sends no length.
			pd.setMax(conn.getContentLength());
			File dir = new File(FileUtils.getTempFilePath());
			dir.mkdirs();
			// A fixed name, so each download overwrites the previous update.apk.
			File apk = new File(dir, "update.apk");
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int total = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				// Bytes so far, e.g. three full reads make 3 × 8192 = 24576; the int limits it to
				// about 2 GB.
				total += len;
				pd.setProgress(total);
			}
			os.close();
			is.close();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// The installer opens in a task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (Exception e) {
			// A failure is only printed; no install screen opens.
			e.printStackTrace();
		}
	}
}
