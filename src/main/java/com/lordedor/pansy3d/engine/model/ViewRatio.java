/*
 * Holds a view's height-to-width ratio for subclasses. setRatio stores the ratio and calls the
 * onRatioChanged hook; onResize stores it without calling the hook. getRatio folds the value to at
 * most 1.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.scene.Camera2;

public class ViewRatio {

    protected float ratio;

    public void onRatioChanged(float ratio) {
    }

    public void onScene(Camera2 camera) {
    }

    public float getBaseRatio()
    {
        return 1.0f;
    }

    public float getRatio()
    {
        // For example, 1080x1920 stores about 1.78, and this returns about 0.56.
        float ratio = this.ratio > 1 ? 1f / this.ratio : this.ratio;
        return ratio;
    }

    public final void setRatio(int newWidth, int newHeight)
    {
        float ratio = (float)newHeight / newWidth;
        this.ratio = ratio;
        onRatioChanged(ratio);
    }

    public void onTick(float delta) {

    }

    /**
     * Unlike setRatio, this does not call onRatioChanged. A zero width gives an infinite or NaN
     * ratio.
     */
    public void onResize(int newWidth, int newHeight, EngineResources resource) {

        float ratio = (float)newHeight / newWidth;

        this.ratio = ratio;

    }

}
