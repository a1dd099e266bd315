package com.teldador.nlp.ner.music;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Turns labelled word lists into per-word feature strings, one per line of the template file.
 */
public class FeatureExtract {
	public class FeatureTemplate {
		public String featureClass; // feature class like "W" "T" "P"
		public int featurePosition; // feature Position like "0" "-1" "1"

		public FeatureTemplate(String featClass, int featPosition) {
			featureClass = featClass;
			featurePosition = featPosition;
		}
	}

	/**
	 * Static but refilled by every constructor call, so all instances share the latest lists.
	 */
	private static Vector<String> symPuncL; // left boundary symbol
	private static Vector<String> symPuncR; // Right boundary symbol
	private Vector<Vector<FeatureTemplate>> featureTemplate; // feature
																// template

	public FeatureExtract(String path, String tempName) throws IOException {
		loadTemplate(path + tempName);
		initSymPunc();
	}

	private void initSymPunc() {
		symPuncL = new Vector<String>();
		symPuncL.add("《");
		symPuncL.add("“");
		symPuncL.add("‘");
		symPuncL.add("（");
		symPuncL.add("(");
		symPuncL.add("[");
		symPuncL.add("【");
		symPuncL.add("［");
		symPuncL.add("{");
		symPuncL.add("「");
		symPuncL.add("『");
		symPuncL.add("〈");
		// Multi-character entries match only when a whole word equals them, because matching
		// compares entire strings.
		symPuncL.add("〈〈");
		symPuncL.add("＜");
		symPuncL.add("＜＜");
		symPuncL.add("'");
		symPuncL.add("\"");
		symPuncL.add("<");
		symPuncL.add("<<");
		symPuncL.add("&lt;");
		symPuncL.add("&lt;&lt;");
		symPuncL.add("Θ");


		symPuncR = new Vector<String>();
		symPuncR.add("》");
		symPuncR.add("”");
		symPuncR.add("’");
		symPuncR.add("）");
		symPuncR.add(")");
		symPuncR.add("]");
		symPuncR.add("】");
		symPuncR.add("］");
		symPuncR.add("}");
		symPuncR.add("」");
		symPuncR.add("』");
		symPuncR.add("〉");
		symPuncR.add("〉〉");
		symPuncR.add("＞");
		symPuncR.add("＞＞");
		symPuncR.add("'");
		symPuncR.add("\"");
		symPuncR.add(">");
		symPuncR.add(">>");
		symPuncR.add("&gt;");
		symPuncR.add("&gt;&gt;");
		symPuncR.add("Θ");

	}

	// Reduce left symmetric signs to 《 and right ones to 》
	private String reduceSymmetrySign(String str) {
		// "'", "\"" and "Θ" are in both lists; the left list is checked first, so they always
		// become 《.
		for (int i = 0; i < symPuncL.size(); i++) {
			if (symPuncL.get(i).equals(str))
				return "《";
		}

		for (int i = 0; i < symPuncR.size(); i++) {
			if (symPuncR.get(i).equals(str))
				return "》";
		}
		return str;
	}

	// Extract features from segmented wordNEList
	public Vector<Vector<String>> featExtr2List(
			Vector<MusicNEInfo> wordNEList) {
		// for each word in wordNEList, each field mean:
		// word,neLabel,inDic,keyWord

		// featVct is Vector for all word's feature;
		// featList is Vector for each word's "features";
		// each "element" of featVec is focus word's features
		Vector<Vector<String>> featVct = new Vector<Vector<String>>();

		// the first word is number, check whether it is a Hn or Hy feature
		String numHead = "Hn/";
		// Extract first position number feature
		if (wordNEList.get(0).word.charAt(0) >= '0'
				&& wordNEList.get(0).word.charAt(0) <= '9'
				&& wordNEList.size() > 1) {
			// The test above reads get(0) before checking size, so the list and its first word
			// must be non-empty. A leading digit word followed by one of these separators gives
			// "Hy/", e.g. "1" then "."; otherwise "Hn/".
			if (wordNEList.get(1).word.equals(".")
					|| wordNEList.get(1).word.equals("、")
					|| wordNEList.get(1).word.equals("，")
					|| wordNEList.get(1).word.equals(",")
					|| wordNEList.get(1).word.equals("。")
					|| wordNEList.get(1).word.equals(" ")
					|| wordNEList.get(1).word.equals("/")
					|| wordNEList.get(1).word.equals("\\")
					|| wordNEList.get(1).word.equals("-"))
				numHead = "Hy/";
		}
		for (int i = 0; i < wordNEList.size(); i++) {
			// "O" words get an empty list so featVct indices stay aligned with wordNEList; main
			// skips these empty entries.
			if (!wordNEList.get(i).neLabel.equals("O")) {
				Vector<String> featList = new Vector<String>();

				// construct feature list element for every word;
				for (int j = 0; j < featureTemplate.size(); j++) {
					// The label is element 0, so the value for template j sits at index j+1, as
					// changeFeatList2String and updateFeatList expect.
					if (j == 0)
						featList.add(wordNEList.get(i).neLabel);
					String featTemp = "";

					for (int k = 0; k < featureTemplate.get(j).size(); k++) {
						int offset = featureTemplate.get(j).get(k).featurePosition;
						// One out-of-range component turns the whole template value into "NULL"
						// and drops the parts already built.
						if (i + offset < 0 || i + offset >= wordNEList.size()) {
							featTemp = "NULL";
							break;
						}

						// Only the last component gets no trailing "/". E.g. "W-1/W0" at i=1 over
						// words "a","b" gives "a/b".
						if (k == featureTemplate.get(j).size() - 1
								&& featureTemplate.get(j).get(k).featureClass
										.equals("W")) {
							// word : end of word, the last feature
							featTemp += reduceSymmetrySign(
									wordNEList.get(i + offset).word).replaceAll(
									" ", "###").toLowerCase();
						} else if (k == featureTemplate.get(j).size() - 1
								&& featureTemplate.get(j).get(k).featureClass
										.equals("T")) {
							// word tag : end of word, the last feature
							featTemp += wordNEList.get(i + offset).neLabel;
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("W")) {
							// word : not end of word
							featTemp += reduceSymmetrySign(
									wordNEList.get(i + offset).word).replaceAll(
									" ", "###").toLowerCase()
									+ "/";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("T")) {
							// word tag : not end of word
							featTemp += wordNEList.get(i + offset).neLabel + "/";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("P")) {
							// word prefix or suffix with word
							String w = wordNEList.get(i).word;
							// Always uses the focus word, not i+offset. Offset 2 on "hello" gives
							// "lo" and -2 gives "he"; a word no longer than the offset is used
							// whole.
							if (offset > 0 && w.length() > offset)
								w = w.substring(w.length() - offset);
							else if (offset < 0 && w.length() > -offset)
								w = w.substring(0, -offset);

							featTemp += w.replaceAll(" ", "###").toLowerCase()
									+ "/";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("N")) {
							// word numerical feature
							featTemp += numHead;
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("C")) {
							// whether the list holds a single word
							featTemp += (wordNEList.size() == 1) ? "1/" : "0/";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("E")) {
							// english word

							featTemp += (isEnglishEntity(wordNEList.get(i).word)) ? "Eng"
									: "Ch";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("S")) {
							// first word of this entity
							if (i == 0)
								featTemp += "S/";
							else
								featTemp += "s/";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("e")) {
							// last word of this entity
							if (i == wordNEList.size() - 1)
								featTemp += "E/";
							else
								featTemp += "e/";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("D")) {
							// in-dictionary indicator
							featTemp += wordNEList.get(i + offset).inDic;
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("K")) {
							// keyword::
							featTemp += wordNEList.get(i).keyWord + "/";
						} else if (featureTemplate.get(j).get(k).featureClass
								.equals("L")) {
							// bag of words around focus
							String w = featTemp;
							// Discards what earlier components built. The window runs from i-7 to
							// i+6, clipped to the list, e.g. i=3 in 20 words covers words 0..9.
							// When k>0, each word is prefixed with the earlier text.
							featTemp = "";
							for (int l = ((i - 7) < 0) ? 0 : (i - 7); l < ((i + 7 > wordNEList
									.size()) ? wordNEList.size() : (i + 7)); l++) {
								if (k > 0)
									featTemp += w
											+ wordNEList.get(l).word
													.replaceAll(" ", "###")
											+ " ";
								else
									featTemp += wordNEList.get(l).word
											.replaceAll(" ", "###") + " ";

							}
						}
					} // end of offset loop

					featList.add(featTemp);
				}// end feature loop

				featVct.add(featList);
			} else {// end if NE focus
				Vector<String> nullList = new Vector<String>();

				featVct.add(nullList);
			}
		}// end word loop

		return featVct;
	}

	private boolean isEnglishEntity(String str) {
		// OR-ing 0x20 folds A-Z onto a-z, so only ASCII letters pass. An empty string throws.
		if ((str.charAt(0) | 0x20) >= 97
				&& (str.charAt(0) | 0x20) <= 122)
			return true;
		return false;

	}

	public String changeFeatList2String(Vector<String> featList) {
		// Output is the label, then "j+1_value" for each template, except L and K templates, which
		// are written bare. The kind is taken from the first component, and the line ends with a
		// space.
		String featStr = featList.get(0) + " ";
		for (int j = 0; j < featureTemplate.size(); j++) {
			String featTemp = featList.get(j + 1);
			String featClass = featureTemplate.get(j).get(0).featureClass;
			if (featClass.equals("L") || featClass.equals("K")) {
				featStr += featTemp + " ";
			} else
				featStr += (j + 1) + "_" + featTemp + " ";
		}

		return featStr;
	}

	/**
	 * Rebuilds the features for decoding, replacing backward T components with predicted labels.
	 * The result has no label element.
	 */
	public Vector<String> updateFeatList(Vector<String> featList,
			Vector<String> preLabelList) {
		Vector<String> newFeatList = new Vector<String>();
		for (int j = 0; j < featureTemplate.size(); j++) {
			String featTemp = featList.get(j + 1);
			for (int k = 0; k < featureTemplate.get(j).size(); k++) {
				int offset = featureTemplate.get(j).get(k).featurePosition;
				if (featureTemplate.get(j).get(k).featureClass.equals("T")
						&& -offset > 0 && -offset <= preLabelList.size()) {

					// replace the preceding tag with the previously predicted label
					String t[] = featTemp.split("/");
					// A "NULL" value is kept as is.
					if (t[0].equals("NULL"))
						break;

					// The most recent label is element 0, so offset -1 reads get(0). Index k
					// matches the k-th slash field only while each earlier component produced
					// exactly one field.
					t[k] = preLabelList.get(-offset - 1);
					featTemp = "";
					int i;
					for (i = 0; i < t.length - 1; i++)
						featTemp += t[i] + "/";
					featTemp += t[i];
				}

			}
			// L values are split into separate features, and L and K values get no numeric prefix,
			// as changeFeatList2String writes them for training.
			if (featureTemplate.get(j).get(0).featureClass.equals("L")) {
				String[] x = featTemp.split(" ");
				for (int i = 0; i < x.length; i++)
					newFeatList.add(x[i]);
			} else if (featureTemplate.get(j).get(0).featureClass.equals("K"))
				newFeatList.add(featTemp);
			else
				newFeatList.add((j + 1) + "_" + featTemp);

		}

		return newFeatList;
	}

	/**
	 * Each line is one template of "/"-separated components: a class letter, then a number parsed
	 * as a double and truncated, e.g. "W-1/T0" gives (W,-1),(T,0). If the file is missing, the
	 * error is printed and rethrown.
	 */
	public void loadTemplate(String templateName) throws IOException { // load
																		// template
																		// file
		Vector<FeatureTemplate> templateFeatures; // the features of one
													// template
		FeatureTemplate fe;
		BufferedReader in = null;
		String line;
		try {
			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(templateName), "UTF-8");
			in = new BufferedReader(reader);
			featureTemplate = new Vector<Vector<FeatureTemplate>>();
			while ((line = in.readLine()) != null) {
				String temp[] = line.split("/");
				templateFeatures = new Vector<FeatureTemplate>();
				for (int i = 0; i < temp.length; i++) { // set feature set for
														// template
					int fpos = (int) (Double.parseDouble(temp[i].substring(1))); // extract
																					// number
																					// of
																					// template
					fe = new FeatureTemplate(temp[i].substring(0, 1), fpos);
					templateFeatures.add(fe);
				}// end of feature loop
				featureTemplate.add(templateFeatures);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null)
				in.close();
		}
	}

	public static void main(String args[]) throws IOException {
		String path, tempName, trainingData, featureFile;
		if (args.length != 4) {
			System.err.println(":usage");
			System.err
					.println("\tpath Template-Name Training-Data Feature-File");
			return;
		}
		path = args[0];
		tempName = args[1];
		trainingData = args[2];
		featureFile = args[3];

		BufferedReader in = null;
		BufferedWriter fvOut = null;
		String line;

		FeatureExtract FE = new FeatureExtract(path, tempName);
		// Paths are joined without separators, so path must end with one.
		FMMSegment seger = new FMMSegment(args[0] + "dic/", true);
		try {
			InputStreamReader read = new InputStreamReader(
					new FileInputStream(path + trainingData), "UTF-8");
			in = new BufferedReader(read);

			fvOut = new BufferedWriter(new FileWriter(path + featureFile));
			while ((line = in.readLine()) != null) {
				// segment and extract NE information from trainingData
				Vector<MusicNEInfo> wordNEList = seger.segment4Train(line);
				// Lines that segment to nothing produce no output.
				if (wordNEList.size() > 0) {
					Vector<Vector<String>> featListList = FE
							.featExtr2List(wordNEList);
					for (int i = 0; i < featListList.size(); i++) {
						if (featListList.get(i).size() > 0) {
							fvOut.write(FE.changeFeatList2String(featListList
									.get(i)));
							fvOut.newLine();
						}
					}
				}
			}// end while
			fvOut.close();
			in.close();
			read.close();
			System.out.println("Finished!");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
