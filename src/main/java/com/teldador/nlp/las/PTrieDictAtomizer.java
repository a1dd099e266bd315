/*
 * Adapts a PTrieDict to the Atomizer interface: atomize passes the text and the caller's atom list
 * to the dictionary's getWordPattern, which appends the atoms. The dictionary is either supplied
 * or loaded from a file path.
 */
package com.teldador.nlp.las;

import com.teldador.nlp.dict.PTrieDict;

import java.io.IOException;
import java.util.ArrayList;

public class PTrieDictAtomizer implements Atomizer {
    PTrieDict dict;
    
    public PTrieDictAtomizer(PTrieDict dict) {
        this.dict = dict;
    }
    
    public PTrieDictAtomizer(String dictPath) throws IOException {
       dict = new PTrieDict(dictPath); 
    }
    
    @Override
    public void atomize(String text, String original, ArrayList<LasAtom> atoms) {
        dict.getWordPattern(text, atoms);
    }
    
    public static void main(String [] args) {
        
    }

}
