/*
 * Builds a word lattice for a sentence and reads the best word sequence back out of it.
 * basicSegment splits the sentence into atoms and seeds the graph with one entry per atom plus a
 * closing entry. It then adds words from the core and optional extension trie dictionaries and
 * runs the number/time recognizer. wordSegment asks the graph for its best path and maps each pair
 * on it back to text through the atoms. Because the atoms are kept in a field, getAtoms and
 * getSegmentResult reflect the last sentence segmented, so calls for different sentences must not
 * interleave.
 */
package com.teldador.nlp.las;

import com.teldador.nlp.las.recognizer.LocationNameRecognizer;
import com.teldador.nlp.las.recognizer.NumberTimeRecognizer;
import com.teldador.nlp.las.recognizer.PersonNameRecognizer;

import java.io.IOException;
import java.util.ArrayList;

public class Segment {
    Dictionary pDict;
    Atoms atoms;

    AtomSegment atomSegger = new AtomSegment();
    NumberTimeRecognizer filter = new NumberTimeRecognizer();
   
    public Segment(Dictionary dic) {
        pDict = dic;
    }
    
    public void basicSegment(String sentence, Graph graph) {
        String sent = sentence;
        atoms = atomSegger.segment(sentence);
        // The graph has one node per atom boundary, atoms.size() + 1 in all.
        graph.initGraph(atoms.size() + 1);
        
        for (int j = 0; j < atoms.size(); j++) {
            LasAtom a = atoms.get(j);
            // Each atom's own text is looked up so every atom has an entry even when no longer
            // word covers it.
            int index = pDict.getWordIndex(sent.substring(a.start, a.end));
            graph.addAtom(j, index);
        }

        // The entry at atoms.size() with index -1 closes the lattice after the last atom.
        graph.addAtom(atoms.size(), -1);
        completeSegment(atoms, graph);
        filter.recognize(atoms, graph);
    }
    
    public Atoms getAtoms() {
        return atoms;
    }
    
    protected void completeSegment(Atoms atoms, Graph graph) {
        PTrieDictSegment dict = pDict.GetCoreDict();
        ArrayList<LasNode> nodes = new ArrayList<LasNode>();
        // fillCharID has to precede CompleteSegment, which walks the trie with the ids it sets.
        dict.fillCharID(atoms);
        dict.CompleteSegment(atoms, nodes);
        
        int x, y, wordIndex;
        for (LasNode n : nodes) {
            x = n.atomStart;
            // y is the last atom the word spans; e.g. atomStart 3 and atomLength 2 give y 4, and x
            // < y keeps only words over two or more atoms, since single atoms are already in the
            // graph.
            y = x + n.atomLength - 1;
            wordIndex = pDict.GetWordIndex(n.trie_id);
            if (x < y) {
                graph.AddWord(x, y, wordIndex, 0.0);
            } 
        }
        
        // The extension dictionary repeats the same steps, refilling ids from its own getCharID
        // and mapping trie states through GetExtWordIndex.
        dict = pDict.GetExtDict();
        if (dict != null) {
            dict.fillCharID(atoms);
            nodes.clear();
            dict.CompleteSegment(atoms, nodes);
            
            for (LasNode n : nodes) {
                x = n.atomStart;
                y = x + n.atomLength - 1;
                wordIndex = pDict.GetExtWordIndex(n.trie_id);
                if (x < y) {
                    graph.AddWord(x, y, wordIndex, 0.0);
                }
            }
        }
    }
    
    public ArrayList<String> getSegmentResult(Graph graph) {
        ArrayList<String> vecResult = new ArrayList<String>();
        
        if (graph.bestPath == null) {
            return null;
        }

        int v, p;
        // The best path is read from its last element to its first, so words come out in the order
        // the path stores them reversed.
        for (int i = graph.bestPath.size() - 1; i >= 0; i--) {
           v = graph.bestPath.get(i).first;
           p = graph.bestPath.get(i).second;
           String word = atoms.getWord(v, p);
           vecResult.add(word);
        }
              
        return vecResult;
    }

    public String[] wordSegment(String sent, Graph graph) {
        basicSegment(sent, graph);
        graph.generateBestPath();
        ArrayList<String> results = getSegmentResult(graph);
        return results.toArray(new String[results.size()]);
    }
    
    public String[] wordSegment(String sent, Graph graph, PersonNameRecognizer person, LocationNameRecognizer location) {
        basicSegment(sent, graph);
        graph.generateBestPath();
        // The best path is recomputed only when a recognizer ran, so it reflects what the
        // recognizers changed in the graph.
        if (person != null || location != null) {
            if (person != null) {
                person.recognize(atoms, graph);
            }
            if (location != null) {
                location.recognize(atoms, graph);
            }
            graph.generateBestPath();
        }
        ArrayList<String> results = getSegmentResult(graph);
        return results.toArray(new String[results.size()]);
    }

    public static void main(String[] args) throws IOException {
        Dictionary dict = new Dictionary("data/cws", true);
        Bigram bigram = new Bigram(false, "data/cws");
        Graph graph = new Graph(bigram);
        
        Segment segment = new Segment(dict);
        
        String sent = "其中一位奥迪A6老师的电话号码是13500000000,请记录ＣＤＭＡ.1998年12月3日";
        String[] results = segment.wordSegment(sent, graph);
        for (String word : results) {
            System.err.print("[" + word + "]");
        }
        System.err.println();
    }

}
