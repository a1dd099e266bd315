/*
 * Reads probability rules from a GBK stream into nodes and indexes them by their first two items.
 * A line must look like "a b #0.5 *3", which gives rule text "a b " with its trailing space,
 * probability 0.5 and count 3. Lines of any other shape are skipped.
 */
package com.teldador.nlp.ner;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class for prbrule
 */
public class ProbRule {
	static Pattern rulePattern = Pattern
			.compile("^\\s*(.+ )#(.+) \\*(\\d+)\\s*$");
	public Vector<ProbNode> nodes;
	Map<String, RuleIndexNode> m_mapRuleIdx = new HashMap<String, RuleIndexNode>();

	ProbRule(InputStream input) throws IOException {
		// open the stream
		BufferedReader in = new BufferedReader(new InputStreamReader(input,
				"GBK"));

		nodes = new Vector<ProbNode>();
		String line;
		ProbNode node;
		int lineNum = 0;
		while ((line = in.readLine()) != null) {
			if ((node = match(line)) != null) {
				nodes.add(node);
				setRuleIndex(node.probrule, lineNum);
				// lineNum advances only for matched lines, so it equals the node's position in
				// nodes.
				lineNum++;
			}
		}
	}

	ProbNode match(String line) {
		Matcher m = rulePattern.matcher(line);
		ProbNode node = null;
		if (m.matches()) {
			node = new ProbNode();
			node.probrule = m.group(1);
			node.pos = node.probrule.split(" ");
			node.probability = Double.valueOf(m.group(2));
			node.NEtypeNum = Integer.valueOf(m.group(3));
		}
		return node;
	}

	/**
	 * The key is the text before the second space, so "a b c " gives "a b". A one-item rule has no
	 * second space and is not indexed. begIndex keeps the first index seen for a key and endIndex
	 * the largest.
	 */
	void setRuleIndex(String strPosRule, int index) {

		RuleIndexNode ruleIdxNode = new RuleIndexNode();
		int pos = strPosRule.indexOf(" ", 0);
		pos = strPosRule.indexOf(" ", pos + 1);
		if(pos<0) return ;
		String strtemp = strPosRule.substring(0, pos);
		if (!m_mapRuleIdx.containsKey(strtemp)) {
			ruleIdxNode.begIndex = index;
			ruleIdxNode.endIndex = index;
			m_mapRuleIdx.put(strtemp, ruleIdxNode);
		} else {
			if (m_mapRuleIdx.get(strtemp).endIndex < index) {
				m_mapRuleIdx.get(strtemp).endIndex = index;
			}
		}
	}

	/**
	 * An unknown key yields a new RuleIndexNode rather than null.
	 */
	public RuleIndexNode GetRuleIndex(String strRule) {
		if (m_mapRuleIdx.containsKey(strRule)) {
			return m_mapRuleIdx.get(strRule);
		} else {
			return new RuleIndexNode();
		}
	}

	public static void main(String[] args) throws IOException {
		ProbRule pr = new ProbRule(new FileInputStream(
				"data/ner/NErule/prbrule.txt"));
		for (ProbNode node : pr.nodes)
			System.out.println(node);
	}

}
