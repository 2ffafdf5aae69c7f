/*
 * Paints a data label control in three passes driven by its ChartDataLabel's textInfo format:
 * frame, text and background. paintFrame draws a series backdrop when the format is solid, then a
 * filled frame. paintSeries copies two values resolved from the document, plus the renderer scale,
 * into the label's TextStyle before laying out and drawing the text. The frame and background
 * passes do nothing when textInfo is null.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.LabelCtrl;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.text.TextStyle;

import java.awt.Rectangle;

/**
 * Frame renderer
 *
 *
 */
public class FrameRenderer extends ChartPainter {

    /**
     * Constructor
     *
     * @param ctrl
     *            a
     */
    public FrameRenderer(Bounds2 ctrl) {
        super(ctrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintFrame(ChartRenderer g) {
        LabelCtrl labels = ((LabelCtrl) ctrl);
        AxisFormat details = ((ChartDataLabel) labels.doc).textInfo;

        if (details != null) {

            // draw border and back
            Rectangle box = labels.getBounds();
            // This re-reads textInfo, which is already known to be non-null here, so the test
            // reduces to isSolid().
            boolean visible = (((ChartDataLabel) labels.doc).textInfo != null)
                ? ((ChartDataLabel) labels.doc).textInfo.isSolid()
                : false;

            // paint the asis frame.
            if(visible) {
                g.drawSeries(box, details.styleRecord, details.borderRecord, 
                    details.titleRecord, new com.tf.cvchart.view.ctrl.data.NullRenderData((short) -1, 57), 57);
            }
            
            g.paintFilled(box, details.borderRecord, details.titleRecord, 39);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintSeries(ChartRenderer g) {
        LabelCtrl labels = ((LabelCtrl) ctrl);
        // The TextStyle is changed in place, so the resolved offsets and line spacing stay on the
        // control after this call.
        TextStyle text = labels.label;
        text.offsetY = ChartDataLabel.resolveSecondary((ChartDataLabel) labels.doc);
        text.offsetX = ChartDataLabel.resolveIndex((ChartDataLabel) labels.doc);
        text.lineSpacing = g.scale;
        TextLayout layout = labels.labelView;
        // Layout must run before drawText, which draws the already laid-out TextLayout within the
        // same bounds.
        layout.layout(text, labels.getBounds(), labels.visible);
        g.drawText(layout, labels.getBounds());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintLabels(ChartRenderer g) {
        LabelCtrl labels = ((LabelCtrl) ctrl);
        AxisFormat details = ((ChartDataLabel) labels.doc).textInfo;

        if (details != null) {

            // draw background
            g.fillShape(labels.getBounds(), details.styleRecord, new NullRenderData());
        }
    }
}
