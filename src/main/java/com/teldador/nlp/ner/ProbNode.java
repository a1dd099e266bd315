/*
 * Holds one parsed rule line: its text, space-split items, probability and trailing integer.
 */
package com.teldador.nlp.ner;

class ProbNode {
	public String probrule;
	public String[] pos;
	public double probability;
	public int NEtypeNum;

	@Override
	public String toString() {
		return String.format("[%s,%.4f,%d]", probrule, probability, NEtypeNum);
	}
}
