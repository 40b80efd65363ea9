/*
 * Stand-in for the Baidu map SDK: the result of a suggestion search.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

/**
 * The keywords suggested for a typed text.
 */
public class MKSuggestionResult {

	private final ArrayList<MKSuggestionInfo> suggestions;

	MKSuggestionResult(ArrayList<MKSuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public int getSuggestionNum() {
		return suggestions.size();
	}

	public ArrayList<MKSuggestionInfo> getAllSuggestions() {
		return suggestions;
	}
}
