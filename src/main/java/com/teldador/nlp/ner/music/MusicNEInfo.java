/*
 * One word with its entity label and two more string attributes.
 */
package com.teldador.nlp.ner.music;

public class MusicNEInfo
{
    public String word;
    public String neLabel;
    public String inDic;
    public String keyWord;
}
