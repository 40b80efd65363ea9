package com.fenravex.base64;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 text (line breaks allowed) back to bytes; malformed text throws CEFormatException.
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new CEFormatException(e.getMessage());
		}
	}
}
