package com.teldador.nlp.ner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules applied after the model (Ruletest) and the BIO-to-BIES tagging, on data/ner.
 */
public class NERRulesTest {
	static InitDic dic;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	static CModel pmodel;
	static IRNErecog pner;

	@BeforeClass
	public static void load() throws Exception {
		dic = new InitDic();
		dic.LoadRule("data/ner");
		pmodel = new CModel("data/ner/ner.med");
		pmodel.LoadMEModel("data/ner");
		pner = new IRNErecog(dic, pmodel);
	}

	@Test
	public void testTimeJoining() {
		// year, month and day words make one date
		assertEquals("1998年/nt#B-Nr 12月/nt#I-Nr 3日/nt#E-Nr 。/wp#O ",
				pner.IRNE7TypeRecog("1998年/nt 12月/nt 3日/nt 。/wp", 1, null));
		// a date followed by an hour and minutes is one time
		assertEquals("3日/nt#B-Nt 8时/nt#I-Nt 30分/nt#E-Nt 。/wp#O ",
				pner.IRNE7TypeRecog("3日/nt 8时/nt 30分/nt 。/wp", 1, null));
		// a word of NotTime is skipped; a minute or second word closes the expression at once
		assertEquals("当时/nt#O 30分/nt#S-Nm 10秒/nt#S-Nm 。/wp#O ",
				pner.IRNE7TypeRecog("当时/nt 30分/nt 10秒/nt 。/wp", 1, null));
	}

	@Test
	public void testNumberJoining() {
		assertEquals("八十/m#B-Nr 年代/n#E-Nr 的/u#O 歌/n#O ",
				pner.IRNE7TypeRecog("八十/m 年代/n 的/u 歌/n", 1, null));
		Ruletest rule = new Ruletest();
		rule.SetObject(dic);
		// number, '.', number, measure word and a suffix word of Nm are passed over together
		assertEquals(5, rule.RecogNm(NEUtil.SplitSen("3/m ./wp 5/m 公里/q 以上/f 。/wp"), 0, null));
		assertEquals(2, rule.RecogNm(NEUtil.SplitSen("五十/m 上下/f"), 0, null));
		// but not a suffix word tagged as a verb
		assertEquals(1, rule.RecogNm(NEUtil.SplitSen("五十/m 上下/v"), 0, null));
	}

	@Test
	public void testOrganizationRepair() {
		// the span ends on a word of Niend: kept
		assertEquals("北京/ns#B-Ni 大学/n#E-Ni 是/v#O ",
				pner.IRNE7TypeRecog("北京/ns 大学/n 是/v", 1, null));
		// it does not: re-extended to the next word of Niend
		assertEquals("北京/ns#B-Ni 音乐/n#I-Ni 的/u#I-Ni 学院/n#E-Ni 。/wp#O ",
				pner.IRNE7TypeRecog("北京/ns 音乐/n 的/u 学院/n 。/wp", 1, null));
		// or cut by the longest POS rule that ends on a word of Niend ("ns n n")
		assertEquals("天津/ns#B-Ni 美术/n#I-Ni 学院/n#E-Ni 教授/n#O 。/wp#O ",
				pner.IRNE7TypeRecog("天津/ns 美术/n 学院/n 教授/n 。/wp", 1, null));
		// or cleared when it runs to the sentence end
		assertEquals("在/p#O 北京/ns#O 大学/n#O ", pner.IRNE7TypeRecog("在/p 北京/ns 大学/n", 1, null));
		// an organization the model missed, begun by a word of Nibeg
		assertEquals("中央/n#B-Ni 音乐/n#I-Ni 学院/n#E-Ni 在/p#O 北京/ns#S-Ns 。/wp#O ",
				pner.IRNE7TypeRecog("中央/n 音乐/n 学院/n 在/p 北京/ns 。/wp", 1, null));
		// abbreviations of organizations and places
		assertEquals("北大/j#S-Ni 和/c#O 京津/j#S-Ns 学生/n#O ",
				pner.IRNE7TypeRecog("北大/j 和/c 京津/j 学生/n", 1, null));
		// the first rule of prbrule.txt ("nz nz", ending on a word of Nzend) is used too
		Ruletest rule = new Ruletest();
		rule.SetObject(dic);
		assertTrue(rule.Match_ComplexNE(NEUtil.SplitSen("三峡/nz 枢纽/nz 。/wp"), 0));
	}

	@Test
	public void testSuffixTemplatesAndGetNETriple() throws Exception {
		// GetNETriple scores the words of a tagged sentence
		new IRNErecog(dic, pmodel).GetNETriple("北京/ns 大学/n 是/v", new TRIPLEVECTOR(null, 0, null), false);
		// templates of the suffix and prefix features give no value while their maps are unset
		Path dir = tmp.getRoot().toPath();
		List<String> templates = Files.readAllLines(Paths.get("data/ner/Template.dic"), StandardCharsets.UTF_8);
		Files.write(dir.resolve("Template.dic"), templates.subList(0, 19), StandardCharsets.UTF_8);
		Files.write(dir.resolve("Template.dic"), Arrays.asList("s", "i", "h", "H"), StandardCharsets.UTF_8,
				StandardOpenOption.APPEND);
		CModel suffixModel = new CModel("data/ner/ner.med");
		suffixModel.LoadMEModel(dir.toString());
		assertEquals("北京/ns#B-Ni 大学/n#E-Ni 是/v#O ", new IRNErecog(dic, suffixModel).IRNE7TypeRecog("北京/ns 大学/n 是/v", 1, null));
	}

	@Test
	public void testBIESTagging() {
		// a lone B becomes S, also at the sentence end
		assertEquals("孙其峰/nh#S-Nh 在/p#O 天津/ns#S-Ns ", pner.IRNE7TypeRecog("孙其峰/nh 在/p 天津/ns", 1, null));
		// a B right before another B, and an I at the sentence end, which becomes E
		assertEquals("天津/ns#S-Ns １２月/nt#B-Nr ３１日/nt#E-Nr ",
				pner.IRNE7TypeRecog("天津/ns １２月/nt ３１日/nt", 1, null));
	}
}
