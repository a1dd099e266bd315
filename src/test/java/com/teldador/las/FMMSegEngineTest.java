package com.teldador.las;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teldador.nlp.util.SegTool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FMMSegEngineTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void segtoolFmmSegmentsEachLine() throws Exception {
		File in = tmp.newFile("in.txt");
		File out = new File(tmp.getRoot(), "out.txt");
		Files.write(in.toPath(), Arrays.asList(
				"h-β沸石催化剂h-β沸石催化剂CN1505643 h nmr spectroscopy",
				"",
				"我在马路边见到一分钱。"), StandardCharsets.UTF_8);
		SegTool.main(new String[] {"-f", "fmm", "-utf8", in.getPath(), "-out", out.getPath()});
		List<String> lines = Files.readAllLines(out.toPath(), StandardCharsets.UTF_8);
		// the space atoms are words too, so they stand between the delimiters
		assertEquals(Arrays.asList(
				"h-β沸石 催化剂 h-β沸石 催化剂 CN1505643   h nmr   spectroscopy",
				"",
				"我 在 马路边 见到 一分钱 。"), lines);
	}
	
	@Test
	public void mappedWordsCarryTheirType() throws Exception {
		FMMSegEngine engine = new FMMSegEngine("test/test.trd", "test/test.dic");
		assertArrayEquals(new String[] {"张靓颖/nh", "应该", "咨询", "哪些", "高新企业/nz", "的", "法律/n", "问题/n", "？"},
				engine.wordSegment("张靓颖应该咨询哪些高新企业的法律问题？"));
		// the walk past 北京大学 toward 大学生 must not lend 北京大学's type to a later word
		assertArrayEquals(new String[] {"北京大学/ni", "生", "AB12", "天津"},
				engine.wordSegment("北京大学生AB12天津"));
	}
	
	@Test
	public void dictionaryWordsMergeWithTheSpaceAtoms() throws Exception {
		// "h-" is one SpaceAtomizer atom; the dictionary word h-β沸石 overlaps it and absorbs it,
		// and "h nmr" joins two letter atoms across a space. Words not in the dictionary stay atoms.
		FMMSegEngine engine = new FMMSegEngine("test/fmm/xd.trd");
		assertArrayEquals(new String[] {"h-β沸石", "是", "h nmr", " ", "nmr", " ", "h", " ", "-", " ", "x-1"},
				engine.wordSegment("h-β沸石是h nmr nmr h - x-1"));
	}
}
