/*
 * Scores words by negative log probability from interpolated counts: weight lamed1 on the bigram
 * estimate, lamed2 on the unigram estimate, and the remainder spread evenly over
 * Dictionary.WordNum words. The constructor loads unigram counts first and the bigram table only
 * when asked. Without the table lamed1 is 0, so getContextProb reduces to the unigram score.
 */
package com.teldador.nlp.las;

import com.teldador.nlp.util.DataReader;

import java.io.IOException;

public class Bigram {

	class BigramNode {
		public int wordIndex;
		public int wordNum;
	}

	/**
	 * One head per current word, listing the preceding words seen with it; pBigram must be sorted
	 * by wordIndex for FindBigramIndex's binary search.
	 */
	class BigramHead {
		public int bigramNum;
		public BigramNode[] pBigram;
	}

	BigramHead[] bigram;
	public int[] unigram = new int[Dictionary.GramNum];
	int totalUnigram;

	double lamed1;
	double lamed2;
	boolean is_bigram;

	public int getTotalSum() {
		return this.totalUnigram;
	}

	public Bigram(boolean isBigram, String resPathName) throws IOException {
		is_bigram = isBigram;

		this.loadUnigram(resPathName);
		if (isBigram) {
			this.loadBigram(resPathName);
			lamed1 = 0.8f;
			lamed2 = 0.1f;
		} else {
			bigram = null;
			lamed1 = 0;
			lamed2 = 0.9f;
		}
	}

	public double getProbabilty(int curWordIndex) {
		double wordProb = 1;

		if (curWordIndex >= 0 && curWordIndex < Dictionary.WordNum) {
			int curWordNum = unigram[curWordIndex];
			double unigramProb = ((double) curWordNum) / totalUnigram;

			// Example without bigrams: a count of 50 out of 1000 gives about 0.9 * 0.05 plus 0.1 /
			// 107749, near 0.045, for a score near 3.10; lower scores mean likelier words.
			wordProb = 0 + lamed2 * unigramProb + (1 - lamed1 - lamed2)
					/ Dictionary.WordNum;
		} else {
			wordProb = (1 - lamed1 - lamed2) / Dictionary.WordNum;
		}

		return -Math.log(wordProb);
	}

	public double getContextProb(int preWordIndex, int curWordIndex) {
		double wordProb = 1;

		if (curWordIndex >= 0 && preWordIndex >= 0) {
			double bigramProb = 0;
			if (is_bigram) {
				int index = FindBigramIndex(preWordIndex, bigram[curWordIndex]);
				int bigramNum = index == -1 ? 0
						: bigram[curWordIndex].pBigram[index].wordNum;
				int preWordNum = unigram[preWordIndex];

				// Estimates how often cur follows pre as the pair count over pre's count, using 0
				// when pre was never seen instead of dividing by zero.
				bigramProb = preWordNum == 0 ? 0.0d : (double) bigramNum
						/ preWordNum;
			}

			int curWordNum = unigram[curWordIndex];
			double unigramProb = ((double) curWordNum) / totalUnigram;

			wordProb = lamed1 * bigramProb + lamed2 * unigramProb
					+ (1 - lamed1 - lamed2) / Dictionary.WordNum;
		} else if (curWordIndex >= 0 && preWordIndex < 0) {
			int curWordNum = unigram[curWordIndex];
			double unigramProb = ((double) curWordNum) / totalUnigram;

			wordProb = lamed2 * unigramProb + (1 - lamed1 - lamed2)
					/ Dictionary.WordNum;
		} else if (curWordIndex < 0) {
			wordProb = (1 - lamed1 - lamed2) / Dictionary.WordNum;
		}

		return -Math.log(wordProb);
	}

	int FindBigramIndex(int wordIndex, BigramHead head) {
		int low = 0;
		int up = head.bigramNum - 1;

		while (low <= up) {
			int mid = (low + up) / 2;

			if (head.pBigram[mid].wordIndex == wordIndex) {
				return mid;
			} else if (head.pBigram[mid].wordIndex > wordIndex) {
				up = mid - 1;
			} else {
				low = mid + 1;
			}
		}
		return -1;
	}

	/**
	 * Reads a head count, then for each head a pair count followed by that many (wordIndex,
	 * wordNum) integer pairs; heads past that count stay null.
	 */
	int loadBigram(String resPathName) throws IOException {
		String pathName = resPathName + "/bigram.dat";

		DataReader input = new DataReader(pathName);

		bigram = new BigramHead[Dictionary.GramNum];

		int lineNum = input.readInt();
		for (int i = 0; i < lineNum; i++) {
			bigram[i] = new BigramHead();

			int bigramNum = input.readInt();
			bigram[i].bigramNum = bigramNum;
			bigram[i].pBigram = new BigramNode[bigramNum];
			for (int j = 0; j < bigramNum; j++) {
				bigram[i].pBigram[j] = new BigramNode();

				bigram[i].pBigram[j].wordIndex = input.readInt();
				bigram[i].pBigram[j].wordNum = input.readInt();
			}
		}
		input.close();

		return lineNum;
	}

	int loadUnigram(String resPathName) throws IOException {
		String pathName = resPathName + "/unigram.dat";
		DataReader input = new DataReader(pathName);

		int unigramNum = input.readInt();

		totalUnigram = input.readInt();

		unigram = new int[unigramNum];
		for (int i = 0; i < unigramNum; i++) {
			unigram[i] = input.readInt();
		}

		input.close();

		return unigramNum;
	}
}
