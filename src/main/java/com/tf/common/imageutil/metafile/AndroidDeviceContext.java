/*
 * Renders metafile drawing records onto an Android Canvas by turning each record (lines,
 * polylines, Bézier curves, rectangles, ellipses, arcs, text, bitmap transfers and clip
 * operations) into Path, Region, Paint and Canvas calls. One Paint object is shared by every
 * drawing method; each method saves the color and style it changes and puts them back, so the pen,
 * brush and font selected into the paint stay in place between records. The GdiObjectFactory in
 * context holds the state that the records share: selected objects, the binary raster code in
 * rop2, the logical-to-device transform, the current position and the current clip Region, which
 * is kept as client data. Between flush() and close() the geometry methods add to bracketPath
 * instead of drawing, and init, reset, release or createObject later fill, stroke or clip with
 * that collected path. A canvas must be supplied through setDimension or drawObject before begin
 * or any drawing call.
 */
package com.tf.common.imageutil.metafile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import com.tf.base.TestDebugLog;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.ImageHeader;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.data.Region2;
import com.tf.common.imageutil.mf.data.StrokeStyle;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import com.tf.common.imageutil.mf.gdi.Brush;
import com.tf.common.imageutil.mf.gdi.ExtendedPen;
import com.tf.common.imageutil.mf.gdi.Font;
import com.tf.common.imageutil.mf.gdi.GdiObject;
import com.tf.common.imageutil.mf.gdi.GdiObjectFactory;
import com.tf.common.imageutil.mf.gdi.ObjectPair;
import com.tf.common.imageutil.mf.gdi.Pen;
import com.tf.common.imageutil.mf.gdi.Pen2;

import java.util.Locale;

/**
 * Keeps the canvas, the shared paint and the two helper paths used for path brackets and excluded
 * clip rectangles; all other drawing state lives in the inherited context.
 */
public final class AndroidDeviceContext extends AbstractGdiRenderer {
    /**
     * Target of every draw call; replaced by drawObject when drawing to a caller's canvas and by
     * setDimension when drawing to an owned bitmap.
     */
    private Canvas canvas;
    /**
     * Owned offscreen bitmap created by setDimension; getHandle hands it out only while mapMode is
     * 1.
     */
    private Bitmap bitmap;
    /**
     * One paint shared by all records, so any temporary color, style or transfer mode must be
     * restored after use or it carries over into the next record.
     */
    private Paint paint;
    /**
     * Starts false and is never set in this class; while it is true, every clip method returns
     * without touching the canvas or the stored region.
     */
    private boolean clipDisabled = false;
    /**
     * Canvas and paint pair that pens draw through (pen.apply in drawFrame); it is rebuilt
     * whenever the canvas changes so it never points at an old canvas.
     */
    private ObjectPair graphics;
    /**
     * Gathers transformed rectangles from setViewport; endDraw subtracts them from the clip and
     * then clears the path.
     */
    public Path excludePath;
    /**
     * Collects geometry while flushPending is set; init, reset and release draw it and
     * createObject turns it into a clip, and each of them resets it afterwards.
     */
    private Path bracketPath;
    /**
     * Gates logDebug; the constructor sets it to false, so no clip messages are logged unless it
     * is changed.
     */
    private boolean logEnabled;

    @Override
    protected final ObjectPair getPath() {
        return graphics;
    }

    /**
     * The graphics pair built here holds no canvas, so drawing is only possible after drawObject
     * or setDimension has installed one.
     */
    public AndroidDeviceContext(int objectCapacity, boolean isEmf) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        // Paint.setTextLocale exists only from API level 17, hence the version check; under a
        // Japanese default locale the text locale is forced to US.
        if (Build.VERSION.SDK_INT >= 17 &&
            (Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE))) {
            p.setTextLocale(Locale.US);
        }
        this.paint = p;
        this.graphics = new ObjectPair();
        this.bracketPath = new Path();
        this.excludePath = new Path();

        this.logEnabled = false;

        // The capacity sizes the object table, and the flag sets emfMode, which later picks
        // between bounds and viewport origin in setDimension and drawObject and gates the
        // text-rectangle fill.
        context = new GdiObjectFactory(objectCapacity, isEmf);
    }

    @Override
    public final void begin() {
        // The save count is stored in the context so that restoreState can unwind the canvas to
        // exactly this level; the canvas must already be set.
        context.savedCount = this.canvas.save();
        super.begin();
    }

    @Override
    public final void restoreState(int savedStateCode) {
        // The context is restored first so that the font, brush, pen and raster code then
        // reapplied to the paint are the restored ones and not the ones that were current.
        context.restoreState(savedStateCode);
        selectObject(context.font);
        selectObject(context.brush);
        selectObject(context.pen);
        restoreDc(context.rop2);
        // Restoring to the count saved in begin drops every canvas clip and transform made after
        // begin, not only the most recent one.
        this.canvas.restoreToCount(context.savedCount);
    }

    @Override
    public final void addObject(Object drawObj) {
        // Strokes the given object with the current pen; it must be an android Path, or the cast
        // throws ClassCastException.
        strokePath((Path)drawObj);
    }

    @Override
    public final void removeObject(Object objPath) {
        // Fills the given object with the current brush; as with addObject, only a Path is
        // accepted.
        fillPath((Path)objPath);
    }


    @Override
    public final void drawObject(Object drawObj, int offsetX, int offsetY) {
        Canvas drawCanvas = (Canvas) drawObj;
        super.mapMode = 0;
        if (!context.emfMode) {
            setViewportOrg(offsetX, offsetY);
        }

        this.canvas = drawCanvas;
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The pen objects draw through graphics, so the pair has to be rebuilt around the new
        // canvas.
        this.graphics = new ObjectPair(canvas, paint);
    }

    @Override
    public final Object getHandle() {
        // Only the bitmap made by setDimension can be handed out; when a caller's canvas is in use
        // there is nothing of this object's own to return.
        if (super.mapMode == 1) {
            return new BitmapDrawable(bitmap);
        } else {
            return null;
        }
    }

    @Override
    public final void setDimension(final Dim dim) {
        // The bitmap is rebuilt only when the size changes, so a repeated call with the same size
        // keeps what has already been drawn; a new bitmap always starts fully transparent.
        if (bitmap == null || bitmap.getWidth() != dim.width || bitmap.getHeight() != dim.height) {
            mapMode = 1;
            bitmap = Bitmap.createBitmap(dim.width, dim.height, Bitmap.Config.ARGB_8888);
            // EMF output takes the size as its device bounds, while other output passes width and
            // height to setViewportOrg.
            if (context.emfMode) {
                context.setBounds(0, 0, dim.width, dim.height);
            } else {
                setViewportOrg(dim.width, dim.height);
            }

            canvas = new Canvas(bitmap);
            this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            this.graphics = new ObjectPair(canvas, paint);
        }
    }

    /**
     * The context bounds rounded outward by toRect; this is the full clip area used whenever no
     * stored clip exists or a clip result would be empty.
     */
    private Rect getClipRect() {
        RectF2 re = context.bounds;
        return toRect(re);
    }

    /**
     * Fills with the brush color when the inherited enabled flag is set, and otherwise selects the
     * context brush into the paint. The raster code then decides: 16 paints white, 1 paints black,
     * 11 draws nothing and any other code uses the chosen color.
     */
    private void fillPath(Path drawPath) {
        if (super.enabled) {
            paint.setColor(brush.argb);
        } else {
            selectObject(context.brush);
        }

        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        // The color is saved after the brush color was set, so the restore below undoes only the
        // white or black override and leaves the brush color in the paint.
        int oldColor = paint.getColor();

        switch (context.rop2) {
        case 16:
            paint.setColor(0xFFFFFFFF);
            canvas.drawPath(drawPath, paint);
            break;
        case 11:
            break;
        case 1:
            paint.setColor(0xFF000000);
            canvas.drawPath(drawPath, paint);
            break;
        default:
            canvas.drawPath(drawPath, paint);
            break;
        }

        paint.setStyle(oldStyle);
        paint.setColor(oldColor);
    }


    /**
     * Strokes with the pen color, or with the brush color when enabled is set, under the same
     * raster rules as fillPath: 16 white, 1 black, 11 nothing, anything else the chosen color.
     */
    private void strokePath(Path drawPath) {
        GdiObject pen = context.pen;
        // A Pen2 whose style is null draws nothing; every other pen, including ones that are not
        // Pen2, goes on to the size check.
        if (!(pen instanceof Pen2) || !((Pen2) pen).isNullStyle()) {
            // A pen of size 0 returns before the paint is touched, so neither color nor style
            // changes.
            if (pen.getSize() == 0) {
                return;
            }
            if (super.enabled) {
                paint.setColor(brush.argb);
            } else {
                paint.setColor(pen.getColor().argb);
            }

            Paint.Style oldStyle = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            int oldColor = paint.getColor();

            switch (context.rop2) {
            case 16:
                paint.setColor(0xFFFFFFFF);
                canvas.drawPath(drawPath, paint);
                break;
            case 11:
                break;
            case 1:
                paint.setColor(0xFF000000);
                canvas.drawPath(drawPath, paint);
                break;
            default:
                canvas.drawPath(drawPath, paint);
                break;
            }

            paint.setStyle(oldStyle);
            paint.setColor(oldColor);
        }
    }

    @Override
    protected final void setDrawingObject(Object drawObj) {
        // Replaces the canvas clip with the outline of the given region; a null or empty region
        // leaves the current clip as it is.
        Region clip = (Region) drawObj;

        logDebug("AndroidDC", String.format("setClip(%s)", (clip != null) ? clip.getBounds() : null));

        if (!clipDisabled && clip != null && !clip.isEmpty()) {
            canvas.clipPath(clip.getBoundaryPath(), Region.Op.REPLACE);
        }
    }


    @Override
    public final void createObject(int fnMode) {
        logDebug("AndroidDC", String.format("selectClipPath(%d)", Integer.valueOf(fnMode)));

        if (!this.clipDisabled) {
            Rect rectClipBound = (this.getClipRect());

            Region currentClip = (Region) context.getClientData();

            // With no stored clip the starting clip is the whole device bounds.
            if (currentClip == null) {
                currentClip = new Region();
                currentClip.set(rectClipBound);
            }

            Region currentPathRegion = new Region();
            // The path region is clipped to the device bounds, so path parts outside the bounds
            // never enter the clip.
            currentPathRegion.set(rectClipBound);

            switch (fnMode) {
            case 1:
                // Region.setPath with the current clip as its limit yields only the part of the
                // path inside that clip, so mode 1 works as an intersection.
                currentClip.setPath(bracketPath, currentClip);
                break;
            case 2:
                currentPathRegion.setPath(bracketPath, currentPathRegion);
                currentClip.op(currentPathRegion, Region.Op.UNION);
                break;
            case 3:
                currentPathRegion.setPath(bracketPath, currentPathRegion);
                currentClip.op(currentPathRegion, Region.Op.XOR);
                break;
            case 4:
                currentPathRegion.setPath(bracketPath, currentPathRegion);
                currentClip.op(currentPathRegion, Region.Op.DIFFERENCE);
                break;
            case 5:
                currentPathRegion.setPath(bracketPath, currentPathRegion);
                currentClip.op(currentPathRegion, Region.Op.REPLACE);
                break;
            }

            // An empty result falls back to the full bounds and clears the stored region, so the
            // next clip operation starts again from the whole area.
            if(!currentClip.isEmpty()){
                this.canvas.clipPath(currentClip.getBoundaryPath(), Region.Op.REPLACE);
                context.setClientData(currentClip);
            }else{
                this.canvas.clipRect(rectClipBound, Region.Op.REPLACE);
                context.setClientData(null);
            }



            // The bracket is consumed only while clipping is enabled; with clipping disabled the
            // path stays for the next bracket call.
            bracketPath.reset();
        }
    }

    @Override
    public final void setViewport(RectF2 rect) {
        logDebug("AndroidDC", String.format("excludeClipRect(%s)", (rect != null) ? rect : null));
        if (!this.clipDisabled) {
            RectF2 re = context.transformRect(rect);
            // All rectangles use the same direction, so under the path's default winding fill
            // overlapping rectangles add up to their union instead of cancelling.
            excludePath.addRect(re.left, re.top, re.right, re.bottom, Path.Direction.CCW);
        }
    }

    @Override
    public final void endDraw(){
        logDebug("AndroidDC", String.format("uniteExcludeClipRects()"));

        if (!this.clipDisabled) {
            Region currentPathRegion = (Region) context.getClientData();
            Rect rectClipBound = getClipRect();
            if (currentPathRegion == null) {
                currentPathRegion = new Region(rectClipBound);
            }
            Region excludePathRegion = new Region(rectClipBound);
            excludePathRegion.setPath(this.excludePath, excludePathRegion);
            currentPathRegion.op(excludePathRegion, Region.Op.DIFFERENCE);

            // When the result is empty neither the canvas nor the stored region changes, but the
            // recorded rectangles are still cleared below.
            if(!currentPathRegion.isEmpty()){
                this.canvas.clipRect(currentPathRegion.getBounds(),Region.Op.REPLACE);
                context.setClientData(currentPathRegion);
            }
            this.excludePath.reset();
        }

    }

    @Override
    public final void fillEllipse(RectF2 rect) {
        logDebug("AndroidDC", String.format("intersectClipRect(%s)", rect));

        if (!this.clipDisabled) {

            Rect newClipRect = toRect(context.transformRect(rect));
            Region newClipRegion = new Region(newClipRect);

            Region prevRegion = (Region) context.getClientData();

            if (prevRegion != null) {
                // The intersection is built on a copy, so the stored region is not changed until
                // the result is known to be non-empty.
                Region intersectRegion = new Region(prevRegion);

                intersectRegion.op(newClipRegion, Region.Op.INTERSECT);

                if(!intersectRegion.isEmpty()){
                    // The canvas gets the bounding box of the intersection, while the exact region
                    // goes into the context.
                    this.canvas.clipRect(intersectRegion.getBounds(), Region.Op.REPLACE);
                    context.setClientData(intersectRegion);
                }else{
                    Region replaceEmptyRegion = new Region(getClipRect());
                    this.canvas.clipRect(replaceEmptyRegion.getBounds(), Region.Op.REPLACE);
                    context.setClientData(replaceEmptyRegion);
                }
            }
        }
    }

    @Override
    public final void execute(Region2 region) {
        Rect2[] rects = region.rects;

        Path totalPath = new Path();

        Path regionPath;

        for (int i = 0; i < rects.length; i++) {
            RectF2 re = context.transformRect(new RectF2(rects[i]));
            regionPath = totalPath;
            regionPath.addRect(re.left, re.top, re.right, re.bottom, Path.Direction.CCW);
            selectTool(regionPath);
            regionPath.reset();
        }

    }

    // Maps the binary raster operation (R2_*) onto a transfer mode of the paint.
    @Override
    public final void restoreDc(int drawPhase) {
        // the fills and strokes read the raster operation from the context
        context.rop2 = drawPhase;
        Xfermode xfermode;

        // Only codes 7, 9 and 13 install a transfer mode (XOR, MULTIPLY and SRC_OVER); every other
        // code leaves the paint's current transfer mode in place, and 1, 11 and 16 take effect
        // later in the drawing methods that read context.rop2.
        switch (drawPhase) {
        case 1:
            break;
        case 2:
            break;
        case 3:
            break;
        case 4:
            break;
        case 5:
            break;
        case 6:
            break;
        case 7:
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
            paint.setXfermode(xfermode);
            break;
        case 8:
            break;
        case 9:
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
            paint.setXfermode(xfermode);
            break;
        case 10:
            break;
        case 11:
            break;
        case 12:
            break;
        case 13:
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            paint.setXfermode(xfermode);
            break;
        case 14:
            break;
        case 15:
            break;
        case 16:
            break;
        default:
            // A code outside 1 to 16 is still stored in context.rop2 above; only the message marks
            // it.
            System.err.println("Illigal ROP Code");
            break;
        }
    }

    @Override
    public final void drawEllipse(int left, int top, int right, int bottom, int rop2) {
        RectF2 transRe = context.transformRect(new RectF2(left, top, left + right, top + bottom));
        double topX = transRe.left;
        double topY = transRe.top;
        double shiftX = transRe.right;
        double shiftY = transRe.bottom;

        double width = transRe.width();
        double height = transRe.height();

        // A zero width or height after transforming returns before anything is drawn.
        if (width == 0 || height == 0) {
            return;
        }

        int l_topX = (int) Math.round(topX);
        int l_topY = (int) Math.round(topY);
        int l_shiftX = (int) Math.round(shiftX);
        int l_shiftY = (int) Math.round(shiftY);

        int o_topX = l_topX;
        int o_topY = l_topY;

        // a negative extent swaps the corners so that the rectangle starts at its smaller edge
        l_topX = (width < 0) ? l_shiftX : l_topX;
        l_shiftX = (width < 0) ? o_topX : l_shiftX;
        l_topY = (height < 0) ? l_shiftY : l_topY;
        l_shiftY = (height < 0) ? o_topY : l_shiftY;

        topX = l_topX;
        topY = l_topY;
        // After the swap the second corner is at least the first, so this sum is the larger corner
        // rounded to whole pixels.
        shiftX = topX + ((l_shiftX > topX) ? (l_shiftX - topX) : (topX - l_shiftX));
        shiftY = topY + ((l_shiftY > topY) ? (l_shiftY - topY) : (topY - l_shiftY));

        transRe.left = (float) topX;
        transRe.top = (float) topY;
        transRe.right = (float) shiftX;
        transRe.bottom = (float) shiftY;

        switch (rop2) {
        case 16711778: // WHITENESS
            // With enabled set the brush color replaces white; the binary code below may then
            // still force white or black, or skip drawing entirely.
            if (super.enabled) {
                paint.setColor(brush.argb);
            } else {
                paint.setColor(0xFFFFFFFF);
            }
            Paint.Style oldStyle1 = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            // Saved after setting the fill color, so the restore below undoes only the override
            // from the binary code.
            int oldColor1 = paint.getColor();


            switch (context.rop2) {
                case 1:
                    paint.setColor(0xFF000000);
                    canvas.drawRect(transRe.left, transRe.top, transRe.right, transRe.bottom, paint);
                    break;
                case 11:
                    break;
                case 16:
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawRect(transRe.left, transRe.top, transRe.right, transRe.bottom, paint);
                    break;
                default:
                    canvas.drawRect(transRe.left, transRe.top, transRe.right, transRe.bottom, paint);
                    break;
                }

            paint.setStyle(oldStyle1);
            paint.setColor(oldColor1);

            break;
        case 66: // BLACKNESS
            // The same flow as the white case, with black as the default color.
            if (super.enabled) {
                paint.setColor(brush.argb);
            } else {
                paint.setColor(0xFF000000);
            }
            Paint.Style oldStyle2 = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            int oldColor2 = paint.getColor();

            switch (context.rop2) {
                case 1:
                    paint.setColor(0xFF000000);
                    canvas.drawRect(transRe.left, transRe.top, transRe.right, transRe.bottom, paint);
                    break;
                case 11:
                    break;
                case 16:
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawRect(transRe.left, transRe.top, transRe.right, transRe.bottom, paint);
                    break;
                default:
                    canvas.drawRect(transRe.left, transRe.top, transRe.right, transRe.bottom, paint);
                    break;
            }

            paint.setStyle(oldStyle2);
            paint.setColor(oldColor2);

            break;
        case 15728673: // PATCOPY
            // Uses whatever color and shader selectObject puts into the paint for the context
            // brush, without the binary-code override used by the other cases.
            Paint.Style oldStyle = paint.getStyle();
            selectObject(context.brush);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(transRe.left, transRe.top, transRe.right, transRe.bottom, paint);
            paint.setStyle(oldStyle);
            break;
        case 16452105: // PATINVERT
            // Draws nothing.
            break;
        default:
            // Other ternary codes go through fillPath with the brush; the transfer mode is saved
            // and set back because the fill may run under a mode installed by restoreDc.
            Xfermode oldMode2 = paint.getXfermode();
            Path tmpRe = new Path();
            tmpRe.addRect(transRe.left, transRe.top, transRe.right, transRe.bottom, Path.Direction.CCW);
            fillPath(tmpRe);
            paint.setXfermode(oldMode2);
            break;
        }
    }



    @Override
    public final void drawFrame(int xPos, int yPos, int xExt, int yExt, int offsetX, int offsetY, int srcWidth, int srcHeight, BitmapDecoder bmpDecoder, int bitblt_rop, Color2 backgroundColor){
        Bitmap bmp = null;
        if(bmpDecoder != null){
            bmp = (Bitmap) bmpDecoder.getPixels();
        }
        PointF2 base = context.transformPoint(new PointF2(xPos, yPos));
        double ltX = base.x;
        double ltY = base.y;

        double width = context.scaleWidth(xExt);
        double height = context.scaleHeight(yExt);

        // A zero scaled extent returns before the bitmap is drawn or recycled.
        if (width == 0. || height == 0.) {
            return;
        }


        int newltX = (int) Math.round(ltX);
        int newltY = (int) Math.round(ltY);
        int newWidth = (int) Math.round(width + ltX);
        int newHeight = (int) Math.round(height + ltY);

        // sw and sh are absolute pixel sizes; the solid fills below always run right and down from
        // the transformed origin by these sizes, while the bitmap copy uses dst with its corners
        // as computed.
        int sw = newltX > newWidth ? newltX - newWidth : newWidth - newltX;
        int sh = newltY > newHeight ? newltY - newHeight : newHeight - newltY;

        // The source rectangle is in bitmap pixels and is not transformed.
        Rect src = new Rect(offsetX, offsetY, offsetX + srcWidth, offsetY + srcHeight);
        Rect dst = new Rect(newltX, newltY, newWidth, newHeight);

        // With enabled set only the outline of the destination rectangle is stroked.
        if (super.enabled) {
            Path frmPath = new Path();
            frmPath.addRect(new RectF(newltX, newltY, newWidth, newHeight), Path.Direction.CCW);

            strokePath(frmPath);
            return;
        } else {
            Xfermode oldMode = paint.getXfermode();

            // ternary raster operations and their binary counterparts
            switch (bitblt_rop) {
           // These four codes fill the destination with solid black (1, 66) or white (16,
           // 16711778) and return, so the bitmap is neither drawn nor recycled.
           case 1:
           case 16:
           case 66:
           case 16711778:
               {
                   Paint.Style oldStyletmp = paint.getStyle();
                   paint.setStyle(Paint.Style.FILL);
                   int oldColortmp = paint.getColor();
                           if (bitblt_rop == 1||bitblt_rop == 66) {
                               paint.setColor(0xFF000000);
                           } else if (bitblt_rop == 16||bitblt_rop == 16711778) {
                               paint.setColor(0xFFFFFFFF);
                           } canvas.drawRect(newltX, newltY, newltX + sw, newltY + sh, paint);
                           paint.setStyle(oldStyletmp);
                           paint.setColor(oldColortmp);
                           return;
               }
           case 7:
           case 6684742:
               {
                   Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
                           paint.setXfermode(xfermode);
                   break;
               }
           // Draws nothing and returns.
           case 11:
           case 11141161:
               return;
           case 13:
           case 13369376:
               {
                   Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
                           paint.setXfermode(xfermode);
                   break;
               }
           default:
               break;
            }


        // A source rectangle of all zeros means no source area was given: the whole bitmap is
        // scaled into the destination, or, without a bitmap, the area is painted with colors.
        if (offsetX == 0 && offsetY == 0 && srcWidth == 0 && srcHeight == 0) {
            if (bmp == null) {
                int oldWColor = paint.getColor();

                GdiObject pen = context.pen;
                if (!(pen instanceof Pen2) || !((Pen2) pen).isNullStyle()) {
                    // The pen configures the paint through graphics first, then the background
                    // color replaces its color for the first rectangle, which the brush fill below
                    // then paints over.
                    pen.apply(this.graphics, context);
                    paint.setColor(backgroundColor.argb);
                    canvas.drawRect(newltX, newltY, newltX + sw, newltY + sh, paint);
                }

                GdiObject br = context.brush;
                selectObject(br);
                paint.setColor(br.getColor().argb);

                Paint.Style oldStyle = paint.getStyle();
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(newltX, newltY, newltX + sw, newltY + sh, paint);
                paint.setStyle(oldStyle);
                paint.setColor(oldWColor);
            } else {
                canvas.drawBitmap(bmp, null, new Rect(newltX, newltY, newltX + sw, newltY + sh), paint);
                // Recycling frees the bitmap's pixels right away, so the object returned by
                // getPixels must not be drawn again afterwards.
                bmp.recycle();
            }
        } else {
            if(bmp != null){
                canvas.drawBitmap(bmp, src, dst, paint);
                bmp.recycle();
            }else{
                int oldWColor = paint.getColor();
                GdiObject br = context.brush;
                selectObject(br);
                paint.setColor(br.getColor().argb);

                Paint.Style oldStyle = paint.getStyle();
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(newltX, newltY, newltX + sw, newltY + sh, paint);
                paint.setStyle(oldStyle);
                paint.setColor(oldWColor);
                }
            }
        // Restores the transfer mode saved before the raster switch, undoing any XOR or SRC_OVER
        // installed just for this copy.
        paint.setXfermode(oldMode);
        }
    }

    @Override
    public final void flush() {
        flushPending = true;
        busy = true;
    }

    @Override
    public final void close() {
        flushPending = false;
    }

    @Override
    public final void finish() {
        bracketPath.close();
    }

    @Override
    public final void init() {
        bracketPath.setFillType(toFillType(context.polyFillMode));
        fillPath(bracketPath);
        bracketPath.reset();

    }

    @Override
    public final void reset() {
        strokePath(bracketPath);
        bracketPath.reset();
    }

    @Override
    public final void release() {
        bracketPath.setFillType(toFillType(context.polyFillMode));
        fillPath(bracketPath);
        strokePath(bracketPath);
        bracketPath.reset();

    }

    @Override
    public final void moveToPoint(PointF2 point) {
        PointF2 curP = context.transformPoint(point);
        if (flushPending) {
            // The first point after flush opens the subpath with moveTo; the lineTo to the same
            // point then adds a zero-length segment.
            if (busy) {
                bracketPath.moveTo(curP.x, curP.y);
                busy = false;
            }
            bracketPath.lineTo(curP.x, curP.y);
        }

        PointF2 prevP = context.currentPosition;
        Path path = new Path();
        path.moveTo(prevP.x, prevP.y);
        path.lineTo(curP.x, curP.y);


        if (!flushPending) {
            strokePath(path);
        }
        context.setCurrentPosition(curP.x, curP.y);
    }

    @Override
    public final void lineToPoint(PointF2 point) {

        this.currentPoint = point;
        PointF2 curP = context.transformPoint(point);


        if (flushPending) {
            if (busy) {
                bracketPath.moveTo(curP.x, curP.y);
                busy = false;
            }
            // In a bracket every call here starts a new subpath at the point, so nothing connects
            // it to the previous geometry.
            bracketPath.moveTo(curP.x, curP.y);
        }


        context.setCurrentPosition(curP.x, curP.y);
    }

    @Override
    public final void drawPoint(PointF2 point, Color2 color) {
        int oldWColor = paint.getColor();
        paint.setColor(color.argb);

        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);

        PointF2 transPoint = context.transformPoint(point);

        switch (context.rop2) {
            case 1:
                paint.setColor(0xFF000000);
                break;
            case 11:
                // Code 11 draws nothing, so the style and color are restored before the early
                // return.
                paint.setStyle(oldStyle);
                paint.setColor(oldWColor);
                return;
            case 16:
                paint.setColor(0xFFFFFFFF);
                break;
            default:
                break;
        }
            canvas.drawRect((int)transPoint.x, (int)transPoint.y, (int)transPoint.x + 1, (int)transPoint.y + 1, paint);

        paint.setStyle(oldStyle);
        paint.setColor(oldWColor);
    }

    @Override
    public final void drawBitmapAt(int objectIndex, int penStyle, int width, Color2 color) {
        setObject(objectIndex, new Pen(penStyle, width, color));
    }


    @Override
    public final void selectBrush(int objectIndex, com.tf.common.imageutil.mf.data.Pen penData) {
        int penHatch = penData.flags;
        if (penData.style == 0x00010000) {
            if (penHatch == 0) {
                penHatch = this.stateIndex;
            } else {
                this.stateIndex = penHatch;
            }
        }
        ExtendedPen pen = new ExtendedPen(penData.style, penHatch, penData.width, penData.color, penData.miterLimit, penData.dashes);

        context.setObject(objectIndex, pen);
    }

    @Override
    public final void createBrush(int objectIndex, int style, int color, int hatch) {
        Brush brushObject;
        switch (style) {
        case 0:
            brushObject = new Brush(new Color2(toArgb(color)));
            break;
        case 1:
            brushObject = new Brush();
            break;
        case 2:
            brushObject = new Brush(hatch, new Color2(toArgb(color)));
            break;
        default:
            brushObject = new Brush();
            break;
        }
        setObject(-1, brushObject);
    }

    @Override
    public final void createPatternBrush(int objectIndex, BitmapDecoder bmpDecoder) {
        Bitmap bmp = (Bitmap) bmpDecoder.createImage(context.textColor);
        setObject(-1, new Brush(bmp));
    }

    @Override
    public final void createFont(int objectIndex, int height, int width, int escapement, int weight, boolean italic,
            boolean underline, boolean strikeOut, int charSet, byte pitchAndFamily, String faceName) {
        setObject(objectIndex, new Font((int) context.scaleHeight(height), width, escapement, weight, italic, underline,
                strikeOut, charSet, pitchAndFamily, faceName));
    }

    @Override
    public final void selectPen(int objectIndex, ImageHeader imgHead) {
        com.tf.common.imageutil.mf.data.Font fontData = imgHead.font;

        int aspect = (fontData.orientation != 0) ? fontData.orientation : fontData.escapement;
        int width = (int) context.scaleHeight(fontData.height);
        int height = (int) context.scaleWidth(fontData.width);

        setObject(objectIndex, new Font(width, height, aspect, fontData.weight, fontData.italic, fontData.underline, fontData.strikeOut, fontData.charSet, (byte) fontData.pitchAndFamily, fontData.faceName));
    }

    @Override
    public final void createMonoPatternBrush(int objectIndex, BitmapDecoder bmpDecoder) {
        Bitmap bmp = (Bitmap) bmpDecoder.decodeFromImageInfo(context.bkColor, context.textColor);
        setObject(objectIndex, new Brush(bmp));
    }

    @Override
    public final void createDibPatternBrush(int objectIndex, BitmapDecoder bmpDecoder) {
        Bitmap bmp = (Bitmap) bmpDecoder.createImage(context.textColor);
        setObject(objectIndex, new Brush(bmp));
    }


    @Override
    public final void selectFont(int objectIndex, com.tf.common.imageutil.mf.data.Brush brushData) {
        Brush brush;
        switch (brushData.style) {
        case 0:
            brush = new Brush(brushData.color);
            break;
        case 1:
            brush = new Brush();
            break;
        case 2:
            brush = new Brush(brushData.hatch, brushData.color);
            break;
        default:
            brush = new Brush();
            break;
        }
        setObject(objectIndex, brush);
    }

    @Override
    public final void setRect(RectF2 rect) {
        RectF2 re = context.transformRect(rect);

        // A negative height is only traced, and only outside EMF mode; the oval is still built
        // from the rectangle as given.
        if((re.height() < 0)){
            if (!super.context.emfMode) {
                MetaDebugUtil.trace("AndroidDC", "Height: " + re.height());
            }
        }


        Path path = new Path();
        path.addOval(new RectF(re.left, re.top, re.right, re.bottom), Path.Direction.CCW);

        if (flushPending) {
            bracketPath.lineTo(re.left, re.top);
            bracketPath.addPath(path);
        } else {
            selectTool(path);
        }
    }

    @Override
    public final void fillRect(RectF2 rect) {
        RectF2 re = context.transformRect(rect);
        if((re.height() < 0)){
            MetaDebugUtil.trace("AndroidDC", "  Height: " + re.height());
        }
        if (flushPending) {
            bracketPath.lineTo(re.left, re.top);
            bracketPath.addRect(re.left, re.top, re.right, re.bottom, Path.Direction.CCW);
        } else {
            Path s = new Path();
            s.addRect(re.left, re.top, re.right, re.bottom, Path.Direction.CCW);
            selectTool(s);
        }
    }

    @Override
    public final void drawRectangle(int x1, int y1, int x2, int y2) {
        RectF2 re = context.transformRect(new RectF2((float) x1, (float) y1, (float) x2, (float) y2));
        if (flushPending) {
            bracketPath.lineTo(re.left, re.top);
            bracketPath.addRect(re.left, re.top, re.right, re.bottom, Path.Direction.CCW);
        } else {
            Path s = new Path();
            s.addRect(re.left, re.top, re.right, re.bottom, Path.Direction.CCW);
            selectTool(s);
        }
    }

    @Override
    public final void setRectScale(RectF2 rect, double xScale, double yScale) {
        RectF2 re = context.transformRect(rect);

        double scaledX = context.scaleWidth(xScale);
        double scaledY = context.scaleWidth(yScale);

        Path rectPath = new Path();
        rectPath.addRoundRect(new RectF(re.left, re.top, re.right, re.bottom), (float) scaledX, (float) scaledY, Path.Direction.CCW);

        if (flushPending) {
            bracketPath.lineTo(re.left, re.top);
            bracketPath.addPath(rectPath);
        } else {
            selectTool(rectPath);
        }
    }


    @Override
    public final void polyPolyline(PointF2[] points, int endPoints[], int count) {
        Path drawPath = new Path();
        drawPath.setFillType(toFillType(context.polyFillMode));

        int begin = 0;
        for (int i = 0; i < count && i < endPoints.length; i++) {
            // A negative point count can drive begin below zero; the loop stops there instead of
            // reading before the array.
            if (begin < 0) {
                break;
            }
            Path resPath = new Path();
            // The inner bound also stops at the end of the array when the counts claim more points
            // than exist.
            for (int j = 0; j < endPoints[i] && begin + j < points.length; j++) {
                PointF2 pt = context.transformPoint(points[begin + j]);
                if (j == 0) {
                    resPath.moveTo(pt.x, pt.y);
                } else {
                    resPath.lineTo(pt.x, pt.y);
                }
                if (flushPending) {
                    // The first point of every polygon opens a new bracket subpath, so the
                    // polygons are not joined to each other.
                    if (!busy && j != 0) {
                        bracketPath.lineTo(pt.x, pt.y);
                    } else {
                        bracketPath.moveTo(pt.x, pt.y);
                        busy = false;
                    }
                }
            }
            begin += endPoints[i];
            drawPath.addPath(resPath);
        }

        if (!flushPending) {
            selectTool(drawPath);
        }
    }

    @Override
    public final void polyBezier2(PointF2 points[], int count) {
        if (points.length != 0) {
            Path path = new Path();
            PointF2 pt = context.transformPoint(points[0]);
            path.moveTo(pt.x, pt.y);
            if (flushPending) {
                if (busy) {
                    bracketPath.moveTo((int) pt.x, (int) pt.y);
                    busy = false;

                } else {
                    bracketPath.moveTo((int) pt.x, (int) pt.y);
                }
            }
            for (int i = 1; i < points.length; i++) {
                pt = context.transformPoint(points[i]);
                path.lineTo(pt.x, pt.y);
                if (flushPending) {
                    bracketPath.lineTo((int) pt.x, (int) pt.y);
                }
            }
            path.setFillType(toFillType(context.polyFillMode));
            if (!flushPending) {
                selectTool(path);
            }
        }
    }

    @Override
    public final void drawPolyPolyPoints(PointF2 points[], int endPoints[], int polyCount) {
        Path.FillType fillType = toFillType(context.polyFillMode);
        int begin = 0;
        for (int i = 0; i < polyCount && i < endPoints.length; i++) {
            // Also stops once begin passes the end of the array, so points[begin] below stays in
            // range.
            if (begin < 0 || begin >= points.length) {
                break;
            }
            Path path = new Path();
            path.setFillType(fillType);
            PointF2 pt = context.transformPoint(points[begin]);
            path.moveTo(pt.x, pt.y);

            if (flushPending) {
                if (busy) {
                    bracketPath.moveTo(pt.x, pt.y);
                    busy = false;
                } else {
                    bracketPath.lineTo(pt.x, pt.y);
                }
            }

            for (int j = 1; j < endPoints[i] && begin + j < points.length; j++) {
                pt = context.transformPoint(points[begin + j]);
                path.lineTo(pt.x, pt.y);
                if (flushPending) {
                    bracketPath.lineTo(pt.x, pt.y);
                }
            }
            if (!flushPending) {
                strokePath(path);
            }
            begin += endPoints[i];
        }
    }

    @Override
    public final void drawPolyPoints(PointF2 points[], int count2) {
        if (points.length != 0) {
            Path path = new Path();
            path.setFillType(toFillType(context.polyFillMode));
            PointF2 pt = context.transformPoint(points[0]);
            path.moveTo(pt.x, pt.y);
            if (flushPending) {
                if (busy) {
                    bracketPath.moveTo(pt.x, pt.y);
                    busy = false;
                } else {
                    bracketPath.lineTo(pt.x, pt.y);
                }
            }
            for (int i = 1; i < count2 && i < points.length; i++) {
                pt = context.transformPoint(points[i]);
                path.lineTo(pt.x, pt.y);
                if (flushPending) {
                    bracketPath.lineTo(pt.x, pt.y);
                }
            }
            if (!flushPending) {
                strokePath(path);
            }
        }
    }

    @Override
    public final void polyline(PointF2 points[], int count) {
        if (points.length != 0 || count != 0) {
            Path path = new Path();
            path.setFillType(toFillType(context.polyFillMode));
            PointF2 curPosition = context.currentPosition;
            path.moveTo(curPosition.x, curPosition.y);

            if (flushPending) {
                if (busy) {
                    bracketPath.moveTo(curPosition.x, curPosition.y);
                    busy = false;
                }
            }
            for (int i = 0; i < count && i < points.length; i++) {
                PointF2 pt = context.transformPoint(points[i]);

                path.lineTo(pt.x, pt.y);
                if (flushPending) {
                    bracketPath.lineTo(pt.x, pt.y);
                }

            }
            if (!flushPending) {
                strokePath(path);
            }
        }
    }

    @Override
    public final void polygon(PointF2 points[], int count) {
        MetaDebugUtil.trace("AndroidDC", "polyBezier()");
        if (points.length != 0) {
            Path path = new Path();
            path.setFillType(toFillType(context.polyFillMode));
            PointF2 p = context.transformPoint(points[0]);
            path.moveTo(p.x, p.y);
            if (flushPending) {
                if (busy) {
                    bracketPath.moveTo(p.x, p.y);
                    busy = false;
                }
            }

            for (int i = 0; i < count - 1 && i + 3 < points.length; i += 3) {
                PointF2 cp1 = context.transformPoint(points[i + 1]);
                PointF2 cp2 = context.transformPoint(points[i + 2]);
                p = context.transformPoint(points[i + 3]);
                path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, p.x, p.y);
                // The moveTo after each curve starts a new contour at its end point, so the curves
                // are stroked as separate pieces.
                path.moveTo(p.x, p.y);
                if (flushPending) {
                    bracketPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, p.x, p.y);
                    bracketPath.lineTo(p.x, p.y);
                }

            }
            if (!flushPending) {
                strokePath(path);
            }
        }
    }

    @Override
    public final void polygonAlt(PointF2 points[], int count) {
        if (points.length != 0 || count != 0) {
            Path path = new Path();
            path.setFillType(toFillType(context.polyFillMode));
            PointF2 prevP = context.currentPosition;
            path.moveTo(prevP.x, prevP.y);
            if (flushPending) {
                if (busy) {
                    bracketPath.moveTo(prevP.x, prevP.y);
                    busy = false;
                }
            }
            // i + 2 must be inside the array, so a final group with fewer than three points is
            // ignored.
            for (int i = 0; i < count && i + 2 < points.length; i += 3) {
                PointF2 cp1 = context.transformPoint(points[i + 0]);
                PointF2 cp2 = context.transformPoint(points[i + 1]);
                PointF2 curP = context.transformPoint(points[i + 2]);
                if (flushPending) {
                    bracketPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, curP.x, curP.y);
                    bracketPath.lineTo(curP.x, curP.y);
                } else {
                    path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, curP.x, curP.y);
                    path.moveTo(curP.x, curP.y);
                }
            }
            if (!flushPending) {
                strokePath(path);
            }
        }
    }

    @Override
    public final void drawArcRect(RectF2 rect, PointF2 start, PointF2 end) {
        PointF2 transStart = context.transformPoint(start);
        PointF2 transEnd = context.transformPoint(end);

        PointF2 curP = context.currentPosition;
        Path temp = new Path();
        temp.moveTo(curP.x, curP.y);
        temp.lineTo(transStart.x, transStart.y);
        if (flushPending) {
            if (busy) {
                bracketPath.moveTo(transStart.x, transStart.y);
                busy = false;
            }
            bracketPath.lineTo(transStart.x, transStart.y);
        } else {
            strokePath(temp);
        }
        // The untransformed rectangle and points are passed because drawPolygonRect measures
        // angles in logical coordinates and transforms the rectangle itself.
        drawPolygonRect(rect, start, end, 0);

        context.currentPosition = transEnd;

        if (flushPending) {
            bracketPath.moveTo(transEnd.x, transEnd.y);
        }
    }

    @Override
    public final void setTextScale(int dx, int dy, int r, float startAngle, float sweepAngle) {

        Path path = new Path();
        RectF2 arcRect = new RectF2(dx - r, dy - r, dx + r, dy + r);

        path.addArc(new RectF(arcRect.left, arcRect.top, arcRect.right, arcRect.bottom), startAngle, sweepAngle);

        // The start point is the center plus r times the cosine on x and minus r times the sine on
        // y, written as fractions of the bounding square.
        PointF2 start = new PointF2((float) (arcRect.left + (.5 + .5 * Math.cos(Math.toRadians(-startAngle))) * arcRect.width()), (float) (arcRect.top + (.5 + .5 * Math.sin(Math.toRadians(-startAngle))) * arcRect.height
                () ));
        PointF2 end = new PointF2((float) (arcRect.left + (.5 + .5 * Math.cos(Math.toRadians(-startAngle - sweepAngle))) * arcRect.width()), (float) (arcRect.top + (.5 + .5 * Math.sin(Math.toRadians(-startAngle - sweepAngle))) *
                arcRect.height
                () ));

        Path pizza = new Path();
        pizza.moveTo(context.currentPosition.x, context.currentPosition.y);
        PointF2 l = context.transformPoint(start);
        pizza.lineTo(l.x, l.y);
        if (flushPending) {
            bracketPath.lineTo(l.x, l.y);
        } else {
            strokePath(pizza);
        }

        // Uses the untransformed square and points, as in drawArcRect; only the end point is
        // transformed afterwards for the current position.
        drawPolygonRect(arcRect, start, end, 0);

        end = context.transformPoint(end);

        context.currentPosition = end;

        if (flushPending) {
            bracketPath.moveTo(end.x, end.y);
        }
    }

    @Override
    protected final void drawPolygonRect(RectF2 bounds, PointF2 start, PointF2 end, int mode) {

        RectF2 rect = bounds;
        double ox = rect.left + rect.width() / 2.;
        double oy = rect.top + rect.height() / 2.;

        double startDegree = Math.toDegrees(Math.atan2(-(start.y - oy), start.x - ox));
        double sweep = Math.toDegrees(Math.atan2(-(end.y - oy), end.x - ox));

        // backgroundMode 1 forces a positive sweep and 2 a negative one; a start at 0 degrees and
        // an end at 90 gives 90 under mode 1 and -270 under mode 2.
        double angle = sweep - startDegree;
        if (context.backgroundMode == 1 && angle < 0) {
            angle += 360;
        } else if (context.backgroundMode == 2 && angle > 0) {
            angle -= 360;
        }
        rect = context.transformRect(bounds);

        Path path = new Path();
        RectF re = new RectF(rect.left, rect.top, rect.right, rect.bottom);
        path.arcTo(re, (float) -startDegree, (float) -angle);
        path.lineTo(re.centerX(), re.centerY());
        path.close();
        if (flushPending) {
            bracketPath.lineTo(rect.left, rect.top);
            bracketPath.addPath(path);
        } else if (mode != 0) {
            selectTool(path);
        } else {
            strokePath(path);
        }
    }

    @Override
    public final void drawTextAt(int x, int y, String str) {
        PointF2 basePoint = new PointF2(x, y);
        int fontAlign = context.textAlign;
        Font font = (Font) context.font;


        if(TestDebugLog.isTestDebugEnabled()){
            Log.d("AndroidDC", "str : " + str);
            Log.d("AndroidDC", "font : " + font.toString());
        }
        paint.getFontMetrics();
        float charWidth = paint.measureText(str);



        float height = paint.getTextSize();
        float descent = paint.descent();
        // With text size 20 and ascent -18, leading is 40 - 18 = 22; it becomes the downward shift
        // for top alignment and sets the strikeout height.
        float leading = 2 * height + (paint.ascent());






        int orgL = 0;
        int orgT = 0;
        // The low three bits pick the horizontal shift and the remaining bits pick the vertical
        // one; for example, with width 40 a value of 6 shifts the text left by 20.
        int xFactor = fontAlign & 7;
        int yFactor = fontAlign & 0xf8;
        Point orgPoint;

        // bit 1: text is placed at and advances the current position
        if ((context.textAlign & 1) == 1) {
            PointF2 cp = context.currentPosition;
            orgPoint = new Point((int) cp.x, (int) cp.y);
            if ((fontAlign & 2) == 2) {
                // When bit 2 is also set the position stays where it was; the horizontal alignment
                // shift is never applied in this branch, since orgL stays 0.
                context.currentPosition = cp;
            } else {
                // The advance is the measured width of the whole string.
                context.currentPosition = new PointF2(cp.x + charWidth, cp.y);

            }
        } else {
            switch (xFactor) {
            case 0:
                orgL = 0;
                break;
            case 2:
                orgL = (int)-(charWidth);
                break;
            case 6:
                orgL = (int)-(charWidth / 2f);
                break;
            }
            // Only the explicit point is transformed; the current position above is already in
            // device coordinates.
            PointF2 p = context.transformPoint(basePoint);

            orgPoint = new Point((int) p.x, (int) p.y);
        }

        // Vertical value 0 moves the text down by leading, 8 moves it up by the descent, and any
        // other value keeps the baseline at the origin.
        switch (yFactor) {
        case 0:
            orgT = (int)(leading);
            break;
        case 8:
            orgT = (int)-(descent);
            break;
        }


        paint.setColor(context.bkColor.argb);

        // A non-zero getFontSize() value is used as a rotation in degrees: the canvas is moved to
        // the origin, rotated and then shifted by the alignment offsets, so the shift follows the
        // rotated axes.
        if (context.getFontSize() != 0) {
            canvas.save();
            canvas.translate(orgPoint.x, orgPoint.y);
            canvas.rotate((float) context.getFontSize());
            canvas.translate(orgL, orgT);

            int oldWColor = paint.getColor();

            switch (context.rop2) {
            case 1:
                paint.setColor(0xFF000000);
                canvas.drawText(str, 0, 0, paint);
                break;
            case 11:
                break;
            case 16:
                paint.setColor(0xFFFFFFFF);
                canvas.drawText(str, 0, 0, paint);
                break;
            default:
                canvas.drawText(str, 0, 0, paint);
                break;
            }

            paint.setColor(oldWColor);
            canvas.restore();
        } else {

            // Only the unrotated branch checks for an empty string; its early return also skips
            // underline and strikeout.
            if (str == null || str.length() == 0) {
                return;
            }

            int oldWColor = paint.getColor();

            switch (context.rop2) {
            case 1:
                paint.setColor(0xFF000000);
                canvas.drawText(str, orgPoint.x + orgL, orgPoint.y + orgT, paint);
                break;
            case 11:
                break;
            case 16:
                paint.setColor(0xFFFFFFFF);
                canvas.drawText(str, orgPoint.x + orgL, orgPoint.y + orgT, paint);
                break;
            default:
                canvas.drawText(str, orgPoint.x + orgL, orgPoint.y + orgT, paint);
                break;
            }
            paint.setColor(oldWColor);
        }

        if (font.strikeout || font.underline) {


            Paint.Cap oldStrokeCap = paint.getStrokeCap();
            Paint.Join oldStrokeJoin = paint.getStrokeJoin();
            float oldMiterLimit = paint.getStrokeMiter();
            float oldStrokeWidth = paint.getStrokeWidth();

            // The line thickness is the font's getLineCount() value scaled like a height; cap,
            // join, miter and width are restored once both lines are drawn.
            StrokeStyle ps = new StrokeStyle((float) context.scaleHeight(font.getLineCount()));
            paint.setStrokeCap(ps.cap);
            paint.setStrokeJoin(ps.join);
            paint.setStrokeMiter(ps.miterLimit);
            paint.setStrokeWidth(ps.width);
            paint.setPathEffect(ps.dashEffect);

            if (font.underline) {

                if (context.rop2 != 11) {
                    int oldColor = paint.getColor();
                    switch (context.rop2) {
                    case 1:
                        paint.setColor(0xFF000000);
                        break;
                    case 16:
                        paint.setColor(0xFFFFFFFF);
                        break;
                    }
                    // The underline runs the measured width of the string, half the descent below
                    // the baseline; with descent 5 that is 2.5 pixels down.
                    canvas.drawLine(orgPoint.x + orgL,
                                    orgPoint.y + orgT + descent/2f,
                                    orgPoint.x + orgL + charWidth,
                                    orgPoint.y + orgT + descent/2f, paint);
                    paint.setColor(oldColor);
                }
            }
            if (font.strikeout) {
                if (context.rop2 != 11) {
                    int oldColor = paint.getColor();
                    switch (context.rop2) {
                    case 1:
                        paint.setColor(0xFF000000);
                        break;
                    case 16:
                        paint.setColor(0xFFFFFFFF);
                        break;
                    }

                    // The strikeout sits a third of the leading above the baseline; with leading
                    // 22 that is about 7.3 pixels up.
                    canvas.drawLine(orgPoint.x + orgL, orgPoint.y + orgT - leading/3f, orgPoint.x + orgL
                            + charWidth, orgPoint.y + orgT - leading/3f, paint);
                    paint.setColor(oldColor);
                }

            }

            paint.setStrokeCap(oldStrokeCap);
            paint.setStrokeJoin(oldStrokeJoin);
            paint.setStrokeMiter(oldMiterLimit);
            paint.setStrokeWidth(oldStrokeWidth);

        }
    }

    @Override
    public final void drawTextRect(int x, int y, String str, int options, RectF2 textRect) {
        if(TestDebugLog.isTestDebugEnabled()){
            Log.d("AndroidDC","extTextOut str : " + str);
        }
        drawTextRectAlt(x, y, str, options, textRect);
    }

    @Override
    public final void drawTextRectAlt(int dx, int dy, String str, int options, RectF2 textRect) {
        Region rgn = (Region)context.getClientData();
        if (rgn == null) {
            rgn = new Region();
        }

        // An empty stored region is reset to the full bounds in place, changing the object held in
        // the context.
        if(rgn.isEmpty()){
            rgn.set(getClipRect());
        }
        if (!context.emfMode) {
            if (options != 0) {
                RectF2 rect = context.transformRect(textRect);
                // option bit 2: the rectangle is filled before the text is drawn
                if ((options & 2) != 0) {
                    paint.setColor(context.textColor.argb);
                    Paint.Style oldStyle = paint.getStyle();
                    paint.setStyle(Paint.Style.FILL);
                    int oldColor1 = paint.getColor();

                    switch (context.rop2) {
                    case 1:
                        paint.setColor(0xFF000000);
                        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
                        break;
                    case 11:
                        break;
                    case 16:
                        paint.setColor(0xFFFFFFFF);
                        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
                        break;
                    default:
                        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
                        break;
                    }

                    paint.setStyle(oldStyle);
                    paint.setColor(oldColor1);
                }
            }
        }
        if (dx == 0 && dy == 0 && !transformSet) {
            drawTextAt((int) currentPoint.x, (int) currentPoint.y, str);
        } else {
            drawTextAt(dx, dy, str);
        }

    }

    @Override
    public final void selectClipRegion(Region2 region) {
        logDebug("AndroidDC", String.format("extSelectclipPath(%s)", region));
        if (!this.clipDisabled) {
            PointF2 origin = context.transformPoint(new PointF2(region.bounds.left, region.bounds.top));
            Rect rect = toRect(new RectF2(origin.x, origin.y, origin.x + (float) context.scaleWidth(region.bounds.width()),
                    origin.y + (float) context.scaleHeight(region.bounds.height())));
            Region clip = new Region(rect);
            if (!clip.isEmpty()) {
                this.canvas.clipPath(clip.getBoundaryPath(), Region.Op.REPLACE);
                context.setClientData(clip);
            }
        }
    }

    @Override
    public final void offsetClip(int dx, int dy) {
        logDebug("AndroidDC", String.format("extSelectclipPath(%d, %d)", Integer.valueOf(dx), Integer.valueOf(dy)));
        if (!this.clipDisabled) {
            Region clip = (Region) context.getClientData();
            if (clip != null && !clip.isEmpty()) {
                clip.translate(dx, dy);
                this.canvas.clipPath(clip.getBoundaryPath(), Region.Op.REPLACE);
                context.setClientData(clip);
            }
        }
    }


    /**
     * Value 2 selects non-zero winding; every other value, including 0, selects even-odd.
     */
    private static Path.FillType toFillType(int nFillRule) {
        return (nFillRule == 2)? Path.FillType.WINDING: Path.FillType.EVEN_ODD;
    }

    /**
     * Rounds outward so the integer rectangle covers every partial pixel: 1.2 to 3.7 becomes 1 to
     * 4.
     */
    private static Rect toRect(RectF2 re) {
        return new Rect((int)Math.floor(re.left), (int)Math.floor(re.top), (int)Math.ceil(re.right), (int)Math.ceil(re.bottom));
    }

    /**
     * Writes at error level, but only while logEnabled is set.
     */
    private void logDebug(String tag, String msg) {
        if (this.logEnabled) {
            Log.e(tag, msg);
        }
    }
}
