package com.teldador.nlp.ner;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.teldador.nlp.las.AtomSegment;

public class PTrieDictRecognitionTest {

	@Test
	public void segmentsAndFindsWordPatterns() throws Exception {
		PTrieDictRecognition dict = new PTrieDictRecognition("data/fmm/fmmdict.trd");
		String text = "我在马路边见到一分钱，研究生命";
		assertArrayEquals(new String[] {"我", "在", "马路边", "见到", "一分钱", "，", "研究生", "命"},
				dict.wordSegment(text));
		assertArrayEquals(new String[] {"马路边", "见到", "一分钱", "研究生"}, dict.getWordPattern(text));
		// at the end of the text, inside 北京大学, the walk falls back to 北京 too, also over atoms
		assertArrayEquals(new String[] {"去", "北京", "大"}, dict.wordSegment("去北京大"));
		assertArrayEquals(new String[] {"去", "北京", "大"}, dict.wordSegment(new AtomSegment().segment("去北京大")));
	}
	
	@Test
	public void gathersHalfAndFullWidthAlphanumericRuns() throws Exception {
		PTrieDictRecognition dict = new PTrieDictRecognition("data/fmm/fmmdict.trd");
		// the match does not convert full-width chars; the run still gathers them, '-' ends it
		assertArrayEquals(new String[] {"ＡＢ１２.5x", "-", "马路", "2009"}, dict.wordSegment("ＡＢ１２.5x-马路2009"));
	}
}
