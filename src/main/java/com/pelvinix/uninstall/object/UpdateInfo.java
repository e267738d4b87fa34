/*
 * Carries an update offer as plain fields. code is an int, like the version Utils.getVersion
 * returns, and url is the kind of address Utils.installApp downloads from.
 */
package com.pelvinix.uninstall.object;

public class UpdateInfo {
	private int code;// 最新版本号
	private String detail;
	private String url;// apk 下载地址

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
