package com.teldador.las;

import com.teldador.nlp.dict.PTrieDict;

/**
 * Returns the dictionary's word patterns: the words of two or more characters it finds.
 */
public class PatternSegEngine implements SegEngine {
	
	PTrieDict dict;
	
	public PatternSegEngine(PTrieDict dict) {
		this.dict = dict;
	}

	@Override
	public String[] wordSegment(String sent) {
		return dict.getWordPattern(sent);
	}
}
