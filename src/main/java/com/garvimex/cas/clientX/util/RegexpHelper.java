package com.garvimex.cas.clientX.util;

import java.util.regex.Pattern;

public class RegexpHelper {

	/**
	 * True when the whole url matches the glob: * any run of characters, ? one character, all else literal.
	 */
	public static boolean isGlobmatches(String url, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '*')
				regex.append(".*");
			else if (c == '?')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.matches(regex.toString(), url);
	}
}
