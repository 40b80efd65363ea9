/*
 * Holds the latest version number, its update time, a file name and a download URL as plain
 * fields. LastVersion reads 0 and the other fields read null until they are set.
 */
package com.fenravex.pojo;

import java.util.Date;

public class VersionInfo {
	private int LastVersion;
	private Date LastUpdateTime;
	private String FileName;
	private String DownloadUrl;

	public int getLastVersion() {
		return LastVersion;
	}

	public void setLastVersion(int lastVersion) {
		LastVersion = lastVersion;
	}

	public Date getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}

}
