/*
 * Single entry point taking the input atoms and word graph, returning string results or null.
 */
package com.teldador.nlp.las.recognizer;

import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.Graph;

public interface Recognizer {
    String[] recognize(Atoms atoms, Graph graph);
}
