/*
 * Checks that NERSegEngine joins tagged words into named entities with capitalized types, and
 * gives the same array for the space-separated sentence and for the words already split.
 */
package com.teldador.las;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * NERSegEngine over data/ner on already tagged words.
 */
public class NERSegEngineTest {

	@Test
	public void testTaggedSentence() throws Exception {
		NERSegEngine ner = new NERSegEngine("data/ner");
		String sent = "哈尔滨/ns 工业/n 大学/n 是/v 北京/ns 大学生/n 交响乐团/n 在/p 天津/ns １２月/nt ３１日/nt 。/wp";
		String[] expected = { "哈尔滨工业大学/Ni", "是/v", "北京大学生交响乐团/Ni", "在/p", "天津/Ns",
				"１２月３１日/Nr", "。/wp" };
		assertArrayEquals(expected, ner.wordSegment(sent));
		assertArrayEquals(expected, ner.wordSegment(sent.split(" ")));
	}
}
