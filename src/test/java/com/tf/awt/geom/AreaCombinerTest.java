package com.tf.awt.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/** Two rectangles combine through AreaCombiner as the chart renderer combines a part and its shadow. */
public class AreaCombinerTest {

    private final Area part = new Area(new Rectangle2D.Double(0, 0, 10, 10));
    private final Area shadow = new Area(new Rectangle2D.Double(3, 3, 10, 10));

    @Test
    public void unionCoversBothRectangles() {
        Area union = new AreaCombiner().combine(shadow, part);
        assertEquals(new Rectangle2D.Double(0, 0, 13, 13), union.getBounds2D());
        assertTrue(union.contains(1, 1));
        assertTrue(union.contains(12, 12));
        assertFalse(union.contains(12, 1));
        assertFalse(union.contains(1, 12));
        // the inputs stay as they were
        assertEquals(new Rectangle2D.Double(3, 3, 10, 10), shadow.getBounds2D());
    }

    @Test
    public void intersectionAndDifferenceFollowTheRule() {
        Area both = new AreaCombiner(new AndWindingRule()).combine(part, shadow);
        assertTrue(both.equals(new Area(new Rectangle2D.Double(3, 3, 7, 7))));
        Area partOnly = new AreaCombiner(new AndNotWindingRule()).combine(part, shadow);
        assertTrue(partOnly.contains(1, 1));
        assertFalse(partOnly.contains(5, 5));
        assertFalse(partOnly.contains(12, 12));
    }
}
