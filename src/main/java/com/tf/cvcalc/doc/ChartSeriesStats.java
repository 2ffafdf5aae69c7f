package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.util.ChartDataUtil;
import com.tf.spreadsheet.doc.util.CellRef;

import java.awt.Color;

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
	 * The palette index of a colour-scale colour: an RGB colour (type 2) maps to the closest
	 * palette entry; any other type holds the index itself.
	 */
	private int toColorIndex(CellRef color) {
		return color.refType == 2
				? sheet.getWorkbook().getFormatTable().findClosestIndex(new Color(color.refValue))
				: color.refValue;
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
				lowIndex = toColorIndex(lf.format);
				break;
			case 1:
				if (cnt != 2) {
					if (cnt == 3) {
						midIndex = toColorIndex(lf.format);
						hasExtra = true;
					}
					break;
				}
				// with two entries the second one is the high end
			case 2:
				highIndex = toColorIndex(lf.format);
				break;
			}
		}

		// Sorted data values; when there are none, lowValue, midValue and highValue keep their
		// defaults.
		double[] ordering = ChartDataUtil.collectSortedValues(sheet, series.priority);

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
