/*
 * Feeds a Lucene tokenizer from a segmentation engine. The constructor reads the whole input line
 * by line, trims each line, segments it on its own and queues every word returned. next() then
 * hands the queued words out in order. Offsets are running sums of word lengths, so they count
 * positions in the joined words, not in the raw input, where line breaks and trimmed whitespace
 * are gone.
 */
package com.teldador.lucid.analyzer;

import com.teldador.las.FMMSegEngine;
import com.teldador.las.SegEngine;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.Tokenizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Vector;

public class ChineseTokenizer extends Tokenizer {
	
	int offset = 0;
	Vector<String> words = new Vector<String>();
	int curWord;
	
	public ChineseTokenizer(Reader input,SegEngine engine) {
		super(input);
		BufferedReader in =  new BufferedReader(input);
		try {
			for(String line;(line=in.readLine())!=null;){
				line = line.trim();
				String[] lineWord = engine.wordSegment(line);
				// A null result for a line skips that line instead of failing.
				if(lineWord!=null)
					for(String word:lineWord)
						words.add(word);
			}
		} catch (IOException e) {
			// A read error is printed and the words queued so far are kept, so the stream may be
			// shorter than the input.
			e.printStackTrace();
		}		
		curWord = 0;
	}

	/* (non-Javadoc)
	 * @see org.apache.lucene.analysis.Tokenizer#next()
	 */
	@Override
	public Token next() throws IOException {
		// Returning null ends the stream once every queued word has been returned.
		if(curWord >= words.size()) return null;
		String word = words.get(curWord);
		++curWord;
		int length = word.length();
		int start = offset;
		// For words "ab" then "c" this gives offsets 0-2 and then 2-3.
		Token token = new Token(word,start,start + length);
		offset += length;
		return token;
	}
	
	public static void main(String[] args) throws IOException {
		SegEngine engine = new FMMSegEngine("data/cws/unigram.trd");
		StringReader reader = 
			new StringReader("国务院新闻办2008年5月15日下午4时在国务院新闻办新闻发布厅举行新闻发布会，\n" +
					"请国务院抗震救灾指挥部医疗防疫组组长、卫生部党组书记高强\n" +
					"介绍抗震救灾医疗救援情况，并答记者问。");
		
		ChineseTokenizer tokenizer = new ChineseTokenizer(reader,engine);
		Token token;
		while((token=tokenizer.next())!=null)
			System.out.print(token);
		System.out.println();
	}

}
