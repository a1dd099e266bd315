/*
 * Splits a sentence into words along one of two paths, picked by which constructor ran. When an
 * atom segmenter is present, the sentence goes through it and the words come from the resulting
 * atoms. Otherwise the dictionary's own segmentation produces them.
 */
package com.teldador.las;

import com.teldador.nlp.dict.PTrieDict;
import com.teldador.nlp.las.AtomSegment;
import com.teldador.nlp.las.Atoms;
import com.teldador.nlp.las.MappingPTrieDict;
import com.teldador.nlp.las.PTrieDictAtomizer;
import com.teldador.nlp.las.SpaceAtomizer;

import java.io.IOException;

public class FMMSegEngine implements SegEngine {
	
	PTrieDict dict;
	AtomSegment atomSegment = null;
	
	/**
	 * Builds only the atom path: spaces are split first, then dictionary atoms are added. dict
	 * stays null, so wordSegment never reaches it.
	 */
	public FMMSegEngine(String dictName) throws IOException {
		atomSegment = new AtomSegment(new SpaceAtomizer());
		atomSegment.addAtomizer(new PTrieDictAtomizer(dictName));
	}	
	
	/**
	 * Sets only the dictionary, so every call takes the dictionary path.
	 */
	public FMMSegEngine(String dictName,String mapFile)throws IOException{
		dict = new MappingPTrieDict(dictName,mapFile);
	}
	
	public FMMSegEngine(PTrieDict dict){
		this.dict = dict;
	}
	
	public FMMSegEngine(PTrieDict dict,AtomSegment atomSeg){
		this.dict = dict;
		atomSegment = atomSeg;
	}

	@Override
	public String[] wordSegment(String sent) {
		// A non-null atom segmenter wins even when a dictionary is also set, as with the
		// two-argument dictionary constructor; passing a null atomSeg there falls back to the
		// dictionary.
		if(atomSegment!=null){
			Atoms atoms = atomSegment.segment(sent, false);
			return atoms.getWords(sent);
		}else{
			return dict.wordSegment(sent);	
		}
	}
	
	public static void main(String[] args) throws IOException {
		AtomSegment atomSegment = new AtomSegment(new SpaceAtomizer());
		atomSegment.addAtomizer(new PTrieDictAtomizer("test/fmm/xd.trd"));

		String text = "h-β沸石催化剂h-β沸石催化剂CN1505643 h nmr spectroscopy Phosphorescent light cover or coating humraa h nmr nmr";
		
		Atoms atoms = atomSegment.segment(text);
		System.out.println(atoms);
	}

}
