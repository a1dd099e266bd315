/*
 * Proposes person-name words in the segmentation graph from HMM role labels. The inherited
 * recognize labels each N-best path into the shared bestRoleSequence field, then calls addEdge.
 * addEdge scans for three patterns: an X or B start closed by IsChineseName, an F start closed by
 * IsForeignName, and a Q directly followed by X. Each match becomes a PersonIndex edge weighted by
 * ComputeClassProb, and both helpers read bestRoleSequence, so they only work after labeling.
 */
package com.teldador.nlp.las.recognizer;

import com.teldador.las.LasSegEngine;
import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.Bigram;
import com.teldador.nlp.las.Dictionary;
import com.teldador.nlp.las.Graph;
import com.teldador.nlp.las.HiddenMarkovModel;
import com.teldador.nlp.las.Segment;
import com.teldador.util.TestHelper;

import java.io.IOException;
import java.util.ArrayList;

public class PersonNameRecognizer extends RoleBasedRecognizer {

    public PersonNameRecognizer(HiddenMarkovModel hmm) {
        super(hmm);
    }

    @Override
    protected void addEdge(Atoms atoms, ArrayList<Integer> indexPath, ArrayList<Integer> nodePath, Graph graph) {
        int senRoleNum = bestRoleSequence.size();
        // Stopping at senRoleNum - 1 keeps the i + 1 lookups here and in IsChineseName inside the
        // list.
        for (int i = 0; i < senRoleNum - 1; i++) {
            if (bestRoleSequence.get(i).equals("X") || bestRoleSequence.get(i).equals("B")) {
                int endIndex;
                //find chinese name after begin char
                if ((endIndex = IsChineseName(i)) == -1) {
                    continue;
                }
                float classProb = ComputeClassProb(indexPath, i, endIndex);
                int firstCharIndex;
                if (bestRoleSequence.get(i).equals("B")) {
                    firstCharIndex = nodePath.get(i) + 1;
                } else {
                    firstCharIndex = nodePath.get(i);
                }
                int lastCharIndex;
                if (bestRoleSequence.get(endIndex).equals("I")) {
                    lastCharIndex = nodePath.get(endIndex) + 1;
                } else {
                    lastCharIndex = nodePath.get(endIndex);
                }
                graph.AddWord(firstCharIndex, lastCharIndex, Dictionary.PersonIndex, classProb);
            } else if (bestRoleSequence.get(i).equals("F") || bestRoleSequence.get(i).equals("B")) {
                int endIndex;
                //find foreign name after begin char
                if ((endIndex = IsForeignName(atoms, i, nodePath)) == -1) {
                    continue;
                }
                float classProb = ComputeClassProb(indexPath, i, endIndex);

                int firstCharIndex = nodePath.get(i);
                int lastCharIndex = nodePath.get(endIndex);
                graph.AddWord(firstCharIndex, lastCharIndex, Dictionary.PersonIndex, classProb);
            } else if (bestRoleSequence.get(i).equals("Q") && bestRoleSequence.get(i + 1).equals("X")) {
                int endIndex = i + 1;
                int firstCharIndex = nodePath.get(i);
                int lastCharIndex = nodePath.get(endIndex);
                float classProb = ComputeClassProb(indexPath, i, endIndex);
                graph.AddWord(firstCharIndex, lastCharIndex, Dictionary.PersonIndex, classProb);
            }
        }
    }

    int IsChineseName(int begIdx) {
        int endIdx = -1;
        int senRoleNum = bestRoleSequence.size();
        if (bestRoleSequence.get(begIdx + 1).equals("D") || bestRoleSequence.get(begIdx + 1).equals("H") || bestRoleSequence.get(begIdx + 1).equals("I")) {
            endIdx = begIdx + 1;
        } else if (bestRoleSequence.get(begIdx + 1).equals("S") && begIdx + 2<senRoleNum &&
        		(bestRoleSequence.get(begIdx+2).equals("W")||bestRoleSequence.get(begIdx+2).equals("A"))) {
            endIdx = begIdx + 2;
        }
        return endIdx;
    }

    /**
     * Walks forward from begIdx + 1 past M roles, and past any three positions where the second
     * word is a C-role "·" and the third has role F. It accepts the stopping position only if its
     * role is L or A, and otherwise, including running off the end, returns -1. Example: roles F M
     * M L starting at 0 return 3.
     */
    int IsForeignName(Atoms atoms, int begIdx, ArrayList<Integer> nodePath) {
        int senRoleNum = bestRoleSequence.size();
        int i = begIdx + 1;
        while (i < senRoleNum) {
            if (bestRoleSequence.get(i).equals("M")) {
                i++;
            } else if (i + 2 < senRoleNum && bestRoleSequence.get(i + 1).equals("C") &&
                    atoms.getWord(nodePath.get(i + 1)).equals("·") &&
                    bestRoleSequence.get(i + 2).equals("F")) {
                // skip the separator and the following name part
                i += 3;
            } else {
                break;
            }
        }
        int endIdx = -1;
        if (i < senRoleNum && (bestRoleSequence.get(i).equals("L") || bestRoleSequence.get(i).equals("A"))) {
            endIdx = i;
        }
        return endIdx;
    }

    public static void main(String[] args) throws IOException {
        Dictionary dict = new Dictionary("data/cws", false);
        Bigram bigram = new Bigram(false, "data/cws");
        LasSegEngine engine = new LasSegEngine(dict, bigram);

        String text = "张伟明、赵晓燕、孙文杰、钱进、周平、吴海、郑涛、冯雪";

        System.out.println("segment results without PNR:");
        System.out.println(TestHelper.arrayToString(engine.wordSegment(text)));

        Graph graph = new Graph(bigram);
        Segment segment = new Segment(dict);
        segment.wordSegment(text, graph);

        HiddenMarkovModel hmm = new HiddenMarkovModel("data/cws/person.hmm");

        PersonNameRecognizer person = new PersonNameRecognizer(hmm);
        // The best path is printed before recognition so it can be compared with the segmentation
        // produced after the person edges are added.
        graph.generateBestPath();
        for (Graph.pairIntInt ii : graph.bestPath) {
            System.out.print(ii.toString());
        }
        System.out.println();
        person.recognize(segment.getAtoms(), graph);
        graph.generateBestPath();
        ArrayList<String> words = segment.getSegmentResult(graph);
        System.out.println(words.toString());

    }
}
