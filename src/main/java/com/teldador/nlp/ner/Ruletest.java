/*
 * Repairs a BIO named-entity tag vector for a segmented, part-of-speech-tagged sentence, using the
 * word sets, end-word maps and POS-sequence rules of the InitDic given to SetObject. The tag
 * vector is kept in reverse word order, so word i maps to tag index size-1-i throughout.
 * RuleNERecog walks the words left to right and hands each word to a recogniser for time, number,
 * missed organisation, abbreviation or complex entities, and each recogniser returns the next word
 * index. Match_ComplexNE leaves its best rule in the Rulenode field, which CorrectNEResult and the
 * callers read straight afterwards.
 */
package com.teldador.nlp.ner;

import java.util.Vector;

/**
 * 基于规则的方法对命名实体进行识别
 */
public class Ruletest {
	/**
	 * Must be set through SetObject before RuleNERecog, since every recogniser reads its sets,
	 * maps and rule table.
	 */
	InitDic m_pdic;

	/** 规则总数 **/
	public static final int PROBRULENum = 3570;

	/** 规则类型，地名 **/
	public static final int NsendNum = 1;

	/** 规则类型，机构名 **/
	public static final int NiendNum = 2;

	/** 规则类型，其它专有名词 **/
	public static final int NzendNum = 3;

	/** 规则的最大长度 **/
	public static final int MaxRuleLen = 10;

	/** 向后查找实体结束词的最大词数 **/
	public static final int Maxchecklen = 5;

	/** 是否识别实体 **/
	public static final boolean g_isEntity = true;

	/** 时间实体是否需要识别 **/
	public static final boolean g_isTime = true;

	/** 字符串为数字串时是否识别 **/
	public static final boolean g_isNum = true;

	/**
	 * Best rule from the latest Match_ComplexNE call; it is replaced on each call, so it is valid
	 * only right after a true result.
	 */
	RuleNode Rulenode;
	/**
	 * Number of words covered by the current rule match; IsRule writes it and Match_ComplexNE
	 * reads it to find the last covered word.
	 */
	private int proRuleOffset;

	public void SetObject(InitDic p_pdic) {
		m_pdic = p_pdic;
	}

	/**
	 * 采用基于规则的方法对命名实体进行识别
	 * 
	 * @param vecNE
	 *            产生的命名实体标注结果
	 * @param vecpaSen
	 *            待识别的句子
	 */
	public void RuleNERecog(Vector<String> vecNE,
			Vector<pairStringString> vecpaSen) {
		int i = 0;// 词的下标，在vecpaSen中从左到右第几个
		int j = 0;// NE的位置，NE中是从右到左第几个NE结果。

		// 1.去掉识别结果中非法的 起始/终止 标志
		j = vecNE.size() - 1;// NE最开始是倒序的
		// Runs from the first word: an I- tag on the first word, or one whose left neighbour (tag
		// j+1) is O, becomes O. A cleared tag is already O when the next word is checked, so O,
		// I-Ns, I-Ns becomes O, O, O.
		for (i = 0; i < vecpaSen.size(); i++, j--) {
			if (vecNE.get(j).charAt(0) == 'I'
					&& (j == vecNE.size() - 1 || vecNE.get(j + 1).equals("O"))) {
				vecNE.set(j, "O");
			}
		}

		// main body
		i = 0;
		j = vecNE.size() - 1;
		while (i < vecpaSen.size()) {
			String NEtag = vecNE.get(j);

			// 2.1.1 识别时间命名实体（统计模型没有考虑进识别的）
			if (vecpaSen.get(i).second.equals("nt")) {
				// RecogNtNr and RecogNm always return an index past the current word, even when
				// they add no tag.
				i = RecogNtNr(vecpaSen, i, vecNE);
				// 2.1.2 识别数词命名实体
			} else if (vecpaSen.get(i).second.equals("m")) {
				i = RecogNm(vecpaSen, i, vecNE);
			} else if (vecpaSen.get(i).second.equals("nz")
					&& (NEtag.equals("O"))) {
				// i is not advanced, so the next pass sees B-Nz and sends the word to
				// RecogComplexNE; the ns branch below works the same way.
				vecNE.set(j, "B-Nz");
			} else if (vecpaSen.get(i).second.equals("ns") && (j > 0)
					&& (i > 0) && (!vecpaSen.get(i + 1).second.equals("ni"))
					&& (!vecpaSen.get(i + 1).second.equals("nz"))
					&& (!vecpaSen.get(i - 1).second.equals("ns"))
					&& (!vecpaSen.get(i + 1).second.equals("ns"))
					&& (!vecpaSen.get(i + 1).second.equals("j"))
					&& (NEtag.equals("O"))) {
				// Only a lone ns word gets this tag: it must not be the first word, must not
				// follow an ns word, and must not precede ni, nz, ns or j.
				vecNE.set(j, "B-Ns");
			} else if (!NEtag.equals("O")) {
				// 2.1.3 复合命名实体识别
				i = RecogComplexNE(vecpaSen, i, vecNE);
			} else {
				// 2.1.4 统计模型漏检的机构名识别
				if (m_pdic.m_setNibeg.contains(vecpaSen.get(i).first)) {
					// A word from m_setNibeg that the tagger left as O may start an organisation
					// name whose end word lies within Maxchecklen words.
					i = RecogMissedNi(vecpaSen, i, vecNE);
					// 对缩略语的识别
				} else if ((m_pdic.m_setNiAbb.contains(vecpaSen.get(i).first) || m_pdic.m_setNsAbb
						.contains(vecpaSen.get(i).first))
						&& vecpaSen.get(i).second.equals("j")) {
					i = RecogAbbreviation(vecpaSen, i, vecNE);
				} else {
					i++;
					j--;
				}
			}

			// 按新的词下标重新计算NE位置
			j = vecNE.size() - 1 - i;
		}
	}

	// 统计模型漏检的机构名识别
	int RecogMissedNi(Vector<pairStringString> vecpaSen, int pos,
			Vector<String> vecNE) {
		// A result of 0 means no end word was found. If the end word already carries a B- or I-
		// tag, the tags stay as they are and the scan moves one word on. Otherwise the words from
		// pos to niEndidx become B-Ni, I-Ni… and the scan resumes after that span.
		int NEpos = vecNE.size() - 1 - pos;
		int niEndidx = FindNsNiNzendWord(pos, vecpaSen, NiendNum);
		if (niEndidx != 0) {
			int NEniEndidx = vecNE.size() - 1 - niEndidx;
			if (vecNE.get(NEniEndidx).charAt(0) == 'B'
					|| vecNE.get(NEniEndidx).charAt(0) == 'I') {
				pos++;
			} else {
				CorrectNsNiNztags(NEpos, NEniEndidx, NiendNum, vecNE);
				pos = niEndidx + 1;
			}
		} else {
			pos++;
		}
		return pos;
	}

	// 对缩略语进行识别.
	int RecogAbbreviation(Vector<pairStringString> vecpaSen, int pos,
			Vector<String> vecNE) {
		// The Ni set is checked first, so a word in both sets is tagged Ni.
		if (m_pdic.m_setNiAbb.contains(vecpaSen.get(pos).first)) {
			AddNETag(pos, 1, "Ni", vecNE);
			pos++;
		} else if (m_pdic.m_setNsAbb.contains(vecpaSen.get(pos).first)) {
			AddNETag(pos, 1, "Ns", vecNE);
			pos++;
		}
		return pos;
	}

	// 对时间命名实体合并
	// 0--初始状态;1--出现表示年、月或日;2--出现表示时或点钟;3--出现表示分或秒
	int RecogNtNr(Vector<pairStringString> vecpaSen, int pos,
			Vector<String> vecOut) {
		int nLength = 0, nbegin = 0, statusNum = 0;
		if (m_pdic.m_setNotTime.contains(vecpaSen.get(pos).first)) {
			pos++;
		} else {
			nbegin = pos;
			// For 2008年, 5月, 10时, 30分 the state goes 0, 1, 1, 2 and stays 2, because state 2
			// accepts 分; all four words become Nt. A lone 30分 reaches state 3 at once, ends the
			// merge and is tagged Nm.
			while (pos < vecpaSen.size() && vecpaSen.get(pos).second.equals("nt")) {
				// 记录时间状态
				switch (statusNum) {
				case 0:
					if (vecpaSen.get(pos).first.indexOf("年", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("月", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("日", 0) != -1) {
						statusNum = 1;
					} else if (vecpaSen.get(pos).first.indexOf("时", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("点钟", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("点半", 0) != -1) {
						statusNum = 2;
					} else if (vecpaSen.get(pos).first.indexOf("分", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("秒", 0) != -1) {
						statusNum = 3;
					}
					nLength++;
					pos++;
					break;
				case 1:
					if (vecpaSen.get(pos).first.indexOf("年", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("月", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("日", 0) != -1) {
						statusNum = 1;
					} else if (vecpaSen.get(pos).first.indexOf("时", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("点", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("分", 0) != -1) {
						statusNum = 2;
					}
					nLength++;
					pos++;
					break;
				case 2:
					if (vecpaSen.get(pos).first.indexOf("分", 0) != -1
							|| vecpaSen.get(pos).first.indexOf("秒", 0) != -1
							|| m_pdic.m_setNotTime.contains(vecpaSen.get(pos).first)) {
						statusNum = 2;
					}
					nLength++;
					pos++;
					break;
				default:
					break;
				}

				// State 3 can only be reached from state 0, so it always ends the merge after one
				// word.
				if (statusNum == 3)// 出现分或秒时结束合并
					break;
			}

			// If the state is still 0, no tag is added, but pos has already moved past the nt run.
			if (statusNum == 1)
				AddNETag(nbegin, nLength, "Nr", vecOut);
			else if (statusNum == 2)
				AddNETag(nbegin, nLength, "Nt", vecOut);
			else if (statusNum == 3)
				AddNETag(nbegin, nLength, "Nm", vecOut);
		}

		return pos;
	}

	// 识别数词命名实体识别
	int RecogNm(Vector<pairStringString> vecpaSen, int pos, Vector<String> vecOut) {
		int nbegin = pos;
		int nLength = 0;
		int flagCad = 0;

		if (m_pdic.m_setNotNm.contains(vecpaSen.get(pos).first)) {
			pos++;
		} else {
			// Consumes a run of m and q words; a "." that follows a word is skipped and counted in
			// nLength.
			while (pos < vecpaSen.size()
					&& (vecpaSen.get(pos).second.equals("m") || vecpaSen.get(pos).second
							.equals("q"))) {
				nLength++;
				pos++;
				if (pos < vecpaSen.size() && vecpaSen.get(pos).first.equals(".")) {
					flagCad = 1;
					pos++;
				}
				if (flagCad == 1) {
					nLength++;
					flagCad = 0;
				}
			}

			// 数词后接后缀词时一并跳过
			if (pos < vecpaSen.size()
					&& (m_pdic.m_setNm.contains(vecpaSen.get(pos).first))
					&& (!vecpaSen.get(pos).second.equals("v"))) {
				nLength++;
				pos++;
			} else if (pos < vecpaSen.size()
					&& m_pdic.m_setNotNm.contains(vecpaSen.get(pos).first)) {
				pos++;
			} else {
				if (pos < vecpaSen.size()
						&& vecpaSen.get(pos).first.equals("年代")) {
					// The Nr tag covers only nbegin and the word after it, whatever the length of
					// the run: for 90 followed by 年代, with 年代 in neither set, the tags become
					// B-Nr, I-Nr.
					AddNETag(nbegin, 2, "Nr", vecOut);
					pos++;
				}
			}
		}
		return pos;
	}

	// 复合命名实体识别，主要是识别ni*，ns*， nz*
	int RecogComplexNE(Vector<pairStringString> vecpaSen, int pos,
			Vector<String> vecNE) {
		// A B- tag whose next tag is O or B- marks a one-word entity. Such an entity is kept when
		// Match_SingleNE accepts its context, extended when a rule matches, dropped when it is a
		// two-character Ni word whose first character is above ASCII, and otherwise left alone.
		// Longer Ni, Ns and Nz entities go to the Amend method for their type.
		int NEpos = vecNE.size() - 1 - pos;
		String NEtag = vecNE.get(NEpos);

		// Tag index 0 is the last word, which is passed over without any checks.
		if (NEpos == 0) {
			NEpos--;
			pos++;
		} else {
			// 单个词构成的命名实体
			if ((NEtag.equals("B-Nh") || NEtag.equals("B-Ns")
					|| NEtag.equals("B-Ni") || NEtag.equals("B-Nz"))
					&& (vecNE.get(NEpos - 1).equals("O") || vecNE.get(NEpos - 1)
							.charAt(0) == 'B')) {
				// 单个实体匹配
				if (Match_SingleNE(vecpaSen, pos, NEtag.substring(2))) {
					// 纠正当前节点的类型标记值
					if (vecpaSen.get(pos).second.equals("nz")) {
						vecNE.set(NEpos, "B-Nz");
					}

					pos++;
					NEpos--;
				} else if (Match_ComplexNE(vecpaSen, pos)) {
					// 匹配规则，修改命名实体
					CorrectNEResult(vecNE);
					// 梁格庄水利枢纽 / Nz
					NEpos = vecNE.size() - 2 - Rulenode.nRuleEnd;
					// The rule starts at pos and may reach further; scanning resumes after its
					// last word.
					pos = Rulenode.nRuleEnd + 1;
				} else if ((NEtag.equals("B-Ni"))
						&& vecpaSen.get(pos).first.length() == 2
						&& vecpaSen.get(pos).first.charAt(0) > 127) {
					// 两个汉字的单词不作为机构名
					vecNE.set(NEpos, "O");
					NEpos--;
					pos++;
				} else {
					NEpos--;
					pos++;
				}
			} else if (NEtag.equals("B-Ni")) {
				pos = AmendComplexNi(vecpaSen, pos, vecNE);
			} else if (NEtag.equals("B-Ns")) {
				pos = AmendComplexNs(vecpaSen, pos, vecNE);
			} else if (NEtag.equals("B-Nz")) {
				pos = AmendComplexNz(vecpaSen, pos, vecNE);
			} else {
				// Other tags, such as a multi-word B-Nh, are passed over.
				pos++;
			}
		}
		return pos;
	}

	// 纠正复合命名实体,Nz* 类型
	int AmendComplexNz(Vector<pairStringString> vecpaSen, int pos,
			Vector<String> vecNE) {
		int NEpos = vecNE.size() - 1 - pos;
		int NEendIdx = FindNEend(NEpos, vecNE);// 首先找到 上一个命名实体的结束位置
		// sEndIdx is the sentence index of the entity's last word: with 10 tags, an entity on
		// words 3 to 5 has NEpos 6 and NEendIdx 4, so sEndIdx = 3 + 6 - 4 = 5.
		int sEndIdx = pos + NEpos - NEendIdx;
		int nzEndidx = 0;

		// An entity already followed by a word from m_setNiNsNzsuf is kept and skipped; NEendIdx >
		// 0 guarantees that this word exists.
		if (NEendIdx > 0 && m_pdic.m_setNiNsNzsuf.contains(vecpaSen.get(sEndIdx + 1).first)) {
			pos = sEndIdx + 1;
		} else {
			if (NEendIdx == 0) {
				// An Nz entity that reaches the last word is cleared to O from pos to the end of
				// the sentence.
				CorrectNsNiNztags(NEpos, 0, 0, vecNE);
				pos++;
			} else {
				nzEndidx = FindNsNiNzendWord(sEndIdx, vecpaSen, NzendNum);
				if (nzEndidx != 0) {
					int NEniEndidx = vecNE.size() - 1 - nzEndidx;
					// NsendNum - 1 is 0, which CorrectNsNiNztags writes as O over the old span
					// before it writes the wider Nz span.
					CorrectNsNiNztags(NEpos, NEendIdx, NsendNum - 1, vecNE);
					CorrectNsNiNztags(NEpos, NEniEndidx, NzendNum, vecNE);
					pos = nzEndidx + 1;
				} else if (Match_ComplexNE(vecpaSen, pos)) {
					CorrectNsNiNztags(NEpos, NEendIdx, NsendNum - 1, vecNE);
					CorrectNEResult(vecNE);
					pos = Rulenode.nRuleEnd + 1;
				} else {
					pos = sEndIdx + 1;
				}
			}
		}
		return pos;
	}

	// 纠正复合命名实体,Ns* 类型
	int AmendComplexNs(Vector<pairStringString> vecpaSen, int pos,
			Vector<String> vecNE) {
		int NEpos = vecNE.size() - 1 - pos;
		int NEendIdx = FindNEend(NEpos, vecNE);// 首先找到 上一个命名实体的结束位置
		int sEndIdx = pos + NEpos - NEendIdx;
		int nsEndidx = 0;

		if (NEendIdx > 0 && m_pdic.m_setNiNsNzsuf.contains(vecpaSen.get(sEndIdx + 1).first)) {
			pos = sEndIdx + 1;
		} else {
			if (NEendIdx != 0) {
				nsEndidx = FindNsNiNzendWord(sEndIdx, vecpaSen, NsendNum);
				if (nsEndidx != 0) {
					int NEniEndidx = vecNE.size() - 1 - nsEndidx;
					CorrectNsNiNztags(NEpos, NEendIdx, NsendNum - 1, vecNE);
					CorrectNsNiNztags(NEpos, NEniEndidx, NsendNum, vecNE);
					pos = nsEndidx + 1;
				} else if (Match_ComplexNE(vecpaSen, pos)) {
					CorrectNsNiNztags(NEpos, NEendIdx, NsendNum - 1, vecNE);
					CorrectNEResult(vecNE);
					pos = Rulenode.nRuleEnd + 1;
				} else {
					pos = sEndIdx + 1;
				}
			} else {
				// An Ns entity that runs to the end of the sentence keeps its tags.
				pos++;
			}
		}
		return pos;
	}

	// 在NE序列中从指定起始位置向左，找到上一个命名实体结束位置的下标
	int FindNEend(int begpos, Vector<String> vecNE) {
		// Skips the I- tags after begpos and returns the tag index of the last one; 0 also covers
		// an entity that reaches the last word, whose tag index is 0. If the tag right after
		// begpos is O or B-, begpos - 1 is returned. The Amend callers reach this method only when
		// that tag is an I- tag.
		int pos = begpos - 1;
		while (pos >= 0 && !vecNE.get(pos).equals("O")
				&& vecNE.get(pos).charAt(0) != 'B') {
			pos--;
		}

		if (pos < 0) {
			return 0;
		}

		if (pos == begpos - 1) {
			return pos;
		} else {
			return pos + 1;
		}
	}

	// 纠正Ni,Ns,Nz等实体，注意NEpos序号为逆序
	void CorrectNsNiNztags(int begpos, int endpos, int typeNum,
			Vector<String> vecNE) {
		String NEB_tag; // 命名实体起始标志
		String NEI_tag; // 命名实体中间标志

		switch (typeNum) {
		case 1:
			NEB_tag = "B-Ns";
			NEI_tag = "I-Ns";
			break;
		case 2:
			NEB_tag = "B-Ni";
			NEI_tag = "I-Ni";
			break;
		case 3:
			NEB_tag = "B-Nz";
			NEI_tag = "I-Nz";
			break;
		default:
			NEB_tag = "O";
			NEI_tag = "O";
			break;
		}

		// Takes tag indices with begpos >= endpos. A typeNum outside 1..3 writes O over the whole
		// span, which callers use to erase an entity.
		vecNE.set(begpos, NEB_tag);
		for (int i = begpos - 1; i >= endpos; i--) {
			if (i >= 0) {
				vecNE.set(i, NEI_tag);
			}
		}
	}

	// 从pos开始，向右找，直至找到一个 命名实体的结束词，或者个数超过最大值。
	int FindNsNiNzendWord(int begpos, Vector<pairStringString> vecpaSen,
			int typeNum) {
		int pos;// 词下标
		int num = 0;// 记录最大个数

		pos = begpos + 1;
		// Checks at most Maxchecklen words after begpos (words 3 to 7 for begpos 2) and stops with
		// 0 at any m_setNiNsNzsuf word. The first word tried is begpos + 1, so 0 never names a
		// found word and serves as the not-found result.
		while (pos < vecpaSen.size() && num < Maxchecklen) {
			if (m_pdic.m_setNiNsNzsuf.contains(vecpaSen.get(pos).first)) {
				return 0;
			} else {
				switch (typeNum) {
				case 1:// 1：地名
					if (m_pdic.GetWordIndexInMap(m_pdic.m_mapNsEnd,
							vecpaSen.get(pos).first) == 1) {
						return pos;
					} else {
						num++;
						pos++;
						continue;
					}
				case 2:// 2：机构名
					if (m_pdic.GetWordIndexInMap(m_pdic.m_mapNiEnd,
							vecpaSen.get(pos).first) == 2) {
						return pos;
					} else {
						num++;
						pos++;
						continue;
					}
				case 3:// 3：其它专有名词
					if (m_pdic.GetWordIndexInMap(m_pdic.m_mapNzEnd,
							vecpaSen.get(pos).first) == 3) {
						return pos;
					} else {
						num++;
						pos++;
						continue;
					}
				default:
					return 0;
				}

			}
		}

		return 0;
	}

	// 识别命名实体--机构名,找到机构名的结束词就停止
	// 匹配知识库，调整向后搜索命名实体结束位置
	int AmendComplexNi(Vector<pairStringString> vecpaSen, int pos,
			Vector<String> vecNE) {
		int NEpos = vecNE.size() - 1 - pos;
		int NEendIdx = FindNEend(NEpos, vecNE);// 首先找到 上一个命名实体的结束位置
		int sEndIdx = pos + NEpos - NEendIdx;
		int niEndidx = 0;

		// Erases the span, then extends it as Ni up to an end word within reach, or replaces it
		// with a rule match. If neither applies, pos is returned unchanged and the main loop meets
		// the word again, now tagged O.
		if (NEendIdx != 0
				&& m_pdic.GetWordIndexInMap(m_pdic.m_mapNiEnd,
						vecpaSen.get(sEndIdx).first) != 2) {
			CorrectNsNiNztags(NEpos, NEendIdx, NsendNum - 1, vecNE);
			niEndidx = FindNsNiNzendWord(sEndIdx, vecpaSen, NiendNum);
			if (niEndidx != 0) {
				int NEniEndidx = vecNE.size() - 1 - niEndidx;
				CorrectNsNiNztags(NEpos, NEniEndidx, NiendNum, vecNE);
				pos = niEndidx + 1;
			} else if (Match_ComplexNE(vecpaSen, pos)) {
				CorrectNEResult(vecNE);
				// 梁格庄水利枢纽 / Nz
				pos = Rulenode.nRuleEnd + 1;
			}
		} else if (NEendIdx != 0) {
			// 实体已以机构名结束词结尾，直接跳过
			pos = sEndIdx + 1;
		} else {
			// An entity that reaches the last word is cleared to O.
			CorrectNsNiNztags(NEpos, 0, 0, vecNE);
			pos++;
		}
		return pos;
	}

	// 获得命名实体类型
	String GetNEtype(int NEtypeNum) {
		switch (NEtypeNum) {
		case NsendNum:
			return "Ns";
		case NiendNum:
			return "Ni";
		case NzendNum:
			return "Nz";
		default:
			break;
		}
		// Type numbers outside 1..3 map to an empty string.
		return "";
	}

	// 匹配规则，修改相应的命名实体
	private void CorrectNEResult(Vector<String> vecNE) {
		String NEtype;
		NEtype = GetNEtype(Rulenode.nRuleType);
		int vecNELen = vecNE.size();
		// Needs a true Match_ComplexNE result just before, so that Rulenode holds the span; its
		// sentence bounds are turned into reversed tag indices here.
		int NERuleBeg = vecNELen - 1 - Rulenode.nRuleBeg;
		int NERuleEnd = vecNELen - 1 - Rulenode.nRuleEnd;
		vecNE.set(NERuleBeg, "B-" + NEtype);
		for (int i = NERuleBeg - 1; i >= NERuleEnd; i--) {
			vecNE.set(i, "I-" + NEtype);
		}
	}

	// 复合命名实体匹配，匹配成功时最长的匹配结果记录在Rulenode中。
	boolean Match_ComplexNE(Vector<pairStringString> vecpaSen, int pos) {
		String strPosRule = "";// 规则（待匹配的子集）
		int begIndex = 0;// 规则表下标开始位置
		int endIndex = 0;// 规则表下标结束位置
		String strPos = "";

		// Builds a list of the POS of up to MaxRuleLen words, each followed by a space, such as
		// "ns n n "; the first two POS, such as "ns n", select the rule range.
		for (int i = pos; i < pos + MaxRuleLen && i < vecpaSen.size(); i++) {
			strPosRule += vecpaSen.get(i).second;
			strPosRule += " ";
		}

		boolean flag = false;
		int NsEnd = 0, NiEnd = 0, NzEnd = 0;
		// A fresh node has length 0 and probability 0, so any rule that qualifies replaces it.
		Rulenode = new RuleNode();// 记录规则匹配的结果

		if (pos + 1 < vecpaSen.size()) {
			// 取前两个词的词性作为规则表的索引
			strPos += vecpaSen.get(pos).second;
			strPos += " ";
			strPos += vecpaSen.get(pos + 1).second;
			RuleIndexNode ruleIndex = m_pdic.GetRuleIndex(strPos);

			begIndex = ruleIndex.begIndex;
			endIndex = ruleIndex.endIndex;
			// A key without rules (-1) and ranges outside PROBRULENum are treated as no rules.
			if (begIndex >= 0 && begIndex < PROBRULENum && endIndex >= 0
					&& endIndex < PROBRULENum && begIndex <= endIndex) {
				int posNE = 0;
				// A rule counts when it is a prefix of strPosRule and the word it ends on has an
				// end-map value equal to the rule's type. A longer match wins, and between matches
				// of equal length the higher probability wins, so on a full tie the earlier rule
				// stays.
				for (int i = begIndex; i <= endIndex; i++) {
					proRuleOffset = 0;
					if (IsRule(strPosRule, m_pdic.probrule.nodes.get(i).probrule) >= 0) {
						// The rule covers proRuleOffset words, so posNE is its last word: a
						// two-word rule at pos 4 ends at 5.
						posNE = pos + proRuleOffset - 1;

						NsEnd = m_pdic.GetWordIndexInMap(m_pdic.m_mapNsEnd,
								vecpaSen.get(posNE).first);
						NiEnd = m_pdic.GetWordIndexInMap(m_pdic.m_mapNiEnd,
								vecpaSen.get(posNE).first);
						NzEnd = m_pdic.GetWordIndexInMap(m_pdic.m_mapNzEnd,
								vecpaSen.get(posNE).first);

						if ((NsEnd == m_pdic.probrule.nodes.get(i).NEtypeNum
								|| NiEnd == m_pdic.probrule.nodes.get(i).NEtypeNum || NzEnd == m_pdic.probrule.nodes
								.get(i).NEtypeNum)
								&& (proRuleOffset > Rulenode.nRuleLen || (proRuleOffset == Rulenode.nRuleLen && m_pdic.probrule.nodes
										.get(i).probability > Rulenode.nRulePro))) {
							flag = true;
							Rulenode.nRuleBeg = pos;
							Rulenode.nRuleEnd = posNE;
							Rulenode.nRuleLen = proRuleOffset;
							Rulenode.nRuleType = m_pdic.probrule.nodes.get(i).NEtypeNum;
							Rulenode.nRulePro = m_pdic.probrule.nodes.get(i).probability;
						}
					}
				}
			}

			strPosRule = null;
			strPos = null;

			return flag;
		}
		// pos之后不足两个词
		return false;
	}

	// 检查词性序列与规则匹配的情况
	int IsRule(String strPos, String pRule) {
		// Returns 1 when the rule is a strict prefix, 0 when the two strings are equal, and -1 on
		// a mismatch or when the POS string is shorter. For example, "ns n " against "ns n n "
		// gives 1 with an offset of 2.
		proRuleOffset = 0;
		int posS = 0, posR = 0;

		while (posS != strPos.length() && posR != pRule.length()) {
			if (strPos.charAt(posS) != pRule.charAt(posR)) {
				return -1;
			} else {
				if (strPos.charAt(posS) == ' ')
					proRuleOffset++;
				posS++;
				posR++;
			}
		}

		if (posR == pRule.length() && posS < strPos.length()) {
			return 1;
		} else if (posS == pRule.length() && posR == strPos.length()) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 复合命名实体匹配（I-、B-），判断该命名实体的类型
	 * 
	 * @param vecpaSen
	 *            待标注句子
	 * @param pos
	 *            命名实体开始位置
	 * @param NEtype
	 *            命名实体类别
	 * @return 如果是命名实体，返回true，否则返回false
	 */
	boolean Match_SingleNE(Vector<pairStringString> vecpaSen, int pos,
			String NEtype) {
		boolean comp1 = false;
		boolean comp2 = false;
		String word;

		// Ni, Ns and Nz words pass when they are followed by an m_setNiNsNzsuf word or are the
		// last word; Nh words pass when a neighbour is in m_setNhpresuf or they are first or last.
		// Other types fail.
		if (NEtype.equals("Ni") || NEtype.equals("Ns") || NEtype.equals("Nz")) {
			if (pos < vecpaSen.size() - 1) {
				word = vecpaSen.get(pos + 1).first;
				if (m_pdic.m_setNiNsNzsuf.contains(word)) {
					comp1 = true;
				}
			} else {
				comp1 = true;
			}
		} else if (NEtype.equals("Nh")) {
			if (pos < vecpaSen.size() - 1) {
				word = vecpaSen.get(pos + 1).first;
				if (m_pdic.m_setNhpresuf.contains(word)) {
					comp1 = true;
				}
			}

			if (pos > 0) {
				word = vecpaSen.get(pos - 1).first;
				if (m_pdic.m_setNhpresuf.contains(word)) {
					comp2 = true;
				}
			}

			// 位于句首或句尾的人名直接认可
			if (pos == 0 || pos + 1 == vecpaSen.size()) {
				comp1 = true;
			}
		}

		if (comp1 || comp2) {
			return true;
		}

		return false;
	}

	private void AddNETag(int begin, int len, String NEtype,
			Vector<String> vecOut) {
		// begin is a word index: with 10 tags, begin 2 and len 3 put B- at tag 7 and I- at tags 6
		// and 5, which are words 2 to 4.
		int NEbeg = vecOut.size() - 1 - begin;

		if (len == 1) {
			vecOut.set(NEbeg, "B-" + NEtype);
		} else {
			vecOut.set(NEbeg, "B-" + NEtype);
			for (int i = NEbeg - 1; i > NEbeg - len; i--) {
				vecOut.set(i, "I-" + NEtype);
			}
		}
	}

	public static void main(String[] args) {
	}
}
