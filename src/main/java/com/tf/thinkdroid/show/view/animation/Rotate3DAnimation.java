package com.tf.thinkdroid.show.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D rotation animation around the Y axis takes start and end degrees
 * parameters. - A pivotX parameter: the x pivot point around which
 * the rotation will occur - A pivotY parameter: the y pivot point around which
 * the rotation will occur - A depth parameter: the depth of the surface around
 * which the rotation will occur - A reverse parameter: true if the animation is reversed.
 * 
 */
public final class Rotate3DAnimation extends Animation {

    private final float fromDegrees;

    private final float toDegrees;

    private final float pivotX;

    private final float pivotY;

    private final float depth;

    private final boolean reverse;

    private Camera camera;

    /**
     * Constructors
     * 
     * @param fromDegrees simulated 3D rotation Y axis start degree. So start degree can be a negative value.
     * @param toDegrees simulated 3D rotation Y axis end degree. So end degree can be a negative value.
     * @param pivotX center of x rotation.
     * @param pivotY center of y rotation.
     * @param depth gaze depth for 3d effect.
     * @param reverse whether the rotation is  reverse or not.
     */
    public Rotate3DAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth,
            boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // A new Camera is made here, so applyTransformation needs initialize to have been called
        // first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation. For example, from 130 to 0 at time 0.25 gives 97.5 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;

        final Camera camera = this.camera;

        final Matrix matrix = transformation.getMatrix();

        camera.save();
        // Without reverse, the surface starts pushed back by depth and comes forward to 0. With
        // reverse, it starts at 0 and moves back to depth.
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }

        camera.rotateY(degrees);

        camera.getMatrix(matrix);
        // restore pairs with the save above so the camera does not build up state between frames.
        camera.restore();

        // Moves the pivot to the origin before the rotation and back afterwards, so the turn
        // happens about (pivotX, pivotY).
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
