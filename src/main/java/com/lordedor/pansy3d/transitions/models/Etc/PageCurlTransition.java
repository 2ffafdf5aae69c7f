/*
 * Plays a tiled page transition. playAnimation cuts the page into a grid of small meshes, diamonds
 * in one layout and hexagons in the other, and gives each tile its own slice of the texture.
 * onTick passes the sprite's animation progress to each tile, and onScene draws either the whole
 * page as one quad or all the tiles, depending on the tween state. onResize has to run before
 * drawing, because it fetches the shader program, the page shape and the shader locations. Until
 * playAnimation runs, the row and column counts stay 0, so every tile loop does nothing.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.model.AnimationListener;
import com.lordedor.pansy3d.engine.model.Sprite;
import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.lang.reflect.Array;
import java.util.Random;

public final class PageCurlTransition extends Sprite
{
    protected ShaderProgram program = null;
    protected TransformStack transform = new TransformStack();
    protected MeshBuffers shape = null;
    /**
     * 1 selects the diamond layout and 2 the hexagon layout; playAnimation sets it from frame, and
     * onTick and onScene read it to decide which tile arrays to walk.
     */
    int gridMode = 1;
    /**
     * Set from getBaseRatio and getRatio; tiles are laid out over -width..width and
     * -height..height, so one tile is 2*width/cellCols wide.
     */
    float width;
    float height;
    float shiftAmount;
    float cellWidth;
    float cellHeight;
    /**
     * Size of one cell in texture coordinates, e.g. 1/17 for 17 columns.
     */
    float invCols;
    float invRows;
    /**
     * Dimensions of borderCells: one more than the cell counts in the diamond layout, and 4k+1
     * rows for 3k cell rows in the hexagon layout.
     */
    int vertexCols;
    int vertexRows;
    int cellCols;
    int cellRows;
    int positionLocation;
    int texCoordLocation;
    /**
     * Vertices per tile mesh: 6 for the two triangles of a diamond, 18 for the six-triangle fan of
     * a hexagon; position buffers are sized at 3 floats per vertex and texture buffers at 2.
     */
    int vertexCount = 6;
    protected int curveType = 0;
    /**
     * Set to 1 or -1 from frame in playAnimation; frames outside 20 to 27 keep the previous value.
     */
    protected float direction = 1.0F;
    /**
     * Diamond tiles centred on each cell, indexed [row][col]; filled only in the diamond layout
     * and left holding nulls in the hexagon layout.
     */
    PageTile[][] cells;
    /**
     * In the diamond layout, tiles centred on each grid corner and clipped at the page edges; in
     * the hexagon layout, every hexagon tile.
     */
    PageTile[][] borderCells;
    boolean forward;
    int useDarknessLocation;
    int darknessLocation;
    float midpoint = 0.0F;

    Random random = new Random();

    @Override
    public final void onShown() { }

    @Override
    public final void onResize(int width, int height, EngineResources resources)
    {
        super.onResize(width, height, resources);

        program = resources.shaderManager.getProgram(ShaderProgram.panelVs, ShaderProgram.panelFs);

        shape = resources.shapeManager.getShape("solidshape");

        // The full-page quad sits at z = -1 and is scaled by the current width and height; it is
        // drawn only while the tween state is 0.
        transform.setTranslation(0.0F, 0.0F, -1.0F);
        transform.setScale(this.width, this.height, 1.0F);

        // The inherited layer field holds the TextureAlpha uniform location; onScene sets that
        // uniform to 1 before drawing.
        layer = program.getUniformLocation("TextureAlpha");
        useDarknessLocation = program.getUniformLocation("UseDarkness");
        darknessLocation = program.getUniformLocation("Darkness");
        positionLocation = program.getAttribLocation("Position");
        texCoordLocation = program.getAttribLocation("TextureCoord");
    }

    @Override
    protected final void rebuild()
    {
        // Only the full-page scale follows the new ratios here; tile offsets and texture slices
        // are computed once in playAnimation and are not rebuilt.
        width = (getBaseRatio());
        height = (getRatio());
        transform.setScale(width, height, 1.0F);
    }

    @Override
    public final void onRatioChanged(float ratio)
    {
        super.onRatioChanged(ratio);

        width = (getBaseRatio());
        height = (getRatio());

        transform.setScale(width, height, 1.0F);
    }

    @Override
    public final void playAnimation(float duration, int type, boolean forward, AnimationListener listener)
    {
        super.playAnimation(duration, type, forward, listener);

        // Frames 24 and above use the hexagon layout; lower frames use diamonds.
        gridMode = (1);
        if (frame >= 24) {
            gridMode = (2);
        }
        this.forward = forward;

        // Backward playback swaps the two textures before any tile is built.
        if(!this.forward)
            swapTextures();

        // Frames pair up as 20/24, 21/25, 22/26 and 23/27, one of each pair per layout, and each
        // pair shares a direction; curveType is 0 in every case.
        switch (frame) {
            case 20: case 24:
                direction=1.0F;
                curveType = 0;
                break;
            case 21: case 25:
                direction=-1.0F;
                curveType = 0;
                break;
            case 22: case 26:
                direction=1.0F;
                curveType=0;
                break;
            case 23: case 27:
                direction = -1.0F;
                curveType = 0;
                break;
            default:
                break;

        }

        midpoint = (0.5F);

        // Mode 1: diamond tiles on the cell grid plus a second grid of tiles placed on the cell corners
        if (gridMode == 1)
        {
            float ratio = (getWidth()), ratioY=getHeight();
            vertexCount = (6);

            // The cell side is a fixed fraction of the width, so ratio / min is about 17.07 and
            // the column count is 17 at any width, while the row count follows the aspect:
            // 1080x1920 gives min ≈ 63.27 and 30 rows.
            float min = (100.0F*ratio/1707.0F);

            cellCols = ((int)(ratio / min));
            cellRows = ((int)(ratioY / min));

            vertexCols = ((cellCols + 1));
            vertexRows = ((cellRows + 1));

            cellWidth = ((width / cellCols));
            cellHeight = ((height / cellRows));

            invCols = ((1.0F / cellCols));
            invRows = ((1.0F / cellRows));

            // Reflection builds the 2-D arrays with rows as the first dimension, so tiles are
            // indexed [row][col].
            cells = ((PageTile[][]) Array.newInstance(PageTile.class,new int[]{cellRows,cellCols}));
            PageTile tmp=null;

            borderCells = ((PageTile[][]) Array.newInstance(PageTile.class,new int[]{vertexRows,vertexCols}));

            for(int row=0;row<cellRows;row++) {
                for (int col = 0; col < cellCols; col++) {

                    tmp = new PageTile(this);

                    // Tile size in page units; the page spans 2*width by 2*height, centred on the
                    // origin.
                    float tileWidth = 2.0F * this.width / cellCols;
                    float tileHeight = 2.0F * this.height / cellRows;

                    for (int i = 0; i < 2; i++) {
                        tmp.transforms[i] = (new TransformStack());
                        tmp.transforms[i].clearTransforms();

                        tmp.matrices[i] = (new TransformMatrix());
                        tmp.transforms[i].addTransform(tmp.matrices[i]);
                    }

                    // Texture v runs against row: row 0 gets v from 1 down to 1 - invRows but the
                    // lowest y offset. With 17x30 cells, col 0 row 0 spans u 0..0.0588 and v
                    // 0.9667..1.
                    float u1 = (col / (float) tmp.owner.cellCols);
                    float v2 = ((tmp.owner.cellRows - row) / (float) tmp.owner.cellRows);
                    // Offsets put the tile at its cell centre, e.g. col 0 at -width + tileWidth/2.
                    tmp.offsetX = ((tileWidth / 2.0F + (col * tileWidth - 2.0F * tmp.owner.width / 2.0F)));
                    tmp.offsetY = ((row * tileHeight - 2.0F * tmp.owner.height / 2.0F + tileHeight / 2.0F));

                    float u2 = (u1 + tmp.owner.invCols);
                    float v1 = (v2 - tmp.owner.invRows);
                    float u5 = (u1 + tmp.owner.invCols / 2.0F);
                    float v5 = (v1 + tmp.owner.invRows / 2.0F);

                    // Two triangles joining the midpoints of the cell's four edges make each cell
                    // tile a diamond; the corner tiles built next fill the gaps between
                    // neighbouring diamonds.
                    float[] vertices = new float[]{u5, v1, u1, v5, u2, v5, u1, v5, u5, v2, u2, v5};

                    tmp.positions = MeshBuffers.createBuffer(PageTile.createQuadPositions(1), tmp.owner.vertexCount * 3);
                    tmp.texCoords = MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2);
                    cells[row][col] = tmp;
                }
            }

            for(int row=0;row<vertexRows;row++) {
                for (int col = 0; col < vertexCols; col++) {

                    tmp = new PageTile(this);

                    float tileWidth = 2.0F * this.width / cellCols;
                    float tileHeight = 2.0F * this.height / cellRows;

                    // Corner tiles sit on grid intersections instead of cell centres.
                    tmp.offsetX = tileWidth * col - 2.0F * this.width / 2.0F;
                    tmp.offsetY = row * tileHeight - 2.0F * this.height / 2.0F;

                    for (int i = 0; i < 2; i++) {
                        tmp.transforms[i] = new TransformStack();
                        tmp.transforms[i].clearTransforms();


                        tmp.matrices[i] = (new TransformMatrix());
                        tmp.transforms[i].addTransform(tmp.matrices[i]);
                    }

                    // u7/v7 is the corner's own texture point, and u5/u6 and v5/v6 lie half a cell
                    // to either side, so a full tile is a diamond centred on the corner; for col
                    // 0, u5 = -invCols/2 lies outside the texture.
                    float u5 = col / (float) cellCols - invCols / 2.0F;
                    float v5 = (cellRows - row) / (float) cellRows + invRows / 2.0F;
                    float u6 = u5 + invCols;
                    float v6 = (v5 - invRows);
                    float u7 = u5 + this.invCols / 2.0F;
                    float v7 = v6 + this.invRows / 2.0F;


                    float[] vertices;

                    // Edge and corner tiles only cover the part inside the page
                    if (row > 0 && row < tmp.owner.vertexRows - 1 && col == 0)
                    {
                        // Left edge: only the triangle with u ≥ u7 = 0 is kept. The edge tests
                        // require a strictly interior index, so the four corner tiles fall through
                        // to the quarter-triangle branches further down.
                        vertices = new float[]{u7, v5, u6, v7, u7, v6};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(4), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                    } else if (row > 0 && row < tmp.owner.vertexRows - 1 && col == tmp.owner.vertexCols - 1)
                    {
                        vertices = new float[]{u7, v6, u5, v7, u7, v5};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(3), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                    } else if (row == tmp.owner.vertexRows - 1 && col > 0 && col < tmp.owner.vertexCols - 1)
                    {
                        vertices = new float[]{u5, v7, u7, v5, u6, v7};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(6), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                    } else if (row == 0 && col > 0 && col < tmp.owner.vertexCols - 1)
                    {
                        vertices = new float[]{u6, v7, u7, v6, u5, v7};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(5), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                    } else if (row == tmp.owner.vertexRows - 1 && col == 0) {
                        // Corners keep a single triangle, the quarter of the diamond that lies
                        // inside the page.
                        vertices = new float[]{u7, v7, u7, v5, u6, v7};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(10), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                    } else if (col == 0 && row == 0) {
                        vertices = new float[]{u7, v7, u6, v7, u7, v6};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(9), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));
                    } else if (row == tmp.owner.vertexRows - 1 && col == tmp.owner.vertexCols - 1) {
                        vertices = new float[]{u7, v7, u5, v7, u7, v5};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(8), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                    } else if (col == tmp.owner.vertexCols - 1 && row == 0) {
                        vertices = new float[]{u7, v7, u7, v6, u5, v7};
                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(7), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                    } else {
                        // Interior corner tiles keep the full diamond, in the same vertex order as
                        // the cell tiles.
                        vertices = new float[]{u7, v6, u5, v7, u6, v7, u5, v7, u7, v5, u6, v7};

                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createQuadPositions(1), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));
                    }

                    borderCells[row][col] = tmp;
                }
            }
        }
        // Mode 2: hexagon tiles, odd rows shifted by half a tile
        else
        {
            float X = this.getWidth(), Y=this.getHeight();
            vertexCount = 18;

            // Same cell size rule as the diamond layout.
            float quad = (100.0F*X/1707.0F);

            cellRows = ((int)(Y / quad));
            // Rounds the row count up to the next multiple of 3 and adds a full 3 when it already
            // is one: both 30 and 31 become 33.
            cellRows += 3 - cellRows % 3;
            // Columns scale by the same factor as rows: at 1080x1920, 17 columns and 30 raw rows
            // give 33*17/30 = 18 columns.
            cellCols = (cellRows * (int)(X / quad) / (int)(Y / quad));

            vertexCols = ((cellCols + 1));
            // With cellRows = 3k this gives 4k+1 rows, e.g. 45 for 33, because rows advance by
            // three quarters of a cell; the last row index 4k is even, so the even-row branch
            // handles it.
            vertexRows = ((3 + (cellRows - 1) + (cellRows - 1) / 3));

            cellWidth = ( (this.width / cellCols));
            cellHeight = ( (this.height / cellRows));

            invCols = ( (1.0F / cellCols));
            invRows = ( (1.0F / cellRows));


            // cells stays full of nulls in this layout; each hexagon goes into borderCells.
            cells = ((PageTile[][]) Array.newInstance(PageTile.class,new int[]{cellRows,cellCols}));
            borderCells = ((PageTile[][]) Array.newInstance(PageTile.class,new int[]{vertexRows,vertexCols}));

            PageTile tmp=null;
            for(int row = 0; row < vertexRows;row++)
            {
                for(int col = 0; col < vertexCols;col++)
                {
                    tmp=new PageTile(this);
                    // Even rows are centred on column lines, odd rows are shifted right by half a
                    // tile, and both step up by 0.75 of a tile height.
                    if (row % 2 == 0)
                    {

                        float tileWidth = ((2.0F * this.width / cellCols));
                        float tileHeight = ((2.0F * this.height / cellRows));

                        tmp.offsetX = (tileWidth * col - 2.0F * this.width / 2.0F);
                        // Row 0's centre is a quarter tile below -height, so its lower half hangs
                        // past the page edge.
                        tmp.offsetY = (tileHeight * (0.75F * row) - 2.0F * this.height / 2.0F - tileHeight / 4.0F);

                        for (int i = 0; i < 2; i++)
                        {
                            tmp.transforms[i] = (new TransformStack());
                            tmp.transforms[i].clearTransforms();

                            tmp.matrices[i] = (new TransformMatrix());
                            tmp.transforms[i].addTransform(tmp.matrices[i]);
                        }

                        // v1 is the hexagon's top and v2 its bottom, each half a cell from the
                        // centre v3 = 1 - (0.75*row - 0.25)/cellRows, which matches offsetY with v
                        // flipped. v4 and v5 are the shoulders, a quarter cell in. Row 0 gives v5
                        // = 1 exactly and the last row gives v5 = 0, which is where the edge
                        // branches cut.
                        float u1 = (col / (float) tmp.owner.cellCols - tmp.owner.invCols / 2.0F);
                        float v1 = ((tmp.owner.cellRows - 0.75F * row + 1.0F) / (float) tmp.owner.cellRows - tmp.owner.invRows / 4.0F);
                        float u2 = (u1 + tmp.owner.invCols);
                        float v2 = (v1 - tmp.owner.invRows);
                        float u3 = (u1 + tmp.owner.invCols / 2.0F);
                        float v3 = (v1 - tmp.owner.invRows / 2.0F);
                        float v4 = (v1 - tmp.owner.invRows / 4.0F);
                        float v5 = (v2 + tmp.owner.invRows / 4.0F);

                        float[] vertices;

                        if (col == 0 && row > 0 && row < tmp.owner.vertexRows - 1)
                        {
                            // Left edge: keeps the three fan triangles with u ≥ u3, which is 0 for
                            // col 0.
                            vertices = new float[]{u3, v3, u3, v1, u2, v4, u3, v3, u2, v4, u2, v5, u3, v3, u2, v5, u3, v2};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(4), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                        } else if (col == tmp.owner.vertexCols - 1 && row > 0 && row < tmp.owner.vertexRows - 1)
                        {
                            vertices = new float[]{u3, v3, u3, v2, u1, v5, u3, v3, u1, v5, u1, v4, u3, v3, u1, v4, u3, v1};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(3), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                        } else if (col > 0 && col < tmp.owner.vertexCols - 1 && row >= tmp.owner.vertexRows - 1)
                        {
                            // Last row: all six triangles, but the lower tip (u3, v2) is moved up
                            // to (u3, v5), so the bottom is cut flat at v = 0.
                            vertices = new float[]{u3, v3, u3, v5, u1, v5, u3, v3, u1, v5, u1, v4, u3, v3, u1, v4, u3, v1, u3, v3, u3, v1, u2, v4, u3, v3, u2, v4, u2, v5, u3, v3, u2, v5, u3, v5};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(6), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                        } else if (col > 0 && col < tmp.owner.vertexCols - 1 && row == 0)
                        {
                            // Row 0: only the lower tip, between v5 = 1 and v2, lies on the page,
                            // so one triangle is kept.
                            vertices = new float[]{u1, v5, u2, v5, u3, v2};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(5), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                        } else if (col == 0 && row == 0) {
                            // Corners combine the edge cuts, keeping the matching half of the
                            // row-0 or last-row shape.
                            vertices = new float[]{u3, v5, u2, v5, u3, v2};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(9), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));
                        } else if (col == 0 && row >= tmp.owner.vertexRows - 1) {
                            vertices = new float[]{u3, v3, u3, v1, u2, v4, u3, v3, u2, v4, u2, v5, u3, v3, u2, v5, u3, v5};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(10), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                        } else if (col == tmp.owner.vertexCols - 1 && row == 0) {
                            vertices = new float[]{u3, v5, u3, v2, u1, v5};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(7), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                        } else if (col == tmp.owner.vertexCols - 1 && row == tmp.owner.vertexRows - 1) {
                            vertices = new float[]{u3, v3, u3, v5, u1, v5, u3, v3, u1, v5, u1, v4, u3, v3, u1, v4, u3, v1};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(8), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));

                        }  else {
                            // Interior even-row tile: the full six-triangle hexagon fan around
                            // (u3, v3).
                            vertices = new float[]{u3, v3, u3, v2, u1, v5, u3, v3, u1, v5, u1, v4, u3, v3, u1, v4, u3, v1, u3, v3, u3, v1, u2, v4, u3, v3, u2, v4, u2, v5,
                                    u3, v3, u2, v5, u3, v2};
                            tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(2), tmp.owner.vertexCount * 3));
                            tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));
                        }

                        borderCells[row][col] = tmp;
                    }
                    else
                    {
                        float tileWidth = ((2.0F * this.width / cellCols));
                        float tileHeight = ((2.0F * this.height / cellRows));

                        for (int i = 0; i < 2; i++)
                        {
                            tmp.transforms[i] = (new TransformStack());
                            tmp.transforms[i].clearTransforms();

                            tmp.matrices[i] = (new TransformMatrix());
                            tmp.transforms[i].addTransform(tmp.matrices[i]);
                        }

                        // Odd rows are never clipped. Here v2 is the top and v1 the bottom, the
                        // reverse of the even-row names, and the centre v3 = 1 - (0.75*(row-1) +
                        // 0.5)/cellRows matches offsetY.
                        float u1 = (col / (float) tmp.owner.cellCols);
                        float v2 = ((tmp.owner.cellRows - 0.75F * (row - 1)) / tmp.owner.cellRows);
                        // In the last column the half-tile shift puts the centre at width +
                        // tileWidth/2, beyond the page; onScene does not draw that tile.
                        tmp.offsetX = (tileWidth / 2.0F + (col * tileWidth - 2.0F * tmp.owner.width / 2.0F));
                        tmp.offsetY = (0.75F * (row - 1) * tileHeight - 2.0F * tmp.owner.height / 2.0F + tileHeight / 2.0F);

                        float u2 = (u1 + tmp.owner.invCols);
                        float v1 = (v2 - tmp.owner.invRows);
                        float u3 = (u1 + tmp.owner.invCols / 2.0F);
                        float v3 = (v2 - tmp.owner.invRows / 2.0F);
                        float v4 = (v2 - tmp.owner.invRows / 4.0F);
                        float v5 = (v1 + tmp.owner.invRows / 4.0F);

                        float[]vertices = new float[]{u3, v3, u3, v1, u1, v5, u3, v3, u1, v5, u1, v4, u3, v3, u1, v4, u3, v2,
                                u3, v3, u3, v2, u2, v4, u3, v3, u2, v4, u2, v5, u3, v3, u2, v5, u3, v1};

                        tmp.positions = (MeshBuffers.createBuffer(PageTile.createHexPositions(2), tmp.owner.vertexCount * 3));
                        tmp.texCoords = (MeshBuffers.createBuffer(vertices, tmp.owner.vertexCount * 2));
                        borderCells[row][col] = tmp;
                    }

                }

            }
        }

        // Derived from the duration passed in, e.g. 1000 gives 300.
        shiftAmount = (0.3F * duration);
        // Each tile receives its grid position through place; the hexagon layout has only
        // borderCells to place.
        if(gridMode == 2)
        {
            for(int row=0;row<vertexRows;row++)
                for(int col=0;col<vertexCols;col++)
                    borderCells[row][col].place(col, row);
        }
        else
        {
            for(int row=0;row<cellRows;row++)
                for(int col=0;col<cellCols;col++)
                    cells[row][col].place(col, row);


            for(int row=0;row<vertexRows;row++)
                for(int col=0;col<vertexCols;col++)
                    borderCells[row][col].place(col, row);
        }


    }

    @Override
    public final void onScene(Camera2 camera)
    {


        if (this.program != null)
        {
            this.program.use();

            // 2305, 2884, 1029 and 2929 are the GLES20 values of GL_CCW, GL_CULL_FACE, GL_BACK and
            // GL_DEPTH_TEST, so triangles whose screen winding becomes clockwise, such as a tile
            // turned to show its back, are not drawn.
            GLES20.glFrontFace(2305);
            GLES20.glEnable(2884);
            GLES20.glCullFace(1029);
            GLES20.glEnable(2929);


            ShaderProgram.setUniformFloat(layer, 1.0F);
            // 3553, 10241, 10240 and 9729 are GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,
            // GL_TEXTURE_MAG_FILTER and GL_LINEAR; they apply to whichever texture is bound at
            // this moment.
            GLES20.glTexParameterf(3553, 10241, 9729.0F);
            GLES20.glTexParameterf(3553, 10240, 9729.0F);

            // State 0 draws the page as one quad with baseTexture, and states 1 and 2 draw the
            // tiles. Any other state draws nothing but still sets and resets the GL state.
            if(this.tween.getState() == 0)
            {
                this.program.bindMesh(this.shape);
                this.program.bindTexture(baseTexture);
                this.program.applyMatrices(this.transform, camera, null);
                this.shape.draw();
            }
            else if( (this.tween.getState() == 1) || (this.tween.getState() == 2))
            {
                if ( gridMode == 2 )
                {
                    for(int row=0;row<vertexRows;row++)
                        for(int col=0;col<vertexCols;col++)
                        {
                            if(borderCells[row][col] == null)
                                continue;

                            // Shifted odd rows have no tile in the last column
                            if(row%2==0||col<vertexCols-1) {

                                borderCells[row][col].draw(camera);
                            }
                        }


                }
                else
                {
                    // In the diamond layout the cell diamonds are drawn first and the corner tiles
                    // after them, with depth testing on for both.
                    for(int row=0;row<cellRows;row++)
                        for(int col=0;col<cellCols;col++)
                        {
                            if(cells[row][col] == null)
                                continue;
                            cells[row][col].draw(camera);
                        }



                    for(int row=0;row<vertexRows;row++)
                        for(int col=0;col<vertexCols;col++)
                        {
                            if(borderCells[row][col] == null)
                                continue;
                            borderCells[row][col].draw(camera);
                        }

                }

            }

            // Only depth testing is turned off again; culling and the front-face setting stay as
            // set above.
            GLES20.glDisable(2929);

            this.program.unbind();
        }
    }

    @Override
    public final void onTick(float time)
    {
        super.onTick(time);
        // Each tile receives the same progress value. The hexagon layout walks only borderCells
        // because its cells array holds no tiles.
        float progress = this.getAnimationProgress();
        if(gridMode == 2)
        {
            for(int row=0;row<vertexRows;row++)
                for(int col=0;col<vertexCols;col++)
                {
                    if(borderCells[row][col] == null)
                        continue;
                    borderCells[row][col].update(progress);
                }
        }
        else
        {
            for(int row=0;row<cellRows;row++)
                for(int col=0;col<cellCols;col++)
                {
                    if(cells[row][col] == null)
                        continue;
                    cells[row][col].update(progress);
                }

            for(int row=0;row<vertexRows;row++)
                for(int col=0;col<vertexCols;col++)
                {
                    if(borderCells[row][col] == null)
                        continue;
                    borderCells[row][col].update(progress);
                }
        }

    }



}
