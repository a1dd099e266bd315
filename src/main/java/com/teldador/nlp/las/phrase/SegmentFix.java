/*
 * Merges adjacent tokens by rules read from a file, one space-separated token sequence per line,
 * stored as a trie keyed by token. process scans left to right, and at each position find walks
 * the trie until it meets the first terminal node. The number of tokens matched is left in the
 * foundLevel field, and those tokens are joined into one. Because find returns at the first
 * terminal, the shortest matching rule wins over longer ones. The shared field makes one instance
 * unfit for concurrent use.
 */
package com.teldador.nlp.las.phrase;

import com.teldador.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class SegmentFix {
    Node root = new Node();
    int foundLevel;

    public SegmentFix(String path) throws IOException {
        load(path);
    }

    /**
     * Each recursion consumes one token and creates a child only when missing, so rules sharing a
     * prefix share nodes and a repeated rule just marks the same node terminal again.
     */
    void insert(Node node, String[] words, int pos) {
        if (pos == words.length) {
            node.isTerminal = true;
            return;
        }

        if (!node.map.containsKey(words[pos])) {
            Node newNode = new Node();
            node.map.put(words[pos], newNode);
            insert(newNode, words, pos + 1);
        } else {
            insert(node.map.get(words[pos]), words, pos + 1);
        }
    }

    boolean find(Node node, String[] words, int start, int level) {
        if (node.isTerminal) {
            foundLevel = level;
            return true;
        }

        // The walk fails once it runs past the last token before reaching a terminal node.
        if (start + level >= words.length) {
            return false;
        }

        if (node.map.containsKey(words[start + level])) {
            Node t = node.map.get(words[start + level]);
            return find(t, words, start, level + 1);
        }
        return false;
    }

    void load(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream(path), "UTF-8"));
        String[] words;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Tokens are split on runs of spaces, so repeated spaces in a rule line do not create
            // empty tokens.
            words = line.split(" +");
            insert(root, words, 0);
        }
        reader.close();
    }

    public String[] process(String[] words) {
        ArrayList<String> segment = new ArrayList<String>();
        int i;
        StringBuilder sb;
        for (i = 0; i < words.length; i++) {
            // foundLevel is reset per position because find only writes it on success.
            foundLevel = 0;
            if (find(root, words, i, foundLevel)) {
                sb = new StringBuilder();
                for (int j = 0; j < foundLevel; j++) {
                    sb.append(words[i + j]);
                }
                segment.add(sb.toString());
                // The matched tokens are skipped; e.g. rule "a b" on [a, b, c] outputs "ab" at i
                // 0, moves i to 1, and the loop increment continues at c.
                i = i + foundLevel - 1;
            } else {
                segment.add(words[i]);
            }
        }

        return segment.toArray(new String[0]);
    }

    /**
     * A rule-trie node: the child for each next token, and whether a rule ends here.
     */
    static class Node {
        HashMap<String, Node> map = new HashMap<String, Node>();
        boolean isTerminal;
    }
    

    public static void main(String[] args) throws IOException {
        InputStream is = System.in;
        if (args.length > 0) {
            is = new FileInputStream(args[0]);
        }
        
        SegmentFix fix = new SegmentFix("test/fixrule.txt");
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        String[] words;
        int count = 0;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Input lines are split on single spaces, unlike rule lines.
            words = line.split(" ");
            words = fix.process(words);
            count++;
            
            if (count % 1000 == 0) System.err.println(count);
            System.out.println(StringUtil.join(words, " "));
        }
    }
}
