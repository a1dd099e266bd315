/*
 * Mutable pair of strings; the no-argument constructor leaves both fields null until assigned.
 */
package com.teldador.nlp.ner;

// help struct
public class pairStringString {
    public String first;
    public String second;

    public pairStringString(String fir, String sec) {
        first=fir;
        second=sec;
    }
    public pairStringString() {
        ;
    }
}
