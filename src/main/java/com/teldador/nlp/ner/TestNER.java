/*
 * Runs the recognizer once on a sample sentence: loads rules and a model into static fields,
 * segments the sentence into words, joins them with spaces and prints the tagged result.
 */
package com.teldador.nlp.ner;

import com.teldador.las.LasPosSegEngine;
import com.teldador.las.SegEngine;

import java.io.IOException;

public class TestNER {
	static InitDic dic;
	static CModel pmodel;

	/**
	 * If LoadRule fails, the model is never built and pmodel stays null when handed to IRNErecog.
	 */
	static int LoadResource(String path) throws IOException {
		dic = new InitDic();
		if (!dic.LoadRule(path))
			return 0;
		pmodel = new CModel(path + "/ner.med");
		pmodel.LoadMEModel(path);
		return 0;
	}
	
	public static void main(String[] args) throws IOException {

		String path = "data/ner";
		LoadResource(path);
		IRNErecog pner = new IRNErecog(dic, pmodel);

		String strin = "哈尔滨工业大学是北京大学生交响乐团在天津１２月３１日。";

		SegEngine engine = new LasPosSegEngine("data/cws");
		String[] words = engine.wordSegment(strin);

		StringBuffer sb = new StringBuffer();
		// A space goes before every word except the first, so words a, b, c give "a b c".
		int count = 0;
		for (String word : words) {
			if (count != 0)
				sb.append(' ');
			sb.append(word);
			count++;
		}
		strin = sb.toString();

		System.out.println("strin=" + strin);

		String strOut = pner.IRNE7TypeRecog(strin, 1, null);
		System.out.println("strOut=" + strOut);
		System.err.println("done!");

	}
}
