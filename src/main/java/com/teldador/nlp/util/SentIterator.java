/*
 * Splits a string into consecutive pieces, each ending just after a character from the shared
 * static separator set; the final piece takes whatever trails the last separator.
 */
package com.teldador.nlp.util;

import java.util.Set;
import java.util.TreeSet;

public class SentIterator {
  String sent;
  int pointer;

  static Set<Character> dict = new TreeSet<Character>();

  static {
    dict.add('。');
    dict.add('！');
    dict.add('？');
    dict.add('；');
    dict.add('：');
    dict.add('　');
    dict.add('\r');
    dict.add('\n');

    dict.add('?');
    dict.add('!');
    dict.add(';');
    dict.add('|');
  }
  public SentIterator(String sent) {
    this.sent = sent;
    this.pointer = 0;
  }

  int _buf_index;

  int _data_len;

  boolean isSeparater(char c) {
    return dict.contains(c);
  }

  /**
   * Returns null once the pointer reaches or passes the end; e.g. "a。b" yields "a。", then "b",
   * then null, since the trailing branch leaves pointer at length+1.
   */
  public String next() {
    int i = pointer;
    if (pointer >= sent.length())
      return null;
    for (; i < sent.length(); i++) {
      char c = sent.charAt(i);
      if (isSeparater(c)) {
        String s = sent.substring(pointer, i+1);
        pointer = i+1;
        return s;
      }
    }
    //没有发现终止符
    String s = sent.substring(pointer);
    pointer = i+1;
    return s;
  }


  public static void main(String[] args) {
  	String text = "标是：不断地降低成本，不断地增加筹码！中轴线以上时，不增加筹码或是只增加0成本筹码。本人股票知识有限，且教训多于经验，没有能力去捕捉黑马，也没有能力对别人提出买卖建议，在此只是提供一种思路，供有兴趣的朋友交流。也希望看贴的朋友能有好的建议，或对上述设想中的漏洞提出批评，以利于改进与完善。";
  	// Full-width spaces are folded first, so they no longer split the text.
  	text = text.replaceAll("[　\t]+", " ");
  	SentIterator si = new SentIterator( text );
    String sent;
    while ((sent = si.next()) != null) {
      sent = sent.trim();
      System.out.println("[" + sent + "]");
    }
  }
}
