/*
 * Holds one notice as plain string fields with getters and setters. The id is a string as well,
 * and gmtCreate has only a setter in this class.
 */
package com.pelvinix.uninstall.object;

public class Notice {
	private String id;
	private String gmtCreate;
	private String subject;
	private String detail;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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
