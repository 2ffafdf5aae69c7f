package com.tf.cvchart.view.ctrl.layout;

import java.awt.Dimension;

import com.tf.cvchart.view.abs.ChartView;
import com.tf.cvchart.view.ctrl.BaseController;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.util.LineWidthSetter;

/**
 * This class performs scale conversion.
 * 
 */
public final class ViewScaler {

    /**
     * Renderer.
     */
    public ChartView view;

    /**
     * The preferred size.
     */
    public Dimension size;

    /**
     *
     * @param view ChartView.
     */
    public ViewScaler(ChartView view) {
        this.view = view;
    }

    /**
     * Calculate scale factor by using preferred size.
     *
     * @param zoom A zoom value.
     * @return return A calculated scale factor.
     */
    public final float computeScale(float zoom)
    {
        // size must be set (see hasSize) and non-zero, otherwise this throws or yields infinity.
        float wRatio = (float) view.width / (float) size.width;
        float hRatio = (float) view.height / (float) size.height;

        // Uses the smaller ratio to keep the aspect ratio, then divides by zoom, e.g. view 400x300
        // against 800x400 at zoom 1 gives 0.5.
        return Math.min(wRatio, hRatio) * (1.0f / zoom);
    }

    /**
     * Checks whether preferred size is set or not.
     *
     * @return true if preferred size is set.
     */
    public final boolean hasSize() {
        return this.size != null;
    }

    /**
     * Apply scale value on each BaseController.
     * <p>
     * Applies the scale factor to the given controller and, recursively,
     * to its children that set line widths.
     *
     * @param view A BaseController to be scaled.
     * @param factor A scale factor.
     */
    public void applyScale(BaseController view, float factor) {
        // The controller itself is scaled first, then each child; children that are also
        // controllers recurse over their own children.
        if (view instanceof LineWidthSetter)
        {
            LineWidthSetter setter = (LineWidthSetter)view;
            setter.apply(this.view.getNumberFormat(), factor);
        }

        int count = view.childCount();
        for (int i = 0; i < count; i++)
        {
            Bounds2 bounds2 = view.getChild(i);
            if (bounds2 instanceof LineWidthSetter)
            {
                LineWidthSetter setter = (LineWidthSetter)bounds2;
                setter.apply(this.view.getNumberFormat(), factor);
            }
            if (bounds2 instanceof BaseController)
            {
                this.applyScale((BaseController) bounds2, factor);
            }
        }
    }

}
