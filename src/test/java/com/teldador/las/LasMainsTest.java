/*
 * Runs each main that prints an example sentence and checks what it writes. capture sends standard
 * output and standard error into one UTF-8 buffer. Exact matches pin the whole printout, and
 * endsWith or contains checks are used where a main prints earlier lines before its final result.
 */
package com.teldador.las;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldador.nlp.las.HiddenMarkovModel;
import com.teldador.nlp.las.Segment;
import com.teldador.nlp.las.recognizer.LocationNameRecognizer;
import com.teldador.nlp.las.recognizer.POSTagRecognizer;
import com.teldador.nlp.las.recognizer.PersonNameRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The mains that name the example sentences, run on the shipped data/cws; their output is read
 * back from standard output and standard error.
 */
public class LasMainsTest {

	/**
	 * Lets a lambda stand for a main that throws checked exceptions, which Runnable would not
	 * allow.
	 */
	interface Main {
		void run() throws Exception;
	}

	/**
	 * Both streams share one buffer, so anything a main writes to standard error becomes part of
	 * the compared text. The finally block puts the original streams back even when the main
	 * throws, so later tests print normally.
	 */
	static String capture(Main main) throws Exception {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(buf, true, "UTF-8");
		System.setOut(ps);
		System.setErr(ps);
		try {
			main.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString("UTF-8");
	}

	@Test
	public void lasSegEngineMain() throws Exception {
		assertEquals("[北京][大学生][交响乐团][在][天津][１２月][３１日][举行][。]\n",
				capture(() -> LasSegEngine.main(new String[0])));
	}

	@Test
	public void segmentMain() throws Exception {
		assertEquals("[其中][一][位][奥迪A6][老师][的][电话][号码][是][13500000000][,][请][记录][ＣＤＭＡ][.][1998年][12月][3日]\n",
				capture(() -> Segment.main(new String[0])));
	}

	@Test
	public void personNameRecognizerMain() throws Exception {
		String out = capture(() -> PersonNameRecognizer.main(new String[0]));
		// The one-character-per-bracket line shows the words before names are joined. The last
		// line must carry each full name as a single word.
		assertTrue(out, out.contains("[张][伟][明][、][赵][晓][燕]"));
		assertTrue(out, out.endsWith("[张伟明, 、, 赵晓燕, 、, 孙文杰, 、, 钱进, 、, 周平, 、, 吴海, 、, 郑涛, 、, 冯雪]\n"));
	}

	@Test
	public void locationNameRecognizerMain() throws Exception {
		String out = capture(() -> LocationNameRecognizer.main(new String[0]));
		assertTrue(out, out.endsWith("[孙, 其, 峰, 先生, 现任, 天津, 美术, 学院, 教授, 。]\n"));
	}

	@Test
	public void lasPosSegEngineMain() throws Exception {
		assertEquals("[来自/v][阿富汗/ns][首都/n][喀布尔/ns][的/u][消息/n][说/v][，/wp][这次/r][地震/n][发生/v][在/p]"
				+ "[喀布尔/ns][以北/nd][约/d][２５０/m][公里/q][的/u][鲁斯塔克/ns][和/c][法扎巴德/ns][山区/n][。/wp]\n",
				capture(() -> LasPosSegEngine.main(new String[0])));
	}

	@Test
	public void posTagRecognizerMain() throws Exception {
		String out = capture(() -> POSTagRecognizer.main(new String[0]));
		assertTrue(out, out.endsWith("[我][在][马路][边][见到][一分钱][。]\n[r][p][n][nd][v][n][wp]\n"));
	}

	@Test
	public void hiddenMarkovModelMain() throws Exception {
		assertEquals("[X, S, W, O, X, S, W, O, X, S, W, O, X, D, O, X, D, O, X, S, W, O, X, D, O, X, D, O]\n",
				capture(() -> HiddenMarkovModel.main(new String[0])));
	}
}
