/*
 * Segments text by greedy longest match in a double-array trie, then cuts matched words by split
 * rules keyed on trie state. load reads tab-separated lines whose first field is a dictionary word
 * and whose second is a Phrase offset list. wordSegment matches on a full-to-half-width converted
 * copy but cuts every output piece from the untouched input, so offsets stay aligned. Runs of
 * single alphanumeric characters that match no longer word are merged into one token.
 */
package com.teldador.nlp.las.phrase;

import com.teldador.nlp.dict.PTrieDict;
import com.teldador.nlp.util.CJKHelper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PhrasePTrieDict extends PTrieDict
{
    /**
     * Split rules keyed by the id wordID returns for the rule's word; wordSegment looks them up by
     * the trie state where a match ended.
     */
    Map<Integer,Phrase> sections=new HashMap<Integer,Phrase>();
    
    public PhrasePTrieDict(String trdFile,String txtFile) throws IOException {
        super(trdFile);
        load(txtFile);
    }
    
    void load(String txtFile) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(txtFile), "UTF-8"));
        String p;
        String[] items;
        int id;
        Phrase s;
        int count=0;
        while ((p = reader.readLine()) != null) {
            p = p.trim();
            // Blank lines and lines starting with '#' are skipped, as are lines without a second
            // tab field.
            if (p.isEmpty() || p.charAt(0) == '#') {
                continue;
            }
            items = p.split("\t");
            if (items.length < 2) {
                continue;
            }

            id = wordID(items[0]);
            // Entries whose word id is not positive are dropped.
            if (id > 0) {
                s = new Phrase(items[1]);
                sections.put(id,s);
                count++;
            }
        }
        reader.close();

        System.err.println(count+" rules loaded");
    }
    
    @Override
    public String[] wordSegment(String sent0) {
        int nodes = sent0.length();
        ArrayList<String> words= new ArrayList<String>();
        
        String sent = CJKHelper.fullToHalf(sent0);
        
        // vid holds each character's trie id, found by indexing vecCharId with the character's
        // value.
        int[] vid = new int[nodes + 1];
        for (int i = 0; i < nodes; i++) {
            int id = sent.charAt(i);
            vid[i] = vecCharId[id];
        }

        int MAX_WORD_LENGTH = 100;
        StringBuilder sb=null;
        for (int i = 0; i < nodes;) {
            int x = 1;
            int len = i + MAX_WORD_LENGTH < nodes ? MAX_WORD_LENGTH : nodes - i;
            int last_final = 0;
            int last_x = 0;

            int j;
            for (j = 0; j < len; j++) {
                int t = base[x] + vid[i + j];
                
                if(t == -1) break;               
                if (t >= check.length) {
                    // On a failed transition j becomes the length through the last word end; e.g.
                    // a word end at j 2 and failure at j 4 give j 3, and with no word end it falls
                    // to 1.
                    j = last_final + 1;
                    break;
                } else if ((check[t] & 0x0fffffff) != x) {
                    j = last_final + 1;
                    break;
                }

                x = t;
                if ((check[t] & FINAL_MASK) == FINAL_MASK) {
                    last_final = j;
                    last_x = t;
                }
            }
            // A walk that runs to the end of the window falls back to the last word end as well.
            if (j == len) {
                j = last_final + 1;
            }
            // j is 0 when the first step hits -1; forcing 1 makes the scan always advance.
            if (j == 0) {
                j = 1;
            }

            // A one-character match that isAlpNum accepts joins the pending run; any other flushes
            // the run first so output keeps input order.
            if (j == 1) {
                char c=sent.charAt(i);
                if (isAlpNum(c)) {
                    if (sb==null) sb=new StringBuilder();
                    sb.append(sent0.charAt(i));
                } else {
                    if (sb!=null) {
                        words.add(sb.toString());
                        sb=null;
                    }
                    words.add(sent0.substring(i,i+j));
                }
            } else {
                if (sb!=null) {
                    words.add(sb.toString());
                    sb=null;
                }
                
                // last_x is the state of the last word end, where the walk may have gone on past
                // it. When a rule is keyed on it, the matched span is cut by that rule's offsets.
                if (sections.containsKey(last_x)) {
                    String phrase=sent0.substring(i,i+j);
                    String[] w=sections.get(last_x).split(phrase);
                    for (int k=0;k<w.length;k++){
                        words.add(w[k]);
                    }
                } else {
                    words.add(sent0.substring(i,i+j));
                }
            }
            // i advances by the characters consumed, so matches never overlap.
            i += j;
        }
        
        // A run still pending at the end of the text is flushed here.
        if (sb!=null) {
            words.add(sb.toString());
            sb=null;
        }
        
        return words.toArray(new String[words.size()]);
    }
    
    
    
    public static void main(String [] args) throws IOException {
        PhrasePTrieDict dict=new PhrasePTrieDict("data/section/section.trd","data/section/section.dic");
        System.out.println(Arrays.asList(dict.wordSegment("广告公司中都令人刮目相看")).toString());
        System.out.println(Arrays.asList(dict.wordSegment("他从马上下来。")).toString());
        System.out.println(Arrays.asList(dict.wordSegment("----中国政府将继续坚持，还有人生")).toString());
    }
}
