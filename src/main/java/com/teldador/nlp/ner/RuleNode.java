package com.teldador.nlp.ner;

// 规则匹配结果
/** 规则结点类 **/
public class RuleNode {
	/**
	 * Word indices in sentence order, inclusive at both ends.
	 */
	public int		nRuleBeg;// 规则开始位置
	public int		nRuleEnd;// 规则结束位置
	public int		nRuleType;// 实体类型，1：ns、2：ni、3：nz
	/**
	 * Number of POS tags covered. Matches compare on this first, then on nRulePro.
	 */
	public int		nRuleLen;// 匹配的词数
	public double	nRulePro;// 概率

	public RuleNode() {

	}

	// For Test
	public String toString() {
		// The probability prints with two decimals, so 0.456 shows as 0.46.
		return String.format("[(%d,%d),type=%d,len=%d,prob=%.2f]", nRuleBeg,
				nRuleEnd, nRuleType, nRuleLen, nRulePro);
	}
}
