/*
 * Two-stage evaluator: each line is split into words by a LasPosSegEngine loaded from data/cws,
 * and the word array then goes through an NERSegEngine from data/ner. Counts and printed tokens
 * come from the NER stage's output. beforeEvaluating must run before evaluate, since sents starts
 * out null.
 */
package com.teldador.nlp.eval;

import com.teldador.las.LasPosSegEngine;
import com.teldador.las.NERSegEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

public class NEREvaluator implements Evaluator {

	LasPosSegEngine segger;
	NERSegEngine ner;
	String[] sents;
	int nWordCount = 0;
	
	public NEREvaluator() throws IOException {
		segger = new LasPosSegEngine("data/cws", true, true);
		ner = new NERSegEngine("data/ner");
	}
	public void beforeEvaluating(String[] sents) {
		this.sents = sents;
	}

	/**
	 * Sums NER tokens over all stored sentences and keeps the total for getWordCount.
	 */
	public int evaluate() {
		int nWords = 0;
		for (String line:sents) {
			String[] words = this.segger.wordSegment(line);
			String[] nes = ner.wordSegment(words);
			
			nWords += nes.length;
			
			nes = null;
			words = null;
		}
		
		nWordCount =  nWords;
		return nWords;
	}

	public int getWordCount() {		
		return nWordCount;
	}

	/**
	 * Lines are trimmed and written as space-separated tokens, one output line per input line,
	 * flushed after each line so results appear while input is still being read.
	 */
	public void segmentStream(InputStream is, OutputStream os, String encode)
			throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is, encode));
		PrintStream ps = new PrintStream(os, true, encode);
		String line;
		
		while ((line=in.readLine())!=null) {	
			line = line.trim();
			String[] words = this.segger.wordSegment(line);
			String[] nes = ner.wordSegment(words);			
			for (int i=0; i<nes.length; i++) {
				if (i!=0) ps.print(' ');
				ps.print(nes[i]);
			}
			ps.println();
			ps.flush();
			
			nes = null;
			words = null;
		}
		in.close();
		ps.flush();
	}
	
	public static void main(String[] args) {
		
	}
}
