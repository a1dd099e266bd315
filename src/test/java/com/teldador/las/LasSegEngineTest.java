/*
 * Feeds text through the las and laspos evaluators, the LasSegEngine and LasPosSegEngine engines,
 * and the SegTool command line, and checks each output line against the shipped data/cws. stream
 * hands a UTF-8 string to an evaluator and returns what it writes, while the SegTool tests go
 * through temporary files.
 */
package com.teldador.las;

import static org.junit.Assert.assertEquals;

import com.teldador.nlp.eval.LasPosSegEvaluator;
import com.teldador.nlp.eval.LasSegEvaluator;
import com.teldador.nlp.eval.SegEvaluator;
import com.teldador.nlp.util.SegTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;

/**
 * segtool's las and laspos jobs and the engines behind them, on the shipped data/cws.
 */
public class LasSegEngineTest {

	/**
	 * NER_TAGGED is the laspos output for NER_SENT. It is shared by three tests, so the evaluator,
	 * the bare engine and the GBK SegTool run must all agree on it.
	 */
	static final String NER_SENT = "哈尔滨工业大学是北京大学生交响乐团在天津１２月３１日。";
	static final String NER_TAGGED = "哈尔滨/ns 工业/n 大学/n 是/v 北京/ns 大学生/n 交响乐团/n 在/p 天津/ns １２月/nt ３１日/nt 。/wp";

	static String stream(SegEvaluator evaluator, String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		evaluator.segmentStream(new ByteArrayInputStream(text.getBytes("UTF-8")), out, "UTF-8");
		return out.toString("UTF-8");
	}

	@Test
	public void lasJobSegmentsWithNameRecognizers() throws Exception {
		// The blank middle line must come back as an empty line, so there is still one output line
		// per input line.
		String out = stream(new LasSegEvaluator("data/cws"),
				"北京大学生交响乐团在天津１２月３１日举行。\n\n张伟明在天津见到孙其峰先生。\n吴海和冯雪来自喀布尔。\n");
		assertEquals("北京 大学生 交响乐团 在 天津 １２月 ３１日 举行 。\n\n"
				+ "张伟明 在 天津 见到 孙其峰 先生 。\n吴海 和 冯雪 来自 喀布尔 。\n", out);
	}

	@Test
	public void lasposJobTagsWords() throws Exception {
		String out = stream(new LasPosSegEvaluator(), NER_SENT + "\n"
				+ "这次地震发生在喀布尔以北约２５０公里的鲁斯塔克和法扎巴德山区。\n");
		assertEquals(NER_TAGGED + "\n"
				+ "这次/r 地震/n 发生/v 在/p 喀布尔/ns 以北/nd 约/d ２５０/m 公里/q 的/u 鲁斯塔克/ns 和/c 法扎巴德/ns 山区/n 。/wp\n",
				out);
	}

	@Test
	public void posEngineWithoutRecognizersGivesTheNerSentence() throws Exception {
		assertEquals(NER_TAGGED, String.join(" ", new LasPosSegEngine("data/cws").wordSegment(NER_SENT)));
	}

	@Test
	public void bigramModeSegments() throws Exception {
		SegEngine engine = new LasSegEngine("data/cws", true, true, true);
		assertEquals("其中 一 位 奥迪A6 老师 的 电话 号码 是 13500000000 , 请 记录 ＣＤＭＡ . 1998年 12月 3日",
				String.join(" ", engine.wordSegment("其中一位奥迪A6老师的电话号码是13500000000,请记录ＣＤＭＡ.1998年12月3日")));
		assertEquals("郑涛 说 ， 我 在 马路 边 见到 一分钱 。", String.join(" ", engine.wordSegment("郑涛说，我在马路边见到一分钱。")));
	}

	@Test
	public void segtoolReadsGbkByDefaultAndUtf8OnRequest() throws Exception {
		File dir = Files.createTempDirectory("segtool").toFile();
		File in = new File(dir, "in.txt");
		File out = new File(dir, "out.txt");
		dir.deleteOnExit();
		in.deleteOnExit();
		out.deleteOnExit();
		Charset gbk = Charset.forName("GBK");
		// There is no -utf8 flag here, so SegTool reads and writes GBK. The file is written and
		// read back in GBK to match.
		Files.write(in.toPath(), ("周平说。\n\n" + NER_SENT + "\n").getBytes(gbk));
		SegTool.main(new String[] { "-f", "laspos", in.getPath(), "-out", out.getPath() });
		assertEquals("周平/nh 说/v 。/wp\n\n" + NER_TAGGED + "\n", new String(Files.readAllBytes(out.toPath()), gbk));

		Files.write(in.toPath(), "钱进来自天津。\n".getBytes("UTF-8"));
		SegTool.main(new String[] { "-f", "las", "-utf8", in.getPath(), "-out", out.getPath(), "-laspath", "data/cws" });
		assertEquals("钱进 来自 天津 。\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
	}

	@Test
	public void segtoolEvalCountsWords() throws Exception {
		File in = File.createTempFile("segtool", ".txt");
		in.deleteOnExit();
		Files.write(in.toPath(), "北京大学生交响乐团在天津１２月３１日举行。\n张伟明说。\n".getBytes("UTF-8"));
		// -eval prints its counts to standard output, so the stream is swapped for a buffer and
		// restored in finally.
		PrintStream stdout = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			SegTool.main(new String[] { "-f", "las", "-eval", "-utf8", in.getPath() });
		} finally {
			System.setOut(stdout);
		}
		String out = buf.toString("UTF-8");
		// The 78 bytes are 26 characters of three UTF-8 bytes each, with newlines not counted: 21
		// in the first line and 5 in the second. The words are the 9 and 3 of the las output, and
		// 78 / 12 gives 6.50.
		assertEquals(out, true, out.contains("Bytes: 78\nWords: 12 word ( 6.50 byte/word )"));
	}
}
