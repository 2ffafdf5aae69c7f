/*
 * Holds one band of the strip transition: its index, start value, transform and texture-coordinate
 * buffer. draw applies this transform through the owner's program and draws the owner's shared
 * mesh, so the caller binds the texture and coordinates first.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.nio.FloatBuffer;

final class StripPiece {

    final StripTransitionModel  owner;
    float progress;
    TransformStack              transform;
    /**
     * Position in the owner's pieces array; its parity picks the slide side in onTick.
     */
    int                         index;
    FloatBuffer                 texCoords;

    public StripPiece(final StripTransitionModel owner) {
        this.owner = owner;
        this.transform = new TransformStack();
    };

    final void draw(final Camera2 camera) {
        //  draw
        owner.program.applyMatrices(transform, camera, null);
        owner.shape.draw();
    }
}
