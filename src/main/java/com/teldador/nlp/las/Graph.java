/*
 * Builds a lattice over nodes 0..nNode-1 and finds its cheapest path from node 0 to node nNode-1.
 * initGraph must run first, then addAtom, AddWord and the arc helpers add edges; each edge is a
 * GraphNode stored under its start node, and its wordProb is its cost. generateBestPath runs
 * dijkstra and then constructResult, which turns the predecessor array back[] into bestPath and
 * into a single word-index path and node path in the NBest lists.
 */
package com.teldador.nlp.las;

import java.util.ArrayList;
import java.util.HashSet;

public class Graph
{
	/**
	 * Serves as infinity: dijkstra starts every cost here, and extractMinNode only takes costs
	 * strictly below it, so a node left at this value is never visited.
	 */
	public static final double FLT_MAX = 1e12;
	
	// construct from sentence and dictionary
	Bigram pBigram;
	
	/**
	 * Adjacency lists indexed by start node; each entry is an outgoing edge to nextNode.
	 */
	ArrayList<ArrayList<GraphNode>> _graph;
	
	public class pairIntInt
	{
		pairIntInt(int first, int second) {this.first=first;this.second=second;}
		pairIntInt() {}
		public int first;
		public int second;
		public String toString()
		{
			return "[" + first+","+second + "]";
		}
		// Equal pairs count once in the HashSets of GetPreArcs and GetPostArcs.
		public boolean equals(Object o)
		{
			return o instanceof pairIntInt && ((pairIntInt)o).first==first && ((pairIntInt)o).second==second;
		}
		/**
		 * Consistent with equals, e.g. [2,5] hashes to 67, so duplicate pairs collapse in the
		 * sets.
		 */
		public int hashCode()
		{
			return 31*first + second;
		}
	}

	/**
	 * An edge kept in its start node's list; dijkstra adds wordProb, and classProb is the class
	 * part that AddWord and the arc helpers read or adjust.
	 */
	public class GraphNode
	{
		public int preNode;
		public int preWordIndex;
		public int nextNode;
		public int wordIndex;
		public double classProb;
		public double wordProb;
	}
	
	class PathNode implements Comparable<PathNode>
	{
		public int preNode = -1;
		public int preSuffix = -1;
		public int preWordIndex = BEGIndex;
		double accumProb = Graph.FLT_MAX;
		/**
		 * Ascending by accumProb, so the lowest cost sorts first; equal costs compare as 0.
		 */
		public int compareTo(PathNode x)
		{
			if(accumProb==x.accumProb) return 0;
			if(accumProb<x.accumProb) return -1;
			else return 1;
		}
	}
	final int BEGIndex = Dictionary.BEGIndex;
	
	public ArrayList<pairIntInt> bestPath;
	public ArrayList<ArrayList<PathNode>> pathList;
	public ArrayList<ArrayList<Integer>> NBestIndexPath;			//内部存储的结果是NBest路径上每条边的id
	public ArrayList<ArrayList<Integer>> NBestNodePath;
	
	int nNode;
	double[] cost;
	boolean[] flag;
	int[] back;
	final double inf = Graph.FLT_MAX;
	
	public Graph(Bigram p)
	{
		pBigram = p;
		
		NBestIndexPath = new ArrayList<ArrayList<Integer>>();
		NBestNodePath = new ArrayList<ArrayList<Integer>>();
		
		pathList = new ArrayList<ArrayList<PathNode>>();
		nNode = -1;
	}
	
	void beforeDijkstra()
	{
		cost = new double[nNode];
		flag = new boolean[nNode];
		back = new int[nNode];

	}
	
	/**
	 * Linear scan for the cheapest unvisited node; returns -1 once every remaining node is visited
	 * or still at inf, which ends the dijkstra loop.
	 */
	int extractMinNode()
	{
		int min_node;
		double min_cost;
		min_node = -1;
		min_cost = inf;
		for(int i=0; i<nNode; i++)
		{
			if(!flag[i]&&cost[i]<min_cost)
			{
				min_node = i;
				min_cost = cost[i];
			}
		}
		return min_node;
	}
	
	/**
	 * Shortest paths from node 0 by wordProb, with an O(n^2) selection; back[v] holds the
	 * predecessor on v's cheapest known path.
	 */
	void dijkstra()
	{
		beforeDijkstra();
		int u, v;
		int start = 0;
		double tmp;
		for(int i=0; i<nNode; i++)
		{
			flag[i] = false;
			cost[i] = inf;
			back[i] = -1;
		}
		cost[start] = 0;
		while((u=extractMinNode())!=-1)
		{
			flag[u] = true;
			for(int j=0; j<_graph.get(u).size(); j++)
			{
				v = _graph.get(u).get(j).nextNode;
				tmp = cost[u] + _graph.get(u).get(j).wordProb;
				// Edges leaving the last node point to nNode, since addAtom sets atomNode+1, and
				// that index has no slot, so the bound check skips them.
				if(v<nNode&&tmp<cost[v])
				{
					cost[v] = tmp;
					back[v] = u;
				}
			}
		}
	}
	
	/**
	 * bestPath is collected end first and then read backwards. Example: nNode=4, back=[-1,0,0,2]
	 * gives bestPath [(2,3),(0,2)] and nodePath [0,2,3]. If the last node is unreachable, bestPath
	 * is empty and nodePath is just [0].
	 */
	void constructResult()
	{
		bestPath = new ArrayList<pairIntInt>();
		int v;
		for(int p=nNode-1; (v=back[p])!=-1; p=v)
		{
			v = back[p];
			bestPath.add(new pairIntInt(v,p));
		}
		
		// 需要构造NBestIndexPath和NBestNodePath
		ArrayList<Integer> indexPath = new ArrayList<Integer>(bestPath.size());
		ArrayList<Integer> nodePath = new ArrayList<Integer>(bestPath.size());
		nodePath.add(new Integer(0));
		pairIntInt ii;
		GraphNode edge;
		int index;
		int size = bestPath.size();
		for(int i=0; i<size; i++) { // 用逆序nodePath[i-1]->nodePath[i]模拟正序：
											// 对于正序的某条nodePath，其逆序nodePath中
											// 必然存在某条边(nodePath[i-1]->nodePath[i]),这样我
											// 们可以方便地得到对应的wordIndex
			ii = bestPath.get(size-i-1);
			// Takes the first edge from ii.first to ii.second in insertion order; a pair with no
			// such edge is left out of both paths.
			edge = this.getEdge(ii.first, ii.second);
			index = 0;
			if(edge!=null)
			{
				index = edge.wordIndex;
				indexPath.add(new Integer(index));
				nodePath.add(new Integer(ii.second));
			}
		}
		
		NBestIndexPath = new ArrayList<ArrayList<Integer>>();
		NBestIndexPath.add(indexPath);
		
		NBestNodePath = new ArrayList<ArrayList<Integer>>();
		NBestNodePath.add(nodePath);
	}
	
	public void generateBestPath()
	{
		dijkstra();
		constructResult();
	}
	
	/**
	 * Discards earlier edges and fixes nNode, which also sizes the dijkstra arrays.
	 */
	public void initGraph(int nodeNum)
	{
		nNode = nodeNum;
		// init _graph
		_graph = new ArrayList<ArrayList<GraphNode>>(nNode);
		for(int i=0; i<nNode; i++)
		{
			_graph.add(new ArrayList<GraphNode>());
		}
	}
	
	// add edge
	public void addAtom(int atomNode, int atomIndex)
	{
		GraphNode node = new GraphNode();
		node.wordIndex = atomIndex;
		node.preNode = atomNode-1;
		// The preceding word is read from the first edge of node atomNode-1, so atoms must be
		// added in node order, each node's atom edge first; node 0 takes the sentence-begin index.
		if(node.preNode==-1)
			node.preWordIndex = BEGIndex;
		else
			node.preWordIndex = _graph.get(node.preNode).get(0).wordIndex;
		node.nextNode = atomNode+1;
		node.wordProb = this.pBigram.getContextProb(node.preWordIndex, node.wordIndex);
		node.classProb = 0.0;
		_graph.get(atomNode).add(node);
	}
	
	// add edge
	public void AddWord(int firstCharIndex, int lastCharIndex, int wordIndex, double classProb)
	{
		if(firstCharIndex<_graph.size() && lastCharIndex<_graph.size())
		{
			boolean isSameTypeWord = false;
			for(int k=0; k<_graph.get(firstCharIndex).size(); k++)
			{
				if(_graph.get(firstCharIndex).get(k).nextNode==(lastCharIndex+1))
				{
					if(_graph.get(firstCharIndex).get(k).wordIndex>=0 && _graph.get(firstCharIndex).get(k).wordIndex < Dictionary.WordNum)
					{
						return; // 原子边要保留，类边要删除（可使用原子替代）
					}
					else if(_graph.get(firstCharIndex).get(k).wordIndex==wordIndex)
					{
						isSameTypeWord = true;
						// A repeated class word keeps the lower classProb and lowers wordProb by
						// the gap, e.g. classProb 5 and wordProb 8 with a new 3 become 3 and 6.
						if(_graph.get(firstCharIndex).get(k).classProb>classProb)
						{
							_graph.get(firstCharIndex).get(k).wordProb -= _graph.get(firstCharIndex).get(k).classProb - classProb;
							_graph.get(firstCharIndex).get(k).classProb = classProb;
						}
					}
				}
			}
			if(isSameTypeWord) return;
			
			// wordProb is not assigned here and keeps its default 0.0.
			GraphNode node = new GraphNode();
			node.wordIndex = wordIndex;
			node.preNode = firstCharIndex;
			node.nextNode = lastCharIndex+1;
			node.classProb = classProb;
			_graph.get(firstCharIndex).add(node);
		}
	}
	
	/**
	 * For each distinct (preWordIndex, preNode) context among begNode's edges, adds a
	 * begNode->endNode edge costing classProb plus the bigram cost from that context.
	 */
	void DealPreArcs(int begNode, int endNode, int wordIndex, double classProb)
	{
		ArrayList<pairIntInt> vecPreArcs = new ArrayList<pairIntInt>();
		int preArcNum = GetPreArcs(begNode, vecPreArcs);
		for(int i=0; i<preArcNum; i++)
		{
			GraphNode node = new GraphNode();
			node.wordIndex = wordIndex;
			node.nextNode = endNode;
			node.classProb = classProb;
			node.preWordIndex = vecPreArcs.get(i).first;
			node.preNode = vecPreArcs.get(i).second;
			node.wordProb = node.classProb + this.pBigram.getContextProb(node.preWordIndex, wordIndex);
			_graph.get(begNode).add(node);
		}
	}
	
	/**
	 * For each distinct (wordIndex, nextNode) leaving endNode, adds another endNode edge preceded
	 * by wordIndex, costing that span's classProb plus the bigram cost from wordIndex.
	 */
	void DealPostArcs(int begNode, int endNode, int wordIndex, double classProb)
	{
		ArrayList<pairIntInt> vecPostArcs = new ArrayList<pairIntInt> ();
		int postArcNum = GetPostArcs(endNode, vecPostArcs);
		for(int i=0; i<postArcNum; i++)
		{
			GraphNode node = new GraphNode();
			node.preNode = begNode;
			node.preWordIndex = wordIndex;
			node.wordIndex = vecPostArcs.get(i).first;
			node.nextNode = vecPostArcs.get(i).second;
			node.classProb = GetClassProb(endNode, node.nextNode, node.wordIndex);
			node.wordProb = node.classProb + this.pBigram.getContextProb(wordIndex, node.wordIndex);
			_graph.get(endNode).add(node);
		}
	}
	
	/**
	 * The count returned is the list's full size, so callers pass an empty list; pair order
	 * follows HashSet iteration.
	 */
	int GetPreArcs(int curNode, ArrayList<pairIntInt> vecPreArcs)
	{
		HashSet<pairIntInt> setPreArcs = new HashSet<pairIntInt>();
		for(int i=0; i<_graph.get(curNode).size(); i++)
		{
			setPreArcs.add(new pairIntInt(_graph.get(curNode).get(i).preWordIndex, _graph.get(curNode).get(i).preNode));
		}
		vecPreArcs.ensureCapacity(setPreArcs.size());
		vecPreArcs.addAll(setPreArcs);
		return vecPreArcs.size();
	}
	
	int GetPostArcs(int curNode, ArrayList<pairIntInt> vecPostArcs)
	{
		HashSet<pairIntInt> setPostArcs = new HashSet<pairIntInt>();
		for(int i=0; i<_graph.get(curNode).size(); i++)
		{
			setPostArcs.add(new pairIntInt(_graph.get(curNode).get(i).wordIndex, _graph.get(curNode).get(i).nextNode));
		}
		vecPostArcs.ensureCapacity(setPostArcs.size());
		vecPostArcs.addAll(setPostArcs);
		return vecPostArcs.size();
	}
	
	/**
	 * Returns 0.0 when no edge matches all four keys, the same value a zero-cost edge would give.
	 */
	double GetWordProb(int preWordIndex, int curWordIndex, int preNode, int curNode, int nextNode)
	{
		for(int i=0; i<_graph.get(curNode).size(); i++)
		{
			if(_graph.get(curNode).get(i).preWordIndex==preWordIndex && _graph.get(curNode).get(i).wordIndex==curWordIndex
					&&_graph.get(curNode).get(i).preNode==preNode && _graph.get(curNode).get(i).nextNode==nextNode)
				return _graph.get(curNode).get(i).wordProb;
		}
		return 0.0;
	}
	
	double GetClassProb(int begNode, int endNode, int wordIndex)
	{
		for(int i=0; i<_graph.get(begNode).size(); i++)
		{
			if(_graph.get(begNode).get(i).wordIndex == wordIndex && _graph.get(begNode).get(i).nextNode == endNode)
				return _graph.get(begNode).get(i).classProb;
		}
		return 0.0;
	}
	
	public GraphNode getEdge(int x, int y)
	{
		for(GraphNode n : _graph.get(x))
		{
			if(n.nextNode==y)
				return n;
		}
		return null;
	}
	
	public String toString()
	{
		StringBuffer out = new StringBuffer();
		for(int i=0; i<_graph.size(); i++)
		{
			out.append("node "+i+"\t: ");
			ArrayList<GraphNode> outLink = _graph.get(i);
			if(outLink!=null)
			{
				for(int j=0; j<outLink.size(); j++)
					out.append("["+outLink.get(j).nextNode+":"+outLink.get(j).wordIndex+"]");
			}
			out.append("\n");
		}
		return out.toString();
	}
}
