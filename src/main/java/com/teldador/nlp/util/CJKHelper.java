/*
 * Classifies characters and strings by Unicode range, and normalises text by replacing full-width
 * digits, letters and a few punctuation and space characters with half-width forms. The
 * replacements come from a static lookup map that is filled once when the class loads.
 */
package com.teldador.nlp.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CJKHelper {
	private static Pattern patternChinese = null;

	/**
	 * Only the CJK Unified Ideographs block counts, so extension-block ideographs and CJK
	 * punctuation return false.
	 */
	public static boolean isCJKChar( char ch ) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of( ch );
		return ub==Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
	}

  /**
   * The pattern is anchored at both ends and uses +, so find succeeds only when every character
   * lies in the range; an empty string returns false.
   */
  public static boolean isChineseString(String str){
    if (patternChinese == null){
      String regex = "^[\u4e00-\u9fa5]+$";
      patternChinese = Pattern.compile(regex);
    }
    Matcher m = patternChinese.matcher(str);
    return m.find();
  }

  /**
   * Characters absent from the map are copied unchanged; for example 0xFF13 is 0xFF10 + 3 and
   * becomes '3'.
   */
  public static String fullToHalf(String text) {
    char[] ch = new char[text.length()];
    text.getChars(0, text.length(), ch, 0);
    for (int i=0;i<ch.length;i++) {
      Character c = new Character(ch[i]);
      if (mapNum.containsKey(c))
        ch[i] = mapNum.get(c);
    }
    return new String(ch);
  }

  /**
   * Declared above the static block, so the map already exists when initNumMap fills it.
   */
  static Map<Character, Character> mapNum = new HashMap<>();

  static{
    initNumMap();
  }

  static void initNumMap()
  {
    //全角和半角数字
    for (int i=0; i<10; i++) {
      mapNum.put(new Character((char)(0xFF10 + i)), new Character((char) ('0' + i)));
    }
    //全角和半角A-Z
    for (int i=0; i<26; i++) {
      mapNum.put(new Character((char)(0xFF21 + i)), new Character((char) ('A' + i)));
      mapNum.put(new Character((char)(0xFF41 + i)), new Character((char) ('a' + i)));
    }
    //----------全角字符----------
    mapNum.put(new Character('○'), new Character('〇'));
    mapNum.put(new Character('．'), new Character('.'));
    //百分号
    mapNum.put(new Character('％'), new Character('%'));
    //连字符
    mapNum.put(new Character('－'), new Character('-'));
    mapNum.put(new Character('（'), new Character('('));
    mapNum.put(new Character('）'), new Character(')'));
    //punctuations
    mapNum.put(new Character('·'), new Character('.'));
    mapNum.put(new Character('∶'), new Character(':'));
    mapNum.put('—', '-');
    //----------空格----------
    mapNum.put(new Character('　'), new Character(' '));
  }
}
