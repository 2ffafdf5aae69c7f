/*
 * Paints an area group in a fixed order: it resets the renderer, fills a backdrop sized from the
 * context bounds, paints each child label that is shown, then flushes and calls the superclass
 * paint.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.PositionedCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;

/**
 * Area view,
 *
 *
 */
public final class AreaRenderer extends GroupView {

    /**
     * Constructor
     *
     * @param builder
     *            builder
     */
    public AreaRenderer(Bounds2 builder) {
        super(builder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void paint(ChartRenderer g) {
        RenderContext ctx = (RenderContext) super.ctrl;
        final int length = ctx.childCount();
        
        g.reset();
        // draw back and frame
        ChartSeries area = (ChartSeries) ctx.parent.doc;
        // Solid pie and exploded doughnut series get the fill placed at (3, 3), with the bounds
        // width and height each plus 3. All other series start the fill at the origin.
        if (area.isSolidPie() || area.isExplodedDoughnut()) {
            g.fillRect(3, 3,
                3 + ctx.bounds.width,
                3 + ctx.bounds.height);
        } else {
            g.fillRect(0, 0, ctx.bounds.width, ctx.bounds.height);
        }
        
        // draw labels
        for (int i = 0; i < length; i++) {
            // Every child is cast to PositionedCtrl, so the context must hold only that type, or a
            // ClassCastException is thrown.
            PositionedCtrl label2 = (PositionedCtrl) ctx.getChild(i);
            if (label2.isLabelShown()) {
                label2.paint(g);
            }
        }
        
        g.flush();
        super.paint(g);
    }
}
