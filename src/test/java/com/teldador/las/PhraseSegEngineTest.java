package com.teldador.las;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teldador.nlp.util.SegTool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PhraseSegEngineTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void segtoolSecCutsPhraseWords() throws Exception {
		File in = tmp.newFile("in.txt");
		File out = new File(tmp.getRoot(), "out.txt");
		Files.write(in.toPath(), Arrays.asList("广告公司中都令人刮目相看", "", "他从马上下来。",
				"----中国政府将继续坚持，还有人生"), StandardCharsets.UTF_8);
		SegTool.main(new String[] {"-f", "sec", "-utf8", in.getPath(), "-out", out.getPath()});
		assertEquals(Arrays.asList("广告 公司 中 都 令人 刮目相看", "", "他 从 马 上 下来 。",
				"---- 中国 政府 将 继续 坚持 ， 还有 人生"),
				Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
	}
	
	@Test
	public void ruleOfTheLastWordEndCutsTheMatch() throws Exception {
		PhraseSegEngine engine = new PhraseSegEngine("data/phrase/phrase.trd", "data/phrase/phrase.dic");
		// the walk goes on past 从马上 toward 从马上下来 and stops at 山; 从马上's rule still cuts
		assertArrayEquals(new String[] {"他", "从", "马", "上", "下", "山"}, engine.wordSegment("他从马上下山"));
		// the same when the text ends inside 从马上下来
		assertArrayEquals(new String[] {"他", "从", "马", "上", "下"}, engine.wordSegment("他从马上下"));
		// a word without a rule stays whole
		assertArrayEquals(new String[] {"马上", "下来"}, engine.wordSegment("马上下来"));
	}
}
