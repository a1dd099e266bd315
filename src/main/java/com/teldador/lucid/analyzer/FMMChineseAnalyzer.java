/*
 * Lucene analyzer that splits text with a trie dictionary through FMMSegEngine's dictionary path,
 * then lowercases the tokens and drops whitespace, punctuation and a few common words. The
 * dictionary loads once per analyzer and is shared by every stream it creates.
 */
package com.teldador.lucid.analyzer;

import com.teldador.las.FMMSegEngine;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import com.teldador.nlp.dict.PTrieDict;
import com.teldador.util.TeldadorConfigurer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Set;

public class FMMChineseAnalyzer extends Analyzer {
	
	PTrieDict dict;
	protected Set stopSet;
	
	static {
		// Registers the configuration resource when the class loads, which always happens before
		// the no-argument constructor looks up trie-unigram.
		TeldadorConfigurer config = TeldadorConfigurer.get(); 
		config.addConfResource("teldador-nlp.xml");

	}
	
	/**
	 * A token equal to any of these strings is dropped; lowercasing runs before the stop filter,
	 * so matching is against lowercased text.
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
	 * Loads the dictionary from the given path, bypassing configuration.
	 */
	public FMMChineseAnalyzer(String path) throws IOException {
		this.dict = new PTrieDict(path);
		this.stopSet = StopFilter.makeStopSet(CHINESE_STOP_WORDS);
	}

	public FMMChineseAnalyzer()throws IOException {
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
		// The engine gets only the dictionary, so it takes the dictionary path. The tokenizer
		// reads and segments the whole input right here, when the stream is created, not lazily in
		// next().
		ret = new FMMChineseTokenizer(input,new FMMSegEngine(dict));
		ret = new LowerCaseFilter(ret);
		// Runs last, so case-folded tokens are compared with the stop set.
		ret = new StopFilter(ret, stopSet);
		return ret;
	}

	public static void main(String[] args) throws Exception {
	
		Analyzer analyzer = new FMMChineseAnalyzer();
		String query = "奥迪A6是高档的的的车 提高英语水平";
		TokenStream stream = analyzer.tokenStream("title", new StringReader(query));
		Token token = null;
		while ( (token = stream.next()) != null) {
			System.out.println(token);
		}
	}

}
