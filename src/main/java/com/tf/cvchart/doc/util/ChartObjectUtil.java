package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartGroup2;

	/**
	 * 첫번째 series를 검색하는 chart object에 대한 유틸리티 클래스.
	 */
public final class ChartObjectUtil {
	/**
	 * 1. chart group에서 첫번째 계열을 검색한다.
	 * 2. 첫번째 계열의 chart type이 폴라 타입이면 true값을 돌려준다.
	 * @param chartObj chart group
	 * @return 폴라 타입 여부
	 */
	public static boolean isFirstItemFlagged(ChartGroup2 chartObj) {
		// A null group gives false; series 0 is read without checking that it exists.
		return chartObj != null ? chartObj.getSeries(0).isRadarChart() : false;
    }
}
