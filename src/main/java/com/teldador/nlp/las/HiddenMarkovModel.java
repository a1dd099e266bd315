/*
 * Labels a sequence of word indices with state names, using a Viterbi search over a model read
 * from one binary file. load reads three back-to-back sections: the emission table, which gives
 * each word index its candidate states and costs, then the transition matrix with start costs,
 * then the state names. label builds one row of candidates per word, keeps the lowest accumulated
 * total for each candidate, and backtracks from the best last cell.
 */
package com.teldador.nlp.las;

import com.teldador.util.TestHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class HiddenMarkovModel implements SRLModel {
	int senWordNum;
	String[] state;
	double[] start;
	double[][] trans;
	EmitNode[][] emit;
	class EmitNode{
		public int stateIndex = 0;
		public double emitProb = 0.0;
		EmitNode(int stateIndex, double emitProb){
			this.stateIndex = stateIndex;
			this.emitProb = emitProb;
		}
	}
	class PathNode{
		public double accumProb;
		public int preSuffix = -1;
		public int stateIndex = 0;
	}
	public HiddenMarkovModel(String path) throws IOException {
		load(path);
	}
	/**
	 * Big-endian: bytes 00 00 01 02 give 258.
	 */
	static int readInt(InputStream in) throws IOException {
		byte[] buf = new byte[4];
		in.read(buf);
		return (buf[3]&0xff) | (buf[2]&0xff)<<8 | (buf[1]&0xff)<<16 | (buf[0]&0xff)<<24;
	}
	/**
	 * Two big-endian bytes read as unsigned, 0 to 65535.
	 */
	static int readInt16(InputStream in) throws IOException {
		byte b1 = (byte)in.read();
		byte b2 = (byte)in.read();
		return (b1&0xff)<<8 | b2&0xff;
	}
	static float readFloat(InputStream in) throws IOException {
		byte[] buf = new byte[4];
		in.read(buf);
		int intBits = (buf[0]&0xff)<<24 | (buf[1]&0xff)<<16 | (buf[2]&0xff)<<8 | buf[3]&0xff;
		return Float.intBitsToFloat(intBits);
	}
	/**
	 * Length-prefixed; the bytes are decoded with the platform default charset.
	 */
	static String readString(InputStream in) throws IOException {
		int len = readInt(in);
		byte[] buf = new byte[len];
		in.read(buf);
		return new String(buf, 0, len);
	}
  /**
   * The section order must match the file layout; the stream is closed even when a read throws.
   */
  protected boolean load(String filename) throws IOException{
  	InputStream in = new FileInputStream(filename);
  	try {
  		loadEmit(in);
  		loadTrans(in);
  		loadState(in);
  	} finally {
  		in.close();
  	}
  	return true;
  }
  /**
   * Rows can differ in length, since each word index lists only its own candidate states.
   */
  void loadEmit(InputStream in) throws IOException{
  	int nEmit = readInt(in);
  	emit = new EmitNode[nEmit][];
  	int nState=0;
  	for(int i=0; i<nEmit; i++){
  		nState = readInt16(in);
    	EmitNode[] states = new EmitNode[nState];
    	for(int j=0; j<nState; j++){
    		int stateIndex = readInt16(in);
    		double emitProb = readFloat(in);
    		states[j] = new EmitNode(stateIndex, emitProb);
    	}
    	emit[i] = states;
  	}
  }
  /**
   * Rows are trans[from][to]; the nState start costs follow the matrix.
   */
  void loadTrans(InputStream in) throws IOException{
  	int nState = readInt(in);
  	trans = new double[nState][];
  	for(int i=0; i<nState; i++)
  	{
  		double[] row = new double[nState];
  		for(int j=0; j<nState; j++)
  		{
  			row[j] = readFloat(in);
  		}
  		trans[i] = row;
  	}
  	start = new double[nState];
  	for(int i=0; i<nState; i++)
  	{
  		start[i] = readFloat(in);
  	}
  }
  void loadState(InputStream in) throws IOException {
  	int nState = readInt(in);
  	state = new String[nState];
  	for(int i=0; i<nState; i++){
  		state[i] = readString(in);
  	}
  }
	@Override
	public ArrayList<String> label(ArrayList<Integer> wordIndexPath) {
		ArrayList<String> bestStateSequence = new ArrayList<String>();
		this.HMMTag(wordIndexPath, bestStateSequence);
		return bestStateSequence;
	}
	/**
	 * Lower totals win. Each word's emission row seeds its candidate cells, and only the first
	 * word adds start costs; an empty input leaves the result empty.
	 */
	void HMMTag(ArrayList<Integer> wordIndexPath, ArrayList<String> bestStateSequence) {
		int i,j,k;
		int senWordNum = wordIndexPath.size();
		bestStateSequence.clear();
		if(senWordNum < 1)
		{
			return;
		}
		PathNode[][] pathList = new PathNode[senWordNum][];
		for(i=0; i<senWordNum; i++)
		{
			int wordIndex = wordIndexPath.get(i);
			int stateNum = emit[wordIndex].length;
			PathNode[] row = new PathNode[stateNum];
			for(int t=0; t<stateNum; t++)
			{
				row[t] = new PathNode();
			}
			pathList[i] = row;
			for(j=0; j<stateNum; j++){
				PathNode node = pathList[i][j];
				node.preSuffix = -1;
				node.stateIndex = emit[wordIndex][j].stateIndex;
				node.accumProb = emit[wordIndex][j].emitProb;
			}
		}
		int size = pathList[0].length;
		for(int t=0; t<size; t++)
		{
			pathList[0][t].accumProb += start[pathList[0][t].stateIndex];
		}
		for(i=1; i<senWordNum; i++)
		{
			for(j=0; j<pathList[i].length; j++)
			{
				// Example: previous totals 1.0 and 2.0, transitions 0.5 and 0.1, emission 0.3 give
				// 1.8 and 2.4, so 1.8 wins with preSuffix 0. preSuffix is the position in the
				// previous row, not a state index.
				double curEmit = pathList[i][j].accumProb;
				pathList[i][j].accumProb = Double.MAX_VALUE;
				for(k=0; k<pathList[i-1].length; k++)
				{
					int preIndex = pathList[i-1][k].stateIndex;
					int curIndex = pathList[i][j].stateIndex;
					double tempProb = curEmit + pathList[i-1][k].accumProb + trans[preIndex][curIndex];
					if(tempProb < pathList[i][j].accumProb)
					{
						pathList[i][j].accumProb = tempProb;
						pathList[i][j].preSuffix = k;
					}
				}
			}
		}
		generateBestStateSequence(senWordNum, pathList, bestStateSequence);
	}
  /**
   * Returns -1.0 when stateTag is not among the word's candidate states.
   */
  public double getEmit(int wordIndex, String stateTag)
  {
  	int stateNum = emit[wordIndex].length;
  	for(int i=0; i<stateNum; i++)
  	{
  		int stateIndex = emit[wordIndex][i].stateIndex;
  		if(state[stateIndex].equals(stateTag)) // 相等表示计算出结果
  		{
  			return emit[wordIndex][i].emitProb;
  		}
  	}
  	return -1.0;
  }
  /**
   * An unknown tag makes stateIndex return -1, so the array access throws
   * ArrayIndexOutOfBoundsException.
   */
  public double getTransmit(String stateTag1, String stateTag2)
  {
  	int stateIndex1 = stateIndex(stateTag1);
  	int stateIndex2 = stateIndex(stateTag2);
  	return trans[stateIndex1][stateIndex2];
  }
  protected int stateIndex(String stateTag)
  {
  	for(int i=0; i<state.length; i++)
  	{
  		if(stateTag.equals(state[i]))
  		{
  			return i;
  		}
  	}
  	return -1;
  }
  /**
   * Ties keep the earliest cell.
   */
  static int getLastStateSuffix(int senWordNum, PathNode[][] pathList){
  	double tempProb = Double.MAX_VALUE;
  	int lastStateSuffix = 0;
  	int lastNodeArraySize = pathList[senWordNum-1].length;
  	for(int i=0; i<lastNodeArraySize; i++)
  	{
  		if(pathList[senWordNum-1][i].accumProb < tempProb)
  		{
  			tempProb = pathList[senWordNum-1][i].accumProb;
  			lastStateSuffix = i;
  		}
  	}
  	return lastStateSuffix;
  }
  /**
   * Names are added end first, then reversed into input order.
   */
  protected void generateBestStateSequence(int senWordNum, PathNode[][] pathList, ArrayList<String> bestStateSequence)
  {
  	int lastStateSuffix = getLastStateSuffix(senWordNum, pathList);
  	int j = lastStateSuffix;
  	for(int i=senWordNum-1; i>=0; i--)
  	{
  		int stateIndex = pathList[i][j].stateIndex;
  		bestStateSequence.add(state[stateIndex]);
  		j = pathList[i][j].preSuffix;
  	}
  	Collections.reverse(bestStateSequence);
  }
  public static void main(String[] args) throws IOException {
  	HiddenMarkovModel hmm = new HiddenMarkovModel("data/cws/person.hmm");
  	int[] index = {77215, 69765, 27999, 10, 14176, 58112, 21825, 10, 24051, 46292, 105487, 10, 77215, 96650, 10, 48080, 74710, 10, 45875, 97021, 31855, 10, 77215, 23858, 10, 74157, 93040, 11};
  	ArrayList<Integer> outPath = TestHelper.intArrayToArrayList(index);
  	ArrayList<String> results = hmm.label(outPath);
  	System.out.println(results);
  }
}
