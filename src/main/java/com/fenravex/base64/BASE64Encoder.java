package com.fenravex.base64;

import java.util.Base64;

/**
 * Bytes to standard Base64 text, in one line.
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
