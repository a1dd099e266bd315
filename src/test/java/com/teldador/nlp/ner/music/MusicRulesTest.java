package com.teldador.nlp.ner.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the music programs rest on: dictionary match order, bracket, English-run and keyword
 * rules of FMMSegment, the feature templates of FeatureExtract, and the alias map.
 */
public class MusicRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String... lines) throws IOException {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return f;
	}

	/** Each token as word|inDic|keyWord, joined by spaces. */
	private String classify(FMMSegment seger, String line) {
		StringBuilder sb = new StringBuilder();
		for (MusicNEInfo info : seger.segment4Classify(line)) {
			sb.append(sb.length() > 0 ? " " : "").append(info.word).append('|').append(info.inDic)
					.append('|').append(info.keyWord);
		}
		return sb.toString();
	}

	@Test
	public void dictionariesAreTriedArtistMusicExtMusicAlbumAliasAndLongestFirst() throws IOException {
		write("dic/Artists.dat", "甲乙");
		write("dic/Musics.dic", "丙丁", "甲乙");
		write("dic/Musics.dat", "丙丁", "戊己", "甲乙");
		write("dic/Albums.dat", "庚辛", "戊己");
		write("dic/Alias.dat", "壬癸", "庚辛");
		write("dic/words.dat", "壬癸子", "戊己");
		FMMSegment seger = new FMMSegment(tmp.getRoot() + "/dic/", true);
		// At one length the dictionaries come before the words (戊己), but a longer word wins.
		assertEquals("壬癸子|O|O", classify(seger, "壬癸子"));
		assertEquals("甲乙|Na|Kxxx 丙丁|NM|Kxxx 戊己|Nm|Kxxx 庚辛|Nb|Kxxx 壬癸|Nl|Klxx",
				classify(seger, "甲乙丙丁戊己庚辛壬癸"));
	}

	@Test
	public void shippedDictionariesMatchCaseInsensitivelyAndEnglishRunsWhole() throws IOException {
		FMMSegment seger = new FMMSegment("data/dic/", true);
		assertEquals("周董|Nl|Klxx 的|O|O 专辑|O|O 七里香|Nm|Kxxb", classify(seger, "周董的专辑七里香"));
		assertEquals("Jay Chou|Nl|Klxx 的|O|O JAY|Nl|Klxx", classify(seger, "Jay Chou的JAY"));
		// A leading "by" and an inner " and " end the run; digits form one O token.
		assertEquals("by|O|O  |O|O Beyond|Na|Kxxx  |O|O and|O|O  |O|O 王菲|Na|Kxxx",
				classify(seger, "by Beyond and 王菲"));
		assertEquals("听|O|O 菊花台|NM|Kxmx 12|O|O 首|O|O", classify(seger, "听菊花台12首"));
	}

	@Test
	public void bracketContentIsLabelledAndCachedUnlessItIsNoName() throws IOException {
		FMMSegment seger = new FMMSegment("data/dic/", true);
		// Unknown content is a rule span and is remembered, so the bare word later is one too.
		assertEquals("听|O|O 《|O|O 夜曲|Nr|Kxxx 》|O|O ，|O|O 夜曲|Nr|Kxxx", classify(seger, "听《夜曲》，夜曲"));
		assertEquals("[|O|O  |O|O 稻香|Nm|Kxxx  |O|O ]|O|O", classify(seger, "[ 稻香 ]"));
		// Blank, single digit and listed words stay O; a "(" inside leaves only the left symbol.
		assertEquals("《|O|O  |O|O 》|O|O 《|O|O 1|O|O 》|O|O 《|O|O 片名|O|O 》|O|O",
				classify(seger, "《 》《1》《片名》"));
		assertEquals("《|O|O 好|O|O (|O|O 歌|O|O )|O|O 》|O|O", classify(seger, "《好(歌)》"));
		// With no right symbol the left one is plain text.
		assertEquals("《|O|O 我|O|O", classify(seger, "《我"));
	}

	@Test
	public void keywordCodeMarksNegativeArtistMusicAndAlbumContext() throws IOException {
		FMMSegment seger = new FMMSegment("data/dic/", true);
		assertEquals("周杰伦|Na|Kxxx", classify(seger, "周杰伦"));
		assertEquals("电|O|O 影|O|O 周杰伦|Na|kxxx", classify(seger, "电影周杰伦"));
		// A keyword that ends the line counts.
		assertEquals("周杰伦|Na|Kxmx 的|O|O 新歌|O|O", classify(seger, "周杰伦的新歌"));
		assertEquals("歌|O|O 手|O|O 王菲|Na|Kaxb 的|O|O 专辑|O|O", classify(seger, "歌手王菲的专辑"));
	}

	private MusicNEInfo info(String word, String label, String inDic, String key) {
		MusicNEInfo info = new MusicNEInfo();
		info.word = word;
		info.neLabel = label;
		info.inDic = inDic;
		info.keyWord = key;
		return info;
	}

	@Test
	public void templatesBuildTrainingLinesAndDecodingFeatures() throws IOException {
		write("Template", "W0", "W-1/W0", "T-2/T-1", "P-2", "P2", "N0", "C0", "E0", "S0", "e0", "D0", "K0", "L0",
				"W2");
		FeatureExtract fe = new FeatureExtract(tmp.getRoot() + "/", "Template");
		Vector<MusicNEInfo> words = new Vector<MusicNEInfo>();
		words.add(info("1", "O", "O", "O"));
		words.add(info("、", "O", "O", "O"));
		words.add(info("《", "O", "O", "O"));
		words.add(info("Hello World", "Nm", "Nr", "Kxmx"));
		Vector<Vector<String>> feats = fe.featExtr2List(words);
		assertEquals(0, feats.get(0).size());
		String line = fe.changeFeatList2String(feats.get(3));
		assertEquals("Nm 1_hello###world 2_《/hello###world 3_O/O 4_he/ 5_NULL 6_Hy/ 7_0/ 8_Eng 9_s/ 10_E/ "
				+ "11_Nr Kxmx/ 1 、 《 Hello###World  14_NULL ", line);
		Vector<String> pre = new Vector<String>(Arrays.asList("Nb", "Na"));
		assertEquals(Arrays.asList("1_hello###world", "2_《/hello###world", "3_Na/Nb", "4_he/", "5_NULL", "6_Hy/",
				"7_0/", "8_Eng", "9_s/", "10_E/", "11_Nr", "Kxmx/", "1", "、", "《", "Hello###World", "14_NULL"),
				fe.updateFeatList(feats.get(3), pre));
		// Decoding features are the training line's features.
		assertEquals(Arrays.asList(line.substring(3).trim().split("\\s+")), fe.updateFeatList(feats.get(3),
				new Vector<String>(Arrays.asList("O", "O"))));
	}

	@Test
	public void aliasMapReadsBlocksAndKeysExactly() throws IOException {
		write("AliasMap.dat", "[artist]", "甲", "[/artist]", "[alias]", "a", "", "b", "[/alias]", "[artist]", "乙",
				"[/artist]", "[alias]", "b", "[/alias]");
		ReduceAlias reducer = new ReduceAlias(tmp.getRoot() + "/");
		assertEquals("甲", reducer.reduceAlias2Artist("a"));
		assertEquals("乙", reducer.reduceAlias2Artist("b"));
		assertNull(reducer.reduceAlias2Artist("A"));
		assertNull(reducer.reduceAlias2Artist("甲"));
		ReduceAlias shipped = new ReduceAlias("data/dic/");
		assertEquals("周杰伦", shipped.reduceAlias2Artist("jay chou"));
		assertEquals("王菲", shipped.reduceAlias2Artist("faye"));
		assertNull(shipped.reduceAlias2Artist("Jay"));
		// a missing map fails the construction instead of leaving an empty or stale map
		assertThrows(IOException.class, () -> new ReduceAlias(tmp.getRoot() + "/missing/"));
	}
}
