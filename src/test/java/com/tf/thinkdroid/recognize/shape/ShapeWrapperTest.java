package com.tf.thinkdroid.recognize.shape;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.graphics.PointF;

import com.tf.thinkdroid.recognize.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A pen stroke fed to the shape recogniser comes back as the shape it was drawn as.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeWrapperTest {

    private static Constants._ShapeType recognize(List<PointF> stroke) {
        final Constants._ShapeType[] result = {null};
        ShapeWrapper wrapper = new ShapeWrapper(RuntimeEnvironment.getApplication());
        wrapper.setShapeWrapperCallback((name, s, type, middle, a, b, angle, count, points, clean) -> result[0] = type);
        Path path = new Path();
        wrapper.startStroke();
        for (int i = 0; i < stroke.size(); i++) {
            PointF p = stroke.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
            wrapper.addStrokePoint(p, 1.0);
        }
        wrapper.endStroke();
        wrapper.startRecognize(stroke.size(), path);
        return result[0];
    }

    /** A hand-drawn wobble: a small offset that changes along the stroke. */
    private static float wobble(int i) {
        return (float) (3 * Math.sin(i * 1.7));
    }

    @Test
    public void roughCircleIsAnEllipseAndRoughTriangleATriangle() {
        List<PointF> circle = new ArrayList<>();
        for (int i = 0; i <= 72; i++) {
            double t = 2 * Math.PI * i / 72;
            circle.add(new PointF((float) (300 + 200 * Math.cos(t)) + wobble(i), (float) (300 + 140 * Math.sin(t)) + wobble(i + 5)));
        }
        assertEquals(Constants._ShapeType.S_ELLIPSE, recognize(circle));

        float[][] corners = {{100, 400}, {300, 80}, {500, 400}, {100, 400}};
        List<PointF> triangle = new ArrayList<>();
        int n = 0;
        for (int c = 0; c < 3; c++) {
            for (int i = 0; i < 25; i++, n++) {
                float t = i / 25f;
                triangle.add(new PointF(corners[c][0] + (corners[c + 1][0] - corners[c][0]) * t + wobble(n),
                        corners[c][1] + (corners[c + 1][1] - corners[c][1]) * t + wobble(n + 3)));
            }
        }
        triangle.add(new PointF(102, 398));
        assertEquals(Constants._ShapeType.S_TRIANGLE, recognize(triangle));
    }
}
