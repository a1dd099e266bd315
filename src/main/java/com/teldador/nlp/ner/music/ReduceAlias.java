/*
 * Loads a map from each alias to its artist out of AliasMap.dat, read as UTF-8, and answers
 * lookups from it. A plain line names the current artist, and each line between [alias] and
 * [/alias] maps to the most recent artist.
 */
package com.teldador.nlp.ner.music;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ReduceAlias {
	/**
	 * Static, so each new instance replaces the map for all instances.
	 */
	private static HashMap<String,String> aliasMap;
	
	public ReduceAlias(String mapPath) throws IOException {
		loadMap(mapPath+"AliasMap.dat");
	}
	
	private void loadMap(String mapName) throws IOException {
		BufferedReader in = null;
		try {
            InputStreamReader reader;
			reader = new InputStreamReader(new FileInputStream(mapName),"UTF-8");
			in = new BufferedReader(reader);
			aliasMap = new HashMap<String,String>();
			String line;
			boolean isAlias = false;
			String artist = "";
			while ((line = in.readLine()) != null) {
				// [artist], [/artist] and blank lines are skipped; an alias listed twice keeps the
				// last artist read.
				if(!line.equals("[artist]") && !line.equals("[/artist]") && !line.equals("")){
					if(line.equals("[alias]")){
						isAlias = true;
					}else if(line.equals("[/alias]")){
						isAlias = false;
					}else if(!isAlias){
						artist = line;
					}else{
						aliasMap.put(line, artist);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally{
			if(in != null)
				in.close();
		}
	}
	
	/**
	 * Exact, case-sensitive lookup that returns null if the alias is absent; NERecognizer
	 * lowercases before calling, so keys must be lowercase to match there.
	 */
	public String reduceAlias2Artist(String alias){
		return aliasMap.get(alias);
	}
	
	public static void main(String[] args) throws IOException{
		String query = "jay";
		ReduceAlias reduceAlias = new ReduceAlias("./data/dic/");
		System.out.println(reduceAlias.reduceAlias2Artist(query));
	}
}
