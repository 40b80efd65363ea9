/*
 * Groups notices into two separate Notice lists, each with its own getter and setter. Both are
 * null until set, and nothing here fills or sorts them.
 */
package com.fenravex.pojo;

import java.util.List;

/**
 * 
 * @ClassName: TrfficInfo
 * @Description: 交通公告信息
 */

public class TrfficInfo {
	// 警务信息
	private List<Notice> OfficeTrfficInfo;

	// 便民信息
	private List<Notice> FriendlyTrfficInfo;

	/**
	 * 警务信息
	 * 
	 * @return
	 */
	public List<Notice> getOfficeTrfficInfo() {
		return OfficeTrfficInfo;
	}

	/**
	 * Stores the list reference, so later changes to that list show through the getter.
	 */
	public void setOfficeTrfficInfo(List<Notice> officeTrfficInfo) {
		OfficeTrfficInfo = officeTrfficInfo;
	}

	/**
	 * 便民信息
	 * 
	 * @return
	 */
	public List<Notice> getFriendlyTrfficInfo() {
		return FriendlyTrfficInfo;
	}

	public void setFriendlyTrfficInfo(List<Notice> friendlyTrfficInfo) {
		FriendlyTrfficInfo = friendlyTrfficInfo;
	}

}
