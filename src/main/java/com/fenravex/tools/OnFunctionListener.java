/*
 * Declares a callback pair: one no-argument action and one taking a Message.
 */
package com.fenravex.tools;

import android.os.Message;

public interface OnFunctionListener {

	public void OnFunctionMethod();

	public void processMessage(Message msg);
}
