package com.tf.drawing.geom3d;

public final class TriangulatorFactory {
    /**
     * Ear Clipping 방식의 Triangulator 객체를 생성한다.
     * @return Triangulator
     */
    public static Triangulator create() {
        // Each call returns a new instance, so callers never share a vertex list.
        return new EarClipTriangulator(true);
    }
}
