/*
 * Turns chart data into label text and gives related checks. It builds trendline captions, formats
 * values with spreadsheet number formats, rounds small values, and picks a label flag. It also
 * rejects data sets too small for stock or smooth-line charts and builds a data label's display
 * text. Three date formats are built once and shared by every caller through static fields, under
 * a lock on the class.
 */
package com.tf.cvchart.view.util;

import com.tf.common.manager.MacroManager;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.rec.SerAuxTrendRecord;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatCodeTable;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Label Utility Class.
 */
public class ChartLabelUtil {

	/**
	 * Set on the first formatValue call and reused afterwards; all three are assigned together.
	 */
	private static FormatCode defaultFormat = null;
	private static FormatCode yearMonthFormat = null;
	private static FormatCode yearFormat = null;

	/**
	 * Returns the trendline type label followed by the formatted value.
	 * 
	 * @param context ChartViewContext
	 * @param labels FillPattern
	 * @param itemIndex int
	 * @return String
	 */
	public static String getTypeLabel(ChartViewContext context, SerAuxTrendRecord labels, int itemIndex) {
		// An unknown trendline type leaves the name empty, so the result starts with " (".
		String labelText = "";
		switch (labels.trendLineType) {
		case 0:
			// Type 0 picks between two names on whether its order is 1.
			labelText = (labels.order == 1 ? ItemNameResources.trendlineNames[1] : ItemNameResources.trendlineNames[0]);
			break;
		case 1:
			labelText = ItemNameResources.trendlineNames[2];
			break;
		case 2:
			labelText = ItemNameResources.trendlineNames[3];
			break;
		case 3:
			labelText = ItemNameResources.trendlineNames[4];
			break;
		case 4:
			labelText = ItemNameResources.trendlineNames[5];
			// Type 4 substitutes the order into the PERIOD placeholder.
			labelText = MacroManager.replaceMacro(labelText, "PERIOD", String.valueOf(labels.order));
			break;
		default:
			break;
		}
		labelText += " ("+context.formatValue(itemIndex, true)+")";
		return labelText;
	}
	
	public static String formatValue(int idx, double val, boolean primaryFormat,
			Bounds2 bounds2, short xType) {
		ChartViewContext cAdaptor = bounds2.getOwnerView();
		FormatCodeTable fmtTable = cAdaptor.getCellFormat();
		CellFormatTable cellFormatTable = cAdaptor.getFormat();
		// The lock makes the three formats be built once, compiled with the cell format table of
		// the first caller.
		synchronized (ChartLabelUtil.class) {
			if (defaultFormat == null) {
				defaultFormat = new FormatCode("yy-mm-dd", cellFormatTable.compileFormat("yy-mm-dd"));
				yearMonthFormat = new FormatCode("yyyy-mm", cellFormatTable.compileFormat("yyyy-mm"));
				yearFormat = new FormatCode("yyyy", cellFormatTable.compileFormat("yyyy"));
			}
		}
		// An index past the end of the format table falls back to entry 0.
		if ((fmtTable.size()-1) < idx) {
			idx = 0;
		}
		FormatCode nowFormat = null;
		// The primary path ignores idx and picks a date pattern by xType: 0 gives day precision, 1
		// gives year-month, and any other value gives year only.
		if (primaryFormat) {
			switch(xType) {
			case 0:
				nowFormat = defaultFormat;
				break;
			case 1:
				nowFormat = yearMonthFormat; 
				break;
			default:
				nowFormat = yearFormat; 
				break;
			}
		} else  {
			nowFormat = (FormatCode) fmtTable.getFormat(idx);
		}
		
		char[] c = cellFormatTable.formatNumberWithFlag(nowFormat.bytes, 
				val, cAdaptor.isEnabled());
		
		// A null result from the formatter gives an empty string.
		return (c == null) ? "" : new String(c);
	}
	
	
	/**
	 * Rounds a double to it's relevant significant digits.
	 * 
	 * @param unrounded a double that needs rounding
	 * @param significantDigits a double that specifies the relevant 
	 * 	significant digits 
	 * @return a rounded double 
	 */
	public static final double roundToScale(double unrounded, double significantDigits) {
		double rounded = unrounded;
		// Values of magnitude 1 or more are returned unchanged; only fractions are rounded.
		if(Math.abs(rounded) >= 1) {
			return rounded;
		}
		
		// The number of decimals comes from the magnitude of significantDigits; for example, 0.001
		// gives scale -3, so 0.123456 rounds to 0.123, and 0.05 gives floor(-1.30) = -2, so two
		// decimals.
		int scale = (int)Math.floor(Math.log10(significantDigits));
		rounded = new BigDecimal(rounded).setScale(-scale,RoundingMode.HALF_EVEN).doubleValue();
		return rounded;
	}

	public static byte computeLabelFlag(ChartViewContext context, ChartSeries
			series, int p_seriesIdx, boolean dataPointFlag) {
		byte labelFlag = 0;
		boolean isBarShaped = series.seriesRecord.isEnabled();
		boolean isDoughnut = series.isDoughnutChart();
		boolean isSinglePie = series.isSolidPie();
		boolean isStockChart = series.isStockChart();
		ChartDocument doc = context.getDocument();
		// A document with more than one group always gets flag 0.
		if (doc.groups.size() > 1) {
			//do nothing.
		} else {
			// The checks run in order, so a solid pie gets 1 even if it is also reported as a
			// stock chart; doughnut and series-index cases need the series record enabled.
			if (isSinglePie) {
				labelFlag = 1;
			} else if (isStockChart) {
				labelFlag = 2;
			} else if (isDoughnut) {
				if (isBarShaped) {
					labelFlag = 1;
				}
			} else if (p_seriesIdx == 1) {
				if (!dataPointFlag) {
					if (isBarShaped) {
						labelFlag = 1;
					}
				}
			}
		}
		return labelFlag;
	}
	/**
	 * Checks whether the data set might be inappropriate to draw a chart. If so, make an exception.
	 * @param document
	 * @throws InsufficientBubbleDataException
	 * @throws InsufficientSurfaceDataException
	 */
	public static void validateData(ChartDocument document) throws InsufficientBubbleDataException, 
		InsufficientSurfaceDataException {
		// Only the first series of the first group decides the chart kind.
		ChartSeries series = document.getGroup(0).getSeries(0);
		int count = document.countPlainEntries();
		if(series.isStockChart()) {
			// at least two entries are needed.
			if(count < 2) {
				throw new InsufficientSurfaceDataException();
			}
		} else if (series.isSmoothLine()) {
			// at least one entry is needed.
			if(count <= 0) {
				throw new InsufficientBubbleDataException();
			}
			if(count == 1) {
				// A single entry that holds a single value is also rejected.
				if(document.getPlainEntry(0).info.valueCount == 1) {
					throw new InsufficientBubbleDataException();
				}
			}
		}
	}
	
	/**
	 * Returns general label string.
	 * 
	 * @param dl ChartDataLabel
	 * @param context ChartViewContext
	 * @return String
	 */
	public static String getDisplayText(ChartDataLabel dl, ChartViewContext context) {
		String labelStr = "";
		ChartDocument doc = context.getDocument();
		WorkbookDocument wbDoc = context.getSpreadsheet().getBook();
		
		// A label's own text wins over any position-based value.
		if (dl.textFormat != null) {
				labelStr = dl.textFormat.text;
		} else if (dl.position != null) {
			short groupidx = dl.position.param1;
			short itemidx = dl.position.param2;
			
			// State 4 shows the primary value at the item index; a missing array, an index out of
			// range or a null value gives an empty string.
			boolean primary = (dl.position.state == 4);
			if (primary) {
				Double[] p_val = doc.getPrimaryValues(groupidx);
				if (p_val == null || (p_val.length-1) < itemidx) {
					labelStr = "";
				} else {
					labelStr = p_val[itemidx] == null? "": 
						FormatCode.formatNumber(p_val[itemidx].doubleValue(), false);
				}
			} else {
				if (dl.position.state == 3 
						|| dl.position.state == 2
						|| dl.position.state == 7) {
					// Both placeholders are removed, then the spaces left around them are trimmed
					// at the ends and runs of two or three spaces are collapsed toward one.
					labelStr = MacroManager.replaceMacro(
							MacroManager.replaceMacro(ItemNameResources.itemNames[8], 
									"PRIMARY", ""), "TYPE", "");
					while (labelStr.startsWith(" ")) {
						labelStr = labelStr.substring(1, labelStr.length());
					}
					while (labelStr.endsWith(" ")) {
						labelStr = labelStr.substring(0, labelStr.length()-1);
					}
					if (labelStr.contains("   ")) {
						labelStr = labelStr.replace("   ", " ");
					}
					if (labelStr.contains("  ")) {
						labelStr = labelStr.replace("  ", " ");
					}
				} else {
					// State one returns the shared item name when there are several groups, or
					// when the single group has more than one entry and a type code other than 4
					// or 15; otherwise it falls through to the series name.
					if (dl.position.isStateOne()) {
						if(doc.groups.size()!= 1) {
							return ItemNameResources.itemNames[5];
						} else {
							byte grpType = doc.getGroup(0).getSeries(0).typeCode;
							if (doc.countPlainEntries() > 1
									&& (!((grpType == 4) || (grpType == 15)))) {
								return ItemNameResources.itemNames[5];
							}
						}
					}
					labelStr = doc.getSeriesName(wbDoc, groupidx, true);
					if(labelStr == null) {
						labelStr = "";
					}
				}
			}
		}
		return labelStr;
	}
}
