package com.fenravex.controller;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.fenravex.view.R;

import java.util.regex.Pattern;

/**
 * Form checks. The check* methods toast their own message when the input fails (title names the
 * field); validate only answers, because its callers show their own message.
 */
public class Validator {

	/** True when the field is empty (blank counts as empty). */
	public static boolean checkIsNull(Context context, EditText editText, String title) {
		if (editText.getText().toString().trim().length() == 0) {
			Toast.makeText(context, context.getString(R.string.pleaseinput) + title,
					Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	public static boolean checkIsCorrect(Context context, EditText editText, String regex,
			String title) {
		return checkIsCorrect(context, editText.getText().toString().trim(), regex, title);
	}

	/** True when regex is found in the text; the patterns of the callers are not all anchored. */
	public static boolean checkIsCorrect(Context context, String text, String regex, String title) {
		if (Pattern.compile(regex).matcher(text).find()) {
			return true;
		}
		Toast.makeText(context, context.getString(R.string.pleaseinputcorrect) + title,
				Toast.LENGTH_SHORT).show();
		return false;
	}

	/** True when the trimmed text is at most max characters long. */
	public static boolean checkLength(Context context, EditText editText, int max, String title) {
		if (editText.getText().toString().trim().length() <= max) {
			return true;
		}
		Toast.makeText(context, title + context.getString(R.string.outofLength),
				Toast.LENGTH_SHORT).show();
		return false;
	}

	/** True when the whole input matches regex. */
	public static boolean validate(String regex, String input) {
		return Pattern.compile(regex).matcher(input).matches();
	}
}
