/*
 * Checks the distributions MaxentModel computes from data/ner/ner.med, and that a binary copy of
 * the same model loads to identical results.
 */
package com.teldador.maxent;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class MaxentModelTest {

	static Vector<String> features(String... feats) {
		return new Vector<String>(Arrays.asList(feats));
	}

	@Test
	public void testTextModel() throws Exception {
		MaxentModel model = new MaxentModel("data/ner/ner.med");
		// "6_ns" and "14_ns/n" (two labels) add up; "5_北京" is unknown and skipped
		Vector<NETypeProb> probs = model.evaluate(features("5_北京", "6_ns", "14_ns/n", "22_NULL"));
		assertEquals(9, probs.size());
		// sum is the softmax denominator over the nine types: one type at weight 6, two at weight
		// 2, and six at weight 0, each of which gives exp(0) = 1, hence the plain 6.
		double sum = Math.exp(6) + 2 * Math.exp(2) + 6;
		assertEquals("B-Ni", probs.get(0).type);
		assertEquals(Math.exp(6) / sum, probs.get(0).prob, 1e-9);
		assertEquals(Math.exp(2) / sum, probs.get(1).prob, 1e-9);
	}

	/**
	 * src/test/resources/ner.bin.med is data/ner/ner.med in the binary format: loaded through
	 * BinaryReader it gives the same distributions.
	 */
	@Test
	public void testBinaryModel() throws Exception {
		Vector<Vector<String>> lists = new Vector<Vector<String>>();
		lists.add(features("6_ns", "14_ns/n", "22_S"));
		lists.add(features("6_nt", "20_B-Ni/n", "22_NULL"));
		lists.add(features("6_nh", "23_E"));
		MaxentModel model = new MaxentModel("data/ner/ner.med");
		Vector<String> txt = new Vector<String>();
		for (Vector<String> l : lists)
			for (NETypeProb p : model.evaluate(l))
				txt.add(p.type + "=" + p.prob);
		model = new MaxentModel("src/test/resources/ner.bin.med");
		Vector<String> bin = new Vector<String>();
		for (Vector<String> l : lists)
			for (NETypeProb p : model.evaluate(l))
				bin.add(p.type + "=" + p.prob);
		// The type=prob strings must match exactly, so the doubles from the binary file must equal
		// the text ones bit for bit, not just within a tolerance.
		assertEquals(txt, bin);
		// Index 18 is the first entry of the third evaluation, after two evaluations of nine
		// entries each.
		assertEquals("B-Nh", bin.get(18).split("=")[0]);
	}
}
