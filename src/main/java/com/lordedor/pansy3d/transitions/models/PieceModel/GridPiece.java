/*
 * Holds one tile of the grid transition: its transform, texture-coordinate buffer and start value.
 * draw applies this transform through the owner's program and draws the owner's shared mesh, so
 * the caller binds the texture and coordinates first.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.nio.FloatBuffer;

final class GridPiece {

    final GridTransitionModel   owner;
    /**
     * Start value set by playAnimation; onTick turns it into the delay before this tile starts
     * growing.
     */
    float progress;
    TransformStack              transform;
    FloatBuffer                 texCoords;

    public GridPiece(final GridTransitionModel owner) {
        this.owner = owner;
        this.transform = new TransformStack();
    };

    final void draw(final Camera2 camera) {
        // draw
        owner.program.applyMatrices(transform, camera, null);
        owner.shape.draw();
    }
}
