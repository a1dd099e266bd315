/*
 * Splits a sentence into atoms, the smallest units later steps build words from. segment can first
 * run fullToHalf, which swaps characters one for one, so every index still lines up with the
 * source. Each registered Atomizer then appends candidate spans to one shared list. mergeAtoms
 * sorts that list, folds duplicate spans together and joins overlapping ones, and the survivors
 * are wrapped in an Atoms with the unconverted source. The static table mapNum is filled once when
 * the class loads and is read by every instance.
 */
package com.teldador.nlp.las;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 词汇语素切分：
 * 目的是把句子切分成词汇语素，所谓词汇语素指的是数词 、 英文单词、通假字。
 * 词汇语素是不能与别的词语素 一起构词。 比如 ：数字妹妹291, 英文like, 通假字幺
 *
 */
public class AtomSegment {

	/**
	 * Maps one character to one replacement character; since each value is a single char,
	 * conversion never changes a string's length.
	 */
	static Map<Character, Character> mapNum = new HashMap<Character, Character>();

	static {
		initNumMap();
	}
	
    protected List<Atomizer> atomizers = new ArrayList<Atomizer>();

	public AtomSegment() {
		atomizers.add(new BasicAtomizer());
	}

	public AtomSegment(Atomizer atomizer) {
		atomizers.add(atomizer);
	}

	/**
	 * 全角字符转半角字符，中文数字转阿拉伯数字
	 * 
	 * @param text
	 *            sentence input
	 * @return output String
	 */
	public static String fullToHalf(String text) {

		// Each char is looked up in mapNum and left as it is when unmapped; Chinese numerals map
		// digit by digit, so 一千八十二 becomes 10802, still five chars, which keeps atom offsets valid
		// for the source string.
		char[] ch = new char[text.length()];

		text.getChars(0, text.length(), ch, 0);

		for (int i = 0; i < ch.length; i++) {
			Character c = new Character(ch[i]);
			if (mapNum.containsKey(c)) {
				ch[i] = mapNum.get(c);
			}
		}

		return new String(ch);
	}

	/***
	 * Merge atoms which have the same span and atoms which overlap
	 * 
	 * @param atoms
	 * @return
	 */
	public static ArrayList<LasAtom> mergeAtoms(ArrayList<LasAtom> atoms) {

		// The caller's list is sorted in place; the overlap loop below stops at the first atom
		// that starts at or after the current end, which only works when atoms come in order of
		// start.
		Collections.sort(atoms, new LasComparator());

		ArrayList<LasAtom> tmp = new ArrayList<LasAtom>(atoms.size());
		LasAtom last = null;
		// An atom equal to the one before it is dropped, and its type bits are OR'ed into the kept
		// atom of that span.
		for (LasAtom a : atoms) {
			if (last == null) {
				tmp.add(a);
			} else {
				if (last.equals(a)) {
					last.type |= a.type;
					continue;
				} else {
					tmp.add(a);
				}
			}
			last = a;
		}
		// Second pass: each kept atom absorbs every following atom that begins before its end,
		// either one it contains (OR-ing its type) or one that reaches as far or further
		// (extending its end); absorbed atoms are flagged and skipped. Atoms are changed in place,
		// and an atom longer than one char loses its single char c. With the spans from main,
		// (1,3), (1,2) and (2,3) collapse to (1,3), and (4,6) with (5,7) becomes (4,7).
		ArrayList<LasAtom> results = new ArrayList<LasAtom>(tmp.size());
		boolean[] flag = new boolean[tmp.size()];
		Arrays.fill(flag, true);
		for (int i = 0; i < tmp.size(); i++) {
			if (flag[i]) {
				LasAtom a = tmp.get(i);
				// Spans whose end is not greater than their start are left out of the results.
				if (a.end - a.start < 1)
					continue;
				for (int j = i + 1; j < tmp.size(); j++) {
					LasAtom b = tmp.get(j);
					int x1 = a.start;
					int y1 = a.end;
					int x2 = b.start;
					int y2 = b.end;
					if (y1 <= x2) {
						break;
					}
					if (y1 > y2) {
						a.type |= b.type;
						flag[j] = false;
						if (a.end - a.start > 1) {
							a.c = '\0';
						}
					} else if (x2 < y1) {
						// The break above guarantees x2 < y1 here, so this branch takes every
						// remaining overlap, including b ending exactly where a ends.
						a.start = x1;
						a.end = y2;
						a.type |= b.type;
						flag[j] = false;
						if (a.end - a.start > 1) {
							a.c = '\0';
						}
					}
				}
				results.add(a);

			}
		}
		return results;
	}

	/***
	 * 词素切分，启用特殊字符转换
	 * 
	 * @param source
	 * @return
	 */
	public Atoms segment(String source) {
		return segment(source, true);
	}
	
	/**
	 * With bConvert false the atomizers get the raw source twice, so with BasicAtomizer full-width
	 * letters and digits stay single-char atoms instead of forming runs.
	 */
	public Atoms segment(String source, boolean bConvert) {

		ArrayList<LasAtom> LasAtoms = new ArrayList<LasAtom>();
		
		String sent = source;
		
		if (bConvert) {
			sent = fullToHalf(source);
		}
		for (Atomizer atomizer : atomizers) {
			atomizer.atomize(sent, source, LasAtoms);
		}
		ArrayList<LasAtom> merged = AtomSegment.mergeAtoms(LasAtoms);

		return new Atoms(source, merged.toArray(new LasAtom[merged.size()]));
	}

	/***
	 * 根据数字或字母编码，初始化变量map，数字、字母转换用
	 */
	static void initNumMap() {

		// Three contiguous code-point ranges: ten full-width digits, then 26 upper-case and 26
		// lower-case full-width letters, each mapped to its ASCII counterpart.
		for (int i = 0; i < 10; i++) {
			mapNum.put(new Character((char) (65296 + i)), new Character(
					(char) (48 + i)));
		}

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
		// Place-value characters 十, 百, 千, 万 and 亿 each become a single 0, so the output is a digit
		// string, not the number's value.
		mapNum.put(new Character('百'), new Character('0'));
		mapNum.put(new Character('千'), new Character('0'));
		mapNum.put(new Character('万'), new Character('0'));
		mapNum.put(new Character('亿'), new Character('0'));
		mapNum.put(new Character('〇'), new Character('0'));
		mapNum.put(new Character('○'), new Character('0'));
		mapNum.put(new Character('零'), new Character('0'));

		//中文文本进行转换
		mapNum.put(new Character('点'), new Character('.'));
		mapNum.put(new Character('廿'), new Character('2'));
		mapNum.put(new Character('卅'), new Character('3'));
		mapNum.put(new Character('．'), new Character('.'));
		mapNum.put(new Character('％'), new Character('%'));
		mapNum.put(new Character('\u3000'), new Character(' '));
	}

	/**
	 * 测试main函数
	 */
	public static void main(String[] args) {

		AtomSegment atomSegment = new AtomSegment();

		String text = "其百位中一位一千八十二的一九九八电话号码是13512344321,请记录ＣＤＭＡ.1998年12月3日";
		Atoms a = atomSegment.segment(text);
		System.out.println(atomsToString(a));
		System.out.println();

		// test merge atoms
		ArrayList<LasAtom> atoms = new ArrayList<LasAtom>();
		atoms.add(new LasAtom(0, 1));
		atoms.add(new LasAtom(1, 3));
		atoms.add(new LasAtom(1, 2));
		atoms.add(new LasAtom(2, 3));
		atoms.add(new LasAtom(3, 4));
		atoms.add(new LasAtom(4, 6));
		atoms.add(new LasAtom(5, 7));
		System.out.println(atoms);
		ArrayList<LasAtom> newAtoms = mergeAtoms(atoms);
		System.out.println(newAtoms);
		System.err.println("done!");

	}
	
	public static String atomsToString(String sent, List<LasAtom> atoms) {
		StringBuffer sb = new StringBuffer();
		for (LasAtom a : atoms) {
			sb.append("[");
			sb.append(sent, a.start, a.end);
			sb.append("]");
		}
		return sb.toString();
	}

	public static String atomsToString(Atoms atoms) {
		StringBuffer sb = new StringBuffer();
		for (LasAtom a :atoms.getAtoms()) {
			sb.append("[");
			sb.append(atoms.getSent(), a.start, a.end);
			sb.append("]");
		}
		return sb.toString();
	}

	public void addAtomizer(Atomizer atomizer) {
		atomizers.add(atomizer);
	}
}
