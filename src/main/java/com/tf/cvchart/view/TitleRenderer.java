/*
 * Lays out and draws the text of a chart item. The item's TextStyle takes the item's colour as its
 * vertical offset, its font index as its horizontal offset, and the renderer scale as its line
 * spacing. The item's TextLayout is then laid out in the label bounds and drawn there.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartItem;
import com.tf.cvchart.view.ctrl.text.TextStyle;

/**
 * Group view that lays out and draws the text of its item.
 *
 *
 */
public final class TitleRenderer extends GroupView {

    /**
     * Constructor
     *
     * @param ctrl
     *            view model
     */
    public TitleRenderer(Bounds2 ctrl) {
        super(ctrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paintSeries(ChartRenderer g) {
        ChartItem item = ((ChartItem) ctrl);
        TextStyle style = item.textStyle;
        TextLayout layout = item.painter;
        style.offsetY = item.getColor();
        style.offsetX = item.getFontIndex();
        style.lineSpacing = g.scale;
        layout.layout(style, item.labelBounds, item.filled);
        g.drawText(layout, item.labelBounds);
    }
}
