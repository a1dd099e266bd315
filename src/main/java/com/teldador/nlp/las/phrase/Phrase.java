/*
 * Holds cut offsets for a word and splits it at them or marks the cuts with '/'. Offsets are
 * expected ascending and no greater than the word's length.
 */
package com.teldador.nlp.las.phrase;

public class Phrase {
    public int[] pos;
    
    public Phrase(int[] pos) {
        this.pos=pos;
    }
    
    public Phrase(String posStr) {
        // String.split drops trailing empty items, so "2,3,5," yields three offsets.
        String[] items=posStr.split(",");
        pos=new int[items.length];
        for (int i=0;i<pos.length;i++) {
            pos[i]=Integer.valueOf(items[i]);
        }
    }
    
    /**
     * n offsets give n + 1 pieces; e.g. offsets {2,3,5} on a six-character word give pieces of
     * lengths 2, 1, 2 and 1.
     */
    public String[] split(String word) {
        String[] words=new String[pos.length+1];
        int p=0,i=0;
        for (i=0;i<pos.length;i++) {
            words[i]=word.substring(p, pos[i]);
            p=pos[i];
        }
        words[i]=word.substring(p);
        return words;
    }
    
    public String toString(String word) {
        StringBuilder sb=new StringBuilder();
        int p=0,i=0;
        for (i=0;i<pos.length;i++) {
            sb.append(word.substring(p, pos[i]));
            sb.append('/');
            p=pos[i];
        }
        sb.append(word.substring(p));
        return sb.toString();
    }
    
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("{");
        if (pos.length>0) {
            sb.append(pos[0]);
        }
        for (int i=1;i<pos.length;i++) {
            sb.append(",");
            sb.append(pos[i]);
        }
        sb.append("}");
        return sb.toString();
    }
    
    public static void main(String [] args) {
        Phrase s=new Phrase("2,3,5,");
        System.out.println(s);
        System.out.println(s.toString("结合成分子时"));
    }

}
