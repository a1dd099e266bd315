/*
 * Scans the converted sentence once, left to right, appending one atom per character or per run of
 * letters or digits, each with a type bit pattern. Single-character atoms also carry the matching
 * char from the original string.
 */
package com.teldador.nlp.las;

import java.util.ArrayList;

public class BasicAtomizer implements Atomizer {

    static boolean isalpha(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    static boolean isdigit(char c) {
        return c >= '0' && c <= '9';
    }

	@Override
	public void atomize(String sent, String orignal, ArrayList<LasAtom> atoms) {
		for (int i = 0; i < sent.length(); i++) {

            char c = sent.charAt(i);
            char c0 = orignal.charAt(i);

            // Any char of code 256 or more becomes its own atom, so a letter or digit left
            // full-width never joins a run.
            if ((c & 0xff00) != 0) {
                atoms.add(new LasAtom(i, i + 1, 0x01, c0));
            } else if (c <= ' ' || c==',') {
                atoms.add(new LasAtom(i, i + 1, 0x10, c0));
            } else if (isalpha(c)) {
                int j = i + 1;
                for (; j < sent.length()
                        && (isalpha(sent.charAt(j)) || 
                        	sent.charAt(j) == '_' || 
                        	sent.charAt(j) == '-'); j++)
                    ;
                if (j - i == 1) {
                    atoms.add(new LasAtom(i, j, 0x03, c0));
                } else {
                    atoms.add(new LasAtom(i, j, 0x02));
                }
                // Setting i to j - 1 lets the loop's increment land on the first char after the
                // run; a letter run may go on with '_' or '-', so "ab-c1" yields "ab-c".
                i = j - 1;
            } else if (isdigit(c)) {
                int j = i + 1;
                // The assignment inside isdigit stores the next char in c before the '.' and '%'
                // tests, so "3.14%" forms one run; a lone digit gets 0x05 and a longer run 0x04.
                for (; j < sent.length() && (isdigit(c = sent.charAt(j))
                        || c == '.' || c == '%'); j++)
                    ;
                if (j - i == 1) {
                    atoms.add(new LasAtom(i, j, 0x05, c0));
                } else {
                    atoms.add(new LasAtom(i, j, 0x04));
                }
                i = j - 1;
            } else {
                atoms.add(new LasAtom(i, i + 1, 0x08, c0));
            }
        }
	}
}
