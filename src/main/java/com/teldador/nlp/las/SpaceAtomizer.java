package com.teldador.nlp.las;

import java.util.ArrayList;

public class SpaceAtomizer implements Atomizer {

    @Override
    public void atomize(String sent, String orignal, ArrayList<LasAtom> atoms) {    
        for (int i = 0; i < sent.length(); i++) {
            char c = sent.charAt(i);
            char c0 = orignal.charAt(i);
            if ((c & 0xff00) != 0) {     // not english character
                atoms.add(new LasAtom(i, i+1, 1, c0));
            } else if (isSpace(c)){               // isSpace
                atoms.add(new LasAtom(i, i+1, 16, c0));
            } else if (isAlphaDigit(c)) {           // isAlphaDigit;
                int j = i+1;
                while(j < sent.length() && (isAlphaDigit(sent.charAt(j)) || sent.charAt(j)=='_' || sent.charAt(j)=='-')){
                    j++;
                }
                if(j-i == 1){
                    atoms.add(new LasAtom(i, j, 3, c0));
                } else {
                    atoms.add(new LasAtom(i, j, 2));
                }
                i = j-1;
            } else {
                atoms.add(new LasAtom(i, i+1, 8, c0));
            }
        }
    }
    
    private boolean isSpace(char c) {
        return (c >= '\u0000' && c <= '\u0020');
    }
    
    static boolean isAlphaDigit(char c) {
        return ((c >= 'A' && c <= 'Z') 
                || (c >= 'a' && c <= 'z') 
                || (c >= '0' && c <= '9')
                || c == '.'
                || c == '-');
    }
    
    public static void main(String[] args) {
         String text = "Phosphorescent   light cover   or coating";
         SpaceAtomizer atomizer = new SpaceAtomizer();
         ArrayList<LasAtom> atom = new ArrayList<LasAtom>();
         atomizer.atomize(text, text, atom);
         Atoms atoms  = new Atoms(text, atom);
         System.out.println(atoms);
    }
}
