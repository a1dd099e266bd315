/*
 * Adds part-of-speech tagging to the plain segmentation engine. Each call first segments the
 * sentence through the parent. It then runs a POSTagRecognizer over the parent's shared graph and
 * joins every word with its tag. The tagger reads the graph state that the parent's segmentation
 * left behind, so generateBestPath and recognize must follow super.wordSegment within the same
 * call. The tag model is read from postag.hmm under the model folder, or a ready recognizer is
 * passed in.
 */
package com.teldador.las;

import com.teldador.nlp.las.Bigram;
import com.teldador.nlp.las.Dictionary;
import com.teldador.nlp.las.HiddenMarkovModel;
import com.teldador.nlp.las.recognizer.POSTagRecognizer;
import com.teldador.util.TestHelper;

import java.io.IOException;

/**
 * 最大联接分词平台分词入口，带词性标注功能，词性标注使用HMM算法实现
 *
 */
public class LasPosSegEngine extends LasSegEngine{
	/**
	 * 词性标注处理器
	 */
	POSTagRecognizer postag;
	
	/**
	 * 构造分词引擎，各种模型从path读取
	 * @param path
	 * @throws IOException
	 */
	public LasPosSegEngine(String path) throws IOException {
		this(path, false, false);
	}
	
	/**
	 * 构造分词引擎，各种模型从path读取，bPerson决定是否初始化人名识别器，bLocation决定是否初始化地名识别器
	 * @param path
	 * @param bPerson
	 * @param bLocation
	 * @throws IOException
	 */
	public LasPosSegEngine(String path, boolean bPerson, boolean bLocation) throws IOException {
		// Bigram statistics are turned off here, while the name recognizers follow the flags; the
		// tag model is loaded only after the parent has read the same folder.
		super(path, false, bPerson, bLocation);
		HiddenMarkovModel hmm = new HiddenMarkovModel(path + "/postag.hmm");
		postag = new POSTagRecognizer(hmm);
	}
	
	/**
	 * 构造分词引擎，在内存中已加载字典，二元统计文件情况下使用
	 */
	public LasPosSegEngine(Dictionary dict, Bigram bigram, POSTagRecognizer postag, boolean person, boolean location) throws IOException {
		// The name models still come from the parent's fixed data/cws folder, not from the objects
		// passed in.
		super(dict, bigram, person, location);
		this.postag = postag;
	}
	
	/** 
	 * 最大联接分词平台分词过程，先进行分词，然后进行词性标注
	 */
	@Override
	public String[] wordSegment(String sent) {
		// Returns an empty array without segmenting when TestHelper.isDateBefore is false for its
		// fixed timestamp.
		if (!TestHelper.isDateBefore("2009-09-01 00:00:00"))
			return new String[0];
		String[] words = super.wordSegment(sent);
		// Recomputes the best path on the graph that the parent's segmentation just filled, so the
		// tagger sees the same word sequence as words.
		graph.generateBestPath();
		String[] pos = postag.recognize(null, graph);
		// Words and tags are paired by index, so pos must have at least words.length entries.
		String[] results = new String[words.length];
		for (int i = 0; i < words.length; i++) {
			// A word w with tag t becomes the string "w/t".
			results[i] = String.format("%s/%s",words[i], pos[i]);
		}

		return results;
	}
	
	/**
	 * 最大联接分词平台分词入口，带词性标注功能测试入口
	 */
	public static void main(String[] args) throws IOException {
		LasPosSegEngine engine = new LasPosSegEngine("data/cws", true, true);
		String[] words = engine.wordSegment("来自阿富汗首都喀布尔的消息说，这次地震发生在喀布尔以北约２５０公里的鲁斯塔克和法扎巴德山区。");
		System.out.println(TestHelper.arrayToString(words));
	}
	
}
