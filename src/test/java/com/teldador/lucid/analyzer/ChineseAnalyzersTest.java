/*
 * Runs each analyzer and tokenizer over short texts and prints every token as (text,start,end) in
 * one string, so one equality checks words, case and offsets together.
 */
package com.teldador.lucid.analyzer;

import static org.junit.Assert.assertEquals;

import com.teldador.las.FMMSegEngine;

import java.io.StringReader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.junit.Test;

public class ChineseAnalyzersTest {
	
	static final String TEXT = "奥迪A6是高档的车\n提高英语水平。";
	
	static String tokens(TokenStream stream) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Token token; (token = stream.next()) != null;)
			sb.append(token);
		return sb.toString();
	}
	
	static String tokens(Analyzer analyzer, String text) throws Exception {
		return tokens(analyzer.tokenStream("title", new StringReader(text)));
	}

	/**
	 * Traced: 奥迪A6 spans 0 to 4, and the dropped 是 holds 4, so 高档 starts at 5. The line break at 9
	 * pushes 提高 to 10.
	 */
	@Test
	public void fmmAnalyzerLowerCasesAndDropsStopWords() throws Exception {
		// the dropped 是, 的, the line break and 。 still count in the offsets
		assertEquals("(奥迪a6,0,4)(高档,5,7)(车,8,9)(提高,10,12)(英语,12,14)(水平,14,16)",
				tokens(new FMMChineseAnalyzer(), TEXT));
	}
	
	@Test
	public void patternAnalyzerGivesWordPatternsInTheirCase() throws Exception {
		// Offsets here run over the kept patterns only, so 高档 follows 奥迪A6 at 4 rather than at its
		// place in the text.
		assertEquals("(奥迪A6,0,4)(高档,4,6)(提高,6,8)(英语,8,10)(水平,10,12)",
				tokens(new PatternChineseAnalyzer("data/dict/fmmdict.trd"), TEXT));
	}
	
	@Test
	public void standardAnalyzerSegmentsEachLine() throws Exception {
		// Line breaks take no offset, but the dropped 。 and 是 do. 。 holds 14, so 奥迪a6 starts at
		// 15, and 是 holds 21, so abc starts at 22.
		assertEquals("(北京,0,2)(大学生,2,5)(交响乐团,5,9)(在,9,10)(天津,10,12)(举行,12,14)"
				+ "(奥迪a6,15,19)(老师,19,21)(abc,22,25)",
				tokens(new StandardChineseAnalyzer(), "北京大学生交响乐团在天津举行。\n\n奥迪A6老师是ABC的"));
	}
	
	@Test
	public void chineseTokenizerSegmentsTrimmedLinesWithRunningOffsets() throws Exception {
		String text = "  北京\n大学生在天津  \n\n研究生命";
		// line edges and line breaks give no token and take no offset
		assertEquals("(北京,0,2)(大学生,2,5)(在,5,6)(天津,6,8)(研究生,8,11)(命,11,12)",
				tokens(new ChineseTokenizer(new StringReader(text), new FMMSegEngine("data/cws/unigram.trd"))));
		// the whole-input tokenizer gives the spaces and line breaks as words
		assertEquals("( ,0,1)( ,1,2)(北京,2,4)(\n,4,5)(大学生,5,8)",
				tokens(new FMMChineseTokenizer(new StringReader("  北京\n大学生"), new FMMSegEngine("data/cws/unigram.trd"))));
	}
}
