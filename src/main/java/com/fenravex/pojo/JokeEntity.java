package com.fenravex.pojo;

/**
 * A joke (marker IS03); Description is its HTML text.
 */
public class JokeEntity {
	private String Description;// 内容(HTML)

	public String getDescription() {
		return Description;
	}
}
