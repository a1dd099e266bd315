/*
 * Extends the double-array trie dictionary so it can find dictionary words over a sequence of
 * atoms. fillCharID must run first, because it sets each atom's trie character id. CompleteSegment
 * then reads those ids, walking base/check transitions from every atom position. It records each
 * word end spanning more than one character, plus a fallback node for a multi-character atom that
 * starts no word.
 */
package com.teldador.nlp.las;

import com.teldador.nlp.dict.PTrieDict;

import java.io.IOException;
import java.util.ArrayList;

public class PTrieDictSegment extends PTrieDict {

    public PTrieDictSegment(String filename) throws IOException {
        super(filename);
    }

    public void CompleteSegment(Atoms atoms, ArrayList<LasNode> vecResults) {
        vecResults.clear();
        // Positions run from 0 to atoms.size(), one past the last atom.
        int nodes = atoms.size() + 1;
        int MAX_WORD_LENGTH = 30;
        int start = 0;
        int length = 0;
        boolean noWord = true;
        
        for (int i = 0; i < nodes; i++) {
            int x = 1;
            // The walk is capped at 30 atoms and at the atoms left; e.g. nodes 5 (four atoms), i 2
            // gives len 2, covering atoms 2 and 3, and the last position gets len 0.
            int len = i + MAX_WORD_LENGTH < nodes ? MAX_WORD_LENGTH : nodes - i - 1;
            noWord = true;
            length = 0;
            
            start = atoms.get(i).start;
            for (int j = 0; j < len; j++) {
                LasAtom atom = atoms.get(i + j);
                length = atom.end - start;
                // Walking starts at root state 1; the next state is base of the current state plus
                // the atom's character id.
                int t = base[x] + atom.id;
                if (t == -1) {
                    break;
                }
                if (t >= check.length) {
                    break;
                }
                // the low 28 bits of check hold the parent state
                if ((check[t] & 0x0fffffff) != x) {
                    break;
                }
                x = t;
                // A state flagged with FINAL_MASK ends a word; length > 1 skips words of one
                // character, and the node keeps character start and length, atom index, atom count
                // j+1 and the trie state.
                if ((check[t] & FINAL_MASK) == FINAL_MASK && length > 1) {
                    vecResults.add(new LasNode(start, length, i, j+1, x));
                    noWord = false;
                }
            }
            
            // Only when no word was found from this atom, and never at the final position, does an
            // atom wider than one character become a one-atom node with no trie state.
            if (noWord && i < nodes - 1) {
                LasAtom atom = atoms.get(i);
                if (atom.end - atom.start > 1) {
                    vecResults.add(new LasNode(atom.start, atom.end - atom.start, i, 1));
                }
            }
        }
    }

    public void fillCharID(Atoms atoms) {
        for (LasAtom atom : atoms.getAtoms()) {
            // Atoms with type bit 1 and a character get that character's id, space atoms get the
            // id of ' ', and every other atom, including those with c 0, gets id 0.
            if ((atom.type & 1) == 1 && atom.c != 0) {
                atom.id = getCharID(atom.c);
            } else if ((atom.type & LasAtom.ATOM_SPACE) == LasAtom.ATOM_SPACE && atom.c != 0) {
                atom.id = getCharID(' ');
            } else {
                atom.id =  0;
            }
        }
    }
    
    public static void main(String[] args) {

    }

}
