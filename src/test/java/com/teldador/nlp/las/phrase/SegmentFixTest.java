/*
 * Checks that SegmentFix joins runs of words listed as rules. It is tested first through main over
 * standard input and output, then through process with a rule file written to a temporary folder.
 */
package com.teldador.nlp.las.phrase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SegmentFixTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mainJoinsTheRuleRunsOfEachLine() throws Exception {
		// main reads and prints in the platform charset
		Charset cs = Charset.defaultCharset();
		// The test is skipped, not failed, where the platform charset cannot encode the Chinese
		// text.
		assumeTrue(cs.newEncoder().canEncode("交响乐团"));
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("北京 大学生 交响 乐团\n\n人工 智能 和 自然 语言 处理\n"
					.getBytes(cs)));
			System.setOut(new PrintStream(buf, true, cs.name()));
			SegmentFix.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// The blank line comes back as an empty line, and 交响 乐团, 人工 智能 and 自然 语言 处理 are each
		// joined into one word.
		assertEquals("北京 大学生 交响乐团\n\n人工智能 和 自然语言处理\n", buf.toString(cs.name()));
	}
	
	@Test
	public void ruleTrieJoinsTheShortestCompleteRule() throws Exception {
		File rules = tmp.newFile("rules.txt");
		Files.write(rules.toPath(), Arrays.asList("a b", "a b c", "x y z"), StandardCharsets.UTF_8);
		// Traced: a b joins before a b c can apply, so c stays alone. x y stops short of z and
		// stays split. The final a has no b after it and stays alone.
		SegmentFix fix = new SegmentFix(rules.getPath());
		// the first rule end wins; a run that stops short of a rule end is left alone
		assertArrayEquals(new String[] {"ab", "c", "x", "y", "ab", "a"},
				fix.process(new String[] {"a", "b", "c", "x", "y", "a", "b", "a"}));
	}
}
