/*
 * Implements SectionIndexer over precomputed start offsets. The constructor turns per-section row
 * counts into running sums, and both lookups read only those sums, the sections array and the
 * total.
 */
package com.pelveno.fitpasscustom.util;

import android.widget.SectionIndexer;

/**
 * 分组索引：sections[i] 组有 counts[i] 行，各组按顺序排列。
 */
public class MySectionIndexer implements SectionIndexer {
	private final String[] mSections;
	private final int[] mPositions;// 每组第一行的位置
	private final int mCount;// 总行数

	public MySectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		mPositions = new int[counts.length];
		// Worked example: counts {2,0,3} give positions {0,2,2} and mCount 5.
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	/** 该组第一行的位置，组号越界时为 -1 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}
		return mPositions[section];
	}

	/** 该行所在的组（空组不算），位置越界时为 -1 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		int section = 0;
		// Scans every section and keeps the last one whose start is at or before position. With
		// starts {0,2,2}, row 2 maps to section 2, which passes over the empty section 1.
		for (int i = 0; i < mPositions.length; i++) {
			if (mPositions[i] <= position) {
				section = i;
			}
		}
		return section;
	}
}
