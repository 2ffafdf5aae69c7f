/*
 * Paints one item of an ItemLabel, and the item's kind picks how it is drawn. Border, fill, text
 * format and shape records come from the item's axis info; a missing fill or text format falls
 * back to the error-bar axis info. Kinds 0 and 2 draw a bordered, filled rectangle or ellipse.
 * Kinds 1 and 3 draw a horizontal line through the vertical centre, and kind 1 also draws a label.
 * Kind 4 disposes the renderer and then fills the bounds.
 */
package com.tf.cvchart.view;

import java.awt.geom.Point2D;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.doc.util.CodeTable;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ItemLabel;
import com.tf.cvchart.view.ctrl.PatternCtrl;
import com.tf.cvchart.view.ctrl.data.ValueData;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;

/**
 * Marker renderer
 *
 *
 */
public final class MarkerRenderer extends ChartPainter {
    /** template */
    private static final Ellipse2D.Float marker = new Ellipse2D.Float(1, 1, 1, 1);

    /**
     * Constructor
     *
     * @param cm
     *            ctrl
     */
    public MarkerRenderer(Bounds2 cm) {
        super(cm);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintSeries(ChartRenderer g) {
        ItemLabel marker = ((ItemLabel) this.ctrl);
        BorderRecord frame = marker.getAxisInfo().borderRecord;
        FormatRecord2 fill = marker.getAxisInfo().formatRecord;

        // When the axis info has no fill, the error-bar info's format record is used, and that may
        // itself be null.
        if (fill == null) {
            ChartAxisInfo axisInfo = marker.getErrorBars();
            fill = (axisInfo == null) ? null : axisInfo.formatRecord;
        }

        TextFormatRecord style = marker.getAxisInfo().textFormat;

        if (style == null) {
            ChartAxisInfo axisInfo = marker.getErrorBars();
            style = (axisInfo == null) ? null : axisInfo.textFormat;
        }

        ShapeRecord shape = marker.getAxisInfo().shapeRecord;

        switch (marker.kind) {
            case 0 :
            case 2 :
                // Kinds 0 and 2 share this case but split here: kind 2 draws an ellipse and kind 0
                // a rectangle.
                if (marker.kind == 2) {
                    Rectangle area = marker.getBounds();
                    Ellipse2D.Float area2 = MarkerRenderer.marker;
                    // One static ellipse is shared by all instances and takes the bounds of
                    // whichever kind-2 item is painting.
                    area2.setFrame(area);
                    if (isVisibleBorder(frame)) {
                        g.paintFilled(area2, frame, shape, marker.getPrecision());
                    }
                    if (isVisibleFormat(fill)) {
                        g.fillShape(area2, fill, marker.buildData());
                    }
                } else {
                    if (isVisibleBorder(frame)) {
                        // In mode 2 the border is drawn only when the first item of the
                        // controller's H part is 3D. In every other mode it is drawn whenever the
                        // border counts as visible.
                        boolean checkThreeDEffect = (marker.mode != 2)
                            || marker.getOwnerView().getController().getHPart().getFirstItem(0).is3D();
                        if(checkThreeDEffect) {
                            g.paintFilled(marker.getBounds(), frame, shape, marker.getPrecision());
                        }                    
                    }
                    if (isVisibleFormat(fill)) {
                        g.fillShape(marker.getBounds(), fill, marker.buildData());
                    }
                }
                break;

            case 1 :
                if (isVisibleFormat(fill)) {
                    g.drawLineCoords(marker.x, marker.centerY(), marker.x
                        + marker.width, marker.centerY(), fill, marker.buildData());
                }

                // draw label
                if ((style == null) || style.isAuto
                    || (!style.isAuto && (style.markerType != 0))) {
                    // This label is drawn when there is no text format, when the format is
                    // automatic, or when it names a non-zero marker type.
                    final short formatCode = PatternCtrl.getPattern(marker.valueIndex);
                    // Pattern codes 4, 5 and 9 use the fixed category 57. Any other code uses
                    // CodeTable.orderB at the value index; for example, index 2 uses orderB[2],
                    // narrowed to short.
                    final short category = formatCode == 4
                        || formatCode == 5
                        || formatCode == 9 ? 57
                        : (short) CodeTable.orderB[marker.valueIndex];

                    // The label is anchored at the centre of the item's bounds.
                    g.drawLabel(new Point2D.Double(marker.centerX(), marker.centerY()), false,
                        style, new ValueData(
                            PatternCtrl.getPattern(marker.valueIndex),
                            marker.getFormatId((byte) 1),
                            category));
                }
                break;

            case 3 :
                // Kind 3 draws the same line as kind 1, without the label.
                if (isVisibleFormat(fill)) {
                    g.drawLineCoords(marker.x, marker.centerY(), marker.x
                        + marker.width, marker.centerY(), fill, marker.buildData());
                }
                break;

            case 4 :
                // Kind 4 fills the bounds without checking whether the fill is visible.
                g.dispose();
                g.fillShape(marker.getBounds(), fill, marker.buildData());

                break;
            default:
                break;
        }
    }

    /**
     * Check if the specified fmt is visible.
     *
     * @param fmt
     *            fmt to check
     * @return true if the specified fmt is visible.
     */
    private static boolean isVisibleFormat(FormatRecord2 fmt) {
        // A null format counts as visible; any other format is visible only when it is not the
        // default.
        return ((fmt == null) || fmt.isNotDefault());
    }

    /**
     * Check if the specified border is visible.
     *
     * @param border
     *            border to check
     * @return true if the specified border is visible.
     */
    private static boolean isVisibleBorder(BorderRecord border) {
        // A border is visible when it is null, enabled, or disabled with a non-zero rowSpan. Only
        // a disabled border with rowSpan 0 is hidden.
        return ((border == null)
            || border.enabled
            || (!border.enabled && (border.rowSpan != 0)));
    }
}
