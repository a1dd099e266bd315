/*
 * Holds a maximum-entropy model with its feature templates. LoadMEModel reads path/Template.dic
 * into vecTemplate, one list of (feature letter, word offset) pairs per line, and then builds the
 * MaxentModel from the file name given to the constructor. Both public fields stay null until
 * LoadMEModel has run.
 */
package com.teldador.nlp.ner;

import com.teldador.maxent.MaxentModel;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class CModel {
	class pairCharInt
	{
		public char first;
		public int second;
		public String toString()
		{
			return "[" + first + ":" + second + "]";
		}
	}
	public static final int TEMPLATE_NUM = 23;
	public static final int SEARCHNODE_NUM = 5;

	public MaxentModel MEmodel;
	public Vector<Vector<pairCharInt> >  vecTemplate;

	private String modelName;		//最大熵模型文件

	public CModel(String strModelName)
	{
		modelName = strModelName;
	}

	public void LoadMEModel(String path) throws IOException
	{
		ReadTemplateFile(path);
		MEmodel = new MaxentModel(modelName);
	}

	public void ReleaseNEModle()
	{
	}

	//读最大熵模型的模板
	private void ReadTemplateFile(String path) throws IOException
	{
		BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream(path + "/Template.dic"),"UTF-8"));
		String line;
		vecTemplate = new Vector<Vector<pairCharInt>>();

		while((line = in.readLine()) != null)
		{
			// A blank line would reach charAt(0) on an empty string and throw, so the template
			// file must have no empty lines.
			line = line.trim();
			String vecTemp[] = line.split("/");
			Vector<pairCharInt> t = new Vector<pairCharInt>();
			for(int i=0;i<vecTemp.length;i++)
			{
				pairCharInt feature = new pairCharInt();
				// A piece such as W-1 gives the pair (W,-1), and P0 gives (P,0); a piece that is
				// only a letter gets offset 0.
				feature.first = vecTemp[i].charAt(0);
				if(vecTemp[i].length()>1)
				{
					feature.second = Integer.valueOf(vecTemp[i].substring(1));
				}
				else
				{
					feature.second = 0;
				}
				t.add(feature);
			}
			vecTemplate.add(t);
			
		}
		in.close();
	}

	public static void main(String[] args) throws IOException
	{
		CModel model = new CModel("data/ner/ner.med");
		model.LoadMEModel("data/ner");
	}


}
