/*
 * Sets the text indent of a data label before it is painted, then paints the label through the
 * inherited frame painting. The indent is computed only when LockSettings is enabled. It comes
 * from the label's own flags record, from raw bytes of the owning series' format line, or from a
 * plain entry of the series context, and otherwise stays 0. Wrapped text is rendered on top
 * afterwards when the controller marks it truncated.
 */
package com.tf.cvchart.view;

import com.tf.common.util.LockSettings;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.WrappedTextCtrl;
import com.tf.cvchart.view.ctrl.text.TextStyle;

public final class DataLabelView extends FrameRenderer {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public DataLabelView(Bounds2 controller) {
        super(controller);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintSeries(ChartRenderer renderer) {
        WrappedTextCtrl c = (WrappedTextCtrl) ctrl;
        if (LockSettings.isEnabled()) {
            short indent = 0;
            TextStyle style = c.label;
            ChartDataLabel model = (ChartDataLabel) c.doc;
            
            // maxWidth serves as the series or entry index, and lineHeight as the byte offset into
            // the format line data read below.
            int index = c.maxWidth;
            int line = c.lineHeight;
            
            // label position.
            if (model.position != null && model.position.state == 4) {
                // PrimaryLabelFlags.
                FormatRecord flags = model.flags;
                if (flags != null) {
                    if (flags.visible) {
                        indent = flags.startIndex;

                    } else {
                        // When a flags record is present but not visible, the indent is read as a
                        // short from the series' format line bytes; a null flags record leaves the
                        // indent at 0.
                        byte [] first = ((ChartController2) c.parent.parent).getSeriesAt(index).styleRecord.formatLine.data;
                        indent = c.getOwnerView().readShort(first, line);
                    }
                }

            } else if (c.parent.doc instanceof ChartSeries) {
                ChartDocument s = ((ChartSeries) c.parent.doc).context;
                if (s.getPlainEntry(index).formatLine != null) {
                    indent = s.getPlainEntry(index).formatLine.startIndex;

                } else {
                    indent = 0;
                }
            }
            style.indent = indent;
        }
        super.paintSeries(renderer);
        if (c.truncated) {
            c.layout.render(renderer);
        }
    }

}
