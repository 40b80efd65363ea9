/*
 * Sets Data on the given request object, then getInstance returns that same object.
 */
package com.fenravex.dao;

public class BuildCommjsonInfo {

	CommonJsonInfo commonJsonInfo;

	public BuildCommjsonInfo(CommonJsonInfo commonJsonInfo,String data) {
		commonJsonInfo.setData(data);
		this.commonJsonInfo = commonJsonInfo;
	}

	public CommonJsonInfo getInstance() {
		return commonJsonInfo;
	}

}
