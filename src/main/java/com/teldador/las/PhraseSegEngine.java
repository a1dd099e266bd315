package com.teldador.las;

import com.teldador.nlp.las.phrase.PhrasePTrieDict;

import java.io.IOException;

/**
 * Segments by forward maximum matching over a PhrasePTrieDict, whose phrase rules cut the
 * matched words.
 */
public class PhraseSegEngine implements SegEngine {
	
	PhrasePTrieDict dict;
	
	public PhraseSegEngine(String trdPath, String dicPath) throws IOException {
		dict = new PhrasePTrieDict(trdPath, dicPath);
	}

	@Override
	public String[] wordSegment(String sent) {
		return dict.wordSegment(sent);
	}
}
