/*
 * Reads all of its input into one string, segments that string once with the given engine, and
 * then returns the words in order from next(). Unlike ChineseTokenizer, it does no per-line
 * splitting or trimming, so line breaks and whitespace reach the engine unchanged.
 */
package com.teldador.lucid.analyzer;

import com.teldador.las.FMMSegEngine;
import com.teldador.las.SegEngine;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.Tokenizer;
import com.teldador.nlp.dict.PTrieDict;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class FMMChineseTokenizer extends Tokenizer {
	
	int offset = 0;
	String[] words;
	int curWord = 0;
	
	public FMMChineseTokenizer(Reader input,SegEngine engine) {
		super(input);
		char[] buffer = new char[1000];
		StringBuffer sb = new StringBuffer();
		int len=0;
		try {
			// Reads in 1000-char chunks; the loop ends when read returns -1 at end of input, or on
			// a zero-length read.
			while((len=input.read(buffer))>0){
				sb.append(buffer, 0, len);
			}
		} catch (IOException e) {}
		words = engine.wordSegment(sb.toString());
	}

	/* (non-Javadoc)
	 * @see org.apache.lucene.analysis.Tokenizer#next()
	 */
	@Override
	public Token next() throws IOException {
		if(curWord >= words.length) return null;
		String word = words[curWord];
		++curWord;
		int length = word.length();
		int start = offset;
		// Offsets are running sums of word lengths: words "ab","c" give 0-2 and 2-3. They match
		// input positions only when the engine's words cover the text exactly.
		Token token = new Token(word,start,start + length);
		offset += length;
		return token;
	}
	
	public static void main(String[] args) throws IOException {
		PTrieDict dict = new PTrieDict("data/cws/unigram.trd");
		StringReader reader = 
			new StringReader("国务院新闻办2008年5月15日下午4时在国务院新闻办新闻发布厅举行新闻发布会，\n" +
					"请国务院抗震救灾指挥部医疗防疫组组长、卫生部党组书记高强\n" +
					"介绍抗震救灾医疗救援情况，并答记者问。");
		
		FMMChineseTokenizer tokenizer = new FMMChineseTokenizer(reader,new FMMSegEngine(dict));
		Token token;
		while((token=tokenizer.next())!=null)
			System.out.print(token);
		System.out.println();
	}

}
