package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;

/**
 * Computes a linear axis range and tick steps from the data, snapping automatic ends to multiples
 * of the major step.
 */
public final class AutoRangeLayout extends AxisLayout {
	/** The gap between the axis min and the actual min of chartlet elements. */
	private float gapRatio;

	/**
	 * 생성자
	 * @param axis the {@link Axis}
	 */
	public AutoRangeLayout(Axis axis) {
		super(axis);
		// The gap ratio is 0.05 only when the first group is drawn in 3-D; otherwise padding from
		// withPadding and the straddling-zero branches is zero.
		if(this.getDocument().context.getGroup(0).isFirstSeriesHidden()) this.gapRatio = 0.05f;
		else this.gapRatio = 0.0f;
	}
	
	@Override
	public final void adjust(int hint) {
		Axis l_chart = this.chart;
		
		// Re-steps only when both steps are automatic; a hint of 0 or less leaves the axis
		// untouched.
		if(l_chart.isStepAuto() && l_chart.isMinorAuto() && hint > 0) {
			double interval = l_chart.getRange() / l_chart.majorUnit;
			
			// The target tick count is capped at 10, and raised to 2 when the range crosses zero
			// so both sides get a tick.
			int num = (hint > 10) ? 10 : hint;
			if (num < 2 && l_chart.min < 0 && l_chart.max > 0) {
				num = 2;
			}
			// Moves along the 1-2-5 step sequence until the range holds at most num steps; each
			// step change re-snaps min and max, so the range is re-read every pass.
			if (interval > num) {
				while (interval > num) {
					l_chart.majorUnit = nextTickStep(l_chart.majorUnit, true);
					if (l_chart.isMinorAuto()) {
						l_chart.minorUnit = l_chart.majorUnit / 5.0;
					}
					this.applyTickStep(l_chart);
					interval = l_chart.getRange() / l_chart.majorUnit;
				}
			} else {
				while (interval < num) {
					l_chart.majorUnit = nextTickStep(l_chart.majorUnit, false);
					if (l_chart.isMinorAuto()) {
						l_chart.minorUnit = l_chart.majorUnit / 5.0;
					}
					this.applyTickStep(l_chart);
					interval = l_chart.getRange() / l_chart.majorUnit;
				}
				// The downward walk can overshoot, leaving more than num steps; one step up
				// restores the limit.
				interval = l_chart.getRange() / l_chart.majorUnit;
				if (interval > num) {
					l_chart.majorUnit = nextTickStep(l_chart.majorUnit, true);
					if (l_chart.isMinorAuto()) {
						l_chart.minorUnit = l_chart.majorUnit / 5.0;
					}
					this.applyTickStep(l_chart);
				}
			}
		}
	}

	@Override
	protected final void prepare() {
		ValueRangeRecord scale = this.getDocument().chartData;
		Axis l_chart = this.chart;
		l_chart.min = scale.minimum;
		l_chart.max = scale.maximum;
		l_chart.majorUnit = scale.majorUnit;
		l_chart.minorUnit = scale.minorUnit;
	}

	@Override
	protected final void compute() {
		Axis l_chart = this.chart;
		boolean legacyScale = isLegacyScale(l_chart);
		double min = this.minValue(getLabelType());
		double max = this.maxValue(getLabelType());
		
		// Widen a degenerate data range so that min and max differ.
		if (min == max)
		{
			// A zero-only series becomes 0..1, a single negative value v becomes v..0, and a
			// single positive value v becomes 0..v.
			if (min == 0.0f)
			{
				max = 1.0f;
			}
			else if (min < 0.0f)
			{
				max = 0.0f;
			}
			else if (min > 0.0f)
			{
				min = 0.0f;
			}
		}
		
		// clampMin runs before clampMax because clampMax tests the range against the already
		// clamped min.
		min = clampMin(l_chart.isAutoMin() ? min : l_chart.min, l_chart.isAutoMax() ? max : l_chart.max, legacyScale);
		max = clampMax(min, l_chart.isAutoMax() ? max : l_chart.max, legacyScale);
	
		if (l_chart.isAutoMin()) {
			l_chart.min = min; // update min within charlte
		}
		if (l_chart.isAutoMax()) {
			l_chart.max = max; // update max within charlte
		}
	
		// Without a fixed scale the range is split into about 10 intervals and adjusted toward 10
		// ticks; with one, the data range is split into 6 and adjusted toward 8.
		if (!l_chart.isPercentStacked()) {
			double range = Math.abs(l_chart.max - l_chart.min);
			
			// compute majorStep
			if (l_chart.isStepAuto()) {
				
				if (l_chart.isMinorAuto()) {
					double interval = range / 10;
					
					// Picks the smallest 1, 2 or 5 times a power of ten that is at least the
					// interval, e.g. range 37 gives interval 3.7, exponent 0, then 1 and 2 fail
					// and 5 is chosen.
					int step_exp = (int) (Math.floor(GeometryMath.log10(interval)));
	
					double tempStep = (Math.pow(10, step_exp));
	
					double majorStepHint = 0;
					while (majorStepHint < interval) {
						if ((tempStep * 1.0) >= interval) {
							majorStepHint = tempStep * 1.0;
							break;
						}
						if ((tempStep * 2.0) >= interval) {
							majorStepHint = tempStep * 2.0;
							break;
						}
						if ((tempStep * 5.0) >= interval) {
							majorStepHint = tempStep * 5.0;
							break;
						}
						tempStep = (Math.pow(10, ++step_exp));
					} 
					
					l_chart.majorUnit = majorStepHint;
				}
				else {// refer to the minor tick step
					l_chart.majorUnit = l_chart.minorUnit;
					
				}
			}
			
			// compute minorStep
			if (l_chart.isMinorAuto()) {
				// The minor step is always a fifth of the major step when automatic.
				l_chart.minorUnit = l_chart.majorUnit / 5;
				
			}
			
			this.applyTickStep(l_chart);
			
			this.adjust(10);
			
			return;
		}

		// compute majorStep
		if (l_chart.isStepAuto()) {
			
			if (l_chart.isMinorAuto()) {
				// refer to the data range
				double dataMin = this.minValue(getLabelType());
				double dataMax = this.maxValue(getLabelType());
				double dataRange = Math.abs(dataMax - dataMin);
				double interval;
				// A data range no wider than a sixth of the max, with distinct ends, is split into
				// six; otherwise an all-positive or all-negative series measures its intervals
				// from zero.
				if (!(dataRange > Math.abs(0.1666666716337204 * dataMax)) && dataMin != dataMax) {
					interval = dataRange / 6.0;
				} else if (dataMax == 0.0 && dataMin == 0.0) {
					// Both ends zero gives a fixed interval of 0.2 so log10 stays finite.
					interval = 0.2;
				} else if (dataMin > 0.0) {
					interval = dataMax / 6.0;
				} else if (dataMax < 0.0) {
					interval = -dataMin / 6.0;
				} else {
					interval = dataRange / 6.0;
				}
				int step_exp = (int) (Math.floor(GeometryMath.log10(interval)));
				double tempStep = (Math.pow(10, step_exp));
	
				double majorStepHint = 0;
				while (majorStepHint < interval) {
					if ((tempStep * 1.0) >= interval) {
						majorStepHint = tempStep * 1.0;
						break;
					}
					if ((tempStep * 2.0) >= interval) {
						majorStepHint = tempStep * 2.0;
						break;
					}
					if ((tempStep * 5.0) >= interval) {
						majorStepHint = tempStep * 5.0;
						break;
					}
					tempStep = (Math.pow(10, ++step_exp));
				}
				
				l_chart.majorUnit = majorStepHint;
			}
			else {// refer to the minor tick step
				l_chart.majorUnit = l_chart.minorUnit;
				
			}
		}
		
		// compute minorStep
		if (l_chart.isMinorAuto()) {
			l_chart.minorUnit = l_chart.majorUnit / 5.0;
			
		}

		this.applyTickStep(l_chart);
		
		this.adjust(8);
	}

	private boolean shouldExtendMin(Axis ctrl, double min, double max) {
		boolean shouldExtendMin;
		// No extension when any of these group settings or a zero min applies; otherwise min is
		// extended only if the padded limit lies below the current min.
		if (isZeroRange(ctrl) || isAutoMax(ctrl) || ctrl.isPercentStacked()
				|| ctrl.min == 0 || isAutoStep(ctrl) || isFixedStep(ctrl)) {
			shouldExtendMin = false;
		}
		else {
			double adjustableMin = ctrl.isAutoMin() ? min : ctrl.min;
			double adjustableMax = ctrl.isAutoMax() ? max : ctrl.max;
			double originalMin = ctrl.min;
			double limitedMin;
			double reservedPos;
			boolean legacyScale = isLegacyScale(ctrl);
			Axis l_chart = this.chart;

			// When the range is wide compared to the max, anchor the automatic end at zero.
			if (Math.abs(0.1666666716337204 * adjustableMax) < Math.abs(adjustableMax - adjustableMin)) {
				if (adjustableMin > 0 && l_chart.isAutoMin()) {
					adjustableMin = 0;
				} else if (adjustableMax < 0 && l_chart.isAutoMax()) {
					adjustableMax = 0;
				}
			}

			if (adjustableMin < 0) {
				if (adjustableMax < 0) {
					// For an all-negative range the values are mirrored to positive, padded, and
					// negated back.
					reservedPos = paddedMin(-adjustableMin, -adjustableMax, legacyScale);
					limitedMin = -reservedPos;
				} else if (adjustableMax == 0) {
					reservedPos = withPadding(-adjustableMin);
					limitedMin = -reservedPos;
				} else {
					double range = adjustableMax - adjustableMin;
					double padded = range + range * gapRatio;
					limitedMin = adjustableMax - padded;
				}
			} else {
				limitedMin = adjustableMin == 0
				? 0 : paddedMin(adjustableMin, adjustableMax, legacyScale);
			}

			shouldExtendMin = originalMin > limitedMin;
		}

		return shouldExtendMin;
	}

	/**
	 * Mirrors shouldExtendMin for the max end, padding with a twentieth of the range instead of
	 * the legacy-dependent amount.
	 */
	private boolean shouldExtendMax(Axis ctrl, double min, double max) {
		boolean shouldExtendMax = false;
		if (!isAutoStep(ctrl) && !isFixedStep(ctrl) && !isZeroRange(ctrl)
				&& !isAutoMax(ctrl) && !ctrl.isPercentStacked() && ctrl.max != 0) {
			double limitedMax;
			double reservedPos;
			double adjustableMin = ctrl.isAutoMin() ? min : ctrl.min;
			double adjustableMax = ctrl.isAutoMax() ? max : ctrl.max;
			double originalMax = ctrl.max;
			Axis l_chart = this.chart;

			// When the range is wide compared to the max, anchor the automatic end at zero.
			if (Math.abs(0.1666666716337204 * adjustableMax) < Math.abs(adjustableMax - adjustableMin)) {
				if (adjustableMin > 0 && l_chart.isAutoMin()) {
					adjustableMin = 0;
				} else if (adjustableMax < 0 && l_chart.isAutoMax()) {
					adjustableMax = 0;
				}
			}

			if (adjustableMin < 0) {
				if (adjustableMax < 0) {
					reservedPos = paddedMax(-adjustableMin, -adjustableMax);
					limitedMax = -reservedPos;
				} else if (adjustableMax == 0) {
					limitedMax = 0;
				} else {
					double range = adjustableMax - adjustableMin;
					double padded = range * gapRatio;
					limitedMax = adjustableMin + range + padded;
				}
			} else {
				limitedMax = adjustableMin == 0
				? withPadding(adjustableMax) : paddedMax(adjustableMin, adjustableMax);
			}

			shouldExtendMax =  originalMax < limitedMax;
		}

		return shouldExtendMax;
	}

	private double withPadding(double value) {
		return value + value * gapRatio;
	}


	/**
	 * Returns max plus a twentieth of the range, e.g. min 10, max 30 gives 31.
	 */
	private static double paddedMax(double min, double max) {
		double range = max - min;
		return range + range / 20.0 + min;
	}

	/**
	 * Legacy scale pads by a twentieth of the range, otherwise by half, e.g. min 10, max 30 gives
	 * 9 or 0.
	 */
	private static double paddedMin(double min, double max, boolean legacyScale) {
		double range = max - min;
		double paddedRange = legacyScale ?
				range + range / 20.0 : range + range / 2;
		return max - paddedRange;
	}

	// comparison method for auto scale -------------------------------------------------

	/**
	 * Whether the max is set as automatic value or not.
	 * @param axis the {@link Axis}
	 * @return the max is set as automatic value or not.
	 */
	private static boolean isAutoMax(Axis axis) {
		return axis.isAutoMax();
	}

	/**
	 * Checks whether the legacy scale calculation is used or not: it is for charts read from a
	 * BIFF file, which carry no DrawingML style id (the xlsx importer gives every chart one).
	 *
	 * @param axis the {@link Axis}
	 * @return the legacy scale calculation is used or not.
	 */
	private static boolean isLegacyScale(Axis axis){
		return axis.getOwnerView().getDocument().flags == 0;
	}

	/**
	 * Whether the step is set as automatic value or not.
	 * @param axis the {@link Axis}
	 * @return the step is set as automatic value or not.
	 */
	private static boolean isAutoStep(Axis axis){
		return axis.isStepAuto();
	}

	/**
	 * Whether the step is set as a fixed value or not: the minor step is given.
	 * @param axis the {@link Axis}
	 * @return the step is set as a fixed value or not.
	 */
	private static boolean isFixedStep(Axis axis){
		return !axis.isMinorAuto();
	}

	/**
	 * Checks if the zero range is true: the axis spans no range.
	 * @param axis the {@link Axis}
	 * @return true if the zero range is true. Otherwise, return false.
	 */
	private static boolean isZeroRange(Axis axis){
		return axis.getRange() == 0;
	}

	// ------------------------------------------------------------------------------------

	private static double clampMin(double min, double max, boolean legacyScale) {
		final double range = Math.abs(min - max);
		if (range <= Math.abs(0.1666666716337204 * max)) {
			if (!legacyScale) {
				min = min - range * .5;
			}
		}
		else {
			min = Math.min(min, 0);
		}
		return min;
	}

    /**
     * The legacy flag is not consulted here; only a wide range relative to |min| pulls max up to
     * include zero.
     */
    private static double clampMax(double min, double max, boolean legacyScale) {
    	final double range = Math.abs(min - max);
    	if (!(range <= Math.abs(0.1666666716337204 * min))) {
    		max = Math.max(max, 0);
    	}

    	return max;
	}

	private void applyTickStep(Axis chartComponent) {
		double majorStep;
		double min;
		double max;
		
		Axis l_chart = chartComponent;
		
		boolean legacyScale = isLegacyScale(chartComponent);
		double dataMin = minValue(getLabelType());
		double dataMax = maxValue(getLabelType());
		
		// Widen a degenerate data range so that min and max differ.
		if (dataMin == dataMax)
		{
			if (dataMin == 0.0f)
			{
				dataMax = 1.0f;
			}
			else if (dataMin < 0.0f)
			{
				dataMax = 0.0f;
			}
			else if (dataMin > 0.0f)
			{
				dataMin = 0.0f;
			}
		}

		min = clampMin(l_chart.isAutoMin() ? dataMin : l_chart.min, l_chart.isAutoMax() ? dataMax : l_chart.max, legacyScale);
		max = clampMax(min, l_chart.isAutoMax() ? dataMax : l_chart.max, legacyScale);
		
		double originMin = l_chart.min;
		double originMax = l_chart.max;
		
		majorStep = l_chart.majorUnit;
		
		if (l_chart.isAutoMax() && l_chart.isAutoMin()) {
			
			// newMax holds the floored min and newMin the ceiled max; despite the names they are
			// assigned to min and max respectively.
			double newMax = roundToStep(min, majorStep, true);
			double newMin = roundToStep(max, majorStep, false);
			
			l_chart.min = newMax;
			l_chart.max = newMin;
			
			if (shouldExtendMax(l_chart, dataMin, dataMax)) {
				l_chart.max = newMin + majorStep;
			}
			if (shouldExtendMin(l_chart, dataMin, dataMax)) {
				l_chart.min = newMax - majorStep;
			}
			
			return;
		}	
	
		if (l_chart.isAutoMax()) {
		
			// Takes the fewest whole steps from the fixed min that reach or pass max, e.g. min 0,
			// max 23, step 5 gives 5 steps and max 25.
			double diffRatio = Math.abs(originMin - max) / majorStep;
			
			int number = (int)diffRatio;
			int sign = originMin + majorStep*number < max ? 1 : 0;
			number += sign;
			l_chart.max = originMin + majorStep*number;
		
			if (shouldExtendMax(l_chart, dataMin, dataMax)) {
				l_chart.max = l_chart.max + majorStep;
			}
		}
		else if (l_chart.isAutoMin()) {
		
			double diffRatio = Math.abs(originMax - min) / majorStep;
			
			int number = (int)diffRatio;
			int sign = originMax - majorStep*number > min ? 1 : 0;
			number += sign;
			l_chart.min = originMax - majorStep*number;
		
			if (shouldExtendMin(l_chart, dataMin, dataMax)) {
				l_chart.min = l_chart.min - majorStep;
			}
		}
	}

	/**
	 * the next step according to given value.
	 * @param value the current step
	 * @param up whether to move to a larger step
	 * @return the next step, or 0 when the value is not a 1, 2 or 5 step
	 */
	private static double nextTickStep(double value, boolean up){
		double nextVal = 0;

		// The small offset keeps exact powers of ten from flooring one exponent too low through
		// log10 rounding.
		int step_exp = (int) (Math.floor(GeometryMath.log10(value) + 0.000000005));
		double tempStep = (Math.pow(10, step_exp));

		// Only leading digits 1, 2 and 5 are recognised; any other step yields 0.
		int stepCount = (int) Math.floor(value / tempStep);
		
		if(up){
			if(stepCount == 1)
				nextVal = 2 * tempStep;
			else if(stepCount == 2)
				nextVal = 5 * tempStep;
			else if(stepCount == 5)
				nextVal = Math.pow(10, ++step_exp);
		} else{
			if(stepCount == 1){
				step_exp--;
				nextVal = 5 * Math.pow(10, step_exp);
			}
			else if(stepCount == 5)
				nextVal = 2 * tempStep;
			else if(stepCount == 2)
				nextVal = 1 * tempStep;
		}

		return nextVal;
	}
	
	/**
	 * 
	 * @param value min, max
	 * @param step step
	 * @param down floored if true, ceiled if false.
	 * @return rounded the value with given step
	 */
	private static double roundToStep(double value, double step, boolean down){
		double rounded = value / step;
		return (down ? Math.floor(rounded) : Math.ceil(rounded)) * step;
	}

}
