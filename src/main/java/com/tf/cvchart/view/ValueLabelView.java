/*
 * Paints a line series item's shape, using the styled draw when the item is marked as locked. The
 * locked state comes from the item's own flags or, when those are null, from the flags of the
 * parent series' errorBars record; if neither is present it stays false.
 */
package com.tf.cvchart.view;

import java.awt.Shape;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.LineCtrl;

public final class ValueLabelView extends SeriesView {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public ValueLabelView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public final void paint(ChartRenderer renderer) {
        LineCtrl c = (LineCtrl) ctrl;
        java.awt.Shape shape = c.getShape();
        if (shape == null) {
            return;
        }

        int labelPosition = c.computeLabelPosition();
        BorderRecord data = c.getDataRecord();
        FormatRecord2 format = c.getFormatRecord();
        ShapeRecord t = c.getTextRecord();

        // falls back to the parent series' record when the item has none.
        boolean valueFilled = false;
        // The records used for drawing come from the controller's getters; info and errorInfo only
        // decide which draw call is made.
        ChartAxisInfo info = (ChartAxisInfo) c.doc;
        ChartAxisInfo errorInfo = null;
        
        if (info.flags != null) {
        	valueFilled = info.flags.isLocked();
        	
        } else {
            errorInfo = ((ChartSeries) c.parent.doc).errorBars;

            if (errorInfo != null && errorInfo.flags != null) {
                valueFilled = errorInfo.flags.isLocked();
            }
        }

        // draw labels.
        if (valueFilled) {
            // The styled draw passes style id 1 after the same shape, records, render data and
            // label position that the plain draw uses.
            byte id = 1;
            renderer.drawSeriesStyled(shape, format, data, t, c.createData(), labelPosition, id);

        } else {
            renderer.drawSeries(shape, format, data, t, c.createData(), labelPosition);
        }
    }

}
