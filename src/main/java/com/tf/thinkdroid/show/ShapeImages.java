/*
 * Turns a drawing shape into screen geometry and raster images. getShapeBounds scales the shape's
 * document bounds by the caller's zoom times the device factor. fitBounds fills a caller's
 * rectangle this way and then widens it to at least 10 by 10. createShapeBitmap draws charts at
 * full pixel size through ChartView. It draws every other non-null shape through a ShapeRenderer
 * onto a bitmap one fifth the size, after making room for glow, rotation and reflection.
 * saveShapeImage writes that bitmap as a PNG into the provider files directory, recycles it, and
 * returns a file or content URI.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.util.UnitConverter;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.thinkdroid.calcchart.view.chart.ChartView;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.show.graphics.ShapeRendererFactory;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final public class ShapeImages
{
    /**
     * Fits (i.e. adjusts) the boundaries of the rectangle to satisfy some predefined rules.
     * The return value of the method is the same instance of the rectangle as passed in.
     * 
     * @param rect the rectangle
     * @return the rectangle parameter as passed in
     */
    public static RectF fitBounds(Context context, IShape shape, RectF rect, float scale, float deltaX, float deltaY)
    {
        // Because rect is passed non-null, getShapeBounds fills this same instance in place, so
        // the caller's object is what comes back.
        getShapeBounds(shape, rect, scale);

        // The minimum is in the same screen units as rect, so very small or empty shapes still get
        // a 10 by 10 area around their centre.
        enforceMinSize(rect, 10, 10);

        return rect;
    }

    /**
     * Each axis is widened separately and symmetrically about its own centre, and an axis already
     * at least the minimum is left untouched. Example: left 0, right 4, minWidth 10 gives centre
     * 2, so left becomes -3 and right becomes 7.
     */
    public static void enforceMinSize(RectF rect, float minWidth, float minHeight)
    {
        if ((rect.right - rect.left) < minWidth)
        {
            float centerX = (rect.right + rect.left) * .5f;
            float halfMinWidth = minWidth * .5f;
            rect.left = centerX - halfMinWidth;
            rect.right = centerX + halfMinWidth;
        }

        if ((rect.bottom - rect.top) < minHeight)
        {
            float centerY = (rect.bottom + rect.top) * .5f;
            float halfMinHeight = minHeight * .5f;
            rect.top = centerY - halfMinHeight;
            rect.bottom = centerY + halfMinHeight;
        }
    }

    /**
     * Gets the shape boundaries.
     */
    public static RectF getShapeBounds(IShape shape, RectF rect, float scale)
    {
        // The per-unit device factor from scaleToDevice(1) is folded into the caller's zoom, so
        // every edge below needs one multiplication.
        float docScreenScale = scale * ShowUtils.scaleToDevice(1);
        // Used when the bounds do not implement ShapeBoundsProvider: a square 1440 document units
        // per side at the origin.
        float left = 0, top = 0, right = 1440 * docScreenScale, bottom = 1440 * docScreenScale;

        ShapeCopyable bounds = shape.getBounds();
        if (bounds instanceof ShapeBoundsProvider)
        {
            // Each integer edge is scaled. Example: x 100, width 200 and docScreenScale 0.5 give
            // left 50 and right 150.
            Rectangle r = ((ShapeBoundsProvider) bounds).getShapeBounds(shape);

            left = r.x * docScreenScale;
            top = r.y * docScreenScale;
            right = left + r.width * docScreenScale;
            bottom = top + r.height * docScreenScale;
        }

        // A null rect is allowed and gets a fresh RectF; createShapeBitmap relies on this for
        // tables.
        if (rect == null)
        {
            rect = new RectF();
        }

        rect.set(left, top, right, bottom);

        return rect;
    }

    /**
     * Creates shape bitmap.
     */
    public static Bitmap createShapeBitmap(Context context, IShape shape)
    {
        // These stay 0 unless a branch below sets them.
        int w = 0, h = 0;

        if (shape instanceof CVHostControlShape)
        {
            CalcChartDoc chartDoc = (CalcChartDoc) ((CVHostControlShape) shape).getShapeData();

            ShapeCopyable bounds = shape.getBounds();
            if (bounds instanceof RectangularBounds)
            {
                int rw = ((RectangularBounds) bounds).getWidth();
                int rh = ((RectangularBounds) bounds).getHeight();

                // The chart's RectangularBounds size is taken as twips and converted straight to
                // pixels; the device scale factor used for other shapes is not applied.
                w = Units.twipsToPixels(rw);
                h = Units.twipsToPixels(rh);
            }

            // Also reached when the bounds are not RectangularBounds, so such charts produce no
            // bitmap.
            if (w == 0 || h == 0)
            {
                return null;
            }

            Rectangle clip = new Rectangle(w, h);
            {
                Bitmap b = Bitmap.createBitmap(clip.width, clip.height, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);

                Worksheet ws = chartDoc.sheet;

                // The chart branch returns here at full size, so glow, rotation, reflection and
                // the one-fifth downscale below apply only to other shapes.
                ChartView chartView = new ChartView(chartDoc, ws, ws);
                chartView.refresh();
                chartView.drawChart(c, 0, 0, clip.width, clip.height);

                return b;
            }
        }
        else if (shape instanceof ShowTableShape)
        {
            // At scale 1 the result already includes the device factor, so only rounding to whole
            // pixels is needed.
            RectF r = getShapeBounds(shape, null, 1);
            w = Math.round(r.width());
            h = Math.round(r.height());
        }
        else if (shape != null)
        {
            ShapeCopyable shapeBounds = shape.getBounds();
            // Shapes whose bounds give no ShapeBoundsProvider fall back to the size of their
            // coordinate space.
            Rectangle2D b2D = shapeBounds instanceof ShapeBoundsProvider ? 
                 ((ShapeBoundsProvider) shapeBounds).getShapeBounds(shape) : shape.getCoordinateSpace().space;

            // Width and height are read from the bounds, then converted from
            // document units to device pixels.
            w = Math.round(ShowUtils.scaleToDevice((float) b2D.getWidth()));
            h = Math.round(ShowUtils.scaleToDevice((float) b2D.getHeight()));
        }

        // A null shape matches none of the branches above and ends here with no bitmap.
        if (shape == null)
        {
            return null;
        }
        else
        {
            ReflectionFormat reflection = shape.getReflectionFormat();
            GlowFormat glow = shape.getGlowFormat();
            float glowAddX = 0, glowAddY = 0;

            if (glow != null && glow.getBooleanProperty(GlowFormat.glowEnabledKey))
            {
                // The glow size is converted from EMU to points to pixels and added on every side:
                // the clip origin moves to (-dt, -dt) and each dimension grows by 2 dt. Example:
                // dt 4 on a 100 by 50 shape gives a 108 by 58 area starting at (-4, -4).
                float dt = UnitConverter.pointsToPixelsExact(UnitConverter.emuToPoints( // for margin.
                        glow.getLongProperty(GlowFormat.glowSizeKey)));

                glowAddX -= dt;
                glowAddY -= dt;
                // The compound assignment to an int drops the fraction of the float sum.
                h += dt * 2f;
                w += dt * 2f;
            }

            double rotation = shape.getRotation();
            Rect clip = new Rect((int) glowAddX, (int) glowAddY, (int) (glowAddX + w), (int) (glowAddY + h));

            if (rotation != 0)
            {
                // Rotation enlarges the bitmap to the bounding box of the rotated area, and the
                // clip is shifted by the box's top-left so the rotated drawing lands inside it.
                // Example: 100 by 50 at 90 degrees gives a box from (25, -25) to (75, 75), so w is
                // 50, h is 100, and the clip moves 25 left and 25 down.
                float[] bounds = getRotatedBounds(clip, rotation);
                w = (int) (bounds[2] - bounds[0]);
                h = (int) (bounds[3] - bounds[1]);
                clip.left -= bounds[0];
                clip.top -= bounds[1];
                clip.right -= bounds[0];
                clip.bottom -= bounds[1];
            }

            float distE = 0;

            if (reflection != null && reflection.getBooleanProperty(ReflectionFormat.ENABLED))
            {
                // With reflection on, the height becomes twice the shape height plus the gap.
                // Example: h 100 and a 10-pixel distance give 210.
                distE = UnitConverter.pointsToPixelsExact(UnitConverter.emuToPoints(reflection.getLongProperty(
                        ReflectionFormat.DISTANCE)));

                h += distE + h;
            }

            // The bitmap is one fifth of the computed size. Each side is kept at least 1 because
            // Bitmap.createBitmap rejects zero dimensions.
            float scale = 1f / 5f;
            {
                Bitmap b = Bitmap.createBitmap(Math.max((int) (w * scale), 1), Math.max((int) (h * scale), 1), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);

                ShapeRenderer shapeRenderer = new ShapeRendererFactory(context).createRendererWithFlags(shape, false, false);
                {
                    // The canvas is scaled before drawing, so the renderer works in full-size clip
                    // coordinates and the output is reduced to fit the small bitmap.
                    c.scale(scale, scale);
                    shapeRenderer.draw(c, clip);
                }

                return b;
            }
        }
    }

    /**
     * Returns the bounding box (left, top, right, bottom) of the given rectangle rotated about its center.
     */
    private static float[] getRotatedBounds(Rect clip, double rotation)
    {
        // The four corners of a rectangle of the clip's size placed at the origin, stored as x, y
        // pairs. The clip's own offset is ignored here and applied by the caller.
        float[] src = new float[] { 0, 0, clip.width(), 0, clip.width(), clip.height(), 0, clip.height() };
        float[] dst = new float[src.length];

        Matrix matrix = new Matrix();
        // Android's Matrix rotates in degrees; the pivot is the rectangle's centre, so the box can
        // extend into negative coordinates.
        matrix.postRotate((float) rotation, clip.width() * .5f, clip.height() * .5f);
        matrix.mapPoints(dst, src);
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE;
        float right = Float.MIN_VALUE, bottom = Float.MIN_VALUE;

        // Even indices hold x values and odd indices hold y values of the mapped corners.
        for (int i = 0; i < dst.length; i += 2)
        {
            if ((dst[i + 0]) < left)
            {
                left = dst[i + 0];
            }

            if (right < dst[i + 0])
            {
                right = dst[i + 0];
            }

            if ((dst[i + 1]) < top)
            {
                top = dst[i + 1];
            }

            if (bottom < dst[i + 1])
            {
                bottom = dst[i + 1];
            }
        }

        // The result order is left, top, right, bottom, matching how createShapeBitmap reads it.
        return new float[] { left, top, right, bottom };
    }

    /**
     * Saves the shape image as a PNG file and returns its URI.
     */
    public static Uri saveShapeImage(Context context, IShape shape)
    {
        FileOutputStream out = null;
        // The context must be a ShowActivity. This cast happens outside the try, so any other
        // context fails before anything is written.
        Bitmap b = createShapeBitmap(((ShowActivity) context), shape);
        File f = null;

        try
        {
            String path = FileUtils.getProviderFilesPath(((ShowActivity) context));
            long time = System.currentTimeMillis();

            // The name comes from the current time in milliseconds. If a file with that name
            // already exists it is not recreated but opened and overwritten below.
            f = new File(path + "image_" + time + ".png");
            if (!f.exists())
            {
                FileUtils.ensureDirectory(path);

                if (!f.createNewFile())
                {
                    return null;
                }
            }

            out = new FileOutputStream(f);

            // PNG is lossless, so the quality value 100 has no effect. A false return from
            // compress yields null, as does every caught failure.
            if (!b.compress(Bitmap.CompressFormat.PNG, 100, out))
            {
                return null;
            }
        }
        catch (FileNotFoundException e)
        {
            TFLog.warn(Category.SHOW, e.getMessage());
            return null;
        }
        catch (IOException ex)
        {
            TFLog.warn(Category.SHOW, ex.getMessage());
            return null;
        }
        catch (NullPointerException e)
        {
            TFLog.warn(Category.SHOW, e.getMessage());
            return null;
        }
        finally
        {
            // The finally block runs on every path, including the early returns. It closes the
            // stream and recycles the bitmap, so the bitmap cannot be used after this method.
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (IOException ex)
                {
                    TFLog.warn(Category.SHOW, ex.getMessage());
                }
            }
            if (b != null)
            {
                b.recycle();
            }
        }

        // A URI for f is returned only after the bitmap was written without a logged failure.
        Uri retUri = Uri.fromFile(f);

        // In this state the file is exposed as a content URI from TFFileProvider under the files
        // authority; otherwise the plain file URI is returned.
        if (StateFlags.isStateTwo())
        {
            retUri = TFFileProvider.getUriForFile(context, UriPathUtils.getFilesAuthority(context), f);
        }

        return retUri;
    }

}
