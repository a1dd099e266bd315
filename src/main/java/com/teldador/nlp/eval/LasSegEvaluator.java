/*
 * Runs the SegEvaluator logic with a LasSegEngine built from path, both flags true.
 */
package com.teldador.nlp.eval;

import com.teldador.las.LasSegEngine;

import java.io.IOException;

public class LasSegEvaluator extends SegEvaluator {
	public LasSegEvaluator(String path) throws IOException {		
		super(new LasSegEngine(path, true, true));
	}
}
