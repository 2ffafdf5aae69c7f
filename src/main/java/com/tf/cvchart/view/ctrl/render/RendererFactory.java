/*
 * Picks the concrete renderer class from chart options.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.VisibilityRecord;
import com.tf.cvchart.view.ctrl.RenderContext;

public final class RendererFactory {
    /**
     * A null record gives ColumnRenderer in 3D and BarRenderer in 2D. In 2D the record is ignored.
     * In 3D, kind 0 gives a cylinder when visible and a column otherwise, kind 1 gives a cone when
     * visible and Bar3d otherwise, and any other kind gives a column.
     */
    public static ChartRenderer createRenderer(RenderContext renderContext, VisibilityRecord visibilityRecord, boolean is3D) {
        ChartRenderer instance;
        if (visibilityRecord == null) {
            instance = (is3D) ? new ColumnRenderer(renderContext) : new BarRenderer(renderContext);
        } else {
            byte visKind = visibilityRecord.kind;
            boolean visOn = visibilityRecord.visible;

            if (is3D) {
                instance = (visKind == 0) ? (visOn) ? new CylinderRenderer(renderContext) : new ColumnRenderer(renderContext)
                    : (visKind == 1) ? (visOn) ? new ConeRenderer(renderContext) : new Bar3dRenderer(renderContext)
                    : new ColumnRenderer(renderContext);
            } else {
                instance = new BarRenderer(renderContext);
            }
        }

        return instance;
    }

    /**
     * DropLineRenderer is used when totals are present, otherwise SplineRenderer.
     */
    public static ChartRenderer createRenderer(RenderContext renderContext, boolean hasTotals) {
        return (hasTotals) ? new DropLineRenderer(renderContext) : new SplineRenderer(renderContext);
    }
}
