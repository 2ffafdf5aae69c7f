/*
 * Picks the renderer for each shape and passes a shared CalcShapeRenderer to each CalcShapeView it
 * creates; createView simply delegates to buildView.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calcchart.view.ChartDrawable;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeViewFactory;

/**
 * Creates a proper view for a CV shape.
 */
public final class CalcShapeViewFactory extends ShapeViewFactory
{
    /**
     * Handed to each CalcShapeView so that it can clear the drawing cache when memory runs out.
     */
    private CalcShapeRenderer owner = null;

    /**
     * Creates CalcShapeView with help of owner class.
     * 
     * @param owner
     */
    public CalcShapeViewFactory(CalcShapeRenderer owner)
    {
        this.owner = owner;
    }

    /*
     * @see com.tf.thinkdroid.drawing.view.ShapeViewFactory#createView(com.tf.drawing.IShape)	 
     */
    @Override
    public final ShapeRenderer createView(IShape shape)
    {
        return buildView(shape);
    }

    public final ShapeRenderer buildView(IShape shape) {
        // The checks run in order. Null gives no renderer, group shapes get a GroupShapeRenderer
        // that receives this factory, and host-control shapes whose data is a ChartDocument get a
        // ChartDrawable. Any other shape, including a host control holding other data, gets a
        // CalcShapeView.
        if (shape == null){
            return null;
        } 
        else if (shape instanceof GroupShape) {
            return new GroupShapeRenderer((GroupShape) shape, this);
        } 
        else if ((shape instanceof CVHostControlShape)
                     && (((CVHostControlShape) shape).getShapeData() instanceof ChartDocument)) {
            ChartDocument chartDoc  = (ChartDocument)(((CVHostControlShape)shape).getShapeData());
            return new ChartDrawable(shape, chartDoc);
        } 
        else {
            return new CalcShapeView(shape, owner);
        }
    }
}
