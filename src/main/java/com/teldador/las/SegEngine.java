/*
 * Contract for splitting one sentence into an array of word strings.
 */
package com.teldador.las;

public interface SegEngine {
	
	public String[] wordSegment(String sent);
}
