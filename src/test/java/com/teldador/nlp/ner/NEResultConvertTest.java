/*
 * Checks that NEResultConvert turns word/POS#tag tokens, each tagged B, I, E, S or O with an
 * entity type, into word/label tokens, both file to file and on an array.
 */
package com.teldador.nlp.ner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class NEResultConvertTest {

	@Test
	public void testConvertFile() throws Exception {
		File in = File.createTempFile("ner", ".txt");
		File out = File.createTempFile("ner", ".out");
		in.deleteOnExit();
		out.deleteOnExit();
		Files.write(in.toPath(), ("哈尔滨/ns#B-Ni 工业/n#I-Ni 大学/n#E-Ni 是/v#O 北京/ns#B-Ni 大学生/n#I-Ni 交响乐团/n#E-Ni 在/p#O 天津/ns#S-Ns １２月/nt#B-Nr ３１日/nt#E-Nr 。/wp#O \n"
				+ "孙其峰/nh#S-Nh 先生/n#O\n").getBytes("UTF-8"));
		NEResultConvert.convertFile(in.getPath(), out.getPath());
		// Line separators are normalized, so the check holds whichever separator convertFile
		// writes.
		assertEquals("哈尔滨工业大学/Ni 是/v 北京大学生交响乐团/Ni 在/p 天津/Ns １２月３１日/Nr 。/wp\n孙其峰/Nh 先生/n\n",
				new String(Files.readAllBytes(out.toPath()), "UTF-8").replace("\r\n", "\n"));
	}

	@Test
	public void testMerging() {
		String[] nes = { "１９９８年/nt#B-Nr", "１２月/nt#I-Nr", "３日/nt#E-Nr", "，/wp#O", "北京/ns#B-Ni",
				"大学/n#I-Ni", "在/p#O", "天津/ns#S-Ns", "x" };
		// an entity without its E is dropped; a token without a tag keeps a blank POS
		String[] expected = { "１９９８年１２月３日/Nr", "，/wp", "在/p", "天津/Ns", "x/ " };
		assertArrayEquals(expected, NEResultConvert.convert(nes));
	}
}
