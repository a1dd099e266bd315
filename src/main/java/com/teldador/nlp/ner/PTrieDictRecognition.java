/*
 * Looks up and segments text with a double-array trie held in base and check, plus vecCharId,
 * which maps each 16-bit char code to a trie character id. A loader fills these arrays first.
 * Every walk then starts at node 1 and steps to base[x] + charId, and accepts the step only if the
 * low 28 bits of check at the target equal x. A target whose check has both 0x30000000 bits set
 * ends a dictionary word. wordID tests one whole string, the wordSegment overloads cut text by
 * forward maximum match, and getWordPattern keeps only multi-character matches.
 */
package com.teldador.nlp.ner;

import com.teldador.nlp.dict.PTrieDict;
import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.LasAtom;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Trie Dict
 */
public class PTrieDictRecognition {

	protected int base[], check[];
	protected int[] vecCharId;
	protected int types[];
	protected int nWordCount;
	protected boolean bLoaded;

	public PTrieDictRecognition(String filename) throws IOException {
		load(filename);
	}

	public PTrieDictRecognition(String filename, boolean bBinary)
			throws IOException {
		if (bBinary)
			load(filename);
		else {
			System.err.println("Warning: Text format would be deprecated.");
			loadText(filename);
		}
	}

	/**
	 * Reads four bytes in little-endian order, so bytes 1, 0, 0, 0 give 1.
	 */
	static int readInt(InputStream in) throws IOException {
		byte buf[] = new byte[4];
		in.read(buf);
		return (buf[3] & 0xff) << 24 | (buf[2] & 0xff) << 16
				| (buf[1] & 0xff) << 8 | buf[0] & 0xff;
	}

	static int readInt16(InputStream in) throws IOException {
		byte buf[] = new byte[2];
		in.read(buf);
		return buf[1] << 8 | (buf[0] & 0xff);
	}

	/**
	 * Reads the GBK text form: a count line, that many tab-separated char-code/id lines, a
	 * <margin>N</margin> line, N base/check rows for indices 1..N, then a <wordcount> line. Only
	 * the binary loader sets bLoaded.
	 */
	private boolean loadText(String filename) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(filename), "GBK"));
		String line = in.readLine();
		int nCharId = Integer.valueOf(line);
		vecCharId = new int[65536];
		for (int i = 0; i < nCharId; i++) {
			line = in.readLine();
			String value[] = line.split("\t");
			int c = Integer.valueOf(value[0]);
			int id = Integer.valueOf(value[1]);
			// A code above 128 is read as a two-byte GBK code, high byte first, and decoded to the
			// Unicode char that indexes vecCharId.
			if (c > 128) {
				byte[] gbkBytes = new byte[2];
				gbkBytes[1] = (byte) (c & 0x00ff);
				gbkBytes[0] = (byte) ((c & 0xff00) >> 8);
				String uchar = new String(gbkBytes, "GBK");
				c = uchar.charAt(0);
				gbkBytes = null;
			}
			vecCharId[c] = id;
		}
		line = in.readLine();
		int marginEnd = line.indexOf("</margin>");
		// 8 is the length of "<margin>", just as 11 below is the length of "<wordcount>".
		int margin = Integer.valueOf(line.substring(8, marginEnd));

		base = new int[margin + 1];
		check = new int[margin + 1];
		base[0] = 0;
		check[0] = 0;
		for (int i = 1; i <= margin; i++) {
			line = in.readLine();
			String value[] = line.split("\t");
			base[i] = Integer.valueOf(value[0]);
			check[i] = Integer.valueOf(value[1]);
		}
		line = in.readLine();
		int wordCountEnd = line.indexOf("</wordcount>");
		nWordCount = Integer.valueOf(line.substring(11, wordCountEnd));
		in.close();
		return true;
	}

	/**
	 * Reads the binary form: a four-byte signature, then little-endian ints for the char-id count
	 * and its char/id pairs, the base length and values, the check length and values, and the word
	 * count. A wrong signature returns false with nothing loaded.
	 */
	private boolean load(String filename) throws IOException {
		FileInputStream in = new FileInputStream(filename);
		byte magic[] = new byte[4];
		// magic number check
		in.read(magic);
		String m = new String(magic, "ascii");
		if (!"IRvg".equals(m)) {
			System.out.println("Unknown magic number.");
			in.close();
			return false;
		}
		vecCharId = new int[65536];
		// read charid
		int nCount = readInt(in);
		for (int i = 0; i < nCount; i++) {
			int c = readInt(in);
			int id = readInt(in);
			vecCharId[c] = id;

		}
		// read base
		int nBase = readInt(in);
		base = new int[nBase];
		for (int i = 0; i < nBase; i++) {
			base[i] = readInt(in);
		}
		// read check
		int nCheck = readInt(in);
		check = new int[nCheck];
		for (int i = 0; i < nCheck; i++) {
			check[i] = readInt(in);
		}
		// read word count
		nWordCount = readInt(in);

		in.close();
		bLoaded = true;
		return true;
	}

	public int wordCount() {
		return nWordCount;
	}

	/**
	 * Returns -1 while types is null or when the wordID node lies past its end. Otherwise it
	 * returns types[node] minus one, and a miss gives node 0.
	 */
	public int getWordIndex(String word) {
		if (types == null)
			return -1;
		int id = wordID(word);
		if (id < types.length) {
			int index = types[id];
			return index - 1;
		}
		return -1;
	}

	public int getCharID(char c) {
		int id = (int) c;
		if (id >= 0 && id <= vecCharId.length)
			return vecCharId[id];
		return 0;
	}

	/**
	 * Returns the final trie node when every step exists and that node is marked as a word end,
	 * otherwise 0.
	 */
	public int wordID(String word) {
		int nodes = word.length();
		int x = 1;
		int t = 0;
		for (int i = 0; i < nodes; i++) {
			// get character id
			int id = (int) word.charAt(i);
			if (id < 65536)
				id = vecCharId[id];
			else
				id = 0;
			// calculate next node
			t = base[x] + id;
			// examine if the word already end.
			if (t == -1) {
				if (i == nodes)
					return x;
				else
					return 0;
			}
			// examine if the next node is accessible
			if (t >= check.length || (check[t] & 0xfffffff) != x)
				return 0;
			// move to the next node
			x = t;
		}
		if (t < check.length && (check[t] & 0x30000000) == 0x30000000)
			return t;

		return 0;
	}

	public boolean isLoaded() {
		return bLoaded;
	}

	/**
	 * classic Forward Max Match Algorithm with words consists of digits or
	 * alphas merged together
	 * 
	 * @param word
	 */
	public String[] wordSegment(String word) {
		int nodes = word.length();
		Vector<String> words = new Vector<String>();
		// The extra slot in vid stays 0.
		int vid[] = new int[nodes + 1];

		for (int i = 0; i < nodes; i++) {
			int id = (int) word.charAt(i);
			vid[i] = vecCharId[id];
		}
		final int MAX_WORD_LENGTH = 20;
		StringBuffer sb = null;
		for (int i = 0; i < nodes;) {
			int x = 1;
			int len = i + MAX_WORD_LENGTH < nodes ? MAX_WORD_LENGTH : nodes - i;
			int last_final = 0;
			int j;
			for (j = 0; j < len; j++) {
				// From each start i, the walk covers at most 20 chars, and last_final holds the
				// offset of the last char that ended a word. When a step fails or the window runs
				// out, the token is last_final+1 long, which is 1 when nothing matched. Example:
				// if 马路 is a word and no entry continues with 边, the walk over 马路边 stops at 马路.
				int t = base[x] + vid[i + j];
				if (t == -1)
					break;
				if (t >= check.length || (check[t] & 0xfffffff) != x) {
					j = last_final + 1;
					break;
				}
				x = t;
				if ((check[t] & 0x30000000) == 0x30000000) {
					last_final = j;
				}
			}
			// A walk that runs to the end of the window falls back to the last word end as well.
			if (j == len)
				j = last_final + 1;
			if (j == 0)
				j = 1;
			// Single-char tokens accepted by isAlpNum collect in sb, so "2009" becomes one token.
			// The run is flushed before any other token and after the loop.
			if (j == 1) {
				char c = word.charAt(i);
				if (isAlpNum(c)) {
					if (sb == null)
						sb = new StringBuffer();
					sb.append(c);
				} else {
					if (sb != null) {
						words.add(sb.toString());
						sb = null;
					}
					words.add(word.substring(i, i + j));
				}
			} else {
				if (sb != null) {
					words.add(sb.toString());
					sb = null;
				}
				words.add(word.substring(i, i + j));
			}
			i += j;
		}
		if (sb != null) {
			words.add(sb.toString());
			sb = null;
		}
		return words.toArray(new String[words.size()]);
	}

	/**
	 * classic Forward Max Match Algorithm based on Atoms
	 * 
	 * @param atoms
	 */
	public String[] wordSegment(Atoms atoms) {
		// Runs the same walk over atoms and emits atoms.getWord(i, i + j), with no merging of
		// alphanumerics.
		int nodes = atoms.size();
		Vector<String> words = new Vector<String>();
		int vid[] = new int[nodes + 1];
		LasAtom lasAtoms[] = atoms.getAtoms();
		int i = 0;

		for (i = 0; i < nodes; i++) {
			int id = lasAtoms[i].c;
			vid[i] = vecCharId[id];
		}
		vid[i] = 0;
		final int MAX_WORD_LENGTH = 20;
		for (i = 0; i < nodes;) {
			int x = 1;
			int len = i + MAX_WORD_LENGTH < nodes ? MAX_WORD_LENGTH : nodes - i;
			int last_final = 0;
			int j;
			for (j = 0; j < len; j++) {
				int t = base[x] + vid[i + j];
				if (t == -1)
					break;
				if (t >= check.length || (check[t] & 0xfffffff) != x) {
					j = last_final + 1;
					break;
				}
				x = t;
				if ((check[t] & 0x30000000) == 0x30000000) {
					last_final = j;
				}
			}
			if (j == len)
				j = last_final + 1;
			if (j == 0)
				j = 1;
			words.add(atoms.getWord(i, i + j));
			i += j;
		}

		return words.toArray(new String[words.size()]);
	}

	/**
	 * check if the char is alpha or numerical.
	 * 
	 * @param c
	 */
	protected static boolean isAlpNum(char c) {
		if ((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '.')
				|| (c >= 'a' && c <= 'z')
				|| (c >= '０' && c <= '９')
				|| (c == '．')
				|| (c >= 'Ａ' && c < '［') || (c >= 'ａ' && c < '｛')) {
			return true;
		}
		return false;
	}

	public String[] getWordPattern(String sent) {
		int nodes = sent.length();
		Vector<String> words = new Vector<String>();
		int vid[] = new int[nodes + 1];

		for (int i = 0; i < nodes; i++) {
			int id = (int) sent.charAt(i);
			vid[i] = vecCharId[id];
		}
		int last_final = -1;
		final int MAX_WORD_LENGTH = 20;
		for (int i = 0; i < nodes;) {
			int x = 1;
			int len = i + MAX_WORD_LENGTH < nodes ? MAX_WORD_LENGTH : nodes - i
					+ 1;
			last_final = -1;

			// find the max match starting at the pos.
			int j;
			for (j = 0; j < len; j++) {
				int t = base[x] + vid[i + j];
				if (t == -1)
					break;
				if (t >= check.length || ((check[t] & 0xfffffff) != x)) {
					j = last_final + 1;// if last char is a word s.t. if not a
										// pattern
					break;
				}
				x = t;
				if ((check[t] & 0x30000000) == 0x30000000) {
					last_final = j;
				}
			}
			if (j == len)
				j = last_final + 1;
			// Only matches of two or more chars are kept; other positions advance by one and emit
			// nothing. Near the end the window is nodes - i + 1, so the walk can read vid[nodes],
			// which stays 0.
			if (j == 0 || j == 1) {
				i += 1;
			} else {
				words.add(sent.substring(i, i + j));
				i += j;
			}

		}
		return words.toArray(new String[words.size()]);
	}

	public static void main(String[] args) throws IOException {
		PTrieDict dict = new PTrieDict("data/fmmdict.trd");
		String text = "我在马路边见到一分钱.";
		for (String word : dict.wordSegment(text)) {
			System.out.print("[" + word + "]");
		}
		System.out.println();
	}

}
