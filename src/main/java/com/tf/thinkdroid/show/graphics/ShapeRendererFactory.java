/*
 * Chooses a renderer for each shape by its type: group, table, chart host control, or
 * MediaShapeRenderer for everything else. Only the group and media renderers get a TextRenderer.
 * createView is the default path with both hints off, while createRendererWithFlags lets callers
 * ask for placeholder outlines and pattern fill.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.calcchart.view.ChartDrawable;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeViewFactory;

public final class ShapeRendererFactory extends ShapeViewFactory {

    /**
     * Shared by every renderer and text renderer this factory creates.
     */
    protected final Context context;

    public ShapeRendererFactory(Context context) {
        this.context = context;
    }

    @Override
    public final ShapeRenderer createView(IShape shape) {
        // Both hints off means no placeholder outline and no pattern-fill text suppression.
        return createRendererWithFlags(shape, false, false);
    }

    public final ShapeRenderer createRendererWithFlags(IShape shape, boolean drawOutlinesHint, boolean patternFillHint) {
        ShapeRenderer renderer = null;

        if (shape != null) {
            // Checks run top to bottom, so a shape matching several types takes the first branch
            // that fits; a null shape returns null.
            if (shape instanceof GroupShape) {
                // The group renderer receives this factory itself, and the hint flags are not
                // passed to it.
                renderer = new GroupShapeRenderer((GroupShape) shape, this);
                renderer.setShapeTextRenderer(new TextRenderer(context));
            } else if (shape instanceof ShowTableShape) {
                renderer = new TableShapeDrawable(context, (ShowTableShape) shape);
            } 
            // 차트 도형
            else if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).isChartShape()) {
                // Only host controls that report themselves as charts reach this branch; their
                // shape data is cast to ChartDocument.
                renderer = new ChartDrawable(shape, (ChartDocument) ((CVHostControlShape) shape).getShapeData());
            } 
            else {
                renderer = new MediaShapeRenderer(context, shape, drawOutlinesHint, patternFillHint);
                renderer.setShapeTextRenderer(new TextRenderer(context));
            }
        }

        return renderer;
    }
}
