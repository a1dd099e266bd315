/*
 * Segments Chinese and English music text by forward maximum matching against sorted dictionaries,
 * labels candidate artists, songs, albums and aliases, and converts between tagged text like
 * <artist>…</artist> and lists of MusicNEInfo. The constructor fills the static dictionaries and
 * tables that every method reads, while the rules cache belongs to the instance and carries
 * matches from one sentence to later ones. setupList builds the MusicNEInfo items, either per
 * character with B/I/E/S marks or per word, and searchKeyWords adds a four-letter context code.
 * main offers three file modes: -e for evaluation text, -f for matching raw lines, and -t for
 * building training lines.
 */
package com.teldador.nlp.ner.music;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Vector;

public class FMMSegment {

	/**
	 * These dictionaries are static and shared by every instance; each construction with useDic
	 * true replaces them, and construction with useDic false leaves them untouched (null if none
	 * was ever loaded).
	 */
	private static Vector<String> wordDic;
	private static Vector<String> musicDic;
	private static Vector<String> artistDic;
	private static Vector<String> aliasDic;
	private static Vector<String> albumDic;
	private static Vector<String> musicExtDic;

	/**
	 * Two-letter type codes (one letter for other) that setupList and the tagging methods slice by
	 * position, so their lengths must stay as they are.
	 */
	private static String artistLabel;
	private static String musicLabel;
	private static String albumLabel;
	private static String aliasLabel;
	private static String otherLabel;
	private static String rulesLabel;
	private static String musicExtLabel;

	/**
	 * Maps a closing tag to its type code; seg4Evaluation and segTrainingData look up the exact
	 * closing text, and </null> is the only tag here without a labelMap entry.
	 */
	private static TreeMap<String, String> NEPair;
	/**
	 * Maps a type code to a tag name that carries only the closing angle bracket; callers prepend
	 * "<" or "</". Both music codes map to the same tag.
	 */
	public static TreeMap<String, String> labelMap;
	private static Vector<String> symPuncL;
	private static Vector<String> symPuncR;

	/**
	 * Context keyword lists scanned by searchKeyWords; the order within a list does not change the
	 * result, since each list only reports whether any of its words occurs.
	 */
	private static Vector<String> musicKeyWords;
	private static Vector<String> albumKeyWords;
	private static Vector<String> artistKeyWords;
	private static Vector<String> negativeKeyWords;

	/**
	 * Per-instance list of recently labelled bracketed texts, kept at no more than ten entries
	 * with the most recently used at the end.
	 */
	private ArrayList<String> rulesCache;

	/**
	 * Dictionary file names are appended directly to dicPath, so the path needs its trailing
	 * separator, as main's "dic/" gives.
	 */
	public FMMSegment(String dicPath, boolean useDic) throws IOException {
		if (useDic) {
			musicDic = load(dicPath + "Musics.dat");
			artistDic = load(dicPath + "Artists.dat");
			aliasDic = load(dicPath + "Alias.dat");
			albumDic = load(dicPath + "Albums.dat");
			wordDic = load(dicPath + "words.dat");
			musicExtDic = load(dicPath + "Musics.dic");
		}
		initLabelInfo();
		rulesCache = new ArrayList<String>();
	}

	/**
	 * Reads the file as UTF-8, one entry per line, in file order and without sorting or
	 * lowercasing, so the files themselves must already meet searchInDic's ordering.
	 */
	private Vector<String> load(String dicName) throws IOException {
		Vector<String> dicList = new Vector<String>();
		BufferedReader in = null;
		try {
			InputStreamReader read = new InputStreamReader(
					new FileInputStream(dicName), "UTF-8");
			in = new BufferedReader(read);
			String line = "";
			while ((line = in.readLine()) != null) {
				dicList.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return dicList;
	}

	private void initLabelInfo() {
		artistLabel = "Na";
		musicLabel = "Nm";
		albumLabel = "Nb";
		aliasLabel = "Nl";
		otherLabel = "O";
		rulesLabel = "Nr";
		musicExtLabel = "NM";

		NEPair = new TreeMap<String, String>();
		NEPair.put("</music>", "Nm");
		NEPair.put("</artist>", "Na");
		NEPair.put("</alias>", "Nl");
		NEPair.put("</album>", "Nb");
		NEPair.put("</rules>", "Nr");
		NEPair.put("</null>", "Nu");

		labelMap = new TreeMap<String, String>();
		labelMap.put("Nm", "music>");
		labelMap.put("NM", "music>");
		labelMap.put("Na", "artist>");
		labelMap.put("Nl", "alias>");
		labelMap.put("Nb", "album>");
		labelMap.put("Nr", "rules>");

		// Index i of symPuncL pairs with index i of symPuncR, so both lists must stay in the same
		// order. Because the window shrinks from its longest size, "&lt;&lt;" is matched before
		// "&lt;".
		symPuncL = new Vector<String>();
		symPuncL.add("《");
		symPuncL.add("[");
		symPuncL.add("【");
		symPuncL.add("［");
		symPuncL.add("「");
		symPuncL.add("『");
		symPuncL.add("〈");
		symPuncL.add("〈〈");
		symPuncL.add("＜");
		symPuncL.add("＜＜");
		symPuncL.add("<");
		symPuncL.add("<<");
		symPuncL.add("&lt;");
		symPuncL.add("&lt;&lt;");

		symPuncR = new Vector<String>();
		symPuncR.add("》");
		symPuncR.add("]");
		symPuncR.add("】");
		symPuncR.add("］");
		symPuncR.add("」");
		symPuncR.add("』");
		symPuncR.add("〉");
		symPuncR.add("〉〉");
		symPuncR.add("＞");
		symPuncR.add("＞＞");
		symPuncR.add(">");
		symPuncR.add(">>");
		symPuncR.add("&gt;");
		symPuncR.add("&gt;&gt;");

		musicKeyWords = new Vector<String>();
		musicKeyWords.add("歌曲");
		musicKeyWords.add("新歌");
		musicKeyWords.add("老歌");
		musicKeyWords.add("情歌");
		musicKeyWords.add("首歌");
		musicKeyWords.add("曲子");
		musicKeyWords.add("单曲");
		musicKeyWords.add("音质");
		musicKeyWords.add("MP3");
		musicKeyWords.add("mp3");
		musicKeyWords.add("首");
		musicKeyWords.add("主打");
		musicKeyWords.add("强打");
		musicKeyWords.add("MV");
		musicKeyWords.add("作品");
		musicKeyWords.add("点题作");

		albumKeyWords = new Vector<String>();
		albumKeyWords.add("专辑");
		albumKeyWords.add("专集");
		albumKeyWords.add("精选");
		albumKeyWords.add("唱片");
		albumKeyWords.add("发烧片");
		albumKeyWords.add("碟");
		albumKeyWords.add("辑");
		albumKeyWords.add("集");
		albumKeyWords.add("那张");
		albumKeyWords.add("这张");
		albumKeyWords.add("一张");
		albumKeyWords.add("CD");
		albumKeyWords.add("EP");
		albumKeyWords.add("发行");
		albumKeyWords.add("销量");
		albumKeyWords.add("售");
		albumKeyWords.add("预购");
		albumKeyWords.add("收录");
		albumKeyWords.add("发片");

		artistKeyWords = new Vector<String>();
		artistKeyWords.add("艺术家");
		artistKeyWords.add("歌手");
		artistKeyWords.add("选手");
		artistKeyWords.add("演唱会");
		artistKeyWords.add("乐团");
		artistKeyWords.add("乐队");
		artistKeyWords.add("新人");
		artistKeyWords.add("手");
		artistKeyWords.add("荣获");
		artistKeyWords.add("自小");
		artistKeyWords.add("从小");
		artistKeyWords.add("制作人");
		artistKeyWords.add("创作人");
		artistKeyWords.add("词作家");
		artistKeyWords.add("曲作家");
		artistKeyWords.add("作曲");
		artistKeyWords.add("作词");
		artistKeyWords.add("曲：");
		artistKeyWords.add("词：");
		artistKeyWords.add("声音");
		artistKeyWords.add("嗓音");
		artistKeyWords.add("出道");
		artistKeyWords.add("档案");
		artistKeyWords.add("的歌");

		negativeKeyWords = new Vector<String>();
		negativeKeyWords.add("电影");
		negativeKeyWords.add("韩剧");
		negativeKeyWords.add("日剧");
		negativeKeyWords.add("美剧");
		negativeKeyWords.add("电视剧");
		negativeKeyWords.add("连续剧");
		negativeKeyWords.add("偶像剧");
		negativeKeyWords.add("主题曲");
		negativeKeyWords.add("节目");
		negativeKeyWords.add("主演");
		negativeKeyWords.add("演过");
		negativeKeyWords.add("出演");
		negativeKeyWords.add("片名");
		negativeKeyWords.add("上映");
		negativeKeyWords.add("导演");
		negativeKeyWords.add("编剧");
	}

	/**
	 * Binary search, so dic must be sorted in String.compareTo order; the word is lowercased but
	 * entries are not, so entries must be lowercase too. For dic ["abc","b","c"] and word "B": low
	 * 0, up 2, mid 1 gives "b", a match. An empty dic sets up to -1 and returns false without any
	 * comparison.
	 */
	private boolean searchInDic(String word, Vector<String> dic) {
		int low = 0;
		int up = dic.size() - 1;
		int mid = 0;
		word = word.toLowerCase();
		while (low <= up) {
			mid = (low + up) / 2;
			if (dic.get(mid).compareTo(word) == 0) {
				return true;
			} else if (dic.get(mid).compareTo(word) < 0) {
				low = mid + 1;
			} else {
				up = mid - 1;
			}
		}
		return false;
	}

	/**
	 * Used by segTrainingData to keep a whole window of ASCII letters, digits, dots and
	 * apostrophes as one other-labelled word; the escaped angle brackets are admitted whole
	 * because their '&' and ';' would fail the character test.
	 */
	private boolean isEnglishOrDigitString(String str) {
		if (str.equals("&lt;") || str.equals("&gt;") || str.equals("&lt;&lt;")
				|| str.equals("&gt;&gt;")) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			// OR-ing with 0x20 folds ASCII capitals onto lowercase, so one range test covers both
			// cases, and no other char lands in 'a'..'z' this way. The empty string passes.
			if (((str.charAt(i) | 0x20) < 'a' || (str.charAt(i) | 0x20) > 'z')
					&& (str.charAt(i) < '0' || str.charAt(i) > '9')
					&& (str.charAt(i) != '.' && str.charAt(i) != '\'')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the longest leading run of Latin letters (ASCII or full-width) plus the listed
	 * joiners, treating "&#39;" as one unit. A leading "by " or "and " leaves just that word, an
	 * inner " and " ends the run, and trailing non-letters are trimmed. "Hello World. 你" gives
	 * "Hello World"; "Love and Peace!" gives "Love". Callers pass text that starts with an ASCII
	 * letter, which keeps i at least 1 in the trim loop.
	 */
	private String maxLenEnglishString(String str) {
		int i = 0;
		for (; i < str.length(); i++) {
			// The escaped apostrophe is stepped over as five characters (i += 4 plus the loop's
			// i++), so its '&', '#', digits and ';' do not end the run.
			if (i + 4 < str.length() && str.substring(i, i + 5).equals("&#39;")) {
				i += 4;
			} else if (((str.charAt(i) | 0x20) < 'a' || (str.charAt(i) | 0x20) > 'z')
					&& (str.charAt(i) < 'ａ' || str.charAt(i) > 'ｚ')
					&& (str.charAt(i) < 'Ａ' || str.charAt(i) > 'Ｚ')
					&& (str.charAt(i) != '.' && str.charAt(i) != '\''
							&& str.charAt(i) != ' ' && str.charAt(i) != '·'
							&& str.charAt(i) != '`' && str.charAt(i) != '_'
							&& str.charAt(i) != '‘' && str.charAt(i) != '’' && str
								.charAt(i) != '　')) {
				break;
			}
		}
		// i > 3 means the run goes past the word itself, as in "by Night": i becomes 2, the trim
		// loop keeps "by", and forwardMaxMatch then labels it other and resumes right after it.
		if (i > 3 && str.substring(0, 3).equals("by ")) {
			i = 2;
		} else if (i > 4 && str.substring(0, 4).equals("and ")) {
			i = 3;
		} else if (str.substring(0, i).indexOf(" and ") > -1) {
			i = str.substring(0, i).indexOf(" and ");
		}
		// Walks i back over trailing non-letters, so joiners such as spaces, dots and '·' can sit
		// inside the run but never end it.
		for (; i >= 0
				&& (((str.charAt(i - 1) | 0x20) < 'a' || (str.charAt(i - 1) | 0x20) > 'z')
						&& (str.charAt(i - 1) < 'ａ' || str.charAt(i - 1) > 'ｚ') && (str
						.charAt(i - 1) < 'Ａ' || str.charAt(i - 1) > 'Ｚ')); i--) {

		}
		return str.substring(0, i);
	}

	/**
	 * Leading run of ASCII or full-width digits: "2012年" gives "2012", and text not starting with
	 * a digit gives the empty string.
	 */
	private String maxLenPureDigitString(String str) {
		int i = 0;
		for (; i < str.length()
				&& ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || (str
						.charAt(i) >= '０' && str.charAt(i) <= '９')); i++)
			;
		return str.substring(0, i);
	}

	/**
	 * Builds a four-letter code, one letter per list in the order negative, artist, music, album:
	 * k or K for a negative keyword present or absent, then a, m, b when present or x when absent.
	 * "听一首新歌" holds music keywords only, giving "Kxmx". setupList slices labels by position, so
	 * the code must stay exactly four letters.
	 */
	private String searchKeyWords(String str) {
		String keyId = "";
		int i = 0;
		for (; i < negativeKeyWords.size(); i++) {
			if (str.indexOf(negativeKeyWords.get(i)) > -1) {// 出现了negative关键字
				keyId += "k";
				break;
			}
		}
		// i equals the size only when the loop finished without break, meaning no word of the list
		// occurs.
		if (i == negativeKeyWords.size()) {// 没出现negative关键字
			keyId += "K";
		}
		for (i = 0; i < artistKeyWords.size(); i++) {
			if (str.indexOf(artistKeyWords.get(i)) > -1) {// 出现了artist关键字
				keyId += "a";
				break;
			}
		}
		if (i == artistKeyWords.size()) {// 没出现artist关键字
			keyId += "x";
		}
		for (i = 0; i < musicKeyWords.size(); i++) {
			if (str.indexOf(musicKeyWords.get(i)) > -1) {// 出现了music关键字
				keyId += "m";
				break;
			}
		}
		if (i == musicKeyWords.size()) {// 没出现music关键字
			keyId += "x";
		}
		for (i = 0; i < albumKeyWords.size(); i++) {
			if (str.indexOf(albumKeyWords.get(i)) > -1) {// 出现了album关键字
				keyId += "b";
				break;
			}
		}
		if (i == albumKeyWords.size()) {// 没出现album关键字
			keyId += "x";
		}
		return keyId;
	}

	/**
	 * A hit is moved to the end, so often-seen texts survive the oldest-first eviction in
	 * addToCache.
	 */
	private boolean searchInCache(String str) {
		for (int i = 0; i < rulesCache.size(); i++) {
			if (rulesCache.get(i).equals(str)) {
				rulesCache.remove(i);
				rulesCache.add(str);
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends without checking for an existing copy, so one text can fill two slots; past ten
	 * entries the oldest, at index 0, is dropped.
	 */
	private void addToCache(String str) {
		rulesCache.add(str);
		if (rulesCache.size() > 10) {
			rulesCache.remove(0);
		}
	}

	/**
	 * Greedy longest match: from posBeg it tries a window of maxLen - j characters, raising j to
	 * shrink the window until some branch consumes text, then resets j. Branches run in fixed
	 * priority: artist, extended music, music, album and alias dictionaries, the rules cache,
	 * bracket pairs, English runs, digit runs, the word dictionary (byWord only), and finally a
	 * lone character labelled other. With byWord false setupList yields one item per character,
	 * which the -t mode needs to align with segStdData.
	 */
	private Vector<MusicNEInfo> forwardMaxMatch(String strSen, int maxMatchLen,
			boolean byWord) {
		int maxLen = strSen.length() <= maxMatchLen ? strSen.length()
				: maxMatchLen;
		String strTemp = "";
		int posBeg = 0;
		int j = 0;
		Vector<MusicNEInfo> wordNEList = new Vector<MusicNEInfo>();
		int id = 0;
		while (posBeg < strSen.length()) {// 词典匹配
			// Near the end of the sentence the window is capped at the characters left, and the
			// cap stays for the rest of the loop.
			if (strSen.length() - posBeg < maxLen) {
				maxLen = strSen.length() - posBeg;
			}
			strTemp = strSen.substring(posBeg, posBeg + maxLen - j);
			// Context for the keyword code spans ten characters before the window to fifteen after
			// it, clipped to the sentence: posBeg 3, window 2, sentence length 40 gives
			// substring(0, 20).
			int posleft = posBeg - 10 > 0 ? posBeg - 10 : 0;
			int posright = posBeg + maxLen - j + 15 < strSen.length() ? posBeg
					+ maxLen - j + 15 : strSen.length();
			String keyWord = searchKeyWords(strSen.substring(posleft, posright));
			// Dictionary order sets precedence when a window is in several lists: artist wins over
			// song, album and alias.
			if (searchInDic(strTemp, artistDic)) {
				wordNEList.addAll(setupList(strTemp, keyWord + artistLabel, byWord));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if (searchInDic(strTemp, musicExtDic)) {
				wordNEList.addAll(setupList(strTemp, keyWord + musicExtLabel, byWord));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if (searchInDic(strTemp, musicDic)) {
				wordNEList.addAll(setupList(strTemp, keyWord + musicLabel, byWord));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if (searchInDic(strTemp, albumDic)) {
				wordNEList.addAll(setupList(strTemp, keyWord + albumLabel, byWord));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if (searchInDic(strTemp, aliasDic)) {
				wordNEList.addAll(setupList(strTemp, keyWord + aliasLabel, byWord));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if (searchInCache(strTemp)) {// 新发现的好的pattern
				wordNEList.addAll(setupList(strTemp, keyWord + rulesLabel, byWord));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if ((id = symPuncL.indexOf(strTemp)) > -1) {// 符号对
				int posEnd = 0;
				// The right partner is searched anywhere after the left mark, not only inside the
				// window, so bracketed text may be longer than maxMatchLen. Without a partner the
				// mark is emitted as other and matching continues after it.
				if ((posEnd = strSen.indexOf(symPuncR.get(id), posBeg
						+ strTemp.length())) != -1) {// 存在右侧符号
					wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
					posBeg += strTemp.length();
					strTemp = strSen.substring(posBeg, posEnd);
					if (strTemp.indexOf("(") > -1
							|| strTemp.indexOf("（") > -1) {
						// 含括号时只输出左侧符号，其余内容继续按普通文本匹配
					} else {
						// l and r trim spaces on each side: for "  天空 " l is 2 and r is 3, so the
						// head "  " and tail " " are emitted as other around "天空".
						int l, r;
						for (l = 0; l < strTemp.length()
								&& strTemp.charAt(l) == ' '; l++)
							;
						for (r = strTemp.length() - 1; r >= 0
								&& strTemp.charAt(r) == ' '; r--)
							;
						String strHead = strTemp.substring(0, l);
						String strTail = strTemp.substring(r + 1);
						if (l > 0) {
							wordNEList.addAll(setupList(strHead, otherLabel, byWord));// 行新增对制定长度的text，判断类别
						}
						// Text of only spaces leaves r below l, so just the head and the right
						// mark are output and posBeg jumps past the mark.
						if (r < l) {// 空格
							strTemp = symPuncR.get(id);
							wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
							posBeg = posEnd + strTemp.length();
							j = 0;
							continue;
						}
						strTemp = strTemp.substring(l, r + 1);
						// A single digit, text starting with a character outside digits, letters
						// and CJK, or one of the listed words is kept as other and not cached. &&
						// binds tighter than ||, so the length test applies to the digit test
						// only.
						if (strTemp.length() < 2
								&& ((strTemp.charAt(0) >= '0' && strTemp
										.charAt(0) <= '9') || (strTemp
										.charAt(0) >= '０' && strTemp.charAt(0) <= '９'))
								|| isSpecialSymbol(strTemp.charAt(0))
								|| strTemp.equals("片名") || strTemp.equals("上映")
								|| strTemp.equals("导演") || strTemp.equals("出品")
								|| strTemp.equals("备注") || strTemp.equals("编剧")) {
							wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
						} else {
							// Bracketed text found in no dictionary still becomes a candidate with
							// the rules label; the extended music list is not consulted here.
							String label;
							if (searchInDic(strTemp, artistDic)) {
								label = artistLabel;
							} else if (searchInDic(strTemp, musicDic)) {
								label = musicLabel;
							} else if (searchInDic(strTemp, albumDic)) {
								label = albumLabel;
							} else if (searchInDic(strTemp, aliasDic)) {
								label = aliasLabel;
							} else {
								label = rulesLabel;
							}
							wordNEList.addAll(setupList(strTemp, keyWord
									+ label, byWord));// 行新增对制定长度的text，判断类别
							// Cached so later plain occurrences match through searchInCache.
							addToCache(strTemp);
						}
						if (strTail.length() > 0) {
							wordNEList.addAll(setupList(strTail, otherLabel, byWord));// 行新增对制定长度的text，判断类别
						}
						strTemp = symPuncR.get(id);
						wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
						posBeg = posEnd + strTemp.length();
					}
				} else { // 不存在右侧符号,当左侧符号处理
					wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
					posBeg += strTemp.length();
				}
				j = 0;
			} else if ((strSen.charAt(posBeg) >= 'A' && strSen.charAt(posBeg) <= 'Z')
					|| (strSen.charAt(posBeg) >= 'a' && strSen.charAt(posBeg) <= 'z')) {
				strTemp = maxLenEnglishString(strSen.substring(posBeg));
				// While the English run is shorter than the window, the window shrinks one step at
				// a time so shorter dictionary entries are still tried first; a run longer than
				// the window is taken whole at once, so English runs are not bounded by
				// maxMatchLen.
				if (strTemp.length() < maxLen - j) {
					j++;
				} else {
					if (searchInDic(strTemp, artistDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + artistLabel, byWord));// 行新增对制定长度的text，判断类别
					} else if (searchInDic(strTemp, musicDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + musicLabel, byWord));// 行新增对制定长度的text，判断类别
					} else if (searchInDic(strTemp, albumDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + albumLabel, byWord));// 行新增对制定长度的text，判断类别
					} else if (searchInDic(strTemp, aliasDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + aliasLabel, byWord));// 行新增对制定长度的text，判断类别
					} else {
						// Unknown English runs become rule candidates unless they are one of these
						// function words or a single letter.
						if (strTemp.toLowerCase().equals("by")
								|| strTemp.toLowerCase().equals("and")
								|| strTemp.toLowerCase().equals("the")
								|| strTemp.toLowerCase().equals("a")
								|| strTemp.toLowerCase().equals("an")
								|| strTemp.length() <= 1) {
							wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
						} else {
							wordNEList.addAll(setupList(strTemp, keyWord
									+ rulesLabel, byWord));// 行新增对制定长度的text，判断类别
						}
					}
					posBeg += strTemp.length();
					j = 0;
				}
			} else if ((strSen.charAt(posBeg) >= '0' && strSen.charAt(posBeg) <= '9')
					|| (strSen.charAt(posBeg) >= '０' && strSen.charAt(posBeg) <= '９')) {
				strTemp = maxLenPureDigitString(strSen.substring(posBeg));
				// Same shrinking as for English runs, but unknown digit runs are labelled other
				// rather than rules.
				if (strTemp.length() < maxLen - j) {
					j++;
				} else {
					if (searchInDic(strTemp, artistDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + artistLabel, byWord));// 行新增对制定长度的text，判断类别
					} else if (searchInDic(strTemp, musicDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + musicLabel, byWord));// 行新增对制定长度的text，判断类别
					} else if (searchInDic(strTemp, albumDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + albumLabel, byWord));// 行新增对制定长度的text，判断类别
					} else if (searchInDic(strTemp, aliasDic)) {
						wordNEList.addAll(setupList(strTemp,
								keyWord + aliasLabel, byWord));// 行新增对制定长度的text，判断类别
					} else {
						wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
					}
					posBeg += strTemp.length();
					j = 0;
				}
			} else if (byWord && searchInDic(strTemp, wordDic)) {
				wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else {
				if (maxLen - j <= 1) {
					// A lone NUL character is dropped with no output, so the item count can be
					// smaller than the character count.
					if (strTemp.matches("\\x00")) {
						posBeg += 1;
						j = 0;
						continue;
					}
					wordNEList.addAll(setupList(strTemp, otherLabel, byWord));// 行新增对制定长度的text，判断类别
					posBeg += (maxLen - j);
					j = 0;
				} else {
					j++;
				}
			}
		}
		return wordNEList;
	}

	/**
	 * True for anything outside ASCII and full-width digits and letters and the CJK range 一..龥,
	 * for example spaces, '·' or '-'.
	 */
	private boolean isSpecialSymbol(char c) {
		if ((c >= '0' && c <= '9') || (c >= '０' && c <= '９')
				|| (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
				|| (c >= 'ａ' && c <= 'ｚ') || (c >= 'Ａ' && c <= 'Ｚ')
				|| (c >= '一' && c <= '龥')) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Label formats differ by caller: character mode takes otherLabel or a four-letter key
	 * followed by a type code; word mode takes otherLabel, a type code plus key plus gold type (as
	 * segTrainingData builds), or a key plus a type code.
	 */
	private ArrayList<MusicNEInfo> setupList(String str, String label,
			boolean byWord) {
		ArrayList<MusicNEInfo> wordNEList = new ArrayList<MusicNEInfo>();
		// Other text is split into one item per character with every field set to the other label.
		if (!byWord && label.equals(otherLabel)) {
			for (int i = 0; i < str.length(); i++) {
				MusicNEInfo wordLabel = new MusicNEInfo();
				wordLabel.word = str.substring(i, i + 1);
				wordLabel.neLabel = otherLabel;
				wordLabel.inDic = otherLabel;
				wordLabel.keyWord = otherLabel;
				wordNEList.add(wordLabel);
			}
			return wordNEList;
		} else if (!byWord) {
			String dic = label.substring(4);
			String key = label.substring(0, 4);
			for (int k = 0; k < str.length(); k++) {
				MusicNEInfo wordLabel = new MusicNEInfo();
				wordLabel.word = str.substring(k, k + 1);
				if (str.length() == 1) {
					wordLabel.neLabel = "S";
				} else if (k == 0) {
					wordLabel.neLabel = "B";
				} else if (k == str.length() - 1) {
					wordLabel.neLabel = "E";
				} else {
					wordLabel.neLabel = "I";
				}
				wordLabel.inDic = dic;
				wordLabel.keyWord = key;
				wordNEList.add(wordLabel);
			}
			return wordNEList;
		}
		// Training-line form: the first six characters are the matcher's type and key read back
		// from compareFMMandSTD output, and the rest is the gold type, stored in neLabel.
		// "NmKxmxNa" gives inDic "Nm", keyWord "Kxmx", neLabel "Na"; alias rows get "Klxx" instead
		// of their key.
		if (label.charAt(0) == 'N') {
			MusicNEInfo wordLabel = new MusicNEInfo();
			wordLabel.word = str;
			wordLabel.inDic = label.substring(0, 2);
			if (wordLabel.inDic.equals("Nl")) {// alias dimension
				wordLabel.keyWord = "Klxx";
			} else {
				wordLabel.keyWord = label.substring(2, 6);
			}
			wordLabel.neLabel = label.substring(6);
			wordNEList.add(wordLabel);
		} else if (label.equals(otherLabel)) {
			MusicNEInfo wordLabel = new MusicNEInfo();
			wordLabel.word = str;
			wordLabel.neLabel = otherLabel;
			wordLabel.inDic = otherLabel;
			wordLabel.keyWord = otherLabel;
			wordNEList.add(wordLabel);
		} else {
			MusicNEInfo wordLabel = new MusicNEInfo();
			wordLabel.word = str;
			wordLabel.neLabel = "$$";
			wordLabel.inDic = label.substring(4);
			if (wordLabel.inDic.equals("Nl")) {// alias dimension
				wordLabel.keyWord = "Klxx";
			} else {
				wordLabel.keyWord = label.substring(0, 4);
			}
			wordNEList.add(wordLabel);
		}
		return wordNEList;
	}

	/**
	 * Turns tagged text into spaced evaluation text: outside entities each character is followed
	 * by a space, and an entity's characters are held and written at its closing tag with "[["
	 * before the first and "]]" plus the type code after the last. "<artist>ab</artist>c" gives
	 * "[[a b]]Na c ". Rules entities get neither bracket, and no dictionary is read.
	 */
	private String seg4Evaluation(String strSen, int maxMatchLen) {
		String segSentence = "";
		int maxLen = strSen.length() <= maxMatchLen ? strSen.length()
				: maxMatchLen;
		String strTemp = "";
		int posBeg = 0;
		int j = 0;
		ArrayList<String> NEList = new ArrayList<String>();
		String NEName;
		boolean flag = false;
		while (posBeg < strSen.length()) {// 词典匹配
			if (strSen.length() - posBeg < maxLen) {
				maxLen = strSen.length() - posBeg;
			}
			strTemp = strSen.substring(posBeg, posBeg + maxLen - j);
			if ((strTemp.equals("<music>") || strTemp.equals("<artist>")
					|| strTemp.equals("<alias>") || strTemp.equals("<album>") || strTemp
						.equals("<rules>")) && !flag) {
				flag = true;
				if (!strTemp.equals("<rules>")) {
					segSentence = segSentence + "[[";
				}
				posBeg += (maxLen - j);
				j = 0;
			} else {
				// An opening tag inside an open entity is dropped, and the type written is the
				// closing tag's, whatever tag opened the entity.
				if ((strTemp.equals("<music>") || strTemp.equals("<artist>")
						|| strTemp.equals("<alias>") || strTemp.equals("<album>") || strTemp
							.equals("<rules>"))
						&& flag) {
					posBeg += (maxLen - j);
					j = 0;
				} else if ((NEName = NEPair.get(strTemp)) != null) {
					for (int k = 0; k < NEList.size(); k++) {
						// For a rules entity no "[[" was written, so no "]]" or type is added
						// either.
						if (k == NEList.size() - 1 && !NEName.equals("Nr")) {
							segSentence = segSentence + NEList.get(k) + "]]"
									+ NEName + " ";
						} else {
							segSentence = segSentence + NEList.get(k) + " ";
						}
					}
					NEList.clear();
					flag = false;
					posBeg += (maxLen - j);
					j = 0;
				} else if (maxLen - j == 1) {
					if (strTemp.matches("\\x00")) {
						posBeg += 1;
						j = 0;
						continue;
					}
					// Line breaks are copied without a trailing space, even inside an entity.
					if (strTemp.equals("\r") || strTemp.equals("\n")) {
						segSentence += strTemp;
					} else {
						if (!flag) {
							segSentence = segSentence + strTemp + " ";
						} else if (flag) {
							NEList.add(strTemp);
						}
					}
					posBeg += 1;
					j = 0;
				} else {
					j++;
				}
			}
		}
		return segSentence;
	}

	// 对于文档按照词量信息(词典信息）进行初分割
	private Vector<MusicNEInfo> segTrainingData(String strSen, int maxMatchLen) {
		// Reads a training line built by compareFMMandSTD back into one item per word: each tagged
		// span becomes one item carrying the matcher's type and key and the gold type, and text
		// between spans is split into dictionary words, ASCII windows or single characters, all
		// labelled other.
		int maxLen = strSen.length() <= maxMatchLen ? strSen.length()
				: maxMatchLen;
		Vector<MusicNEInfo> wordNEList = new Vector<MusicNEInfo>();
		String strTemp = "";
		int posBeg = 0;
		int j = 0;
		while (posBeg < strSen.length()) {// 词典匹配
			if (strSen.length() - posBeg < maxLen) {
				maxLen = strSen.length() - posBeg;
			}
			strTemp = strSen.substring(posBeg, posBeg + maxLen - j);
			if (strTemp.equals("<music>") || strTemp.equals("<artist>")
					|| strTemp.equals("<alias>") || strTemp.equals("<album>")
					|| strTemp.equals("<null>")) {
				// The text before the closing tag ends with six characters of matcher type and
				// key, so the word is the span up to posEnd - 6. For "<null>天空NmKxmx</null>" the
				// word is "天空" and the label "NmKxmxNu".
				int posEnd = strSen.indexOf("</" + strTemp.substring(1), posBeg);
				if (posEnd > -1) {
					posBeg += (maxLen - j);
					wordNEList.addAll(setupList(strSen.substring(posBeg,
							posEnd - 6), strSen.substring(posEnd - 6,
							posEnd)
							+ NEPair.get("</" + strTemp.substring(1)), true));// 行新增对制定长度的text，判断类别
					// A closing tag is one character longer than its opening tag, whose length
					// maxLen - j still holds, so this lands just past it. An opening tag with no
					// closing tag is skipped alone.
					posBeg = posEnd + (maxLen - j) + 1;
					j = 0;
					continue;
				} else {
					posBeg += (maxLen - j);
					j = 0;
					continue;
				}
			} else if (searchInDic(strTemp, wordDic)
					|| isEnglishOrDigitString(strTemp)) {
				wordNEList.addAll(setupList(strTemp, otherLabel, true));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else {
				if (maxLen - j == 1) {
					if (strTemp.matches("\\x00")) {
						posBeg += 1;
						j = 0;
						continue;
					}
					wordNEList.addAll(setupList(strTemp, otherLabel, true));// 行新增对制定长度的text，判断类别
					posBeg += 1;
					j = 0;
				} else {
					j++;
				}
			}
		}
		return wordNEList;
	}

	// 遍历标准数据，生成Vector
	private Vector<MusicNEInfo> segStdData(String strSen, int maxMatchLen) {
		// Turns a gold tagged line into one item per character, matching forwardMaxMatch in
		// character mode: entity characters get B/I/E/S marks, key "Kxxx" and the gold type, and
		// every other character is other. Only the four entity tags are recognised, so <rules> or
		// <null> would be split into plain characters; main's window of ten covers the longest
		// tag.
		int maxLen = strSen.length() <= maxMatchLen ? strSen.length()
				: maxMatchLen;
		int posBeg = 0;
		int posEnd = 0;
		int j = 0;
		Vector<MusicNEInfo> wordNEList = new Vector<MusicNEInfo>();
		String strTemp = "";
		while (posBeg < strSen.length()) {// 词典匹配
			if (strSen.length() - posBeg < maxLen) {
				maxLen = strSen.length() - posBeg;
			}
			strTemp = strSen.substring(posBeg, posBeg + maxLen - j);
			if (strTemp.equals("<music>") || strTemp.equals("<artist>")
					|| strTemp.equals("<alias>") || strTemp.equals("<album>")) {
				posBeg += (maxLen - j);
				posEnd = strSen.indexOf("</" + strTemp.substring(1), posBeg);
				if (posEnd > -1) {
					wordNEList.addAll(setupList(strSen
							.substring(posBeg, posEnd), "Kxxx"
							+ NEPair.get("</" + strTemp.substring(1)), false));// 行新增对制定长度的text，判断类别
					// Skips the closing tag, one character longer than the opening one; without a
					// closing tag only the opening tag is skipped.
					posBeg = posEnd + (maxLen - j) + 1;
				}
				j = 0;
			} else if (maxLen - j == 1) {
				if (strTemp.matches("\\x00")) {
					posBeg += 1;
					j = 0;
					continue;
				}
				wordNEList.addAll(setupList(strTemp, otherLabel, false));// 行新增对制定长度的text，判断类别
				posBeg += 1;
				j = 0;
			} else {
				j++;
			}
		}
		return wordNEList;
	}

	/**
	 * Aligns the matcher's per-character items with the gold items and writes a training line. A
	 * matcher entity whose first and last characters agree with a gold entity's is wrapped in the
	 * gold tag, one whose boundaries disagree is wrapped in <null>, and gold entities the matcher
	 * missed stay plain. Each wrapped word is followed by the matcher's type and key, as
	 * segTrainingData expects.
	 */
	private String compareFMMandSTD(Vector<MusicNEInfo> fmmList,
			Vector<MusicNEInfo> stdList) {
		String strSen = "";
		// Lists of different length cannot be aligned by index, so both are printed to stdout with
		// "---" between items and the empty string is returned, which main still writes as a blank
		// line.
		if (fmmList.size() != stdList.size()) {
			for (int i = 0; i < fmmList.size(); i++) {
				strSen = strSen + fmmList.get(i).word + "---";
			}
			System.out.println(strSen);
			strSen = "";
			for (int i = 0; i < stdList.size(); i++) {
				strSen = strSen + stdList.get(i).word + "---";
			}
			System.out.println(strSen);
			System.out.println("");
			return "";
		}
		String strTemp = "";
		// neFlag is -1 outside a matcher entity, 0 inside one whose start agrees with a gold
		// start, and 1 inside one whose start does not.
		int neFlag = -1;
		for (int i = 0; i < fmmList.size(); i++) {
			String fmmBorder = fmmList.get(i).neLabel;
			String stdBorder = stdList.get(i).neLabel;
			String fmmDic = fmmList.get(i).inDic;
			String stdLabel = stdList.get(i).inDic;
			String fmmKey = fmmList.get(i).keyWord;
			// Only start and end marks are compared; middle characters are not checked. Matcher 天
			// B 空 E typed Nm, key Kxmx, against gold 天 B 空 E typed Na gives
			// "<artist>天空NmKxmx</artist>"; against gold O O it gives "<null>天空NmKxmx</null>".
			if (fmmBorder.charAt(0) == 'B' && stdBorder.charAt(0) == 'B') {
				strTemp = strTemp + fmmList.get(i).word;
				neFlag = 0;
			} else if (neFlag == 0 && fmmBorder.charAt(0) == 'E'
					&& stdBorder.charAt(0) == 'E') {
				strSen = strSen + "<" + labelMap.get(stdLabel) + strTemp
						+ fmmList.get(i).word + fmmDic + fmmKey + "</"
						+ labelMap.get(stdLabel);
				strTemp = "";
				neFlag = -1;
			} else if (fmmBorder.charAt(0) == 'S' && stdBorder.charAt(0) == 'S') {
				strSen = strSen + "<" + labelMap.get(stdLabel)
						+ fmmList.get(i).word + fmmDic + fmmKey + "</"
						+ labelMap.get(stdLabel);
				neFlag = -1;
			} else if (fmmBorder.charAt(0) == 'B') {
				strTemp = strTemp + fmmList.get(i).word;
				neFlag = 1;
			} else if (fmmBorder.charAt(0) != 'S'
					&& !(neFlag > -1 && fmmBorder.charAt(0) == 'E')) {
				if (neFlag > -1) {
					strTemp = strTemp + fmmList.get(i).word;
				} else {
					strSen = strSen + fmmList.get(i).word;
				}
			} else {
				strSen = strSen + "<null>" + strTemp + fmmList.get(i).word
						+ fmmDic + fmmKey + "</null>";
				strTemp = "";
				neFlag = -1;
			}
		}
		return strSen;
	}

	private String changeList2String(Vector<MusicNEInfo> wordNEList) {
		String strRes = "";
		for (int i = 0; i < wordNEList.size(); i++) {
			String border = wordNEList.get(i).neLabel;
			String label = wordNEList.get(i).inDic;
			if (border.charAt(0) == 'B') {
				strRes = strRes + "<" + labelMap.get(label)
						+ wordNEList.get(i).word;
			} else if (border.charAt(0) == 'E') {
				strRes = strRes + wordNEList.get(i).word + "</"
						+ labelMap.get(label);
			} else if (border.charAt(0) == 'S') {
				strRes = strRes + "<" + labelMap.get(label)
						+ wordNEList.get(i).word + "</" + labelMap.get(label);
			} else {
				strRes = strRes + wordNEList.get(i).word;
			}
		}
		return strRes;
	}

	/**
	 * Splits a sentence in word mode: word-dictionary entries get the key plus "O", runs of ASCII
	 * letters, digits, spaces and the listed marks get the key plus "Nr", and anything else
	 * becomes one character with neLabel "$$" and no type or key set. The artist, music, album and
	 * alias dictionaries are not used here.
	 */
	private Vector<MusicNEInfo> seg4BIO(String strSen, int maxMatchLen) {
		int maxLen = strSen.length() <= maxMatchLen ? strSen.length()
				: maxMatchLen;
		String strTemp = "";
		int posBeg = 0;
		Vector<MusicNEInfo> wordNEList = new Vector<MusicNEInfo>();
		int j = 0;
		while (posBeg < strSen.length()) {// 词典匹配
			if (strSen.length() - posBeg < maxLen) {
				maxLen = strSen.length() - posBeg;
			}
			strTemp = strSen.substring(posBeg, posBeg + maxLen - j);
			int posleft = posBeg - 10 > 0 ? posBeg - 10 : 0;
			int posright = posBeg + maxLen - j + 15 < strSen.length() ? posBeg
					+ maxLen - j + 15 : strSen.length();
			String keyWord = searchKeyWords(strSen.substring(posleft, posright));
			if (searchInDic(strTemp, wordDic)) {
				wordNEList.addAll(setupList(strTemp, keyWord + "O", true));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if (strTemp.matches("^[ 0-9a-zA-Z.'‘’/-]+$")) {
				wordNEList.addAll(setupList(strTemp, keyWord + "Nr", true));// 行新增对制定长度的text，判断类别
				posBeg += (maxLen - j);
				j = 0;
			} else if (maxLen - j <= 1) {
				if (strTemp.matches("\\x00")) {
					posBeg += 1;
					j = 0;
					continue;
				}
				MusicNEInfo info = new MusicNEInfo();
				info.word = strTemp;
				info.neLabel = "$$";
				wordNEList.add(info);
				posBeg += (maxLen - j);
				j = 0;
			} else {
				j++;
			}
		}
		return wordNEList;
	}

	/**
	 * An inner non-static class, so creating one needs an FMMSegment instance; correctBoundary
	 * fills it.
	 */
	public class BoundaryInfo {
		public int beg;
		public int end;
	}

	/**
	 * Returns the whole sentence, from 0 to its length, for any non-null input.
	 */
	public BoundaryInfo correctBoundary(String strSen) {
		int posBeg = 0, j = 0;
		int posEnd = strSen.length();

		BoundaryInfo b = new BoundaryInfo();
		b.beg = 0;
		b.end = posEnd;
		return b;
	}

	/**
	 * The public entry points fix the window: 20 for training and classification, 50 for
	 * evaluation and 30 for seg4BIO.
	 */
	public Vector<MusicNEInfo> segment4Train(String sentence) {
		return segTrainingData(sentence, 20);
	}

	public Vector<MusicNEInfo> segment4Classify(String sentence) {
		return forwardMaxMatch(sentence, 20, true);
	}

	public String segment4Evaluation(String sentence) {
		return seg4Evaluation(sentence, 50);
	}

	public Vector<MusicNEInfo> segment4BIO(String sentence) {
		return seg4BIO(sentence, 30);
	}

	/**
	 * Exactly four arguments with -e or -f, or five with -t, select a mode; anything else prints
	 * usage.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length == 4 && args[0].equals("-e")) {
			// cmd -e ./data/ testDataCheck.tsv eva -e路径 标准对位文件 分割结果文件
			String path = args[1];
			String stdFileName = args[2];
			String evaFileName = args[3];
			BufferedReader in = null;
			BufferedWriter out = null;
			// Built without dictionaries because the evaluation conversion reads none.
			FMMSegment seger = new FMMSegment(path + "dic/", false);
			try {
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(path + stdFileName), "UTF-8");
				in = new BufferedReader(read);
				out = new BufferedWriter(new FileWriter(path + evaFileName));
				String line = "";
				String segLine = "";
				while ((line = in.readLine()) != null) {
					segLine = seger.segment4Evaluation(line);
					if (segLine != "") {
						out.write(segLine);
						out.newLine();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			}
		} else if (args.length == 4 && args[0].equals("-f")) {
			// cmd -f ./data/ testSegData.txt.pre raw_FMMData.txt
			String path = args[1];
			String origFileName = args[2];
			String fmmFileName = args[3];
			BufferedReader inOrig = null;
			BufferedWriter out = null;
			FMMSegment seger = new FMMSegment(path + "dic/", true);
			try {
				InputStreamReader readOrig = new InputStreamReader(
						new FileInputStream(path + origFileName), "UTF-8");
				inOrig = new BufferedReader(readOrig);
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(path + fmmFileName));
				out = new BufferedWriter(writer);
				String line = "";
				Vector<MusicNEInfo> wordNEList = new Vector<MusicNEInfo>();
				while ((line = inOrig.readLine()) != null) {
					// Lines exactly equal to "@@###" are skipped and produce no output line.
					if (line.equals("@@###")) {
						continue;
					}
					// Each raw line is matched in character mode, rebuilt into tagged text and
					// then turned into evaluation text.
					wordNEList = seger.forwardMaxMatch(line, 20, false);
					out.write(seger.segment4Evaluation(seger
							.changeList2String(wordNEList)));
					out.newLine();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
				if (inOrig != null) {
					inOrig.close();
				}
			}
		} else if (args.length == 5 && args[0].equals("-t")) {
			String path = args[1];
			String fmmFileName = args[2];
			String stdFileName = args[3];
			String trainFileName = args[4];
			BufferedReader inFMM = null;
			BufferedReader inSTD = null;
			BufferedWriter out = null;
			try {
				FMMSegment seger = new FMMSegment(path + "dic/", true);
				InputStreamReader readFMM = new InputStreamReader(
						new FileInputStream(path + fmmFileName), "UTF-8");
				inFMM = new BufferedReader(readFMM);
				InputStreamReader readSTD = new InputStreamReader(
						new FileInputStream(path + stdFileName), "UTF-8");
				inSTD = new BufferedReader(readSTD);
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(path + trainFileName), "UTF-8");
				out = new BufferedWriter(writer);
				String line1 = "";
				String line2 = "";
				Vector<MusicNEInfo> fmmList = new Vector<MusicNEInfo>();
				Vector<MusicNEInfo> stdList = new Vector<MusicNEInfo>();
				// The two files are read in step and the loop ends when either runs out; by
				// short-circuit the gold file is not read once the matcher file is exhausted.
				while ((line1 = inFMM.readLine()) != null
						&& (line2 = inSTD.readLine()) != null) {
					fmmList = seger.forwardMaxMatch(line1, 20, false);
					// Empty results skip the pair without writing, so output lines need not line
					// up with input lines; a length mismatch still writes an empty line.
					if (fmmList.size() > 0) {
						stdList = seger.segStdData(line2, 10);
						if (stdList.size() > 0) {
							out.write(seger.compareFMMandSTD(fmmList, stdList));
							out.newLine();
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
				if (inFMM != null) {
					inFMM.close();
				}
				if (inSTD != null) {
					inSTD.close();
				}
			}
		} else {
			System.err.println(":usage");
			System.err.println("\tcommand: -e -f -t");
			System.err
					.println("\t-e path stdFileName(in) evaluationFileName(out)");
			System.err
					.println("\t-f path origFileName(in) fmmFileName(out)");
			System.err
					.println("\t-t path origFileName(in) stdFileName(in) trainingData_FileName(out)");
			// Besides printing usage, this branch rewrites ./data/dic/AliasMap.dat as a lowercased
			// copy of AliasMap.dat.old, one line at a time.
			BufferedReader in = null;
			BufferedWriter out = null;
			try {
				InputStreamReader read = new InputStreamReader(
						new FileInputStream("./data/dic/AliasMap.dat.old"),
						"UTF-8");
				OutputStreamWriter write = new OutputStreamWriter(
						new FileOutputStream("./data/dic/AliasMap.dat"),
						"UTF-8");
				in = new BufferedReader(read);
				out = new BufferedWriter(write);
				String line = "";
				while ((line = in.readLine()) != null) {
					out.write(line.toLowerCase());
					out.newLine();
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
