/*
 * Checked IOException subclass with only the implicit no-argument constructor, so its message is
 * null.
 */
package com.fenravex.base64;

import java.io.IOException;

/**
 * Base64 流异常
 */
public class CEStreamExhausted extends IOException {

	private static final long serialVersionUID = 1L;

}
