/*
 * Recognizes named entities through an IRNErecog built from NER rules and a maximum-entropy model.
 * Its space-separated output is converted into an array by NEResultConvert. Input is either one
 * space-separated string of tagged words, as in main, or an array of words. When the recognizer
 * returns null, the input tokens themselves go to the converter.
 */
package com.teldador.las;

import com.teldador.nlp.ner.CModel;
import com.teldador.nlp.ner.IRNErecog;
import com.teldador.nlp.ner.InitDic;
import com.teldador.nlp.ner.NEResultConvert;
import com.teldador.util.TestHelper;

import java.io.IOException;

public class NERSegEngine implements SegEngine {
	
	IRNErecog pner;
	
	public NERSegEngine(String path) throws IOException {
		InitDic dic = new InitDic();
		// If the rules fail to load the constructor fails too, so no engine is left without pner.
		if (!dic.LoadRule(path))
			throw new IOException("Error: failed to load the NER rules in " + path);
		// The model object is built from ner.med, and then LoadMEModel is called with the folder
		// path.
		CModel pmodel = new CModel(path + "/ner.med");
		pmodel.LoadMEModel(path);
		pner = new IRNErecog(dic, pmodel);
	}
	
	public NERSegEngine(InitDic dic, CModel pmodel) {
		pner = new IRNErecog(dic, pmodel);
	}

	/* 对源串进行命名实体识别，返回转换后的识别结果 */
	@Override
	public String[] wordSegment(String sent) {
		// On a null result the input is split on spaces, so the converter receives the original
		// tokens.
		String result = pner.IRNE7TypeRecog(sent, 1, null);
		String[] nes;
		if (result != null)
			nes = result.split(" ");
		else
			nes = sent.split(" ");
		return NEResultConvert.convert(nes);
	}
	
	/**
	 * 输入分词结果，并根据分词得到的结果进行再次扫描，最后返回组合后的命名实体
	 * @param words
	 * @return
	 */
	public String[] wordSegment(String[] words) {
		// Unlike the string overload, this one returns an empty array when TestHelper.isDateBefore
		// is false for its fixed timestamp.
		if (!TestHelper.isDateBefore("2009-09-01 00:00:00")) return new String[0];
		String result = pner.IRNE7TypeRecog(words, 1, null);
		// Defaults to the input array itself, which is what the converter receives when
		// recognition yields null.
		String[] nes = words;
		if (result != null) {
			nes = result.split(" ");
		}
		return NEResultConvert.convert(nes);
	}
		
	public static void main(String[] args) throws IOException {
		String path = "data/ner";
		NERSegEngine ner = new NERSegEngine(path); 
		String sent = "哈尔滨/ns 工业/n 大学/n 是/v 北京/ns 大学生/n 交响乐团/n 在/p 天津/ns １２月/nt ３１日/nt 。/wp";
		String[] nes = ner.wordSegment(sent);
		System.out.println(TestHelper.arrayToString(nes));
	}
}
