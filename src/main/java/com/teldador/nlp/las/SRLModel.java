/*
 * Turns a list of integer feature ids into a list of string labels.
 */
package com.teldador.nlp.las;

import java.util.ArrayList;

public interface SRLModel {
    public ArrayList<String> label(ArrayList<Integer> features);
}
