/*
 * Single-method callback asked to check whether a refresh is needed.
 */
package com.fenravex.view.customllist;

public interface ICheckIsNeededRefresh {

	
	void checkRefresh();
}
