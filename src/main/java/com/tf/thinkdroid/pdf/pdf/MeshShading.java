/*
 * Decodes free-form (type 4) and lattice (type 5) triangle meshes from a shading stream. The
 * result is a list of vertices plus three parallel index lists that describe triangles. parse
 * checks the dictionary, reads each vertex from a BitStream using the bit widths and Decode
 * ranges, and then builds triangles from per-vertex edge flags or from the row grid. getX, getY
 * and getColor look up a triangle corner through the index lists. When functions are present,
 * getColor turns the stored parameter into color components.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class MeshShading extends PDFShading
{

    /**
     * patch selects one of the three corner lists (0 to 2), and which is the triangle's position
     * in that list; the stored value indexes vertices.
     */
    final float getX(int which, int patch)
    {
        int index = ((Integer) vertexIndices[patch].get(which)).intValue();
        return ((MeshVertex) vertices.get(index)).x;
    }

    final float getY(int which, int patch)
    {
        int index = ((Integer) vertexIndices[patch].get(which)).intValue();
        return ((MeshVertex) vertices.get(index)).y;
    }

    /**
     * Without functions, the vertex's own color object is returned, not a copy. With functions,
     * the first component, a 16.16 value, is turned back into a double t, so 32768 gives 0.5. One
     * function then fills all 32 components; with several, each supplies only its first output.
     */
    final FixedPointVector getColor(int which, int patch)
    {
        double inputs[] = new double[1];
        double outputs[] = new double[32];
        int index = ((Integer) vertexIndices[patch].get(which)).intValue();
        FixedPointVector color = ((MeshVertex) vertices.get(index)).color;
        if (functionCount != 0)
        {
            if (functionCount == 1)
            {
                inputs[0] = (double) color.values[0] / 65536D;
                functions[0].evaluate(inputs, outputs);
                color = new FixedPointVector();
                for (int i = 0; i < 32; i++)
                    color.values[i] = (int) (outputs[i] * 65536D);

            } else
            {
                inputs[0] = (double) color.values[0] / 65536D;
                color = new FixedPointVector();
                for (int i = 0; i < functionCount; i++)
                {
                    functions[i].evaluate(inputs, outputs);
                    color.values[i] = (int) (outputs[0] * 65536D);
                }

            }
        }
        return color;
    }

    private MeshShading(int shadingType, Vector vertices, Vector vertexIndices[], PDFFunction functions[], int nFunctions)
    {
        super(shadingType);
        this.vertices = vertices;
        this.vertexIndices = vertexIndices;
        this.functions = functions;
        functionCount = nFunctions;
    }

    /**
     * Returns null when a required entry is missing or invalid, or when a function cannot be
     * built. BitsPerCoordinate, BitsPerComponent and a Decode array of at least 6 entries are
     * always required. BitsPerFlag is required only for type 4, and a positive VerticesPerRow for
     * every other type.
     */
    static MeshShading parse(int shadingType, PDFDict shadingDict, PdfStream source)
    {
        PDFFunction functions[] = new PDFFunction[32];
        float decode[] = new float[4];
        float decodeMin[] = new float[32];
        float decodeMax[] = new float[32];
        float decodeScale[] = new float[32];
        Vector vertexIndices[] = new Vector[3];
        int bitsPerCoordinate = 1;
        int bitsPerComponent = 1;
        int bitsPerFlag = 1;
        int verticesPerRow = 2;
        int nFunctions = 0;
        Vector vertices = null;
        int comp[] = new int[32];
        Object bitsPerCoordinateObj = shadingDict.lookup("/BitsPerCoordinate");
        if (bitsPerCoordinateObj instanceof Integer)
        {
            bitsPerCoordinate = ((Integer) bitsPerCoordinateObj).intValue();
            Object bitsPerComponentObj = shadingDict.lookup("/BitsPerComponent");
            if (bitsPerComponentObj instanceof Integer)
            {
                bitsPerComponent = ((Integer) bitsPerComponentObj).intValue();
                Object object;
                if (shadingType == 4)
                {
                    // verticesPerRow plays no part for type 4, whose triangles come from edge
                    // flags.
                    verticesPerRow = 0;
                    Object bitsPerFlagObj = shadingDict.lookup("/BitsPerFlag");
                    if (bitsPerFlagObj instanceof Integer)
                    {
                        bitsPerFlag = ((Integer) bitsPerFlagObj).intValue();
                    } else
                    {
                        PdfLog.log(-1, "Missing or invalid BitsPerFlag in shading dictionary");
                        return null;
                    }
                } else
                {
                    Object verticesPerRowObj = shadingDict.lookup("/VerticesPerRow");
                    if (verticesPerRowObj instanceof Integer && ((Integer) verticesPerRowObj).intValue() > 0)
                    {
                        verticesPerRow = ((Integer) verticesPerRowObj).intValue();
                    } else
                    {
                        PdfLog.log(-1, "Missing or invalid VerticesPerRow in shading dictionary");
                        return null;
                    }
                }
                Object decodeObj = shadingDict.lookup("/Decode");
                if (decodeObj instanceof PDFArray && ((PDFArray) decodeObj).items.size() >= 6)
                {
                    // decode[0] and decode[2] are the x and y minimums, and decode[1] and
                    // decode[3] are the step per coded unit. With 8-bit coordinates and an x range
                    // of 0 to 255, the step is 255/255 = 1.
                    decode[0] = ((Number) ((PDFArray) decodeObj).getItem(0)).floatValue();
                    decode[1] = (float) ((((Number) ((PDFArray) decodeObj).getItem(1)).floatValue() - decode[0])
                            / (Math.pow(2D, bitsPerCoordinate) - 1.0D));
                    decode[2] = ((Number) ((PDFArray) decodeObj).getItem(2)).floatValue();
                    decode[3] = (float) ((((Number) ((PDFArray) decodeObj).getItem(3)).floatValue() - decode[2])
                            / (Math.pow(2D, bitsPerCoordinate) - 1.0D));
                    int nComps;
                    // Each further pair of Decode entries gives one color component range, up to
                    // 32 components. An odd trailing entry is ignored, so 6 entries give one
                    // component and 9 give two. With 8-bit components and a range of 0 to 1, the
                    // scale is 1/255.
                    for (nComps = 0; nComps * 2 + 5 < ((PDFArray) decodeObj).items.size() && nComps < 32; nComps++)
                    {
                        decodeMin[nComps] = ((Number) ((PDFArray) decodeObj).getItem(nComps * 2 + 4)).floatValue();
                        decodeMax[nComps] = ((Number) ((PDFArray) decodeObj).getItem(nComps * 2 + 5)).floatValue();
                        decodeScale[nComps] = (decodeMax[nComps] - decodeMin[nComps]) / ((1 << bitsPerComponent) - 1);
                    }

                    // Function is optional; without it functionCount stays 0, and getColor returns
                    // the decoded components as stored.
                    if ((object = shadingDict.lookup("/Function")) != null)
                    {
                        if (object instanceof PDFArray)
                        {
                            nFunctions = ((PDFArray) object).items.size();
                            if (nFunctions > 32)
                            {
                                PdfLog.log(-1, "Invalid Function array in shading dictionary");
                                return null;
                            }
                            for (int i = 0; i < nFunctions; i++)
                                if ((functions[i] = PDFFunction.create(((PDFArray) object).getItem(i))) == null)
                                    return null;

                        } else
                        {
                            nFunctions = 1;
                            if ((functions[0] = PDFFunction.create(object)) == null) return null;
                        }
                    }
                    vertices = new Vector();
                    vertexIndices[0] = new Vector();
                    vertexIndices[1] = new Vector();
                    vertexIndices[2] = new Vector();
                    int edgeFlag = 0;
                    BitStream bitStream = new BitStream(source);
                    int vertexFlagInRow = 0;
                    // Reading stops at the first field the stream cannot supply, so a trailing
                    // partial vertex is dropped.
                    while (true)
                    {
                        if (shadingType == 4)
                        {
                            Long tempFlag = bitStream.readBits(bitsPerFlag);
                            if (tempFlag != null)
                            {
                                edgeFlag = (int) tempFlag.longValue();
                            } else
                            {
                                break;
                            }
                        }
                        Long x = bitStream.readBits(bitsPerCoordinate);
                        if (x == null) break;
                        Long y = bitStream.readBits(bitsPerCoordinate);
                        if (y == null) break;
                        int m;
                        for (m = 0; m < nComps; m++)
                        {
                            Long compVal = bitStream.readBits(bitsPerComponent);
                            if (compVal == null) break;
                            comp[m] = (int) compVal.longValue();
                        }

                        // m stops below nComps only when the stream ran out in the middle of a
                        // vertex.
                        if (m < nComps) break;
                        MeshVertex vertex = new MeshVertex();
                        vertex.x = x.floatValue() * decode[1] + decode[0];
                        vertex.y = y.floatValue() * decode[3] + decode[2];
                        vertex.color = new FixedPointVector();
                        for (int i = 0; i < nComps; i++)
                            vertex.color.values[i] = (int) ((decodeMin[i] + (double)decodeScale[i] * comp[i]) * 65536D);

                        vertices.add(vertex);
                        // Each vertex record starts on a byte boundary, so any bits left after its
                        // components are skipped.
                        bitStream.align();
                        // vertexFlagInRow counts the vertices of a fresh triangle. v0 and v1 raise
                        // it to 1 and 2, and v2 adds the triangle (v0, v1, v2) and sets it to 3.
                        // After that, flag 1 adds (last corner 1, last corner 2, new) and flag 2
                        // adds (last corner 0, last corner 2, new). Flag 0 resets the count to 1,
                        // so the new vertex opens the next triangle. Flags read with the second
                        // and third vertex of a fresh triangle are ignored.
                        if (shadingType == 4)
                        {
                            // edge flag 0 starts a new triangle; 1 and 2 reuse two vertices of the previous one
                            if (vertexFlagInRow == 0 || vertexFlagInRow == 1) vertexFlagInRow++;
                            else if (vertexFlagInRow == 2 || edgeFlag > 0)
                            {
                                if (vertexFlagInRow == 2)
                                {
                                    vertexIndices[0].add(new Integer(vertices.size() - 3));
                                    vertexIndices[1].add(new Integer(vertices.size() - 2));
                                    vertexIndices[2].add(new Integer(vertices.size() - 1));
                                    vertexFlagInRow++;
                                } else if (edgeFlag == 1)
                                {
                                    vertexIndices[0].add(vertexIndices[1].get(vertexIndices[2].size() - 1));
                                    vertexIndices[1].add(vertexIndices[2].get(vertexIndices[2].size() - 1));
                                    vertexIndices[2].add(new Integer(vertices.size() - 1));
                                } else
                                {
                                    vertexIndices[0].add(vertexIndices[0].get(vertexIndices[2].size() - 1));
                                    vertexIndices[1].add(vertexIndices[2].get(vertexIndices[2].size() - 1));
                                    vertexIndices[2].add(new Integer(vertices.size() - 1));
                                }
                            } else
                            {
                                vertexFlagInRow = 1;
                            }
                        }
                    }
                    bitStream.stream.flush();
                    // Triangles are assembled only for types 4 and 5; any other type keeps its
                    // vertices but gets empty index lists.
                    if (shadingType == 5)
                    {
                        // split each lattice cell into two triangles
                        int nRows = vertices.size() / verticesPerRow;
                        for (int row = 0; row < nRows - 1; row++)
                            for (int col = 0; col < verticesPerRow - 1; col++)
                            {
                                vertexIndices[0].add(new Integer(row * verticesPerRow + col));
                                vertexIndices[1].add(new Integer(row * verticesPerRow + col + 1));
                                vertexIndices[2].add(new Integer((row + 1) * verticesPerRow + col));
                                vertexIndices[0].add(new Integer(row * verticesPerRow + col + 1));
                                vertexIndices[1].add(new Integer((row + 1) * verticesPerRow + col));
                                vertexIndices[2].add(new Integer((row + 1) * verticesPerRow + col + 1));
                            }

                    }
                } else
                {
                    PdfLog.log(-1, "Missing or invalid Decode array in shading dictionary");
                    return null;
                }
            } else
            {
                PdfLog.log(-1, "Missing or invalid BitsPerComponent in shading dictionary");
                return null;
            }
        } else
        {
            PdfLog.log(-1, "Missing or invalid BitsPerCoordinate in shading dictionary");
            return null;
        }
        MeshShading shading = new MeshShading(shadingType, vertices, vertexIndices, functions, nFunctions);
        if (!shading.parseFrom(shadingDict)) shading = null;
        return shading;
    }

    /**
     * The new vertices vector holds the same MeshVertex objects, so vertex positions and colors
     * are shared with the original; the index lists and functions are copied.
     */
    public final Object clone()
    {
        MeshShading newShading = new MeshShading();
        super.copyTo(newShading);
        newShading.vertices = new Vector(vertices.capacity());
        int vertexCount = vertices.size();
        for (int i = 0; i < vertexCount; i++)
            newShading.vertices.add(vertices.get(i));

        newShading.vertexIndices = new Vector[vertexIndices.length];
        for (int patch = 0; patch < vertexIndices.length; patch++)
        {
            Vector vec = vertexIndices[patch];
            Vector javax_vec = new Vector(vec.capacity());
            int vecSize = vec.size();
            for (int i = 0; i < vecSize; i++)
            {
                Integer index = (Integer) vec.elementAt(i);
                javax_vec.add(new Integer(index.intValue()));
            }

            newShading.vertexIndices[patch] = javax_vec;
        }

        newShading.functions = new PDFFunction[functions.length];
        for (int i = functions.length - 1; i >= 0; i--)
        {
            if (functions[i] != null)
            {
                newShading.functions[i] = (PDFFunction) functions[i].clone();
            }
        }

        newShading.functionCount = functionCount;
        return newShading;
    }

    MeshShading()
    {
    }

    /**
     * Decoded vertices in stream order; the index lists point into this vector.
     */
    private Vector vertices;
    /**
     * Three parallel lists, one per triangle corner; entry k of each list gives a vertex index of
     * triangle k.
     */
    Vector vertexIndices[];
    private PDFFunction functions[];
    /**
     * 0 means colors are stored directly; otherwise this is the number of functions in use.
     */
    private int functionCount;
}
