/*
 * Base for 3D bar renderers, such as BoxRender and CylinderRender here, whose top cross-section
 * narrows as the cumulative value approaches the column's extreme. createShape sizes each cell's
 * point group from getFlag. Subclasses fill the group and call getSpanX and getSpanY for the top's
 * half-extents along the category and depth directions. Both spans pick the linear or the log10
 * computation from axis 1's log-scale setting.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;

/**
 * Base for 3D shapes whose cross-section may narrow with the data value.
 */

public class CurvedShapeRender extends Chart3DRenderer {
	
	public CurvedShapeRender(RenderContext context) {
		super(context);
	}

	/**
	 * Flag 1 leaves room for one ring of pointCount points plus a single apex point. Every other
	 * flag gets two full rings: the base at indices below pointCount and the top from pointCount
	 * on.
	 */
	@Override
	protected final void createShape(final int row, final int column) {
        final int testResult = getFlag(row, column);
        if (testResult == 1) {
            shapes[row][column] = new PointGroup3D(pointCount + 1);
        } else {
            shapes[row][column] = new PointGroup3D(pointCount * 2);
        }
    }
	
	/**
	 * Half-extent of the top along the category direction. It is scaled by getScaleX and computed
	 * in log10 form when axis 1 is logarithmic.
	 */
	protected final double getSpanX(final int row, final int column) {
        return getChart().getAxis((byte) 1).isLogScale() ? computeSpanRounded(row, column, true) : computeSpan(row, column, true);		
	}

    protected final double getSpanY(final int row, final int column) {
        return getChart().getAxis((byte) 1).isLogScale() ? computeSpanRounded(row, column, false) : computeSpan(row, column, false);  	
    }
	
	/**
	 * The result is scale * remaining / divider / 2. remaining is how far the cumulative value is
	 * from the extreme, and divider is the matching maximum or absolute minimum. The inherited
	 * isLogScale() decides which extreme, axis limit or column extreme, is used for each term.
	 */
	private double computeSpan(final int row, final int column, final boolean typeOfAxis) {
        double scl;
        double val;
        double divider;

        if (typeOfAxis) {
            scl = getScaleX();
        } else {
            scl = getScaleY();
        }

        final double dataVal = getDataModel().getValue(row, column, false);
        // The cumulative value, not the single cell value, measures how far up the stack the top
        // is.
        final double absDataVal = Math.abs(getDataModel().getCumulativeValue(row, column));
        final double abs1, abs2;

        // The sign of the cell's own value decides whether maximum-side or minimum-side extremes
        // apply.
        if (getDataModel().getValue(row, column, false) >= 0) {
            abs1 = Math.abs(getChart().getAxis((byte) 1).max);
            abs2 = Math.abs(getDataModel().getColumnMaximum(column));
            
        } else {
            abs1 = Math.abs(getChart().getAxis((byte) 1).min);
            abs2 = Math.abs(getDataModel().getColumnMinimum(column));
        }

        // Once the stack reaches the axis limit, the width comes from the axis limit minus the
        // base value. It is clamped at 0, so the top collapses rather than growing past the axis.
        if (absDataVal >= abs1) { // when data val is out of range
            val = abs1 - Math.abs(getDataModel().getBaseValue(row, column).doubleValue());

            if (val <= 0) {
                val = 0;
            }
        } else if (isLogScale()) {
            val = abs1 - absDataVal;
        } else {
            val = abs2 - absDataVal;
        }

        if (isLogScale()) {
            divider = isOutOfRange(dataVal);
        } else {
            divider = axisScale(column, dataVal);
        }

        // With scaleX 20, column maximum 100 and cumulative value 40, the result is 20 * 60 / 100
        // / 2 = 6. A cumulative value of 0 gives the full half-scale of 10, and reaching 100 gives
        // 0.
        return Math.abs(scl * val / divider / 2); // 최종 결과를 반으로 나눈다(원기둥 밑변의 반지름을 구함)
	}

    /**
     * Same formula as computeSpan, but each data term passes through safeLog10 and the divider is
     * logged at the end. The axis limit abs1 enters without a log in both the comparison and the
     * subtraction.
     */
    private double computeSpanRounded(final int row, final int column, final boolean typeOfAxis) {
        double scl;
        double val;
        double divider;

        if (typeOfAxis) {
            scl = getScaleX();
        } else {
            scl = getScaleY();
        }

        final double dataVal = getDataModel().getValue(row, column, false);
        final double logDataVal = GeometryMath.safeLog10(dataVal);
        final double absDataVal = Math.abs(getDataModel().getCumulativeValue(row, column));
        final double logAbsDataVal = GeometryMath.safeLog10(absDataVal);
        final double abs1, logAbs2;

        if (getDataModel().getValue(row, column, false) >= 0) {
            abs1 = Math.abs(getChart().getAxis((byte) 1).max);
            logAbs2 = GeometryMath.safeLog10(Math.abs(getDataModel().getColumnMaximum(column)));
            
        } else {
            abs1 = Math.abs(getChart().getAxis((byte) 1).min);
            logAbs2 = GeometryMath.safeLog10(Math.abs(getDataModel().getColumnMinimum(column)));
        }

        // The logged cumulative value is compared directly against the unlogged axis limit.
        if (logAbsDataVal >= abs1) { // when data val is out of range
            val = abs1 - GeometryMath.safeLog10(Math.abs(getDataModel().getBaseValue(row, column).doubleValue()));

            if (val <= 0) {
                val = 0;
            }
        } else if (isLogScale()) {
            val = abs1 - logAbsDataVal;
        } else {
            val = logAbs2 - logAbsDataVal;
        }

        if (isLogScale()) {
            divider = isOutOfRange(logDataVal);
        } else {
            divider = axisScale(column, logDataVal);
        }

        // The divider is chosen from the logged data value's sign and then logged itself before
        // dividing.
        return Math.abs(scl * val / GeometryMath.safeLog10(divider) / 2); // 최종 결과를 반으로 나눈다(원기둥 밑변의 반지름을 구함)
    }

    /**
     * Column maximum for non-negative values, otherwise the magnitude of the column minimum. Used
     * as the divider when the renderer's isLogScale() is false.
     */
    private double axisScale(final int column, final double dataVal) {
        return dataVal >= 0 ? getDataModel().getColumnMaximum(column) : Math.abs(getDataModel().getColumnMinimum(column));
    }

    /**
     * Returns the data model's getMaximum((byte) 0) for non-negative input, otherwise the
     * magnitude of getMinimum((byte) 0). Used as the divider when isLogScale() is true.
     */
    private double isOutOfRange(final double logDataVal) {
        return logDataVal >= 0 ? getDataModel().getMaximum((byte) 0) : Math.abs(getDataModel().getMinimum((byte) 0));
    }
}
