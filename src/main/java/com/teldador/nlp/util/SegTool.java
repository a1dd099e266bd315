/*
 * Command-line driver that picks a segmentation Evaluator by name and either benchmarks it on a
 * whole input file or streams segmented text from input to output. parseOptions fills the fields
 * from the arguments, and getSegEvaluator reads method and laspath and writes a default laspath
 * back. displayState then reports the settings. In evaluation mode loadInput also records the
 * encoded byte count in nBytes, which evaluate uses for its throughput figures, so loadInput must
 * run first.
 */
package com.teldador.nlp.util;

import com.teldador.nlp.eval.Evaluator;
import com.teldador.nlp.eval.FMMSegEvaluator;
import com.teldador.nlp.eval.LasPosSegEvaluator;
import com.teldador.nlp.eval.LasSegEvaluator;
import com.teldador.nlp.eval.NEREvaluator;
import com.teldador.nlp.eval.SectionSegEvaluator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

public class SegTool
{
	public String method;	
	public String inputFile = "-";
	public String outputFile = "-";	
	String laspath = null;
	public Evaluator evaluator;
	public String encode = "GBK";
	public boolean bEvalMode = false;
	int nBytes;
	
	public SegTool()
	{
	}
	
	/**
	 * A flag missing its value at the end is ignored, and every unrecognised token becomes
	 * inputFile, so the last one wins; e.g. "-f las in.txt -out o.txt" sets method las, input
	 * in.txt and output o.txt.
	 */
	public void parseOptions(String args[])
	{
		for (int i = 0; i < args.length; i ++)
		{
			if (args[i].equals("-f"))
			{
				if (i + 1 < args.length)
				{
					method = args[++i];
				}
			}
			else if (args[i].equals("-eval"))
			{
				bEvalMode = true;
			}
			else if (args[i].equals("-out"))
			{
				if (i + 1 < args.length)
				{
					outputFile = args[++i];
				}
			}
			else if (args[i].equals("-utf8"))
			{
				encode = "UTF-8";
			}
			else if (args[i].equals("-laspath"))
			{
				if (i + 1 < args.length)
				{
					laspath = args[++i];
				}				
			}
			else
			{
				inputFile = args[i];
			}
		}
	}
	
	/**
	 * The chosen default is stored in laspath so displayState shows the path actually used. laspos
	 * and ner ignore laspath, and sec treats it as a directory holding phrase.trd and phrase.dic.
	 * Any other name, including null, yields FMM.
	 */
	Evaluator getSegEvaluator(String method) throws IOException
	{
		if ("fmm".equals(method))
		{
			if (laspath == null)
			{
				laspath = "data/fmm/fmmdict.trd";
			}
			return new FMMSegEvaluator(laspath);
		}
		else if ("las".equals(method))
		{
			if (laspath == null)
			{
				laspath = "data/cws";
			}			
			return new LasSegEvaluator(laspath);
		}
		else if ("laspos".equals(method))
		{
			return new LasPosSegEvaluator();
		}
		else if ("ner".equals(method))
		{
			return new NEREvaluator();
		}
		else if ("sec".equals(method))
		{
			if (laspath == null)
			{
				laspath = "data/phrase";
			}			
			return new SectionSegEvaluator(laspath + "/phrase.trd",
					                       laspath + "/phrase.dic");
		}
		else
		{
			// unknown or missing method: fall back to FMM
			if (laspath == null)
			{
				laspath = "data/fmm/fmmdict.trd";
			}
			return new FMMSegEvaluator(laspath);
		}
	}
	
	/**
	 * Status goes to standard error so segmented text written to standard output stays unmixed.
	 */
	void displayState()
	{
		System.err.println("Method: " + method);
		System.err.println("Input File: " + inputFile);
		System.err.println("Output File: " + outputFile);
		System.err.println("LAS Path: " + laspath);
	}
	
	/**
	 * readLine strips line terminators, so nBytes counts only line content in the chosen encoding,
	 * and the whole file is held in memory.
	 */
	String[] loadInput(String fileName) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(
									new FileInputStream(fileName), encode));
		Vector<String> vec = new Vector<String>();
		this.nBytes = 0;
		String line;
		while ((line = reader.readLine()) != null)
		{
			vec.add(line);
			this.nBytes += line.getBytes(encode).length;
		}
		reader.close();
		line = null;
		reader = null;
		return vec.toArray(new String[0]);
	}
	
	void evaluate() throws IOException
	{		
		String sents[] = loadInput(inputFile);
		
		evaluator = getSegEvaluator(method);
		displayState();
		
		// Preparation runs before the clock starts, so only evaluate() is timed.
		evaluator.beforeEvaluating(sents);
		Date start = new Date();
		int nWord = evaluator.evaluate();
		Date end = new Date();
		
		long elapsedTime = end.getTime() - start.getTime();						
		System.out.println("Time: " + elapsedTime + " ms");
		System.out.println("Bytes: " + this.nBytes);
		// Both quotients use double arithmetic, so zero words or zero elapsed milliseconds print
		// Infinity or NaN rather than throwing; e.g. 2048000 bytes in 1000 ms gives
		// 2048000/1024/1000*1000 = 2000 KB/s.
		System.out.printf("Words: %d word ( %.2f byte/word )\n", nWord, 1.0*this.nBytes/nWord);

		System.out.printf("Speed: %.2f KB/s, %.2f thousand word/s\n", 
				this.nBytes/1024.0/elapsedTime*1000,
				nWord*1.0/elapsedTime);
		
		sents = null;
		evaluator = null;
	}	
	
	void segment() throws IOException
	{		
		evaluator = getSegEvaluator(method);
	
		if (evaluator == null)
		{
			System.err.println("Error: Incorrect segment engine!");
			return;
		}
		displayState();
		
		InputStream input = (inputFile == null || inputFile.equals("-")) ?
				System.in : new FileInputStream(inputFile);

		OutputStream output = (outputFile == null || "-".equals(outputFile)) ?
				System.out : new FileOutputStream(outputFile);

		evaluator.segmentStream(input, output, encode);
		// Only the files opened here are closed; standard input and output stay open.
		if (input != System.in)
			input.close();
		if (output != System.out)
			output.close();

		input = null;
		output = null;
		evaluator = null;
	}
	
	public static void usage()
	{
		System.out.println("segtool usage:");
		System.out.println("   segtool [-f {las|fmm|laspos|ner|sec}] [-eval] <input file|-> [-out <output>] [-laspath <path>]");
		System.out.println("   -utf8 : claiming that both of the input and output is UTF-8 encoded");
	}
	
	public static void main(String[] args) throws IOException
	{
		if (args.length < 1)
		{
			usage();
			return;
		}
		SegTool segtool = new SegTool();
		segtool.parseOptions(args);
		
		if (segtool.bEvalMode)
		{			
			System.err.println("start to evaluate ...");
			segtool.evaluate();
		}
		else
		{			
			// This time also covers building the evaluator inside segment, not just the
			// segmentation itself.
			Date start = new Date();
			segtool.segment();
			Date end = new Date();
			
			long elapsedTime = end.getTime() - start.getTime();						
			System.err.println("Time: " + elapsedTime + " ms");
		}
		System.err.println("Done!");
	}
}
