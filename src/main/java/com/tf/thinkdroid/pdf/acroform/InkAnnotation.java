/*
 * Holds a freehand ink annotation whose strokes exist in two forms: the coordinates stored in the
 * PDF /InkList (inkList) and the same points mapped through the page matrix (pathPoints), each a
 * Vector with one float array of x,y pairs per stroke. One constructor builds pathPoints from
 * captured integer points and thins out near-duplicates, while the other parses inkList from a PDF
 * dictionary. getPathPoints and getInkList convert lazily between the two forms and cache the
 * result. setBounds rebuilds pathPoints by moving or scaling a snapshot taken on its first call.
 * Both drawing paths smooth each stroke into cubic Béziers through segment midpoints: getContent
 * writes PDF path operators and getAppearance builds Android Path shapes.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public final class InkAnnotation extends SquareCircleAnnotation
{
	/**
	 * PDF-space strokes; once pathPoints exists this is only a derived cache, and setBounds and
	 * getPathPoints set it to null so getInkList rebuilds it from pathPoints.
	 */
	protected Vector inkList;
	/**
	 * Strokes after the page matrix; this is what getAppearance draws and what getInkList maps
	 * back through the inverse matrix.
	 */
	protected Vector pathPoints;
	/**
	 * Copy of pathPoints made on the first setBounds call; later resizes always start from this
	 * copy, so repeated resizing does not compound rounding.
	 */
	protected Vector basePoints;
	/**
	 * Rectangle that basePoints belong to, captured once together with the border width in
	 * baseWidth.
	 */
	protected XYRect baseRect;
	protected float baseWidth;
	
	/**
	 * Builds pathPoints from captured strokes, each a Vector of MutablePoint. The point at index 0
	 * of each stroke is always kept. A later point is kept only if it lies more than 3 units from
	 * the last kept point on x or on y. For example, (0,0),(2,1),(5,1),(6,2) keeps (0,0) and
	 * (5,1), and the array is trimmed from 8 floats to 4.
	 */
	protected InkAnnotation(int i, String s, Vector strokes, int j, int k, String t, int l, 
			float f, AnnotationManager annotationmanager)
	{
		super(i, s, strokes, j, k, t, l, f, annotationmanager);
        Vector paths = new Vector();
        for(int n = 0; n < strokes.size(); n++)
        {
            Vector stroke = (Vector)strokes.elementAt(n);
            int count = stroke.size();
            float points[] = new float[count * 2];
            MutablePoint last = (MutablePoint)stroke.elementAt(0);
            points[0] = last.x;
            points[1] = last.y;
            int pos = 2;
            // Keep only points that moved more than 3 units away from the last kept one
            for(int p = 1; p < count; p++)
            {
                MutablePoint point = (MutablePoint)stroke.elementAt(p);
                // The differences are ints, so the > 3 test works on whole units.
                int dx = Math.abs(point.x - last.x);
                int dy = Math.abs(point.y - last.y);
                if(((float)dx > 3F) || ((float)dy > 3F))
                {
                    last = point;
                    points[pos++] = last.x;
                    points[pos++] = last.y;
                }
            }

            // If no point moved far enough, the first point is written twice so the stroke still
            // has two points and toCurves gets at least one segment.
            if(pos == 2)
            {
                points[pos++] = last.x;
                points[pos++] = last.y;
            }
            // The array was sized for every point; it is cut down to the pairs actually kept.
            if(pos < points.length)
            {
                float trimmed[] = new float[pos];
                System.arraycopy(points, 0, trimmed, 0, pos);
                points = trimmed;
            }
            paths.addElement(points);
        }

        pathPoints = paths;
	}

	/**
	 * Reads /InkList as an array of number arrays into inkList, one float array per stroke. A
	 * non-array entry or a non-number coordinate raises "Malformed ink list array". That
	 * exception, like anything else thrown in the block, is rethrown unchecked through
	 * sneakyThrow.
	 */
	protected InkAnnotation(int i, PDFDict pdfdict, PdfRef ref, int j, int k, AnnotationManager annotationmanager)
	{
		super(i, pdfdict, ref, j, k, annotationmanager);
        try
        {
        	Object obj = pdfdict.lookup("/InkList");
            if(!(obj instanceof PDFArray))
                throw new Exception("Malformed ink list array");
            Vector vector = new Vector();
            PDFArray strokes = (PDFArray)obj;
            int strokeCount = strokes.items.size();
            for(int n = 0; n < strokeCount; n++)
            {
                obj = strokes.getItem(n);
                if(!(obj instanceof PDFArray))
                    throw new Exception("Malformed ink list array");
                PDFArray stroke = (PDFArray)obj;
                int count = stroke.items.size();
                float coords[] = new float[count];
                for(int p = 0; p < count; p++)
                {
                    obj = stroke.getItem(p);
                    if(!(obj instanceof Number))
                        throw new Exception("Malformed ink list array");
                    coords[p] = ((Number)obj).floatValue();
                }

                vector.addElement(coords);
            }

            inkList = vector;
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }		
	}

	@Override
	public final void setBounds(XYRect rect)
	{
		// On the first call the current strokes are copied into basePoints; getPathPoints may
		// first have to convert them from inkList.
		XYRect newRect = normalizeRect(rect);
		if(basePoints == null)
		{
			Vector points = getPathPoints();
			basePoints = new Vector(points.size());
			for(Iterator iterator = points.iterator(); iterator.hasNext();)
			{
				float src[] = (float[])iterator.next();
				int length = src.length;
				float copy[] = new float[length];
				for(int n = 0; n < length; n += 2)
				{
					copy[n] = src[n];
					copy[n + 1] = src[n + 1];
				}

				basePoints.addElement(copy);
			}

		}
		Vector base = basePoints;
		if(!base.isEmpty())
		{
			// pathPoints is rebuilt from scratch from basePoints, never from its previous
			// contents.
			pathPoints.removeAllElements();
			// Remember the rectangle and line width the base points belong to
			if(baseRect == null)
			{
				baseRect = new XYRect(getRect());
				baseWidth = borderWidth;
			}
			XYRect oldRect = baseRect;
			// The border is the line width times 4.1666665, the same factor getAppearance uses for
			// the stroke width, counted on both sides. The points are placed inside the rectangle
			// minus half of this border on each edge.
			float border = borderWidth * 4.1666665F * 2.0F;
			float oldBorder = 2.0F * (4.1666665F * baseWidth);
			// dx and dy move the inner origin of the old rectangle onto the inner origin of the
			// new one.
			float dx = (newRect.x + border / 2.0F) - (oldRect.x + oldBorder / 2.0F);
			float dy = (newRect.y + border / 2.0F) - (oldRect.y + oldBorder / 2.0F);
			// When the size is unchanged the strokes are only translated.
			if(newRect.width == oldRect.width && newRect.height == oldRect.height)
			{
				for(Iterator iterator = base.iterator(); iterator.hasNext();)
				{
					float src[] = (float[])iterator.next();
					int length = src.length;
					float moved[] = new float[length];
					for(int n = 0; n < length; n += 2)
					{
						moved[n] = src[n] + dx;
						moved[n + 1] = src[n + 1] + dy;
					}

					pathPoints.addElement(moved);
				}

			} else
			{
				float oldWidth = (float)oldRect.width - oldBorder;
				// A zero inner size is replaced by 1 so the scale factor stays finite.
				if(oldWidth == 0.0F)
					oldWidth = 1.0F;
				float oldHeight = (float)oldRect.height - oldBorder;
				if(oldHeight == 0.0F)
					oldHeight = 1.0F;
				// Worked example: oldRect x=10 width=110 with baseWidth 1.2 gives oldBorder 10,
				// inner width 100 and originX 15. newRect x=20 width=210 with the same width gives
				// dx=10 and scaleX=2, so a base x of 65 becomes (65-15)*2+15+10=125.
				float scaleX = ((float)newRect.width - border) / oldWidth;
				float scaleY = ((float)newRect.height - border) / oldHeight;
				float originX = (float)oldRect.x + oldBorder / 2.0F;
				float originY = (float)oldRect.y + oldBorder / 2.0F;
				for(Iterator iterator = base.iterator(); iterator.hasNext();)
				{
					float src[] = (float[])iterator.next();
					int length = src.length;
					float scaled[] = new float[length];
					for(int n = 0; n < length; n++)
					{
						scaled[n] = (src[n] - originX) * scaleX + originX + dx;
						// Java evaluates the index ++n before the right side, so src[n] here
						// already reads the y value of the pair; the loop's n++ then moves on to
						// the next x.
						scaled[++n] = (src[n] - originY) * scaleY + originY + dy;
					}

					pathPoints.addElement(scaled);
				}

			}
		}
		// pathPoints changed, so the cached PDF-space list is dropped and getInkList rebuilds it
		// on demand.
		inkList = null;
		super.setBounds(newRect);
	}

	@Override
	public final boolean isSquareOrCircle()
    {
        return true;
    }

    @Override
    protected final int getSubtypeFlags(int i)
    {
        return 18;
    }
    
    @Override
    protected final String getSubtypeName()
    {
        return "Ink";
    }

    @Override
    protected final int mapSubtype(int i)
    {
        return 15;
    }

    @Override
    protected final void writeTo(DataOutputStream dataoutputstream)
            throws IOException
    {
        super.writeTo(dataoutputstream);
        // A width of 1 is the PDF default for /BS /W, so the entry is written only for other
        // widths.
        if(borderWidth != 1.0F)
        {
            dataoutputstream.writeBytes("/BS<<");
            dataoutputstream.writeBytes("/W ");
            dataoutputstream.writeBytes(PdfUtils.formatFloat(borderWidth, 3));
            dataoutputstream.writeBytes(">>");
        }
        Vector vector = getInkList();
        // An empty list writes no /InkList key at all; otherwise the output looks like
        // /InkList[[x0 y0 x1 y1][...]], with each coordinate formatted to 3 decimals.
        if(!vector.isEmpty())
        {
            dataoutputstream.writeBytes("/InkList[");
            for(Iterator iterator = vector.iterator(); iterator.hasNext();)
            {
                float coords[] = (float[])iterator.next();
                dataoutputstream.writeBytes("[");
                int length = coords.length;
                for(int j = 0; j < length; j += 2)
                {
                    if(j != 0)
                        dataoutputstream.write(32);
                    dataoutputstream.writeBytes(PdfUtils.formatFloat(coords[j], 3));
                    dataoutputstream.write(32);
                    dataoutputstream.writeBytes(PdfUtils.formatFloat(coords[j + 1], 3));
                }

                dataoutputstream.writeBytes("]");
            }

            dataoutputstream.writeBytes("]");
        }
    }

    /**
     * Lazily maps pathPoints back to PDF space through the inverse page matrix and caches the
     * result. inkList is assigned before it is filled, so later calls return the same Vector until
     * something sets it to null.
     */
    private Vector getInkList()
    {
        if(inkList == null)
        {
            int i = pathPoints.size();
            Vector vector = new Vector(i);
            inkList = vector;
            if(!pathPoints.isEmpty())
            {
                Iterator iterator = pathPoints.iterator();
                while(iterator.hasNext()) 
                {
                    float src[] = (float[])iterator.next();
                    int j = src.length;
                    float converted[] = new float[j];
                    for(int k = 0; k < j; k += 2)
                    {
                        PageRenderer document = manager.document;
                        float x = src[k];
                        float y = src[k + 1];
                        // Apply the affine matrix [a b c d e f] to the point
                        float matrix[] = document.getInverseMatrix(pageIndex);
                        // With the matrix read as [a b c d e f], x' = a*x + c*y + e and y' = b*x +
                        // d*y + f; the y result is built in two steps.
                        float tx = matrix[0] * x + matrix[2] * y + matrix[4];
                        float ty = x * matrix[1] + y * matrix[3];
                        float ty2 = matrix[5] + ty;
                        PointF pointf = new PointF(tx, ty2);
                        converted[k] = pointf.x;
                        converted[k + 1] = pointf.y;
                    }

                    vector.addElement(converted);
                }
            }
        }
        return inkList;
    }

    /**
     * Lazily maps inkList into rendered coordinates through the page matrix. When the page has no
     * matrix yet, an empty Vector is returned without being cached, so a later call tries again.
     */
    private Vector getPathPoints()
    {
        if(pathPoints == null)
        {
            int i = inkList.size();
            Vector vector = new Vector(i);
            if(manager.document.pageStore.getMatrix(pageIndex) == null)
                return vector;
            pathPoints = vector;
            if(manager.document.pageStore.getMatrix(pageIndex) != null)
            {
                if(!inkList.isEmpty())
                {
                    Iterator iterator = inkList.iterator();
                    while(iterator.hasNext()) 
                    {
                        float src[] = (float[])iterator.next();
                        int j = src.length;
                        float converted[] = new float[j];
                        for(int k = 0; k < j; k += 2)
                        {
                            PageRenderer document = manager.document;
                            float x = src[k];
                            float y = src[k + 1];
                            int page = pageIndex;
                            // Apply the affine matrix [a b c d e f] to the point
                            float matrix[] = document.pageStore.getMatrix(page);
                            float tx = matrix[0] * x + matrix[2] * y + matrix[4];
                            float ty = x * matrix[1] + y * matrix[3];
                            float ty2 = matrix[5] + ty;
                            PointF pointf = new PointF(tx, ty2);
                            converted[k] = pointf.x;
                            converted[k + 1] = pointf.y;
                        }

                        vector.addElement(converted);
                    }
                }
                // Once pathPoints exists it becomes the primary form, and inkList is cleared so
                // getInkList derives it again.
                inkList = null;
            }
        }
        return pathPoints;
    }

    /**
     * Pairs coordinates into PointF objects; Java evaluates the arguments left to right, so the
     * first j++ supplies x and the second supplies y. An odd trailing value is ignored.
     */
    private static PointF[] toPointArray(float coords[])
    {
        int count = coords.length / 2;
        PointF points[] = new PointF[count];
        int j = 0;
        for(int k = 0; k < count; k++)
            points[k] = new PointF(coords[j++], coords[j++]);

        return points;
    }

    // Smooths each polyline into cubic Bezier segments joined at the segment midpoints
    private static Vector toCurves(Vector vector)
    {
        Vector curves = new Vector();
        for(Iterator iterator = vector.iterator(); iterator.hasNext();)
        {
            float points[] = (float[])iterator.next();
            int length = points.length;
            float curve[] = new float[2 + 3 * (length / 2) * 2];
            float x = points[0];
            float y = points[1];
            curve[0] = x;
            curve[1] = y;
            float prevMidX = x;
            float prevMidY = y;
            float midY = y;
            float midX = x;
            int pos = 2;
            for(int n = 2; n < length;)
            {
                float nextX = points[n++];
                float nextY = points[n++];
                midX = (nextX + x) / 2.0F;
                midY = (nextY + y) / 2.0F;
                // The first control point lies halfway between the previous midpoint and the
                // current vertex, the second halfway between the vertex and the next midpoint, so
                // the curve bends toward each vertex without passing through it.
                curve[pos++] = (prevMidX + x) / 2.0F;
                curve[pos++] = (prevMidY + y) / 2.0F;
                curve[pos++] = (midX + x) / 2.0F;
                curve[pos++] = (midY + y) / 2.0F;
                curve[pos++] = midX;
                curve[pos++] = midY;
                y = nextY;
                x = nextX;
                prevMidX = midX;
                prevMidY = midY;
            }

            // The final segment uses the last vertex as its end point, so the curve reaches the
            // stroke's true end.
            curve[pos++] = (prevMidX + x) / 2.0F;
            curve[pos++] = (prevMidY + y) / 2.0F;
            curve[pos++] = (midX + x) / 2.0F;
            curve[pos++] = (midY + y) / 2.0F;
            curve[pos++] = x;
            curve[pos++] = y;
            curves.addElement(curve);
        }

        return curves;
    }

    @Override
    protected final String getContent()
    {
        StringBuffer stringbuffer = new StringBuffer();
        Vector points = getInkList();
        Vector curves = toCurves(points);
        if(color.isSet())
        {
            stringbuffer.append(color.toString());
            stringbuffer.append(" RG\n");
        }
        // Unlike the coordinates, the width is appended with StringBuffer's default float text
        // rather than PdfUtils.formatFloat.
        stringbuffer.append(borderWidth);
        stringbuffer.append(" w\n");
        if(opacity != 100)
            stringbuffer.append("/R0 gs\n");
        
        for(Iterator iterator = curves.iterator(); iterator.hasNext();)
        {
            float curve[] = (float[])iterator.next();
            int length = curve.length;
            float x = curve[0];
            float y = curve[1];
            stringbuffer.append(PdfUtils.formatFloat(x, 4));
            stringbuffer.append(' ');
            stringbuffer.append(PdfUtils.formatFloat(y, 4));
            stringbuffer.append(" m\n");
            for(int k = 2; k < length;)
            {
                stringbuffer.append(PdfUtils.formatFloat(curve[k++], 4));
                stringbuffer.append(' ');
                stringbuffer.append(PdfUtils.formatFloat(curve[k++], 4));
                stringbuffer.append(' ');
                stringbuffer.append(PdfUtils.formatFloat(curve[k++], 4));
                stringbuffer.append(' ');
                stringbuffer.append(PdfUtils.formatFloat(curve[k++], 4));
                stringbuffer.append(' ');
                stringbuffer.append(PdfUtils.formatFloat(curve[k++], 4));
                stringbuffer.append(' ');
                stringbuffer.append(PdfUtils.formatFloat(curve[k++], 4));
                stringbuffer.append(" c\n");
            }

            stringbuffer.append("S\n");
        }

        return stringbuffer.toString();
    }

    @Override
    public final Vector getAppearance(XYRect rect, int i, boolean flag)
    {
        Vector shapes = new Vector();
        float strokeWidth = borderWidth * 4.1666665F;
        Vector curves = toCurves(getPathPoints());
        int count = curves.size();
        for(int k = 0; k < count; k++)
        {
            float curve[] = (float[])curves.elementAt(k);
            int length = curve.length;
            // A curve is drawn only if it is a start point plus whole six-value segments, with at
            // least one segment; toCurves output of 2 + 6N floats with N at least 1 passes.
            if(length >= 8 && length % 6 == 2)
            {
                PointF points[] = toPointArray(curve);
                int pointCount = points.length;
                Path path = new Path();
                path.moveTo(points[0].x, points[0].y);
                for(int p = 1; p < pointCount; p += 3)
                    path.cubicTo(points[p].x, points[p].y, points[p + 1].x, points[p + 1].y, points[p + 2].x, points[p + 2].y);

                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                XYRect shapeRect = computeRect(bounds.left, bounds.top, bounds.right, bounds.bottom, 0.0F);
                PathObject shape = new PathObject(shapeRect, color.toArgb(), strokeWidth, path, 10, pointCount, null, null, null);
                if(opacity != 100)
                {
                    // Opacity is a percentage, so for example 50 becomes 0.5.
                    shape.setOpacity((double)opacity / 100D);
                    shape.setBlendMode(0);
                }
                shapes.addElement(shape);
                DebugRectangleShape.addDebugRectangle(shapes, shapeRect);
            }
        }

        return shapes;
    }

    @Override
    protected final XYRect computeBounds(Vector strokes, float f)
    {
        int minX = 0x7fffffff;
        int minY = 0x7fffffff;
        int maxX = 0x80000000;
        int maxY = 0x80000000;
        for(Iterator iterator = strokes.iterator(); iterator.hasNext();)
        {
            Vector stroke = (Vector)iterator.next();
            Iterator pointIterator = stroke.iterator();
            while(pointIterator.hasNext()) 
            {
                MutablePoint point = (MutablePoint)pointIterator.next();
                minX = Math.min(minX, point.x);
                minY = Math.min(minY, point.y);
                maxX = Math.max(maxX, point.x);
                maxY = Math.max(maxY, point.y);
            }
        }

        int pad = (int)(4.1666665F * f);
        int x = minX - pad;
        int y = minY - pad;
        return new XYRect(x, y, (maxX + pad) - x, (maxY + pad) - y);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
