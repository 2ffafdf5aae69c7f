/*
 * Plays a tiled transition in which the image in textures[1] appears as a grid of cells about 120
 * view pixels square over the full-frame textures[0]. rebuild or onRatioChanged scales the
 * full-frame quad and calls buildGrid, which creates one GridPiece per cell with its position and
 * texture rectangle. playAnimation picks the effect from the playFrame bits and gives each cell a
 * start value from its position. onTick turns the shared animation progress into each cell's
 * scale, and onScene draws the base quad with the cells over it. onResize has to run first, since
 * onScene returns without drawing while the program or mesh is null.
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

import java.util.Random;

public final class GridTransitionModel extends Sprite {

    /**
     * Program and mesh are fetched in onResize and reached by every GridPiece through its owner
     * reference.
     */
    protected ShaderProgram         program = null;
    protected TextureInfo           texture3 = null;
    protected MeshBuffers           shape = null;
    /**
     * Transform of the full-frame quad that shows one whole texture, scaled to totalWidth by
     * totalHeight at depth -1.
     */
    protected TransformStack        transform = new TransformStack();
    /**
     * 1 selects the sweeping grow and 16 the scattered overshoot; 0 runs no per-cell effect in
     * playAnimation or onTick.
     */
    int                             mode = 0;
    float                           totalWidth;
    float                           totalHeight;
    int                             columns;
    int                             rows;
    float                           cellWidth;
    float                           cellHeight;
    /**
     * Indexed [row][column] and replaced as a whole by each buildGrid.
     */
    GridPiece[][]                   cells;
    /**
     * Share of the animation each cell spends growing; the rest, 1 - edgeSoftness, is spread over
     * the cells as start delays.
     */
    float                           edgeSoftness;
    int                             texCoordLocation;
    boolean                         reverse;
    TextureInfo[]                   textures = new TextureInfo[2];
    /**
     * Seeded from the clock; mode 16 draws a fresh value per cell on every playAnimation.
     */
    Random random = new Random(System.currentTimeMillis());

    public GridTransitionModel() { }

    @Override
    public void onResize(int width, int height, EngineResources resources) {
        super.onResize(width, height, resources);

        // Program, mesh and attribute and uniform locations are looked up here, so nothing is
        // drawn before the first onResize.
        this.program = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);
        this.shape = resources.shapeManager.getShape("solidshape");
        texCoordLocation = program.getAttribLocation("TextureCoord");

        this.transform.setTranslation(0.0f, 0.0f, -1.0f);
        // totalWidth and totalHeight are still zero if rebuild has not run; rebuild and
        // onRatioChanged set this scale again.
        this.transform.setScale(totalWidth, totalHeight, 1.0f);
        // The inherited layer field holds the TextureAlpha uniform location.
        layer = program.getUniformLocation("TextureAlpha");
    }

    @Override
    protected void rebuild() {
        // Rebuilds only when a ratio changed, so repeated calls don't reallocate every cell and
        // its coordinate buffer.
        if (totalWidth != getBaseRatio() ||
            totalHeight != getRatio()) {
            totalWidth = getBaseRatio();
            totalHeight = getRatio();
            this.transform.setScale(totalWidth, totalHeight, 1.0f);
            // Pixel size sets the cell count and the ratios set the cell extent, so totalWidth and
            // totalHeight are assigned before this call.
            buildGrid((float)getWidth(), (float)getHeight());
        }
    }

    @Override
    public void onRatioChanged(float ratio) {
        // Unlike rebuild this always regenerates the grid, which resets every start value to 0
        // until the next playAnimation.
        super.onRatioChanged(ratio);
        totalWidth = getBaseRatio();
        totalHeight = getRatio();
        this.transform.setScale(totalWidth, totalHeight, 1.0f);
        buildGrid((float)getWidth(), (float)getHeight());
    }

    private void buildGrid(float textureWidth, float textureHeight) {
        // A zero size leaves the previous grid and counts in place.
        if (textureWidth == 0.0f || textureHeight == 0.0f) {
            return;
        }

        float cellPixelWidth = 120.0f;
        float cellPixelHeight = 120.0f;
        // Casting truncates: a 1080 by 1920 pixel view gives 9 columns and 16 rows; under 120
        // pixels a count is 0 and the loops build no cells.
        this.columns = (int)(textureWidth / cellPixelWidth);
        this.rows = (int)(textureHeight / cellPixelHeight);
        cellWidth = totalWidth / columns;
        cellHeight = totalHeight / rows;

        cells = new GridPiece[rows][columns];
        for (int y = 0; y < rows; ++y) {
            for (int x = 0; x < columns; ++x) {
                GridPiece cell = new GridPiece(this);
                cell.transform.resetRotation();

                // Centers are spaced 2*totalWidth/columns apart across a span centered on zero;
                // with 9 columns and totalWidth 1, foo is 0.222, column 0 sits at -0.889 and
                // column 8 at 0.889.
                final float foo = cell.owner.totalWidth * 2.0f / cell.owner.columns;
                final float bar = cell.owner.totalHeight * 2.0f / cell.owner.rows;
                cell.transform.setScale(cell.owner.cellWidth, cell.owner.cellHeight, 1.0f);
                cell.transform.setTranslation((x * foo - cell.owner.totalWidth * 2.0f / 2.0f) + (foo / 2.0f),
                                              (y * bar - cell.owner.totalHeight * 2.0f / 2.0f) + (bar / 2.0f),
                                              -1.0f);

                // Row y samples v from (rows-y-1)/rows to (rows-y)/rows, so row 0, placed lowest,
                // takes the band nearest v = 1, which is 0.9375 to 1 with 16 rows.
                float left = x / (float)cell.owner.columns;
                float top = (cell.owner.rows - y) / (float)cell.owner.rows;
                float right = (x + 1) / (float)cell.owner.columns;
                float bottom = (cell.owner.rows - y - 1) / (float)cell.owner.rows;

                // Six (u, v) pairs forming two triangles that share the right-bottom and left-top
                // corners.
                float coords[] = {left, bottom, right, bottom, left, top,
                                  right, bottom, right, top, left, top};
                cell.texCoords = MeshBuffers.createBuffer(coords, 3 * 4);

                cells[y][x] = cell;
            }
        }
    }

    @Override
    public void onShown() { }

    @Override
    public void playAnimation(float duration, int playFrame, boolean reverse, AnimationListener listener) {
        // 조각난 사각형 모드 설정
        if ((playFrame & 0x4000) == 0x4000) {
            mode = 1;
        }
        else if ((playFrame & 0x8000) == 0x8000) {
            mode = 16;
        }

        if (mode == 16) {
            edgeSoftness = .5f;
        }
        else if (mode == 1) {
            edgeSoftness = .2f;
        }

        // The pattern switch below reads the inherited frame field after this call, not playFrame,
        // and uses only its low four bits.
        super.playAnimation(duration, playFrame, reverse, listener);
        this.reverse = reverse;

        //  progress 계산
        cellWidth = totalWidth / columns;
        cellHeight = totalHeight / rows;

        for (int y = 0; y < rows; ++y) {
            for (int x = 0; x < columns; ++x) {
                GridPiece cell = cells[y][x];

                if (cell.owner.mode == 1) {
                    // 화면의 가로, 세로 순서대로 사각형을 순차적으로 소거
                    switch (cell.owner.frame & 0xF) {
                        case 1:
                        case 2:  //  좌 -> 우, 우 -> 좌 방향 슬라이드
                            // Column 0 gets 0 and the last column (columns-1)/columns.
                            cell.progress = x / (float)cell.owner.columns;
                            break;
                        case 3:
                        case 4:  //  하 -> 상, 상 -> 하 방향 슬라이드
                            // Row 0, placed lowest, gets 1 and the last row 1/rows.
                            cell.progress = (cell.owner.rows - y) / (float)cell.owner.rows;
                            break;
                        // 사각형 크기의 합계가 적은 순서대로 x, y 각각 순차적으로 소거
                        case 5:
                            cell.progress = 1.0f - ((x - y + cell.owner.rows) / (float)(cell.owner.columns + cell.owner.rows));
                            break;
                        case 6:
                            cell.progress = 1.0f - ((x + y)/(float)(cell.owner.columns + cell.owner.rows));
                            break;
                        case 7:
                            cell.progress = (x + y)/(float)(cell.owner.columns + cell.owner.rows);
                            break;
                        case 8:
                            cell.progress = ((x - y + cell.owner.rows) / (float)(cell.owner.columns + cell.owner.rows));
                            break;
                        // Other patterns leave progress as it was, 0 for freshly built cells.
                        default:
                            break;
                    }

                    // Reversing mirrors the start values, so the order of cells is inverted.
                    if (cell.owner.reverse) {
                        cell.progress = 1.0f - cell.progress;
                    }
                }
                else if (cell.owner.mode == 16) {
                    switch (cell.owner.frame & 0xF) {
                        case 1:
                        case 2:  //  좌 -> 우, 우 -> 좌 방향 슬라이드
                            // Both terms stay under 0.5, so the left-to-right order still shows
                            // through the random scatter.
                            cell.progress = (x / (float)cell.owner.columns) * .5f + (cell.owner.random.nextFloat() * .5f);
                            if (cell.progress < .0f) { cell.progress = .0f; }
                            if (cell.progress > 1.0f) { cell.progress = 1.0f; }
                            break;
                        case 3:
                        case 4:  //  하 -> 상, 상 -> 하 방향 슬라이드
                            cell.progress = ((cell.owner.rows - y) / (float)cell.owner.rows) * .5f + (cell.owner.random.nextFloat() * .5f);
                            if (cell.progress < .0f) { cell.progress = .0f; }
                            if (cell.progress > 1.0f) { cell.progress = 1.0f; }
                            break;
                        // Cases 5 to 8 reuse the mode 1 diagonal formulas under other case
                        // numbers, with no random term; patterns outside 1 to 8 leave progress
                        // unchanged.
                        case 5:
                            cell.progress = (x + y)/(float)(cell.owner.columns + cell.owner.rows);
                            break;
                        case 6:
                            cell.progress = ((x - y + cell.owner.rows) / (float)(cell.owner.columns + cell.owner.rows));
                            break;
                        case 7:
                            cell.progress = 1.0f - (((x - y + cell.owner.rows) / (float)(cell.owner.columns + cell.owner.rows)));
                            break;
                        case 8:
                            cell.progress = 1.0f -((x + y)/(float)(cell.owner.columns + cell.owner.rows));
                            break;
                    }

                    if (cell.owner.reverse) {
                        cell.progress = 1.0f - cell.progress;
                    }
                }
            }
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

        //  texture 설정
        textures[0] = baseTexture;
        textures[1] = texture;

        //  전환 효과 출력
        if (this.tween.getState() == 0) {
            // State 0 shows only textures[0] and state 2 only textures[1], each as the single full
            // quad.
            program.bindTexture(textures[0]);
            program.applyMatrices(transform, camera, null);
            shape.draw();
        }
        else if (this.tween.getState() == 2) {
            program.bindTexture(textures[1]);
            program.applyMatrices(transform, camera, null);
            shape.draw();
        }
        else if (this.tween.getState() == 1) {
            // Depth testing is off, so draw order decides layering: the full base quad first, then
            // each cell over it.
            program.bindTexture(textures[0]);
            program.applyMatrices(transform, camera, null);
            shape.draw();

            program.bindTexture(textures[1]);
            for (int y = 0; y < rows; ++y) {
                for (int x = 0; x < columns; ++x) {
                    if (cells[y][x] != null) {
                        //  draw
                        ShaderProgram.setAttribute(texCoordLocation, 2, cells[y][x].texCoords);
                        cells[y][x].draw(camera);
                    }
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

        // Read after super.onTick; cells are rescaled only in tween state 1 and keep their last
        // scale otherwise.
        float progress = this.getAnimationProgress();

        if (this.tween.getState() == 1) {
            for (int y = 0; y < rows; ++y) {
                for (int x = 0; x < columns; ++x) {
                    if (cells[y][x] == null) {
                        continue;
                    }

                    GridPiece cell = cells[y][x];

                    // Each cell is active for a window of length edgeSoftness starting at
                    // timeOffset times its start value: in mode 1 a cell with start 0 grows over
                    // progress 0 to 0.2 and one with start 1 over 0.8 to 1.
                    float timeOffset = (1.0f - cell.owner.edgeSoftness);
                    float pieceDuration = cell.owner.edgeSoftness;
                    float pieceTime;
                    if (cell.owner.reverse) {
                        // When reversed the delay is measured from 1 - start value instead.
                        pieceTime = (progress - timeOffset * (1 - cell.progress)) / pieceDuration;
                    }
                    else {
                        pieceTime = (progress - timeOffset * cell.progress) / pieceDuration;
                    }

                    // Clamping keeps pieceTime in [0, 1], so unstarted cells hold at the start
                    // scale and finished ones at the end scale.
                    if (pieceTime <= 0.0f) {
                        pieceTime = 0.0f;
                    }
                    if (pieceTime >= 1.0f) {
                        pieceTime = 1.0f;
                    }

                    //  transform 설정
                    if (cell.owner.mode == 1) {
                        // Grows linearly from zero to the full cell size.
                        cell.transform.setScale(cell.owner.cellWidth * pieceTime, cell.owner.cellHeight * pieceTime, 1.0f);
                    }
                    else if (cell.owner.mode == 16) {
                        final float foo = 1.3f;
                        // 1.3*sin(pi*t) peaks at 1.3 for t = 0.5; once t passes edgeSoftness/2
                        // (0.25 in mode 16) it is floored at 1, so the cell grows, overshoots and
                        // settles at full size from about t = 0.72.
                        float scaleFactor = foo * (float)Math.sin(pieceTime * Math.PI);
                        if (pieceTime * 2 > cell.owner.edgeSoftness) {
                            if (scaleFactor < 1.0f) {
                                scaleFactor = 1.0f;
                            }
                        }
                        cell.transform.setScale(cell.owner.cellWidth * scaleFactor, cell.owner.cellHeight * scaleFactor, 1.0f);
                    }
                }
            }
        }
    }
}
