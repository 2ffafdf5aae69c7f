/*
 * Sends synthetic touch strokes to a ScribblePad through dispatchTouchEvent and reads its shapes
 * list. With drawing mode on, each down-move-up stroke becomes one shape, in the order drawn,
 * closed when it ends near its start and carrying the pad's line colour. Afterwards the active
 * shape is emptied and the last shape selected. Without drawing mode no shape is stored.
 */
package com.tf.thinkdroid.scribblepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Strokes drawn with the pen on the scribble pad become shapes in its container.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScribblePadTest {

    private static void stroke(ScribblePad pad, float[][] points) {
        // The first point is sent as a down, the last as an up and the rest as moves, 20 ms apart
        // from one down time; each event is recycled once the pad has taken it.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + 20 * i, action, points[i][0], points[i][1], 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void strokesBecomeShapesInTheContainer() {
        ScribblePad pad = new ScribblePad(RuntimeEnvironment.getApplication());
        pad.setLineColor(0xFFFF0000);
        pad.setDrawingMode(true);

        // a closed loop: it ends where it started
        stroke(pad, new float[][] {{100, 100}, {130, 100}, {200, 100}, {200, 200}, {100, 200}, {100, 110}, {102, 104}});
        // an open zig-zag
        stroke(pad, new float[][] {{300, 300}, {320, 300}, {400, 350}, {500, 300}, {600, 350}});

        assertEquals(2, pad.shapes.size());
        ScribbleShape loop = pad.shapes.get(0);
        ScribbleShape line = pad.shapes.get(1);
        // The loop ends at (102, 104), a few pixels from its start at (100, 100); the zig-zag ends
        // at (600, 350), 300 pixels from its start.
        assertTrue(loop.closed);
        assertFalse(line.closed);
        assertEquals(Integer.valueOf(0xFFFF0000), loop.strokeColor);
        RectF b = new RectF();
        line.path.computeBounds(b, true);
        // The stored path is checked by its bounds, allowed a pixel beyond the 300 to 600 span and
        // needing only 150 of width, so it need not pass through every point.
        assertTrue(b.toString(), b.left >= 299 && b.right <= 601 && b.width() >= 150);
        // the pad was cleared for the next stroke, and the last shape is selected
        assertTrue(pad.activeShape.path.isEmpty());
        assertSame(line, pad.getSelectedShape());
    }

    @Test
    public void withoutDrawingModeTouchesDrawNothing() {
        ScribblePad pad = new ScribblePad(RuntimeEnvironment.getApplication());
        // No setDrawingMode call here, so the pad runs in its default mode.
        stroke(pad, new float[][] {{10, 10}, {60, 10}, {120, 60}});
        assertEquals(0, pad.shapes.size());
    }
}
