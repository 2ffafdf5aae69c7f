package com.tf.thinkdroid.drawing.view;

import com.tf.drawing.AutoShape;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchCoPath {
    @Test
    public void dump() throws Exception {
        for (String t : System.getProperty("co.types", "54").split(",")) {
            AutoShape s = PresetShapeDrawingTest.shape(Integer.parseInt(t));
            s.setBounds(new com.tf.drawing.RectangularBounds(new Rectangle(0, 0, 21600, 21600)));
            GeneralPath p = s.getPath().getFillPath(s, new Rectangle(0, 0, 21600, 21600));
            StringBuilder sb = new StringBuilder("CO " + t + ":");
            double[] c = new double[6];
            for (PathIterator it = p.getPathIterator(null); !it.isDone(); it.next()) {
                int k = it.currentSegment(c);
                sb.append(" ").append("MLQCZ".charAt(k));
                int n = k == 0 || k == 1 ? 2 : k == 2 ? 4 : k == 3 ? 6 : 0;
                for (int i = 0; i < n; i += 2) sb.append(String.format(" %.0f,%.0f", c[i], c[i + 1]));
            }
            System.out.println(sb);
        }
    }
}
