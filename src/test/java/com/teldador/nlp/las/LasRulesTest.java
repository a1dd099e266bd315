/*
 * Tests the pieces of the lattice segmenter one by one against data/cws: atom merging and typing,
 * arc handling around a node, the dictionary trie walk, word indexes, bigram costs, number and
 * time edges, and the name recognizers. firstPass builds a graph with basicSegment and takes its
 * best path before a recognizer is called on it.
 */
package com.teldador.nlp.las;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teldador.nlp.las.recognizer.LocationNameRecognizer;
import com.teldador.nlp.las.recognizer.NumberTimeRecognizer;
import com.teldador.nlp.las.recognizer.PersonNameRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The rules the lattice segmenter rests on: atoms, the dictionary walk, number/time joining and
 * the name recognizers, on the shipped data/cws.
 */
public class LasRulesTest {

	@Test
	public void mergeAtomsSortsThenJoinsDuplicatesAndOverlaps() {
		ArrayList<LasAtom> atoms = new ArrayList<LasAtom>(Arrays.asList(new LasAtom(4, 6), new LasAtom(1, 2),
				new LasAtom(8, 11, 4), new LasAtom(0, 1), new LasAtom(5, 7), new LasAtom(0, 1, 8), new LasAtom(1, 3),
				new LasAtom(8, 9, 5, '9'), new LasAtom(2, 3), new LasAtom(3, 4)));
		// Traced: the two (0,1) atoms OR their types 1 and 8 into 9. (1,2), (1,3) and (2,3)
		// collapse into 1-3. (4,6) and (5,7) overlap into 4-7. (8,9,5) lies inside (8,11,4), and 4
		// | 5 gives 5. (3,4) only touches its neighbours and stays alone.
		assertEquals("[(0,1,9), (1,3,1), (3,4,1), (4,7,1), (8,11,5)]", AtomSegment.mergeAtoms(atoms).toString());
		// every duplicate of a span gives its type bits to the one atom kept
		atoms = new ArrayList<LasAtom>(Arrays.asList(new LasAtom(0, 1, 1), new LasAtom(0, 1, 2), new LasAtom(0, 1, 8)));
		// 1 | 2 | 8 gives 11.
		assertEquals("[(0,1,11)]", AtomSegment.mergeAtoms(atoms).toString());
	}

	@Test
	public void atomSegmentConvertsDigitsAndGroupsRuns() {
		Atoms atoms = new AtomSegment().segment("一九九八年A6ＣＤＭＡ 3.5%");
		// 一九九八 forms one atom, full-width ＣＤＭＡ stays one run, and 3.5% keeps digits, point and
		// percent together. A and 6 come out as separate atoms.
		assertEquals("[一九九八][年][A][6][ＣＤＭＡ][ ][3.5%]", atoms.toString());
		assertEquals(4, atoms.get(0).type);
		assertEquals(3, atoms.get(2).type);
		assertEquals(5, atoms.get(3).type);
		assertEquals(2, atoms.get(4).type);
		// a Latin O stays a letter; the circle ○ is a zero
		assertEquals("[OK][二○○八][年]", new AtomSegment().segment("OK二○○八年").toString());
	}

	@Test
	public void dealArcsAddOneEdgePerDistinctNeighbourArc() throws Exception {
		Graph graph = new Graph(new Bigram(false, "data/cws"));
		graph.initGraph(4);
		graph.addAtom(0, 5);
		graph.addAtom(1, 6);
		graph.AddWord(1, 2, 7, 0.0);
		// node 1 has the preceding arcs (5, node 0) and (0, node 1)
		graph.DealPreArcs(1, 3, 9, 0.5);
		// node 1 now has the following arcs 6 to 2, 7 to 3 and, twice, 9 to 3
		graph.DealPostArcs(0, 1, 8, 0.5);
		ArrayList<String> arcs = new ArrayList<String>();
		for (Graph.GraphNode n : graph._graph.get(1))
			arcs.add(n.preWordIndex + ">" + n.wordIndex + ">" + n.nextNode);
		Collections.sort(arcs);
		// Preceding word 8 pairs with all three following words, 6, 7 and 9. Word 9 appears once
		// per preceding word, even though two 9 arcs lead to node 3.
		assertEquals("[0>7>3, 0>9>3, 5>6>2, 5>9>3, 8>6>2, 8>7>3, 8>9>3]", arcs.toString());
	}

	@Test
	public void trieWalkFindsEveryWordOfSeveralAtoms() throws Exception {
		Dictionary dict = new Dictionary("data/cws", true);
		Atoms atoms = new AtomSegment().segment("北京大学生奥迪A6");
		ArrayList<LasNode> nodes = new ArrayList<LasNode>();
		dict.GetCoreDict().fillCharID(atoms);
		dict.GetCoreDict().CompleteSegment(atoms, nodes);
		assertEquals("[[0,2;0,2:", nodes.toString().substring(0, 10));
		ArrayList<String> words = new ArrayList<String>();
		for (LasNode n : nodes)
			words.add(atoms.getWord(n.atomStart, n.atomStart + n.atomLength));
		// 大学 and 大学生 both start at the same atom, so the walk reports every dictionary word, not
		// only the longest. From the core dictionary, only 奥迪 comes out of 奥迪A6.
		assertEquals("[北京, 大学, 大学生, 奥迪]", words.toString());

		// single letter and digit atoms walk by their char; the extension word maps to its POS word
		dict.GetExtDict().fillCharID(atoms);
		dict.GetExtDict().CompleteSegment(atoms, nodes);
		// The list held four nodes from the core walk and now holds one, so CompleteSegment
		// replaces its contents rather than appending to them.
		assertEquals(1, nodes.size());
		assertEquals("奥迪A6", atoms.getWord(nodes.get(0).atomStart, nodes.get(0).atomStart + nodes.get(0).atomLength));
		assertEquals(dict.getWordIndex("奥迪"), dict.GetExtWordIndex(nodes.get(0).trie_id));
	}

	@Test
	public void wordIndexesOfCoreExtendedAsciiAndUnknownWords() throws Exception {
		Dictionary dict = new Dictionary("data/cws", true);
		// Full-width ＣＤＭＡ shares 奥迪's index, while half-width CDMA gets the shared ASCII index.
		// The lone 伟 and the full-width number １２ both get the OOV index.
		assertEquals(10, dict.getWordIndex("、"));
		assertEquals(11, dict.getWordIndex("。"));
		assertEquals(dict.getWordIndex("奥迪"), dict.getWordIndex("ＣＤＭＡ"));
		assertEquals(Dictionary.ASCIIStringIndex, dict.getWordIndex("CDMA"));
		assertEquals(Dictionary.OOVWordIndex, dict.getWordIndex("伟"));
		assertEquals(Dictionary.OOVWordIndex, dict.getWordIndex("１２"));
	}

	@Test
	public void bigramCountsLowerTheContextCost() throws Exception {
		Dictionary dict = new Dictionary("data/cws", false);
		int zai = dict.getWordIndex("在"), tianjin = dict.getWordIndex("天津"), shuo = dict.getWordIndex("说");
		Bigram bigram = new Bigram(true, "data/cws");
		// With counts, 在 before 天津 costs less than 说 before 天津, and even the sentence begin has a
		// positive cost there. Without counts, both preceding words give the same cost.
		assertTrue(bigram.getContextProb(zai, tianjin) < bigram.getContextProb(shuo, tianjin));
		assertTrue(bigram.getContextProb(Dictionary.BEGIndex, tianjin) > 0);
		Bigram unigram = new Bigram(false, "data/cws");
		assertEquals(unigram.getContextProb(zai, tianjin), unigram.getContextProb(shuo, tianjin), 0);
	}

	@Test
	public void numberTimeJoinsUnitsAndPrefixes() throws Exception {
		Atoms atoms = new AtomSegment().segment("1998年第3个2位12");
		Graph graph = new Graph(new Bigram(false, "data/cws"));
		graph.initGraph(atoms.size() + 1);
		new NumberTimeRecognizer().recognize(atoms, graph);
		// Atoms run 1998, 年, 第, 3, 个, 2, 位. So edge 0-2 is 1998年, 2-4 is 第3 and 3-5 is 3个, each a
		// Time word, while 2位 over 5-7 gets no edge.
		assertEquals(Dictionary.TimeIndex, graph.getEdge(0, 2).wordIndex);
		assertEquals(Dictionary.TimeIndex, graph.getEdge(2, 4).wordIndex);
		assertEquals(Dictionary.TimeIndex, graph.getEdge(3, 5).wordIndex);
		assertNull(graph.getEdge(5, 7));
		assertNull(graph.getEdge(7, 9));
	}

	static Graph firstPass(Segment segment, String sent) throws Exception {
		Graph graph = new Graph(new Bigram(false, "data/cws"));
		segment.basicSegment(sent, graph);
		graph.generateBestPath();
		return graph;
	}

	@Test
	public void recognizersAddNameEdges() throws Exception {
		Dictionary dict = new Dictionary("data/cws", true);
		Segment segment = new Segment(dict);
		PersonNameRecognizer person = new PersonNameRecognizer(new HiddenMarkovModel("data/cws/person.hmm"));
		LocationNameRecognizer location = new LocationNameRecognizer(new HiddenMarkovModel("data/cws/location.hmm"));

		// the numbers before the name are atoms of several chars; 晓 and 燕 are one-char OOV words
		Graph graph = firstPass(segment, "老师的电话号码是13500000000和13600000000，张晓燕说。");
		person.recognize(segment.getAtoms(), graph);
		// The 14 roles follow the 14 first-pass words from 老师 to 。, with X, S and W on 张, 晓 and 燕.
		// Each phone number is a single atom, so the name edge spans atoms 12 to 15.
		assertEquals("[O, O, O, O, O, O, O, O, O, X, S, W, O, O]", Arrays.toString(person.getRoleResult()));
		assertEquals(Dictionary.PersonIndex, graph.getEdge(12, 15).wordIndex);

		graph = firstPass(segment, "来自喀布尔。");
		location.recognize(segment.getAtoms(), graph);
		assertEquals(Dictionary.LocationIndex, graph.getEdge(2, 5).wordIndex);
		// a class edge never replaces a dictionary word over the same span
		graph.AddWord(0, 1, Dictionary.LocationIndex, 0.0);
		assertEquals(dict.getWordIndex("来自"), graph.getEdge(0, 2).wordIndex);
		graph.generateBestPath();
		assertEquals("[来自, 喀布尔, 。]", segment.getSegmentResult(graph).toString());
	}
}
