/*
 * Mutable pair of ints; both fields stay 0 unless set.
 */
package com.teldador.nlp.ner;

public class pairIntInt {
  public int first  = 0;
  public int second = 0;
  public pairIntInt() {
  }
  public pairIntInt(int firi, int seci) {
    first  = firi;
    second = seci;
  }
}
