/*
 * Checked IOException subclass whose only addition is a constructor that passes its message on to
 * IOException.
 */
package com.fenravex.base64;

import java.io.IOException;

/**
 * Base64 格式异常
 */
public class CEFormatException extends IOException {

	private static final long serialVersionUID = 1L;

	public CEFormatException(String msg) {
		super(msg);
	}

}
