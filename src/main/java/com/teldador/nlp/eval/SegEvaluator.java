/*
 * Wraps any SegEngine. evaluate counts tokens over the stored sentences, and segmentStream
 * rewrites each trimmed input line as its tokens joined by delimiter; subclasses only choose the
 * engine.
 */
package com.teldador.nlp.eval;

import com.teldador.las.SegEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 中文分词测试类.
 */
public class SegEvaluator implements Evaluator {
	protected SegEngine engine = null;
	protected String[] sents;
	/**
	 * Token total of the last evaluate run, 0 before any run.
	 */
	protected int words = 0;
	
	/**
	 * Read for every token in segmentStream, so set it before streaming.
	 */
	public String delimiter = " ";
	
	protected SegEvaluator( SegEngine engine ) {
		this.engine = engine;
	}
	

	public void beforeEvaluating(String[] sents) {
		this.sents = sents;
	}

	public int evaluate() {
		int nWords = 0;
		for (String line:sents) {
			String[] words = this.engine.wordSegment(line);
			nWords += words.length;
		}
		
		this.words = nWords;
		
		return nWords;
	}

	public int getWordCount() {		
		return words;
	}

	public void segmentStream(InputStream is, OutputStream os, String encode) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is, encode));
		PrintStream ps = new PrintStream(os, true, encode);
		String line;
		while ((line=in.readLine())!=null) {
			line = line.trim();
			String[] words = this.engine.wordSegment(line);
			for (int i=0; i<words.length; ++i) {
				if (i!=0) ps.print(delimiter);
				ps.print(words[i]);
			}
			ps.println();
		}
		in.close();
		ps.flush();
	}
}
