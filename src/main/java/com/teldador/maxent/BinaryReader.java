package com.teldador.maxent;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the big-endian values of a binary model file, as DataInputStream stores them.
 */
public class BinaryReader {
	
	public static int readInt(DataInputStream in) throws IOException {
		return in.readInt();
	}
	
	/**
	 * Reads len bytes and decodes them as UTF-8.
	 */
	public static String readString(DataInputStream in, int len) throws IOException {
		byte[] buf = new byte[len];
		in.readFully(buf);
		return new String(buf, "UTF-8");
	}
	
	public static double readDouble(DataInputStream in) throws IOException {
		return in.readDouble();
	}
}
