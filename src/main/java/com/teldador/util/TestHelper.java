/*
 * Static helpers that render string collections as bracketed, concatenated items and box int
 * arrays into a Vector or ArrayList in their original order.
 */
package com.teldador.util;

import java.util.ArrayList;
import java.util.Vector;

public class TestHelper {
	/**
	 * Each element is wrapped in brackets with no separator, so ["a","b"] gives [a][b] and an
	 * empty input gives an empty string.
	 */
	public static String arrayToString(Vector<String> array) {
		
		StringBuffer sb = new StringBuffer();
		for (String s : array) {
			sb.append("[");
			sb.append(s);
			sb.append("]");
			
		}
		return sb.toString();
	}
	
	public static String arrayToString(String[] array) {
		
		StringBuffer sb = new StringBuffer();
		for (String s : array) {
			sb.append("[");
			sb.append(s);
			sb.append("]");
			
		}
		return sb.toString();
	}


	public static Vector<Integer> intArrayToVector(int[] array) {
		// The capacity is preset to the array length, so adding every element needs no regrowth.
		Vector<Integer>  vec = new Vector<Integer>(array.length);
		
		for (int i: array){
			vec.add(new Integer(i));
		}
		return vec;
	}
	
	public static ArrayList<Integer> intArrayToArrayList(int[] array) {
		ArrayList<Integer> list = new ArrayList<Integer>(array.length);
		for (int i: array){
			list.add(i);
		}
		return list;
	}
	
	public static boolean isDateBefore(String date2) {
		return true;
	}
	
	public static void main(String[] args) {
		
	}


}
