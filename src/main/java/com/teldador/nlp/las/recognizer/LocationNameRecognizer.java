/*
 * Turns HMM role labels over a word path into candidate location words in the segmentation graph.
 * The inherited recognize labels each N-best path into the shared bestRoleSequence field, then
 * calls addEdge with the matching index and node paths. Each matched role span becomes one
 * LocationIndex edge, weighted by ComputeClassProb over the words in the span. main shows the call
 * order: segment, generateBestPath, recognize, then generateBestPath again before reading the
 * result.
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

public class LocationNameRecognizer extends RoleBasedRecognizer {
    
    public LocationNameRecognizer(HiddenMarkovModel hmm) {
        super(hmm);
    }

    @Override
    protected void addEdge(Atoms atoms, ArrayList<Integer> indexPath, ArrayList<Integer> nodePath, Graph graph) {
        int senRoleNum = bestRoleSequence.size();
        int i = 0;
        // The bound senRoleNum - 1 means a role in the last position never opens a span, so a
        // trailing F or Q adds no edge.
        while (i < senRoleNum - 1) {
            // An F opens a span: any run of M roles is skipped, and the span closes on an L (also
            // taking one directly following H) or directly on an H. Any other role after the M run
            // adds nothing. Example: roles F M L H give i = 0, j = 2 and endIndex = 3, so one edge
            // joins nodePath[0] to nodePath[3].
            if (bestRoleSequence.get(i).equals("F")) {
                int j = i + 1;
                while (j < senRoleNum && bestRoleSequence.get(j).equals("M")) j++;
                if (j < senRoleNum && bestRoleSequence.get(j).equals("L")) {
                    int endIndex;
                    if (j + 1 < senRoleNum && bestRoleSequence.get(j + 1).equals("H")) {
                        endIndex = j + 1;
                    } else {
                        endIndex = j;
                    }
                    // The weight is the summed role transition and emission cost of words i
                    // through endIndex.
                    float classProb = ComputeClassProb(indexPath, i, endIndex);
                    graph.AddWord(nodePath.get(i), nodePath.get(endIndex), Dictionary.LocationIndex, classProb);
                } else if (j < senRoleNum && bestRoleSequence.get(j).equals("H")) {
                    float classProb = ComputeClassProb(indexPath, i, j);
                    graph.AddWord(nodePath.get(i), nodePath.get(j), Dictionary.LocationIndex, classProb);
                }
            } else if (bestRoleSequence.get(i).equals("Q")) {
                int endIndex;
                if (i + 1 < senRoleNum && bestRoleSequence.get(i + 1).equals("H")) {
                    endIndex = i + 1;
                } else {
                    endIndex = i;
                }
                float classProb = ComputeClassProb(indexPath, i, endIndex);
                graph.AddWord(nodePath.get(i), nodePath.get(endIndex), Dictionary.LocationIndex, classProb);
            }
            // i advances by one even after a match, so positions inside a span can still open
            // later spans.
            i++;
        }
    }
    
    public static void main(String[] args) throws IOException {
        Dictionary dict = new Dictionary("data/cws", false);
        Bigram bigram = new Bigram(false, "data/cws");
        LasSegEngine engine = new LasSegEngine(dict, bigram);
        
        String text = "孙其峰先生现任天津美术学院教授。";
        
        System.out.println("segment results without LNP:");
        System.out.println(TestHelper.arrayToString(engine.wordSegment(text)));
        
        Graph graph = new Graph(bigram);
        Segment segment = new Segment(dict);
        segment.wordSegment(text, graph);
        
        HiddenMarkovModel hmm = new HiddenMarkovModel("data/cws/location.hmm");
        
        LocationNameRecognizer location = new LocationNameRecognizer(hmm);
        graph.generateBestPath();
        location.recognize(segment.getAtoms(), graph);
        graph.generateBestPath();
        ArrayList<String> words = segment.getSegmentResult(graph);
        System.out.println(words.toString());
    }
}
