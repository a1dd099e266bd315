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

/**
 *
 * Part-of-Speech Tagging
 */
public class POSTagRecognizer implements Recognizer {
    HiddenMarkovModel pHmm;

    /**
     * Constructor
     *
     * @param hmm hidden markov model for part-of-speech tagging
     */
    public POSTagRecognizer(HiddenMarkovModel hmm) {
        pHmm = hmm;
    }

    /**
     * Tag words on the most likely segment path of input text
     *
     * @param atoms not used in this recognizer
     * @param graph language graph
     * @return part-of-speech of every word on the most likely segment path
     */
    @Override
    public String[] recognize(Atoms atoms, Graph graph) {
        // Only the first N-best path is tagged, so generateBestPath must have filled it; one tag
        // comes back per word on that path.
        ArrayList<Integer> outPath = new ArrayList<>();
        //get the most likely word path and convert it to hmm input form
        ConvertIndexPath(graph.NBestIndexPath.get(0), outPath);

        //label the word sequence
        ArrayList<String> bestRoleSequence = pHmm.label(outPath);
        outPath = null;

        //convert to array and return
        String[] results = bestRoleSequence.toArray(new String[bestRoleSequence.size()]);
        return results;
    }

    /**
     * Maps each word id to an HMM input at the same position. Ids 0 to TimeIndex pass through,
     * GBStringIndex and ASCIIStringIndex become WsWordIndex, and anything else becomes
     * OtherOOVWordIndex. Unlike the role-based conversion, no end marker is appended.
     */
    protected void ConvertIndexPath(ArrayList<Integer> inIndexPath,
                                    ArrayList<Integer> outIndexPath) {
        outIndexPath.clear();
        for (int i = 0; i < inIndexPath.size(); i++) {
            if (inIndexPath.get(i) >= 0 && inIndexPath.get(i) < Dictionary.WordClassNum) {
                outIndexPath.add(inIndexPath.get(i));
            } else if (inIndexPath.get(i) == Dictionary.GBStringIndex
                    || inIndexPath.get(i) == Dictionary.ASCIIStringIndex) {
                outIndexPath.add(Dictionary.WsWordIndex);
            } else {
                outIndexPath.add(Dictionary.OtherOOVWordIndex);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Dictionary dict = new Dictionary("data/cws", false);
        Bigram bigram = new Bigram(false, "data/cws");
        LasSegEngine engine = new LasSegEngine(dict, bigram);

        String text = "我在马路边见到一分钱。";

        System.out.println("segment results without LNP:");
        System.out.println(TestHelper.arrayToString(engine.wordSegment(text)));

        Graph graph = new Graph(bigram);
        Segment segment = new Segment(dict);
        segment.wordSegment(text, graph);

        HiddenMarkovModel hmm = new HiddenMarkovModel("data/cws/postag.hmm");

        POSTagRecognizer postag = new POSTagRecognizer(hmm);
        // recognize reads the N-best paths, so they are generated first.
        graph.generateBestPath();
        String[] pos = postag.recognize(null, graph);
        System.out.println(TestHelper.arrayToString(pos));
    }
}
