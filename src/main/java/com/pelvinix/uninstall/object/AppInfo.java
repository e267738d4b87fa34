/*
 * Plain public-field record for one app entry; ignoreUnknown lets Jackson bind JSON that carries
 * extra keys instead of failing, and nothing here validates any field.
 */
package com.pelvinix.uninstall.object;

import android.graphics.Bitmap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AppInfo {
	public String appName;// 应用名称
	public String id; // 应用id
	public String packageName;// 应用包名
	public String versionName;// 应用版本名
	public String fileName;// 应用文件名
	public String fileSize;// 应用大小
	public boolean canRemove;// 是否可以卸载
	public Bitmap appBitmap;// 应用图标
}
