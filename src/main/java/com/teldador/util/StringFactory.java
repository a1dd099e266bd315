/*
 * Interns strings in a static map: the first stored instance is returned for every later equal
 * text.
 */
package com.teldador.util;

import java.util.TreeMap;

public class StringFactory {
  static TreeMap<String, String> map = new TreeMap<String, String>();
  protected StringFactory() {

  }

  public static String cache(String text) {
    if (map.containsKey(text))
      return map.get(text);
    map.put(text, text);
    return text;
  }
}
