/*
 * Plays a strip transition in which the image in textures[1] is cut into bands about 40 view
 * pixels wide and drawn over the full-frame textures[0]. onResize stores the view size and fetches
 * the program and mesh, while rebuild and onRatioChanged scale the full-frame quad. playAnimation
 * picks vertical or horizontal bands from the frame bits and builds a new StripPiece for each.
 * onTick applies the effects chosen by effectFlags using the shared progress, and onScene draws
 * the base quad and the strips. totalWidth and totalHeight must be set before playAnimation, since
 * strip positions and sizes derive from them.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;

public final class StripTransitionModel extends Sprite {

    protected ShaderProgram program = null;
    protected MeshBuffers shape = null;
    protected TransformStack transform = new TransformStack();
    float totalWidth;
    float totalHeight;
    /**
     * Band count from the view size in pixels divided by 40; stripWidth and stripHeight are each
     * band's scale in the units of totalWidth and totalHeight.
     */
    int stripCount;
    float stripWidth;
    float stripHeight;
    StripPiece[] pieces;
    float stagger;
    int texCoordLocation;
    /**
     * Bits read in onTick: 1 shrinks each strip across its short side, 2 flips it, 4 slides it in
     * from alternating sides; onResize sets 4.
     */
    int effectFlags = 0;
    boolean reverse;
    /**
     * 1 lays vertical strips across the width, 0 stacks horizontal strips over the height; it
     * keeps its last value for patterns outside 1 to 4.
     */
    int direction = 1;
    /**
     * View size in pixels, saved by onResize for the strip count.
     */
    int viewWidth, viewHeight;
    TextureInfo[] textures = new TextureInfo[2];

    public StripTransitionModel() { }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        this.viewWidth = width;
        this.viewHeight = height;
        this.program = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
        this.shape = resources.shapeManager.getShape("solidshape");
        texCoordLocation = program.getAttribLocation("TextureCoord");

        this.transform.setTranslation(0.0f, 0.0f, -1.0f);
        effectFlags = 4;
        layer = program.getUniformLocation("TextureAlpha");
    }

    @Override
    protected void rebuild() {
        // Only the full quad is rescaled; strips are built solely in playAnimation.
        totalWidth = getBaseRatio();
        totalHeight = getRatio();
        this.transform.setScale(totalWidth, totalHeight, 1.0f);
    }

    @Override
    public void onRatioChanged(float ratio) {
        super.onRatioChanged(ratio);
        // Strips already built keep their size and position until the next playAnimation.
        totalWidth = getBaseRatio();
        totalHeight = getRatio();
        this.transform.setScale(totalWidth, totalHeight, 1.0f);
    }

    @Override
    public void onShown() { }

    @Override
    public void playAnimation(float duration, int playFrame, boolean reverse, AnimationListener listener) {
        super.playAnimation(duration, playFrame, reverse, listener);
        this.reverse = reverse;
        // Forward playback calls the inherited swapTextures before the strips are built; reverse
        // playback does not.
        if (!reverse) {
            swapTextures();
        }

        //  전환 방향 설정
        switch (frame & 0xF) {
            case 1:
            case 2:
                direction = 0;
                break;
            case 3:
            case 4:
                direction = 1;
                break;
            default:
                break;
        }

        //  strip 갯수 설정
        if (direction == 1) {
            float stripPixelWidth = 40.0f;
            // Casting truncates: a 1080 pixel wide view gives 27 vertical strips.
            stripCount = (int)(viewWidth / stripPixelWidth);
            stripWidth = totalWidth / stripCount;
            stripHeight = totalHeight;
        }

        if (direction == 0) {
            float stripPixelHeight = 40.0f;
            stripCount = (int)(viewHeight / stripPixelHeight);
            stripWidth = totalWidth;
            stripHeight = totalHeight / stripCount;
        }

        //  strip piece 생성
        if (stripCount != 0) {
            pieces = new StripPiece[stripCount];
            for (int i = 0; i < stripCount; ++i) {
                StripPiece piece = new StripPiece(this);
                piece.index = i;
                piece.transform.resetRotation();

                //  texture 좌표 설정
                float left = 0.0f, right = 0.0f, top = 0.0f, bottom = 0.0f;
                if (piece.owner.direction == 1) {
                    // Centers are spread over 2*totalWidth: with 4 strips and totalWidth 1, foo is
                    // 0.5 and centers fall at -0.75, -0.25, 0.25 and 0.75.
                    float foo = totalWidth * 2.0f / piece.owner.stripCount;
                    piece.transform.setTranslation((i * foo - totalWidth * 2.0f / 2.0f) + (foo / 2.0f), 0.0f, -1.0f);
                    // Each vertical strip samples the full-height u band from i/stripCount to
                    // (i+1)/stripCount.
                    left = i / (float)piece.owner.stripCount;
                    top = 1.0f;
                    right = (i + 1) / (float)piece.owner.stripCount;
                    bottom = 0.0f;
                }
                if (piece.owner.direction == 0) {
                    float foo = totalHeight * 2.0f / piece.owner.stripCount;
                    piece.transform.setTranslation(0.0f, (i * foo - totalHeight * 2.0f / 2.0f) + (foo / 2.0f), -1.0f);
                    left = 0.0f;
                    // Strip i, placed i steps above the bottom, samples v from
                    // (stripCount-i-1)/stripCount to (stripCount-i)/stripCount, so strip 0 takes
                    // the band nearest v = 1.
                    top = (piece.owner.stripCount - i) / (float)piece.owner.stripCount;
                    right = 1.0f;
                    bottom = (piece.owner.stripCount - i - 1) / (float)piece.owner.stripCount;
                }
                piece.transform.setScale(piece.owner.stripWidth, piece.owner.stripHeight, 1.0f);
                float coords[] = {left, bottom, right, bottom, left, top,
                                  right, bottom, right, top, left, top};
                piece.texCoords = MeshBuffers.createBuffer(coords, 3 * 4);

                pieces[i] = piece;
            }
        }

        //  strip 크기 설정
        if (direction == 1) {
            stripWidth = totalWidth / stripCount;
            stripHeight = totalHeight;
        }

        if (direction == 0) {
            stripWidth = totalWidth;
            stripHeight = totalHeight / stripCount;
        }

        stagger = duration * 0.5f;
        for (int i = 0; i < stripCount; ++i) {
            StripPiece piece = pieces[i];
            // Start values run from 0 to under 0.5; strip 26 of 27 gets about 0.48.
            piece.progress = ((float)i / piece.owner.stripCount) * 0.5f;
        }
    }

    @Override
    public void onScene(Camera2 camera) {
        // Nothing is drawn until onResize has set the program and mesh.
        if (program == null || shape == null) {
            return;
        }

        program.use();
        program.bindMesh(shape);

        //  z 버퍼 test disable
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        //  texture opacity 초기화
        ShaderProgram.setUniformFloat(layer, 1.0f);

        //  set texture filter
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        //  texture 설정
        textures[0] = baseTexture;
        // Both slots are refreshed every frame from the inherited baseTexture and texture fields.
        textures[1] = texture;

        //  전환 효과 출력
        if (this.tween.getState() == 0) {
            program.bindTexture(textures[0]);
            program.applyMatrices(transform, camera, null);
            shape.draw();
        }
        else if (this.tween.getState() == 1 || this.tween.getState() == 2) {
            // States 1 and 2 both draw the base quad and then every strip over it; with depth
            // testing off, draw order decides what covers what.
            program.bindTexture(textures[0]);
            program.applyMatrices(transform, camera, null);
            shape.draw();

            program.bindTexture(textures[1]);
            for (int i = 0; i < stripCount; ++i) {
                if (pieces[i] != null) {
                    // All strips share one mesh, so each binds its own coordinate buffer to
                    // TextureCoord first.
                    ShaderProgram.setAttribute(texCoordLocation, 2, pieces[i].texCoords);
                    pieces[i].draw(camera);
                }
            }
        }

        //  z 버퍼 test enable
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        program.unbind();
    }

    @Override
    public void onTick(float secondsElapsed) {
        super.onTick(secondsElapsed);
        float progress = this.getAnimationProgress();
        for (int i = 0; i < stripCount; ++i) {
            if (pieces[i] == null) {
                continue;
            }

            StripPiece piece = pieces[i];
            // With timeOffset 0 and pieceDuration 1, pieceTime is the shared progress clamped to
            // [0, 1] for every strip, whatever its start value or play direction.
            float timeOffset = .0f;
            float pieceDuration = 1.0f;
            float pieceTime;
            if (piece.owner.reverse) {
                pieceTime = (progress - timeOffset * (1 - piece.progress)) / pieceDuration;
            }
            else {
                pieceTime = (progress - timeOffset * piece.progress) / pieceDuration;
            }

            if (pieceTime <= 0.0f) {
                pieceTime = 0.0f;
            }
            if (pieceTime >= 1.0f) {
                pieceTime = 1.0f;
            }

            //  transform 설정
            if ((piece.owner.effectFlags & 2) != 0) {
                // Rotation is reset each tick and then set from 0 to 180 degrees about the strip's
                // long axis.
                piece.transform.resetRotation();
                if (piece.owner.direction == 1) {
                    piece.transform.rotateY(pieceTime * 180.0f);
                }
                if (piece.owner.direction == 0) {
                    piece.transform.rotateX(pieceTime * 180.0f);
                }
            }
            if ((piece.owner.effectFlags & 4) != 0) {
                // This local sign shadows the orientation field: even strips slide from the
                // positive side, odd ones from the negative.
                float direction = 1.0f;
                if (piece.index % 2 == 0) {
                    direction = 1.0f;
                }
                else {
                    direction = -1.0f;
                }
                if (piece.owner.direction == 1) {
                    // With totalHeight 1 and pieceTime 0.25, an odd strip sits at Y = -1 * 0.75 *
                    // 2 = -1.5, reaching 0 at pieceTime 1.
                    piece.transform.setTranslationY(direction * (1 - pieceTime) * 2.0f * piece.owner.totalHeight);
                }
                else if (piece.owner.direction == 0) {
                    piece.transform.setTranslationX(direction * (1 - pieceTime) * 2.0f * piece.owner.totalWidth);
                }
            }
            if ((piece.owner.effectFlags & 1) != 0) {
                if (piece.owner.direction == 1) {
                    // The short side scales from full size at pieceTime 0 down to zero at 1.
                    piece.transform.setScale((1 - pieceTime) * piece.owner.stripWidth, piece.owner.stripHeight, 1.0f);
                }
                else if (piece.owner.direction == 0) {
                    piece.transform.setScale(piece.owner.stripWidth, (1 - pieceTime) * piece.owner.stripHeight, 1.0f);
                }
            }
        }
    }
}
