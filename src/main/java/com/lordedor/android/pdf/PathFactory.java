package com.lordedor.android.pdf;

import com.tf.common.util.GeometryUtil;

import java.awt.geom.h;

final class PathFactory {
    // Types 0 and 1 get a rectangle of the given size; others get null.
    static h createRectPath(int type, float width, float height) {
        h path = null;

        switch (type) {
            case 0:
            case 1:
                path = GeometryUtil.newPath();
                path.moveTo(0, 0);
                path.lineTo(width, 0);
                path.lineTo(width, height);
                path.lineTo(0, height);
                path.closePath();
                break;
            default:
                break;
        }

        return path;
    }
}
