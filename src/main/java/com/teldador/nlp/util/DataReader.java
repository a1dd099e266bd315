/*
 * Opens a binary file once in the constructor and returns its big-endian ints one at a time, in
 * file order, until the caller closes it.
 */
package com.teldador.nlp.util;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads big-endian ints from a binary data file.
 */
public class DataReader {
	DataInputStream in;
	
	public DataReader(String path) throws IOException {
		in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
	}
	
	public int readInt() throws IOException {
		return in.readInt();
	}
	
	public void close() throws IOException {
		in.close();
	}
}
