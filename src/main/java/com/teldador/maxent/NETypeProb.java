/*
 * Pairs a label name with its probability from evaluate; toString shows only the label, in
 * parentheses.
 */
package com.teldador.maxent;

/**
 * 实体标签类的定义
 *
 */
public class NETypeProb {

	public String type;  //标签
	public double prob;  //概率值

	NETypeProb( String ty, double pr ) {
		type = ty;
		prob = pr;
	}
	
	@Override
	public String toString () {
		StringBuffer sb = new StringBuffer();
		sb.append("(").append(type).append(")");
		return sb.toString();
	}
	
}
