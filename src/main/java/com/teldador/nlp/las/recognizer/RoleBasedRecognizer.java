package com.teldador.nlp.las.recognizer;

import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.Dictionary;
import com.teldador.nlp.las.Graph;
import com.teldador.nlp.las.HiddenMarkovModel;

import java.util.ArrayList;

/**
 *
 * HMM based word role sequence labeling, Atoms/Graph as input, and new terms as output
 */
public abstract class RoleBasedRecognizer implements Recognizer {

    protected HiddenMarkovModel pHmm;
    protected ArrayList<String> bestRoleSequence;

    /**
     * Constructor
     *
     * @param hmm HMM model of this recognizer
     */
    public RoleBasedRecognizer(HiddenMarkovModel hmm) {
        pHmm = hmm;
    }

    /**
     * Recognize and produce proposed new terms on specific NBestIndexPaths
     *
     * @param atoms atoms of the input text
     * @param graph NBest Path of word path are already in graph
     * @return always null
     */
    @Override
    public String[] recognize(Atoms atoms, Graph graph) {
        // Each N-best path is labeled separately, so edges from all of them end up in graph.
        // bestRoleSequence keeps only the last path's labels.
        int pathNum = graph.NBestIndexPath.size();
        ArrayList<Integer> outPath = new ArrayList<>();
        //for every NBestPath, find possible Terms
        for (int i = 0; i < pathNum; i++) {
            //convert to hmm input form
            outPath.clear();
            ConvertIndexPath(atoms, graph.NBestIndexPath.get(i), outPath, graph.NBestNodePath.get(i));

            //label the word sequence
            bestRoleSequence = pHmm.label(outPath);
            // Drops the label and the input for the end marker 11 that ConvertIndexPath appended,
            // so both lists line up one to one with nodePath.
            bestRoleSequence.remove(bestRoleSequence.size() - 1);
            outPath.remove(outPath.size() - 1);

            //add the proposed new terms into graph
            addEdge(atoms, outPath, graph.NBestNodePath.get(i), graph);
        }
        return null;
    }

    /**
     * add new term edges to the graph
     *
     * @param atoms atoms of the input text
     * @param indexPath HMM state path of the words
     * @param nodePath node path of the words on the graph
     * @param graph graph to add the edges to
     */
    protected abstract void addEdge(Atoms atoms, ArrayList<Integer> indexPath, ArrayList<Integer> nodePath, Graph graph);

    /**
     * get the word role sequence labeled already
     *
     * @return the word role sequence labeled already
     */
    public String[] getRoleResult() {
        // Returns the labels of the last path handled by recognize; throws NullPointerException if
        // recognize has not run.
        return bestRoleSequence.toArray(new String[0]);
    }

    /**
     * convert specific NBestIndexPaths into HMM states
     *
     * @param atoms atoms of the input text
     * @param inIndexPath word index path on the graph
     * @param outIndexPath append HMM state path on word path here
     * @param nodePath node path of the words on the graph
     */
    protected void ConvertIndexPath(Atoms atoms, ArrayList<Integer> inIndexPath, ArrayList<Integer> outIndexPath, ArrayList<Integer> nodePath) {
        // Ids below WordNum pass through, and an OOV word whose atom is one char long gives 107749;
        // other accepted ids give 107750. The marker 11 appended at the end is removed again by
        // recognize.
        outIndexPath.clear();
        for (int i = 0; i < inIndexPath.size(); i++) {
            //normal words
            if (inIndexPath.get(i) >= 0 && inIndexPath.get(i) < Dictionary.WordNum) {
                outIndexPath.add(inIndexPath.get(i));
            } //out vacabulary one-charactor word
            else if (inIndexPath.get(i) == Dictionary.OOVWordIndex && atoms.length(nodePath.get(i)) == 1) {
                outIndexPath.add(107749);
            } else if (inIndexPath.get(i) >= 0 && inIndexPath.get(i) != Dictionary.NumberIndex
                    && inIndexPath.get(i) != Dictionary.TimeIndex) {
                System.err.println("error in Person::ConvertIndexPath!");
            } //out vacabulary multi-charactor word
            else {
                outIndexPath.add(107750);
            }
        }
        outIndexPath.add(11);
    }

    /**
     * compute the -logP of a term cadidate
     *
     * @param indexPath input word state(id) sequencee
     * @param begIdx begin index of a term candidate in an indexPath
     * @param endIdx the end index of this term candidate in an indexPath
     * @return the -logP of this term candidate
     */
    protected float ComputeClassProb(ArrayList<Integer> indexPath, int begIdx, int endIdx) {
        // Sums the emission of every word from begIdx to endIdx inclusive, plus the transitions
        // between neighbours. For example, begIdx 2 and endIdx 4 give three emissions and two
        // transitions.
        float classProb = 0;
        for (int i = begIdx; i <= endIdx; i++) {
            if (i + 1 <= endIdx) {
                classProb += pHmm.getTransmit(
                        bestRoleSequence.get(i),
                        bestRoleSequence.get(i + 1));
            }
            classProb += pHmm.getEmit(
                    indexPath.get(i),
                    bestRoleSequence.get(i));
        }
        return classProb;
    }
}
