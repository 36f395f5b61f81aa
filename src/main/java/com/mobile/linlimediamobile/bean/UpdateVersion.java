/*
 * Describes an update check result: whether a newer version exists, its version number and where
 * to download it.
 */
package com.mobile.linlimediamobile.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written whole, with its three fields, through Java
 * serialization.
 */
public class UpdateVersion implements Serializable {

	private boolean hasNewVersion;
	private int newVersionNum;
	private String downloadUrl;

	public boolean isHasNewVersion() {
		return hasNewVersion;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public int getNewVersionNum() {
		return newVersionNum;
	}

	public void setNewVersionNum(int newVersionNum) {
		this.newVersionNum = newVersionNum;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
