/*
 * Scores named-entity labels with a maximum-entropy model. A ModelFile loaded from disk maps
 * feature strings to ids, each id to a list of label and weight pairs, and label ids to label
 * names. evaluate sums the weights of each known feature per label, applies a softmax, and returns
 * every label sorted from most to least likely. load must run before evaluate, because modelFile
 * is null after the no-argument constructor.
 */
package com.teldador.maxent;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 最大熵模型实现
 *
 */
public class MaxentModel {

	/**
	 * Each instance evaluates with the model it loaded.
	 */
	public ModelFile modelFile;

	public MaxentModel() {

	}

	public MaxentModel(String name) throws IOException {
		load( name );
		System.err.println("loaded " + name);
	}

	/*
	 * 模型文件的加载
	 */
	public void load(String modelName) throws IOException {
		modelFile = new ModelFile();
		modelFile.load(modelName);
	}

	/*
	 * 给定上下文特征以及其权重，模型给出一个实体标签分布
	 */
	public Vector<NETypeProb> evaluate( Vector<String> featList ) {
		Vector<NETypeProb> neProbList = new Vector<NETypeProb>();
		// Every feature gets the value 1.0, so each known feature adds its raw weight to its
		// labels.
		Vector<Double> context = new Vector<Double>(featList.size());

		int featSize = featList.size(); //特征列表的大小
		for( int i=0; i<featSize; i++ ) {
			context.add(1.0);
		}

		// 累加各标签的特征权重
		double[] probs = new double[ modelFile.labelTypeNum ];//模型标签大小
		int featureId;
		Vector<ModelFile.LabelWeightMap> param;
		double fval;
		for( int j=0; j<featList.size(); j++ ) {
			featureId = modelFile.getFeatureId( featList.get(j) );
			// Features missing from the model map to featMap_null_id and are skipped. A list of
			// only unknown features leaves every score at 0, so with 3 labels each one ends at
			// 1/3.
			if( featureId != modelFile.featMap_null_id ) {
				param = modelFile.getParam( featureId );
				fval = context.get(j);
				for( int k=0; k<param.size(); k++ ) {
					probs[ param.get(k).labelId ] += modelFile.getWeightValue( param.get(k).weightId ) * fval;
				}
			}
		}
		// 归一化
		double sum = 0.0;
		for( int i=0; i<probs.length; i++ ) {
			// Softmax: each score is raised to exp and divided by the sum. For example, scores 0
			// and ln 3 become 1 and 3, which sum to 4 and give 0.25 and 0.75.
			probs[i] = Math.exp( probs[i] ); 
			sum += probs[i];
		}
		for( int i=0; i<probs.length; i++ ) {
			probs[i] /= sum;
		}


		// 输出结果
		for( int i=0; i<probs.length; i++ ) {
			// Index i is the label id, so getNELabel(i) names the probability at position i.
			NETypeProb neProb = new NETypeProb( modelFile.getNELabel(i), probs[i] );
			neProbList.add( neProb );
		}
		// Sorts by descending probability; equal probabilities keep the label order.
		Collections.sort( neProbList, new Comparator<NETypeProb>() {
			@Override
			public int compare( NETypeProb o1, NETypeProb o2 ) {
				return Double.compare( o2.prob, o1.prob );
			}
		});
		// The list holds one entry per model label, including labels no feature touched.
		return neProbList;
	}
	
	/*
	 * 输入上下文特征列表，命令行下的测试的函数
	 */
	public static void main( String[] arg ) throws IOException {
		MaxentModel meModel = new MaxentModel();
		meModel.load( "data/ner/ner.med" );//加载模型文件
		System.err.println( "Done!" );
		Vector<String> featList = new Vector<String>();     //测试用的上下文特征列表
		// These strings must match the feature strings stored in the model exactly; any that do
		// not are ignored by evaluate.
		featList.add("1_NULL");
		featList.add("2_NULL");
		featList.add("3_NULL");
		featList.add("4_NULL");
		featList.add("5_１９９７年");
		featList.add("6_nt");
		featList.add("7_７月");
		featList.add("8_nt");
		featList.add("9_NULL");
		featList.add("10_NULL");
		featList.add("11_NULL");
		featList.add("12_NULL");
		featList.add("13_NULL");
		featList.add("14_nt/nt");
		featList.add("15_nt");
		featList.add("16_nt/nt");
		featList.add("17_nt/nt/nt");
		featList.add("18_１９９７年/nt");
		featList.add("19_NULL");
		featList.add("20_NULL");
		featList.add("21_７月/nt");
		featList.add("22_S");
		featList.add("23_NULL");
		Vector<NETypeProb> neProbList = meModel.evaluate(featList);
		for( int i=0; i<neProbList.size(); i++ ) {
			System.out.println(neProbList.get(i).type + " : " + neProbList.get(i).prob);
		}
	}

}
