/*
 * Holds one graphics state for page rendering: a page-to-device matrix built from the page size,
 * box and rotation, an integer copy of it in hundredths, a separate user matrix, fill and stroke
 * colour spaces, paths, alpha, line and text settings, and a clip rectangle. The path methods
 * write into a PathState, defer each moveTo until a segment is drawn, and track whether the path
 * could still be a rectangle of alternating horizontal and vertical lines. concatMatrix rebuilds
 * scaledMatrix after changing matrix, and the bounds and device-size methods read both. clone
 * copies most state but shares pathState, the colour spaces and the pattern objects.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.RectF;
import com.tf.thinkdroid.pdf.render.XYRect;

/**
 * 圖形狀態儲存
 */

public final class UnaryNode implements Cloneable {
	/**
	 * Name-to-code table for blendModeOf, in which /Normal and /Compatible share code 0.
	 * blendModeOf compares names with ==, so a name matches only when it is the same String
	 * instance as the literal here, such as an interned string.
	 */
	private BlendModeEntry[] blendModes = {
		new BlendModeEntry("/Normal", 0),
		new BlendModeEntry("/Compatible", 0),
		new BlendModeEntry("/Multiply", 1),
		new BlendModeEntry("/Screen", 2),
		new BlendModeEntry("/Overlay", 3),
		new BlendModeEntry("/Darken", 4),
		new BlendModeEntry("/Lighten", 5),
		new BlendModeEntry("/ColorDodge", 6),
		new BlendModeEntry("/ColorBurn", 7),
		new BlendModeEntry("/HardLight", 8),
		new BlendModeEntry("/SoftLight", 9),
		new BlendModeEntry("/Difference", 10),
		new BlendModeEntry("/Exclusion", 11),
		new BlendModeEntry("/Hue", 12),
		new BlendModeEntry("/Saturation", 13),
		new BlendModeEntry("/Color", 14),
		new BlendModeEntry("/Luminosity", 15)
	};
    /**
     * Entries of matrix times 100. The four scale and shear entries are rounded half away from
     * zero and the two translations are truncated toward zero, so 1.3889 gives 139 and -1.3889
     * gives -139.
     */
    int scaledMatrix[] = new int[6];
    /**
     * Maps user coordinates to device units. The constructor builds it, and within this class only
     * concatMatrix changes it afterwards.
     */
    float matrix[] = new float[6];
    /**
     * The constructor's page matrix, kept apart from later concatenations.
     */
    private float baseMatrix[] = new float[6];
    /**
     * Four transfer-function slots, all null at first. setTransferFunctions fills them, and clone
     * deep-copies each non-null one.
     */
    PDFFunction transferFunctions[] = new PDFFunction[4];
    /**
     * Starts as identity and is replaced by setMatrix. setDeviceLocation, translate,
     * toDeviceVector, scaleX, scaleY and the device-size helpers read it.
     */
    float userMatrix[] = new float[6];
    private int pageWidth, pageHeight;
    int rotation;
    private int boxX0, boxY0, boxX1, boxY1;
    int offsetX, offsetY;
    /**
     * createRaster converts path through fillRasterizer, and createWorkRaster converts workPath
     * through strokeRasterizer.
     */
    ColorSpace fillRasterizer;
    ColorSpace strokeRasterizer;
    FixedPointVector path;
    private FixedPointVector workPath;
    PDFShading clipShading;
    PDFShading softMask;
    int flags;
    double strokeAlpha,
           fillAlpha;
    boolean strokeAdjust,
            knockout;
    float miterLimit;
    float dashArray[];
    float dashPhase;
    int lineCap,
           renderMode,
           lineJoin;
    float flatness;
    boolean isolated;
    Font pattern;
    float lineWidth,
          wordSpacing,
           leading,
           horizontalScale,
           fillAlphaValue,
           charSpacing;
    int fontIndex;
    /**
     * PathState fields are used in roles other than their names. filled marks a moveTo not yet
     * written to the path, flatness and dashOffset hold the subpath start, and miterLimit and
     * lineWidth hold the last point. strokeCap counts segments, with a curve adding 3, and clipped
     * is true when the last line was vertical.
     */
    PathState pathState;
    /**
     * The path methods set the current point raw, while setDeviceLocation sets it through
     * userMatrix. lastX and lastY keep the untransformed point passed to setDeviceLocation.
     */
    float currentX,
          currentY,
          lastX,
          lastY;
    /**
     * Clip rectangle in device units, starting as the whole page. The two update methods only move
     * its edges inward.
     */
    RectF bounds;
    UnaryNode parent;
    /** The text rise (Ts), in text space units. */
    float textRise;
    /** Overprint of fills (op) and of strokes (OP). */
    boolean fillOverprint,
            strokeOverprint;
    /** The pattern colours of fills and strokes (a pattern colour space's current colour), or null. */
    Object fillPattern,
           strokePattern;
    /** The blend mode code (see blendModeOf). */
    int blendMode;

    /**
     * True once a segment has been added or while a moveTo is waiting to be written.
     */
    final boolean hasSubpath()
    {
          PathState pathstate = pathState;
          return pathstate.strokeCap > 0 || pathstate.filled;
    }

    final boolean hasSegments()
    {
          return pathState.strokeCap > 0;
    }

    /**
     * Only records the point as both the subpath start and the last point, and marks the moveTo
     * pending. Nothing reaches the path until the next lineTo, curveTo or closePath, so two moveTo
     * calls in a row leave just the second.
     */
    final void moveTo(float f, float f1)
    {
          PathState pathstate;
          pathstate = pathState;
          currentX = f;
          currentY = f1;
          pathstate.filled = true;
          pathstate.miterLimit = f;
          pathstate.flatness = f;
          pathstate.lineWidth = f1;
          pathstate.dashOffset = f1;
    }

    final void lineTo(float f, float f1)
    {
          PathState pathstate;
          pathstate = pathState;
          currentX = f;
          currentY = f1;
          // Writes the deferred moveTo at the subpath start before the first segment.
          if (pathstate.filled)
                pathstate.path.moveTo(pathstate.flatness, pathstate.dashOffset);
          pathstate.path.lineTo(f, f1);
          //檢查路徑是否仍只由水平與垂直線段組成
          if (pathstate.axisAligned)
          {
                // A fifth straight segment means the path cannot be a four-sided rectangle.
                if (pathstate.strokeCap >= 4)
                {
                      pathstate.axisAligned = false;
                } else
                {
                      // The x matches the last point, so the line is vertical; a zero-length line
                      // also lands here. It fails the test if the previous line was also vertical,
                      // or if it is the fourth segment and does not end at the subpath start.
                      // Tracing moveTo(0,0), lineTo(0,5), (3,5), (3,0), (0,0) alternates vertical
                      // and horizontal lines and ends on the start, so axisAligned stays true.
                      if (f == pathstate.miterLimit)
                      {
                            if (pathstate.strokeCap > 0 && (pathstate.clipped || pathstate.strokeCap == 3 && (f != pathstate.flatness || f1 != pathstate.dashOffset)))
                                  pathstate.axisAligned = false;
                            pathstate.clipped = true;
                      } else
                      if (f1 != pathstate.lineWidth)
                      {
                            pathstate.axisAligned = false;
                      } else
                      {
                            // Horizontal line: it fails after another horizontal line, or as the
                            // fourth segment when it misses the subpath start.
                            if (pathstate.strokeCap > 0 && (!pathstate.clipped || pathstate.strokeCap == 3 && (f != pathstate.flatness || f1 != pathstate.dashOffset)))
                                  pathstate.axisAligned = false;
                            pathstate.clipped = false;
                      }
                }
          }
          // Segment count read by hasSubpath, hasSegments, closePath and the rectangle test.
          pathstate.strokeCap++;
          pathstate.filled = false;
          pathstate.miterLimit = f;
          pathstate.lineWidth = f1;
    }

    /**
     * Adds three to the segment count, so a single curve already reaches the count that closePath
     * checks. It also always clears axisAligned.
     */
    final void curveTo(float f, float f1, float f2, float f3, float f4, float f5)
    {
          PathState pathstate;
          pathstate = pathState;
          currentX = f4;
          currentY = f5;
          if (pathstate.filled)
                pathstate.path.moveTo(pathstate.flatness, pathstate.dashOffset);
          pathstate.path.cubicTo(f, f1, f2, f3, f4, f5);
          pathstate.axisAligned = false;
          pathstate.strokeCap += 3;
          pathstate.filled = false;
          pathstate.miterLimit = f4;
          pathstate.lineWidth = f5;
    }

    /**
     * Writes the pending moveTo only when no segment has been added yet, then closes the path and
     * returns both the current point and the last point to the subpath start. Fewer than three
     * segments clear axisAligned, and the segment count is not changed.
     */
    final void closePath()
    {
          PathState pathstate;
          pathstate = pathState;
          if (pathstate.filled && pathstate.strokeCap == 0)
                pathstate.path.moveTo(pathstate.flatness, pathstate.dashOffset);
          pathstate.path.close();
          if (pathstate.strokeCap < 3)
                pathstate.axisAligned = false;
          pathstate.filled = false;
          pathstate.miterLimit = pathstate.flatness;
          pathstate.lineWidth = pathstate.dashOffset;
          currentX = pathState.miterLimit;
          currentY = pathState.lineWidth;
    }

    /**
     * Empties the path and restores every PathState tracking field, with axisAligned and visible
     * set true.
     */
    final void resetPath()
    {
          PathState pathstate = pathState;
          pathstate.filled = false;
          pathstate.miterLimit = pathstate.lineWidth = pathstate.flatness = pathstate.dashOffset = 0.0F;
          pathstate.path.rewind();
          pathstate.miterLimit = pathstate.lineWidth = pathstate.flatness = pathstate.dashOffset = 0.0F;
          pathstate.clipped = false;
          pathstate.transformed = false;
          pathstate.strokeCap = 0;
          pathstate.axisAligned = true;
          pathstate.visible = true;
          pathstate.renderMode = 0;
    }

    /**
     * Keeps the raw point in lastX and lastY and maps it through userMatrix into the current
     * point. With userMatrix [2,0,0,2,10,20], the point (3,4) gives (16,28).
     */
    final void setDeviceLocation(float f, float f1)
    {
          lastX = f;
          lastY = f1;
          FloatPoint floatpoint = new FloatPoint(f * userMatrix[0] + f1 * userMatrix[2] + userMatrix[4], f * userMatrix[1] + f1 * userMatrix[3] + userMatrix[5]);
          currentX = floatpoint.xCoord;
          currentY = floatpoint.yCoord;
    }

    /**
     * Returns the code for a known name, and null for an unknown name or any other non-array
     * value. For an array it scans in order: the first non-name item gives null and the first
     * known name gives its code. An array holding only unknown names, or no items at all, gives 0.
     */
    final Integer blendModeOf(Object obj)
    {
    	if(obj instanceof String && ((String) obj).startsWith("/")) {
            for(int i = 0; i < blendModes.length; i++)
                if((String) obj == blendModes[i].name)
                    return new Integer(blendModes[i].value);

            return null;
        }
        
        if(obj instanceof PDFArray) {
            for(int j = 0; j < ((PDFArray) (obj)).items.size(); j++)
            {
                Object obj1 = ((PDFArray) (obj)).getItem(j);
                if(((obj1 instanceof String) && ((String) obj1).startsWith("/")) == false)
                {
                	return null;
                }
                for(int k = 0; k < blendModes.length; k++)
                    if((String) obj1 == blendModes[k].name)
                        return new Integer(blendModes[k].value);
            }

            return new Integer(0);
        }
        
        return null;
    }

    /**
     * Leaves every field except the initialised arrays at its default. clone calls it and then
     * assigns each copied field. A node built only this way has null path, workPath and pathState,
     * so clone and the path methods need those set first.
     */
    UnaryNode()
    {
    }

    //建構子
    //pageWidth: 符合拉伸視窗的原頁寬
    //pageHeight: 符合拉伸視窗的原頁高
    //box: 頁面4個位置座標
    //rotation: 旋轉角度
    //flipped: 反射
	UnaryNode(int pageWidth, int pageHeight, PdfRect box, int rotation,
			boolean flipped) {
		this.pageWidth = pageWidth;                                 
		this.pageHeight = pageHeight;
		this.rotation = rotation;

		boxX0 = box.left;
		boxY0 = box.bottom;
		boxX1 = box.right;
		boxY1 = box.top;

		// Device units per page unit, so a pageWidth of 144 gives scaleX 2.
		float scaleX = this.pageWidth / 72F; //單位是pixel: 符合拉伸視窗原頁寬/72
		float scaleY = this.pageHeight / 72F; //單位是pixel: 符合拉伸視窗原頁高/72
		// Rotated 90: page x runs along device y and page y along device x, so offsetX uses the
		// box height and offsetY the box width. Any rotation other than 90, 180 or 270 falls to
		// the unrotated case.
		if (rotation == 90) {
			//scale x
			matrix[0] = 0;
			//scale y
			matrix[1] = (flipped ? scaleY : -scaleY);
			//Shear x
			matrix[2] = scaleX;
			//Shear y
			matrix[3] = 0;
			//x
			matrix[4] = (-scaleX * boxY0) / 100F;
			//y
			matrix[5] = ((flipped ? -boxX0 : boxX1) * scaleY) / 100F;
			//符合拉伸原頁寬
			offsetX = (int) (scaleX * (boxY1 - boxY0) + 0.5D);
			//符合拉伸原頁高
			offsetY = (int) (scaleY * (boxX1 - boxX0) + 0.5D);
		} else if (rotation == 180) {
			//scale x
			matrix[0] = -scaleX;
			// Rotated 180: both axes are reversed, and the right edge boxX1 is placed at device x
			// 0.
			matrix[1] = 0;
			matrix[2] = 0;
			//scale y
			matrix[3] = (flipped ? scaleY : -scaleY);
			//x
			matrix[4] = (scaleX * boxX1) / 100F;
			//y
			matrix[5] = ((flipped ? -boxY0 : boxY1) * scaleY) / 100F;
			offsetX = (int) (scaleX * (boxX1 - boxX0) + 0.5D);
			offsetY = (int) (scaleY * (boxY1 - boxY0) + 0.5D);
		} else if (rotation == 270) {
			matrix[0] = 0;
			matrix[1] = (flipped ? -scaleY : scaleY);
			matrix[2] = -scaleX;
			matrix[3] = 0;
			matrix[4] = (scaleX * boxY1) / 100F;
			matrix[5] = ((flipped ? boxX1 : -boxX0) * scaleY) / 100F;
			offsetX = (int) (scaleX * (boxY1 - boxY0) + 0.5D);
			offsetY = (int) (scaleY * (boxX1 - boxX0) + 0.5D);
		} else {
			// Unrotated: with pageWidth and pageHeight 144 and a box of 0, 0, 61200, 79200, matrix
			// becomes [2,0,0,2,0,0], offsetX 122400 and offsetY 158400. Box values are divided by
			// 100 in the translations and in bounds, so they are in hundredths of user units.
			matrix[0] = scaleX;
			matrix[1] = 0;
			matrix[2] = 0;
			// flipped negates the y scale and moves the translation to the top edge, so device y
			// grows downward from boxY1 instead of upward from boxY0.
			matrix[3] = (flipped ? -scaleY : scaleY);
			matrix[4] = (-scaleX * boxX0) / 100F;
			matrix[5] = ((flipped ? boxY1 : -boxY0) * scaleY) / 100F;
			// The + 0.5 rounds a non-negative page size to the nearest device unit before
			// truncation.
			offsetX = (int) (scaleX * (boxX1 - boxX0) + 0.5D);
			offsetY = (int) (scaleY * (boxY1 - boxY0) + 0.5D);
		}
		baseMatrix[0] = matrix[0];
		baseMatrix[1] = matrix[1];
		baseMatrix[2] = matrix[2];
		baseMatrix[3] = matrix[3];
		baseMatrix[4] = matrix[4];
		baseMatrix[5] = matrix[5];

		// Same rounding as concatMatrix uses. The translations below are truncated, not rounded.
		if (matrix[0] >= 0F)
			scaledMatrix[0] = (int) ((matrix[0] * 100F) + 0.5D);
		else
			scaledMatrix[0] = (int) ((matrix[0] * 100F) - 0.5D);
		if (matrix[1] >= 0F)
			scaledMatrix[1] = (int) ((matrix[1] * 100F) + 0.5D);
		else
			scaledMatrix[1] = (int) ((matrix[1] * 100F) - 0.5D);
		if (matrix[2] >= 0F)
			scaledMatrix[2] = (int) ((matrix[2] * 100F) + 0.5D);
		else
			scaledMatrix[2] = (int) ((matrix[2] * 100F) - 0.5D);
		if (matrix[3] >= 0F)
			scaledMatrix[3] = (int) ((matrix[3] * 100F) + 0.5D);
		else
			scaledMatrix[3] = (int) ((matrix[3] * 100F) - 0.5D);
		scaledMatrix[4] = (int) (matrix[4] * 100F);
		scaledMatrix[5] = (int) (matrix[5] * 100F);
		// Defaults: gray colour spaces, empty paths, opaque alpha, and no clip shading, soft mask
		// or transfer functions.
		fillRasterizer = new DeviceGrayColorSpace();
		strokeRasterizer = new DeviceGrayColorSpace();
		path = new FixedPointVector();
		workPath = new FixedPointVector();
		clipShading = null;
		softMask = null;
		flags = 0;
		strokeAlpha = fillAlpha = 1.0D;
		strokeAdjust = knockout = false;
		transferFunctions[3] = transferFunctions[2] = transferFunctions[1] = transferFunctions[0] = null;
		// getDeviceStrokeWidth and updateBoundsWithStroke treat miterLimit as the stroke width.
		miterLimit = 100F;
		dashArray = null;
		dashPhase = 0.0F;
		lineCap = 1;
		renderMode = 0;
		lineJoin = 0;
		flatness = 10F;
		isolated = false;
		pattern = null;
		// getDeviceScale and getDeviceMatrix multiply by lineWidth, so both return zero until it
		// is changed.
		lineWidth = 0.0F;
		userMatrix[0] = 1.0F;
		userMatrix[1] = userMatrix[2] = 0.0F;
		userMatrix[3] = 1.0F;
		userMatrix[4] = userMatrix[5] = 0.0F;
		wordSpacing = leading = 0.0F;
		// A plain factor in getDeviceMatrix, where 1 means no horizontal scaling.
		horizontalScale = 1.0F;
		fillAlphaValue = charSpacing = 0.0F;
		fontIndex = 0;
		pathState = new PathState();
		currentX = currentY = lastX = lastY = 0.0F;
		// The whole page in device units: with offsets 122400 and 158400 this is 0, 0, 1224, 1584.
		bounds = new RectF(0.0F, 0.0F, offsetX / 100F, offsetY / 100F);
		parent = null;
	}
    /**
     * Uses only the user matrix's x scale, ignoring shear and translation.
     */
    final float scaleX(float f)
    {
          return userMatrix[0] * f;
    }

    final Color2 createRaster()
    {
          return fillRasterizer.toRgb(path);
    }

    /**
     * Applies matrix, not scaledMatrix, and truncates each coordinate toward zero.
     */
    final IntPoint toDevicePoint(float f, float f1)
    {
          return new IntPoint((int)(matrix[0] * f + matrix[2] * f1 + matrix[4]), (int)(matrix[1] * f + matrix[3] * f1 + matrix[5]));
    }

    /**
     * Prepends the given transform to matrix, so with matrix [2,0,0,2,0,0] a translation
     * [1,0,0,1,10,5] gives [2,0,0,2,20,10]. The old scale and shear entries are copied first,
     * because the first four assignments overwrite them before the translations read them.
     */
    final void concatMatrix(float f, float f1, float f2, float f3, float f4, float f5)
    {
          float af[] = new float[4];
          float af1[] = matrix;
          for(int i = 0; i < 4; i++)
                af[i] = af1[i];

          matrix[0] = f * af[0] + f1 * af[2];
          matrix[1] = f * af[1] + f1 * af[3];
          matrix[2] = f2 * af[0] + f3 * af[2];
          matrix[3] = f2 * af[1] + f3 * af[3];
          matrix[4] = f4 * af[0] + f5 * af[2] + matrix[4];
          matrix[5] = f4 * af[1] + f5 * af[3] + matrix[5];
          // Clamping keeps each entry within ±1e10 and also pulls an infinite product back to the
          // limit.
          for(int j = 0; j < 6; j++)
                if(matrix[j] > 1E+10F)
                      matrix[j] = 1E+10F;
                else
                if(matrix[j] < -1E+10F)
                      matrix[j] = -1E+10F;

          // Rebuilds scaledMatrix from the new matrix, since getBounds, deviceLineWidth and
          // updateBoundsWithStroke read it.
          if(matrix[0] >= 0.0F)
                scaledMatrix[0] = (int)(100F * matrix[0] + 0.5D);
          else
                scaledMatrix[0] = (int)(100F * matrix[0] - 0.5D);
          if(matrix[1] >= 0.0F)
                scaledMatrix[1] = (int)(100F * matrix[1] + 0.5D);
          else
                scaledMatrix[1] = (int)(100F * matrix[1] - 0.5D);
          if(matrix[2] >= 0.0F)
                scaledMatrix[2] = (int)(100F * matrix[2] + 0.5D);
          else
                scaledMatrix[2] = (int)(100F * matrix[2] - 0.5D);
          if(matrix[3] >= 0.0F)
                scaledMatrix[3] = (int)(100F * matrix[3] + 0.5D);
          else
                scaledMatrix[3] = (int)(100F * matrix[3] - 0.5D);
          scaledMatrix[4] = (int)(100F * matrix[4]);
          scaledMatrix[5] = (int)(100F * matrix[5]);
    }

    final void setFillRule(int i)
    {
          renderMode = i;
    }

    final void appendPath(FixedPointVector fixedpointvector)
    {
          path.copyFrom(fixedpointvector);
    }

    final void setFillRasterizer(ColorSpace colorspace)
    {
          fillRasterizer = colorspace;
    }

    /**
     * The state is shared by reference, and clone hands the same object to the copy, so path calls
     * on either node change both.
     */
    final void setPathState(PathState pathstate)
    {
          pathState = pathstate;
    }

    final void setClipShading(PDFShading shading)
    {
          clipShading = shading;
    }

    /**
     * Keeps the caller's array, while clone gives the copy an array of its own.
     */
    final void setDash(float af[], float f)
    {
          dashArray = af;
          dashPhase = f;
    }

    /**
     * Needs at least four entries, and any extra ones are ignored.
     */
    final void setTransferFunctions(PDFFunction apdffunction[])
    {
          for(int i = 0; i < 4; i++)
                transferFunctions[i] = apdffunction[i];

    }

    final float scaleY(float f)
    {
          return userMatrix[3] * f;
    }

    /**
     * Uses only the linear part of userMatrix, so the translations in entries 4 and 5 do not
     * apply.
     */
    final FloatPoint toDeviceVector(float f, float f1)
    {
          return new FloatPoint(f * userMatrix[0] + f1 * userMatrix[2], f * userMatrix[1] + f1 * userMatrix[3]);
    }

    final Color2 createWorkRaster()
    {
          return strokeRasterizer.toRgb(workPath);
    }

    /**
     * Replaces userMatrix only, leaving matrix and scaledMatrix unchanged.
     */
    final void setMatrix(float f, float f1, float f2, float f3, float f4, float f5)
    {
          userMatrix[0] = f;
          userMatrix[1] = f1;
          userMatrix[2] = f2;
          userMatrix[3] = f3;
          userMatrix[4] = f4;
          userMatrix[5] = f5;
    }

    /**
     * The value is stored in lineJoin; renderMode is the field that setFillRule writes.
     */
    final void setRenderMode(int i)
    {
          lineJoin = i;
    }

    final void appendWorkPath(FixedPointVector fixedpointvector)
    {
          workPath.copyFrom(fixedpointvector);
    }

    final void setStrokeRasterizer(ColorSpace colorspace)
    {
          strokeRasterizer = colorspace;
    }

    final void setSoftMask(PDFShading shading)
    {
          softMask = shading;
    }

    /**
     * Takes the device length of the vector (1,1) through scaledMatrix, divides it by √2 and
     * multiplies by f, then adds 50 and divides by 100. With scaledMatrix [200,0,0,200] and f 100,
     * both sums are 2 and the root is 2, giving (50 + 200) / 100 = 2.5.
     */
    final float deviceLineWidth(float f)
    {
          float f1 = (scaledMatrix[0] + scaledMatrix[2]) / 100F;
          float f2 = (scaledMatrix[1] + scaledMatrix[3]) / 100F;
          return (float)((50D + (Math.sqrt((double)(f1 * f1 + f2 * f2) * 0.5D) * (double)f)) / 100D);
    }

    final ColorSpace getFillRasterizer()
    {
          return fillRasterizer;
    }

    /**
     * Copies the arrays, paths, shadings, transfer functions, dash array and bounds into new
     * objects. It shares pathState, both colour spaces, pattern, fillPattern and strokePattern.
     * parent is left null, and blendModes is rebuilt by the no-argument constructor.
     */
    @Override
    public final Object clone()
    {
          UnaryNode clonenode = new UnaryNode();
          clonenode.pageWidth = pageWidth;
          clonenode.pageHeight = pageHeight;
          clonenode.scaledMatrix = scaledMatrix.clone();
          clonenode.matrix = matrix.clone();
          clonenode.baseMatrix = baseMatrix.clone();
          clonenode.boxX0 = boxX0;
          clonenode.boxY0 = boxY0;
          clonenode.boxX1 = boxX1;
          clonenode.boxY1 = boxY1;
          clonenode.offsetX = offsetX;
          clonenode.offsetY = offsetY;
          clonenode.rotation = rotation;
          clonenode.fillRasterizer = fillRasterizer;
          clonenode.strokeRasterizer = strokeRasterizer;
          clonenode.path = (FixedPointVector)path.clone();
          clonenode.workPath = (FixedPointVector)workPath.clone();
          if(clipShading != null)
                clonenode.clipShading = (PDFShading)clipShading.clone();
          if(softMask != null)
                clonenode.softMask = (PDFShading)softMask.clone();
          clonenode.flags = flags;
          clonenode.strokeAlpha = strokeAlpha;
          clonenode.fillAlpha = fillAlpha;
          clonenode.strokeAdjust = strokeAdjust;
          clonenode.knockout = knockout;
          // Null slots stay null, and the new array keeps the source's length.
          clonenode.transferFunctions = new PDFFunction[transferFunctions.length];
          for(int i = transferFunctions.length - 1; i >= 0; i--)
                if(transferFunctions[i] != null)
                      clonenode.transferFunctions[i] = (PDFFunction)transferFunctions[i].clone();

          clonenode.miterLimit = miterLimit;
          if(dashArray != null)
                clonenode.dashArray = dashArray.clone();
          clonenode.dashPhase = dashPhase;
          clonenode.lineCap = lineCap;
          clonenode.renderMode = renderMode;
          clonenode.lineJoin = lineJoin;
          clonenode.flatness = flatness;
          clonenode.isolated = isolated;
          clonenode.pattern = pattern;
          clonenode.lineWidth = lineWidth;
          clonenode.userMatrix = userMatrix.clone();
          clonenode.wordSpacing = wordSpacing;
          clonenode.leading = leading;
          clonenode.horizontalScale = horizontalScale;
          clonenode.fillAlphaValue = fillAlphaValue;
          clonenode.charSpacing = charSpacing;
          clonenode.fontIndex = fontIndex;
          clonenode.pathState = pathState;
          clonenode.currentX = currentX;
          clonenode.currentY = currentY;
          clonenode.lastX = lastX;
          clonenode.lastY = lastY;
          clonenode.bounds = new RectF(bounds);
          clonenode.textRise = textRise;
          clonenode.fillOverprint = fillOverprint;
          clonenode.strokeOverprint = strokeOverprint;
          clonenode.fillPattern = fillPattern;
          clonenode.strokePattern = strokePattern;
          clonenode.blendMode = blendMode;
          return clonenode;
    }

    final ColorSpace getStrokeRasterizer()
    {
    	 return strokeRasterizer;
    }

    final void setMiterLimit(float f)
    {
          miterLimit = f;
    }

    final Font getPattern()
    {
          return pattern;
    }

    final void setWordSpacing(float f)
    {
          wordSpacing = f;
    }

    /**
     * Returns fillAlphaValue, which starts at 0 and is set by setFillAlpha. The double field
     * fillAlpha, which starts at 1, is separate.
     */
    final float getFillAlpha()
    {
          return fillAlphaValue;
    }

    final void setLeading(float f)
    {
          leading = f;
    }

    /**
     * Moves the current point by a vector taken through the linear part of userMatrix, so with
     * userMatrix [2,0,0,3,...] the call translate(1,1) moves it by (2,3).
     */
    final void translate(float f, float f1)
    {
          FloatPoint floatpoint = toDeviceVector(f, f1);
          currentX += floatpoint.xCoord;
          currentY += floatpoint.yCoord;
    }

    final PathState getPath()
    {
          return pathState;
    }

    final void setFillAlpha(float f)
    {
          fillAlphaValue = f;
    }

    /**
     * Adds the offsets directly, without going through userMatrix.
     */
    final void offsetCurrentPoint(float f, float f1)
    {
          currentX += f;
          currentY += f1;
    }

    final float getCurrentX()
    {
          return currentX;
    }

    final float getCurrentY()
    {
         return currentY;
    }

    /**
     * Maps the four corners of bounds back through the inverse of matrix and returns the rectangle
     * that encloses them in user space. With matrix [2,0,0,2,0,0] and bounds 0, 0, 1224, 1584, the
     * result is 0, 0, 612, 792.
     */
    final RectF getBounds()
    {
    	//以反矩陣轉換bounds的四個角落
    	float M[] = new float[6];
        // A singular matrix makes det infinite, so the result then holds infinities or NaN.
        float det = 1/(matrix[0]*matrix[3]-matrix[1]*matrix[2]);
        M[0] = matrix[3]*det;
        M[1] = -matrix[1]*det;
        M[2] = -matrix[2]*det;
        M[3] = matrix[0]*det;
        M[4] = (matrix[2]*matrix[5] - matrix[3]*matrix[4])*det;
        M[5] = (matrix[1]*matrix[4] - matrix[0]*matrix[5])*det;
        float dLeft, dRight, dBottom, dTop;

        float ax0 = bounds.left*M[0];
        float cx0 = bounds.top*M[2];
        float ex0 = M[4];
        float left0 = ax0 + cx0 + ex0;

        float by0 = bounds.left*M[1];
        float dy0 = bounds.top*M[3];
        float fy0 = M[5];
        float top0 = by0 + dy0 + fy0;

        float ax1 = bounds.left*M[0];
        float cx1 = bounds.bottom*M[2];
        float ex1 = M[4];
        float left1 = ax1 + cx1 + ex1;

        float by1 = bounds.left*M[1];
        float dy1 = bounds.bottom*M[3];
        float fy1 = M[5];
        float top1 = by1 + dy1 + fy1;

        // dRight collects the smallest x and dLeft the largest. dTop collects the smallest y and
        // dBottom the largest. They are passed to RectF in that order.
        if(left1 < left0) {
        	dLeft = left0;
        	dRight = left1;
        } else if(left1 > left0) {
        	dLeft = left1;
        	dRight = left0;
        } else {
        	dLeft = dRight = left0;
        }

        if(top1 < top0) {
        	dBottom = top0;
        	dTop = top1;
        } else if(top1 > top0) {
        	dBottom = top1;
        	dTop = top0;
        } else {
        	dBottom = dTop = top0;
        }

        float ax2 = bounds.right*M[0];
        float cx2 = bounds.top*M[2];
        float ex2 = M[4];
        float left2 = ax2 + cx2 + ex2;

        float by2 = bounds.right*M[1];
        float dy2 = bounds.top*M[3];
        float fy2 = M[5];
        float top2 = by2 + dy2 + fy2;

        // The third and fourth corners can only widen the extremes found from the first two.
        if(left2 < dRight) {
        	dRight = left2;
        } else if(left2 > dLeft) {
        	dLeft = left2;
        }

        if(top2 < dTop) {
        	dTop = top2;
        } else if(top2 > dBottom) {
        	dBottom = top2;
        }

        float ax3 = bounds.right*M[0];
        float cx3 = bounds.bottom*M[2];
        float ex3 = M[4];
        float left3 = ax3 + cx3 + ex3;

        float by3 = bounds.right*M[1];
        float dy3 = bounds.bottom*M[3];
        float fy3 = M[5];
        float top3 = by3 + dy3 + fy3;

        if(left3 < dRight) {
        	dRight = left3;
        } else if(left3 > dLeft) {
        	dLeft = left3;
        }

        if(top3 < dTop) {
        	dTop = top3;
        } else if(top3 > dBottom) {
        	dBottom = top3;
        }

    	// Left is the smallest x and top is the smallest y, so the returned rectangle is ordered.
    	return new RectF(dRight, dTop, dLeft, dBottom);
    }

    final float getLastX()
    {
          return lastX;
    }

    final float getLastY()
    {
          return lastY;
    }

    /**
     * The default miterLimit of 100 with scaledMatrix [100,0,0,100] gives (50 + 100) / 100 = 1.5.
     */
    final float getDeviceStrokeWidth()
    {
          return deviceLineWidth(miterLimit);
    }

    /**
     * Sends the vector (0, lineWidth) through the linear part of userMatrix and then of matrix,
     * and returns its length truncated. A lineWidth of 12 with identity userMatrix and matrix
     * [2,0,0,2] gives 24.
     */
    final int getDeviceScale()
    {
          float f = lineWidth * userMatrix[2];
          float f1 = lineWidth * userMatrix[3];
          float f2 = matrix[0] * f + matrix[2] * f1;
          float f3 = matrix[1] * f + matrix[3] * f1;
          return (int)Math.sqrt((f2 * f2 + f3 * f3));
    }

    /**
     * Multiplies the linear parts of userMatrix and matrix, scales by lineWidth and truncates each
     * entry, then scales the first two entries by horizontalScale and truncates again. A lineWidth
     * of 12, identity userMatrix, matrix [2,0,0,2] and horizontalScale 0.5 give [12,0,0,24].
     */
    final int[] getDeviceMatrix()
    {
          int deviceMatrix[] = new int[] {
                      (int)((userMatrix[0] * matrix[0] + userMatrix[1] * matrix[2]) * lineWidth), (int)((userMatrix[0] * matrix[1] + userMatrix[1] * matrix[3]) * lineWidth), (int)((userMatrix[2] * matrix[0] + userMatrix[3] * matrix[2]) * lineWidth), (int)((userMatrix[2] * matrix[1] + userMatrix[3] * matrix[3]) * lineWidth)
        };
          deviceMatrix[0] = (int)(deviceMatrix[0] * horizontalScale);
          deviceMatrix[1] = (int)(deviceMatrix[1] * horizontalScale);
          return deviceMatrix;
    }

    /**
     * Closes the current subpath first, which writes to the path and moves the current point. It
     * then intersects bounds with the path's device rectangle. Each edge only moves inward, so a
     * path lying outside bounds leaves left greater than right.
     */
    final void updateBoundsFromPath()
    {
          closePath();
          PathState pathstate = pathState;
          XYRect xyrect = pathstate.getRenderBounds(matrix, 0.0F);
          int i = xyrect.x;
          int j = xyrect.y;
          int k = xyrect.x + xyrect.width;
          int l = xyrect.y + xyrect.height;
          if(i > bounds.left)
                bounds.left = i;
          if(j > bounds.top)
                bounds.top = j;
          if(k < bounds.right)
                bounds.right = k;
          if(l < bounds.bottom)
                bounds.bottom = l;
    }

    /**
     * Widens the path's device rectangle on each side by half of miterLimit times a scaledMatrix
     * entry, then intersects bounds with it as updateBoundsFromPath does, but without closing the
     * path. With miterLimit 2 and scaledMatrix [200,0,0,200], each side grows by 200.
     */
    final void updateBoundsWithStroke()
    {
          PathState pathstate = pathState;
          XYRect xyrect = pathstate.getRenderBounds(matrix, 0.0F);
          int i = xyrect.x;
          int j = xyrect.y;
          int k = xyrect.x + xyrect.width;
          int l = xyrect.y + xyrect.height;
          int i1;
          int j1;
          // Horizontally the larger of entries 0 and 2 is used, and vertically the larger of
          // entries 0 and 3; a tie takes the second entry.
          if(Math.abs(scaledMatrix[0]) > Math.abs(scaledMatrix[2]))
          {
                i1 = i - (int)((miterLimit * (float)Math.abs(scaledMatrix[0])) / 2.0F);
                j1 = k + (int)((miterLimit * (float)Math.abs(scaledMatrix[0])) / 2.0F);
          } else
          {
                i1 = i - (int)((miterLimit * (float)Math.abs(scaledMatrix[2])) / 2.0F);
                j1 = k + (int)((miterLimit * (float)Math.abs(scaledMatrix[2])) / 2.0F);
          }
          int k1;
          int l1;
          if(Math.abs(scaledMatrix[0]) > Math.abs(scaledMatrix[3]))
          {
                k1 = j - (int)((miterLimit * (float)Math.abs(scaledMatrix[0])) / 2.0F);
                l1 = l + (int)((miterLimit * (float)Math.abs(scaledMatrix[0])) / 2.0F);
          } else
          {
                k1 = j - (int)((miterLimit * (float)Math.abs(scaledMatrix[3])) / 2.0F);
                l1 = l + (int)((miterLimit * (float)Math.abs(scaledMatrix[3])) / 2.0F);
          }
          if(i1 > bounds.left)
                bounds.left = i1;
          if(k1 > bounds.top)
                bounds.top = k1;
          if(j1 < bounds.right)
                bounds.right = j1;
          if(l1 < bounds.bottom)
                bounds.bottom = l1;
    }

}
