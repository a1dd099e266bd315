/*
 * Marks a span of a sentence by start and end offsets, with a type code and an optional character.
 * The type constants are distinct powers of two, and toString(sent) treats end as exclusive
 * through substring.
 */
package com.teldador.nlp.las;

public class LasAtom {
	public static final int ATOM_NULL = 0;
	public static final int ATOM_CJKCHAR = 1;
	public static final int ATOM_ENTERM = 2;
	public static final int ATOM_NUMBER = 4;
	public static final int ATOM_PUNCTUATION = 8;
	public static final int ATOM_SPACE = 0x10;

	public int start = 0;
	public int end = 0;
	public int id = 0;
	public int type = 0;
	public char c = 0;
	public LasAtom() {
	}
	public LasAtom(int start, int end) {
		this.start = start;
		this.end = end;
		this.type = ATOM_CJKCHAR;
	}
	public LasAtom(int start, int end, int type) {
		this.start = start;
		this.end = end;
		this.type = type;
	}
	public LasAtom(int start, int end, int type, char c) {
		this.start = start;
		this.end = end;
		this.type = type;
		this.c = c;
	}
	public LasAtom(LasAtom other) {
		this.start = other.start;
		this.end = other.end;
		this.id = other.id;
		this.type = other.type;
		this.c = other.c;
	}
	public String toString()
	{
		// The character is printed only when it is nonzero.
		if(c!=0)
			return String.format("(%d,%d,%d,'%c')", start, end, type,c);
		return String.format("(%d,%d,%d)", start, end, type);
	}
	public String toString(String sent)
	{
		return "(" + sent.substring(start, end) + ":" + type + ")";
	}
	/**
	 * An overload rather than Object.equals, so hash-based collections ignore it; it compares only
	 * start and end, not type, id or c.
	 */
	boolean equals(LasAtom other) {
		if(this.start==other.start && this.end==other.end)
			return true;
		return false;
	}
}
