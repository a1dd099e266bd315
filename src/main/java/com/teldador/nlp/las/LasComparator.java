package com.teldador.nlp.las;

import java.util.Comparator;

/**
 * Orders atoms by start, then by end, both ascending.
 */
public class LasComparator implements Comparator<LasAtom> {

	@Override
	public int compare(LasAtom a, LasAtom b) {
		if (a.start != b.start)
			return a.start < b.start ? -1 : 1;
		if (a.end != b.end)
			return a.end < b.end ? -1 : 1;
		return 0;
	}
}
