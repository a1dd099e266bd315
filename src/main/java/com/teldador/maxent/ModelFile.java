/*
 * Reads a maximum-entropy model file into memory and answers the lookups the evaluator needs:
 * feature string to id, feature id to its label and weight pairs, weight id to value, and label id
 * to name. The first 16 characters of the file decide whether it is parsed as binary or as text.
 * Both parsers fill one ModelData with the same layout. Weights are numbered in one running
 * sequence across all features in file order, so the k-th label entry read overall uses weight k.
 * load must succeed before any getter is called.
 */
package com.teldador.maxent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/*
 * 解析模型文件并加载成内存数据
 */
public class ModelFile {

	private ModelData modelData;
	/**
	 * Number of labels, set while loading; evaluate sizes its score array with it.
	 */
	public int labelTypeNum;
	/**
	 * One label entry of a feature: which label it scores and where its weight sits in the flat
	 * weight list.
	 */
	public class LabelWeightMap {
		public int labelId;
		public int weightId;
	}
	/**
	 * Returned by getFeatureId for unknown features; real ids start at 0, so -1 cannot clash with
	 * them.
	 */
	public int featMap_null_id = -1;
	public void load(String model) throws IOException {
		int binary = checkModelType(model);
		// When the format is not recognized, load fails and modelData stays null.
		if( binary == -1 ) throw new IOException( "Unable to detect model file format: " + model );
		else if( binary == 1 )  loadBinModel( model );
		else                    loadTxtModel( model );
	}
	
	/* 检查模型文件头信息，头信息不同读取方式就不同:0表示文本格式，1表示二进制格式，-1表示错误*/
	private int checkModelType( String model ) throws IOException {
		BufferedReader in = null;
    	in = new BufferedReader(new FileReader( model ));
    	char modelHead[] = new char[16];

    	// A single read may return fewer than 16 characters, and unread slots stay '\0'. "bin" is
    	// tested before "txt", so a header holding both is treated as binary.
    	in.read( modelHead, 0, 16 );
    	in.close();
    	if( String.copyValueOf( modelHead ).indexOf( "bin" ) >= 0 )
    		return 1;
    	else if( String.copyValueOf( modelHead ).indexOf( "txt" ) >= 0 )
    		return 0;
    	else {
    		System.err.println( "Unable to detect model file format!!!" );
    		return -1;
    	}    	
	}
	
	/* 加载二进制文件,结构如下:16字节文件头；特征数量，随后每个特征依次为串长度和特征串；
	 * 类标数量，随后每个类标依次为串长度和类标串；
	 * 每个特征依次为类标号个数和相应的类标号；
	 * 最后为权重数量和全部权重值，注意权重是按照一维编号的，从0依次累加*/
	private void loadBinModel( String model ) throws IOException {
		DataInputStream in = null;
		try {
			BufferedInputStream bin = new BufferedInputStream( new FileInputStream( model ) );
			in = new DataInputStream( bin );
			
			// Skips the header that checkModelType already inspected.
			in.skip(16);                //掠过模型文件头部
			modelData = new ModelData();//存放模型文件数据的很多结构
			
			int featCount = BinaryReader.readInt( in ); //特征数
			int len = 0;
			for( int i = 0; i < featCount; i++ ) {      //特征串
				len = BinaryReader.readInt( in );
				// A feature's id is its position in the file; if a feature string repeats, the map
				// keeps only its last id.
				modelData.featMap.put( BinaryReader.readString( in ,  len ), i );
			}
			
			int labelCount = BinaryReader.readInt( in );//标签数
			labelTypeNum = labelCount;
			for( int j = 0; j < labelCount; j++ ) {     //类标串
				len = BinaryReader.readInt( in );
				modelData.labelMap.put( j, BinaryReader.readString( in , len ));
			}
			
			int weightSeq = 0;//权重下标
			int paramLen = 0;
			Vector<LabelWeightMap> param;
			LabelWeightMap lwMap;
			
			for( int k = 0; k < featCount; k++ ) {
				// Each feature block gives a count and then that many label ids, and each entry
				// takes the next weight number. For example, features with 2 and 3 labels get
				// weight ids 0–1 and 2–4, so the file must then list 5 weights.
				paramLen = BinaryReader.readInt( in );	 //param.size()
				param = new Vector<LabelWeightMap>( paramLen );
				for( int l = 0; l < paramLen; l++ ) {
					lwMap = new LabelWeightMap();
					lwMap.labelId = BinaryReader.readInt( in );
					lwMap.weightId = weightSeq++;
					param.add( lwMap );
				}
				// params is indexed by feature id because label blocks appear in the same order as
				// the feature strings.
				modelData.params.add( param );
			}
			
			int weightCount = BinaryReader.readInt( in );//权重数量
			// The weight count must equal the total number of label entries; a mismatch fails the
			// load.
			if( weightCount != weightSeq ) {
				System.err.println( "Data conflict!" );
				throw new IOException( "Data conflict: " + model );
			}
			for( int i = 0; i < weightCount; i++ ) {
				modelData.weight.add( BinaryReader.readDouble( in ) );
			}
		} catch (IOException e) {
			// The error is printed and rethrown, and the finally block closes the stream either
			// way.
			e.printStackTrace();
			throw e;
		} finally{
			if( in != null ) in.close();
		}
	}

	/* 加载文本文件，结构如下：第1行为文件头，第2行为特征数量，其后每行一个特征串；
	 * 接着一行为类标数量，其后每行一个类标串；
	 * 然后每个特征一行，为空白分隔的类标号；
	 * 最后一行为权重数量，其后每行一个权重值，注意权重是按照一维编号的，从0依次累加*/
	private void loadTxtModel( String model ) throws IOException {
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader( model ));
			modelData = new ModelData();//存放模型文件数据的很多结构
			
			String line = "";
			
			// An empty file produces empty tables without an exception, and labelTypeNum stays 0.
			line = in.readLine();//掠过模型文件头部
			if( line != null ) {
				// Counts are parsed with Integer.parseInt, so a missing line or a non-number
				// throws NumberFormatException, which this IOException handler does not catch.
				int featCount = Integer.parseInt( in.readLine() );//下一行为特征数量
				
				for( int i = 0; i < featCount; i++ ) {
					modelData.featMap.put(in.readLine() , i);//将特征串一个一个存入结构中
				}
				
				int labelCount = Integer.parseInt( in.readLine() );//下一行为类标数量
				labelTypeNum = labelCount;//记录
				for( int j = 0; j < labelCount; j++ ) {
					modelData.labelMap.put( j ,  in.readLine() );
				}
				
				int weightSeq = 0;//权重下标
				Vector<LabelWeightMap> param;
				LabelWeightMap lwMap;
				
				for( int i = 0; i < featCount; i++ ) {
					param = new Vector<LabelWeightMap>();
					line = in.readLine();
					// Each whitespace-separated token is one label id and takes the next weight
					// id.
					String[] s = line.split( "\\s" );//权重与标签号的映射特征
					for( int j = 0; j < s.length; j++ ) {
						lwMap = new LabelWeightMap();
						lwMap.labelId = Integer.parseInt( s[j] );
						lwMap.weightId = weightSeq++;
						param.add( lwMap );
					}
					modelData.params.add( param );
				}
				
				int weightCount = Integer.parseInt( in.readLine() );//权重数量
				if( weightCount != weightSeq ) {
					System.err.println( "Data conflict!" );
					throw new IOException( "Data conflict: " + model );
				}
				
				for( int i = 0; i < weightCount; i++ ) {
					modelData.weight.add( Double.parseDouble(in.readLine()) );//就是权重值
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally{
			if( in != null ) in.close();
		}		
	}

	public int getFeatureId( String feature ) {
		// A feature string absent from the map yields featMap_null_id.
		if( modelData.featMap.get(feature) == null ) {
			return featMap_null_id;
		} else {
			return modelData.featMap.get( feature );
		}
	}

	public Vector<LabelWeightMap> getParam( int i ) {
		// Vector.get throws ArrayIndexOutOfBoundsException for ids outside 0 to featCount-1,
		// including featMap_null_id.
		return modelData.params.get(i);
	}

	public double getWeightValue( int i ) {
		return modelData.weight.get(i);
	}

	public String getNELabel( int i ) {
		// Returns null for a label id that was not read from the file.
		return modelData.labelMap.get(i);
	}

	/**
	 * Holds the four tables one load fills; each parser creates a fresh instance, replacing any
	 * earlier one.
	 */
	private class ModelData {
		
		private HashMap<String,Integer> featMap;
		private HashMap<Integer,String> labelMap;
		private Vector<Vector<LabelWeightMap>> params;
		private Vector<Double> weight;

		public ModelData() {
			featMap  = new HashMap<String,Integer>();//特征-下标结构
			labelMap = new HashMap<Integer,String>();//类标下标-类标串结构
			params   = new Vector<Vector<LabelWeightMap>>();//特征下标-类标权重结构
			weight   = new Vector<Double>();
		}
	}
	
	/*
	 *  test for read model file
	 */
	public static void main(  String[] args  ) throws IOException {
		ModelFile modelFile = new ModelFile();
		modelFile.load( "data/ner.med" );
		System.err.println("Done!");
	}
}
