/*
 * Holds the result of segmentation: an atom array plus the sentence that their start and end
 * offsets refer to. Most accessors slice that sentence by atom offsets. getWords and
 * toString(String) slice a caller-supplied string instead, which must be at least as long as the
 * last atom's end.
 */
package com.teldador.nlp.las;

import java.util.ArrayList;

/***
 * AtomSegment Result
 *
 */
public class Atoms {

	protected LasAtom[] atoms;
	protected String sent;

	/**
	 * Shared by every instance and returned by get for any index past the end, so a caller
	 * changing its fields changes it for all.
	 */
	protected static LasAtom dummy = new LasAtom();

	public Atoms(String source, LasAtom[] atoms) {
		this.atoms = atoms;
		sent = source;
	}

	public Atoms(String source, ArrayList<LasAtom> atoms) {
		this.atoms = atoms.toArray(new LasAtom[atoms.size()]);
		sent = source;
	}

	public String getSent() {
		return sent;
	}
	
	public LasAtom[] getAtoms() {
		return atoms;
	}
	
	public int size() {
		return atoms.length;
	}

	public int length(int index) {
		return atoms[index].end - atoms[index].start;
	}

	public LasAtom get(int index) {
		if (index >= atoms.length) {
			return dummy;
		}
		return atoms[index];
	}

	public String[] getWords(String sent) {
		String[] words = new String[atoms.length];
		for (int i = 0; i < words.length; i++) {
			words[i] = sent.substring(atoms[i].start, atoms[i].end);
		}
		return words;
	}

	/**
	 * endIndex is exclusive: getWord(1, 3) returns the text from the start of atom 1 to the end of
	 * atom 2.
	 */
	public String getWord(int startIndex, int endIndex) {
		int start = atoms[startIndex].start;
		int end = atoms[endIndex - 1].end;
		return sent.substring(start, end);
	}

	public String getWord(int i) {
		return sent.substring(atoms[i].start, atoms[i].end);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (LasAtom a : atoms) {
			sb.append("[");
			sb.append(sent, a.start, a.end);
			sb.append("]");
		}
		return sb.toString();
	}

	public String toString(String s) {
		StringBuffer sb = new StringBuffer();
		for (LasAtom a : atoms) {
			sb.append("[");
			sb.append(s, a.start, a.end);
			sb.append("]");
		}
		return sb.toString();
	}
	
	public static void main(String[] args) {
	}
	
}
