/*
 * Splits a space-separated sentence of word/tag tokens into word and tag pairs.
 */
package com.teldador.nlp.ner;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NEUtil {
	/**
	 * The greedy first group runs to the last slash, so "a/b/n" gives word "a/b" and tag "n". A
	 * token that fails to match becomes a pair of empty strings.
	 */
	final static Pattern pattern = Pattern.compile("^(.+)/([A-Za-z0-9]+)$");
	final static String emptyString = "";

	public static Vector<pairStringString> SplitSen(String sent) {
		return SplitSen(sent.split(" "));
	}

	public static Vector<pairStringString> SplitSen(String[] words) {
		Vector<pairStringString> vec = new Vector<pairStringString>(words.length);
		for (String item : words) {
			Matcher m = pattern.matcher(item);
			pairStringString pair = new pairStringString();
			if (m.matches()) {
				pair.first = m.group(1);
				pair.second = m.group(2);
			} else {
				pair.first = emptyString;
				pair.second = emptyString;
			}
			vec.add(pair);
		}
		return vec;
	}

	public static void main(String[] args) {
	}

}
