/*
 * Turns tokens shaped like word/pos#label into word/tag tokens, merging each B-, I-…, E- run into
 * one word tagged with the label's text after its two-character prefix. split breaks one token
 * apart. convert walks a token array using a run flag, a buffer and the current tag. convertFile
 * applies convert to every space-separated line of a file.
 */
package com.teldador.nlp.ner;

import com.teldador.util.TestHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NEResultConvert {
	/**
	 * The lazy groups stop at the first slash and the first '#', so "工业/n#I-Ni" splits into "工业",
	 * "n" and "I-Ni".
	 */
	final static Pattern nePattern = Pattern.compile("^(.*?)/(.+?)#(.+?)$");
	final static String empty = " ";

	static String[] split(String ne) {
		// A token that does not match keeps itself as the word, with a single space as pos and
		// label, and convert then treats it as an O token.
		String items[] = { empty, empty, empty };
		Matcher m = nePattern.matcher(ne);
		if (m.matches()) {
			items[0] = m.group(1);
			items[1] = m.group(2);
			items[2] = m.group(3);
		} else {
			items[0] = ne;
		}
		return items;
	}

	public static String[] convert(String[] nes) {
		Vector<String> result = new Vector<String>(nes.length);
		int state = 0;
		StringBuffer sb = null;
		String tag = empty;
		for (String ne : nes) {
			String[] items = split(ne);

			// merge B-/I-/E- sequences and S- words into word/tag
			char c = 'O';
			if (items[2].length() > 0)
				c = items[2].charAt(0);
			if (c == 'B') {
				state = 1;
				sb = new StringBuffer();
				sb.append(items[0]);
				tag = items[2].substring(2);
			} else if (state == 1 && c == 'I') {
				sb.append(items[0]);
			} else if (state == 1 && c == 'E') {
				state = 0;
				sb.append(items[0]);
				result.add(String.format("%s/%s", sb.toString(), tag));
			} else if (c == 'S') {
				result.add(String.format("%s/%s", items[0], items[2]
						.substring(2)));
			} else {
				// O
				state = 0;
				// For example, 是/v#O becomes 是/v.
				result.add(String.format("%s/%s", items[0], items[1]));
			}
		}
		return result.toArray(new String[result.size()]);
	}

	static void convertFile(String input, String output) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(input), "UTF-8"));

		PrintStream out = new PrintStream(new FileOutputStream(output));

		String line = "";
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			String[] nes = convert(line.split(" "));
			for (int i = 0; i < nes.length; i++) {
				if (i != 0)
					out.print(' ');
				out.print(nes[i]);
			}
			out.println();
		}
		out.close();
		reader.close();
	}

	public static void main(String[] args) throws IOException {
		String neresult = "哈尔滨/ns#B-Ni 工业/n#I-Ni 大学/n#E-Ni 是/v#O 北京/ns#B-Ni 大学生/n#I-Ni 交响乐团/n#E-Ni 在/p#O 天津/ns#S-Ns １２月/nt#B-Nr ３１日/nt#E-Nr 。/wp#O";
		String nes[] = convert(neresult.split(" "));
		System.out.println(TestHelper.arrayToString(nes));

		convertFile("pku_test_ner.txt", "pku_test_ner2.txt");

	}
}
