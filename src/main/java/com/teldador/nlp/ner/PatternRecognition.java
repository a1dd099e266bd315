/*
 * Finds text spans that match regular-expression rules read from data/ner/time_patterns.txt.
 * loadRules fills the parallel tags and patterns vectors, which are static, so every instance
 * shares them and each constructor call appends the rules again. patternRecognize rewrites the
 * text char for char through mapNum and runs every pattern. It records each hit as its original
 * text, start offset and tag, and mergeNETriple then sorts the hits and folds overlaps together.
 */
package com.teldador.nlp.ner;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PatternRecognition {
	/**
	 * The lazy first group ends at the first colon, so "t:a:b" gives tag "t" and regex "a:b".
	 */
	final static Pattern rulePattern = Pattern.compile("^(.+?):(.+)");

	Map<Character, Character> mapNum;

	private static Vector<String> tags = new Vector<String>();

	private static Vector<Pattern> patterns = new Vector<Pattern>();

	/**
	 * If loadRules throws, the error is printed and rethrown.
	 */
	public PatternRecognition() throws IOException {
		mapNum = new HashMap<Character, Character>();
		try {
			loadRules("data/ner/time_patterns.txt");
			InitNumMap();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static void loadRules(String fileName) throws IOException {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(
					fileName), "UTF-8"));

			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				// skip empty or comment lines
				if (line.length() == 0 || '#' == line.charAt(0))
					continue;
				Matcher m = rulePattern.matcher(line);
				if (m.matches()) {
					try {
						patterns.add(Pattern.compile(m.group(2),
								Pattern.CASE_INSENSITIVE));
					} catch (PatternSyntaxException e) {
						System.err.println("Error compiling rule '" + line
								+ "', got message: " + e.getMessage()
								+ "\nignoring.");
					} finally {
						// in case patterns are compiled error, keep both vector
						// with right sizes
						if (tags.size() != patterns.size())
							tags.add(m.group(1));
					}
				} else {
					System.err.println("Error parsing rule '" + line + "'");

				}
			}
		} finally {
			// close the stream
			if (in != null)
				in.close();
		}
	}

	public Vector<TRIPLEVECTOR> patternRecognize(String strIn) {

		Vector<TRIPLEVECTOR> tripleVector = new Vector<TRIPLEVECTOR>();
		// fullToHalf keeps the length, so offsets found in reducedText index strIn directly.
		String reducedText = fullToHalf(strIn);

		for (int i = 0; i < patterns.size(); i++) {
			Pattern p = patterns.get(i);
			Matcher m = p.matcher(reducedText);
			while (m.find()) {
				tripleVector.add(new TRIPLEVECTOR(strIn.substring(m.start(), m
						.end()), m.start(), tags.get(i)));
			}
		}
		return mergeNETriple(tripleVector);
	}

	private Vector<TRIPLEVECTOR> mergeNETriple(
			Vector<TRIPLEVECTOR> origTripleVector) {

		int p1 = 0;
		int p2 = 0;
		int p3 = 0;

		if (origTripleVector.size() == 0) {
			return new Vector<TRIPLEVECTOR>();
		}

		// 按出现位置进行升序排序
		Collections.sort(origTripleVector, new Comparator<TRIPLEVECTOR>() {

			@Override
			public int compare(TRIPLEVECTOR o1, TRIPLEVECTOR o2) {
				return Integer.compare(o1.pos, o2.pos);
			}
		});

		// 去除重复识别结果
		for (int i = 1; i < origTripleVector.size(); i++) {
			// p1 is the previous hit's end, p2 the current start and p3 the current end. Example:
			// 2008年8月 at 0 (end 7) and 8月20日 at 5 merge into 2008年8月20日. Hits that only touch (p1
			// == p2) stay separate, and i-- checks the kept entry against the next one.
			p1 = origTripleVector.get(i - 1).pos
					+ origTripleVector.get(i - 1).text.length();
			p2 = origTripleVector.get(i).pos;
			p3 = origTripleVector.get(i).pos
					+ origTripleVector.get(i).text.length();

			if (p1 >= p3) {// 如果后一项完全包含在前一项中就去除后一项
				origTripleVector.remove(i);
				i--;
			} else if (p1 > p2) {// 如果两项有部分重叠，将两项合并
				origTripleVector.get(i - 1).text = origTripleVector.get(i - 1).text
						.substring(0, p2 - origTripleVector.get(i - 1).pos)
						+ origTripleVector.get(i).text;

				origTripleVector.remove(i);
				i--;
			}
		}
		return origTripleVector;

	}

	String fullToHalf(String text) {
		char ch[] = new char[text.length()];
		text.getChars(0, text.length(), ch, 0);

		// Each char with a mapNum entry is replaced, so the result has the input's length.
		for (int i = 0; i < ch.length; i++) {
			Character c = new Character(ch[i]);
			if (mapNum.containsKey(c)) {
				ch[i] = mapNum.get(c);
			}
		}
		return new String(ch);
	}

	/**
	 * Maps the ten chars from 65296, and the two 26-char runs from 65313 and 65345, onto '0'-'9',
	 * 'A'-'Z' and 'a'-'z', and maps Chinese numerals onto digits. 十, 百, 千, 万 and 亿 all become '0',
	 * so 二零零九年 reads 2009年 but 十二 reads 02.
	 */
	void InitNumMap() {
		for (int i = 0; i < 10; i++)
			mapNum.put(new Character((char) (65296 + i)), new Character(
					(char) (48 + i)));
		for (int i = 0; i < 26; i++) {
			mapNum.put(new Character((char) (65313 + i)), new Character(
					(char) (65 + i)));
			mapNum.put(new Character((char) (65345 + i)), new Character(
					(char) (97 + i)));
		}
		mapNum.put(new Character('壹'), new Character('1'));
		mapNum.put(new Character('贰'), new Character('2'));
		mapNum.put(new Character('叁'), new Character('3'));
		mapNum.put(new Character('肆'), new Character('4'));
		mapNum.put(new Character('伍'), new Character('5'));
		mapNum.put(new Character('陆'), new Character('6'));
		mapNum.put(new Character('柒'), new Character('7'));
		mapNum.put(new Character('捌'), new Character('8'));
		mapNum.put(new Character('玖'), new Character('9'));
		mapNum.put(new Character('拾'), new Character('0'));

		mapNum.put(new Character('一'), new Character('1'));
		mapNum.put(new Character('二'), new Character('2'));
		mapNum.put(new Character('三'), new Character('3'));
		mapNum.put(new Character('四'), new Character('4'));
		mapNum.put(new Character('五'), new Character('5'));
		mapNum.put(new Character('六'), new Character('6'));
		mapNum.put(new Character('七'), new Character('7'));
		mapNum.put(new Character('八'), new Character('8'));
		mapNum.put(new Character('九'), new Character('9'));
		mapNum.put(new Character('十'), new Character('0'));
		mapNum.put(new Character('百'), new Character('0'));
		mapNum.put(new Character('千'), new Character('0'));
		mapNum.put(new Character('万'), new Character('0'));
		mapNum.put(new Character('亿'), new Character('0'));
		mapNum.put(new Character('〇'), new Character('0'));
		mapNum.put(new Character('零'), new Character('0'));

		mapNum.put(new Character('点'), new Character('.'));
		mapNum.put(new Character('廿'), new Character('2'));
		mapNum.put(new Character('卅'), new Character('3'));

		mapNum.put(new Character('　'), new Character(' '));
	}

	public static void main(String[] args) throws IOException {
		PatternRecognition pNER = new PatternRecognition();

		String strIn = "2009.12.12，出生于1999-1-1,2008年8月20日20点30分 。12月31日5:59。二零零九年十二月三十号 １２月３１日　６点１５公元1840年鸦片战争爆发，公元前145年，农历腊月二十八，21世纪";
		System.out.println(pNER.patternRecognize(strIn));
	}
}
