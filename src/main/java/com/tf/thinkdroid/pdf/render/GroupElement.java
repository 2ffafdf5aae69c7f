/*
 * Renders a group of child render objects, either through offscreen bitmaps or straight onto the
 * page canvas. render maps the clip bounds and clip paths into device space. When the context has
 * a target bitmap, it draws the children into a band-sized group bitmap, can apply an alpha or
 * luminosity mask built from the children returned by getChildren, and composites each band onto
 * the page canvas. Without a target bitmap it pushes the group's blend mode and opacity into each
 * child and lets the child draw itself. The canvas save taken at the start is matched by a restore
 * on the early return and at the end.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.tf.thinkdroid.pdf.pdf.PdfImage;

import java.util.Vector;

public final class GroupElement extends RenderObject {
	
    //-----------------------------------------------------------
    // member variables.
    //-----------------------------------------------------------
	
	boolean isolated;
	boolean knockout;
	/**
	 * Child RenderObjects, taken in index order by both getSize and render.
	 */
	public Vector children;
	
	//-----------------------------------------------------------
    // constructors.
    //-----------------------------------------------------------
	
	public GroupElement(XYRect rect, int background, boolean isolated, boolean knockout, XYRect clipBounds, Path[] clipPaths, Vector children) {
		
		// The group colour is fixed at 0, which render turns into opaque black.
		super(rect, 0, clipBounds, clipPaths, null);
		
		// When isolated, each band starts from a transparent bitmap instead of a copy of the page
		// beneath.
		this.isolated = isolated;
		this.knockout = knockout;
	}

	//-----------------------------------------------------------
    // derived methods.
    //-----------------------------------------------------------
	
	/** {@inheritDoc} */
	@Override
	public int getSize() {
		
		// Sums each child's own size; a null list gives 0, and the group adds nothing of its own.
		int size = 0;
		if (children != null) {
			
			int childCount = children.size();
			for (int i = 0 ; i < childCount ; i++) {
				
				RenderObject ro = (RenderObject)children.elementAt(i);
				size += ro.getSize();
			}
		}
		
		return size;
	}

	/** {@inheritDoc} */
	@Override
	public void render(RenderContext context) {
		
		// Check bounds
		XYRect bounds = this.bounds;
		// Skips the element entirely when its bounds miss the context's scaled bounds, before any
		// paint or canvas state is touched.
		if (!XYRect.intersects(bounds, context.scaledBounds)) {
			return;
		}
		
		Canvas canvas = context.canvas;
		Paint paint = context.paint;
		
		// Reset data
		paint.setXfermode(null);
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		// ORing in 0xFF000000 forces full opacity on the element colour.
		paint.setColor(0xFF000000 | this.color);
		
		Vector childList = null;
		int bitmapColor = 0;
		boolean bitmapAlphaReference = false;
		
		if (style != null) {
			
			applyStyle(paint, context);
			
			// Alpha reference
			bitmapAlphaReference = hasFlag('\u0100');
			// The mask bitmap is cleared to this colour before the mask children are drawn, so it
			// is the mask value wherever no child covers.
			bitmapColor = getLayer();
		}
		
		canvas.save();
		
		float scale = (float) context.scaleNumerator / context.scaleDenominator;
		Matrix matrix = context.matrix;
		matrix.reset();
		// The scale is applied first and then the translation, so a page point p maps to p*scale +
		// offset, the same mapping used for the clip rectangle below.
		matrix.setScale(scale, scale);
		matrix.postTranslate(context.offsetX, context.offsetY);
		
		// Set clipping
		RectF clipRect = null;
		if (this.clipBounds != null) {
			
			clipRect = this.clipBounds.toRectF();
			// With scale 2 and offsetX 10, a left edge of 5 becomes 20 in device pixels.
			clipRect.left = clipRect.left * scale + context.offsetX;
			clipRect.top = clipRect.top * scale + context.offsetY;
			clipRect.right = clipRect.right * scale + context.offsetX;
			clipRect.bottom = clipRect.bottom * scale + context.offsetY;
			canvas.clipRect(clipRect);
			
		}
		
		if (this.clipPaths != null) {
			
			Path path = new Path();
			int count = this.clipPaths.length;
			for (int i = 0 ; i < count ; i++) {
				
				// Each clip path is transformed into the one reused Path and intersected with the
				// canvas clip in turn, so the result is the intersection of all the paths.
				this.clipPaths[i].transform(matrix, path);
				canvas.clipPath(path);
			}
		}
		
		if (this.children != null) {

            // Draw children
            try {

                RectF rect = toDeviceRect(bounds, context);
                // The offscreen area is the element's device rectangle, cut down to the page
                // drawing bounds and the clip rectangle, then rounded outward to whole pixels.
                rect.intersect(context.bounds.toRectF());
                if (clipRect != null) {
                    rect.intersect(clipRect);
                }

                Rect bitmapBounds = new Rect();
                rect.roundOut(bitmapBounds);

                if (bitmapBounds.right <= bitmapBounds.left
                        || bitmapBounds.bottom <= bitmapBounds.top) {
                    // An empty area draws nothing; this restore balances the earlier save.
                    canvas.restore();
                    return;
                }

                if (context.bitmap != null) {

                    // Allocate temp bitmaps
                    boolean cancelled = false;

                    int bitmapWidth = bitmapBounds.right - bitmapBounds.left;
                    int bitmapHeight = bitmapBounds.bottom - bitmapBounds.top;

                    // At most 250000 pixels per section
                    int bitmapSectionHeight = Math.min(250000 / bitmapWidth, bitmapHeight);

                    Canvas maskCanvas = null;
                    Bitmap maskBitmap = null;

                    RenderContext maskContext = null;
                    Paint maskPaint = null;

                    childList = getChildren();

                    if (childList != null) {

                        maskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapSectionHeight, Bitmap.Config.ARGB_8888);
                        maskCanvas = new Canvas(maskBitmap);
                        maskPaint = new Paint();

                        // Prepare mask render context
                        maskContext = new RenderContext(maskCanvas, maskPaint, maskBitmap);
                        maskContext.configure(context.scaleNumerator, context.scaleDenominator,
                                context.offsetX, context.offsetY, context.bounds, context.background);
                        // Translating by the area's top-left corner makes device coordinates land
                        // at row and column 0 of the band bitmap.
                        maskCanvas.translate(-bitmapBounds.left, -bitmapBounds.top);
                    }

                    Bitmap groupBitmap = Bitmap.createBitmap(bitmapWidth, bitmapSectionHeight, Bitmap.Config.ARGB_8888);
                    Canvas groupCanvas = new Canvas(groupBitmap);
                    Paint groupPaint = new Paint();

                    // Prepare render context
                    PdfPageRenderer source = context.source;
                    // The group context carries the page renderer, so this loop can read its
                    // cancel flag.
                    RenderContext groupContext = new RenderContext(groupCanvas, groupPaint, groupBitmap, source);
                    groupContext.configure(context.scaleNumerator, context.scaleDenominator,
                            context.offsetX, context.offsetY, context.bounds, context.background);
                    groupCanvas.translate(-bitmapBounds.left, -bitmapBounds.top);

                    int section = 0;
                    int section0 = bitmapSectionHeight;
                    Rect sectionBounds = new Rect(bitmapBounds);

                    // section counts the rows already drawn and section0 is the height of the
                    // current band; the loop stops early once a redraw is cancelled.
                    while (section < bitmapHeight && !cancelled) {

                        // Set section size
                        if (Build.VERSION.SDK_INT < 26) {
                            // Below API 26 the last band is clamped to the remaining rows, so 600
                            // rows at 250 per band give 250, 250 and 100. From API 26 on, every
                            // band keeps the full height.
                            section0 = Math.min(section0, bitmapHeight - section);
                        }

                        sectionBounds.top = bitmapBounds.top + section;
                        sectionBounds.bottom = sectionBounds.top + section0;

                        if (bitmapSectionHeight != section0) {

                            // Change section height
                            if (childList != null) {

                                // On API levels above 18, a shrinking band reuses the existing
                                // allocation through reconfigure. Otherwise the bitmap is recycled
                                // and a new one of the band height is created, and the canvas is
                                // pointed at it.
                                if (Build.VERSION.SDK_INT > 18 && bitmapSectionHeight >= section0) {
                                    maskBitmap.reconfigure(bitmapWidth, section0, Bitmap.Config.ARGB_8888);
                                } else {
                                    maskBitmap.recycle();
                                    maskBitmap = Bitmap.createBitmap(bitmapWidth, section0, Bitmap.Config.ARGB_8888);
                                }
                                maskCanvas.setBitmap(maskBitmap);
                            }

                            if (Build.VERSION.SDK_INT > 18 && bitmapSectionHeight >= section0) {
                                groupBitmap.reconfigure(bitmapWidth, section0, Bitmap.Config.ARGB_8888);
                            } else {
                                groupBitmap.recycle();
                                groupBitmap = Bitmap.createBitmap(bitmapWidth, section0, Bitmap.Config.ARGB_8888);
                            }
                            groupCanvas.setBitmap(groupBitmap);

                            // Remembering the new height means later bands of the same height skip
                            // this reallocation.
                            bitmapSectionHeight = section0;
                        }

                        // Render group
                        if (style.blendMode == 1) {
                            // Blend mode 1 starts each band on opaque white.
                            groupBitmap.eraseColor(0xFFFFFFFF);
                        } else {
                            if (this.isolated || context.bitmap == null) {
                                // Clear collecting bitmap
                                groupBitmap.eraseColor(0);
                            } else {
                                // Copy bitmap
                                Matrix invMatrix = new Matrix();
                                context.canvas.getMatrix().invert(invMatrix);
                                // A non-isolated group starts from a copy of the page bitmap,
                                // drawn through the inverse of the page canvas matrix.
                                groupContext.canvas.drawBitmap(context.bitmap, invMatrix, null);
                            }
                        }

                        // Render children
                        int count = children.size();
                        for (int i = 0; i < count && !cancelled; i++) {

                            RenderObject child = (RenderObject) children.elementAt(i);
                            child.render(groupContext);

                            // The cancel flag is polled after each child; with no renderer source
                            // it stays false.
                            cancelled = (source != null ? source.cancelRedraw : cancelled);
                        }

                        if (!cancelled) {

                            if (childList != null) {

                                maskBitmap.eraseColor(bitmapColor);

                                // Render mask
                                int sample;

                                int childCount = childList.size();

                                for (int i = 0; i < childCount; i++) {

                                    RenderObject child = (RenderObject) childList.elementAt(i);
                                    // Only image and path children contribute to the mask. Images
                                    // are stretched to fill their device rectangle, and any other
                                    // child type is ignored.
                                    if (child instanceof ImageElement) {

                                        ImageElement ie = (ImageElement) child;
                                        PdfImage image = ie.image;

                                        if (image != null && image.getBitmap() != null) {

                                            RectF dstRect = toDeviceRect(ie.bounds, context);
                                            RectF srcRect = new RectF(0, 0, image.getWidth(), image.getHeight());

                                            Matrix fitImageMatrix = new Matrix();
                                            fitImageMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);

                                            maskCanvas.drawBitmap(image.getBitmap(), fitImageMatrix, maskPaint);
                                        }

                                    } else if (child instanceof PathObject) {

                                        ((PathObject) child).render(maskContext);
                                    }
                                }

                                int y = 0;

                                int[] dstLine = new int[bitmapWidth];
                                int[] srcLine = new int[bitmapWidth];

                                while (y < section0) {

                                    groupBitmap.getPixels(dstLine, 0, bitmapWidth, 0, y, bitmapWidth, 1);
                                    maskBitmap.getPixels(srcLine, 0, bitmapWidth, 0, y, bitmapWidth, 1);

                                    if (bitmapAlphaReference) {

                                        // Assuming alpha mask

                                        for (int c = 0; c < bitmapWidth; ++c) {

                                            // Where the mask alpha is below 0xFF and the group
                                            // pixel is not fully transparent, the group pixel
                                            // takes the mask alpha and keeps its colour: a mask
                                            // alpha of 0x80 over 0xFF112233 gives 0x80112233.
                                            int s0 = srcLine[c] & 0xFF000000;

                                            sample = dstLine[c];

                                            if (s0 != 0xFF000000 && (sample & 0xFF000000) != 0) {
                                                dstLine[c] = s0 | (sample & 0x00FFFFFF);
                                            }
                                        }

                                    } else {

                                        // Assuming luminosity mask

                                        for (int c = 0; c < bitmapWidth; ++c) {

                                            // Luminosity mode reads the green byte. A green of
                                            // 0x40 gives a sample of 0x4000, and shifting it left
                                            // by 16 puts 0x40 in the alpha byte, so 0xFF112233
                                            // becomes 0x40112233. Full green or transparent group
                                            // pixels are left unchanged.
                                            sample = srcLine[c] & 0xFF00;
                                            if (sample != 0xFF00 && (dstLine[c] & 0xFF000000) != 0) {

                                                int d = dstLine[c] & 0x00FFFFFF;
                                                d |= (sample << 16);
                                                dstLine[c] = d;
                                            }
                                        }
                                    }

                                    groupBitmap.setPixels(dstLine, 0, bitmapWidth, 0, y, bitmapWidth, 1);

                                    ++y;
                                }
                            }

                            // The band is stretched into its device rows on the page canvas using
                            // the page paint set up above, so the style applied there governs how
                            // it composites.
                            context.canvas.drawBitmap(groupBitmap, null, sectionBounds, context.paint);

                            if (maskCanvas != null) {
                                maskCanvas.translate(0, -section0);
                            }
                            // Moving the canvases up by the band height brings the next band's
                            // rows to row 0 of the bitmaps.
                            groupCanvas.translate(0, -section0);

                            section += section0;
                        }
                    }

                    // Both offscreen bitmaps are released once all bands are drawn or a cancel
                    // ends the loop.
                    if (maskBitmap != null) {
                        maskBitmap.recycle();
                    }
                    groupBitmap.recycle();

                } else {

                    int count = children.size();
                    for (int i = 0; i < count; i++) {

                        RenderObject child = (RenderObject) children.elementAt(i);

                        // Without a page bitmap, the group's blend mode and opacity are pushed
                        // into each child instead. Blend mode 1 forces full opacity, full alpha
                        // leaves the child alone, and alpha 128 gives an opacity of 128/255, about
                        // 0.5. These setters change the children themselves, so the values persist
                        // after render.
                        if (style.blendMode == 1) {

                            child.setBlendMode(1);
                            child.setOpacity(1.0);
                            child.setStrokeOpacity(1.0);

                        } else if (style.alpha == 0xFF) {

                            // Fully opaque, child opacity unchanged
                        } else {

                            child.setOpacity(style.alpha / 255.0);
                            child.setStrokeOpacity(style.strokeAlpha / 255.0);
                        }

                        child.render(context);
                    }
                }

            } catch (Exception e) {

            } catch (Error e) {
            }
		}
		
		// Exceptions and errors from drawing, including failed bitmap allocation, are swallowed
		// above, so the group is skipped and this restore still balances the save.
		canvas.restore();
	}
}
