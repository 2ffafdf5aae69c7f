package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartSeries;

/**
 * 데이터 라벨 구분자 코드를 구하는 유틸리티 클래스.
 */
public final class DataLabelCodeUtil {
	/**
	 * series와 문서의 항목 수에 따라 데이터 라벨 코드를 구한다.
	 * @param doc chart document
	 * @param series series
	 * @param bIsRTL is right to left.
	 * @return 데이터 라벨 코드 (해당하지 않으면 99)
	 */
	public static byte resolveLabelCode(ChartDocument doc, ChartSeries series, boolean bIsRTL) {
		
		// 99 stays the result when no rule below applies.
		int gDataLabelCode = 99;
		// Only pie series that are not exploded and have error bars with content get a code.
		if (series.isPieChart() && !series.isPieExploded()) {
			ChartAxisInfo errorBars = series.errorBars;
			if (errorBars != null && errorBars.flags != null) {
				int count = doc.countPlainEntries();
				// The right-to-left layout expects one more entry than the left-to-right layout: 4
				// or 5 instead of 3 or 4.
				if (bIsRTL) {
					if (count == 4) {
						if (series.isStackedType()) {
							gDataLabelCode = 50;
						}
					} else if (count == 5 && series.xAxis != null) {
						gDataLabelCode = 51;
					}
				} else if (count == 3) {
					if (series.isStackedType()) {
						gDataLabelCode = 48;
					}
				} else if (count == 4 && series.xAxis != null) {
					gDataLabelCode = 49;
				}
			}
		}
		// All possible results fit in a byte.
		return (byte) gDataLabelCode;
	}
}
