/*
 * Runs the SegEvaluator logic with a PhraseSegEngine built from a path and a map path.
 */
package com.teldador.nlp.eval;

import com.teldador.las.PhraseSegEngine;

import java.io.IOException;

public class SectionSegEvaluator extends SegEvaluator {

	public SectionSegEvaluator(String path, String mapPath) throws IOException {
		super(new PhraseSegEngine(path, mapPath));
	}
}
