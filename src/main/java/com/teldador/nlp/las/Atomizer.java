/*
 * Implemented by atom finders that append spans of sent to a shared list; segment passes sent and
 * orignal with matching indexes.
 */
package com.teldador.nlp.las;

import java.util.ArrayList;

public interface Atomizer {
	public void atomize(String sent, String orignal, ArrayList<LasAtom> atoms);
}
