/*
 * Lucene analyzer that segments the whole input with a PatternSegEngine over a trie dictionary,
 * then removes stop tokens. It has no lowercasing step, so tokens keep their case and stop words
 * match only as written. The dictionary is loaded once in the constructor and shared by every
 * stream it creates.
 */
package com.teldador.lucid.analyzer;

import com.teldador.las.PatternSegEngine;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import com.teldador.nlp.dict.PTrieDict;
import com.teldador.util.TeldadorConfigurer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Set;

public class PatternChineseAnalyzer extends Analyzer {
	
	PTrieDict dict;
	protected Set stopSet;
	
	static {
		// Registers the configuration resource at class load, before the no-argument constructor
		// reads trie-unigram.
		TeldadorConfigurer config = TeldadorConfigurer.get(); 
		config.addConfResource("teldador-nlp.xml");

	}
	
	/**
	 * Any token exactly equal to one of these strings is dropped; since no lowercasing runs here,
	 * the comparison is against the token as segmented.
	 */
	final public static String[] CHINESE_STOP_WORDS = {
		" ", "\r", "\n", "—", "　", "!", "！", "（", "）",
		",", "，", "、",
		".", "。", "：", "；",
		"?", "？", "“", "”", "〈", "〉", "《", "》",
		"…",
		"的", "了", "是",
		"【", "】"
	};
	
	/**
	 * Loads the dictionary from the given path without consulting configuration.
	 */
	public PatternChineseAnalyzer(String path) throws IOException {
		this.dict = new PTrieDict(path);
		this.stopSet = StopFilter.makeStopSet(CHINESE_STOP_WORDS);
	}

	public PatternChineseAnalyzer()throws IOException {
		// Falls back to "./data/cws/unigram.trd" when "trie-unigram" is not configured.
		dict = new PTrieDict(TeldadorConfigurer.get().get("trie-unigram", "./data/cws/unigram.trd"));
		this.stopSet = StopFilter.makeStopSet(CHINESE_STOP_WORDS);
	}
	
	/* (non-Javadoc)
	 * @see org.apache.lucene.analysis.Analyzer#tokenStream(java.lang.String, java.io.Reader)
	 */
	@Override
	public TokenStream tokenStream(String field, Reader input) {
		TokenStream ret = null;
		// A new engine over the shared dictionary is built for each stream, and the tokenizer
		// reads and segments the whole input right away.
		ret = new FMMChineseTokenizer(input,new PatternSegEngine(dict));
		// Stop filtering is the only step after segmentation, so Latin text such as "A6" keeps its
		// case.
		ret = new StopFilter(ret, stopSet);
		return ret;
	}

	public static void main(String[] args) throws Exception {
	
		Analyzer analyzer = new PatternChineseAnalyzer("data/dict/fmmdict.trd");
		String query = "奥迪A6是高档的的的车 提高英语水平";
		TokenStream stream = analyzer.tokenStream("title", new StringReader(query));
		Token token = null;
		while ( (token = stream.next()) != null) {
			System.out.println(token);
		}
	}

}
