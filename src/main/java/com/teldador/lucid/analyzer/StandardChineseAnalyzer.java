/*
 * Lucene analyzer that segments text with a LasSegEngine built from a word dictionary and a bigram
 * table, both loaded from the same path, then lowercases tokens and removes stop tokens. It feeds
 * the engine through ChineseTokenizer, which trims and segments each input line separately, so no
 * word spans a line break. Dictionary and bigram load once per analyzer and are shared by every
 * stream.
 */
package com.teldador.lucid.analyzer;

import com.teldador.las.LasSegEngine;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import com.teldador.nlp.las.Bigram;
import com.teldador.nlp.las.Dictionary;
import com.teldador.util.TeldadorConfigurer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Set;

public class StandardChineseAnalyzer extends Analyzer {
	
	Dictionary dict;
	Bigram bigram;
	protected Set stopSet;
	
	static {
		// Registers the configuration resource at class load, before the no-argument constructor
		// reads standard.analyzer.dict.
		TeldadorConfigurer config = TeldadorConfigurer.get(); 
		config.addConfResource("teldador-nlp.xml");

	}
	
	/**
	 * Tokens equal to any of these strings are dropped after lowercasing. Because lines are
	 * trimmed first, the newline entries only catch line breaks inside a line.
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
	 * The same path goes to both the dictionary and the bigram loader, so both files must be found
	 * there.
	 */
	public StandardChineseAnalyzer(String path) throws IOException {
		dict = new Dictionary(path, true);
		bigram = new Bigram(false,path);
		this.stopSet = StopFilter.makeStopSet(CHINESE_STOP_WORDS);
	}

	public StandardChineseAnalyzer()throws IOException {
		// Falls back to ./data/cws when standard.analyzer.dict is not configured.
		String path = TeldadorConfigurer.get().get("standard.analyzer.dict", "./data/cws");
		System.err.println("StandardChineseAnalyzer: path=" + path);
		dict = new Dictionary(path, true);
		bigram = new Bigram(false,path);
		this.stopSet = StopFilter.makeStopSet(CHINESE_STOP_WORDS);
	}
	
	/* (non-Javadoc)
	 * @see org.apache.lucene.analysis.Analyzer#tokenStream(java.lang.String, java.io.Reader)
	 */
	@Override
	public TokenStream tokenStream(String field, Reader input) {
		TokenStream ret = null;
		// A new engine per stream, holding the shared dictionary and bigram; the tokenizer
		// consumes the whole input during construction.
		ret = new ChineseTokenizer(input,new LasSegEngine(dict,bigram));
		ret = new LowerCaseFilter(ret);
		// Placed after lowercasing, so a token is compared with the stop set in lowercase form.
		ret = new StopFilter(ret, stopSet);
		return ret;
	}

	public static void main(String[] args) throws Exception {
	
		Analyzer analyzer = new StandardChineseAnalyzer();
		String query = "奥迪A6是高档的的的车 提高英语水平";
		TokenStream stream = analyzer.tokenStream("title", new StringReader(query));
		Token token = null;
		while ( (token = stream.next()) != null) {
			System.out.println(token);
		}
	}

}
