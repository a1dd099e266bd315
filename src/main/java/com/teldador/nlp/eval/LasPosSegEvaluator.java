/*
 * Runs the SegEvaluator logic with a LasPosSegEngine over the fixed ./data/cws directory.
 */
package com.teldador.nlp.eval;

import com.teldador.las.LasPosSegEngine;

import java.io.IOException;

public class LasPosSegEvaluator extends SegEvaluator {

	public LasPosSegEvaluator() throws IOException {
		super(new LasPosSegEngine("./data/cws", true, true));
	}
}
