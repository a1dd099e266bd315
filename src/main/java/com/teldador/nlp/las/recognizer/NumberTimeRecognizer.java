/*
 * Adds time-class edges to the word graph from two atom patterns. The first is a number atom
 * followed by a unit character such as 年, 月 or 时. The second is a number atom preceded by 第, 几 or
 * 数. Both passes use atom positions directly as graph node indices and give every edge weight 0.0,
 * and recognize runs them in turn and returns null.
 */
package com.teldador.nlp.las.recognizer;

import com.teldador.nlp.las.AtomSegment;
import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.Bigram;
import com.teldador.nlp.las.Dictionary;
import com.teldador.nlp.las.Graph;
import com.teldador.nlp.las.LasAtom;

import java.io.IOException;

/**
 * Parse and recognize number tokens and time tokens.
 */
public class NumberTimeRecognizer implements Recognizer {
    
    public NumberTimeRecognizer() {
    }

    protected void recognizeTime(Atoms atoms, Graph graph) {
        int size = atoms.size();
        for (int i = 0; i < size; i++) {
            LasAtom atom = atoms.get(i);
            // The mask test accepts an atom whose type carries the number flag alongside other
            // bits, and i + 1 < size keeps the lookahead inside the atom list.
            if ((atom.type & LasAtom.ATOM_NUMBER) == LasAtom.ATOM_NUMBER && i + 1 < size) {
                LasAtom nextAtom = atoms.get(i + 1);
                if (nextAtom.c == '年' || nextAtom.c == '月' ||
                        nextAtom.c == '日' || nextAtom.c == '点' ||
                        nextAtom.c == '时' || nextAtom.c == '分' ||
                        nextAtom.c == '秒' || nextAtom.c == '个') {
                    // Example: a number atom at 5 followed by '月' at 6 yields AddWord(5, 6,
                    // TimeIndex, 0.0), one edge covering both atoms.
                    graph.AddWord(i, i + 1, Dictionary.TimeIndex, 0.0);
                }
            }
        }
    }

    protected void recognizePrefix(Atoms atoms, Graph graph) {
        int size = atoms.size();
        // Starting at 1 guarantees that a previous atom exists.
        for (int i = 1; i < size; i++) {
            LasAtom atom = atoms.get(i);
            if ((atom.type & LasAtom.ATOM_NUMBER) == LasAtom.ATOM_NUMBER) {

                LasAtom prevAtom = atoms.get(i - 1);
                if (prevAtom.c == '第' || prevAtom.c == '几' ||
                        prevAtom.c == '数') {
                    graph.AddWord(i - 1, i, Dictionary.TimeIndex, 0.0);
                }
            }
        }
    }

    @Override
    public String[] recognize(Atoms atoms, Graph graph) {
        recognizeTime(atoms, graph);
        recognizePrefix(atoms, graph);
        return null;
    }
    
    public static void main(String[] args) throws IOException {
        AtomSegment atomSegment = new AtomSegment();
        String text = "其中一位老师的电话号码是13000000000,请记录ＣＤＭＡ.第一，数二。1998年12月3日";
        Atoms atoms = atomSegment.segment(text);
        System.out.println(AtomSegment.atomsToString(atoms));
        
        NumberTimeRecognizer filter = new NumberTimeRecognizer();
        Bigram bigram = new Bigram(false, "data/cws");
        Graph graph = new Graph(bigram);
        // No segmentation runs first here, so the graph is initialised from the text length before
        // recognize adds edges.
        graph.initGraph(text.length());
        
        filter.recognize(atoms, graph);
        System.out.println(graph);
        
    }
}
