/*
 * One cell of a TileShuffleTransition grid. It holds its centre offset, texture coordinates and
 * transform stacks, and draws with its owner's program, texture, shape, handles and tile size. The
 * owner sets texCoords as the attribute before calling draw.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.nio.FloatBuffer;

final class Tile {
    final TileShuffleTransition owner;
    FloatBuffer texCoords;
    float offsetX;
    float offsetY;
    TransformStack[] tileModels;

    public Tile(TileShuffleTransition tileshuffletransition) {
        this.owner = tileshuffletransition;
        // Both slots stay null until the owner's playAnimation fills them; draw uses only slot 0.
        this.tileModels = new TransformStack[2];
    }

    /**
     * Needs the owner's tile program in use; scale and translation are rewritten on every call.
     */
    final void draw(Camera2 cm2, float alpha) {
        this.owner.tilePass.bindTexture(this.owner.texture);
        ShaderProgram.setUniformInt(this.owner.useTextureAlphaHandle, 1);
        ShaderProgram.setUniformFloat(this.owner.layer, alpha);
        this.tileModels[0].setScale(this.owner.tileWidth, this.owner.tileHeight, 1.0f);
        this.tileModels[0].setTranslation(this.offsetX, this.offsetY, -1.0f);
        this.owner.tilePass.applyMatrices(this.tileModels[0], cm2, null);
        this.owner.solidShape.draw();
    }
}
