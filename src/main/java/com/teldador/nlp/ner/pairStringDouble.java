/*
 * Mutable string-double pair; the no-argument constructor leaves first null and second 0.0.
 */
package com.teldador.nlp.ner;

public class pairStringDouble {
    public String first     = null;
    public double second = 0.0;

    public pairStringDouble() {
    }
    public pairStringDouble(String fir, double sec) {
        first  = fir;
        second = sec;
    }
}
