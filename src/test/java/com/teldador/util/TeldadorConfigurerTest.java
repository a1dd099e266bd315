/*
 * Checks that the FMM, pattern and standard Chinese analyzers fall back to built-in defaults when
 * TeldadorConfigurer's shared properties are empty, swapping the properties out and restoring them
 * in finally.
 */
package com.teldador.util;

import static org.junit.Assert.assertEquals;

import com.teldador.lucid.analyzer.FMMChineseAnalyzer;
import com.teldador.lucid.analyzer.PatternChineseAnalyzer;
import com.teldador.lucid.analyzer.StandardChineseAnalyzer;

import java.io.StringReader;
import java.util.Properties;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.junit.Test;

public class TeldadorConfigurerTest {
	
	/**
	 * Uses the Lucene API in which TokenStream.next returns a Token; only the first term of 北京大学生
	 * is compared.
	 */
	static String first(Analyzer analyzer) throws Exception {
		Token token = analyzer.tokenStream("f", new StringReader("北京大学生")).next();
		return token.term();
	}

	@Test
	public void analyzersFallBackToTheirDefaultsWhenSettingsAreMissing() throws Exception {
		// the analyzers' class initializers have added teldador-nlp.xml by now
		new FMMChineseAnalyzer();
		new PatternChineseAnalyzer();
		new StandardChineseAnalyzer();
		TeldadorConfigurer conf = TeldadorConfigurer.get();
		Properties saved = conf.props;
		// Adding a resource that does not exist still leaves trie-unigram readable from the
		// earlier settings.
		conf.addConfResource("no-such-settings.xml");
		assertEquals("data/cws/unigram.trd", conf.get("trie-unigram", null));
		conf.props = new Properties();
		try {
			assertEquals("北京大学", first(new FMMChineseAnalyzer()));
			assertEquals("北京大学", first(new PatternChineseAnalyzer()));
			// The standard analyzer stops at 北京, where the other two take 北京大学.
			assertEquals("北京", first(new StandardChineseAnalyzer()));
		} finally {
			conf.props = saved;
		}
	}
}
