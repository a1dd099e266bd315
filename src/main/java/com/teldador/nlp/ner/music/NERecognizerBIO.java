/*
 * Labels music named entities in text with BIO tags and returns the text with the entities marked,
 * plus a list of them. entityExtraction splits the input on "\r\n", segments each line and
 * extracts per-word features. It then runs a beam search in which the maxent model scores each
 * word given the two previous labels on a path, and traces the cheapest path back through back
 * pointers to label every word. changeForm joins the labelled words into tagged text and
 * MusicNEResult entries, and aliases are normalised through ReduceAlias. The static model must be
 * loaded with loadResource before entityExtraction, while the lattice and cache are per-instance
 * state that each call rebuilds.
 */
package com.teldador.nlp.ner.music;

import com.teldador.maxent.MaxentModel;
import com.teldador.maxent.NETypeProb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class NERecognizerBIO
{
	/**
	 * sentence is the whole input rewritten with entity tags, with "\r\n" after each kept line;
	 * musicNEList holds the entities in the order they were closed.
	 */
	public class ExtractResult
	{
		public String sentence;
		public ArrayList<MusicNEResult> musicNEList;
	}
	
	/**
	 * ne is the entity text after boundary correction, label is its BIO label without the "B-"
	 * prefix, and norm is the artist for an alias or else the entity text.
	 */
	public class MusicNEResult
	{
		public String ne;
		public String label;
		public String norm;
	}
	/**
	 * A word's info plus the probability that doCache compares when the same word appears again.
	 */
	private class CacheData extends MusicNEInfo
	{
		public double prob;
	}
	/**
	 * Letters in pattern drive rulesCorrect: N needs a word starting with a digit, D a
	 * dictionary-tagged word, W and X take any word, and M a one-word Nm line. character is the
	 * signature of the last line, beginPos its start word, and continueCount the number of
	 * consecutive lines that matched it. minCount is the run length needed before correcting.
	 */
	private class RulePattern
	{
		public String pattern;
		public String character;
		public int beginPos;
		public int continueCount;
		public int minCount;
	}
	private class NEListScent		//判断命名实体所在的文本是否处于某个命名实体列表中
	{
		String listType;		//用来控制当前所属命名实体列表的类型，专辑名Nb，歌名Nm等
		int distance;			//用来控制当前处于该类型列表的范围，如果超过范围则会重置
	}

	/**
	 * Static, so one loaded model serves every instance, and loadResource replaces it for all of
	 * them.
	 */
	private static MaxentModel maxentModel;
	private FMMSegment seger;
	private FeatureExtract extractor;
	private ReduceAlias reducer;
	/**
	 * Recent words with their labels, capped at 30 entries and cleared at the start of each
	 * entityExtraction.
	 */
	private ArrayList<CacheData> cache;
	private ArrayList<RulePattern> rulePatterns;
	private boolean evaluationFlag;	//如果有大量的验证文件且验证文件已经人工标注过，那么此标志为true
	/**
	 * Beam width: each lattice column keeps at most this many label candidates.
	 */
	private int searchDeep;

	/**
	 * One lattice cell: a label, the accumulated path cost and the index of its parent in the
	 * previous column.
	 */
	private class NETypeNode{
		public String type;
		public double pro;
		public int preNodeId;
	}
	/**
	 * Lattice for the line being labelled, with one column per word; it is emptied after each
	 * line.
	 */
	Vector<Vector<NETypeNode>> vecNETypeNode;
	/**
	 * Maps a label to the start cost added to the first word's cost; addNode unboxes it, so every
	 * label the model can give a first word must be present.
	 */
	HashMap<String,Double> startProb;
	
	/**
	 * Dictionaries are read from path+"dic/" and start costs from path+startProbName; the model is
	 * not loaded here, so loadResource must run before entityExtraction.
	 */
	public NERecognizerBIO (String path,String tempName,String startProbName) throws IOException
	{
		seger = new FMMSegment(path+"dic/",true);
		extractor = new FeatureExtract(path,tempName);
		reducer = new ReduceAlias(path+"dic/");
		cache = new ArrayList<CacheData>();
		evaluationFlag = false;
		
		initRulePatterns();
		vecNETypeNode=new Vector<Vector<NETypeNode>>();
		searchDeep = 9;
		initStartProb(path+startProbName);
	}
	
	/**
	 * Each line holds a label and a number separated by one space, and the number becomes that
	 * label's start cost. A read error is printed and rethrown.
	 */
	private void initStartProb(String startProbName) throws IOException{
		BufferedReader in = null;
		try
		{
			InputStreamReader reader = new InputStreamReader(new FileInputStream(startProbName), "UTF-8");
			in = new BufferedReader(reader);
			String line;
			startProb = new HashMap<String, Double>();
			while ((line = in.readLine()) != null) {
				// A line without a space throws ArrayIndexOutOfBoundsException, which passes the
				// IOException catch; the finally block still closes the reader.
				String t[]=line.split(" ");
				startProb.put(t[0],Double.parseDouble(t[1]));
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally 
		{
			if(in != null)
				in.close();
		}
	}
	/**
	 * Order matters: rulesCorrect stops scanning patterns for a line once one of them triggers a
	 * correction, so earlier patterns take precedence.
	 */
	private void initRulePatterns()
	{
		rulePatterns = new ArrayList<RulePattern>();
		rulePatterns.add(createPattern("NXDWD", 2));
		rulePatterns.add(createPattern("NWWD", 3));
		rulePatterns.add(createPattern("WDW", 3));
		rulePatterns.add(createPattern("DWW", 3));
		rulePatterns.add(createPattern("DW", 3));
		rulePatterns.add(createPattern("NXD", 4));
		rulePatterns.add(createPattern("ND", 4));
		rulePatterns.add(createPattern("M", 4));
	}
	
	private RulePattern createPattern(String pattern, int minCount)
	{
		RulePattern rulePattern = new RulePattern();
		rulePattern.pattern = pattern;
		rulePattern.character = "";
		rulePattern.beginPos = 0;
		rulePattern.continueCount = 0;
		rulePattern.minCount = minCount;
		return rulePattern;
	}
	
	/**
	 * Returns 0 on success and -1 when the model file cannot be read, printing the error.
	 */
	static public int loadResource(String modelName)
	{
		maxentModel = new MaxentModel();	//需要设置成单例模式
		try
		{
			maxentModel.load(modelName);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	/**
	 * 完成二阶马尔可夫链的命名实体识别
	 * */
	public ExtractResult entityExtraction(String textContent) throws IOException
	{
		ExtractResult extactionResult = new ExtractResult();
		
		Vector<Vector<MusicNEInfo>> lineList = new Vector<Vector<MusicNEInfo>>();	//存储所有分词后的内容
		// Only "\r\n" separates lines, so text using bare "\n" is labelled as one line.
		String []textLine = textContent.split("\r\n");
		// A distance of -1 means no list is active; doNEList updates this object line by line.
		NEListScent neListScent = new NEListScent();
		neListScent.listType = "";
		neListScent.distance = -1;
		cache.clear();
		
		for(int l=0;l<textLine.length;l++)	//for segmentation
		{
			Vector<MusicNEInfo> wordList;
			Vector<Vector<String>> featVct;
			// Empty lines and lines that segment to no words are skipped, so the output can have
			// fewer lines than the input.
			if(textLine[l].length() <= 0 || (wordList = seger.segment4BIO(textLine[l])).size() <= 0)
				continue;
			featVct = extractor.featExtr2List(wordList);
			neListScent=doNEList(neListScent,textLine[l],wordList.size());
			for(int i = 0; i < featVct.size(); i ++)
			{
				// A word with no features is labelled O without getting a lattice column; the size
				// check after this loop reports when columns and words then differ.
				if(featVct.get(i).size() > 0)
				{
					// Beam search: each surviving path at the previous word is extended with model
					// scores for this word. Costs are sums of -log(prob), so lower is better.
					// Probabilities 0.5 then 0.25 give a path cost of about 0.69 + 1.39 = 2.08.
					// A column holds fewer than searchDeep slots when the model has fewer labels.
					for(int d=0;d<searchDeep&&(i==0||d<vecNETypeNode.get(i-1).size());d++){
						Vector<String> preLabelList = new Vector<String>();
						// The history for path d is its own label plus its parent's label reached
						// through the back pointer; "NULL" fills positions before the line start,
						// so at i=1 the second entry is "NULL".
						preLabelList.add(i>0?vecNETypeNode.get(i-1).get(d).type:"NULL");
						preLabelList.add(i>1?vecNETypeNode.get(i-2).get(vecNETypeNode.get(i-1).get(d).preNodeId).type:"NULL");
						// The two labels are appended to the word's features before scoring;
						// updateVecNETypeNode keeps only the first searchDeep entries of the
						// returned list.
						Vector<NETypeProb> neProbList = maxentModel.evaluate(extractor.updateFeatList(featVct.get(i),preLabelList));
						updateVecNETypeNode(i,d,neProbList);
					}
				}
				else
				{
					wordList.get(i).neLabel = "O";
				}
			}
			if(vecNETypeNode.size()!=wordList.size()){
				System.err.println(textLine[l]+"--(size error!)");
			}
			// Starting from the cheapest tail, each step writes a label and follows preNodeId into
			// the previous column until column 0.
			int bestId=getBestPathTailId();
			NETypeNode neTypeNode=vecNETypeNode.get(vecNETypeNode.size()-1).get(bestId);
			for(int i=vecNETypeNode.size()-1;i>=0;i--){
				wordList.get(i).neLabel=neTypeNode.type;
				if(i>0)
					neTypeNode=vecNETypeNode.get(i-1).get(neTypeNode.preNodeId);
			}
			
			lineList.add(wordList);
			// Clearing here lets the next line start from an empty lattice, which
			// updateVecNETypeNode detects to build column 0.
			vecNETypeNode.clear();
		}
		//2.change the sentence to the correct form
		extactionResult = changeForm(lineList);

		return extactionResult;
	}
	/**
	 * Returns the lowest-cost slot of the last column; ties keep the earlier slot, and if every
	 * cost is at least 10000, slot 0 is returned.
	 */
	private int getBestPathTailId(){
		double min=10000;
		int id=0;
		Vector<NETypeNode> lastList=vecNETypeNode.get(vecNETypeNode.size()-1);
		for(int i=0;i<lastList.size();i++){
			if(lastList.get(i).pro<min){
				min=lastList.get(i).pro;
				id=i;
			}
		}
		return id;
	}
	/**
	 * Three cases: an empty lattice builds column 0 from start costs; the first path reaching a
	 * new column (d=0) builds that column from its own cost; later paths merge through
	 * exchangeNode. For the first word, every d after 0 lands in the last branch and changes
	 * nothing, since all of them share the "NULL" history.
	 */
	private void updateVecNETypeNode(int curId,int preId,Vector<NETypeProb> curProList){
		int deep=curProList.size()<searchDeep?curProList.size():searchDeep;
		if(curId==0 && vecNETypeNode.isEmpty()){
			addNode(-1,0,deep,curProList);
		}else if(curId>=vecNETypeNode.size()){
			addNode(preId,vecNETypeNode.get(curId-1).get(preId).pro,deep,curProList);
		}else{
			if(curId>0){
				for(int i=0;i<deep;i++){
					exchangeNode(curId,curProList.get(i).type
							,-Math.log(curProList.get(i).prob)+vecNETypeNode.get(curId-1).get(preId).pro
							,preId);
				}
			}
		}
	}
	/**
	 * The searchDeep parameter receives the already-clipped width, not the field. A preId of -1
	 * marks column 0: a start cost of 1.0 and a probability of 0.5 give 1.0 + 0.69 = 1.69.
	 * Otherwise every new node adds to the same parent cost.
	 */
	private void addNode(int preId,double prePro,int searchDeep,Vector<NETypeProb> curProList){
		Vector<NETypeNode> nodeList=new Vector<NETypeNode>();
		for(int i=0;i<searchDeep;i++){
			prePro=preId==-1?startProb.get(curProList.get(i).type):prePro;
			NETypeNode neNode=new NETypeNode();
			neNode.preNodeId=preId;
			neNode.pro=-Math.log(curProList.get(i).prob)+prePro;
			neNode.type=curProList.get(i).type;
			nodeList.add(neNode);
		}
		vecNETypeNode.add(nodeList);
	}
	/**
	 * Keeps each column at a fixed size. A candidate whose type is already present only lowers
	 * that slot's cost and back pointer. Otherwise the new type overwrites the slot with the
	 * highest cost when it is cheaper, so the column holds the cheapest paths found so far.
	 */
	private int exchangeNode(int curId,String type,double newPro,int preId){
		// Returns the slot index it touched, or -1; updateVecNETypeNode ignores the result.
		for(int i=0;i<vecNETypeNode.get(curId).size();i++){
			if(vecNETypeNode.get(curId).get(i).type.equals(type)){
				if(newPro<vecNETypeNode.get(curId).get(i).pro){
					vecNETypeNode.get(curId).get(i).preNodeId=preId;
					vecNETypeNode.get(curId).get(i).pro=newPro;
				}
				return i;
			}
		}
		double max=0;
		int id=0;
		for(int i=0;i<vecNETypeNode.get(curId).size();i++){
			if(vecNETypeNode.get(curId).get(i).pro>max){
				max=vecNETypeNode.get(curId).get(i).pro;
				id=i;
			}
		}
		// A candidate no cheaper than every slot is dropped.
		if(newPro>=max)
			return -1;
		vecNETypeNode.get(curId).get(id).preNodeId=preId;
		vecNETypeNode.get(curId).get(id).pro=newPro;
		vecNETypeNode.get(curId).get(id).type=type;
		return id;
	}
	/**
	 * A line containing a heading word sets the list type and how many lines the list may last.
	 * Trailing ASCII or full-width spaces are stripped and each one is counted as one word off
	 * wordNum. The state is dropped when no list is active, the line exceeds 50 characters or has
	 * too many words; otherwise distance falls by one. A distance of 1 therefore covers the
	 * heading line and the next line: 1 becomes 0, then -1.
	 */
	private NEListScent doNEList(NEListScent neListScent,String line,int wordNum){
		// This limit applies only to the line that sets it; later lines use the default of 5
		// words.
		int maxWordNum = 5;
		//检测当前处于哪种命名实体列表中
		if(line.indexOf("专辑列表") > -1 || line.indexOf("个人专辑") > -1)
		{
			neListScent.listType = "Nb";
			neListScent.distance = 40;
		}
		else if(line.indexOf("歌曲列表") > -1 || line.indexOf("主打：") > -1 || line.indexOf("强打：") > -1 || line.indexOf("推荐") > -1 || line.indexOf("热门单曲") > -1 || line.indexOf("曲目") > -1)
		{
			neListScent.listType = "Nm";
			maxWordNum = 6;
			neListScent.distance = 40;
		}
		else if(line.indexOf("歌手列表") > -1)
		{
			neListScent.listType = "Na";
			neListScent.distance = 15;
		}
		else if(line.indexOf("原名") > -1 || line.indexOf("本名") > -1 || line.indexOf("艺名") > -1 || line.indexOf("档案") > -1)
		{
			neListScent.listType = "Na";
			neListScent.distance = 1;
		}
		else if(line.indexOf("绰号:") > -1 || line.indexOf("绰号：") > -1)
		{
			neListScent.listType = "Nl";
			neListScent.distance = 1;
			maxWordNum = 20;
		}
		else if(line.indexOf("英文名：") > -1 || line.indexOf("英文名称：") > -1 || line.indexOf("英文名:") > -1 || line.indexOf("英文名称:") > -1
				|| line.indexOf("花名") > -1 || line.indexOf("别名") > -1 || line.indexOf("昵称") > -1 || line.indexOf("绰号") > -1)
		{
			neListScent.listType = "Nl";
			neListScent.distance = 1;
		}
		
		//判断当前段落是否满足作为命名实体列表的条件
		int pos = line.length() - 1;
		while(pos >= 0)
		{
			if(line.charAt(pos) == ' ' || line.charAt(pos) == '　')
			{
				--pos;
				wordNum--;
				continue;
			}
			break;
		}
		if(neListScent.distance < 0 || line.length() > 50 || wordNum > maxWordNum)	//命名实体列表有三个条件：1.行内容的长度不宜过长；2.行分出来的词不能过多；3.仍处于列表的范围内
		{
			neListScent.distance = -1;
			neListScent.listType = "";
		}
		else
		{
			neListScent.distance--;
		}
		
		return neListScent;
	}
	/**
	 * The lookup is a linear search by word. A non-Nl label gives way to the cached label when the
	 * cached probability is more than 0.09 higher (0.80 against 0.70) or the cached label is Nl.
	 * Unless the result is Nu, the entry moves to the end; an unseen word is appended, and the
	 * oldest entry is dropped beyond 30.
	 */
	private String doCache(CacheData currentInfo)
	{
		int i = 0;
		for(i = 0; i < cache.size(); i ++)
		{
			if(cache.get(i).word.equals(currentInfo.word))
			{
				if(!currentInfo.neLabel.equals("Nl") && (cache.get(i).prob > currentInfo.prob + 0.09 || cache.get(i).neLabel.equals("Nl"))	)//cache中的概率明显更高或为Nl时，采用cache中的结果
				{
					currentInfo.neLabel = cache.get(i).neLabel;
					currentInfo.prob = cache.get(i).prob;
				}
				if(currentInfo.neLabel.equals("Nu") == false)
				{
					cache.remove(i);
					cache.add(currentInfo);
				}
				break;
			}
		}
		if(i == cache.size())
			cache.add(currentInfo);
		if(cache.size() > 30)
		{
			cache.remove(0);
		}
		return currentInfo.neLabel;
	}
	/**
	 * 判断某种记录的特征是否符合调节的最小阈值，如果符合则根据规则进行修正。
	 * */
	private Vector<Vector<MusicNEInfo>> rulesCorrect(Vector<Vector<MusicNEInfo>> meResult)
	{
		int i,j,k;
		int b;
		String character; 
		// Signatures and counts are reset so that runs never carry over from an earlier text.
		for(j = 0; j < rulePatterns.size(); j ++)
		{
			rulePatterns.get(j).character = "";
			rulePatterns.get(j).continueCount = 0;
		}
		for(i = 0; i <  meResult.size(); i ++)
		{
			if(meResult.size() < 2)
				continue;
			for(j = 0; j < rulePatterns.size(); j ++)
			{
				character = "";
				b = 0;
				// b is the first word starting with an ASCII or full-width digit, or 0 when there
				// is none.
				if(rulePatterns.get(j).pattern.charAt(0) == 'N')
				{
					for(k = 0; k < meResult.get(i).size(); k ++)		//找到字串中的一个数字，作为识别规则的起始单位
					{
						if((meResult.get(i).get(k).word.charAt(0) >= '0' &&  meResult.get(i).get(k).word.charAt(0) <= '9') ||
							(meResult.get(i).get(k).word.charAt(0) >= '０' && meResult.get(i).get(k).word.charAt(0) <= '９'))
						{
							b = k;
							break;
						}
					}
				}
				else if(rulePatterns.get(j).pattern.charAt(0) == 'D')
				{
					// b is the first word whose dictionary tag starts with N, and the text of the
					// words before it joins the signature.
					for(k = 0; k < meResult.get(i).size(); k ++)
					{
						if(meResult.get(i).get(k).inDic.charAt(0) == 'N')
						{
							b = k;
							break;				//前面一定全是D类单词
						}
						else
						{
							character = character + meResult.get(i).get(k).word;
						}
					}
				}
				for(k = 0; k < rulePatterns.get(j).pattern.length(); k ++)
				{
					// A pattern that would run past the end of the line yields an empty signature,
					// which cannot extend a run.
					if(b + rulePatterns.get(j).pattern.length() > meResult.get(i).size())
					{
						character = "";
						break;
					}
					if(rulePatterns.get(j).pattern.charAt(k) == 'M')
					{
						// M adds "Nm" only for a one-word line whose word the dictionary tags Nm.
						character = character + ((meResult.get(i).size() == 1 && meResult.get(i).get(0).inDic.equals("Nm")) ? "Nm" : "");
					}
					else if(rulePatterns.get(j).pattern.charAt(k) == 'W')	//如果这个WORD真实存在，不是对余数或者标点进行合并操作
					{
						character = character + meResult.get(i).get(k + b).word;
					}
					else if(rulePatterns.get(j).pattern.charAt(k) == 'D'&&(meResult.get(i).get(k + b).inDic.equals("Nm")||meResult.get(i).get(k + b).inDic.equals("Na")||meResult.get(i).get(k + b).inDic.equals("Nl")))
					{
						// Once a run has begun, a D slot fails if the word at the same position
						// one line back (or two lines back, once the run has two lines) is
						// similar, so the entries of a run must differ from line to line.
						if((rulePatterns.get(j).continueCount >= 1 && k + b < meResult.get(i-1).size() && isSimilar(meResult.get(i-1).get(k + b).word,meResult.get(i).get(k + b).word))
							|| (rulePatterns.get(j).continueCount >= 2 && k + b < meResult.get(i-2).size() && isSimilar(meResult.get(i-2).get(k + b).word,meResult.get(i).get(k + b).word)))
						{
							character = "";
							break;
						}
						character = character + meResult.get(i).get(k + b).inDic;
					}
					else if(rulePatterns.get(j).pattern.charAt(k) == 'N')
					{
						if((meResult.get(i).get(k + b).word.charAt(0) >= '0' && meResult.get(i).get(k + b).word.charAt(0) <= '9') ||
							(meResult.get(i).get(k + b).word.charAt(0) >= '０' && meResult.get(i).get(k + b).word.charAt(0) <= '９') ||
							(meResult.get(i).get(k + b).word.charAt(0) >= '①' && meResult.get(i).get(k + b).word.charAt(0) <= '⑩'))	//分别是0~9,0~9,1~10
						{
							// Every number maps to "y", so lines holding different numbers still
							// share a signature.
							character = character + "y";
						}
						else
						{
							character = "";
							break;
						}
					}
					else if(rulePatterns.get(j).pattern.charAt(k) == 'X')
					{
						character = character + " ";
					}
					else		//D文字，其词性不是Nm之类的
					{
						character = "";
						break;
					}
				}
				character = character.replace('(', '（');		//将英文标点转换成中文标点，这样的话没法识别(123)的格式
				character = character.replace(',', '，');
				character = character.replace(';', '；');
				
				if(character.equals(rulePatterns.get(j).character) && character.length()>0  && rulePatterns.get(j).beginPos==b)	//这样就新增了满足前后一致规则的频次
					rulePatterns.get(j).continueCount ++;
				else if(rulePatterns.get(j).continueCount >= rulePatterns.get(j).minCount)	//满足规则可以进行修正操作
				{
					// Example: with ND and minCount 4, four lines each giving "y" plus the same
					// tag at the same b reach a count of 4. A fifth, differing line steps i back
					// so that doCorrect relabels the four lines above it, and the loop then
					// rescans the fifth line.
					i -= 1;		//回溯到上一行
					meResult = doCorrect(meResult, i, j);
					break;
				}
				else						//不满足规则，并且重置continueCount的值
				{
					rulePatterns.get(j).character = character;
					rulePatterns.get(j).continueCount = 1;
					rulePatterns.get(j).beginPos = b;						//当一个规则无法满足，则更新
				}
				//文章的结尾收尾模式
				if(i == meResult.size() - 1 && rulePatterns.get(j).continueCount >= rulePatterns.get(j).minCount)	//结尾也需要进行处理
				{
					meResult = doCorrect(meResult, i, j);
				}
			}
		}
		return meResult;
	}
	/**
	 * 根据规则对分类结果进行修正
	 * */
	private Vector<Vector<MusicNEInfo>> doCorrect(Vector<Vector<MusicNEInfo>> meResult, int lineId, int ruleId)
	{
		// Relabels the last continueCount lines ending at lineId: D positions take their
		// dictionary tag as the label and M positions become Nm. Zeroing every pattern's count
		// afterwards keeps runs from other patterns from spanning the correction.
		int b = rulePatterns.get(ruleId).beginPos;
		for(int l = lineId; l > lineId - rulePatterns.get(ruleId).continueCount; l --)
		{
			for(int k=0; k<rulePatterns.get(ruleId).pattern.length(); k++)
			{
				if(rulePatterns.get(ruleId).pattern.charAt(k) == 'D')
				{
					meResult.get(l).get(k + b).neLabel = meResult.get(l).get(k + b).inDic;
				}
				else if(rulePatterns.get(ruleId).pattern.charAt(k) == 'M')
					meResult.get(l).get(k + b).neLabel = "Nm";
			}
		}
		for(int j = 0; j < rulePatterns.size(); j ++)		//跳过当前需要修正的模式
			rulePatterns.get(j).continueCount = 0;
		return meResult;
	}
	/**
	 * 对字母轻度修正
	 * */
	private boolean isSimilar(String word1, String word2)
	{
		// The result is true exactly when the first characters are equal, compared
		// case-sensitively, so "Abc" and "abc" give false.
		if(((word1.charAt(0)|0x20) >= 'a' && (word1.charAt(0)|0x20) <= 'z') && ((word2.charAt(0)|0x20) >= 'a' && (word2.charAt(0)|0x20) <= 'z'))	//同是英文
		{
			if(word1.equals(word2))
				return true;
		}
		if(word1.charAt(0) == word2.charAt(0))
		{
			return true;
		}
		return false;
	}
	/**
	 * 将VECTOR的结构转换成文本格式的类似字符串
	 * */
	private ExtractResult changeForm(Vector<Vector<MusicNEInfo>> lineList)
	{
		ExtractResult extractResult = new ExtractResult(); 
		String strResult="";
		ArrayList<MusicNEResult> musicNEList = new ArrayList<MusicNEResult>();
		for(int l=0;l<lineList.size();l++)
		{
			boolean neFlag = false;
			String label = "";
			String type = "";
			String strLine="";
			for(int i=0;i<lineList.get(l).size();i++)
			{
				// A B label opens an entity; the text after "B-" selects both the tag name from
				// labelMap and the type.
				if(!neFlag&&lineList.get(l).get(i).neLabel.charAt(0)=='B')	//可能是生僻人名
				{
					neFlag = true;
					label=FMMSegment.labelMap.get(lineList.get(l).get(i).neLabel.substring(2));
					type=lineList.get(l).get(i).neLabel.substring(2);
					strLine=lineList.get(l).get(i).word;
				}
				else if(neFlag&&lineList.get(l).get(i).neLabel.charAt(0)=='O')		//命名实体后为O，加上括号
				{
					// beg of -1 writes the collected text untagged; otherwise only beg..end is
					// wrapped, and the text on either side stays outside the tag.
					FMMSegment.BoundaryInfo b =seger.correctBoundary(strLine);	//处理命名实体边缘词
					String temp="";
					// When the entity runs to the end of its text and the next word is a band
					// word, that word joins the entity: i++ here and i-- below leave i on it, so
					// the loop moves past it.
					if(b.end==strLine.length()){		//对于团队名结尾的处理
						if(lineList.get(l).get(i).word.equals("乐队")||
							lineList.get(l).get(i).word.equals("乐团")||
							lineList.get(l).get(i).word.equals("合唱团")||
							lineList.get(l).get(i).word.equals("组合")){
							temp=lineList.get(l).get(i).word;
							i++;
						}
					}
					if(b.beg==-1){
						strResult+=strLine;
					}else{
						strResult+=strLine.substring(0,b.beg)+"<"+label+strLine.substring(b.beg,b.end)+temp+"</"+label+strLine.substring(b.end);
						addMusicNE(musicNEList,strLine.substring(b.beg,b.end)+temp,type);
					}
					label = "";
					neFlag=false;
					// Stepping back makes the loop reprocess the O word, now with neFlag false, so
					// it is written as plain text.
					i--;
				}
				else if(neFlag&&lineList.get(l).get(i).neLabel.charAt(0)=='B')	//下一词也是命名实体，闭合上一实体
				{
					FMMSegment.BoundaryInfo b =seger.correctBoundary(strLine);	//处理命名实体边缘词
					if(b.beg==-1){
						strResult+=strLine;
					}else{
						strResult+=strLine.substring(0,b.beg)+"<"+label+strLine.substring(b.beg,b.end)+"</"+label+strLine.substring(b.end);
						addMusicNE(musicNEList,strLine.substring(b.beg,b.end),type);
					}
					neFlag=false;
					// The loop revisits this B word so that it opens the next entity.
					i--;
				}
				else if(neFlag)
					strLine+=lineList.get(l).get(i).word;
				else
					strResult+=lineList.get(l).get(i).word;
			}
			if(neFlag)		//行尾仍有未闭合的命名实体
			{
				FMMSegment.BoundaryInfo b =seger.correctBoundary(strLine);	//处理命名实体边缘词
				if(b.beg==-1){
					strResult+=strLine;
				}else{
					strResult+=strLine.substring(0,b.beg)+"<"+label+strLine.substring(b.beg,b.end)+"</"+label+strLine.substring(b.end);
					addMusicNE(musicNEList,strLine.substring(b.beg,b.end),type);
				}
				neFlag=false;
			}
			strResult+="\r\n";
		}
		if(evaluationFlag)
		{
			// Used when the input is hand-labelled for evaluation; main sets this flag.
			strResult = seger.segment4Evaluation(strResult);
		}
		extractResult.sentence = strResult;
		extractResult.musicNEList = musicNEList;
		return extractResult;
	}
	
	/**
	 * Lists one tagged entity. type is its BIO label without "B-". For an alias (Nl) the norm is
	 * its artist, or the alias itself when none is found.
	 */
	private void addMusicNE(ArrayList<MusicNEResult> musicNEList, String ne, String type)
	{
		MusicNEResult musicNE = new MusicNEResult();
		musicNE.ne = ne;
		musicNE.label = type;
		if(type.equals("Nl"))
			musicNE.norm = reducer.reduceAlias2Artist(ne.toLowerCase());
		// Types other than Nl reach here with norm unset, so their norm is the entity text.
		if(musicNE.norm == null)
			musicNE.norm = ne;
		musicNEList.add(musicNE);
	}
	
	/**
	 * 识别流程的控制
	 * */
	public static void main(String[] args ) throws IOException
	{
		// Paths for the model, template, input, output and start-cost files are all taken relative
		// to the first argument.
		if(args.length!=6)
		{
			System.err.println(":usage");
			System.err.println("\tpath Model-Name Template-Name Original-File Result-File StartProb-File");
			System.err.println(":example");
			System.err.println("\t...\\JavaMusicNER\\data\\ model\\MusicME_34f_0.mod template\\Template17 test\\input.txt test\\output.txt model\\startProb.txt");
			return;
		}
		//获得程序参数
		String path = args[0];
		String modelName = args[1];
		String tempName = args[2];
		String origFile = args[3];
		String resultFile = args[4];
		String startProbName=args[5];
		
		BufferedReader in=null;
		BufferedWriter out=null;
		//辅助计时
		long start = System.currentTimeMillis();
		System.err.println("Loading Resources...");
		// The static model must be loaded before the recognizer is used.
		if(loadResource(path + modelName) != 0)
			return;
		NERecognizerBIO ner=new NERecognizerBIO(path,tempName,startProbName);//这样就加载了分词用的词典
		ner.evaluationFlag=true;
		
		//辅助计时
		System.err.println("Done!");
		long end = System.currentTimeMillis();
		System.out.println("Time: "+(end-start)+"ms");
		
		//辅助计时
		System.err.println("Recognizing...");
		start = System.currentTimeMillis();
		try
		{
			//Reading from a file
			InputStreamReader reader = new InputStreamReader(new FileInputStream(path+origFile), "UTF-8");
			in = new BufferedReader(reader);
			if(ner.evaluationFlag)
			{
				// This branch writes in the platform default charset, while the input is read as
				// UTF-8.
				OutputStreamWriter writer=new OutputStreamWriter(new FileOutputStream(path+resultFile));
				out = new BufferedWriter(writer);
			}
			else
			{
				OutputStreamWriter writer=new OutputStreamWriter(new FileOutputStream(path+resultFile),"UTF-8");
				out = new BufferedWriter(writer);
			}
			String line;
			//Reading the original file and doing the segmentation and recognition work line by line
			String post = "";
			while((line = in.readLine())!=null)
			{
				// A "@@###" line ends a document; the delimiter itself is not kept, and the text
				// before it is labelled as one call.
				if(line.equals("@@###"))		//遇到一段内容的结束标志，对本段内容进行NER工作
				{
					ExtractResult extactionResult = ner.entityExtraction(post);
					if(extactionResult.sentence.length() > 0)
					{
						out.write(extactionResult.sentence);
						for(int j = 0; j < extactionResult.musicNEList.size(); j ++)
						{
							// Each entity's text, type and norm go to standard output, and the
							// tagged text goes to the result file.
							System.out.println(extactionResult.musicNEList.get(j).ne);
							System.out.println(extactionResult.musicNEList.get(j).label);
							System.out.println(extactionResult.musicNEList.get(j).norm);
							System.out.println();
						}
					}
					post = "";
				}
				else
				{
					// Re-adding "\r\n" matches the separator that entityExtraction splits on.
					post += line+"\r\n";
				}
			}
			// Text after the last delimiter is labelled as well.
			if(post.length() > 0)
			{
				ExtractResult extactionResult = ner.entityExtraction(post);
				if(extactionResult.sentence.length() > 0)
				{
					out.write(extactionResult.sentence);
					for(int j = 0; j < extactionResult.musicNEList.size(); j ++)
					{
						System.out.println(extactionResult.musicNEList.get(j).ne);
						System.out.println(extactionResult.musicNEList.get(j).label);
						System.out.println(extactionResult.musicNEList.get(j).norm);
						System.out.println();
					}
				}
			}
			System.out.println("Finished!");
			out.close();
			in.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(out != null)
				out.close();
			if(in != null)
				in.close();
		}
		//辅助计时
		end = System.currentTimeMillis();
		System.out.println("Time: "+(end-start)+"ms");
	}
	
}
