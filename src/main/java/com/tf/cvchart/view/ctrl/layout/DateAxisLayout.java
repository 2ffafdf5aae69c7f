/*
 * Sets the scale of a date axis whose values are grouped into a base unit of days, months or years
 * (0, 1 and 2). prepare copies each setting the user fixed from the document's record; compute
 * then picks a base unit from the closest pair of category values when that is automatic, derives
 * the major and minor steps, and fills in the automatic ends of the range. The base unit has to be
 * set before the steps and range are worked out, because both convert the data's min and max into
 * that unit. adjust may later redo the steps with a different divisor.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.ChartSettingsRecord;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;

/**
 * Layout of a date axis. The units of time are days, months or years.
 */
public final class DateAxisLayout extends AxisLayout {

	/**
	 * @param axis
	 */
	public DateAxisLayout(Axis axis) {
		super(axis);
	}

	@Override
    protected final void prepare(){
		com.tf.cvchart.doc.ChartGroup chart = getDocument();
		Axis axis = this.chart;
		ChartSettingsRecord axisOption = chart.wall;

		if (!axis.isAutoBaseUnit()) {
			axis.baseUnit = axisOption.markerSize;
		}

		if (!axis.isAutoMin()) {
			axis.min = axisOption.startRow;
		}

		if (!axis.isAutoMax()) {
			// A fixed max gets one extra unit when items sit between ticks or the chart is
			// horizontal, matching what applyRange does for an automatic max.
			if (!axis.isCrossBetween() && !isHorizontal()) {
				axis.max = axisOption.startCol;
			} else {
				axis.max = axisOption.startCol + 1;
			}
		}

		if (!axis.isStepAuto()) {
			axis.majorUnitType = axisOption.fontId;
			axis.majorUnit = axisOption.endRow;
		}

		if (!axis.isMinorAuto()) {
			axis.minorUnitType = axisOption.format;
			axis.minorUnit = axisOption.count;
		}
	}

	@Override
    public final void adjust(int scaledFontHeight) {
		Axis axis = chart;

		final double min = axis.min;
		final double extent = Math.abs(axis.max - min);

		// Only when both steps are automatic: e.g. an extent of 100 with a major unit of 2 gives
		// 50 steps, so a height of 20 redoes the steps with 20 as the divisor.
		if (axis.isStepAuto() && axis.isMinorAuto()) {
			final double amount = extent / axis.majorUnit;
			if (amount > scaledFontHeight) {
				computeTicks(scaledFontHeight);
				applyRange();
			}
		}
	}

	@Override
    protected final void compute() {
		Axis axis = chart;
		if (axis.isAutoBaseUnit()) {
			com.tf.cvchart.view.ctrl.ChartController2 catAxis = ((AxisInfo) axis.parent.parent).getFrame(0);
			ChartViewContext viewContext = catAxis.getOwnerView();
	        short categoryExist = axis.getNumberFormat();
	        FormatCode format = (FormatCode) viewContext.getCellFormat().getFormat(categoryExist);

			int newUnit;
			// Values whose number format is not a date format get the unit 0.
			if (!viewContext.getFormat().isDateFormat(format.bytes)) { // not a date format
				newUnit = 0;
			} else {
				Double[] categories = ((AxisInfo) axis.parent.parent).getFrame(0).seriesData.getValues((byte) 1, 0);
				Double[] dps = new Double[2];

				Double dp1 = null;
				Double dp2 = null;
				double gap = Double.MAX_VALUE;

				// finds the two closest category values
				for (int i = 0; i < categories.length; i++) {
					if (categories[i] == null) continue;

					for (int j = i + 1; j < categories.length; j++) {
						if (categories[j] == null) continue;

						if (gap > Math.abs(categories[i].doubleValue() - categories[j].doubleValue())) {
							gap = Math.abs(categories[i].doubleValue() - categories[j].doubleValue());
							dp1 = categories[i];
							dp2 = categories[j];
						}
					}
				}

				// Missing points become 0, giving a gap of 0 and so the unit 0.
				dp1 = (null == dp1) ? new Double(0) : dp1;
				dp2 = (null == dp2) ? new Double(0) : dp2;

				dps[0] = new Double(dp1.doubleValue());
				dps[1] = new Double(dp2.doubleValue());
				double gap2 = Math.abs(dps[0].doubleValue() - dps[1].doubleValue());
				// E.g. closest values 31 apart give unit 1 (months); 400 apart give unit 2
				// (years).
				if (gap2 < 28) { // less than 28 days
					newUnit = 0;
				} else if (gap2 < 365) { // less than 1 year
					newUnit = 1;
				} else {
					newUnit = 2;
				}

				// When one step is fixed, the step that is not automatic supplies its unit type,
				// and a type of 0 forces the base unit to 0.
				if (!axis.isStepAuto() || !axis.isMinorAuto()) {
					int modifiedUnit = axis.isStepAuto() ? axis.minorUnitType : axis.majorUnitType;
					switch (modifiedUnit) {
						case 0:
							newUnit = 0;
							break;
						case 1:
							if (newUnit == 365)	newUnit = 1;
							break;
					}
				}
			}
			// Stored before computeTicks and applyRange, which read it to convert the data range.
			axis.baseUnit = (short) newUnit;
		}

		// A divisor of 20 aims at about 20 major steps across the range.
		computeTicks(20);
		applyRange();
	}

	/**
	 *
	 * @param scaledFontHeight
	 */
	private void computeTicks(int scaledFontHeight) {
		final Axis axis = chart;
		if (axis.isStepAuto()) {
			if (axis.isMinorAuto()) {
				double min = axis.min;
				double max = axis.max;
				max = (axis.isAutoMax()) ? maxDateValue() : max;
				min = (axis.isAutoMin()) ? minDateValue() : min;
				// The same extra unit as applyRange, so steps are counted over the span actually
				// shown.
				if (axis.isCrossBetween() || isHorizontal()) {
					max++;
				}
				// E.g. a span of 100 base units divided by 20 gives a major unit of 5.
				double amount = Math.ceil(Math.abs(max - min) / scaledFontHeight);

				axis.majorUnitType = axis.baseUnit;
				axis.majorUnit = amount;
			} else {
				// A fixed minor step with an automatic major step makes the major step equal to
				// it.
				axis.majorUnit = axis.minorUnit;
				axis.majorUnitType = axis.minorUnitType;
			}
		}

		// An even major unit of 2 or more is halved for the minor unit, e.g. 6 gives 3; an odd or
		// smaller one gives 1.
		if (axis.isMinorAuto()) {
			double standarized = (axis.majorUnit / (double) 2);
			boolean even = ((int) axis.majorUnit % 2 == 0);
			switch (axis.majorUnitType) {
				case 0:
					axis.minorUnitType = 0;
					if (standarized < 1 || !even) {
						axis.minorUnit = 1;
					} else {
						axis.minorUnit = standarized;
					}
					break;
				case 1:
					axis.minorUnitType = 1;
					if (standarized < 1 || !even) {
						axis.minorUnit = 1;
					} else {
						axis.minorUnit = standarized;
					}
					break;
				case 2:
					// A major step under 2 years gets a six-month minor step; larger even year
					// steps are halved, odd ones give 1 year.
					if (standarized < 1) {
						axis.minorUnit = 6; // half of year
						axis.minorUnitType = 1;
					} else {
						if (!even) {
							axis.minorUnit = 1;
						} else {
							axis.minorUnit = standarized;
						}
						axis.minorUnitType = 2;
					}
					break;
			}
		}
	}

	/**
	 * Is the date format ?
	 * @return
	 */
	private boolean isDateFormat() {
		return chart.getOwnerView().getFormat().isDateFormat(((FormatCode) chart.getOwnerView().getCellFormat().getFormat(chart.getNumberFormat())).bytes);
	}

	/**
	 * Converts a value with the given unit of time.
	 * 
	 * @param value
	 * @param unit Calculated unit of date : day, month or year.
	 * @param isDate Whether source format is a date or not.
	 * @return
	 */
	private static int calcDateUnits(double value, short unit, boolean isDate) {
		int result;
		try {
			result = com.tf.cvchart.doc.util.DateSerialUtil.serialToUnit(value, unit, isDate);
		} catch (SerialNumberConversionException ex) {
			// A failed conversion is logged and yields 0, so the layout still completes.
			TFLog.error(TFLog.Category.CALC, ex.getMessage(), ex);
			result = 0; // return default value to not break flow.
		}
		return result;
	}

	/**
	 * Minimal value of axis, converted with the base unit of the axis.
	 * @return
	 */
	private double minDateValue() {
		// minValue may widen the range with the other axis group before the conversion.
		return calcDateUnits(minValue((byte) 1), chart.baseUnit, isDateFormat());
	}

	/**
	 * Maximal value of axis, converted with the base unit of the axis.
	 * @return
	 */
	private double maxDateValue() {
		return calcDateUnits(maxValue((byte) 1), chart.baseUnit, isDateFormat());
	}

	/**
	 * Applies the minimum and Axis value range
	 */
	@SuppressWarnings("cast")
	private void applyRange(){
		Axis axis = (Axis) chart;

		double newMin = axis.min;
		double newMax = axis.max;
		newMax = (axis.isAutoMax()) ? maxDateValue() : newMax;
		newMin = (axis.isAutoMin()) ? minDateValue() : newMin;
		if (axis.isCrossBetween() || isHorizontal()) {
			newMax += 1;
		}

		// Only automatic ends are replaced; fixed ones keep the values prepare gave them.
		if (axis.isAutoMin() && axis.isAutoMax()) {
			axis.min = newMin;
			axis.max = newMax;
		} else if (axis.isAutoMin()) {
			axis.min = newMin;
		} else if (axis.isAutoMax()) {
			axis.max = newMax;
		}
	}
}
