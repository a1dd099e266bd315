package com.teldador.nlp.ner;

/** 规则下标节点 **/
public class RuleIndexNode {
	/**
	 * Inclusive start of a rule range in probrule.nodes. It is used only when it lies in [0,
	 * PROBRULENum) and is not greater than endIndex; -1 marks a key without rules.
	 */
	public int	begIndex = -1;// 下标开始位置
	public int	endIndex = -1;// 下标结束位置

}
