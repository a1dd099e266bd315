package com.teldador.las;

import static org.junit.Assert.assertEquals;

import com.teldador.nlp.eval.NEREvaluator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * segtool -f ner: LasPosSegEngine over data/cws, then NERSegEngine over data/ner. Needs data/cws.
 */
public class NEREvaluatorTest {

	@Test
	public void testSegToolNer() throws Exception {
		String[] lines = { "哈尔滨工业大学是北京大学生交响乐团在天津１２月３１日。", "",
				"孙其峰先生现任天津美术学院教授。" };
		NEREvaluator evaluator = new NEREvaluator();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		evaluator.segmentStream(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")), os, "UTF-8");
		// one output line per input line
		String[] out = os.toString("UTF-8").split("\r?\n", -1);
		assertEquals(4, out.length);
		assertEquals("哈尔滨工业大学/Ni 是/v 北京大学生交响乐团/Ni 在/p 天津/Ns １２月３１日/Nr 。/wp", out[0]);
		assertEquals("孙其峰/Nh 先生/n 现任/v 天津美术学院/Ni 教授/n 。/wp", out[2]);

		// -eval counts the items
		evaluator.beforeEvaluating(lines);
		assertEquals(14, evaluator.evaluate());
	}
}
