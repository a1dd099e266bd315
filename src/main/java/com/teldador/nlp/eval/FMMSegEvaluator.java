/*
 * Runs the SegEvaluator logic with an FMMSegEngine built from path.
 */
package com.teldador.nlp.eval;

import com.teldador.las.FMMSegEngine;

import java.io.IOException;

public class FMMSegEvaluator extends SegEvaluator {
	public FMMSegEvaluator(String path) throws IOException {
		
		super(new FMMSegEngine(path));
	}
	
}
