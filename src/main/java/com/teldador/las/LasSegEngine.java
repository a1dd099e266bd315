/*
 * Segments a sentence into words. It hands the sentence to a Segment built over the dictionary,
 * together with a shared graph built on bigram statistics and optional person and location name
 * recognizers. Constructors either read the dictionary, bigram data and name models from a folder,
 * or take a dictionary and bigram that are already loaded. The graph field lives across calls, so
 * a subclass can read what the last segmentation left there. Recognizers that were not requested
 * stay null and are passed to the segmenter as null.
 */
package com.teldador.las;

import com.teldador.nlp.las.Bigram;
import com.teldador.nlp.las.Dictionary;
import com.teldador.nlp.las.Graph;
import com.teldador.nlp.las.HiddenMarkovModel;
import com.teldador.nlp.las.Segment;
import com.teldador.nlp.las.recognizer.LocationNameRecognizer;
import com.teldador.nlp.las.recognizer.PersonNameRecognizer;
import com.teldador.util.TestHelper;

import java.io.IOException;

/* 分词接口实现，不带词性标注功能的最大联接分词平台分词入口 */
public class LasSegEngine implements SegEngine {
	
	/**
	 * 有向无环图类
	 */
	
	Graph graph;
	/**
	 * 词典类
	 */
	Dictionary dict;

	/**
	 * 分词类
	 */
	Segment segmenter;
	
	/**
	 * 人名识别引擎
	 */
	PersonNameRecognizer recPerson = null;
	
	/**
	 * 地名识别引擎
	 */
	LocationNameRecognizer recLocation = null;

	/**
	 * 构造分词引擎，各种模型从path读取
	 * @param path
	 * @throws IOException
	 */
	public LasSegEngine(String path) throws IOException {
		// Reads the dictionary and bigram data but never calls initModels, so both name
		// recognizers stay null.
		dict = new Dictionary(path, true); 
		Bigram bigram = new Bigram(false, path);
		graph = new Graph(bigram);
		segmenter = new Segment(dict);
	}
	
	/**
	 * 构造分词引擎，在内存中已加载字典，二元统计文件情况下使用
	 */
	public LasSegEngine(Dictionary dict, Bigram bigram, boolean bPerson, boolean bLocation) throws IOException {
		// The dict field is left unassigned here; only segmenter holds the dictionary. The name
		// models are read from the default folder data/cws.
		graph = new Graph(bigram);
		segmenter = new Segment(dict);
		initModels("data/cws", bPerson, bLocation);
	}

	/**
	 * 构造分词引擎，各种模型从path读取，bBigram决定是否使用二元统计模型，bPerson决定是否初始化人名识别器，bLocation决定是否初始化地名识别器
	 */
	public LasSegEngine(String path, boolean bBigram, boolean bPerson, boolean bLocation) throws IOException {
		dict = new Dictionary(path, true); 
		Bigram bigram = new Bigram(bBigram, path);
		graph = new Graph(bigram);
		segmenter = new Segment(dict);
		// The name models come from the same folder as the dictionary, as person.hmm and
		// location.hmm.
		initModels(path, bPerson, bLocation);
	}
	
	/**
	 * 构造分词引擎，各种模型从path读取，bPerson决定是否初始化人名识别器，bLocation决定是否初始化地名识别器
	 */
	public LasSegEngine(String path, boolean bPerson, boolean bLocation) throws IOException {
		// Delegates with bigram statistics turned off.
		this(path, false, bPerson, bLocation);
	}

	/**
	 * 构造分词引擎，在内存中已加载字典，二元统计文件情况下使用
	 */
	public LasSegEngine(Dictionary dict, Bigram bigram) {
		// This constructor loads no name models, so both recognizers stay null and dict is never
		// assigned.
		graph = new Graph(bigram);
		segmenter = new Segment(dict);
	}
	
	/** 
	 * 初始化HMM模型，从path加载训练好的HMM模型文件
	 * @throws IOException 
	 */
	void initModels(String path, boolean bPerson, boolean bLocation) throws IOException {
		// Both recognizers are reset first, so a false flag leaves that recognizer null even if it
		// was set before.
		recPerson = null;
		recLocation = null;
		if (bPerson)
			recPerson = new PersonNameRecognizer(new HiddenMarkovModel(path + "/person.hmm"));
		if (bLocation)
			recLocation = new LocationNameRecognizer(new HiddenMarkovModel(path + "/location.hmm"));
	}

	@Override
	public String[] wordSegment(String sent) {
		// Returns an empty array when TestHelper.isDateBefore is false for its fixed timestamp.
		if (!TestHelper.isDateBefore("2009-09-01 00:00:00"))
			return new String[0];
		// The same graph object is handed to the segmenter on every call, so all calls on one
		// engine work on it.
		return segmenter.wordSegment(sent, graph, recPerson, recLocation);
	}
	
	/**
	 * 最大联接分词平台分词入口测试入口
	 */
	public static void main(String[] args) throws IOException {
		// Uses the single-path constructor, so this demo runs without name recognition.
		SegEngine engine = new LasSegEngine("./data/cws");
		String sent = "北京大学生交响乐团在天津１２月３１日举行。";
		String[] words = engine.wordSegment(sent);
		for (String word : words)
			System.out.print("[" + word + "]");
		System.out.println();
	}

}
