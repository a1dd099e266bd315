/*
 * Segments text by greedy longest match over the trie inherited from PTrieDict, and appends
 * "/type" to a word whose trie state has a type in the map file. loadWordMap fills types, indexed
 * by trie state, before any segmentation. Single alphanumeric characters that fall between matches
 * are merged into one token.
 */
package com.teldador.nlp.las;

import com.teldador.nlp.dict.PTrieDict;
import com.teldador.util.TestHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MappingPTrieDict extends PTrieDict {

	String[] types;
	
	public MappingPTrieDict(String filename, String mapFile) throws IOException {
		super(filename);
		loadWordMap(mapFile);
	}
	
	/**
	 * Reads tab-separated key/type lines and skips blank lines, lines starting with '#' and lines
	 * with fewer than two fields; a repeated key keeps its last type.
	 */
	private boolean loadWordMap(String mapFile) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(mapFile), "UTF-8"));
		String line;
		int id;
		types = new String[base.length];
		while((line = in.readLine()) != null)
		{
			line = line.trim();
			if(line.length()==0 || line.charAt(0)=='#') continue;
			String[] items = line.split("\t");
			if(items.length<2) continue;
			id = wordID(items[0]);
			types[id] = items[1];
		}		
		in.close();
		return true;
	}
	
	@Override
	public String[] wordSegment(String word) {
		int nodes = word.length();
		ArrayList<String> words = new ArrayList<String>();
		int[] vid = new int[nodes+1];
		for(int i=0; i<nodes; i++){
			int id = word.charAt(i);
			vid[i] = this.vecCharId[id];
		}
		final int MAX_WORD_LENGTH = 20;
		int s;
		int t;
		int len;
		int i;
		int j;
		int last_final;
		int inner_id = 0;
		StringBuffer sb = null;
		for(i=0; i<nodes; i+=j){
			s = 1; // root state of the trie
			// Lookahead is capped at 20 characters, or fewer near the end of the text.
			len = i+MAX_WORD_LENGTH<nodes?MAX_WORD_LENGTH:nodes-i;
			last_final = 0;
			for(j=0; j<len; j++){
				t = base[s]+vid[i+j];
				// When no transition exists, j keeps every character consumed so far as the chunk,
				// and the current state supplies the type lookup.
				if(t==-1){
					inner_id = j>0 ? s : 0;
					break;
				}
				// On a check mismatch the chunk shrinks to the last final state plus one
				// character, or to one character if no final state was seen.
				if(t>=check.length || (check[t]&CHECK_MASK)!=s){
					j = last_final+1;
					break;
				}
				s = t;
				// Both FINAL_MASK bits set marks a word end.
				if((check[t]&FINAL_MASK)==FINAL_MASK){
					last_final = j;
					inner_id = t;
				}
			}
			if(j==0){ j = 1;}
			// A one-character alphanumeric chunk goes into sb, so "A" then "1" become one token
			// "A1"; any other chunk first flushes sb.
			if(j==1){
				char c = word.charAt(i);
				if(this.isAlpNum(c)){
					if(sb==null) sb = new StringBuffer();
					sb.append(c);
				} else{
					if(sb!=null) {
						words.add(sb.toString());
						sb = null;
					}
					String type = null;
					if(inner_id>0 && inner_id<types.length && (type=types[inner_id])!=null) {
						words.add(String.format("%s/%s", word.substring(i, i+j), type));
					}else{
						words.add(word.substring(i, i+j));
					}
				}
			}else{
				if(sb!=null) {
					words.add(sb.toString());
					sb = null;
				}
				String type = null;
				if(inner_id>0 && inner_id<types.length && (type=types[inner_id])!=null) {
					words.add(String.format("%s/%s", word.substring(i, i+j), type));
				}else{
					words.add(word.substring(i, i+j));
				}
			}
			inner_id = 0;
		}
		if(sb!=null) {
			words.add(sb.toString());
			sb = null;
		}
		return words.toArray(new String[words.size()]);
	}
	
	public static void main(String[] args) throws IOException {
		MappingPTrieDict dict = new MappingPTrieDict("test/test.trd", "test/test.dic");
		String sent = "\u5f20\u9753\u9896\u5e94\u8be5\u54a8\u8be2\u54ea\u4e9b\u9ad8\u65b0\u4f01\u4e1a\u7684\u6cd5\u5f8b\u95ee\u9898\uff1f";
		String[] words = dict.wordSegment(sent);
		System.out.println(TestHelper.arrayToString(words));
		System.err.println("done!");
		
	}
}
