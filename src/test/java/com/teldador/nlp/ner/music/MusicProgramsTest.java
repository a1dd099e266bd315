/*
 * Runs the command-line mains of FMMSegment, FeatureExtract, NERecognizer, NERecognizerBIO and
 * ReduceAlias against files set up per test, then checks what they write and print. Before each
 * test, copyData fills a fresh temporary root with copies of four data subdirectories and stores
 * that root, slash-terminated, in path, which each call passes as the programs' base directory.
 * Output names are given relative to path and read back with read. stdout captures console output,
 * and quiet adapts a lambda that throws IOException so it fits Runnable. Some tests also read
 * files from the real data folder.
 */
package com.teldador.nlp.ner.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each music program's main on a copy of the shipped data/, so outputs land in a temp folder.
 */
public class MusicProgramsTest {
	/**
	 * Each test gets a new root that is removed afterwards, so one test's outputs, such as
	 * test/in.txt or test/output.txt, never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Ends in a slash because file names are joined to it by plain concatenation, as read does.
	 */
	private String path;

	@Before
	public void copyData() throws IOException {
		// The path is relative to the working directory, so the tests must run where the data
		// folder lies.
		Path src = Paths.get("data");
		Path dst = tmp.getRoot().toPath();
		// Copying goes only one level deep: Files.list does not descend, and Files.copy of a
		// directory would make only an empty one.
		for (String dir : new String[] { "dic", "model", "template", "test" }) {
			try (Stream<Path> files = Files.list(src.resolve(dir))) {
				Files.createDirectories(dst.resolve(dir));
				// Casting the method reference to Iterable lets a plain loop walk the stream, so
				// the IOException from Files.copy can propagate, which a forEach lambda could not
				// do.
				for (Path f : (Iterable<Path>) files::iterator) {
					Files.copy(f, dst.resolve(dir).resolve(f.getFileName()));
				}
			}
		}
		path = dst.toString() + "/";
	}

	private List<String> read(String name) throws IOException {
		return Files.readAllLines(Paths.get(path + name), StandardCharsets.UTF_8);
	}

	/** Copies test/input.txt to test/in.txt with a "@@###" line after its second line, making two texts. */
	private void splitInput() throws IOException {
		List<String> lines = read("test/input.txt");
		// Inserted at index 2, the marker becomes the third line; the input needs at least two
		// lines, or add throws IndexOutOfBoundsException.
		lines.add(2, "@@###");
		Files.write(Paths.get(path + "test/in.txt"), lines, StandardCharsets.UTF_8);
	}

	private String stdout(Runnable run) {
		// System.out is restored in finally, so a failing run does not leave later output going to
		// the buffer.
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			run.run();
		} finally {
			System.setOut(old);
		}
		return new String(buf.toByteArray());
	}

	private interface Job {
		void run() throws IOException;
	}

	/**
	 * Wraps a checked IOException in a RuntimeException, so a main that throws it can run as a
	 * Runnable.
	 */
	private Runnable quiet(Job job) {
		return () -> {
			try {
				job.run();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		};
	}

	@Test
	public void evaluationModeSpacesStandardLinesAndDropsEmptyOnes() throws IOException {
		// In -e mode the arguments are base path, input and output; entity spans come out as
		// [[spaced chars]] followed by the label.
		FMMSegment.main(new String[] { "-e", path, "test/std.txt", "test/std.eva" });
		List<String> out = read("test/std.eva");
		assertEquals(8, out.size());
		assertEquals("我 喜 欢 听 [[周 杰 伦]]Na 的 [[稻 香]]Nm 。 ", out.get(0));
		assertEquals("今 天 是 个 晴 天 ， 我 在 听 [[菊 花 台]]Nm 和 《 [[夜 曲]]Nm 》 。 ", out.get(6));
	}

	@Test
	public void fmmModeTagsDictionaryHitsOfRawLines() throws IOException {
		FMMSegment.main(new String[] { "-f", path, "test/raw.txt", "test/raw.fmm" });
		List<String> out = read("test/raw.fmm");
		assertEquals(9, out.size());
		assertEquals("", out.get(6));
		// 七里香 is both a song and an album: the music dictionary is tried first. Bracket content
		// that no dictionary holds is a rule span and stays plain, and Musics.dic hits are music.
		assertEquals("[[周 董]]Nl 的 专 辑 《 [[七 里 香]]Nm 》 主 打 歌 曲 是 [[七 里 香]]Nm 。 ", out.get(5));
		assertEquals("今 天 是 个 [[晴 天]]Nm ， 我 在 听 [[菊 花 台]]Nm 和 《 夜 曲 》 。 ", out.get(7));
	}

	@Test
	public void trainingModeGivesTheShippedTrainingFile() throws IOException {
		// The expected file is read from the real data folder rather than from the copy.
		FMMSegment.main(new String[] { "-t", path, "test/raw.txt", "test/std.txt", "test/train.out" });
		assertEquals(Files.readAllLines(Paths.get("data/test/train.txt"), StandardCharsets.UTF_8),
				read("test/train.out"));
	}

	@Test
	public void noModeRewritesTheAliasMapInLowerCaseAsShipped() throws IOException {
		// With no arguments, main works on the real data/dic/AliasMap.dat, so its bytes are saved
		// first and written back in finally.
		Path map = Paths.get("data/dic/AliasMap.dat");
		byte[] shipped = Files.readAllBytes(map);
		try {
			FMMSegment.main(new String[0]);
			byte[] old = Files.readAllBytes(Paths.get("data/dic/AliasMap.dat.old"));
			assertEquals(new String(old, StandardCharsets.UTF_8).toLowerCase(),
					new String(Files.readAllBytes(map), StandardCharsets.UTF_8));
			// Together with the previous check, this requires the shipped map to be lower-case
			// already, so the rewrite leaves it byte-identical.
			assertArrayEquals(shipped, Files.readAllBytes(map));
		} finally {
			Files.write(map, shipped);
		}
	}

	@Test
	public void featureExtractWritesOneLinePerEntity() throws IOException {
		// The arguments are base path, template, tagged input and feature output, each relative to
		// the base.
		FeatureExtract.main(new String[] { path, "template/Template", "test/train.txt", "test/train.feat" });
		List<String> out = read("test/train.feat");
		assertEquals(21, out.size());
		assertEquals("Na 1_周杰伦 2_听 3_的 4_听/周杰伦 5_周杰伦/的 6_O 7_O/O 8_周/ 9_伦/ 10_Na 11_Ch Kxxx/ "
				+ "我 喜欢 听 周杰伦 的 稻香 。  ", out.get(0));
		assertTrue(out.get(16).startsWith("Nu 1_晴天 "));
	}

	@Test
	public void recognizerTagsInputAndPrintsEntitiesOfEachTextWithArtistOfAlias() throws IOException {
		splitInput();
		// Output goes both to test/output.txt and to the console, and the printed lines are
		// checked for entities of each text.
		String printed = stdout(quiet(() -> NERecognizer.main(new String[] { path, "model/music.mod",
				"template/Template", "test/in.txt", "test/output.txt" })));
		List<String> out = read("test/output.txt");
		assertEquals(5, out.size());
		assertEquals("[[J a y]]Nl 的 专 辑 [[叶 惠 美]]Nb 里 有 首 歌 叫 [[晴 天]]Nm 。 ", out.get(1));
		assertEquals("[[B e y o n d 乐 队]]Na 的 [[海 阔 天 空]]Nm 收 录 在 专 辑 《 [[乐 与 怒]]Nb 》 中 。 ",
				out.get(3));
		// Each printed entity is its text, its label and a third line; for an Nl alias that line
		// is the artist the alias map gives, as Jay gives 周杰伦.
		assertTrue(printed.contains("Jay\nNl\n周杰伦\n"));
		assertTrue(printed.contains("天后\nNl\n王菲\n"));
		assertTrue(printed.contains("七里香\nNb\n七里香\n\n七里香\nNm\n"));
	}

	@Test
	public void bioRecognizerTagsInputThroughBeamSearchAndPrintsEntitiesOfEachText() throws IOException {
		splitInput();
		// The BIO recognizer takes a sixth argument, model/startProb.txt, from the copied model
		// folder.
		String printed = stdout(quiet(() -> NERecognizerBIO.main(new String[] { path, "model/musicBIO.mod",
				"template/Template", "test/in.txt", "test/output.txt", "model/startProb.txt" })));
		List<String> out = read("test/output.txt");
		assertEquals(5, out.size());
		assertEquals("我 喜 欢 听 [[周 杰 伦]]Na 的 [[稻 香]]Nm 。 ", out.get(0));
		assertEquals("[[周 董]]Nl 的 专 辑 《 [[七 里 香]]Nb 》 主 打 歌 曲 是 [[七 里 香]]Nm 。 ", out.get(4));
		assertTrue(printed.contains("周杰伦\nNa\n周杰伦\n\n稻香\nNm\n稻香\n\nJay\nNl\n周杰伦\n"));
		assertTrue(printed.contains("Beyond乐队\nNa\nBeyond乐队\n"));
		assertTrue(printed.contains("周董\nNl\n周杰伦\n"));
	}

	@Test
	public void bioBeamKeepsOneSlotPerLabelAndTakesModelsWithFewerLabelsThanItsWidth() throws IOException {
		// a label that is already in a column is not written again over another slot, so the best
		// path stays a well-formed tagging and every entity it opens is closed
		Files.write(Paths.get(path + "test/in.txt"),
				Arrays.asList("<alias>Jay</alias>的专辑<album>叶惠美</album>里有首歌叫<music>晴天</music>。"), StandardCharsets.UTF_8);
		stdout(quiet(() -> NERecognizerBIO.main(new String[] { path, "model/musicBIO.mod", "template/Template",
				"test/in.txt", "test/output.txt", "model/startProb.txt" })));
		String tagged = read("test/output.txt").get(0);
		// Splitting with limit -1 keeps trailing empty pieces, so equal piece counts mean as many
		// [[ as ]].
		assertEquals(tagged.split("\\[\\[", -1).length, tagged.split("\\]\\]", -1).length);
		// a model of two labels gives columns of two slots, fewer than the beam's nine
		Files.write(Paths.get(path + "model/two.mod"), Arrays.asList("#txt maxent", "1", "1_周杰伦", "2", "O", "B-Na",
				"0 1", "2", "0.0", "3.0"), StandardCharsets.UTF_8);
		Files.write(Paths.get(path + "test/in.txt"), Arrays.asList("周杰伦的稻香。"), StandardCharsets.UTF_8);
		stdout(quiet(() -> NERecognizerBIO.main(new String[] { path, "model/two.mod", "template/Template",
				"test/in.txt", "test/output.txt", "model/startProb.txt" })));
		// With this model, the sentence comes out spaced with no entity marked.
		assertEquals(Arrays.asList("周 杰 伦 的 稻 香 。 "), read("test/output.txt"));
	}

	@Test
	public void reduceAliasMainMapsJayToItsArtist() throws IOException {
		// With no arguments, ReduceAlias.main prints exactly one line, 周杰伦.
		assertEquals("周杰伦\n", stdout(quiet(() -> ReduceAlias.main(new String[0]))));
	}
}
