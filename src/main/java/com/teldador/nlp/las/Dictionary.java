/*
 * Maps word strings to the integer indexes the language model uses. Two trie files give each word
 * an inner id, with 0 meaning not found. Text lists then turn ids into indexes: the core list by
 * line position, the extended list by a part-of-speech tag looked up in pos2givenword.txt. The
 * constructor loads the core dictionary, then the extended one when asked, and clears _bLoad if
 * either trie fails to load.
 */
package com.teldador.nlp.las;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Dictionary {
	/**
	 * Negative values mark words outside the indexed vocabulary; indexes 0 to WordNum - 1 are
	 * words, followed by class slots from PersonIndex (107749) to BEGIndex (107754), giving
	 * GramNum 107755.
	 */
	public static final int ASCIIStringIndex = -3;
	public static final int GBStringIndex = -2;
	public static final int OOVWordIndex = -1;

	public static final int WordNum = 107749;
	public static final int PersonIndex = WordNum;
	public static final int LocationIndex = PersonIndex + 1;
	public static final int OrganizationIndex = LocationIndex + 1;
	public static final int NumberIndex = OrganizationIndex + 1;
	public static final int TimeIndex = NumberIndex + 1;
	public static final int BEGIndex = TimeIndex + 1;

	public static final int WordClassNum = BEGIndex;

	public static final int GramNum = WordClassNum + 1;
	public static final int WsWordIndex = WordClassNum;
	public static final int OtherOOVWordIndex = WordClassNum + 1;
	public static final int DefaultNounIndex = 58022;

	Map<String, Integer> m_mapPOS2Givenword;
	boolean m_isExtendDic;
	
	boolean _bLoad;
	
	PTrieDictSegment _dict;
	PTrieDictSegment _ext_dict;
	
	Map<Integer, Integer> _word_index = new HashMap<Integer, Integer>();
	Map<Integer, Integer> _ext_index = new HashMap<Integer, Integer>();
	
	public Dictionary(String resPathName, boolean isExtendedDict) throws IOException {
		
		m_isExtendDic = isExtendedDict;
		_bLoad = true;

		if (!loadDictionary(resPathName)){
			_bLoad = false;
			return;
		}
		
		if (isExtendedDict) {
			if (!loadExtendWords(resPathName)) {
				_bLoad = false;
				return;
			}
		}
	}
	
	boolean loadDictionary(String resPathName) throws IOException {
		String strDictName = resPathName + "/words.trd";
		
		_dict = new PTrieDictSegment(strDictName);
		
		if (_dict == null || _dict.isLoaded() == false){
			System.err.println("Error: Failed to load " + strDictName + "!");
			return false;
		}
		
		//构建一个map 实现 trie id到 word index映射
		String strTextDict = resPathName + "/words.txt";
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(strTextDict), "UTF-8"));
		
		int wordID = 0;
		String word;
		
		// The n-th line of words.txt gets index n, keyed by its trie id; a word repeated in the
		// file keeps only its last line number.
		while ((word = in.readLine()) != null){
			word = word.trim();
			
			int inner_id = _dict.wordID(word); //inner_id is the word id in the trie
			
			_word_index.put(new Integer(inner_id), new Integer(wordID));
			wordID ++;
		}
		
		in.close();
		
		return true;
	}
	
	public int getWordIndex(String word){
		int inner_id = _dict.wordID(word);
		int wordID = OOVWordIndex;
		// Lookup order: core trie, then the extended trie when enabled. Only if both miss, or the
		// extension is off, is the word tested as ASCII letters. An extended hit with no index
		// mapping, or any other miss, returns OOVWordIndex.
		if (inner_id == 0) {
			if (m_isExtendDic && ((inner_id = _ext_dict.wordID(word)) != 0)) {
				Integer key = new Integer(inner_id);
				if (_ext_index.containsKey(key))
					wordID = _ext_index.get(key);
			}
			else {
				if (isAsciiString(word))
					wordID = ASCIIStringIndex;
			}
		} else {
			Integer key = new Integer(inner_id);
			if (_word_index.containsKey(key))
				wordID = _word_index.get(key);
		}
		
		return wordID;
	}

	boolean loadExtendWords(String resPathName) throws IOException	{ 
		
		m_mapPOS2Givenword = new HashMap<String, Integer>();
		
		String strPosPath = resPathName + "/pos2givenword.txt";
		
		// Lines hold a tab-separated POS tag and index, read with the platform default charset
		// unlike the UTF-8 word lists; a line with fewer than two fields is skipped, and a
		// non-numeric index throws NumberFormatException.
		BufferedReader givenwordFile = new BufferedReader(new InputStreamReader(new FileInputStream(strPosPath)));
		String line;
		while((line = givenwordFile.readLine()) != null)//读取givenwordFile至文件末尾
		{
			line = line.trim();
			String[] items = line.split("\t");
			
			if (items.length < 2)
				continue;
			
			String pos = items[0];
			int givenWordIndex = Integer.valueOf(items[1]);
			
			m_mapPOS2Givenword.put(pos, new Integer(givenWordIndex));
		}
		
		givenwordFile.close();
		
	    //load map 
		String fileName = resPathName + "/extend_dict.trd";
		_ext_dict = new PTrieDictSegment(fileName);
		if (_ext_dict == null || _ext_dict.isLoaded() == false) {
			System.err.println("Error: Can't load " + fileName + "!");
			return false;
		}
		
		String strExtendDict = resPathName + "/extend_dict.txt";
		
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(strExtendDict), "UTF-8"));
		
		// Words listed without a tag, or with a tag missing from the map, get the index of the nh
		// entry, or 0 if there is none.
		Integer index = m_mapPOS2Givenword.get("nh");
		int default_word_index;
		if (index != null)
			default_word_index = index;
		else
			default_word_index = 0;

		int lineno = 0;
			
		while((line = in.readLine())!=null)	{
			line = line.trim();
			lineno ++;

			String[] items = line.split("\\s+");
			
			int word_index = default_word_index;
			if (items.length >= 2) {
				Integer tmp = m_mapPOS2Givenword.get(items[1]);
				if (tmp != null)
					word_index = tmp;
			}
			
			//inner_id is the word id in the trie
			int inner_id = _ext_dict.wordID( items[0]);
			_ext_index.put(new Integer(inner_id), new Integer(word_index));
		}
			
		in.close();
		
		return true;
		
	}

	/**
	 * Accepts only ASCII letters and '-': "e-mail" is true, "mp3" false, and an empty string true.
	 */
	public static final boolean isAsciiString(String word) {
		int length = word.length();
		for (int i = 0; i < length; i++) {
			int ch = (int) word.charAt(i);
			if ((65 <= ch && ch <= 90) || (97 <= ch && ch <= 122) || ch == '-') {

			} else {
				return false;
			}
		}
		return true;
	}
	
	public PTrieDictSegment GetCoreDict() {
		return _dict;
	}

	public PTrieDictSegment GetExtDict() {
		return _ext_dict;
	}
	
	int GetWordIndex(int trie_id) {
		if (trie_id == 0)
			return OOVWordIndex;
		
		Integer key = new Integer(trie_id);
		if (_word_index.containsKey(key)) {
			return _word_index.get(key);
		} else {
			return OOVWordIndex;
		}
	}
	
	/**
	 * Unlike getWordIndex, an extended trie id with no recorded index falls back to
	 * DefaultNounIndex instead of OOVWordIndex.
	 */
	int GetExtWordIndex(int trie_id) {
		if (trie_id == 0)
			return OOVWordIndex;
		
		Integer key = new Integer(trie_id);
		if (_ext_index.containsKey(key)) {
			return _ext_index.get(key);
		} else {
			return DefaultNounIndex;
		}
	}
}
