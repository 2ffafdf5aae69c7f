package com.lordedor.pansy3d.engine.common;

import android.opengl.Matrix;

/**
 * Wraps one column-major 4x4 float array used with android.opengl.Matrix; tempMatrix is scratch
 * space, so one instance is not safe to share across threads.
 */
public final class TransformMatrix {

    // A matrix to store the transform data.
    public float[] matrix = new float[16];

    float[] tempMatrix = new float[16];

    public final void setIdentity() {
        Matrix.setIdentityM(matrix, 0);
    }

    public final void setRotation(float angle, int x, int y, int z) {
        Matrix.setRotateM(matrix, 0, angle, x, y, z);
    }

    public final void scale(float sx, float sy, float sz) {
        Matrix.scaleM(matrix, 0, sx, sy, sz);
    }

    /** Rotates in local space (after the transforms already applied), like scale and translate. */
    public final void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(matrix, 0, angle, x, y, z);
    }

    public final void translate(float x, float y, float z) {
        Matrix.translateM(matrix, 0, x, y, z);
    }

    // Multiply two matrix.
    public final void multiply(TransformMatrix t1, TransformMatrix t2) {
        // multiplyMM gives undefined results if the result overlaps an input, so t1 and t2 must
        // not be this instance.
        Matrix.multiplyMM(matrix, 0, t1.matrix, 0, t2.matrix, 0);
    }

    public static void transformVector(float[] vec, TransformMatrix t, float[] copyVec) {
        // The result goes into vec and copyVec is the input; both need at least 4 floats and must
        // be different arrays.
        Matrix.multiplyMV(vec, 0, t.matrix, 0, copyVec, 0);
    }

    // Rotate to current world transform.
    public final void applyRotate(float angle, int x, int y, int z) {
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.setRotateM(tempMatrix, 0, angle, x, y, z);
        // Multiplies the new rotation on the left, so it is applied after the existing transform,
        // in world space, not local space.
        Matrix.multiplyMM(matrix, 0, tempMatrix, 0, matrix, 0);
    }

    // Scale to current world transform; the z factor is always 1.
    public final void applyScale(float sx, float sy, float sz) {
        Matrix.setIdentityM(tempMatrix, 0);
        // The sz argument is ignored and z is scaled by 1, so this never changes depth.
        Matrix.scaleM(tempMatrix, 0, sx, sy, 1);
        Matrix.multiplyMM(matrix, 0, tempMatrix, 0, matrix, 0);
    }

    // Translate to current world transform.
    public final void applyTranslate(float x, float y, float z) {
        Matrix.setIdentityM(tempMatrix, 0);
        Matrix.translateM(tempMatrix, 0, x, y, z);
        Matrix.multiplyMM(matrix, 0, tempMatrix, 0, matrix, 0);
    }
}
