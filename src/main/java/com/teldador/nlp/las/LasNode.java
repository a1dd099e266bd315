/*
 * Holds a span as start plus length, a matching atom span and a trie id; fields a constructor
 * omits stay 0, and toString prints the end as start+length.
 */
package com.teldador.nlp.las;

public class LasNode{
	public int start = 0;
	public int length = 0;
	public int atomStart;
	public int atomLength;
	public int trie_id = 0;
	public LasNode(int start, int length, int atomStart, int atomLength, int trie_id) {
		this.start = start;
		this.length = length;
		this.atomStart = atomStart;
		this.atomLength = atomLength;
		this.trie_id = trie_id;
	}
	public LasNode(int start, int length, int atomStart, int atomLength) {
		this.start = start;
		this.length = length;
		this.atomStart = atomStart;
		this.atomLength = atomLength;
	}
	public LasNode(int atomStart) {
		this.atomStart = atomStart;
	}
	public String toString()
	{
		return "[" + start + "," + (start+length) + ";" + atomStart + "," + atomLength + ":" + trie_id + "]";
	}
}
