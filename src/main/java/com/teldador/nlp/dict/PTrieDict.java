/*
 * A double-array trie dictionary for Chinese word segmentation, loaded from a binary file or a GBK
 * text file into vecCharId, base and check. Every lookup walks the trie from node 1: the next node
 * is base[x] plus the character's id, and it is valid only while the low 28 bits of check[next]
 * equal x. FINAL_MASK bits in check mark a node where a word ends. The segmenting methods walk at
 * most MAX_WORD_LENGTH characters from each position and keep the longest word ending seen. A load
 * must succeed before any lookup, since the arrays stay null otherwise.
 */
package com.teldador.nlp.dict;

import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.LasAtom;
import com.teldador.nlp.util.CJKHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Perfectly Trie Dict
 */
public class PTrieDict {

	/**
	 * Per-node offset: adding a character id to base[x] gives the index of the child node.
	 */
	protected int[] base;
	/**
	 * Low 28 bits (CHECK_MASK) hold the parent node index; both FINAL_MASK bits set mean a word
	 * ends at this node.
	 */
	protected int[] check;	
	/**
	 * Indexed by UTF-16 char value over all 65536 values; chars absent from the file map to id 0.
	 */
	protected int[] vecCharId;
	protected int[] types;
	protected int nWordCount;
	
	protected boolean bLoaded;
	
	public PTrieDict(String filename) throws IOException {
		load(filename);
	}
	
	public PTrieDict(String filename, boolean bBinary) throws IOException {
		if (bBinary)
			load(filename);
		else {
			System.err.println("Warning: Text format would be deprecated.");
			loadText(filename);
		}
	}
	
	/**
	 * 从输入流中读取一个4字节的int值(低字节在前).
	 */
	static int readInt(InputStream in) throws IOException {
		byte[] buf = new byte[4];
		in.read(buf);
		// Little-endian, masking each byte with 0xff so negative bytes do not sign-extend; bytes
		// 01 02 00 00 give 0x0201 = 513.
		return ((buf[3]&0xff)<<24) | ((buf[2]&0xff)<<16) | ((buf[1]&0xff)<<8) | (buf[0]&0xff);
	}
	
	/**
	 * 从输入流中读取一个2字节的int值(低字节在前).
	 */
	static int readInt16(InputStream in) throws IOException {
		byte[] buf = new byte[2];
		in.read(buf);
		return ((buf[1]<<8) | (buf[0]&0xff));		
	}

	/**
	 * Does not set bLoaded, so isLoaded() stays false after a text load.
	 */
	private boolean loadText(String filename) throws IOException
	{		
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "GBK"));
		
		String line = in.readLine();
		// First line is the number of "code<TAB>id" lines that follow.
		int nCharId = Integer.valueOf(line);
		vecCharId = new int[65536];		
		for (int i=0; i<nCharId; i++) { 
			line = in.readLine();
			String[] value = line.split("\t");
			int c = Integer.valueOf(value[0]);
			int id = Integer.valueOf(value[1]);
			// Codes above 128 are GBK double-byte values: the high byte goes first, and the pair
			// is decoded to one Java char to index vecCharId.
			if (c > 128) {//double byte..
				byte[] c1 = new byte[2]; 
				c1[1] = (byte)(c & 0xff);
				c1[0] = (byte)((c&0xff00)>>8);
				String uchar = new String(c1, "GBK");
				c = uchar.charAt(0);
				c1 = null;
			}
			vecCharId[c] = id;
		}
		
		line = in.readLine(); // <margin>
		int marginEnd = line.indexOf("</margin>");
		// substring(8) skips the 8-character "<margin>" tag, leaving the node count.
		int margin = Integer.valueOf(line.substring(8, marginEnd));
		
		base = new int[margin + 1];
		check = new int[margin + 1];
		base[0]  = 0;
		check[0] = 0;
		// Node 0 stays zero; text lines fill nodes 1 through margin.
		for (int i = 1; i <= margin; ++i) {
			line = in.readLine();
			String[] value = line.split("\t");
			base[i] = Integer.valueOf(value[0]);
			check[i] = Integer.valueOf(value[1]);
		}
		
		line = in.readLine(); // <wordcount>
		int countEnd = line.indexOf("</wordcount>");
		// substring(11) skips the 11-character "<wordcount>" tag.
		nWordCount = Integer.valueOf(line.substring(11, countEnd));
				
		in.close();

		return true;
	}
	
	private boolean load(String filename) throws IOException
	{		
		FileInputStream in = new FileInputStream(filename);
		
		byte[] magic = new byte[4];
		in.read(magic);
		String m = new String(magic, "ascii");
		// On a magic mismatch, bLoaded stays false and the arrays stay null. The constructors
		// ignore this return value; callers check isLoaded().
		if (!"IRvg".equals(m)){
			System.out.println("Unknown magic number.");
			in.close();
			return false;
		}
		
		// Binary layout, all 4-byte little-endian ints after the magic: pair count, then (char,
		// id) pairs, base length and values, check length and values, word count.
		vecCharId = new int[65536];
		int nCount = readInt(in);
		for (int i = 0; i < nCount; i++) {
			int c = readInt(in);
			int id = readInt(in);
			vecCharId[c] = id;
		}
		
		int nBase = readInt(in);
		base = new int[nBase];
		for (int i = 0; i < nBase; i++) {
			base[i] = readInt(in);
		}
		
		int nCheck = readInt(in);
		check = new int[nCheck];
		for (int i = 0; i < nCheck; i++) {
			check[i] = readInt(in);
		}
		
		nWordCount = readInt(in);
		
		in.close();
		bLoaded = true;
		return true;
	}
	
	public int wordCount() {
		return nWordCount;
	}

	public int getWordIndex(String word) {
		// Returns -1 while types is null; otherwise it returns types[wordID] minus one.
		if (types == null) return -1;
		int id = wordID(word);
		if (id < types.length) {
			int index = types[id];
			return index-1;
		}
		return -1;
	}
	
	public int getCharID(char c) {
		int id = c;
		if (id >= 0 && id <= vecCharId.length)
			return vecCharId[id];
		
		return 0;
	}

	/**
	 * Returns the trie node of word if the whole word ends on a final node, else 0; for example,
	 * with base[1]=5 and a char id of 3, t=8 is accepted only when check[8]&CHECK_MASK is 1.
	 */
	public int wordID(String word) {
		int nodes = word.length();
		int  x = 1;
		int t = 0;
		for (int i=0; i < nodes; i++) {
			int id = word.charAt(i);
			if (id < 65536)
				id = vecCharId[id];
			else
				id = 0;
			t = this.base[x] + id;			
			if (t == -1) {
				if (i == nodes)
				return x;
				else
					return 0;			
			} else if (t >= check.length) {
				// An index past check cannot be a node, so the word is absent.
				return 0;
			}
			else if ((check[t]&CHECK_MASK) != x)	{			
				return 0;
			}
			x = t;
		}	
	
		if (t<check.length && (check[t]&FINAL_MASK)==FINAL_MASK)	{		
			return t;
		}
		return 0;
	}
	
	public boolean isLoaded() {
		return bLoaded;
	}
	
	/**
	 * 将输入句子分词.
	 * @param sent0
	 * @return
	 */
	public String[] wordSegment(String sent0) {
		
		int nodes = sent0.length();
		ArrayList<String> words = new ArrayList<String>();
		String sent = CJKHelper.fullToHalf(sent0);
		System.out.println("sent="+sent);
		
		int vid[] = new int[nodes + 1];
		for (int i = 0; i < nodes; ++i) {
			int id = sent.charAt(i);
			vid[i] = vecCharId[id];
		}
		
		StringBuilder sb = null;
		for (int i=0,j=0;i<nodes;i+=j)
		{
			// last_final starts at 0, so a walk with no word end still yields j=1, a single
			// character.
			int x=1,t=0,len,last_final=0;
			// The window is MAX_WORD_LENGTH characters or whatever remains, whichever is smaller.
			len=((i+MAX_WORD_LENGTH)<nodes)?MAX_WORD_LENGTH:(nodes-i);
			for (j=0; j<len; ++j)
			{
				t=base[x]+vid[i+j];
				// t == -1 ends the walk and keeps the j characters already consumed as the token.
				if (t==-1) break;
				else if (t>=check.length || (check[t]&CHECK_MASK)!=x) {j=last_final+1;break;}
				x=t;
				if((check[t]&FINAL_MASK)==FINAL_MASK) last_final=j;
			}
			// A walk that runs to the end of the window falls back to the last word end as well.
			if (j==len) j=last_final+1;
			if (j==0) j=1;
						
			// Single-character tokens that are ASCII letters, digits, '.' or '-' are buffered in
			// sb, so a run such as 3.5 or abc comes out as one token.
			if (j==1) {
				char c = sent.charAt(i);
				if (isAlpNum(c)) {
					if (sb==null)
						sb = new StringBuilder();
					
					sb.append(sent0.charAt(i));
				} else {
					// Any other token first flushes the pending alphanumeric run, which keeps the
					// output in order.
					if (sb != null) {
						words.add(sb.toString());
						sb = null;
					}
					words.add(sent0.substring(i, i+j));
				}
			}
			else
			{
				if (sb != null) {
					words.add(sb.toString());
					sb = null;
				}
				words.add(sent0.substring(i, i+j));
			}
		}
		// Flushes a run that reaches the end of the sentence.
		if (sb!=null) {
			words.add(sb.toString());
			sb=null;
		}
		return words.toArray(new String[words.size()]);
	}
	
	/**
	 * 分词.
	 * @param atoms
	 * @return
	 */
	public String[] wordSegment(Atoms atoms) {
		
		int nodes = atoms.size();
		ArrayList<String> words = new ArrayList<String>();
		
		int vid[] = new int[nodes + 1];
		LasAtom[] lasAtoms = atoms.getAtoms();
		int i = 0;
		for (i=0; i < nodes; i++) {
			int id = lasAtoms[i].c;
			vid[i] = vecCharId[id];
		}
		// Zero sentinel after the last atom.
		vid[i] = 0;
		
		for (i=0; i<nodes; ) {
			int x=1,t=0,len,last_final=0, j;
			len=((i+MAX_WORD_LENGTH)<nodes)?MAX_WORD_LENGTH:(nodes-i);
			for (j=0; j<len; ++j)
			{
				t=base[x]+vid[i+j];
				if (t==-1) break;
				else if (t>=check.length || (check[t]&CHECK_MASK)!=x) {j=last_final+1;break;}
				x=t;
				
				if((check[t]&FINAL_MASK)==FINAL_MASK) last_final=j;
			}
			if (j==len) j=last_final+1;
			if (j==0) j=1;
						
			words.add(atoms.getWord(i, i+j));
			
			i += j;
		}

		return words.toArray(new String[words.size()]);		
	}
			
    /**
     * Both bits 28 and 29 must be set to mark a word end.
     */
    protected static final int FINAL_MASK = 0x30000000;
    /**
     * Low 28 bits: parent node index.
     */
    protected static final int CHECK_MASK = 0xfffffff;
    public static final int MAX_WORD_LENGTH = 100;
	
    protected static boolean isAlpNum(char c) {
    	return (c>='A' && c<='Z') || (c>='0' && c<='9') || (c=='.') || (c=='-') || (c>='a' && c<='z');
    }
        		
    /**
     * 从sent[start,end)中层次化地切分出分词组合.
     * @param sent
     * @param start
     * @param end
     */
	public void getWordPattern(String sent, int start, int end, ArrayList<LasAtom> atoms) {
		
		// Indexed by absolute position, so entries below start are unused; vid[end] is a zero
		// sentinel.
		int vid[] = new int[end + 1];
		for (int i = start; i < end; ++i) {
			int id = sent.charAt(i);
			vid[i] = vecCharId[id];
		}
		vid[end] = 0;
		
		int last_final = -1;
		for (int i=start,j=0;i<end;)
		{
			int x=1,t=0,len;
			// The window is end-i+1 here, so it can reach the sentinel at vid[end].
			len=((i+MAX_WORD_LENGTH)<end)?MAX_WORD_LENGTH:(end-i+1);
			// Reset to -1 per position, so a walk without any word end gives j=0 and the loop
			// moves on one character.
			last_final = -1;
			for (j=0; j<len; ++j)
			{
				t=base[x]+vid[i+j];
				if (t==-1) {
					break;
				}
				else if (t>=check.length || (check[t]&CHECK_MASK)!=x) {
					j=last_final+1;
					break;
				}
				x=t;
				if((check[t]&FINAL_MASK)==FINAL_MASK) last_final=j;
			}
			if (j==len) j=last_final+1;
			if (j==0 || j == 1) {// 单字不作为词组合
				i++;
			}
			else
			{
				atoms.add(new LasAtom(i,i+j));
				i+=j;				
			}
		}
	}
	
	/**
	 * 从sent中层次化地切分出分词组合.
	 * @param sent
	 */
	public void getWordPattern(String sent, ArrayList<LasAtom> atoms) {
		 getWordPattern(sent, 0, sent.length(), atoms);
	}

	/**
	 * Returns the multi-character words found by getWordPattern as substrings of sent.
	 */
	public String[] getWordPattern(String sent) {
		ArrayList<LasAtom> atoms = new ArrayList<LasAtom>();
		getWordPattern(sent, 0, sent.length(), atoms);
		String[] words = new String[atoms.size()];
		int i=0;
		for (LasAtom atom:atoms) {
			words[i++] = sent.substring(atom.start, atom.end);
		}
		return words;
	}
	
	public static void main(String[] args) throws IOException {
		PTrieDict dict = new PTrieDict("data/fmm/fmmdict.trd");
		String text = "我在马路边见到一分钱.";
		for (String word:dict.wordSegment(text))
			System.out.print("["+word+"]");
		
		System.out.println();
	}
}
