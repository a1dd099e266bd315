package com.teldador.util;

public class StringUtil {
	
	/**
	 * Joins the words with the separator between them: {"a","b"} and " " give "a b".
	 */
	public static String join(String[] words, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			if (i != 0)
				sb.append(separator);
			sb.append(words[i]);
		}
		return sb.toString();
	}
}
