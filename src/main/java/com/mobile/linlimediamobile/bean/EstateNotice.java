/*
 * Serializable holder for one notice: id, title, content and a long time value. Being Serializable
 * lets it travel in a Bundle or Intent extra. noticeId has only a setter.
 */
package com.mobile.linlimediamobile.bean;

import java.io.Serializable;

/**
 * 物业公告
 */
public class EstateNotice implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String noticeId;
	private String noticeTitle;
	private String noticeContent;
	private long noticeTime;

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public long getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(long noticeTime) {
		this.noticeTime = noticeTime;
	}
}
