package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.rec.ValueRangeRecord;
import com.tf.cvchart.view.ctrl.Axis;

/**
 * An {@link AxisLayout} that lays out the axis scale in log10 units.
 */
public final class IntegerRangeLayout extends AxisLayout {

    /**
     * Creates a new instance of IntegerRangeLayout.
     *
     * @param axis a controller for the axis to be layouted.
     */
    public IntegerRangeLayout(Axis axis) {
        super(axis);
    }

    @Override
    protected final void prepare() {
        ValueRangeRecord scale = this.getDocument().chartData;
        Axis l_axis = this.chart;
        l_axis.min = scale.minimum;
        l_axis.max = scale.maximum;
        l_axis.majorUnit = scale.majorUnit;
        l_axis.minorUnit = scale.minorUnit;
    }

    // Computes the range and the steps in log10 units.
    @Override
    protected final void compute() {
    	Axis axis = this.chart;

    	double dataMin = minValue(getLabelType());
    	// dataMin is capped at 1 so the axis starts no higher than log10 1 = 0.
    	dataMin = 1 < dataMin ? 1 : dataMin;
    	dataMin = roundMagnitude(dataMin);

    	double dataMax = maxValue(getLabelType());
    	dataMax = roundMagnitude(dataMax);

    	if (axis.isAutoMin()) {
    		axis.min = dataMin;
    	}

    	if (axis.isAutoMax()) {
    		axis.max = dataMax;
    	}

    	// Data bounds are read again after min and max were set, then floored and ceiled to whole
    	// decades.
    	dataMin = minValue(getLabelType());
    	dataMin = 1 < dataMin ? 1 : dataMin;
    	dataMin = roundMagnitude(dataMin);

    	dataMax = maxValue(getLabelType());
    	dataMax = roundMagnitude(dataMax);

    	if (axis.isAutoMin() && axis.isAutoMax()) {
    		int min = (int) Math.floor(dataMin);
    		int max = (int) Math.ceil(dataMax);

    		axis.min = min;
    		axis.max = max;
    	}
    	else if (axis.isAutoMax()) {
    		int max = (int)Math.ceil(dataMax);

    		axis.max = max;
    	}
    	else if (axis.isAutoMin()) {
    		int min = (int)Math.floor(dataMin);

    		axis.min = min;
    	}

    	int min = (int)axis.min;

    	// The step grows until no more than 20 whole-decade ticks fit, e.g. a range of 45 gives
    	// step 3 with 15 ticks.
    	double range = Math.abs((double) (int) axis.max - min);
    	int nTickStep = 1;
    	int nTick = (int)(range/nTickStep);
    	while(nTick > 20){
    		nTickStep += 1;
    		nTick = (int)(range/nTickStep);
    	}
    	if(axis.isStepAuto()) {
    		axis.majorUnit = nTickStep;
    	}
    	if(axis.isMinorAuto()) {
    		// In log units the minor step always equals the major step.
    		axis.minorUnit = axis.majorUnit;
    	}
    }

    @Override
    public final void adjust(int hint) {
    	// Do nothing.
	}

    /**
     * Returns log10 of the value, using 1 for non-positive values.
     *
     * @param value   a value to convert.
     * @return the log10 of the value.
     */
    private static double roundMagnitude(double value) {
        // Non-positive values map to 1, so they sit at log10 0.
        value = (value <= 0) ? 1 : value;
        return com.tf.cvchart.doc.GeometryMath.log10(value);
    }

    @Override
    public final double valueToRatio(double value) {
    	double tempMin = value <= 0 ? 1 : value;
    	double tempMax = chart.max;
    	double min = chart.min;
    	double max = tempMax;

    	tempMin = roundMagnitude(tempMin);
    	// The log value is clamped to min..max so the ratio stays within 0..1 before the reversal.
    	tempMin = (tempMin > max) ? max : tempMin;

    	double ratio = Math.abs(((tempMin < min) ? min : tempMin) - min) * (1.0 / (max - min));

    	return chart.isReversed() ? 1.0 - ratio : ratio;
    }
}
