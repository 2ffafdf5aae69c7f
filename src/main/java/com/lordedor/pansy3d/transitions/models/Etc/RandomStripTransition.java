/*
 * Cuts the image into vertical strips and plays a transition in which the camera swings around
 * them before settling back. Each strip's width comes from one of three weight tables, picked at
 * random with a random starting index, and each strip is narrower below a random split height.
 * onResize builds the strip geometry into the mesh's extra and unused float buffers. playAnimation
 * uploads either those buffers or the mesh's grid buffers into two GL vertex buffers. onTick turns
 * animation progress into three phases of camera eye position, Z rotation and shader state, and
 * onScene draws with those values, decoding the stateFlags bit mask into the State uniform.
 * onShown and onHidden delete the GL buffers, and onHidden also drops the mesh's float buffers, so
 * onResize must run again before the next playAnimation.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;
import com.lordedor.pansy3d.engine.smooth.GaussianEase;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * Reads and writes tween, texture, baseTexture, pendingTexture, layer and the ratio getters
 * inherited from Sprite.
 */
public final class RandomStripTransition extends Sprite {
    /**
     * Copies of getBaseRatio and getRatio, set in rebuild and onRatioChanged and used there as the
     * transform's X and Y scale.
     */
    float width;
    float height;

    /**
     * Model transform, replaced in onResize; onScene sets its scale again on every frame, so any
     * scale set elsewhere lasts only until the next draw.
     */
    protected TransformStack transform = new TransformStack();
    /**
     * Holds the grid buffers (positionBuffer, texCoordBuffer) and the strip buffers (extraBuffer,
     * unusedBuffer) that playAnimation uploads; null until onResize has run.
     */
    ShatterMesh mesh;

    protected ShaderProgram program = null;
    protected MeshBuffers shape = null;
    /**
     * Attribute and uniform locations looked up in onResize from the panel program, so they are
     * valid only for that program.
     */
    int positionHandle;
    int texCoordHandle;
    int ratioHandle;
    int stateHandle;
    /**
     * Phase bit mask written by onTick and read by onScene: 1 for the first phase, 65552
     * (65536|16) or 1048592 (1048576|16) for the two halves of the middle phase, 256 for the last
     * phase, and 0 for none.
     */
    int stateFlags = 0;
    /**
     * Sent to the Ratio uniform on animated frames; onTick sets it to the eased phase value, and
     * the tween-state-0 draw sets it to 1.
     */
    float ratio2 = 0.0F;
    // Animation type: 16 and 17 draw the strip mesh, others the grid mesh
    int type = 16;
    /**
     * Swaps which of texture and baseTexture onScene binds, and in phase 1 changes how types 17
     * and 19 place the camera.
     */
    boolean reversed;
    /**
     * Camera eye position computed by onTick and applied in onScene; onShown resets it to (0, 0,
     * 1).
     */
    float translateX;
    float translateY;
    float translateZ;
    /**
     * Angle passed to rotateZ on each animated frame; onTick keeps it between -maxOffset and
     * maxOffset.
     */
    float offset;

    /**
     * rowCount is copied into the mesh's gridSize and sets the draw count for types 18 and 19;
     * columnCount is the number of strips generated and drawn for every other type.
     */
    int rowCount = 50;
    int columnCount = 25;
    /**
     * Guards the single swapTextures call in onScene; onShown clears it.
     */
    boolean initialized = false;
    /**
     * Two GL buffer names, [0] for positions and [1] for texture coordinates; both are 0 after
     * onShown or onHidden.
     */
    int[] bufferIds = new int[2];
    /**
     * Bounds of the camera path in onTick: X swings up to ±maxTranslateX, Y up to maxTranslateY, Z
     * between baseZ and baseZ + zRange, and the rotation up to ±maxOffset.
     */
    float maxTranslateX = 5.5f;
    float maxTranslateY = 3.5f;
    float baseZ = 10.0f;
    float zRange = 1.0f;
    float maxOffset = 10.0f;

    /**
     * Queries program locations, so a GL context is needed. Each call rebuilds the strip geometry
     * from scratch with a new Random, so every resize produces a different cut.
     */
    @Override
    public final void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);
        this.program = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
        this.shape = resources.shapeManager.getShape("solidshape");
        // A fresh transform starts at z = -1; onScene overwrites the translation before each draw.
        this.transform = new TransformStack();
        this.transform.setTranslation(0.0f, 0.0f, -1.0f);
        // The TextureAlpha location is stored in the inherited layer field.
        this.layer = this.program.getUniformLocation("TextureAlpha");
        this.texCoordHandle = this.program.getAttribLocation("TextureCoord");
        this.positionHandle = this.program.getAttribLocation("Position");
        this.ratioHandle = this.program.getUniformLocation("Ratio");
        this.stateHandle = this.program.getUniformLocation("State");
        ShatterMesh mesh = new ShatterMesh(this);
        this.mesh = mesh;
        int rows = this.rowCount;
        int columns = this.columnCount;
        ShatterMesh shatterMesh = mesh;
        // unusedCount, here the strip count of 25, sizes both strip buffers below and bounds the
        // strip loop.
        shatterMesh.gridSize = rows;
        shatterMesh.unusedCount = columns;
        // x where the next strip starts: the left border -1 at first, then each strip's top-right
        // x.
        float leftEdge = -1.0F;

        Random rand = new Random();
        int positionOffset = 0;
        int texCoordOffset = 0;
        // Holds one strip's data. The code writes 54 position floats per strip (18 vertices, 6
        // triangles), so mesh.vertexCount * 3 must be at least 54.
        float[] vertices = new float[mesh.vertexCount * 3];
        float[] texCoords = new float[mesh.vertexCount * 3];
        // Right edge of the previous strip: [0..2] is its top-right corner, [3..5] the right end
        // of its split line, [6..8] the right end of its narrower lower part at the split height,
        // and [9..11] that part's bottom-right corner. Indices [0], [6] and [7] give the next
        // strip the x, lower x and split y to fit against.
        float[] lastSlice = new float[12];
        // Replaced by one of the weight tables below, since nextInt(3) only yields 0, 1 or 2.
        mesh.unusedFloats = new float[255 / 10];
        // Each buffer holds unusedCount * vertexCount * 3 floats (the byte count divided by 4),
        // one vertices-sized block per strip; direct, native-order storage is the form GL reads
        // from.
        mesh.extraBuffer = ByteBuffer.allocateDirect(mesh.unusedCount * 3 * mesh.vertexCount * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        mesh.unusedBuffer = ByteBuffer.allocateDirect(mesh.unusedCount * 3 * mesh.vertexCount * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Random start into the weight table. The index wraps to 0 past unusedCount - 1, so the
        // widths are a rotation of the table's first unusedCount entries.
        int weightIndex = rand.nextInt(mesh.unusedCount);
        int weightSet = rand.nextInt(3);
        if (weightSet == 0) {
            mesh.unusedFloats = mesh.weightsA;
        } else if (weightSet == 1) {
            mesh.unusedFloats = mesh.weightsB;
        } else if (weightSet == 2) {
            mesh.unusedFloats = mesh.weightsC;
        }

        for (int row = 0; row < mesh.unusedCount; row++) {
            // Depth of the strip, alternating in sign from one strip to the next
            float xDistance;
            // When flipSign is true the depth falls in (-2.5, -0.5], otherwise in [0.5, 2.5); a
            // nextFloat of 0.5 gives -1.5 or 1.5.
            if (mesh.flipSign) {
                xDistance = rand.nextFloat() * 20.0F * -0.1F - 0.5F;
                mesh.flipSign = false;
            } else {
                xDistance = rand.nextFloat() * 20.0F * 0.1F + 0.5F;
                mesh.flipSign = true;
            }

            if (weightIndex > mesh.unusedCount - 1) {
                weightIndex = 0;
            }

            // Strip width comes from the table. The right edge is clamped to the border 1, which
            // also sends this strip to the closing branch below.
            float rightEdge = leftEdge + mesh.unusedFloats[weightIndex];
            ++weightIndex;
            if (rightEdge >= 1.0F) {
                rightEdge = 1.0F;
            }

            // bottomEdge is the split height, in (-0.8, 0.8]. extraWidth, in [0, 0.55), is how
            // much narrower the part below the split is than the part above it.
            float bottomEdge = 0.8F - rand.nextFloat() * 16.0F / 10.0F;
            float extraWidth = 0.5F * (rand.nextFloat() * 11.0F / 10.0F);
            // First strip: a rectangle from -1 to rightEdge above the split and a narrower one
            // from -1 to rightEdge - extraWidth below it, two triangles each; the last two
            // triangles are degenerate zeros.
            if (row == 0) {
                vertices[0] = -1.0F;
                vertices[1] = 1.0F;
                vertices[2] = 0.0F;
                vertices[3] = rightEdge;
                vertices[4] = 1.0F;
                vertices[5] = 0.0F;
                vertices[6] = -1.0F;
                vertices[7] = bottomEdge;
                vertices[8] = 0.0F;
                vertices[9] = rightEdge;
                vertices[10] = 1.0F;
                vertices[11] = 0.0F;
                vertices[12] = rightEdge;
                vertices[13] = bottomEdge;
                vertices[14] = 0.0F;
                vertices[15] = -1.0F;
                vertices[16] = bottomEdge;
                vertices[17] = 0.0F;
                // When the lower right edge would fall at or left of x = 0, extraWidth becomes
                // about 0.03; for example, rightEdge -0.4 gives 0.4 - 0.37 = 0.03.
                if (rightEdge - extraWidth <= 0.0F) {
                    extraWidth = Math.abs(rightEdge) - (Math.abs(rightEdge) - 0.03F);
                }

                vertices[18] = -1.0F;
                vertices[19] = bottomEdge;
                vertices[20] = 0.0F;
                vertices[21] = rightEdge - extraWidth;
                vertices[22] = bottomEdge;
                vertices[23] = 0.0F;
                vertices[24] = -1.0F;
                vertices[25] = -1.0F;
                vertices[26] = 0.0F;
                vertices[27] = rightEdge - extraWidth;
                vertices[28] = bottomEdge;
                vertices[29] = 0.0F;
                vertices[30] = rightEdge - extraWidth;
                vertices[31] = -1.0F;
                vertices[32] = 0.0F;
                vertices[33] = -1.0F;
                vertices[34] = -1.0F;
                vertices[35] = 0.0F;
                vertices[36] = 0.0F;
                vertices[37] = 0.0F;
                vertices[38] = 0.0F;
                vertices[39] = 0.0F;
                vertices[40] = 0.0F;
                vertices[41] = 0.0F;
                vertices[42] = 0.0F;
                vertices[43] = 0.0F;
                vertices[44] = 0.0F;
                vertices[45] = 0.0F;
                vertices[46] = 0.0F;
                vertices[47] = 0.0F;
                vertices[48] = 0.0F;
                vertices[49] = 0.0F;
                vertices[50] = 0.0F;
                vertices[51] = 0.0F;
                vertices[52] = 0.0F;
                vertices[53] = 0.0F;
                // Records this strip's right-hand corners for the next strip.
                lastSlice[0] = vertices[3];
                lastSlice[1] = vertices[4];
                lastSlice[2] = vertices[5];
                lastSlice[3] = vertices[12];
                lastSlice[4] = vertices[13];
                lastSlice[5] = vertices[14];
                lastSlice[6] = vertices[27];
                lastSlice[7] = vertices[28];
                lastSlice[8] = vertices[29];
                lastSlice[9] = vertices[30];
                lastSlice[10] = vertices[31];
                lastSlice[11] = vertices[32];
            } else if (row == mesh.unusedCount - 1 || rightEdge == 1.0F) {
                vertices[0] = lastSlice[0];
                vertices[1] = 1.0F;
                vertices[2] = 0.0F;
                vertices[3] = 1.0F;
                vertices[4] = 1.0F;
                vertices[5] = 0.0F;
                vertices[6] = lastSlice[0];
                vertices[7] = lastSlice[7];
                vertices[8] = 0.0F;
                vertices[9] = 1.0F;
                vertices[10] = 1.0F;
                vertices[11] = 0.0F;
                vertices[12] = 1.0F;
                vertices[13] = lastSlice[7];
                vertices[14] = 0.0F;
                vertices[15] = lastSlice[0];
                vertices[16] = lastSlice[7];
                vertices[17] = 0.0F;
                vertices[18] = lastSlice[6];
                vertices[19] = lastSlice[7];
                vertices[20] = 0.0F;
                vertices[21] = 1.0F;
                vertices[22] = lastSlice[7];
                vertices[23] = 0.0F;
                vertices[24] = lastSlice[6];
                vertices[25] = -1.0F;
                vertices[26] = 0.0F;
                vertices[27] = 1.0F;
                vertices[28] = lastSlice[7];
                vertices[29] = 0.0F;
                vertices[30] = 1.0F;
                vertices[31] = -1.0F;
                vertices[32] = 0.0F;
                vertices[33] = lastSlice[6];
                vertices[34] = -1.0F;
                vertices[35] = 0.0F;
                vertices[36] = 0.0F;
                vertices[37] = 0.0F;
                vertices[38] = 0.0F;
                vertices[39] = 0.0F;
                vertices[40] = 0.0F;
                vertices[41] = 0.0F;
                vertices[42] = 0.0F;
                vertices[43] = 0.0F;
                vertices[44] = 0.0F;
                vertices[45] = 0.0F;
                vertices[46] = 0.0F;
                vertices[47] = 0.0F;
                vertices[48] = 0.0F;
                vertices[49] = 0.0F;
                vertices[50] = 0.0F;
                vertices[51] = 0.0F;
                vertices[52] = 0.0F;
                vertices[53] = 0.0F;
            } else if (bottomEdge < lastSlice[7]) {
                // When the lower right edge would not pass lastSlice[6], it moves to lastSlice[6]
                // + 0.01. With lastSlice[6] at 0.2, rightEdge 0.3 and extraWidth 0.15, extraWidth
                // drops by 0.05 + 0.01 to 0.09, putting the edge at 0.21.
                if (rightEdge - extraWidth <= lastSlice[6]) {
                    extraWidth = (float) (extraWidth - (Math.abs(rightEdge - extraWidth - lastSlice[6]) + 0.01));
                }

                vertices[0] = lastSlice[0];
                vertices[1] = 1.0F;
                vertices[2] = 0.0F;
                vertices[3] = rightEdge;
                vertices[4] = 1.0F;
                vertices[5] = 0.0F;
                vertices[6] = lastSlice[0];
                vertices[7] = lastSlice[7];
                vertices[8] = 0.0F;
                vertices[9] = rightEdge;
                vertices[10] = 1.0F;
                vertices[11] = 0.0F;
                vertices[12] = rightEdge;
                vertices[13] = lastSlice[7];
                vertices[14] = 0.0F;
                vertices[15] = lastSlice[0];
                vertices[16] = lastSlice[7];
                vertices[17] = 0.0F;
                vertices[18] = lastSlice[6];
                vertices[19] = lastSlice[7];
                vertices[20] = 0.0F;
                vertices[21] = rightEdge;
                vertices[22] = lastSlice[7];
                vertices[23] = 0.0F;
                vertices[24] = lastSlice[6];
                vertices[25] = bottomEdge;
                vertices[26] = 0.0F;
                vertices[27] = rightEdge;
                vertices[28] = lastSlice[7];
                vertices[29] = 0.0F;
                vertices[30] = rightEdge;
                vertices[31] = bottomEdge;
                vertices[32] = 0.0F;
                vertices[33] = lastSlice[6];
                vertices[34] = bottomEdge;
                vertices[35] = 0.0F;
                vertices[36] = lastSlice[6];
                vertices[37] = bottomEdge;
                vertices[38] = 0.0F;
                vertices[39] = rightEdge - extraWidth;
                vertices[40] = bottomEdge;
                vertices[41] = 0.0F;
                vertices[42] = lastSlice[6];
                vertices[43] = -1.0F;
                vertices[44] = 0.0F;
                vertices[45] = rightEdge - extraWidth;
                vertices[46] = bottomEdge;
                vertices[47] = 0.0F;
                vertices[48] = rightEdge - extraWidth;
                vertices[49] = -1.0F;
                vertices[50] = 0.0F;
                vertices[51] = lastSlice[6];
                vertices[52] = -1.0F;
                vertices[53] = 0.0F;
                // The next strip fits against this strip's top-right x, its lower x of rightEdge -
                // extraWidth, and the new split bottomEdge.
                lastSlice[0] = vertices[3];
                lastSlice[1] = vertices[4];
                lastSlice[2] = vertices[5];
                lastSlice[3] = vertices[30];
                lastSlice[4] = vertices[31];
                lastSlice[5] = vertices[32];
                lastSlice[6] = vertices[39];
                lastSlice[7] = vertices[40];
                lastSlice[8] = vertices[41];
                lastSlice[9] = vertices[48];
                lastSlice[10] = vertices[49];
                lastSlice[11] = vertices[50];
            } else {
                // New split at or above the previous one. The top rectangle spans lastSlice[0] to
                // rightEdge above the new split, a middle one spans lastSlice[0] to rightEdge -
                // extraWidth between the splits, and a bottom one starts at lastSlice[6] below the
                // old split. An equal split is raised by 0.1 so the middle rectangle has height.
                if (bottomEdge == lastSlice[7]) {
                    bottomEdge += 0.1F;
                }

                // The middle rectangle starts at lastSlice[0], so the lower right edge is pushed
                // to lastSlice[0] + 0.01 when it would not pass it, using the same formula as the
                // other branch.
                if (rightEdge - extraWidth <= lastSlice[0]) {
                    extraWidth = (float) (extraWidth - (Math.abs(rightEdge - extraWidth - lastSlice[0]) + 0.01));
                }

                vertices[0] = lastSlice[0];
                vertices[1] = 1.0F;
                vertices[2] = 0.0F;
                vertices[3] = rightEdge;
                vertices[4] = 1.0F;
                vertices[5] = 0.0F;
                vertices[6] = lastSlice[0];
                vertices[7] = bottomEdge;
                vertices[8] = 0.0F;
                vertices[9] = rightEdge;
                vertices[10] = 1.0F;
                vertices[11] = 0.0F;
                vertices[12] = rightEdge;
                vertices[13] = bottomEdge;
                vertices[14] = 0.0F;
                vertices[15] = lastSlice[0];
                vertices[16] = bottomEdge;
                vertices[17] = 0.0F;
                vertices[18] = lastSlice[0];
                vertices[19] = bottomEdge;
                vertices[20] = 0.0F;
                vertices[21] = rightEdge - extraWidth;
                vertices[22] = bottomEdge;
                vertices[23] = 0.0F;
                vertices[24] = lastSlice[0];
                vertices[25] = lastSlice[7];
                vertices[26] = 0.0F;
                vertices[27] = rightEdge - extraWidth;
                vertices[28] = bottomEdge;
                vertices[29] = 0.0F;
                vertices[30] = rightEdge - extraWidth;
                vertices[31] = lastSlice[7];
                vertices[32] = 0.0F;
                vertices[33] = lastSlice[0];
                vertices[34] = lastSlice[7];
                vertices[35] = 0.0F;
                vertices[36] = lastSlice[6];
                vertices[37] = lastSlice[7];
                vertices[38] = 0.0F;
                vertices[39] = rightEdge - extraWidth;
                vertices[40] = lastSlice[7];
                vertices[41] = 0.0F;
                vertices[42] = lastSlice[6];
                vertices[43] = -1.0F;
                vertices[44] = 0.0F;
                vertices[45] = rightEdge - extraWidth;
                vertices[46] = lastSlice[7];
                vertices[47] = 0.0F;
                vertices[48] = rightEdge - extraWidth;
                vertices[49] = -1.0F;
                vertices[50] = 0.0F;
                vertices[51] = lastSlice[6];
                vertices[52] = -1.0F;
                vertices[53] = 0.0F;
                // Entries [6] and [7] take the middle rectangle's lower right corner, so the next
                // strip's split reference is this strip's new bottomEdge.
                lastSlice[0] = vertices[3];
                lastSlice[1] = vertices[4];
                lastSlice[2] = vertices[5];
                lastSlice[3] = vertices[12];
                lastSlice[4] = vertices[13];
                lastSlice[5] = vertices[14];
                lastSlice[6] = vertices[27];
                lastSlice[7] = vertices[28];
                lastSlice[8] = vertices[29];
                lastSlice[9] = vertices[48];
                lastSlice[10] = vertices[49];
                lastSlice[11] = vertices[50];
            }

            // Map positions from [-1, 1] to texture space, with the strip depth as third component
            int x = 0;

            int y;
            // Because x is always even, 0.5 * x * 3 equals 3 * (x / 2): each step reads vertex x /
            // 2 and writes at y = 3 * (x / 2). For example, (-1, 1) maps to (0, 0) and (1, -1) to
            // (1, 1). When vertexCount is 18, texCoords has 54 floats and x runs from 0 to 34,
            // covering all 18 vertices.
            for (y = 0; x < texCoords.length - 18; x += 2) {
                texCoords[y] = (float) ((1.0F + vertices[(int) (0.5D * (double) x * 3.0D)]) * 0.5D);
                texCoords[y + 1] = (float) ((1.0F - vertices[((int) (0.5D * (double) x * 3.0D)) + 1]) * 0.5D);
                texCoords[y + 2] = xDistance;
                y += 3;
            }

            // The next strip starts where this one's top ended; in the closing branch lastSlice[0]
            // is unchanged.
            leftEdge = lastSlice[0];
            ((Buffer) mesh.extraBuffer).position(positionOffset);
            // Each strip's block goes at its running offset, so block k begins at k *
            // vertices.length floats.
            mesh.extraBuffer.put(vertices);
            positionOffset += vertices.length;
            ((Buffer) mesh.unusedBuffer).position(texCoordOffset);
            mesh.unusedBuffer.put(texCoords);
            texCoordOffset += texCoords.length;
        }

        ((Buffer) mesh.extraBuffer).position(0);
        ((Buffer) mesh.unusedBuffer).position(0);
        // The rewinds to 0 above matter, because glBufferData in playAnimation reads from each
        // buffer's current position.
        mesh.buildBuffers();
    }

    /**
     * Needs onResize to have created the mesh buffers. Generates two new buffer names on each call
     * and uploads 4 bytes per float, since capacity counts floats.
     */
    @Override
    public final void playAnimation(float duration, int animation,
                                    boolean reversed, AnimationListener animationListener) {
        this.reversed = reversed;
        this.type = animation;
        this.stateFlags = 0;
        GLES20.glGenBuffers(2, this.bufferIds, 0);
        // Types other than 16 and 17 upload the mesh's grid buffers; 16 and 17 upload the strip
        // buffers built in onResize.
        if (this.type != 17 && this.type != 16) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferIds[0]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.mesh.positionBuffer.capacity() * 4,
                    this.mesh.positionBuffer, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferIds[1]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.mesh.texCoordBuffer.capacity() * 4,
                    this.mesh.texCoordBuffer, GLES20.GL_STATIC_DRAW);
        } else {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferIds[0]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.mesh.extraBuffer.capacity() * 4,
                    this.mesh.extraBuffer, GLES20.GL_STATIC_DRAW);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferIds[1]);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, this.mesh.unusedBuffer.capacity() * 4,
                    this.mesh.unusedBuffer, GLES20.GL_STATIC_DRAW);
        }

        // Unbinds so later array-attribute calls are not tied to these buffers.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        super.playAnimation(duration, animation, reversed, animationListener);
    }

    /**
     * Does nothing until onResize has set program and shape. Draws the flat shape when the tween
     * reports state 0 and the strip or grid buffers otherwise, then puts the camera eye back at
     * (0, 0, 1).
     */
    @Override
    public final void onScene(Camera2 camera) {
        if (this.program != null && this.shape != null) {
            TextureInfo[] textures = new TextureInfo[2];
            // Once onTick reaches the second half of the middle phase, the textures are swapped
            // once per run; onShown clears initialized for the next run.
            if (!this.initialized && this.stateFlags == 1048592) {
                this.swapTextures();
                this.initialized = true;
            }

            // Only textures[0] is bound below; reversed decides whether it is the current texture
            // or the base texture.
            if (this.reversed) {
                textures[0] = this.texture;
                textures[1] = this.baseTexture;
            } else {
                textures[0] = this.baseTexture;
                textures[1] = this.texture;
            }

            // Sets clockwise front faces and nearest filtering; the filter settings apply to
            // whichever texture is bound at this point.
            GLES20.glFrontFace(GLES20.GL_CW);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_NEAREST);
            this.program.use();
            // Scale is 10 * ratio / 2, which is 5 times each ratio, so a base ratio of 1 gives 5;
            // this replaces the scale set by rebuild on every frame.
            float scaleX = (float) 10 * this.getBaseRatio();
            scaleX /= 2.0F;
            float scaleY = (float) 10 * this.getRatio();
            scaleY /= 2.0F;
            this.transform.setScale(scaleX, scaleY, 1.0F);
            // Tween state 0: draws the shape flat at z = -9 with the eye at (0, 0, 1) and sets the
            // current texture as pending; the vertex buffers are not used.
            if (this.tween.getState() == 0) {
                this.stateFlags = 0;
                this.pendingTexture = this.texture;
                this.transform.resetRotation();
                this.transform.setTranslation(0, 0, -9.0F);
                this.ratio2 = 1.0F;
                this.translateX = 0.0F;
                this.translateY = 0.0F;
                this.translateZ = 1.0F;
                camera.setEye(this.translateX, this.translateY, this.translateZ);
                camera.updateMatrices();
                this.program.bindTexture(textures[0]);
                this.program.bindMesh(this.shape);
                this.program.applyMatrices(this.transform, camera, null);
                this.shape.draw();
            } else {
                // Animated frame: the mesh sits at the origin, rotated by offset about Z, and the
                // eye follows translateX, translateY and translateZ from onTick.
                this.transform.setTranslation(0.0F, 0.0F, 0.0F);
                this.pendingTexture = this.baseTexture;
                this.transform.resetRotation();
                this.transform.rotateZ(this.offset);
                camera.setEye(this.translateX, this.translateY, this.translateZ);
                camera.updateMatrices();
                ShaderProgram.setUniformFloat(this.ratioHandle, this.ratio2);
                int state = this.stateHandle;
                int stateFlag;
                // Decodes stateFlags into the State uniform: 1 for the first phase, 2 and 3 for
                // the halves of the middle phase, 4 for the last, and 0 otherwise. For example,
                // 65552 has bits 16 and 65536 set and gives 2.
                if ((this.stateFlags & 1) != 0) {
                    stateFlag = 1;
                } else if ((this.stateFlags & 16) != 0) {
                    if ((this.stateFlags & 65536) != 0) {
                        stateFlag = 2;
                    } else if ((this.stateFlags & 1048576) != 0) {
                        stateFlag = 3;
                    } else {
                        stateFlag = 0;
                    }
                } else if ((this.stateFlags & 256) != 0) {
                    stateFlag = 4;
                } else {
                    stateFlag = 0;
                }

                ShaderProgram.setUniformInt(state, stateFlag);
                this.program.bindTexture(textures[0]);
                this.program.applyMatrices(this.transform, camera, null);
                // Both attributes read 3 floats per vertex from offset 0 of their buffer. Each
                // pointer keeps the buffer bound when it was set, so unbinding afterwards does not
                // affect the draw.
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferIds[0]);
                GLES20.glEnableVertexAttribArray(this.positionHandle);
                GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.bufferIds[1]);
                GLES20.glEnableVertexAttribArray(this.texCoordHandle);
                GLES20.glVertexAttribPointer(this.texCoordHandle, 3, GLES20.GL_FLOAT, false, 0, 0);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
                // Types 18 and 19 draw rowCount * 6 * rowCount = 15000 vertices; every other type
                // draws 18 per strip, 25 * 18 = 450.
                switch (this.type) {
                    case 18:
                    case 19:
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.rowCount * 6 * this.rowCount);
                        break;
                    default:
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.columnCount * 18);
                }
            }

            // Leaves the camera that was passed in at the default eye (0, 0, 1) after this
            // sprite's draw.
            this.program.unbind();
            camera.setEye(0.0F, 0.0F, 1.0F);
            camera.updateMatrices();
        }

    }

    /**
     * Maps progress in [0, 1] onto three phases, each with its own 0-to-1 value: the first half,
     * from 0.5 to about 2/3, and the last third.
     */
    @Override
    public final void onTick(float time) {
        // Progress is read before super.onTick runs.
        float ratio = this.getAnimationProgress();
        super.onTick(time);
        // group is floor(6 * ratio). A value of 4 or more (ratio of at least 2/3) is phase 2, a
        // value of 3 (ratio in [0.5, 2/3)) is phase 1, and anything lower is phase 0; sub matters
        // only in the last-third formula.
        int group = (int) (6.0F * ratio);
        int phase = 0, sub;
        if (group > 3) {
            sub = 2;
            phase = 2;
        } else if (group > 2) {
            sub = 3;
            phase = 1;
        } else {
            sub = 0;
        }

        float val;
        // Stretches each phase to [0, 1]: ratio 0.25 gives 0.5 in phase 0, 0.6 gives about 0.6 in
        // phase 1, and 0.8 gives about 0.4 in phase 2; a ratio of 1 or more gives 1.
        if (ratio >= 1.0F) {
            val = 1.0F;
        } else if (ratio > 0.66666F) {
            val = (ratio - (float) sub * 0.333333F) * 3.0F;
        } else if (ratio > 0.499999F) {
            val = (ratio - 0.499999F) * 6.0F;
        } else {
            val = 2.0F * ratio;
        }

        float easing = GaussianEase.ease(val);
        // Phase 1 marks its two halves by easing, switching at 0.5; the final else runs only for
        // phase 0, where 1 << 0 is 1.
        if (phase == 1) {
            if (easing < 0.5F) {
                this.stateFlags = 65552;
            } else {
                this.stateFlags = 1048592;
            }
        } else if (phase == 2) {
            this.stateFlags = 256;
        } else {
            this.stateFlags = 1 << phase;
        }

        this.ratio2 = easing;
        float amountX;
        switch (phase) {
            // As amountX rises from 0 to 1, the eye moves from (0, -0.2, 10) toward (-5.5, 3.5,
            // 11) and the rotation from 0 toward 10.
            case 0:
                amountX = easing;
                this.translateX = -maxTranslateX * amountX;
                this.translateY = (maxTranslateY + 0.2F) * amountX - 0.2F;
                this.translateZ = baseZ + zRange * amountX;
                this.offset = maxOffset * amountX;
                break;
            // Changes the camera only for types 17 and 19: at easing 0.5 the eye jumps to x = 5.5
            // and the rotation to -10. When reversed, X and rotation are held at -5.5 and 10
            // before easing reaches 0.5. Other types keep whatever phase 0 last set.
            case 1:
                if (this.type == 17 || this.type == 19) {
                    if (!this.reversed) {
                        if (easing >= 0.5F) {
                            this.translateX = maxTranslateX;
                            this.offset = -maxOffset;
                        }
                    } else if (easing >= 0.5F) {
                        this.translateX = maxTranslateX;
                        this.offset = -maxOffset;
                    } else {
                        this.translateX = -maxTranslateX;
                        this.offset = maxOffset;
                    }
                }
                break;
            // Brings the eye back toward (0, 0, 10) and the rotation toward 0. Most types start
            // from -5.5 and 10; types 17 and 19 start from the mirrored 5.5 and -10.
            case 2:
                if (this.type != 17 && this.type != 19) {
                    this.translateX = -maxTranslateX + maxTranslateX * easing;
                    this.translateY = maxTranslateY - maxTranslateY * easing;
                    this.translateZ = baseZ + (zRange - zRange * easing);
                    this.offset = maxOffset - maxOffset * easing;
                } else {
                    this.translateX = maxTranslateX - maxTranslateX * easing;
                    this.translateY = maxTranslateY - maxTranslateY * easing;
                    this.translateZ = baseZ + (zRange - zRange * easing);
                    this.offset = -maxOffset + maxOffset * easing;
                }
        }

    }

    /**
     * Resets the camera path, flags and tween for the next run and deletes the GL buffers;
     * glDeleteBuffers ignores names that are already 0.
     */
    @Override
    public final void onShown() {
        this.stateFlags = 0;
        this.translateX = 0.0F;
        this.translateY = 0.0F;
        this.translateZ = 1.0F;
        this.offset = 0.0F;
        this.initialized = false;
        this.tween.reset();
        GLES20.glDeleteBuffers(2, this.bufferIds, 0);
        this.bufferIds[0] = 0;
        this.bufferIds[1] = 0;
    }

    /**
     * Same scale update as onRatioChanged; onScene replaces this scale with 5 times the ratios on
     * each draw.
     */
    @Override
    protected final void rebuild() {
        this.width = this.getBaseRatio();
        this.height = this.getRatio();
        this.transform.setScale(this.width, this.height, 1.0F);
    }

    /**
     * Same update as rebuild, done after the parent has handled the new ratio.
     */
    @Override
    public final void onRatioChanged(float ratio) {
        super.onRatioChanged(ratio);
        this.width = this.getBaseRatio();
        this.height = this.getRatio();
        this.transform.setScale(this.width, this.height, 1.0F);
    }

    /**
     * Releases the mesh's four float buffers and the GL buffers. Afterwards the mesh holds no
     * data, so onResize must run again before playAnimation.
     */
    @Override
    public final void onHidden() {
        super.onHidden();
        ShatterMesh shatterMesh = this.mesh;
        shatterMesh.positionBuffer.limit();
        shatterMesh.positionBuffer = null;
        shatterMesh.texCoordBuffer.limit();
        shatterMesh.texCoordBuffer = null;
        shatterMesh.extraBuffer.limit();
        shatterMesh.extraBuffer = null;
        shatterMesh.unusedBuffer.limit();
        shatterMesh.unusedBuffer = null;
        GLES20.glDeleteBuffers(2, this.bufferIds, 0);
        this.bufferIds[0] = 0;
        this.bufferIds[1] = 0;
    }
}
