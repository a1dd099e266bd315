/*
 * Segmenter test contract: beforeEvaluating stores sentences, then evaluate returns their total
 * token count, which getWordCount reports again.
 */
package com.teldador.nlp.eval;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Evaluator {
		
	public void beforeEvaluating(String[] sents);
	public int  evaluate();
	public int  getWordCount();
	public void segmentStream(InputStream in, OutputStream out, String encode) throws IOException;
}
