/*
 * Checks that PatternRecognition finds dates, labelled Nr, and clock times, labelled Nt, in
 * Arabic, Chinese or full-width numerals, each listed as text, start offset and label.
 */
package com.teldador.nlp.ner;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

public class PatternRecognitionTest {

	@Test
	public void testTimePatterns() throws IOException {
		PatternRecognition pNER = new PatternRecognition();
		String strIn = "2009.12.12，出生于1999-1-1,2008年8月20日20点30分 。12月31日5:59。二零零九年十二月三十号 １２月３１日　６点１５公元1840年鸦片战争爆发，公元前145年，农历腊月二十八，21世纪";
		// Offsets count from the string start: 1999-1-1 sits at 14, after the ten-char date, a
		// comma and 出生于.
		assertEquals("[[2009.12.12,0,Nr], [1999-1-1,14,Nr], [2008年8月20日,23,Nr], [20点30分,33,Nt], "
				+ "[12月31日,41,Nr], [5:59,47,Nt], [二零零九年十二月三十号,52,Nr], [１２月３１日,64,Nr], [６点１５,71,Nt], "
				+ "[公元1840年,75,Nr], [公元前145年,89,Nr], [农历腊月二十八,97,Nr], [21世纪,105,Nr]]",
				pNER.patternRecognize(strIn).toString());
	}
}
