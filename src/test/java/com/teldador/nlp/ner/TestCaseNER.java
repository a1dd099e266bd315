/*
 * JUnit test whose constructor loads the rules, model and segmenter, then checks the exact tagged
 * output for one sample sentence.
 */
package com.teldador.nlp.ner;

import com.teldador.las.LasPosSegEngine;
import com.teldador.las.SegEngine;

import java.io.IOException;

import junit.framework.TestCase;

public class TestCaseNER extends TestCase {
	static InitDic dic;
	static CModel pmodel;
	static SegEngine engine;

	/**
	 * The static resources are reloaded for each test instance, and a failed rule load aborts
	 * construction with an IOException.
	 */
	public TestCaseNER() throws IOException {
		String path = "data/ner";
		if (LoadResource(path) != 0)
			throw new IOException("failed to load the NER rules in " + path);
		engine = new LasPosSegEngine("data/cws");
	}

	/**
	 * Returns 0 on success and -1 when LoadRule fails; then pmodel is not created.
	 */
	static int LoadResource(String path) throws IOException {
		dic = new InitDic();
		if (!dic.LoadRule(path))
			return -1;
		pmodel = new CModel(path + "/ner.med");
		pmodel.LoadMEModel(path);
		return 0;
	}

	public void testStatisticalNER() throws IOException {
		IRNErecog pner = new IRNErecog(dic, pmodel);
		String strin = "哈尔滨工业大学是北京大学生交响乐团在天津１２月３１日。";
		String[] words = engine.wordSegment(strin);

		// Words are joined with single spaces and no trailing space before recognition.
		StringBuffer sb = new StringBuffer();
		int count = 0;
		for (String word : words) {
			if (count != 0)
				sb.append(' ');
			sb.append(word);
			count++;
		}
		strin = sb.toString();
		String strOut = pner.IRNE7TypeRecog(strin, 1, null);
		// Each expected token is word/tag#label followed by a space, including after the last
		// token.
		assertEquals("哈尔滨/ns#B-Ni 工业/n#I-Ni 大学/n#E-Ni 是/v#O 北京/ns#B-Ni 大学生/n#I-Ni 交响乐团/n#E-Ni 在/p#O 天津/ns#S-Ns １２月/nt#B-Nr ３１日/nt#E-Nr 。/wp#O ", strOut);
		System.out.println("done!");
	}

}
