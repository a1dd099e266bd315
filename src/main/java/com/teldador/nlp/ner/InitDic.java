/*
 * Loads the dictionaries and rule lists for the NE rule step from a data directory. LoadObver and
 * LoadState number the lines of ObservationList.txt and statelist.txt from zero. LoadRule reads
 * rulefilelist.txt, where each line names a file and a kind number, and hands that file to
 * ProbRule, to one of three suffix maps or to one of eight word sets. Every file except the one
 * given to ProbRule is decoded as GBK.
 */
package com.teldador.nlp.ner;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InitDic {
	public static final int PROBRULENum =3570;//SYNTAX_PROB_RULE_NUM	
	/**
	 * These are the values stored for every entry of the matching suffix map, so GetWordIndexInMap
	 * returns 1, 2 or 3 for a hit.
	 */
	public static final int NsendNum =1;
	public static final int NiendNum =2;
	public static final int NzendNum =3;
	protected Map<String,Integer> m_mapObserstr2int;//观察值
	int m_OOVWordNum = 0;//观察值数
	Map<String,Integer> m_mapStatestr2int;
	Map<Integer,String> m_mapStateint2str;//状态值
	Map<String,Integer> m_mapNsEnd = new HashMap<String,Integer>();
	Map<String,Integer> m_mapNiEnd = new HashMap<String,Integer>();
	Map<String,Integer> m_mapNzEnd = new HashMap<String,Integer>();
	Set<String> m_setNiNsNzsuf = new HashSet<String> ();
	Set<String> m_setNhpresuf = new HashSet<String> ();
	Set<String> m_setNotTime = new HashSet<String> ();
	Set<String> m_setNm = new HashSet<String> ();
	Set<String> m_setNotNm = new HashSet<String> ();
	Set<String> m_setNibeg = new HashSet<String> ();
	Set<String> m_setNiAbb = new HashSet<String> ();
	Set<String> m_setNsAbb = new HashSet<String> ();
	public ProbRule  probrule;

	public void LoadObver(String infile) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(infile+"/ObservationList.txt"),"GBK"));
		String line;
		m_mapObserstr2int = new HashMap<String,Integer>();
		int lineNum = 0;
		while((line=in.readLine()) != null) {
			line = line.trim();
			// A repeated line keeps its last number, while the count still includes every line: a,
			// b, a maps a to 2 and b to 1, with a count of 3.
			m_mapObserstr2int.put(line, lineNum);
			lineNum ++;
		}
		m_OOVWordNum = lineNum;
		in.close();
	}

	public boolean LoadState(String infile) throws IOException {
		BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(infile+"/statelist.txt"),"GBK"));
		String line;
		int lineNum = 0;
		m_mapStatestr2int = new HashMap<String,Integer>();	
		m_mapStateint2str = new HashMap<Integer,String>();	
		while((line=in.readLine()) != null) {
			line = line.trim();
			m_mapStatestr2int.put(line, lineNum);
			m_mapStateint2str.put(lineNum, line);
			lineNum ++;
		}	
		in.close();
		return true;
	}

	public boolean LoadRule(String infile)throws IOException {

		BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(infile+"/rulefilelist.txt"),"GBK"));
		String line;
		boolean flag=false;
		while((line = in.readLine()) != null) {

			line = line.trim();
			String[] items = line.split(" ");
			// Blank lines and single-item lines are skipped. Two spaces in a row would make
			// items[1] empty and Integer.valueOf throw.
			if(items.length < 2)continue;
			String strin = items[0];
			int fileIndex = Integer.valueOf(items[1]);
			flag=false;

			switch(fileIndex) {
			// The path is infile+strin with no separator added, so a listed name must begin with
			// one, as in /x.txt.
			case 0: flag = LoadProrule(infile+strin);	break;
			case 1: flag = AddRuletoMap(infile+strin, m_mapNsEnd, NsendNum); break;
			case 2: flag = AddRuletoMap(infile+strin, m_mapNiEnd, NiendNum); break;
			case 3: flag = AddRuletoMap(infile+strin, m_mapNzEnd, NzendNum); break;
			case 4: flag = AddRuletoSet(infile+strin, m_setNiNsNzsuf);break;
			case 5: flag = AddRuletoSet(infile+strin, m_setNhpresuf);break;
			case 6: flag = AddRuletoSet(infile+strin, m_setNotTime);break;
			case 7: flag = AddRuletoSet(infile+strin, m_setNm);break;
			case 8: flag = AddRuletoSet(infile+strin, m_setNotNm);break;
			case 9: flag = AddRuletoSet(infile+strin, m_setNibeg);break;
			case 10: flag = AddRuletoSet(infile+strin,m_setNiAbb);break;
			case 11: flag = AddRuletoSet(infile+strin, m_setNsAbb);break;
				// flag stays false here, so the check below also reports the failure and stops
				// loading.
				default:System.err.println("Error: Incorrect file number in " + infile);
			}

			// Loading stops at the first failure, and files loaded before it stay in their fields.
			if(!flag)
			{
				System.err.println("Error: failed to load " + infile + strin + "!");
				in.close();
				return false;
			}

		}

		in.close();

		return true;
	}

	private boolean AddRuletoMap(String path,Map<String,Integer> mapName,int index) throws IOException{
		//向map中添加相应的规则
		BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(path),"GBK"));
		String line;
		while((line = in.readLine()) != null) {
			line = line.trim();
			// Lines shorter than two characters after trimming are dropped.
			if(line.length()>1)
			{
				mapName.put(line, index);
			}
		}
		// Returns true whenever it returns; a file that can't be read throws IOException instead.
		in.close();
		return true;
	}

	boolean AddRuletoSet(String infile,Set<String> setName) throws IOException		
	{
		BufferedReader in = new BufferedReader(
				new InputStreamReader(new FileInputStream(infile),"GBK"));

		String line;
		while((line = in.readLine()) != null) 
		{
			line = line.trim();
			if(line.length()>1)
			{
				setName.add(line);
			}

		}
		in.close();
			return true;
	}

	boolean LoadProrule(String path) throws IOException {
		probrule = new ProbRule(new java.io.FileInputStream(path));
		return true;

	}

	/**
	 * Needs a kind-0 file to have been loaded by LoadRule; otherwise probrule is null.
	 */
	public RuleIndexNode GetRuleIndex(String strRule)
	{
		return probrule.GetRuleIndex(strRule);
	}

	public int GetWordIndexInMap(Map<String,Integer> mapName, String word)//查找词在map中的值
	{
		if(mapName.containsKey(word))
		{
			return mapName.get(word);
		}
		else
			return -1;	
	}

	public static void main(String[] args) throws IOException
	{
		InitDic dic = new InitDic();
		dic.LoadRule("data/ner");

	}
}
