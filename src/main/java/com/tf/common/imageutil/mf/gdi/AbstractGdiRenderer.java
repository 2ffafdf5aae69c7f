package com.tf.common.imageutil.mf.gdi;

import com.tf.common.i18n.CodePageDecoder;
import com.tf.common.imageutil.mf.data.Brush;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.ImageHeader;
import com.tf.common.imageutil.mf.data.Pen;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.data.Region2;
import com.tf.common.imageutil.mf.data.Transform;

/**
 * Base for metafile renderers: the final methods here keep GDI state in the shared DeviceContext,
 * and subclasses do the actual drawing through the abstract hooks.
 */
public abstract class AbstractGdiRenderer {
    protected DeviceContext context;
    protected Color2 brush;
    protected boolean enabled = false;
    protected boolean transformSet = false;
    protected int mapMode = 1;
    protected boolean flushPending = false;
    protected boolean busy = false;
    protected int stateIndex = 0;
    protected PointF2 currentPoint = new PointF2(0, 0);

    public abstract Object getHandle();
    public abstract ObjectPair getPath();
    public abstract void setDimension(Dim dim);
    public abstract void release();
    public abstract void finish();
    public abstract void reset();

    public abstract void createObject(int index);
    public abstract void selectObject(int index);
    public abstract void selectObjectAt(int index, BitmapDecoder bmpDecoder);
    public abstract void selectBrush(int index, Pen pen);
    public abstract void selectFont(int index, Brush b);
    public abstract void selectPen(int index, ImageHeader header);
    public abstract void selectGdiObject(int index, BitmapDecoder bmpDecoder);
    public abstract void insertObject(int index, BitmapDecoder bmpDecoder);
    public abstract void addObject(Object graphicsState);
    public abstract void removeObject(Object graphicsState);
    public abstract void setDrawingObject(Object obj);
    public abstract void drawObject(Object obj, int x, int y);

    public abstract void polygonAlt(PointF2[] arr, int i);
    public abstract void polyBezier2(PointF2[] arr, int i);

    public abstract void setRect(RectF2 rectf2);
    public abstract void setRectScale(RectF2 rectf2, double scaleX, double scaleY);
    public abstract void setRegion(Region2 region);
    public abstract void setCurrentPos(int x, int y);

    public abstract void setClipRect(RectF2 rectf2);

    public abstract void setTextScale(int x, int y, int width, float scaleX, float scaleY);

    public abstract void enable();
    public abstract void disable();

    public abstract void flush();

    public abstract void close();

    public abstract void moveToPoint(PointF2 pt);
    public abstract void lineToPoint(PointF2 pt);
    public abstract void polyline(PointF2[] points, int i);
    public abstract void polyPolyline(PointF2[] points, int[] counts, int i);
    public abstract void drawPoint(PointF2 pt, Color2 c);
    public abstract void drawPolyPoints(PointF2[] points, int i);
    public abstract void drawPolyPolyPoints(PointF2[] pointsArr, int[] ints, int i);
    public abstract void drawEllipse(int x, int y, int width, int height, int fillState);
    public abstract void polygon(PointF2[] pointsArr, int i);
    public abstract void drawArc(RectF2 bounds, PointF2 start, PointF2 end);
    public abstract void drawPolygonRect(RectF2 bounds, PointF2 start, PointF2 end, int kind);
    public abstract void drawFrame(int left, int top, int right, int bottom, int xRadius, int yRadius, int startAngle, int sweepAngle, BitmapDecoder bd, int mode, Color2 brush);
    public abstract void drawText(int charCode, int rectLeft, int rectTop, int rectRight, int rectBottom, boolean transparent, boolean opaque, boolean hasX, int dx, byte orientation, String text);
    public abstract void drawBitmapAt(int i, int j, int k, Color2 c);
    public abstract void drawTextAt(int x, int y, String txt);
    public abstract void drawTextRect(int x, int y, String txt, int j, RectF2 rf2);
    public abstract void fillRect(RectF2 rf2);
    public abstract void fillRegion(Region2 r2);
    public abstract void fillRectangle(int x, int y, int w, int h);
    public abstract void drawRectangle(int x, int y, int w, int h);
    public abstract void drawTextRectAlt(int x, int y, String txt, int j, RectF2 rf2);
    public abstract void fillEllipse(RectF2 rf2);

    public final void setEnabled(boolean flag){
        enabled = flag;
    }

    /**
     * Removes the slot from whichever store the context uses. An out-of-range index or a missing
     * table is ignored silently.
     */
    public final void deleteObject(int i){
        if (context.useHandleMap) {
            context.handleMap.remove(Integer.valueOf(i));
        } else {
            GdiObject[] table = context.objectTable;
            if (table != null && i >= 0 && i < table.length) {
                table[i] = null;
            }
        }
    }

    public final void moveTo(int x, int y){
        context.setWindowOrigin(x, y);
    }

    public final void lineTo(int x, int y){
        context.lineTo(x, y);
    }

    public final void offsetWindowOrg2(int x, int y){
        // The ints are cast to double because the format uses %f, which would throw on an int
        // argument.
        System.err.printf("offsetWindowOrg(%f, %f)", (double) x, (double) y);
        context.windowRect.offset((float) x, (float) y);
    }

    /**
     * The window extent is scaled by x/y horizontally and w/h vertically, e.g. a width of 100 with
     * x=3, y=2 becomes 150. A zero result leaves that edge unchanged. A zero divisor gives
     * infinity or NaN rather than an exception, because the arithmetic is in double.
     */
    public final void scaleWindowExt(int x, int y, int w, int h){
        double xScale = (double) x * context.windowRect.getWidth() / y;
        if (xScale != 0.0) {
            context.windowRect.right = (float) xScale + context.windowRect.left;
        }
        double yScale = context.windowRect.getHeight() * (double) w / (double) h;
        if (yScale != 0.0) {
            context.windowRect.bottom = context.windowRect.top + (float) yScale;
        }
    }

    public final void setWindowOrg(int x, int y){
        context.setWindowOrg(x, y);
    }

    public final void setViewportOrg2(int x, int y){
        context.setViewportOrg(x, y);
    }

    public final void setCurrentPoint(int x, int y){
        context.viewportRect.offset((float) x, (float) y);
    }

    /**
     * This is the same scaling as scaleWindowExt but without the zero check, so a zero numerator
     * collapses the viewport edge onto its origin.
     */
    public final void scaleViewportExt(int x, int y, int w, int h){
        RectF2 viewport = context.viewportRect;
        viewport.right = (float) ((double) x * viewport.getWidth() / y) + viewport.left;
        viewport.bottom = (float) ((double) viewport.getHeight() * w / h) + viewport.top;
    }

    /**
     * The last two arguments are a width and height, not right and bottom. A negative origin
     * clears the non-negative flags, and those flags are never set back here.
     */
    public final void setBoundsRect2(int a, int b, int c, int d){
        double left = a;
        double top = b;
        double width = c;
        double height = d;
        context.bounds = new RectF2((float) left, (float) top, (float) (left + width), (float) (top + height));
        if (left < 0.0) {
            context.xNonNegative = false;
        }
        if (top < 0.0) {
            context.yNonNegative = false;
        }
        // without a handle map the bounds also define window and viewport
        if (!context.useHandleMap) {
            context.setWindowOrigin(left, top);
            context.lineTo(width, height);
            context.setWindowOrg(left, top);
            context.setViewportOrg(width, height);
        }
        context.boundsSet = true;
    }

    public final void setClipRect2(RectF2 rectF){
        context.clipRect = rectF;
    }

    public final void intersectClipRect2(int a, int b, int c, int d){
        context.intersectClipRect2(a, b, c, d);
    }

    public void begin(){
        context.saveState();
    }

    /**
     * After restoring, the font, brush and pen are applied again and the clip is pushed back to
     * the subclass, so the drawing surface matches the restored state.
     */
    public void restoreDc(int index){
        context.restoreState(index);
        execute(context.font);
        execute(context.brush);
        execute(context.pen);
        setRegion(context.clipRegion);
        setClipRect(context.getClipBounds());
    }

    /**
     * Null selections are skipped, so a state with no font, brush or pen still restores.
     */
    public final void execute(GdiObject obj){
        if(obj != null){
            obj.apply(getPath(), context);
        }
    }

    public final void selectGdiObject2(int id){
        GdiObject obj = context.getObject(id);
        execute(obj);
    }

    public final void removeAndAdd(Object obj){
        removeObject(obj);
        addObject(obj);
    }

    public final void setColor2(Color2 color){
        brush = color;
    }

    public final void drawPolygon(RectF2 bounds, PointF2 start, PointF2 end){
        drawPolygonRect(bounds, start, end, 0);
    }

    public final void drawPolyline(RectF2 bounds, PointF2 start, PointF2 end){
        drawPolygonRect(bounds, start, end, 1);
    }

    public final void drawPolyPolygon(RectF2 bounds, PointF2 start, PointF2 end){
        drawPolygonRect(bounds, start, end, 2);
    }

    /**
     * Text bytes are decoded with the selected font's charset. This requires context.font to be a
     * Font2, otherwise the cast fails.
     */
    public final void drawDibBytes(int a, int b, byte[] array){
        drawTextAt(a, b, CodePageDecoder.decode(array, ((Font2)context.font).getEffectiveCharset()));
    }

    public final void drawDib(int a, int b, byte[] array, int c, RectF2 bounds){
        drawTextRectAlt(a, b, CodePageDecoder.decode(array, ((Font2)context.font).getEffectiveCharset()), c, bounds);
    }

    public final void drawDibWithMask(int a, int b, byte[] array, int c, RectF2 bounds, int[] e){
        drawTextRect(a, b, CodePageDecoder.decode(array, ((Font2)context.font).getEffectiveCharset()), c, bounds);
    }

    public final void setTextColor(Color2 c){
        context.textColor = c;
    }

    public final void setTextColorRef(int a){
        context.textColor = new Color2(toArgb(a));
    }

    public final void setBkMode2(int a){
        context.drawMode = a;
    }

    public final void setRop22(int a){
        context.backgroundMode = a;
    }

    public final void setPolyFillMode2(int a){
        context.polyFillMode = a;
    }

    public final void setStretchBltMode(int a){
        context.stretchBltMode = a;
    }

    public final void setBackgroundColor(Color2 c){
        context.backgroundColor = c;
    }

    public final void setBackgroundColorRef(int a){
        context.backgroundColor = new Color2(toArgb(a));
    }

    public final void setTextAlign2(int a){
        context.textAlign = a;
    }

    public final void setTextMode2(int a){
        context.textVAlign = a;
    }

    public final void setWindowFlag2(int a){
        context.saveIndex = a;
    }

    public final void setPixel2(int x, int y){
        context.setScale(x, y);
    }

    public final void setTransform2(Transform transform){
        context.transform = transform;
    }

    /**
     * Mode 1 resets to identity, 2 and 3 multiply the given transform with the current one in
     * opposite orders, and any other mode replaces the current transform outright.
     */
    public final void combineTransform2(Transform a, int b){
        transformSet = true;

        switch(b){
        case 1:
            context.transform = new Transform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
            break;

        case 2:
        case 3:
            Transform t1, t2;
            // Matrix order matters. Mode 2 computes a * current and mode 3 computes current * a,
            // using the row-vector convention in which translation is the bottom row.
            if (b == 2) {
                t2 = context.transform;
                t1 = a;
            }  else{
                t1 = context.transform;
                t2 = a;
            }
            float a5 = t1.m11;
            float a6 = t1.m12;
            float a7 = t1.m21;
            float a8 = t1.m22;
            float x1 = t1.dx;
            float y1 = t1.dy;

            float b1 = t2.m11;
            float b2 = t2.m12;
            float b3 = t2.m21;
            float b4 = t2.m22;
            float x2 = t2.dx;
            float y2 = t2.dy;

            float c1 = a5 * b1 + a6 * b3;
            float c2 = a5 * b2 + a6 * b4;
            float c3 = a7 * b1 + a8 * b3;
            float c4 = a7 * b2 + a8 * b4;
            // The translation of the first matrix is carried through the linear part of the
            // second, then the second's own translation is added.
            float x3 = x1 * b1 + y1 * b3 + x2;
            float y3 = x1 * b2 + y1 * b4 + y2;
            context.transform = new Transform(c1, c2, c3, c4, x3, y3);
            break;

        default:
            context.transform = a;
        }
    }

    public final void setViewportSize(Dim dim){
        context.unitSize = dim;
    }

    /**
     * Turns a GDI COLORREF (0x00BBGGRR) into opaque ARGB by swapping the red and blue bytes, e.g.
     * 0x00FF8040 becomes 0xFF4080FF. The high byte of the input is dropped.
     */
    public static int toArgb(int bgr){
        int alpha = 255;
        int green = bgr & 0x00FF00;
        int blue = (bgr >> 16) & 0x0000FF;
        int red = (bgr & 0x0000FF) << 16;
        // Each part sits in its own byte, so adding them gives the same result as OR-ing them.
        // alpha << 24 overflows into the sign bit, so the result is negative.
        return (alpha << 24) + red + green + blue;
    }

    public final void clearRecords(){
        context.reset();
    }

    public final void allocateObjects(int size){
        context.objectTable = new GdiObject[size];
    }

    public final void setObject(int index, GdiObject obj){
        context.setObject(index, obj);
    }

    public final void drawRecordEx(int recIndex, int posX, int posY, int rectLeft, int rectTop, int rectRight, int rectBottom, int sweepAngle, BitmapDecoder bd, int mode){
        drawFrame(recIndex, posX, posY, rectLeft, rectTop, rectRight, rectBottom, sweepAngle, bd, mode, null);
    }

    public final void drawRecordAlt(int recIndex, int posX, int posY, int rectLeft, int rectTop, int rectRight, int rectBottom, int sweepAngle, BitmapDecoder bd, int mode){
        drawFrame(recIndex, posX, posY, rectLeft, rectTop, rectRight, rectBottom, sweepAngle, bd, mode, null);
    }

    /**
     * The flag, index, id and colour arguments are passed in drawFrame's position slots, and every
     * other geometry argument is zero.
     */
    public final void drawRecordWithBrush(int flags, int index, int id, int color, int mode, Color2 brush){
        drawFrame(flags, index, id, color, 0, 0, 0, 0, null, mode, brush);
    }

    public final void setWindowSize(Dim dim){
        context.refSize = dim;
    }

    public final void setBoundsSize2(Dim dim){
        context.sourceSize = dim;
    }

    public final void setPageSize(Dim dim){
        context.pageSize = dim;
    }

    public final void clearPath(){
        context.addObject(new NullGdiObject());
    }

    public final void clearPathAlt(){
        context.addObject(new NullGdiObject());
    }
}
