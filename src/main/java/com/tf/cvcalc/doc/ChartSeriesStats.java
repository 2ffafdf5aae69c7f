package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.util.ChartDataUtil;

public final class ChartSeriesStats {
	private CVSheet sheet;
	private SeriesItem series;
	public double lowValue, midValue, highValue;
	public int lowIndex, midIndex, highIndex;
	public boolean hasExtra;

	public ChartSeriesStats(CVSheet sheet, SeriesItem series) {
		super();
		this.sheet = sheet;
		this.series = series;
		this.load();
	}

	/**
	 * Value and point slots run low, then high; a third entry fills mid first and sets hasExtra.
	 */
	private void load() {
		int cnt = series.valueCount(), i;
		LabelValue lf;
		for (i = 0; i < cnt; i++) {
			lf = series.getValue(i);
			switch (i) {
			case 0:
				// The first entry is always the low end.
				lowIndex = lf.format.getIndex(sheet.getWorkbook());
				break;
			case 1:
				if (cnt != 2) {
					if (cnt == 3) {
						midIndex = lf.format.getIndex(sheet.getWorkbook());
						hasExtra = true;
					}
					break;
				}
				// with two entries the second one is the high end
			case 2:
				highIndex = lf.format.getIndex(sheet.getWorkbook());
				break;
			}
		}

		// Sorted data values; when there are none, lowValue, midValue and highValue keep their
		// defaults.
		double[] ordering = ChartDataUtil.collectSortedValues(sheet, series.dataRange);

		if (ordering.length > 0) {
			// Sorted ascending, so the first element is the minimum and the last the maximum.
			double minVal = ordering[0], maxVal = ordering[ordering.length - 1];
			cnt = series.pointCount();
			PointValue pv;
			for (i = 0; i < cnt; i++) {
				pv = series.getPoint(i);
				System.out.println("");
				switch (i) {
				case 0:
					lowValue = ChartDataUtil.resolveValue(sheet, pv.xValue, minVal, maxVal, ordering);
					break;
				case 1:
					if (cnt != 2) {
						if (cnt == 3) {
							midValue = ChartDataUtil.resolveValue(sheet, pv.xValue, minVal, maxVal, ordering);
							hasExtra = true;
						}
						break;
					}
					// with two entries the second one is the high end
				case 2:
					highValue = ChartDataUtil.resolveValue(sheet, pv.xValue, minVal, maxVal, ordering);
					break;
				}
			}
		}
	}
}
