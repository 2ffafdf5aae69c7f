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

    // Drawing target
    public abstract Object getHandle();
    protected abstract ObjectPair getPath();
    public abstract void setDimension(Dim dim);
    public abstract void drawObject(Object canvas, int width, int height);
    protected abstract void setDrawingObject(Object clip);

    // Device context state: SaveDC / RestoreDC, the raster operation (SetROP2)
    public abstract void restoreState(int savedState);
    public abstract void restoreDc(int rop2);

    // Paths: stroke or fill a path object; BeginPath, EndPath, CloseFigure, FillPath, StrokePath,
    // StrokeAndFillPath
    public abstract void addObject(Object path);
    public abstract void removeObject(Object path);
    public abstract void flush();
    public abstract void close();
    public abstract void finish();
    public abstract void init();
    public abstract void reset();
    public abstract void release();

    // Clipping: SelectClipPath, ExcludeClipRect (and the union of a run of them),
    // IntersectClipRect, ExtSelectClipRgn, OffsetClipRgn
    public abstract void createObject(int mode);
    public abstract void setViewport(RectF2 rect);
    public abstract void endDraw();
    public abstract void fillEllipse(RectF2 rect);
    public abstract void selectClipRegion(Region2 region);
    public abstract void offsetClip(int dx, int dy);

    // Objects: CreatePen, ExtCreatePen, CreateBrushIndirect (WMF, EMF), pattern brushes,
    // CreateFontIndirect (WMF), ExtCreateFontIndirectW (EMF)
    public abstract void drawBitmapAt(int index, int style, int width, Color2 color);
    public abstract void selectBrush(int index, Pen pen);
    public abstract void createBrush(int index, int style, int color, int hatch);
    public abstract void selectFont(int index, Brush brush);
    public abstract void createPatternBrush(int index, BitmapDecoder bitmap);
    public abstract void createMonoPatternBrush(int index, BitmapDecoder bitmap);
    public abstract void createDibPatternBrush(int index, BitmapDecoder bitmap);
    public abstract void createFont(int index, int height, int width, int escapement, int weight,
            boolean italic, boolean underline, boolean strikeOut, int charSet, byte pitchAndFamily,
            String faceName);
    public abstract void selectPen(int index, ImageHeader header);

    // Lines and shapes: LineTo, MoveTo, SetPixel, Ellipse, Rectangle (EMF, WMF), RoundRect,
    // PolyPolygon, Polygon, PolyPolyline, Polyline, PolylineTo, PolyBezier, PolyBezierTo, ArcTo,
    // AngleArc, Arc / Pie / Chord, FillRgn, PatBlt, the bit block transfers
    public abstract void moveToPoint(PointF2 point);
    public abstract void lineToPoint(PointF2 point);
    public abstract void drawPoint(PointF2 point, Color2 color);
    public abstract void setRect(RectF2 rect);
    public abstract void fillRect(RectF2 rect);
    public abstract void drawRectangle(int left, int top, int right, int bottom);
    public abstract void setRectScale(RectF2 rect, double width, double height);
    public abstract void polyPolyline(PointF2[] points, int[] counts, int count);
    public abstract void polyBezier2(PointF2[] points, int count);
    public abstract void drawPolyPolyPoints(PointF2[] points, int[] counts, int count);
    public abstract void drawPolyPoints(PointF2[] points, int count);
    public abstract void polyline(PointF2[] points, int count);
    public abstract void polygon(PointF2[] points, int count);
    public abstract void polygonAlt(PointF2[] points, int count);
    public abstract void drawArcRect(RectF2 bounds, PointF2 start, PointF2 end);
    public abstract void setTextScale(int x, int y, int radius, float startAngle, float sweepAngle);
    protected abstract void drawPolygonRect(RectF2 bounds, PointF2 start, PointF2 end, int kind);
    public abstract void execute(Region2 region);
    public abstract void drawEllipse(int left, int top, int width, int height, int rop);
    public abstract void drawFrame(int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, BitmapDecoder bitmap, int rop, Color2 background);

    // Text: TextOut, ExtTextOut
    public abstract void drawTextAt(int x, int y, String text);
    public abstract void drawTextRect(int x, int y, String text, int options, RectF2 rect);
    public abstract void drawTextRectAlt(int x, int y, String text, int options, RectF2 rect);

    public final void setEnabled(boolean flag){
        enabled = flag;
    }

    /**
     * The colour that fills and strokes take instead of the selected objects while enabled.
     */
    public final void setBrush(Color2 color){
        brush = color;
    }

    /**
     * DeleteObject: empties the object's slot (WMF) or drops it from the cache (EMF).
     */
    public final void deleteObject(int index){
        context.setObject(index, null);
        if (!context.emfMode && context.objectTable != null && index >= 0
                && index < context.objectTable.length) {
            context.objectTable[index] = null;
        }
    }

    /**
     * SelectObject: makes the object with the handle the current pen, brush or font.
     */
    public final void selectObject(int handle){
        GdiObject obj = context.getObject(handle);
        if (obj instanceof Pen2) {
            context.pen = obj;
        } else if (obj instanceof Brush2) {
            context.brush = obj;
        } else if (obj instanceof Font2) {
            context.setFont(obj);
        }
        selectObject(obj);
    }

    /**
     * Applies a pen, brush or font to the paint; null is skipped.
     */
    public final void selectObject(GdiObject obj){
        if (obj != null) {
            obj.apply(getPath(), context);
        }
    }

    /**
     * Fills and then strokes a shape with the current brush and pen.
     */
    protected final void selectTool(Object path){
        removeObject(path);
        addObject(path);
    }

    public final void setObject(int index, GdiObject obj){
        context.setObject(index, obj);
    }

    /** SetWindowOrg */
    public final void moveTo(int x, int y){
        context.setWindowOrigin(x, y);
    }

    /** SetWindowExt */
    public final void lineTo(int x, int y){
        context.setWindowExtent(x, y);
    }

    /** SetViewportOrg */
    public final void setWindowOrg(int x, int y){
        context.setViewportOrigin(x, y);
    }

    /** SetViewportExt */
    public final void setViewportOrg(int x, int y){
        context.setViewportExtent(x, y);
    }

    /** SetWindowOrg, as the record of that name gives it */
    public final void setPixel(int x, int y){
        context.setWindowOrigin(x, y);
    }

    /** OffsetWindowOrg */
    public final void offsetWindowOrg2(int x, int y){
        context.windowRect.offset((float) x, (float) y);
    }

    /** OffsetViewportOrg */
    public final void setCurrentPoint(int x, int y){
        context.viewportRect.offset((float) x, (float) y);
    }

    /** OffsetClipRgn */
    public final void setCurrentPos(int x, int y){
        offsetClip(x, y);
    }

    /**
     * ScaleWindowExt: the window extent is scaled by x/y horizontally and w/h vertically, e.g. a
     * width of 100 with x=3, y=2 becomes 150. A zero result leaves that edge unchanged.
     */
    public final void scaleWindowExt(int x, int y, int w, int h){
        double xScale = (double) x * context.windowRect.width() / y;
        if (xScale != 0.0) {
            context.windowRect.right = (float) xScale + context.windowRect.left;
        }
        double yScale = context.windowRect.height() * (double) w / (double) h;
        if (yScale != 0.0) {
            context.windowRect.bottom = context.windowRect.top + (float) yScale;
        }
    }

    /**
     * ScaleViewportExt: the same scaling as scaleWindowExt but without the zero check, so a zero
     * numerator collapses the viewport edge onto its origin.
     */
    public final void scaleViewportExt(int x, int y, int w, int h){
        RectF2 viewport = context.viewportRect;
        viewport.right = (float) ((double) x * viewport.width() / y) + viewport.left;
        viewport.bottom = (float) ((double) viewport.height() * w / h) + viewport.top;
    }

    /**
     * The picture's bounds (x, y, width, height); for WMF they also set window and viewport.
     */
    public final void setBoundsRect(int x, int y, int width, int height){
        context.setBounds(x, y, width, height);
    }

    /**
     * The place the picture is drawn at on the target (x, y, width, height).
     */
    public final void intersectClipRect2(int x, int y, int width, int height){
        context.setBounds(x, y, width, height);
    }

    /** SaveDC */
    public void begin(){
        context.saveState();
    }

    /** SetMapMode */
    public final void setTextMode(int mode){
        context.mapMode = mode;
    }

    /** SetBkMode */
    public final void setBkMode(int mode){
        context.drawMode = mode;
    }

    /** SetTextAlign */
    public final void setTextAlign(int align){
        context.textAlign = align;
    }

    /** SetPolyFillMode */
    public final void setPolyFillMode(int mode){
        context.polyFillMode = mode;
    }

    /** SetStretchBltMode: the bitmap drawing always stretches by scaling */
    public final void setStretchBltMode(int mode){
    }

    /** SetArcDirection */
    public final void setRop2(int direction){
        context.backgroundMode = direction;
    }

    /** RestoreDC (WMF) */
    public final void setWindowFlag(int savedState){
        context.saveIndex = savedState;
        restoreState(savedState);
    }

    /**
     * SetTextColor. The device context keeps the text colour in bkColor and the background colour
     * in textColor: text is drawn with bkColor, opaque backgrounds are filled with textColor.
     */
    public final void setTextColor(Color2 c){
        context.bkColor = c;
    }

    public final void setTextColorRgb(int colorRef){
        context.bkColor = new Color2(toArgb(colorRef));
    }

    /** SetBkColor (see setTextColor) */
    public final void setBackgroundColor(Color2 c){
        context.textColor = c;
    }

    public final void setBackgroundColorRgb(int colorRef){
        context.textColor = new Color2(toArgb(colorRef));
    }

    /** SetWorldTransform */
    public final void setTransform(Transform transform){
        context.transform = transform;
    }

    /**
     * Mode 1 resets to identity, 2 and 3 multiply the given transform with the current one in
     * opposite orders, and any other mode replaces the current transform outright.
     */
    public final void combineTransform(Transform a, int b){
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

    /** Arc */
    public final void drawPolygon(RectF2 bounds, PointF2 start, PointF2 end){
        drawPolygonRect(bounds, start, end, 0);
    }

    /** Pie */
    public final void drawPolyline(RectF2 bounds, PointF2 start, PointF2 end){
        drawPolygonRect(bounds, start, end, 1);
    }

    /** Chord */
    public final void drawPolyPolygon(RectF2 bounds, PointF2 start, PointF2 end){
        drawPolygonRect(bounds, start, end, 2);
    }

    /**
     * Text bytes are decoded with the selected font's charset.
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

    /** CreatePalette and the like: an object that takes a slot and draws nothing */
    public final void clearPath(){
        context.addObject(new NullGdiObject());
    }

    public final void clearPathAlt(){
        context.addObject(new NullGdiObject());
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

    /** Empties the object table, the saved states and the mapping before a new rendering. */
    public final void clearRecords(){
        context.reset();
    }

    public final void allocateObjects(int size){
        context.objectTable = new GdiObject[size];
    }

    public final void drawRecordEx(int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, BitmapDecoder bd, int rop){
        drawFrame(x, y, width, height, srcX, srcY, srcWidth, srcHeight, bd, rop, null);
    }

    public final void drawRecordAlt(int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, BitmapDecoder bd, int rop){
        drawFrame(x, y, width, height, srcX, srcY, srcWidth, srcHeight, bd, rop, null);
    }

    /**
     * A transfer without a source bitmap: the destination is filled by the raster operation.
     */
    public final void drawRecordWithBrush(int x, int y, int width, int height, int rop, Color2 background){
        drawFrame(x, y, width, height, 0, 0, 0, 0, null, rop, background);
    }

    /** the reference device size in pixels */
    public final void setWindowSize(Dim dim){
        context.refSize = dim;
    }

    /** the reference device size in millimetres */
    public final void setViewportSize(Dim dim){
        context.unitSize = dim;
    }

    public final void setBoundsSize(Dim dim){
        context.sourceSize = dim;
    }

    public final void setPageSize(Dim dim){
        context.targetSize = dim;
    }

    /** the picture frame in 0.01 mm */
    public final void setClipRect(RectF2 frame){
        context.frameRect = frame;
    }
}
