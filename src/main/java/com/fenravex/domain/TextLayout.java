package com.fenravex.domain;

/**
 * Text made even for TextView wrapping: half-width characters (ASCII and the space) become their
 * full-width forms, so every character is as wide as a Chinese one.
 */
public class TextLayout {

	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
