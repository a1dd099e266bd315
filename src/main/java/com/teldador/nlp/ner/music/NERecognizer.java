/*
 * Tags music named entities in a block of text lines. Each non-empty line is segmented, and each
 * word gets a maxent label picked from the model's ranked types; that label may be overridden by a
 * list-header context and then smoothed through a cache of recent words. Once all lines are
 * labelled, layouts repeated over consecutive lines push dictionary types onto words as labels.
 * The lines are then rendered into a tagged string plus a list of entities with normalized forms.
 * loadResource must run before entityExtraction, since the model is static and shared by every
 * instance, while the cache and rule state belong to the instance and are reset on each call.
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
import java.util.Vector;

public class NERecognizer {

	/**
	 * One extracted entity: the surface text, its label (Nm, Na, Nl or Nb) and a normalized form,
	 * which equals ne except for aliases found through ReduceAlias.
	 */
	public class MusicNEResult {
		public String ne;
		public String label;
		public String norm;
	}
	
	/**
	 * sentence is the whole input rewritten with entity tags, one output line per kept input line,
	 * each ending in "\r\n".
	 */
	public class ExtractResult {
		public String sentence;
		public ArrayList<MusicNEResult> musicNEList;
	}

	/**
	 * A labelled word remembered by doCache; prob is the model probability, or 2.0 when the label
	 * was forced by list context, which beats any model score in doCache.
	 */
	private class CacheData extends MusicNEInfo{
		public double prob;
	}
	
	/**
	 * Matching state carried across consecutive lines in rulesCorrect: character is the signature
	 * built for the previous line, beginPos is where that match started, continueCount is how many
	 * consecutive lines shared it, and minCount is the run length needed before labels are
	 * rewritten.
	 */
	private class RulePattern {
		public String pattern;
		public String character;
		public int beginPos;
		public int continueCount;
		public int minCount;
	}
	
	/**
	 * Context carried from line to line: listType is the label forced on words of the following
	 * short lines, and distance is how many more lines it stays active, with -1 meaning no active
	 * list.
	 */
	private class NEListScent {
		String listType;
		int distance;
	}

	/**
	 * Static, so it is shared by all recognizers and set only by loadResource.
	 */
	private static MaxentModel maxentModel;
	private FMMSegment seger;
	private FeatureExtract extractor;
	private ReduceAlias reducer;
	private ArrayList<CacheData> cache;
	private ArrayList<RulePattern> rulePatterns;
	
	private boolean evaluationFlag;
	
	/**
	 * path is a directory prefix; the dictionaries are read from path + "dic/".
	 */
	public NERecognizer(String path, String tempName) throws IOException {
		seger = new FMMSegment(path + "dic/", true);
		extractor = new FeatureExtract(path, tempName);
		reducer = new ReduceAlias(path + "dic/");
		cache = new ArrayList<CacheData>();
		evaluationFlag = false;
		initRulePatterns();
	}
	
	/**
	 * Pattern letters as read by rulesCorrect: N is a word starting with a digit, X is any one
	 * word, D is a dictionary entry of type Nm, Na or Nl, W is a literal word, and M is a one-word
	 * line that is a song dictionary entry. When a run breaks, the first rule in this order that
	 * fires ends the rule loop for that line.
	 */
	private void initRulePatterns(){
		rulePatterns = new ArrayList<RulePattern>();
		rulePatterns.add(createPattern("NXDWD",2));
		rulePatterns.add(createPattern("NWWD",3));
		rulePatterns.add(createPattern("WDW",3));
		rulePatterns.add(createPattern("DWW",3));
		rulePatterns.add(createPattern("DW",3));
		rulePatterns.add(createPattern("NXD",4));
		rulePatterns.add(createPattern("ND",4));
		rulePatterns.add(createPattern("M",4));
	}
	
	private RulePattern createPattern(String pattern, int minCount){
		RulePattern rulePattern = new RulePattern();
		rulePattern.pattern = pattern;
		rulePattern.character = "";
		rulePattern.beginPos = 0;
		rulePattern.continueCount = 0;
		rulePattern.minCount = minCount;
		return rulePattern;
	}
	
	/**
	 * Returns 0 on success, or -1 if the model can't be loaded; the exception is printed, not
	 * rethrown, so callers must check the result, as main does.
	 */
	public static int loadResource(String modelName) {
		int erroFlag = 0;
		maxentModel = new MaxentModel();
		try {
			maxentModel.load(modelName);
		} catch (IOException e) {
			e.printStackTrace();
			erroFlag = -1;
		}
		return erroFlag;
	}
	
	/**
	 * Lines are split on "\r\n" only. For each word with features, the labels already given to up
	 * to three preceding words on the same line ("NULL" before line start) are added as features,
	 * so words must be labelled strictly left to right.
	 */
	public ExtractResult entityExtraction(String textContent) throws IOException{

		ExtractResult extactionResult = new ExtractResult();
		Vector<Vector<MusicNEInfo>> lineList = new Vector<Vector<MusicNEInfo>>();
		String[] textLine = textContent.split("\r\n");
		NEListScent neListScent = new NEListScent();
		neListScent.listType = "";
		neListScent.distance = -1;
		// Cleared so labels from a previous document don't carry over into this one.
		cache.clear();
		for(int l = 0; l < textLine.length; l++){
			if(textLine[l].length() > 0){
				Vector<MusicNEInfo> wordList = seger.segment4Classify(textLine[l]);
				if(wordList.size() > 0){
					Vector<Vector<String>> featVct = extractor.featExtr2List(wordList);
					// Runs before the line's words are labelled, so a short header line already
					// gets its own words forced to the list type.
					neListScent = doNEList(neListScent, textLine[l], wordList.size());
					for(int i = 0; i < featVct.size(); i++){
						if(featVct.get(i).size() > 0){
							Vector<String> preLabelList = new Vector<String>();
							preLabelList.add(i > 0 ? wordList.get(i-1).neLabel : "NULL");
							preLabelList.add(i > 1 ? wordList.get(i-2).neLabel : "NULL");
							preLabelList.add(i > 2 ? wordList.get(i-3).neLabel : "NULL");
							Vector<NETypeProb>  neProbList = maxentModel.evaluate(extractor.updateFeatList(featVct.get(i), preLabelList));
							CacheData currentInfo = new CacheData();
							currentInfo.word = wordList.get(i).word;
							// A top type of "Nu" with probability under 0.5 yields to the
							// second-ranked type, e.g. Nu 0.45 and Nm 0.40 gives Nm at 0.40; the
							// model must return at least two types here.
							if(neProbList.get(0).type.equals("Nu") && neProbList.get(0).prob < 0.5){
								currentInfo.neLabel = neProbList.get(1).type;
								currentInfo.prob = neProbList.get(1).prob;
							}
							else{
								currentInfo.neLabel = neProbList.get(0).type;
								currentInfo.prob = neProbList.get(0).prob;
							}
							// An active list context overrides the model: the word is marked as a
							// dictionary entry of the list type, which later matches D in
							// rulesCorrect, and is given prob 2.0.
							if(neListScent.distance >= 0){
								wordList.get(i).inDic = neListScent.listType;	// update dic feat
								currentInfo.neLabel = neListScent.listType;
								currentInfo.prob = 2.0;
							}
							// doCache may swap in a more confident earlier label for the same
							// word.
							wordList.get(i).neLabel = doCache(currentInfo);
							
						}else{
							// Words without features are labelled "O" and never enter the cache.
							wordList.get(i).neLabel = "O";
						}
					}
					lineList.add(wordList);
				}
			}
		}
		// Rules run only after every line is labelled, because they compare consecutive lines.
		lineList = rulesCorrect(lineList);
		// 构造导出结果
		extactionResult = changeForm(lineList);
		return extactionResult;
	}
	
	/**
	 * The keyword checks are tried in else-if order, so the colon forms of the nickname keyword
	 * take their own branch, with its 20-word cap, before the general alias branch. Album and song
	 * lists stay active for 40 lines counting the header, artist lists for 15, and name or alias
	 * fields for the header line only. maxWordNum is the most words a line may have for the
	 * context to go on.
	 */
	private NEListScent doNEList(NEListScent neListScent, String line, int wordNum) {
		String listType = "";	// Nb(专辑),Nm(歌曲),Na(歌手),Nl(别名)
		int maxWordNum = 5;
		if(line.indexOf("专辑列表") > -1 || line.indexOf("个人专辑") > -1){
			listType = "Nb";
			neListScent.listType = listType;
			neListScent.distance = 40;
		}
		else if(line.indexOf("歌曲列表") > -1 || line.indexOf("主打：") > -1
				|| line.indexOf("强打：") > -1 || line.indexOf("推荐") > -1
				|| line.indexOf("热门单曲") > -1 || line.indexOf("曲目") > -1){
			listType = "Nm";
			neListScent.listType = listType;
			neListScent.distance = 40;
			maxWordNum = 6;
		}
		else if(line.indexOf("歌手列表") > -1){
			listType = "Na";
			neListScent.listType = listType;
			neListScent.distance = 15;
		}
		else if(line.indexOf("原名") > -1 || line.indexOf("本名") > -1
				|| line.indexOf("艺名") > -1 || line.indexOf("档案") > -1){
			listType = "Na";
			neListScent.listType = listType;
			neListScent.distance = 1;
		}
		else if(line.indexOf("绰号:") > -1 || line.indexOf("绰号：") > -1){
			listType = "Nl";
			neListScent.listType = listType;
			neListScent.distance = 1;
			maxWordNum = 20;
		}
		else if(line.indexOf("英文名：") > -1 || line.indexOf("英文名称：") > -1
				|| line.indexOf("英文名:") > -1 || line.indexOf("英文名称:") > -1
				|| line.indexOf("花名") > -1 || line.indexOf("别名") > -1
				|| line.indexOf("昵称") > -1 || line.indexOf("绰号") > -1){
			listType = "Nl";
			neListScent.listType = listType;
			neListScent.distance = 1;
		}
		// Each trailing ASCII or full-width space takes one off the word count, e.g. 7 words
		// ending in two spaces counts as 5.
		int pos = line.length() - 1;
		while(pos >= 0){
			if(line.charAt(pos) != ' ' && line.charAt(pos) != '　')
				break;
			wordNum--;
			pos--;
		}
		// A line keeps the context only if it has at most 50 chars and is within the word cap,
		// using one step of distance; any other line clears it.
		if(neListScent.distance >= 0 && line.length() <= 50 && wordNum <= maxWordNum)
			neListScent.distance--;
		else{
			neListScent.listType = "";
			neListScent.distance = -1;
		}
		return neListScent;
	}

	/**
	 * Looks for the same word among at most 30 recent entries. An earlier entry wins when the new
	 * label isn't Nl and the earlier one is Nl or is more than 0.09 more probable; e.g. a cached
	 * Na at 0.80 beats a new Nm at 0.70. A non-Nu result moves the word to the end of the list,
	 * while a Nu result leaves the old entry in place.
	 */
	private String doCache(CacheData currentInfo) {
		int i = 0;
		while (i < cache.size()) {
			if (cache.get(i).word.equals(currentInfo.word)) {
				if (!currentInfo.neLabel.equals("Nl")
						&& (cache.get(i).prob > currentInfo.prob + 0.09 || cache.get(i).neLabel.equals("Nl"))) {
					currentInfo.neLabel = cache.get(i).neLabel;
					currentInfo.prob = cache.get(i).prob;
				}
				if (!currentInfo.neLabel.equals("Nu")) {
					cache.remove(i);
					cache.add(currentInfo);
				}
				break;
			}
			i++;
		}
		// i reaches size only when the scan found no entry for the word.
		if (i == cache.size()) {
			cache.add(currentInfo);
		}
		// The oldest entry is dropped to keep at most 30.
		if (cache.size() > 30) {
			cache.remove(0);
		}
		return currentInfo.neLabel;
	}

	/**
	 * Finds runs of consecutive lines sharing a layout, such as numbered track lists, and once a
	 * run is long enough copies dictionary types onto the words there as labels. For each line and
	 * rule a signature is built, and an empty signature means no match. Equal non-empty signatures
	 * at the same beginPos extend the run.
	 */
	private Vector<Vector<MusicNEInfo>> rulesCorrect(Vector<Vector<MusicNEInfo>> meResult){
		for (int j = 0; j < rulePatterns.size(); j++) {
			rulePatterns.get(j).character = "";
			rulePatterns.get(j).continueCount = 0;
		}
		// A single line never triggers any rule.
		for (int i = 0; i < meResult.size() && meResult.size() >= 2; i++) {
			for (int j = 0; j < rulePatterns.size(); j++) {
				String character = "";
				int beginPos = 0;
				// N rules start at the first word beginning with an ASCII or full-width digit. D
				// rules start at the first dictionary entry and put the words before it into the
				// signature, so matching lines must share that prefix. Otherwise the start is 0.
				if (rulePatterns.get(j).pattern.charAt(0) == 'N'){
					for(int k = 0; k < meResult.get(i).size(); k++){
						if(meResult.get(i).get(k).word.charAt(0) >= '0' && meResult.get(i).get(k).word.charAt(0) <= '9'
								|| meResult.get(i).get(k).word.charAt(0) >= '０' && meResult.get(i).get(k).word.charAt(0) <= '９'){
							beginPos = k;
							break;
						}
					}
				}
				else if (rulePatterns.get(j).pattern.charAt(0) == 'D'){
					for (int k = 0; k < meResult.get(i).size(); k++) {
						if(meResult.get(i).get(k).inDic.charAt(0) == 'N'){
							beginPos = k;
							break;
						}
						character += meResult.get(i).get(k).word;
					}
				}
				for (int k = 0; k < rulePatterns.get(j).pattern.length(); k++) {
					// the pattern must fit into the line from beginPos on
					if (beginPos + rulePatterns.get(j).pattern.length() > meResult.get(i).size()) {
						character = "";
						break;
					}
					// M adds "Nm" only for a one-word line whose word is a song dictionary entry.
					if (rulePatterns.get(j).pattern.charAt(k) == 'M') {
						character += meResult.get(i).size() == 1 && meResult.get(i).get(0).inDic.equals("Nm") ? "Nm" : "";
					}
					else if (rulePatterns.get(j).pattern.charAt(k) == 'W') {
						character += meResult.get(i).get(k + beginPos).word;
					}
					else if (rulePatterns.get(j).pattern.charAt(k) == 'D'
							&& (meResult.get(i).get(k + beginPos).inDic.equals("Nm")
								|| meResult.get(i).get(k + beginPos).inDic.equals("Na")
								|| meResult.get(i).get(k + beginPos).inDic.equals("Nl"))) {
						// A D word sharing its start with the word at the same position one or two
						// lines up in the run cancels the match. The continueCount checks ensure
						// those earlier lines exist.
						if((rulePatterns.get(j).continueCount >= 1 && k + beginPos < meResult.get(i-1).size() &&
								isSimilar(meResult.get(i-1).get(k + beginPos).word, meResult.get(i).get(k + beginPos).word))
							|| (rulePatterns.get(j).continueCount >= 2 && k + beginPos < meResult.get(i-2).size() &&
									isSimilar(meResult.get(i-2).get(k + beginPos).word, meResult.get(i).get(k + beginPos).word))){
							character = "";
							break;
						}
						character += meResult.get(i).get(k + beginPos).inDic;
					}
					else if (rulePatterns.get(j).pattern.charAt(k) == 'N'
							&& (meResult.get(i).get(k + beginPos).word.charAt(0) >= '0' && meResult.get(i).get(k + beginPos).word.charAt(0) <= '9'
							|| meResult.get(i).get(k + beginPos).word.charAt(0) >= '０' && meResult.get(i).get(k + beginPos).word.charAt(0) <= '９'
							|| meResult.get(i).get(k + beginPos).word.charAt(0) >= '①' && meResult.get(i).get(k + beginPos).word.charAt(0) <= '⑩')) {
						// Every number-led word adds the same "y", so differing numbers still
						// match.
						character += "y";
					}
					else if (rulePatterns.get(j).pattern.charAt(k) == 'X') {
						character += " ";
					}
					else{
						character = "";
						break;
					}
				}
				// ASCII punctuation is mapped to full-width, so lines differing only in
				// punctuation width still match.
				character = character.replace('(', '（').replace(',', '，').replace(';', '；');
				if (character.equals(rulePatterns.get(j).character)
						&& character.length() > 0
						&& rulePatterns.get(j).beginPos == beginPos) {
					rulePatterns.get(j).continueCount++;
				}
				else {
					// A broken run of at least minCount lines is applied by stepping i back to the
					// run's last line. The break then leaves the rule loop, so the outer i++
					// revisits the current line with all counters reset.
					if (rulePatterns.get(j).continueCount >= rulePatterns.get(j).minCount){
						meResult = doCorrect(meResult, --i, j);
						break;
					}
					else {
						rulePatterns.get(j).character = character;
						rulePatterns.get(j).continueCount = 1;
						rulePatterns.get(j).beginPos = beginPos;
					}
				}
				// At the last line a long enough run is applied now, since no later line will
				// break it.
				if (i == meResult.size() - 1
						&& rulePatterns.get(j).continueCount >= rulePatterns.get(j).minCount){
					meResult = doCorrect(meResult, i, j);
				}
			}
		}
		return meResult;
	}
	
	private Vector<Vector<MusicNEInfo>> doCorrect(Vector<Vector<MusicNEInfo>> meResult, int lineId, int ruleId) {
		int b = rulePatterns.get(ruleId).beginPos;
		for (int l = lineId; l > lineId - rulePatterns.get(ruleId).continueCount; l--) {
			for (int k = 0; k < rulePatterns.get(ruleId).pattern.length(); k++) {
				if (rulePatterns.get(ruleId).pattern.charAt(k) == 'D') {
					meResult.get(l).get(k + b).neLabel = meResult.get(l).get(k + b).inDic;
				}
				else if (rulePatterns.get(ruleId).pattern.charAt(k) == 'M') {
					meResult.get(l).get(k + b).neLabel = "Nm";
				}
			}
		}
		for(int j = 0; j < rulePatterns.size(); j++) {
			rulePatterns.get(j).continueCount = 0;
		}
		return meResult;
	}

	private boolean isSimilar(String word1, String word2){
		// OR with 32 folds ASCII upper case to lower, so this catches two words that both start
		// with an ASCII letter; they count as similar only if equal. Otherwise a shared first
		// character is enough.
		if((word1.charAt(0) | 32) >= 'a' && (word1.charAt(0) | 32) <= 'z'
				&& (word2.charAt(0) | 32) >= 'a' && (word2.charAt(0) | 32) <= 'z')
			return word1.equals(word2);
		if(word1.charAt(0) == word2.charAt(0))
			return true;
		return false;
	}
	
	/**
	 * Labelled words are wrapped in tags and collected, and other words are copied as they are.
	 */
	private ExtractResult changeForm(Vector<Vector<MusicNEInfo>> lineList){
		ExtractResult extractResult = new ExtractResult();
		String strResult = "";
		ArrayList<MusicNEResult> musicNEList = new ArrayList<MusicNEResult>();
		for(int l = 0; l < lineList.size(); l++){
			for(int i = 0; i < lineList.get(l).size(); i++){
				if(lineList.get(l).get(i).neLabel.equals("Nm")){
					// Words such as "no", a line-initial word containing "no.", or "期待" right
					// before "指数" stay untagged and are not collected even when labelled Nm.
					if((i == 0 && lineList.get(l).get(i).word.toLowerCase().indexOf("no.") > -1)
						|| lineList.get(l).get(i).word.toLowerCase().equals("no")
						|| lineList.get(l).get(i).word.equals("期待") && i < lineList.get(l).size() - 1 && lineList.get(l).get(i+1).word.equals("指数"))
						strResult += lineList.get(l).get(i).word;
					else{
						MusicNEResult musicNE = new MusicNEResult();
						musicNE.ne = lineList.get(l).get(i).word;
						musicNE.label = "Nm";
						musicNE.norm = musicNE.ne;
						musicNEList.add(musicNE);
						strResult += "<music>" + musicNE.ne + "</music>";
					}
				}
				else if(lineList.get(l).get(i).neLabel.equals("Na")){
					// An artist followed by one of these group words is merged with it into a
					// single artist entity.
					if(i < lineList.get(l).size() - 1 && (lineList.get(l).get(i+1).word.equals("乐队")
							|| lineList.get(l).get(i+1).word.equals("乐团") || lineList.get(l).get(i+1).word.equals("合唱团") || lineList.get(l).get(i+1).word.equals("组合"))){
						MusicNEResult musicNE = new MusicNEResult();
						musicNE.ne = lineList.get(l).get(i).word + lineList.get(l).get(i+1).word;
						musicNE.label = "Na";
						musicNE.norm = musicNE.ne;
						musicNEList.add(musicNE);
						strResult += "<artist>" + musicNE.ne + "</artist>";
						// Skips the group word just merged.
						i++;
					}
					else{
						MusicNEResult musicNE = new MusicNEResult();
						musicNE.ne = lineList.get(l).get(i).word;
						musicNE.label = "Na";
						musicNE.norm = musicNE.ne;
						musicNEList.add(musicNE);
						strResult += "<artist>" + musicNE.ne + "</artist>";
					}
				}
				else if(lineList.get(l).get(i).neLabel.equals("Nl")){
					MusicNEResult musicNE = new MusicNEResult();
					musicNE.ne = lineList.get(l).get(i).word;
					musicNE.label = "Nl";
					// The alias is lowercased for the lookup and falls back to itself when the map
					// has no entry.
					musicNE.norm = reducer.reduceAlias2Artist(musicNE.ne.toLowerCase());
					if(musicNE.norm == null)
						musicNE.norm = musicNE.ne;
					musicNEList.add(musicNE);
					strResult += "<alias>" + musicNE.ne + "</alias>";
				}
				else if(lineList.get(l).get(i).neLabel.equals("Nb")){
					MusicNEResult musicNE = new MusicNEResult();
					musicNE.ne = lineList.get(l).get(i).word;
					musicNE.label = "Nb";
					musicNE.norm = musicNE.ne;
					musicNEList.add(musicNE);
					strResult += "<album>" + musicNE.ne + "</album>";
				}
				else{
					strResult += lineList.get(l).get(i).word;
				}
			}
			strResult += "\r\n";
		}
		// In evaluation mode the tagged text is segmented again before it is returned.
		if(evaluationFlag)
			extractResult.sentence = seger.segment4Evaluation(strResult);
		else
			extractResult.sentence = strResult;
		extractResult.musicNEList = musicNEList;
		return extractResult;
	}
	
	/**
	 * Command-line runner: loads the model and reads the input as UTF-8, treating lines equal to
	 * "@@###" as document separators. For each document it writes the tagged text to the result
	 * file and prints each entity's text, label and norm. File names are taken relative to path.
	 */
	public static void main (String[] args) throws IOException {
		if (args.length != 5) {
			System.err.println(":usage");
			System.err.println("\tpath Model-Name Template-Name Original-File Result-File");
			System.err.println(":example");
			System.err.println("\t...\\JavaMusicNER\\data\\ model\\MusicME_34f_0.mod template\\Template17 test\\input.txt test\\output.txt");
			return;
		}
		String path = args[0];
		String modelName = args[1];
		String tempName = args[2];
		String origFile = args[3];
		String resultFile = args[4];
		BufferedReader in = null;
		BufferedWriter out = null;
		long start = System.currentTimeMillis();
		System.err.println("Loading Resources...");
		if (NERecognizer.loadResource(path + modelName) != 0)
			return;
		NERecognizer ner = new NERecognizer(path, tempName);
		ner.evaluationFlag = true;
		System.err.println("Done!");
		long end = System.currentTimeMillis();
		System.out.println("Time: " + (end - start) + "ms");

		System.err.println("Recognizing...");
		start = System.currentTimeMillis();
		try {
			InputStreamReader reader = new InputStreamReader(new FileInputStream(
					path + origFile), "UTF-8");
			in = new BufferedReader(reader);
			// With evaluation on, the result file uses the platform default encoding.
			if (ner.evaluationFlag) {
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(path + resultFile));
				out = new BufferedWriter(writer);
			} else {
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(path + resultFile), "UTF-8");
				out = new BufferedWriter(writer);
			}
			String line;
			String post = "";
			while ((line = in.readLine()) != null) {
				if (line.equals("@@###")) {
					ExtractResult extactionResult = ner.entityExtraction(post);
					if(extactionResult.sentence.length() > 0){
						out.write(extactionResult.sentence);
						for(int j = 0; j < extactionResult.musicNEList.size(); j++){
							System.out.println(extactionResult.musicNEList.get(j).ne);
							System.out.println(extactionResult.musicNEList.get(j).label);
							System.out.println(extactionResult.musicNEList.get(j).norm);
							System.out.println();
						}
					}
					post = "";
				}
				else {
					// Lines are joined again with "\r\n" so entityExtraction can split them.
					post += line+"\r\n";
				}
			}

			// The last document needs no closing separator.
			if (post.length() > 0) {
				ExtractResult extactionResult = ner.entityExtraction(post);
				if(extactionResult.sentence.length() > 0){
					out.write(extactionResult.sentence);
					for(int j = 0; j < extactionResult.musicNEList.size(); j++){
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
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null)
				out.close();
			if (in != null)
				in.close();
		}
		end = System.currentTimeMillis();
		System.out.println("Time: " + (end - start) + "ms");
	}
}
