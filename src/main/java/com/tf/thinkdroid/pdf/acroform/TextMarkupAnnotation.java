/*
 * Models underline, squiggly and strike-out annotations as lists of rectangles held in two forms.
 * rects holds device-space rects made by toDeviceRect, and quadRects holds page-space rects made
 * by toPdfRect. Whichever list is null is derived on demand from the other by getBoundsList or
 * getQuadRects. Dictionary input fills quadRects from /QuadPoints, and user input fills rects.
 * writeTo emits QuadPoints, getContent emits stroked lines and getAppearance builds a render path.
 * rotations supplies a per-rect orientation that getRotationFlag combines with the page rotation.
 */
package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class TextMarkupAnnotation extends MarkupAnnotation
{
    public Vector rects;
    public Vector quadRects;
    public Vector rotations;

    protected TextMarkupAnnotation(int pdfOID, String pdfName, Vector bounds, Vector rotations, int tmpColour, int interiorColour, String content, int flags, float strokeWidth, AnnotationManager context)
    {
        super(pdfOID, pdfName, bounds, tmpColour, interiorColour, content, flags, strokeWidth, context);

        // keep converted copies in a new vector
        final int count = bounds.size();
        Vector newBounds = new Vector(count);
        for (int i = 0; i < count; ++i)
        {
            XYRect bound = (XYRect) bounds.elementAt(i);
            newBounds.addElement(normalizeRect(bound));
        }
        this.rects = newBounds;
        // rotations is kept by reference. writeTo, getContent and getAppearance index it per rect,
        // so when it is not null it needs one entry for each rect.
        this.rotations = rotations;
    }

    @Override
    protected final XYRect computeBounds(Vector rects2, float strokeOffset)
    {
        // Returns the union of the normalized rects. For example, (0,0,10,5) and (20,3,5,10) give
        // (0,0,25,13).
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        final int count = rects2.size();
        for (int i = 0; i < count; ++i)
        {
            XYRect bounds = (XYRect) rects2.elementAt(i);
            XYRect tmpBounds = normalizeRect(bounds);
            minX = Math.min(minX, tmpBounds.x);
            minY = Math.min(minY, tmpBounds.y);
            maxX = Math.max(maxX, tmpBounds.x + tmpBounds.width);
            maxY = Math.max(maxY, tmpBounds.y + tmpBounds.height);
        }

        XYRect newBounds = new XYRect(minX, minY, maxX - minX, maxY - minY);
        return newBounds;
    }

    protected TextMarkupAnnotation(int pdfObjID, PDFDict dict, PdfRef ref, int screenWidth, int screenHeight, AnnotationManager context)
    {
        // rects stays null here until getBoundsList derives it from quadRects. Any failure,
        // including an item count that is not a multiple of 8, is rethrown unchecked.
        super(pdfObjID, dict, ref, screenWidth, screenHeight, context);
        try
        {
            // QuadPoints: groups of 8 numbers
            Vector quadRects2 = new Vector();
            PDFArray array;
            Object o = dict.lookup("/QuadPoints");
            if (o instanceof PDFArray)
            {
                array = (PDFArray) o;
            }
            else
            {
                array = null;
            }
            if (array != null)
            {
                if (array.items.size() % 8 != 0)
                {
                    throw new Exception("Bad quadpoints for annotation");
                }
                final int size = array.items.size();
                for (int i = 0; i < size; /* nothing*/)
                {
                    int x = 0;
                    int y = 0;
                    int minY = Integer.MAX_VALUE;
                    int maxY = Integer.MIN_VALUE;
                    int minX = Integer.MAX_VALUE;
                    int maxX = Integer.MIN_VALUE;
                    // Each group of 8 numbers is read as four points and reduced to their
                    // axis-aligned bounding rect, so the quad's orientation is not kept. For
                    // example, points 72 and 144 on both axes become the rect (300,300,300,300).
                    for (int j = 0; j < 4; ++j)
                    {
                        Object obj = array.getItem(i++);
                        if (obj instanceof Number)
                        {
                            // Points become page units (300 dpi), as readRect gives them. A value
                            // that is not a number keeps the x or y of the previous point.
                            x = (int) Math.round(((Number) obj).doubleValue() * 300 / 72);
                        }
                        obj = array.getItem(i++);
                        if (obj instanceof Number)
                        {
                            y = (int) Math.round(((Number) obj).doubleValue() * 300 / 72);
                        }
                        if (x < minX)
                        {
                            minX = x;
                        }
                        if (x > maxX)
                        {
                            maxX = x;
                        }
                        if (y < minY)
                        {
                            minY = y;
                        }
                        if (y > maxY)
                        {
                            maxY = y;
                        }
                    }
                    XYRect r = new XYRect(minX, minY, maxX - minX, maxY - minY);
                    quadRects2.addElement(r);
                }
            }
            quadRects = quadRects2;
        }
        catch (Throwable exc)
        {
            throw sneakyThrow(exc);
        }
    }

    @Override
    protected final void writeTo(DataOutputStream stream) throws IOException
    {
        super.writeTo(stream);
        // Each rect is written as four corners. Every quad starts with (left,bottom) and ends with
        // (right,top); only the two middle points depend on the rotation flag.
        Vector rects2 = getQuadRects();
        if (rects2 != null)
        {
            stream.writeBytes("/QuadPoints");
            stream.write('[');
            final int size = rects2.size();
            for (int i = 0; i < size; ++i)
            {
                final XYRect r = (XYRect) rects2.elementAt(i);
                int left = r.x;
                int bottom = r.y + r.height;
                int right = r.x + r.width;
                int top = r.y;
                int rotation = rotations == null ? 0 : ((Integer) rotations.elementAt(i)).intValue();
                rotation = getRotationFlag(rotation);
                if (i > 0)
                {
                    stream.write(' ');
                }
                stream.writeBytes(PdfUtils.formatRatio(left * 24, 4, 100));
                stream.write(' ');
                stream.writeBytes(PdfUtils.formatRatio(bottom * 24, 4, 100));
                stream.write(' ');
                // Flags 2 and 3 write (left,top) then (right,bottom) in the middle; the other
                // flags write (right,bottom) then (left,top).
                if (rotation == 2 || rotation == 3)
                {
                    stream.writeBytes(PdfUtils.formatRatio(left * 24, 4, 100));
                    stream.write(' ');
                    stream.writeBytes(PdfUtils.formatRatio(top * 24, 4, 100));
                    stream.write(' ');
                    stream.writeBytes(PdfUtils.formatRatio(right * 24, 4, 100));
                    stream.write(' ');
                    stream.writeBytes(PdfUtils.formatRatio(bottom * 24, 4, 100));
                }
                else
                {
                    stream.writeBytes(PdfUtils.formatRatio(right * 24, 4, 100));
                    stream.write(' ');
                    stream.writeBytes(PdfUtils.formatRatio(bottom * 24, 4, 100));
                    stream.write(' ');
                    stream.writeBytes(PdfUtils.formatRatio(left * 24, 4, 100));
                    stream.write(' ');
                    stream.writeBytes(PdfUtils.formatRatio(top * 24, 4, 100));
                }
                stream.write(' ');
                stream.writeBytes(PdfUtils.formatRatio(right * 24, 4, 100));
                stream.write(' ');
                stream.writeBytes(PdfUtils.formatRatio(top * 24, 4, 100));
            }
            stream.write(']');
        }
    }

    @Override
    protected String getContent()
    {
        // Builds a content stream: a stroke color with RG when the color is set, the line width
        // with w, /R0 gs when opacity is not 100, then one m, l, S line per rect.
        StringBuffer buf = new StringBuffer();
        Vector rects2 = getQuadRects();
        final int size = rects2.size();
        if (color.isSet())
        {
            buf.append(color.toString());
            buf.append(" RG\n");
        }
        buf.append(this.borderWidth);
        buf.append(" w\n");
        if (opacity != 100)
        {
            buf.append("/R0 gs\n");
        }
        for (int i = 0; i < size; ++i)
        {
            XYRect r = (XYRect) rects2.elementAt(i);
            int rotation = rotations == null ? 0 : ((Integer) rotations.elementAt(i)).intValue();
            int startX = 0;
            int endX = 0;
            int startY = 0;
            int flag = getRotationFlag(rotation);
            int extent;
            int endY;
            // The flag picks the edge the line starts on and the sign of extent, so the offset
            // always moves into the rect. Flags 0 and 1 draw horizontal lines from the top or
            // bottom edge; flags 2 and 3 draw vertical lines from the right or left edge.
            if (flag == 0)
            {
                startX = r.x;
                endX = startX + r.width;
                endY = r.y;
                extent = r.height;
                startY = endY;
            }
            else if (flag == 1)
            {
                startX = r.x;
                endX = startX + r.width;
                endY = r.height + r.y;
                extent = -r.height;
                startY = endY;
            }
            else if (flag == 2)
            {
                endX = r.x + r.width;
                startY = r.y;
                endY = r.height + startY;
                extent = -r.width;
                startX = endX;
            }
            else if (flag == 3)
            {
                endX = r.x;
                startY = r.y;
                endY = r.height + startY;
                extent = r.width;
                startX = endX;
            }
            else
            {
                extent = 0;
                endY = 0;
            }
            // strike-out lines sit higher in the box than underlines
            int offset;
            // For example, an extent of 100 gives an offset of 43 for subtype 12 and 13 otherwise.
            // Flag 1 with height 100 moves the line -13 from its edge.
            if (this.subtype == 12)
            {
                offset = extent * 43 / 100;
            }
            else
            {
                offset = extent * 13 / 100;
            }
            int offsetY;
            int offsetX;
            if (flag != 2 && flag != 3)
            {
                offsetX = 0;
                offsetY = offset;
            }
            else
            {
                offsetY = 0;
                offsetX = offset;
            }
            // width and height are end minus start, so horizontal lines have height 0 and vertical
            // lines have width 0.
            XYRect line = new XYRect(offsetX + startX, offsetY + startY, endX - startX, endY - startY);
            buf.append(PdfUtils.formatRatio(line.x, 4, 100));
            buf.append(' ');
            buf.append(PdfUtils.formatRatio(line.y, 4, 100));
            buf.append(" m\n");
            buf.append(PdfUtils.formatRatio(line.x + line.width, 4, 100));
            buf.append(' ');
            buf.append(PdfUtils.formatRatio(line.y + line.height, 4, 100));
            buf.append(" l\n");
            buf.append("S\n");
        }
        return buf.toString();
    }

    @Override
    public final boolean isTextMarkup()
    {
        return true;
    }

    @Override
    public final boolean isSelectable()
    {
        return true;
    }

    @Override
    public final boolean hitTest(int pdfX, int pdfY, boolean deviceMode)
    {
        // In device mode the point is tested against the superclass children; otherwise it is
        // tested against getBoundsList. The method returns true at the first rect that contains
        // the point.
        Iterator i = deviceMode ? super.getChildren().iterator() : getBoundsList().iterator();
        boolean result = false;
        while (i.hasNext())
        {
            XYRect r = (XYRect) i.next();
            if (r.contains(pdfX, pdfY))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public byte[] getAppearanceBytes(int type) throws IOException
    {
        // An appearance stream is built only when appearance.isLastPage(type) holds; otherwise an
        // empty array is returned.
        if (appearance.isLastPage(type))
        {
            return buildAppearanceStream(getVisibleBounds());
        }
        else
        {
            return new byte[0];
        }
    }

    @Override
    public final XYRect getVisibleBounds()
    {
        // clipRect, when set, takes priority over the converted bounds.
        return clipRect != null ? clipRect : toPdfRect(getBounds());
    }

    @Override
    public final Vector getBoundsList()
    {
        // When the page is missing, an empty Vector is returned without being cached, so a later
        // call tries again.
        if (rects == null)
        {
            if (!manager.hasPage(pageIndex))
            {
                return new Vector();
            }
            Vector quadRects2 = getQuadRects();
            final int size = quadRects2.size();
            rects = new Vector(size);
            for (int i = 0; i < size; ++i)
            {
                XYRect r = toDeviceRect((XYRect) quadRects2.elementAt(i));
                rects.addElement(r);
            }
        }
        return rects;
    };

    public final Vector getQuadRects()
    {
        // An empty result is cached, whether rects is null or the page is missing, and it is not
        // rebuilt on later calls.
        if (quadRects == null)
        {
            Vector quadRects2 = new Vector();
            if (rects != null && manager.hasPage(pageIndex))
            {
                final int size = rects.size();
                for (int i = 0; i < size; ++i)
                {
                    XYRect r = super.toPdfRect((XYRect) rects.elementAt(i));
                    quadRects2.addElement(r);
                }
            }
            quadRects = quadRects2;
        }
        return quadRects;
    };

    @Override
    protected int getSubtypeFlags(int annoIntent)
    {
        // Subtypes 10 and 11 map to 3 and subtype 12 maps to 4. Together with mapSubtype, 10 and
        // 12 survive a round trip, while 11 comes back as 10.
        int result = 0;
        if (subtype == 10 ||
                subtype == 11)
        {
            result = 3;
        }
        else if (subtype == 12)
        {
            result = 4;
        }
        return result;
    }

    @Override
    protected int mapSubtype(int annoSubtype)
    {
        int result = 0;
        if (annoSubtype == 3)
        {
            result = 10;
        }
        else if (annoSubtype == 4)
        {
            result = 12;
        }
        return result;
    }

    // Maps a line's orientation and the page rotation to a flag 0-3.
    protected final int getRotationFlag(int orientation)
    {
        // For example, a horizontal line on a page rotated 90 gives flag 2, and a vertical line on
        // a page rotated 270 gives flag 0.
        int result = 0;
        // Orientation 0 is a horizontal line and 1 a vertical one. Any other combination, including a
        // page angle that is not a multiple of 90, falls back to 0.
        if (orientation == 0 && rotation == 0 || orientation == 1 && rotation == 270)
        {
            result = 0;
        }
        else if (orientation == 0 && rotation == 180 || orientation == 1 && rotation == 90)
        {
            result = 1;
        }
        else if (orientation == 0 && rotation == 90 || orientation == 1 && rotation == 0)
        {
            result = 2;
        }
        else if (orientation == 0 && rotation == 270 || orientation == 1 && rotation == 180)
        {
            result = 3;
        }
        return result;
    }

    @Override
    protected String getSubtypeName()
    {
        if (subtype == 10)
        {
            return "Underline";
        }
        else if (subtype == 12)
        {
            return "StrikeOut";
        }
        else if (subtype == 11)
        {
            return "Squiggly";
        }
        return super.getSubtypeName();
    }

    @Override
    public Vector getAppearance(XYRect dimensions, int rotation, boolean forPrint)
    {
        Vector renderObjects = new Vector();
        float left = dimensions.x;
        float top = dimensions.y;
        float right = dimensions.x + dimensions.width - 1;
        float bottom = dimensions.y + dimensions.height - 1;
        Path p = new Path();
        // The rotation parameter is an index into rotations and is replaced here by that entry's
        // orientation. For printing, the line is always horizontal.
        rotation = forPrint ? 0 : (rotations == null ? 0 : ((Integer) rotations.elementAt(rotation)).intValue());
        XYRect r = expandRect(dimensions.x, dimensions.y,
                dimensions.x + dimensions.width,
                dimensions.y + dimensions.height, 2.0833333f);
        // right and bottom are inclusive, hence the -1. For example, a strike-out with height 40
        // sits 40*43/100 = 17 units above the bottom.
        int pc = subtype == 12 ? 43 : 13;
        if (rotation == 0 || forPrint)
        {

            int offset = dimensions.height * pc / 100;
            p.moveTo(left, bottom - offset);
            p.lineTo(right, bottom - offset);
        }
        else
        {
            // Any nonzero orientation draws a vertical line, set in from the right edge by the
            // given percent of the width.
            int offset = dimensions.width * pc / 100;
            p.moveTo(right - offset, top);
            p.lineTo(right - offset, bottom);
        }
        p.close();
        PathObject po = new PathObject(r, color.toArgb(), 4.1666665f, p, 2, 1, null, null, null);
        if (opacity != 100)
        {
            // Opacity is passed as a fraction; for example, 50 becomes 0.5.
            po.setOpacity(opacity / 100.);
            po.setBlendMode(0);
        }
        renderObjects.addElement(po);
        DebugRectangleShape.addDebugRectangle(renderObjects, r);

        return renderObjects;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked under erasure, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
