package com.teldador.nlp.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.teldador.nlp.las.AtomSegment;

public class PTrieDictTest {
	
	static PTrieDict dict() throws Exception {
		return new PTrieDict("data/fmm/fmmdict.trd");
	}

	@Test
	public void segmentsTheExampleSentence() throws Exception {
		assertArrayEquals(new String[] {"我", "在", "马路边", "见到", "一分钱", "."},
				dict().wordSegment("我在马路边见到一分钱."));
	}
	
	@Test
	public void walkKeepsTheLongestWordEnd() throws Exception {
		PTrieDict dict = dict();
		// forward maximum matching: 研究生 wins over 研究
		assertArrayEquals(new String[] {"研究生", "命", "起源"}, dict.wordSegment("研究生命起源"));
		// the walk goes past 马路 toward 马路边 and falls back to 马路
		assertArrayEquals(new String[] {"马路", "上"}, dict.wordSegment("马路上"));
		// at the end of the text, inside 北京大学, the walk falls back to 北京 too, also over atoms
		assertArrayEquals(new String[] {"去", "北京", "大"}, dict.wordSegment("去北京大"));
		assertArrayEquals(new String[] {"去", "北京", "大"}, dict.wordSegment(new AtomSegment().segment("去北京大")));
		assertEquals(0, dict.wordID("马路边见"));
		assertEquals(0, dict.wordID("马"));
	}
	
	@Test
	public void gathersAlphanumericRuns() throws Exception {
		// matching runs on the half-width text, the tokens keep the original characters
		assertArrayEquals(new String[] {"ＡＢ１２.5-x", "在", "CN1505643", "，", "马路"},
				dict().wordSegment("ＡＢ１２.5-x在CN1505643，马路"));
		// a Latin O stays a letter; the circle ○ is a zero
		assertArrayEquals(new String[] {"OK", "马路"}, dict().wordSegment("OK马路"));
	}
	
	@Test
	public void wordPatternsAreWordsOfTwoOrMoreChars() throws Exception {
		// single characters are skipped; a word that ends the text is still found
		assertArrayEquals(new String[] {"马路边", "研究生", "见到"},
				dict().getWordPattern("我在马路边A研究生命见到"));
	}
}
