/*
 * Sets the scale of a category axis in the order the base update() calls them: prepare copies
 * fixed tick and label intervals from the document's area record unless the axis picks them
 * itself, then compute sets min, max and units of 1 and 0.5. adjust, called separately with a font
 * height, may later widen the label interval so labels do not crowd.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisInfo;

public final class CategoryAxisLayout extends AxisLayout {

	/**
	 *
	 * @param axis
	 */
    public CategoryAxisLayout(Axis axis) {
        super(axis);
    }

	@Override
    protected final void prepare() {
	    Axis axis = chart;
	    com.tf.cvchart.doc.ChartGroup chart = (com.tf.cvchart.doc.ChartGroup) axis.doc;

	    // Fixed intervals are set only here; compute never touches either interval.
	    if (!axis.isAutoInterval()) {
	        axis.tickInterval = chart.area.lineWidth;
	        axis.labelInterval = chart.area.lineStyle;
	    }
	}

	@Override
	protected final void compute(){
		// Type 0 takes its range from the data values, merged with the other axis group by the
		// base helpers; other types span categories 1 to the category count.
		if (chart.getAxisType() == 0) {
		    Axis axis = chart;
			final double max = maxValue((byte) 1);
			axis.min = minValue((byte) 1);
			// One extra unit when items sit between ticks or the chart is horizontal; e.g. a data
			// max of 5 gives an axis max of 6.
			if (axis.isCrossBetween() || isHorizontal()) {
				axis.max = max + 1;
			} else {
				axis.max = max;
			}

			axis.majorUnit = 1;
			axis.minorUnit = 0.5;
		} else {
		    Axis axis = chart;
			axis.min = 1;
			int category = ((AxisInfo)axis.parent.parent).computeExtent(true);

			// With 8 categories the axis runs 1 to 8, or 1 to 9 when items sit between ticks.
			if (!axis.isCrossBetween()) {
				axis.max = category;
			} else {
				axis.max = category + 1;
			}

			axis.majorUnit = 1;
			axis.minorUnit = 0.5;
		}
	}

	@Override
    public final void adjust(int scaledFontHeight) {
	    Axis axis = chart;
		short calculatedLabelSpace;
		com.tf.cvchart.doc.ChartGroup chart = (com.tf.cvchart.doc.ChartGroup) axis.doc;
		// Thinning applies only when there is a category range record and no category label (CatLab) record.
		boolean automaticLabelSetting = chart.area != null && (chart.textBody == null || chart.textBody.legend == null);

		if (automaticLabelSetting) {
			double axisDistance = axis.getLineView().getAbsoluteOffset();
			int categoryCount = ((AxisInfo)axis.parent.parent).computeExtent(true);
			// Label interval = ceil(categories * height / length); an axis 300 long with height 20
			// and 60 categories shows every 4th label. An existing larger interval is kept.
			calculatedLabelSpace = (short)(int) Math.ceil((double) categoryCount * scaledFontHeight / axisDistance);
			// A result of 0, as with no categories, leaves the interval as it is.
			if (calculatedLabelSpace > 0) {
				int spaceWidth = axis.labelInterval;
				if (spaceWidth < calculatedLabelSpace) {
					axis.labelInterval = calculatedLabelSpace;
				}
			}
		}
	}
}
