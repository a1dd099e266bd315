/*
 * Tags each word of a segmented sentence with a named-entity label by a beam-limited Viterbi
 * search over a maximum-entropy model. IRNE7TypeRecog turns the input into word/tag pairs. For
 * each position it builds 23 template features against every surviving node of the previous
 * position, scores them with the CModel's MaxentModel and keeps at most five candidate nodes per
 * position in vecList. GetBestNEResult backtracks from the cheapest final node,
 * Ruletest.RuleNERecog receives the tags, and NEtaggingBasedOnBIOForm2 writes each word as
 * word/POS#tag.
 */
package com.teldador.nlp.ner;

import com.teldador.maxent.NETypeProb;

import java.util.Map;
import java.util.Vector;

public class IRNErecog {

	/**
	 * CombineOneFeature indexes vecTemplate up to this count, so Template.dic must hold at least
	 * this many lines.
	 */
	public static final int TEMPLATE_NUM = 23;        //模板数（特征数）
	
	public static final int SEARCHNODE_NUM = 5;	

	public static final int FormBracket = 1;
	public static final int FormBIESO = 2;
	public static final int FormMerge = 3;
	public static final int FormApart = 4;
	//E--句尾
	//S--句首
	//P--标记的词性
	//T--前一节点的NE类别
	//W--词
	//N--用标记词性的词来代替专有名词（机构简称类）
	//h--SurNh
	//i--Niend
	//s--Nsend
	//H--PreNh
	private Vector<Vector<SearchNode> > vecList;
	private CModel Cmodel;
	private Ruletest ruletest;
	/**
	 * Scratch buffers are reused for every model call, and all recognition state lives in fields,
	 * so one instance must not process two sentences at once.
	 */
	Vector<String> vecContext = new Vector<String>();
	Vector<NETypeProb> vecOutcome;
	Vector<pairStringString> vec2paSen;//保存分词结果
	Vector<String> vecNEResult;
	Map<String, Integer> Map_Niend;
	Map<String, Integer> Map_Nsend;
	Map<String, Integer> Map_Nzend;
	Map<String, Integer> Map_sufNh;
	Map<String, Integer> Map_preNh;
	boolean bIsNEtypeFlag;
	
	public IRNErecog()
	{
	}
	
	public IRNErecog(InitDic pdict, CModel model) {
		this();
		SetObject(pdict, model);
	}

	/**
	 * Must run before recognition, because the no-argument constructor leaves Cmodel and ruletest
	 * null.
	 */
	public void SetObject(InitDic pdic, CModel model)
	{
		Cmodel = model;
		ruletest = new Ruletest();
		ruletest.SetObject(pdic);
	}

	public void GetNETriple(String strSen, TRIPLEVECTOR vecNETriple, boolean isNEtypeFlag)//识别NE
	{
		//strSen 为原始句子，没有标注过的
		//vec2paSen 为分词结果，未标注的

		// The fields are set up as in IRNE7TypeRecog, so each word's list exists before it is scored.
		vec2paSen = NEUtil.SplitSen(strSen);
		vecList = new Vector<Vector<SearchNode> >();
		for(int i=0;i<vec2paSen.size();i++)
		{
			vecList.add(new Vector<SearchNode>());
			NErecogAtCurrentPosition(i);
		}
	}

	/**
	 * Position 0 is scored once, with predecessor index 0; each later position is scored once per
	 * node left at the previous position, so a word costs at most SEARCHNODE_NUM model
	 * evaluations.
	 */
	void NErecogAtCurrentPosition(int position)
	{
		int endNum;
		if(position == 0)
			endNum = 1;
		else
		{
			endNum = vecList.get(position-1).size();
		}
		for(int j=0;j<endNum;j++)
		{		
			//Get feature string
			vecContext.clear();
			for(int i=0;i<TEMPLATE_NUM;i++)
			{
				String feature = CombineOneFeature(position,j,i);
				vecContext.add(feature);
			}
			//use MaxEnt Model to get Probability
			vecOutcome = Cmodel.MEmodel.evaluate(vecContext);
			SearchBestPath(position,j,vecOutcome);
		}
	}

	public String IRNE7TypeRecog(String strSen,int tagForm,boolean[]isNEtypeFlag )
	{
		return IRNE7TypeRecog(strSen.split(" "), tagForm,isNEtypeFlag);
	}
	
	public String IRNE7TypeRecog(String[] words,int tagForm, boolean[]isNEtypeFlag)
	{
		vec2paSen = new Vector<pairStringString>();
		vecList = new Vector<Vector<SearchNode> >();
		int i;
		vec2paSen = NEUtil.SplitSen(words);
		vecList.setSize(vec2paSen.size());

		for(i=0;i<vec2paSen.size();i++)
		{
			vecList.set(i, new Vector<SearchNode>());
			NErecogAtCurrentPosition(i);
		}

		GetBestNEResult();

		// At this point vecNEResult is in reverse word order, with the last word first.
		ruletest.RuleNERecog(vecNEResult,vec2paSen);
		
		String result = NEtaggingBasedOnBIOForm2();
		
		return result;
	}
	
	
	/**
	 * One beam entry. preNode indexes the previous position's list (-1 at position 0). prob is a
	 * cumulative cost, the sum of -ln p along the path, so a lower value is better.
	 */
	private class SearchNode
	{
		int preNode;
		String NEtype;
		double prob;
		public String toString()
		{
			return String.format("[pre=%d,type='%s',prob=%.2f]", preNode, NEtype, prob);
		}
	}
	
	class pairCharInt
	{
		public char first;
		public int second;
	}

	boolean IsNEtype(String strin)
	{

		if(!("B-Nm".equals(strin) || "I-Nm".equals(strin) ||"O".equals(strin)))
		{   
			return false;
		}
		else
			return true;
	}
	/**
	 * i walks the words forward while j walks the reversed tag list backward, so get(j) is word
	 * i's tag and get(j+1) is the previous word's tag. When an open span ends, the last five
	 * characters (a four-letter tag and its space) are cut and replaced by E for a closing I, or
	 * by S for a lone B. Example: a/m b/m c/n tagged B-Nm I-Nm O gives a/m#B-Nm b/m#E-Nm c/n#O.
	 */
	private String NEtaggingBasedOnBIOForm2()
	{
		int i, j;
		boolean flag = false;
		String NEResult = new String();
		for( i=0,j=vecNEResult.size()-1; i<vec2paSen.size(); i++, j-- )		
		{
            // A tag starting with any other letter writes nothing for its word.
            switch(vecNEResult.get(j).charAt(0))
            {
	            case 'B':
	            {
	            	if(flag == true)
	            	{
	            		NEResult = NEResult.substring(0, NEResult.length()-5);
						if(vecNEResult.get(j+1).charAt(0) == 'I')
						{
							NEResult = NEResult + "E" + vecNEResult.get(j+1).substring(1) + " ";
						}
						else if(vecNEResult.get(j+1).charAt(0) == 'B')
						{
							NEResult = NEResult + "S" + vecNEResult.get(j+1).substring(1) + " ";
						}
						flag = false;
	            	}
	            	NEResult = NEResult + vec2paSen.get(i).first + "/" + vec2paSen.get(i).second + "#" + vecNEResult.get(j)+ " ";
	            	flag = true;
	            	break;
	            }
	            case 'I':
	            {
					NEResult = NEResult + vec2paSen.get(i).first + "/" + vec2paSen.get(i).second + "#" + vecNEResult.get(j)+ " ";
	            	flag = true;
	            	break;
	            }
	            case 'O':
	            {
	            	if(flag == true)
	            	{
	            		NEResult = NEResult.substring(0, NEResult.length()-5);
						if(vecNEResult.get(j+1).charAt(0) == 'I')
						{
							NEResult = NEResult + "E" + vecNEResult.get(j+1).substring(1) + " ";
						}
						else if(vecNEResult.get(j+1).charAt(0) == 'B')
						{
							NEResult = NEResult + "S" + vecNEResult.get(j+1).substring(1) + " ";
						}
						flag = false;
	            	}
	            	NEResult = NEResult + vec2paSen.get(i).first + "/" + vec2paSen.get(i).second + "#" + vecNEResult.get(j)+ " ";
	            	break;
	            }
            }
		}

		// After the loop j is -1, so get(j+1) is the last word's tag, and a span that ends the
		// sentence is closed the same way.
		if(flag == true)
		{
			NEResult = NEResult.substring(0, NEResult.length()-5);
			if(vecNEResult.get(j+1).charAt(0) == 'I')
			{
				NEResult = NEResult + "E" + vecNEResult.get(j+1).substring(1) + " ";
			}
			else if(vecNEResult.get(j+1).charAt(0) == 'B')
			{
				NEResult = NEResult + "S" + vecNEResult.get(j+1).substring(1) + " ";
			}
		}
		return NEResult;
	}



	/**
	 * A null result makes CombineOneFeature turn the whole template into NULL. For s, i, h and H,
	 * a null map or a different stored value gives null.
	 */
	private String GetFeature(int vecIndex, int listIndex,char FeatureChar)
	{
		String FeatureOut = null;
		
		switch(FeatureChar)
		{
			case 's':
				//判断是不是存在NS（地点名的后缀）
				if(Map_Nsend != null && Integer.valueOf(2).equals(Map_Nsend.get(vec2paSen.get(vecIndex).first)))
				{
					FeatureOut = "Nsend";
				}
				break;
	
			case 'i':
				//判断是不是存在NI
				if(Map_Niend != null && Integer.valueOf(2).equals(Map_Niend.get(vec2paSen.get(vecIndex).first)))
				{
					FeatureOut = "Niend";
				}
				break;
			case 'h':
				//判断是不是存在Nh（人名的后缀）
				if(Map_sufNh != null && Integer.valueOf(5).equals(Map_sufNh.get(vec2paSen.get(vecIndex).first)))
				{
					FeatureOut = "SurNh";
				}
				break;
			case 'E':
				if(vecIndex == vec2paSen.size()-1)
				{
					FeatureOut = "E";//A word/POS pair is at the end of the sentence
				}
				break;	
			case 'H':
				if(Map_preNh != null && Integer.valueOf(4).equals(Map_preNh.get(vec2paSen.get(vecIndex).first)))
				{
					FeatureOut = "PreNh";
				}
				break;
			case 'S':
				if(vecIndex == 0)
				{
					FeatureOut = "S";//A word/POS pair is the beginning of sentence
				}
				break;	
	        case 'N':
               {
                   String strTemp;
                   strTemp = vec2paSen.get(vecIndex).first;
                   FeatureOut = GetNEtagforHC(strTemp);
				}
				break;
			case 'T':
				// listIndex is the predecessor node being scored, so with offset -1 this reads
				// that candidate's type and each predecessor gets its own context.
				FeatureOut = vecList.get(vecIndex).get(listIndex).NEtype;
				break;
			case 'W':
				FeatureOut = vec2paSen.get(vecIndex).first;
				break;
			case 'P':
				FeatureOut = vec2paSen.get(vecIndex).second;
				break;
			default:
				FeatureOut = null;
		}
		return FeatureOut;
	}

	/**
	 * Template pieces are joined with / and prefixed with the template number. Any offset outside
	 * the sentence, or any null piece, collapses the value to NULL. Example: template 4 = W0/P0 on
	 * word cat tagged n gives 4_cat/n.
	 */
	private String CombineOneFeature(int NENODEpos,int preNode,int FeatureNum)//preNode:trace location by viterbi
	{
		int indexVector = 0;
		String FeatureOut = new String();//记录当前特征 
		for(int i=0;i<Cmodel.vecTemplate.get(FeatureNum).size();i++)
		{
			indexVector = NENODEpos + Cmodel.vecTemplate.get(FeatureNum).get(i).second;
			if( indexVector<0 || indexVector >= vec2paSen.size())//Feature at the beginning or end of sentence
			{
				FeatureOut = new String();
				break;
			}
			if(i>0)
			{
				FeatureOut = FeatureOut + "/";
			}
			String strTemp;
			if ((strTemp = GetFeature(indexVector,preNode,Cmodel.vecTemplate.get(FeatureNum).get(i).first)) == null)
			{
				FeatureOut = new String();
				break;
			}
			else
			{
				FeatureOut = FeatureOut + strTemp;
			}
		}
		if ( FeatureOut.length() == 0)
		{
			FeatureOut = "NULL";
		}
		
		FeatureOut = String.format("%d_%s", FeatureNum+1,FeatureOut);
		return FeatureOut;
	}
	
	private void SearchBestPath(int posVec,int preNode,Vector<NETypeProb> vecProb)
	{
		if (posVec == 0)
		{
			DealFirstPathNode(posVec, vecProb);
		}
		else
		{
			DealOtherPathNode(posVec, preNode, vecProb);
		}
	}
	
	
	/**
	 * Starts at the cheapest node of the last word and follows preNode links back, so the types
	 * come out last-word-first. An empty sentence leaves the list empty.
	 */
	private void GetBestNEResult()
	{
		int index = 0;
		vecNEResult = new Vector<String>();
		for (int i=vecList.size()-1;i>=0;i--)
		{
			if(i==vecList.size()-1)
			{
				index = GetNodeIndexWithHighProb(i);
			}
			String NEtype = vecList.get(i).get(index).NEtype;
			index = vecList.get(i).get(index).preNode;
			vecNEResult.add(NEtype);
		}
	}
	
	
	/**
	 * Keeps up to five outcomes in the order the model returned them, each with cost -ln p; p =
	 * 0.5 gives about 0.693.
	 */
	private void DealFirstPathNode(int posVec, Vector<NETypeProb> vecProb)
	{
		int NodeNum = (vecProb.size()>SEARCHNODE_NUM) ? SEARCHNODE_NUM:vecProb.size();
		for (int i=0;i<NodeNum;i++)
		{
			SearchNode searchNode = new SearchNode ();
			searchNode.NEtype = vecProb.get(i).type;
			searchNode.preNode = -1;
			searchNode.prob = -Math.log(vecProb.get(i).prob);
			vecList.get(posVec).add(searchNode);
		}
	}
	
	/**
	 * For the first predecessor the list is empty and takes the first outcomes. For later
	 * predecessors, an outcome whose type already has a node replaces it only at a lower cost (2.0
	 * via predecessor 1 becomes 1.5 via predecessor 3). A new type overwrites the node
	 * GetNodeIndexWithSmallProb picks, so the list never grows past its first fill.
	 */
	private void DealOtherPathNode(int posVec, int preNode, Vector<NETypeProb> vecProb)
	{
		int i;
		double probability = 0;
		int smallNodeIndex = -1;
		int sameNodeIndex = -1;
		int NodeNum = (vecProb.size()>SEARCHNODE_NUM) ? SEARCHNODE_NUM:vecProb.size();
		if (vecList.get(posVec).size() == 0)
		{
			for ( i=0;i<NodeNum;i++)
			{
				SearchNode Node = new SearchNode();              
				Node.NEtype = vecProb.get(i).type;
				Node.preNode = preNode;
				Node.prob=-Math.log(vecProb.get(i).prob)+vecList.get(posVec-1).get(preNode).prob;
				vecList.get(posVec).add(Node);
            }
		}
		else
		{
			for ( i=0;i<NodeNum;i++)
			{
				probability = -Math.log(vecProb.get(i).prob)+vecList.get(posVec-1).get(preNode).prob;
				sameNodeIndex = GetListNodeIndexWithSameType(vecProb.get(i).type, posVec);
				if (sameNodeIndex == -1)//has not get the same NE type node
				{
					smallNodeIndex = GetNodeIndexWithSmallProb(posVec);
					if (smallNodeIndex != -1)
					{
						vecList.get(posVec).get(smallNodeIndex).NEtype = vecProb.get(i).type;
						vecList.get(posVec).get(smallNodeIndex).preNode = preNode;
						vecList.get(posVec).get(smallNodeIndex).prob = probability;
					}
				}
				else
				{		
					if (probability < vecList.get(posVec).get(sameNodeIndex).prob)
					{
						vecList.get(posVec).get(sameNodeIndex).NEtype = vecProb.get(i).type;
						vecList.get(posVec).get(sameNodeIndex).preNode = preNode;
						vecList.get(posVec).get(sameNodeIndex).prob = probability;
					}
				}
			}
		}

	}

	private int GetListNodeIndexWithSameType(String NEtype, int posVec)
	{
		for (int i=0;i<vecList.get(posVec).size();i++)
		{
			if(vecList.get(posVec).get(i).NEtype == NEtype)
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns the highest-cost node: min starts at 0 and costs are not negative, so any node
	 * qualifies, and ties go to the later index. Costs 1.2, 3.4, 3.4 give index 2, and an empty
	 * list gives -1.
	 */
	private int GetNodeIndexWithSmallProb(int posVec)
	{
		double min =0;
		int Index = -1;
		for (int i=0;i<vecList.get(posVec).size();i++)
		{
			if (vecList.get(posVec).get(i).prob >= min)
			{
				min = vecList.get(posVec).get(i).prob;
				Index = i;
			}
		}
		return Index;
	}
	
	/**
	 * Returns the cheapest node and prefers the later node on ties. Only an empty list gives -1.
	 */
	private int GetNodeIndexWithHighProb(int posVec)
	{
		double max =Double.MAX_VALUE;
		int Index = -1;
		for (int i=0;i<vecList.get(posVec).size();i++)
		{
			if (vecList.get(posVec).get(i).prob <= max)
			{
				max = vecList.get(posVec).get(i).prob;
				Index = i;
			}
		}
		return Index;
	}
	
	/**
	 * Maps six fixed placeholder words to two-letter codes for the N feature; any other word gives
	 * null.
	 */
	private String GetNEtagforHC(String Word)
	{
		if (Word.equals("某※※人"))
			return "NH";
		if (Word.equals("某※※地"))
			return "NS";
		if (Word.equals("某※※专"))
			return "NZ";
		if (Word.equals("某※※时"))
			return "NT";
		if (Word.equals("某※※日"))
			return "NR";
		if (Word.equals("某※※数"))
			return "NM";
		return null;
	}

	public static void main(String[] args)
	{
	}

}
