/*
 * Holds a text, an integer position and a type string set by the constructor, and toString prints
 * them as [text,pos,type].
 */
package com.teldador.nlp.ner;

public class TRIPLEVECTOR
{
	public String		text;
	public int			pos;
	public String		type;

	public TRIPLEVECTOR(String p_text, int p_pos, String p_type)
	{
		text = p_text;
		pos = p_pos;
		type = p_type;
	}
	
	// For Test
	public String toString(){
		return String.format("[%s,%d,%s]",text,pos,type);
	}

	public static void main(String[] args)
	{
		
	}
}
