/*
 * Checks IsForeignName alone: the role sequence is set by hand instead of coming from the model,
 * and the six one-atom words map one to one onto atoms 0 to 5, so the result rests only on how the
 * roles chain across the middle dot.
 */
package com.teldador.nlp.las.recognizer;

import static org.junit.Assert.assertEquals;

import com.teldador.nlp.las.AtomSegment;
import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.HiddenMarkovModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PersonNameRecognizerTest {

	@Test
	public void foreignNamePartsChainOverTheMiddleDot() throws Exception {
		PersonNameRecognizer person = new PersonNameRecognizer(new HiddenMarkovModel("data/cws/person.hmm"));
		Atoms atoms = new AtomSegment().segment("约翰·史密斯");
		// the roles of the one-atom words 约 翰 · 史 密 斯
		person.bestRoleSequence = new ArrayList<String>(Arrays.asList("F", "L", "C", "F", "M", "L"));
		assertEquals(5, person.IsForeignName(atoms, 0, new ArrayList<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5))));
	}
}
