package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.ChartGroup;

/**
 * A abstract class for axis layout calculation. This calculate appropriate layouts 
 * for axis. So major difference of calculation rules lies on each axis type.
 */
public abstract class AxisLayout {

	/** Whether the layout has been calculated. */
	boolean done = false;

	/** This is process target for calculation. */
	public Axis chart;

	/**
	 * Constructor to create appropriate layout 
	 * @param target target of calculation of layout, target can be specialized into all axis types.
	 */
	public AxisLayout(Axis target) {
		chart = target;
	}

	// -----------------------------------------------------------------------------------------//
	// Basic calculation method for layout context
	// -----------------------------------------------------------------------------------------//
	/**
	 * Returns the maximum value, also taking the other axis group into account.
	 * @param referencedAxisType
	 * @return the maximum axis value
	 */
	protected final double maxValue(byte referencedAxisType) {
	    AxisInfo series = ((AxisInfo) chart.parent.parent);
	    final double max = series.getMaxValue(referencedAxisType);
	    int totalAxis = ((ChartGroup) series.parent).childCount();
		if (1 < totalAxis) {
		    // With several axis groups, the other group's values are merged in unless both groups'
		    // reference axes have option 1; this assumes both groups have that axis.
		    AxisInfo multiAxisCheckSeries = series.getChartType() == 0
		        ? ((ChartGroup) series.parent).findColumnById(1)
		        : ((ChartGroup) series.parent).findColumnById(0);
		    if (multiAxisCheckSeries.getSeriesList().childCount() != 0) {
                Axis compareAxisA, compareAxisB;
                if (referencedAxisType == 1) {
                    compareAxisA = series.getAxis((byte) 0);
                    compareAxisB = multiAxisCheckSeries.getAxis((byte) 0);
                } else {
                    compareAxisA = series.getAxis((byte) 1);
                    compareAxisB = multiAxisCheckSeries.getAxis((byte) 1);
                }
                if (!compareAxisA.isEffectivelyVisible(1) || !compareAxisB.isEffectivelyVisible(1)) {
                    return Math.max(multiAxisCheckSeries.getMaxValue(referencedAxisType), max);
                }
			}
		}
		return max;
	}

	/**
	 * Returns the minimum value, also taking the other axis group into account.
	 * @param referencedAxisType
	 * @return the minimum axis value
	 */
	protected final double minValue(byte referencedAxisType) {
	    // Same rule as maxValue, taking the smaller of the two groups' minimums.
	    AxisInfo series = ((AxisInfo) chart.parent.parent);
	    final double min = series.getMinValue(referencedAxisType);
	    int totalAxis = ((ChartGroup) series.parent).childCount();
		if (1 < totalAxis) {
		    AxisInfo multiAxisCheckSeries = series.getChartType() == 0
		        ? ((ChartGroup) series.parent).findColumnById(1)
		        : ((ChartGroup) series.parent).findColumnById(0);

		    if (multiAxisCheckSeries.getSeriesList().childCount() != 0) {
                Axis compareAxisA, compareAxisB;
                if (referencedAxisType == 1) {
                    compareAxisA = series.getAxis((byte) 0);
                    compareAxisB = multiAxisCheckSeries.getAxis((byte) 0);
                } else {
                    compareAxisA = series.getAxis((byte) 1);
                    compareAxisB = multiAxisCheckSeries.getAxis((byte) 1);
                }
                if (!compareAxisA.isEffectivelyVisible(1) || !compareAxisB.isEffectivelyVisible(1)) {
                    return Math.min(multiAxisCheckSeries.getMinValue(referencedAxisType), min);
                }
			}
		}
		return min;
	}

	/**
	 * Updates the layout of this section.
	 */
	public final void update() {
		// prepare copies user-set options before compute fills in the automatic ones, so this
		// order is required.
		prepare();
		compute();
		done = true;
	}

	/**
	 * Changes a value to ratio.
	 * @param value
	 * @return ratio.
	 */
	public double valueToRatio(double value) {
        final double max = chart.max;
        final double min = chart.min;

        // The value is clamped to the range, so the ratio lies in 0..1; with min 10, max 20 and
        // value 15 it is 0.5, or 0.5 again when reversed. Equal min and max divide by zero.
        if (value > max) {
            value = max;
        }

        double ratio =(1 / (max - min)) * Math.abs(min - (value < min ? min : value));
        if (chart.isReversed()) {
            ratio = 1 - ratio;
        }

        return ratio;
    }

	// -----------------------------------------------------------------------------------------//
	// Util methods for layout preparation context
	// -----------------------------------------------------------------------------------------//

	/**
	 * @return document chart instance which has this layout.
	 */
	protected final com.tf.cvchart.doc.ChartGroup getDocument() {
		return (com.tf.cvchart.doc.ChartGroup) chart.doc;
	}

	/**
	 * @return the label type which the axis uses.
	 */
    protected final byte getLabelType() {
        byte labelType;
        if (chart.getAxisType() == 0) { // numerical axis
            labelType = 1;
        } else if (this instanceof IntegerRangeLayout) { // integer range axis
            labelType = 3;
        } else { // category axis
            labelType = 0;
        }
        return labelType;
    }

	/**
	 * @return whether the chart is horizontal.
	 */
	protected final boolean isHorizontal() {
        // Relies on the root control sitting exactly four parents above the axis.
        return ((AxisInfo) chart.parent.parent).getChartInfo().isBarFilled();
    }

	// -----------------------------------------------------------------------------------------//
	// Abstract methods for layout preparation context
	// -----------------------------------------------------------------------------------------//
	/**
	 * Prepares the axis layout calculation context.
	 */
    protected abstract void prepare();

	/**
	 * Adjusts the units of the axis.
	 */
    public abstract void adjust(int fontSize);

	/**
	 * Computes the axis layout calculation. This may be subclassed
	 * to compute more axis options.
	 */
    protected abstract void compute();
}
