package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Path;

import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.render.RenderedBitmap;
import com.tf.thinkdroid.pdf.render.GroupElement;
import com.tf.thinkdroid.pdf.render.ImageElement;

import com.tf.thinkdroid.pdf.render.PathObject;
import com.tf.thinkdroid.pdf.render.Point2;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.Resizable;
import com.tf.thinkdroid.pdf.render.TextRun;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The render element output stream.
 * Rendering commands are translated into graphic primitives by this stream.
 */
public final class CachingRenderer extends ContentRenderer
{
    /**
     * The page width.
     */
    int pageWidth;

    /**
     * The page height.
     */
    int pageHeight;

    /**
     * One hundredth of the page width and height.
     */
    int unitWidth, unitHeight;

    /**
     * Draw mode.
     */
    int mode;

    /**
     * Z-order given to primitives in annotation mode.
     */
    int clipFlags;

    private boolean forceRedraw = false;

    /**
     * The current rendering state.
     */
    RenderState state;

    // The rendered elements.
    public Vector elements;

    // Thin image strips waiting to be merged into one image.
    Vector pendingImages;

    // The elements output stream.
    Vector outputElements;

    // The number of elements that have been drawn to the page view.
    int flushedCount;

    // The current text element, on which text or text movement is accumulated.
    TextRun pendingRun;

    // The last text run, not yet added to the output.
    private TextRun pendingGlyphs;

    // Text font matching last character displayed.
    PdfRef lastFontKey;

    // Font matrix X scale of last character displayed.
    private int keyA;

    // Font matrix rotation of last character displayed.
    private int keyB;

    // Font matrix rotation of last character displayed.
    private int keyC;

    // Font matrix Y scale of last character displayed.
    private int keyD;

    // Render mode of last character displayed.
    private int keyMode;

    // Baseline position of the last text run, in device coordinates.
    private int lastX, lastY;

    // Element count and total size at the last size computation.
    private int cachedCount, cachedTotal;

    public Vector deferredElements;

    /**
     * The innermost open transparency group.
     */
    private RenderGroup currentGroup;

    /**
     * Returns the approximate total size in bytes of all cached elements.
     * @return the total size of this element cache entry in bytes
     */
    public final int totalSize()
    {
        if (elements == null) {
            cachedTotal = 0;
        } else
            if (cachedCount != elements.size()) {
                int i, size = cachedTotal, n = cachedCount, max = elements.size() - 1;
                for (i = n; i <= max; ++i) {
                    size += ((RenderObject) elements.elementAt(i)).getSize();
                }
                cachedTotal = size;
                cachedCount = elements.size();
            }
        return cachedTotal;
    }

    /**
     * Release rendered elements, allowing images to be unloaded.
     * @param v the vector to release
     */
    public final void releaseElements(Vector v)
    {
        if (v != null) {
            if (v != null) {
                // Explicitly release any encoded images in elements.
                for (Enumeration e = v.elements(); e.hasMoreElements();) {
                    RenderObject p = (RenderObject) e.nextElement();
                    p.releaseImages();
                }
            }
            v.clear();
        }
    }

    /**
     * Release all cached elements, allowing images to be unloaded.
     */
    public final void release()
    {
        releaseElements(elements);
        elements = null;
        if (this.output != null) {
            this.output.clearPageVectors(this.output.currentPage);
        }
    }

    /**
     * Initialize the state of the content renderer.
     *
     * @param mode the decoder mode
     * @param info the page info
     */
    @Override
    final void reset(int mode, UnaryNode info)
    {
        super.reset(mode, info);
        elements = new Vector(250, 250);
        setTarget(elements);
        deferredElements = new Vector();
        this.pendingRun = null;
        lastX = 0;
        lastY = 0;
        pageWidth = info.offsetX;
        pageHeight = info.offsetY;
        unitWidth = pageWidth / 100;
        unitHeight = pageHeight / 100;
        this.state = new RenderState();
        this.state.clipBounds = new XYRect(0, 0, unitWidth, unitHeight);
        flushedCount = 0;
        cachedCount = 0;
        cachedTotal = 0;
    }

    /**
     * Draw the elements added since the last call onto the page view, if this page is shown.
     * When the page is complete, all elements are drawn again and then released.
     */
    @Override
    final void onEndGroup()
    {
        if (output == null || elements == null) {
            return;
        }

        // If this page is complete, or currently on display, draw now.
        int pageIndex = this.output.currentPage;
        final boolean purge = this.output.isPageRendered(pageIndex);
        if (!purge &&
            (!this.output.isCurrentPage(pageIndex) || this.output.isRenderThread() || !this.output.shouldDraw())) {
            return;
        }

        // Draw only the elements added since the last call, unless the page is complete.
        if (purge) {
            flushedCount = 0;
        }

        final int lastElement = elements.size();

        final com.tf.thinkdroid.pdf.render.PageRenderer pageRenderer = this.output.lastRender;
        final Vector v = this.elements;
        final int start = flushedCount;
        final int max = lastElement - 1;
        final Resizable c = this.renderer;
        try {
            XYRect boundRect = new XYRect(0, 0, pageRenderer.context.bitmap.getWidth(),
                    pageRenderer.context.bitmap.getHeight());

            pageRenderer.context.configure(boundRect.width, boundRect.width * 300 / pageRenderer.scale,
                    0, 0, boundRect, pageRenderer.background);
            for (int i = start; i <= max; ++i) {
                RenderObject el = (RenderObject) v.elementAt(i);
                if (el instanceof ImageElement) {
                    ImageElement m = (ImageElement) el;
                    if (m.image != null) {
                        // Render the image and store it in the image cache.
                        if (m.image.getBitmap() == null && purge) {
                            try {
                                RenderedBitmap data = m.image.renderImage(c, m.bounds.width, m.bounds.height, 1, 1, 0, 0);
                                m.image.setCachedImage(data);
                                if (data == null) {
                                    m.flags |= 1;
                                }
                            } catch (Exception e) {
                                // An image that fails to render is skipped.
                            }
                        }
                        if (m.image.getBitmap() != null) {
                            el.render(pageRenderer.context);

                            if (purge) {
                                el.releaseImages();
                            }
                        }
                    }
                } else {
                    el.render(pageRenderer.context);

                    if (purge) {
                        el.releaseImages();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        flushedCount = lastElement;

        // If this page is complete, release all assets associated with it.
        if (purge) {
            releaseElements(elements);
            this.output.clearCaches();
            this.output.clearPageVectors(this.output.currentPage);
        }
    }

    /**
     * Draw a stencil mask in the current fill color.
     * @param ctm the graphics state
     * @param c the image source
     * @param b the image data
     * @param w the image pixel width
     * @param h the image pixel height
     * @param d true to invert the mask
     * @param n passed on when the image cannot be placed
     * @param r true to register and output the element
     * @return the drawn image element, or null if none was added
     */
    @Override
    final ImageElement drawMask(UnaryNode ctm, Object c, PdfStream b, int w, int h, boolean d, boolean n, boolean r)
    {
        int[] m = ctm.scaledMatrix;
        Path[] clipPaths;
        XYRect clipBounds;
        XYRect imageBounds;
        ImageElement res;
        ImageGeometry g = computeImageGeometry(m);
        if (g == null) {
            super.drawMask(ctm, c, b, w, h, d, n, r);
            res = null;
        } else {
            clipBounds = intersectClip(g.bounds);

            byte[] col = new byte[3];
            Color2 color = ctm.createRaster();
            col[0] = (byte) (FixedPointVector.toByte(color.red) & 0xff);
            col[1] = (byte) (FixedPointVector.toByte(color.green) & 0xff);
            col[2] = (byte) (FixedPointVector.toByte(color.blue) & 0xff);

            int[] colDecode = {col[0] & 0xff, col[1] & 0xff, col[2] & 0xff};

            // Check if it can be merged with the last one, in which case just update it.
            if (isScaleOnly(ctm) && this.outputElements != null && this.outputElements.size() > 0) {
                ImageElement last;
                RenderObject erObj = (RenderObject) this.outputElements.lastElement();
                if (erObj instanceof ImageElement) {
                    last = (ImageElement) erObj;

                    Point2 previousImageDimension = last.getDimension();
                    boolean isSize = (previousImageDimension == null && last.bounds.width == w && last.bounds.height == h)
                                     || (previousImageDimension != null && (previousImageDimension.x == w && previousImageDimension.y == h));

                    boolean canMerge = false;
                    if (last.image != null && isSize) {
                        XYRect r1 = last.bounds, r2 = g.bounds;
                        if (r2.y == r1.y && r2.height == r1.height) {
                            int x2 = r1.x + r1.width + 1;
                            if (r2.x <= x2 && r2.x + r2.width >= x2) {
                                canMerge = true; // Neighbours on same scanline.
                            }
                        } else if (r2.x == r1.x && r2.width == r1.width) {
                            int y2 = r1.y + r1.height + 1;
                            if (r2.y <= y2 && r2.y + r2.height >= y2) {
                                canMerge = true; // Neighbours above/below.
                            }
                        }
                        if (canMerge) {
                            PdfImage im = last.image;
                            if (im.width == w && im.height == h && Arrays.equals(im.colorKey, colDecode)
                                        && im.stencil && im.inverted == d && im.bitDepth == g.rotation
                                        && im.maskWidth == 0 && im.maskHeight == 0 &&
                                        last.getClipPaths() == this.state.clipPaths) {
                                // Merge clip.
                                if (clipBounds != null && last.clipBounds != null) {
                                    last.clipBounds.union(clipBounds);
                                }
                                last.bounds.union(g.bounds);

                                last.flags |= 6;
                                if (previousImageDimension == null) {
                                    last.setDimension(w, h);
                                    if (last.image.getBitmap() == null) {
                                        RenderedBitmap data = null;
                                        try {
                                            data = last.image.renderImage(this.renderer, w, h, 1, 1, 0, 0);
                                            last.image.setCachedImage(data);
                                            if (data == null) {
                                                last.flags |= 1;
                                            }
                                        } catch (Exception e) {
                                            // An image that fails to render is left without data.
                                        }
                                    }
                                }
                                return null; // No element output.
                            }
                        }
                    }
                }
            }
            PdfImage roundImage = new PdfImage(b, w, h, null, colDecode, true, d, g.rotation, null, 0, 0);
            imageBounds = g.bounds;
            clipPaths = this.state.clipPaths;
            res = new ImageElement(imageBounds, g.x, g.y, roundImage, m, clipBounds, clipPaths, null);

            if (this.output != null && r) {
                this.output.drawElement(res, this.renderer);
            }
            res.setOpacity(ctm.fillAlpha);
            res.setOpacity(ctm.fillAlpha);

            if (ctm.fillOverprint) {
                res.setFlag('\u0004');
            }
            if (r) {
                addPrimitive(res);
            }
        }
        return res;
    }

    /**
     * Draw an image.
     * @param ctm the graphics state
     * @param c the image source
     * @param b the image data
     * @param w the image pixel width
     * @param h the image pixel height
     * @param d the image color map
     * @param dc the decode array
     * @param im passed on when the image cannot be placed
     * @param jm true to register and output the element
     * @return the drawn image object
     */
    @Override
    final ImageElement drawImage(UnaryNode ctm, Object c, PdfStream b, int w, int h, SampledColorMap d, int[] dc,
                                 boolean im,
                                 boolean jm)
    {
        ImageElement res = null;
        ImageGeometry g;
        XYRect clipBounds;
        XYRect imageBounds;

        int[] m = ctm.scaledMatrix;

        // Check for singular matrix.
        g = computeImageGeometry(m);
        if (g == null) {
            super.drawImage(ctm, c, b, w, h, d, dc, im, jm);
        } else {
            clipBounds = intersectClip(g.bounds);

            // Check for being clipped out.
            if (clipBounds != null && (clipBounds.width <= 0 || clipBounds.height <= 0)) {
                // Fully clipped out: do nothing.
            } else {
                final PdfImage im2 = new PdfImage(b, w, h, d, dc, false, false, g.rotation, null, 0, 0);

                imageBounds = g.bounds;
                Path[] clipPaths = this.state.clipPaths;

                res = new ImageElement(imageBounds, g.x, g.y, im2, m, clipBounds, clipPaths, null);

                res.setOpacity(ctm.fillAlpha);
                res.setOpacity(ctm.fillAlpha);
                if (jm) {
                    if (h <= 1 && res.bounds.height <= 10) {
                        // Batch up small image lines into a single larger image.
                        if (this.pendingImages == null) {
                            this.pendingImages = new Vector();
                        }
                        this.pendingImages.addElement(res);

                        // Merge the strips once enough have been collected.
                        int max = 250;
                        if (this.pendingImages.size() >= max) {
                            flushImageBatch();
                            this.pendingImages = null;
                        }
                    } else {
                        if (this.output != null) {
                            this.output.drawElement(res, this.renderer);
                        }
                        addPrimitive(res);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Draw an image with a soft mask.
     * @param c the resources used to render the image data
     * @param ctm the graphics state
     * @param ctmImage the image source
     * @param b the image data
     * @param w the image pixel width
     * @param h the image pixel height
     * @param d the image color map
     * @param sm the mask data
     * @param swr the mask width
     * @param shr the mask height
     * @param maskColors the mask color map
     * @param jm true to register and output the element
     * @return the drawn image object
     */
    @Override
    final ImageElement drawImage(Resizable c, UnaryNode ctm, Object ctmImage, PdfStream b, int w, int h,
                                 SampledColorMap d, PdfStream sm, int swr, int shr, SampledColorMap maskColors, boolean jm)
    {
        int[] m = ctm.scaledMatrix;

        // Check for singular matrix.
        ImageElement res = null;
        ImageGeometry g = computeImageGeometry(m);
        if (g == null) {
            super.drawImage(ctm, ctmImage, b, w, h, d, null, false, jm);
        } else {
            XYRect clipBounds = intersectClip(g.bounds);

            // Create an image and an image mask. If both can be prepared, create an image element.
            final PdfImage image = new PdfImage(b, w, h, d, null, false, false, g.rotation, null, 0, 0);
            final PdfImage mask = new PdfImage(sm, swr, shr, maskColors, null, false, false, g.rotation, null, 0, 0);

            // Small images of the same size as their mask are combined with it into one bitmap.
            int width = image.width;
            int height = image.height;
            if (width * height < 100000 && image.width == mask.width && image.height == mask.height) {
                final RenderedBitmap rimage = image.renderImage(c, g.bounds.width, g.bounds.height, 1, 1, 0, 0);
                if (rimage != null) {
                    final RenderedBitmap rmask = mask.renderImage(c, g.bounds.width, g.bounds.height, 1, 1, 0, 0);
                    if (rmask != null) {
                        Bitmap im = rimage.bitmap;
                        Bitmap mk = rmask.bitmap;

                        // The mask's green channel becomes the image's alpha channel.
                        int[] iRow = new int[width];
                        int[] mRow = new int[width];
                        Bitmap cb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        for (int y = 0; y < height; ++y) {
                            mk.getPixels(mRow, 0, width, 0, y, width, 1);
                            im.getPixels(iRow, 0, width, 0, y, width, 1);
                            for (int x = 0; x < width; ++x) {
                                final int alpha = mRow[x] & 0xff00;
                                if (alpha != 0xff00) {
                                    iRow[x] &= 0x00ffffff;
                                    iRow[x] |= alpha << 16; // Shift to bits 24..31.
                                }
                            }
                            cb.setPixels(iRow, 0, width, 0, y, width, 1);
                        }
                        final RenderedBitmap rcomb = new RenderedBitmap(cb, Bitmap.CompressFormat.PNG, 100, width, height, 1, 1, true);

                        image.setCachedImage(rcomb);
                        XYRect imageBounds = g.bounds;
                        Path[] clipPaths = this.state.clipPaths;
                        res = new ImageElement(imageBounds, g.x, g.y, image, m, clipBounds, clipPaths, null);
                        mask.releaseImage();
                    }
                }
            } else {
                // Prepare separate mask and image elements.
                ImageElement maskElement = new ImageElement(g.bounds, g.x, g.y, mask, m, null, null, null);
                if (this.output != null && jm) {
                    this.output.drawElement(maskElement, c);
                }

                // Add the mask to the image element.
                Vector v = new Vector();
                v.add(maskElement);
                res = new ImageElement(g.bounds, g.x, g.y, image, m, clipBounds, this.state.clipPaths, v);
                if (this.output != null && jm) {
                    this.output.drawElement(res, c);
                }
            }

            // If the image element could not be created, treat it as a normal image with no transparency.
            if (res == null) {
                res = new ImageElement(g.bounds, g.x, g.y, null, m, null, null, null);
                if (this.output != null && jm) {
                    this.output.drawElement(res, c);
                }
                super.drawImage(ctm, ctmImage, b, w, h, d, null, false, jm);
            }

            res.setOpacity(ctm.fillAlpha);
            res.setOpacity(ctm.fillAlpha);
            if (jm) {
                addPrimitive(res);
            }
        }
        return res;
    }

    /**
     * Draw an image with its mask data.
     * @param ctm the graphics state
     * @param c the image source
     * @param ims the image data
     * @param w the image pixel width
     * @param h the image pixel height
     * @param d the image color map
     * @param sm the mask data
     * @param swr the mask width
     * @param shr the mask height
     * @param glyphs passed to the image as its inversion flag
     * @param jm true to register and output the element
     * @return the drawn image object, or null for a singular matrix
     */
    @Override
    final ImageElement drawImage(UnaryNode ctm, Object c, PdfStream ims, int w, int h, SampledColorMap d,
                                 PdfStream sm,
                                 int swr, int shr, boolean glyphs, boolean jm)
    {

        int[] n = ctm.scaledMatrix;

        ImageElement res = null;
        ImageGeometry g = computeImageGeometry(n);
        if (g == null) {
            res = null;
        } else {
            XYRect clipBounds = intersectClip(g.bounds);

            final PdfImage roundImage = new PdfImage(ims, w, h, d, null, false, glyphs, g.rotation, sm, swr, shr);
            res = new ImageElement(g.bounds, g.x, g.y, roundImage, n, clipBounds, this.state.clipPaths, null);
            if (this.output != null && jm) {
                this.output.drawElement(res, this.renderer);
            }
            res.setOpacity(ctm.fillAlpha);
            res.setOpacity(ctm.fillAlpha);
            if (jm) {
                addPrimitive(res);
            }
        }

        return res;
    }

    /**
     * Fill the current path with the even-odd rule.
     * @param ctm the graphics state
     * @param isClipping not used here
     */
    @Override
    final void endSegment(UnaryNode ctm, boolean isClipping)
    {
        float[] t = ctm.matrix;
        PathState pathState = ctm.pathState;

        Path p = pathState.getPath(t);
        p.setFillType(Path.FillType.EVEN_ODD);

        XYRect bounds = pathState.getRenderBounds(t, 0.0f);
        XYRect clipBounds = intersectClip(bounds);

        if (clipBounds != null && (clipBounds.width <= 0 || clipBounds.height <= 0)) {
            // Fully clipped out: do nothing.
        } else {
            PathObject pathObject = new PathObject(bounds, toRgb(ctm.createRaster()), 1.0f, p, 5,
                    pathState.strokeCap, clipBounds, this.state.clipPaths, this.state.maskElements);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.miterLimit = ctm.miterLimit;

            if (ctm.fillOverprint) {
                pathObject.setFlag('\u0004');
            }
            addPrimitive(pathObject);
        }
    }

    /**
     * Fill the current path with the non-zero winding rule.
     * @param ctm the graphics state
     * @param isClipOnly false to flag the element
     */
    @Override
    final void setClipping(UnaryNode ctm, boolean isClipOnly)
    {
        float[] t = ctm.matrix;
        PathState pathState = ctm.pathState;

        Path p = pathState.getPath(t);
        p.setFillType(Path.FillType.WINDING);
        XYRect bounds = pathState.getRenderBounds(t, 0.0f);
        XYRect clipBounds = intersectClip(bounds);

        if (clipBounds != null && (clipBounds.width <= 0 || clipBounds.height <= 0) && !this.state.keepClippedPaths) {
            // Fully clipped out: do nothing.
        } else {
            final PathObject pathObject = new PathObject(bounds, toRgb(ctm.createRaster()), 1.0f, p, 1,
                    pathState.strokeCap, clipBounds, this.state.clipPaths, this.state.maskElements);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.miterLimit = ctm.miterLimit;
            if (!isClipOnly) {
                pathObject.setFlag('\u0001');
            }
            if (ctm.fillOverprint) {
                pathObject.setFlag('\u0004');
            }
            addPrimitive(pathObject);
        }
    }

    /**
     * Stroke the current path.
     * @param ctm the graphics state
     * @param c the stroke color
     */
    @Override
    final void setFont(UnaryNode ctm, Color2 c)
    {
        float[] t = ctm.matrix;
        PathState pathState = ctm.pathState;

        final Path p = pathState.getPath(t);
        final float w = ctm.getDeviceStrokeWidth();
        final XYRect orgB = pathState.getRenderBounds(t, w);
        final XYRect orgClip = currentClipBounds();
        if (orgClip != null && (orgClip.width <= 0 || orgClip.height <= 0)) {
            // Fully clipped out: do nothing.
        } else
            if (ctm.lineCap == 1 && pathState.bounds.right == pathState.bounds.left &&
                    pathState.bounds.top == pathState.bounds.bottom) // Draw a single point as a fill.
            {
                p.rewind();
                p.addCircle(pathState.bounds.left, pathState.bounds.top, w / 2.0f, Path.Direction.CW);
                final PathObject pathObject = new PathObject(orgB, toRgb(c), 0.0f, p, 1, 1,
                        orgClip, this.state.clipPaths, null);
                pathObject.setStrokeOpacity(ctm.strokeAlpha);
                pathObject.setOpacity(ctm.fillAlpha);
                pathObject.miterLimit = ctm.miterLimit;

                if (ctm.strokeOverprint) {
                    pathObject.setFlag('\b');
                }
                addPrimitive(pathObject);
            } else {
                final PathObject pathObject = new PathObject(orgB, toRgb(c), w, p, 2,
                        pathState.strokeCap, orgClip, this.state.clipPaths, null);
                pathObject.setStrokeOpacity(ctm.strokeAlpha);
                pathObject.setOpacity(ctm.fillAlpha);
                pathObject.miterLimit = ctm.miterLimit;

                // Set any pending non-default parameters.
                if (ctm.dashArray != null) {
                    float[] devDash = ctm.dashArray;
                    float[] devDash2 = new float[devDash.length];
                    for (int i = 0; i < devDash.length; ++i) {
                        devDash2[i] = ctm.deviceLineWidth(devDash[i]);
                    }
                    pathObject.setDashArray(devDash2, ctm.deviceLineWidth(ctm.dashPhase));
                }
                if (ctm.lineCap != 0) {
                    pathObject.setLineCap(ctm.lineCap);
                }
                if (ctm.lineJoin != 0) {
                    pathObject.setLineJoin(ctm.lineJoin);
                }

                if (ctm.strokeOverprint) {
                    pathObject.setFlag('\b');
                }
                addPrimitive(pathObject);
            }
    }

    /**
     * Fill the current path with the non-zero winding rule and stroke it.
     * @param ctm the graphics state
     * @param isClipping not used here
     */
    @Override
    final void fillStroke(UnaryNode ctm, boolean isClipping)
    {
        float[] t = ctm.matrix;
        PathState pathState = ctm.pathState;

        Path p = pathState.getPath(t);
        p.setFillType(Path.FillType.WINDING);
        final float w = ctm.getDeviceStrokeWidth();
        XYRect bounds = pathState.getRenderBounds(t, w);
        XYRect clipBounds = currentClipBounds();
        if (clipBounds == null || clipBounds.width > 0 && clipBounds.height > 0) {
            PathObject pathObject = new PathObject(bounds, toRgb(ctm.createRaster()), w, p, 3,
                    pathState.strokeCap, clipBounds, this.state.clipPaths, this.state.maskElements);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.setStrokeOpacity(ctm.strokeAlpha);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.miterLimit = ctm.miterLimit;
            if (ctm.dashArray != null) {
                float[] devDash = ctm.dashArray;
                float[] devDash2 = new float[devDash.length];
                for (int i = 0; i < devDash.length; ++i) {
                    devDash2[i] = ctm.deviceLineWidth(devDash[i]);
                }
                pathObject.setDashArray(devDash2, ctm.deviceLineWidth(ctm.dashPhase));
            }
            if (ctm.lineCap != 0) {
                pathObject.setLineCap(ctm.lineCap);
            }
            if (ctm.lineJoin != 0) {
                pathObject.setLineJoin(ctm.lineJoin);
            }
            if (ctm.fillOverprint) {
                pathObject.setFlag('\u0004');
            }
            if (ctm.strokeOverprint) {
                pathObject.setFlag('\b');
            }
            addPrimitive(pathObject);
        }
    }

    /**
     * Fill the current path with the even-odd rule and stroke it.
     * @param ctm the graphics state
     * @param isClipping not used here
     */
    @Override
    final void eoFillStroke(UnaryNode ctm, boolean isClipping)
    {
        float[] t = ctm.matrix;
        PathState pathState = ctm.pathState;

        Path p = pathState.getPath(t);
        p.setFillType(Path.FillType.EVEN_ODD);
        final float w = ctm.getDeviceStrokeWidth();
        XYRect bounds = pathState.getRenderBounds(t, w);
        XYRect clipBounds = currentClipBounds();
        if (clipBounds == null || clipBounds.width > 0 && clipBounds.height > 0) {
            PathObject pathObject = new PathObject(bounds, toRgb(ctm.createRaster()), w, p, 7,
                    pathState.strokeCap, clipBounds, this.state.clipPaths, this.state.maskElements);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.setStrokeOpacity(ctm.strokeAlpha);
            pathObject.setOpacity(ctm.fillAlpha);
            pathObject.miterLimit = ctm.miterLimit;
            if (ctm.dashArray != null) {
                float[] devDash = ctm.dashArray;
                float[] devDash2 = new float[devDash.length];
                for (int i = 0; i < devDash.length; ++i) {
                    devDash2[i] = ctm.deviceLineWidth(devDash[i]);
                }
                pathObject.setDashArray(devDash2, ctm.deviceLineWidth(ctm.dashPhase));
            }
            if (ctm.lineCap != 0) {
                pathObject.setLineCap(ctm.lineCap);
            }
            if (ctm.lineJoin != 0) {
                pathObject.setLineJoin(ctm.lineJoin);
            }
            addPrimitive(pathObject);
        }
    }

    /**
     * Intersect the clip with the current path, using the non-zero winding rule.
     * @param ctm the graphics state
     */
    @Override
    final void clipNonZero(UnaryNode ctm)
    {
        PathState pathState = ctm.pathState;
        pathState.transform(ctm.matrix);
        if (pathState.axisAligned) {
            this.state.clipBounds.intersect(pathState.getRenderBounds(ctm.matrix, 0.0f));
        } else if (pathState.strokeCap > 0) {
            Path path = new Path(pathState.path);
            this.state.addClipPath(path, (short) 1);
        }
    }

    /**
     * Intersect the clip with the current path, using the even-odd rule.
     * @param ctm the graphics state
     */
    @Override
    final void clipEvenOdd(UnaryNode ctm)
    {
        PathState pathState = ctm.pathState;
        pathState.transform(ctm.matrix);
        if (pathState.axisAligned) {
            this.state.clipBounds.intersect(pathState.getRenderBounds(ctm.matrix, 0.0f));
        } else if (pathState.strokeCap > 0) {
            Path path = new Path(pathState.path);
            this.state.addClipPath(path, (short) 5);
        }
    }

    /**
     * Add the current path to the clip as a stroke-type clip path.
     * @param ctm the graphics state
     */
    @Override
    final void clipStroke(UnaryNode ctm)
    {
        PathState pathState = ctm.pathState;
        pathState.transform(ctm.matrix);
        Path path = new Path(pathState.path);
        this.state.addClipPath(path, (short) 2);
    }

    /**
     * End the current text run at the current text position and attach the current clip to it.
     * @param ctm the graphics state
     */
    @Override
    final void finishTextRun(UnaryNode ctm)
    {
        if (pendingRun != null) {
            float[] t = ctm.matrix;
            float tx = ctm.currentX;
            float ty = ctm.currentY;
            int endX = (int) (t[0] * tx + t[2] * ty + t[4]);
            float yOffset = tx * t[1] + ty * t[3];
            int endY = (int) (t[5] + yOffset);
            pendingRun.updateBounds(endX, endY);
            XYRect clipBounds = intersectClip(pendingRun.bounds);
            if (clipBounds != null) {
                if (clipBounds.width != 0 && clipBounds.height != 0) {
                    XYRect currentClip = currentClipBounds();
                    pendingRun.clipBounds = currentClip;
                } else {
                    pendingGlyphs = null;
                }
            }
            Path[] clipPaths = this.state.clipPaths;
            if (clipPaths != null) {
                pendingRun.setClipPaths(clipPaths);
            }
            pendingRun = null;
        }
    }

    /**
     * Process a glyph, appending it to the previous text run where it continues that run.
     * @param matrix the graphics state
     * @param x the text x position
     * @param y the text y position
     * @param advanceX the x advance
     * @param advanceY the y advance
     * @param originX the x offset of the glyph origin
     * @param originY the y offset of the glyph origin
     * @param glyph the character code
     * @param c the unicode character
     */
    @Override
    final void showGlyph(final UnaryNode matrix, final float x, final float y, final float advanceX,
            final float advanceY, final float originX, final float originY, final char glyph, final char c)
    {
        // Get the render mode.
        final int renderMode = matrix.renderMode;

        final float dx = x - originX;
        final float dy = y - originY;

        // Compute device coordinates of baseline start and text direction.
        final float[] M = matrix.matrix;
        final int ux = (int) (M[0] * dx + M[2] * dy + M[4]); // X
        final int uy = (int) (M[1] * dx + M[3] * dy + M[5]); // Y
        final int ax = (int) (M[0] * advanceX + M[2] * advanceY);
        final int ay = (int) (M[1] * advanceX + M[3] * advanceY);

        if (pendingRun == null) {
            int rgb = toRgb(matrix.createRaster());

            final Font f = matrix.pattern;
            final float fz = matrix.lineWidth;

            // Get the matrix, and check the aspect ratio.
            int s = matrix.getDeviceScale();
            if (s <= 0) {
                s = 1;
            }
            final int[] t = matrix.getDeviceMatrix();
            int a = (t[0] * 100) / s;
            int b = (t[1] * 100) / s;
            int c2 = (-t[2] * 100) / s;
            int d = (-t[3] * 100) / s;

            // Rotation is either vertical or horizontal.
            int u = angleOf(a, b, c2, d);

            // Get the text direction, in degrees.
            int angle = ax > 0 ?
                    (ay == 0 ? 0 : ay > 0 ? 315 : 45) :
                    ax == 0 ?
                            (ay > 0 ? 90 : ay < 0 ? 270 : 0) :
                            (ay == 0 ? 180 : ay > 0 ? 225 : 135);

            // Spot text with same render mode, transform matrix and starting baseline, in same direction.
            TextRun lastRun = this.pendingGlyphs;
            // Check for matching run.
            if (lastRun != null && f.getRef().matches(this.lastFontKey) && s == lastRun.style3.size && u ==
                    lastRun.style3.angle && angle ==
                    lastRun.kind && a == this.keyA && b == this.keyB &&
                    c2 == this.keyC && d == this.keyD && renderMode == this.keyMode && rgb ==
                    lastRun.color && // Check for clip change.
                    lastRun.clipBounds == null && lastRun.getClipPaths() == null) {
                if (angle >= 90 && angle <= 270) // Check text is beneath previous.
                {
                    if (angle == 90) {
                        // Check Y increases.
                        if (uy > this.lastX && ux == this.lastY) {
                            if (this.state.clipBounds == null || this.state.clipBounds.containsRect(lastRun.bounds)) {
                                pendingRun = lastRun;
                                this.lastX = uy;
                            }
                        }
                    } else
                        if (angle == 270) {
                            // Check Y decreases.
                            if (uy < this.lastX && ux == this.lastY) {
                                if (this.state.clipBounds == null || this.state.clipBounds.containsRect(lastRun.bounds)) {
                                    pendingRun = lastRun;
                                    this.lastX = uy;
                                }
                            }
                        } else {
                            // Left: check X decreases
                            if (ux < this.lastX && uy == this.lastY) {
                                if (this.state.clipBounds == null || this.state.clipBounds.containsRect(lastRun.bounds)) {
                                    pendingRun = lastRun;
                                    this.lastX = ux;
                                }
                            }
                        }
                } else // Check text is to right of previous.
                {
                    if (ux > this.lastX && uy == this.lastY) {
                        if (this.state.clipBounds == null || this.state.clipBounds.containsRect(lastRun.bounds)) {
                            pendingRun = lastRun;
                            this.lastX = ux;
                        }
                    }
                }
            } else
                if (angle == 90 && lastRun != null && lastRun.charCode == '\u0001' && c == '\u00a0') {
                    return; // Suppress a no-break space in vertical text.
                }

            if (pendingRun == null) {
                // Add a text descriptor spanning the font's ascent and descent.
                int text_height = (int) Math.max(f.getAscent(), f.fontBBox[3]);
                int text_depth = (int) Math.min(f.getDescent(), f.fontBBox[1]);
                // Scale font metrics to 1000 em.
                if (text_height < 500 && f.scaleFactor < 500.0f && f.scaleFactor > 100.0f) {
                    text_height = (int) (text_height * 1000 / f.scaleFactor);
                    text_depth = (int) (text_depth * 1000 / f.scaleFactor);
                }
                final float[] tm = matrix.userMatrix;
                final float ascentX = (text_height * fz / 1000.0f) * tm[2];
                final float ascentY = (text_height * fz / 1000.0f) * tm[3];
                final float descentX = (text_depth * fz / 1000.0f) * tm[2];
                final float descentY = (text_depth * fz / 1000.0f) * tm[3];
                final int wx0 = (int) (M[0] * (dx + ascentX) + M[2] * (dy + ascentY) + M[4]);
                final int wy0 = (int) ((dx + ascentX) * M[1] + (dy + ascentY) * M[3] + M[5]);
                final int wx1 = (int) (M[0] * (dx + descentX) + M[2] * (dy + descentY) + M[4]);
                final int wy1 = (int) (M[1] * (dx + descentX) + M[3] * (dy + descentY) + M[5]);

                XYRect bounds = new XYRect(Math.min(wx0, wx1), Math.min(wy0, wy1), Math.abs(wx0 - wx1),
                        Math.abs(wy0 - wy1));
                if (renderMode == 0) {
                    pendingRun = new TextRun(bounds, rgb, true, false, 0, 0.0f, s, a, b, c2, d, u, (char) angle, f, this.output);

                    if (matrix.fillOverprint) {
                        pendingRun.setFlag('\u0004');
                    }
                    if (matrix.fillAlpha < 1.0) {
                        pendingRun.setOpacity(matrix.fillAlpha);
                    }
                    if (matrix.strokeAlpha < 1.0) {
                        pendingRun.setStrokeOpacity(matrix.strokeAlpha);
                    }
                } else {
                    boolean fill = (renderMode & 3) == 0 || (renderMode & 3) == 2;
                    boolean stroke = (renderMode & 3) == 1 || (renderMode & 3) == 2;
                    int strokeRgb = toRgb(matrix.createWorkRaster());

                    if ((renderMode & 4) != 0) {
                        fill = true;
                        rgb = 0x7f7f7f;
                        strokeRgb = 0x7f7f7f;
                    }
                    pendingRun = new TextRun(bounds, rgb, fill, stroke, strokeRgb, matrix.getDeviceStrokeWidth(), s, a, b, c2, d, u, (char) angle,
                            f, this.output);

                    // Set clip mode.
                    if ((renderMode & 4) != 0) {
                        pendingRun.setFlag('\u0002');
                    }

                    if (matrix.fillOverprint) {
                        pendingRun.setFlag('\u0004');
                    }

                    if (matrix.strokeOverprint) {
                        pendingRun.setFlag('\b');
                    }

                    // Set alpha values.
                    if (matrix.fillAlpha < 1.0) {
                        pendingRun.setOpacity(matrix.fillAlpha);
                    }
                    if (matrix.strokeAlpha < 1.0) {
                        pendingRun.setStrokeOpacity(matrix.strokeAlpha);
                    }
                }
                addPrimitive(pendingRun);
                this.lastFontKey = f.getRef();
                this.keyA = a;
                this.keyB = b;
                this.keyC = c2;
                this.keyD = d;
                this.keyMode = renderMode;

                // Maintain last position for successor.
                if (u == 0 || u == 180) {
                    this.lastY = uy;
                    this.lastX = ux;
                } else {
                    this.lastY = ux;
                    this.lastX = uy;
                }
            }
        }

        if (this.forceRedraw) {
            pendingRun.clipped = false;
        }

        pendingRun.append(c, glyph, ux, uy);
    }

    /**
     * Show a character using the font's own glyph matrix.
     * @param tm the graphics state
     * @param x the text x position
     * @param y the text y position
     * @param advanceX the x advance
     * @param advanceY the y advance
     * @param c the character code
     * @param unicode the unicode character
     * @param fontmatrix the glyph matrix
     */
    @Override
    final void showText(UnaryNode tm, float x, float y, float advanceX, float advanceY, char c, char unicode, float[] fontmatrix)
    {
        if (tm.renderMode == 3) {
            return;
        }
        IntPoint pt = tm.toDevicePoint(x, y);
        IntPoint t = new IntPoint((int) (tm.matrix[0] * advanceX + tm.matrix[2] * advanceY), (int) (tm.matrix[1] *
                advanceX + tm.matrix[3] *
                advanceY));

        if (this.pendingRun == null) {
            int rgb = (tm.renderMode & 3) == 1 ? toRgb(tm.createWorkRaster()) :
                    toRgb(tm.createRaster());

            final Font f = tm.pattern;
            final float text_height = f.fontBBox[3] - f.fontBBox[1];

            int sw;
            int sx, sy, sxx, syy;
            if (Math.abs(fontmatrix[3]) > Math.abs(fontmatrix[2])) {
                sw = Math.max((int) (Math.abs(text_height * fontmatrix[3]) + 0.5), 1);
                sx = (int) (100.0f * fontmatrix[0] / Math.abs(fontmatrix[3]));
                sy = (int) (100.0f * fontmatrix[1] / Math.abs(fontmatrix[3]));
                sxx = (int) (100.0f * fontmatrix[2] / fontmatrix[3]);
                syy = fontmatrix[3] < 0.0f ? 100 : -100;
            } else {
                sw = Math.max((int) (Math.abs(text_height * fontmatrix[2]) + 0.5), 1);
                sx = (int) (100.0f * fontmatrix[0] / Math.abs(fontmatrix[2]));
                sy = (int) (100.0f * fontmatrix[1] / Math.abs(fontmatrix[2]));
                sxx = fontmatrix[2] < 0.0f ? 100 : -100;
                syy = (int) (100.0f * fontmatrix[3] / fontmatrix[2]);
            }

            int rangle = angleOf(sx, sy, sxx, syy);
            int angle = t.x > 0 ?
                    (t.y == 0 ? 0 : t.y > 0 ? 315 : 45) :
                    t.x == 0 ?
                            (t.y > 0 ? 90 : t.y < 0 ? 270 : 0) :
                            (t.y == 0 ? 180 : t.y > 0 ? 225 : 135);

            // Spot text with same transform matrix and starting baseline, in same direction.
            TextRun lastRun = this.pendingGlyphs;
            // Check for matching run.
            if (lastRun != null && f.getRef().matches(this.lastFontKey) && sw == lastRun.style3.size && rangle ==
                    lastRun.style3.angle && angle ==
                    lastRun.kind && sx == this.keyA && sy == this.keyB &&
                    sxx == this.keyC && syy == this.keyD && rgb == lastRun.color && // Check for clip change.
                    lastRun.clipBounds == null && lastRun.getClipPaths() == null && // Check text is to right of previous.
                    pt.x > this.lastX && pt.y == this.lastY) {
                this.pendingRun = lastRun;
                this.lastX = pt.x;
            }

            if (this.pendingRun == null) {
                XYRect bounds = new XYRect(pt.x - sw, pt.y - sw, sw * 2, sw * 2);

                this.pendingRun = new TextRun(bounds, rgb, true, false, 0, 0.0f, sw, sx, sy, sxx, syy,
                        rangle, (char) angle, f, this.output);

                addPrimitive(this.pendingRun);
                this.lastFontKey = f.getRef();
                this.keyA = sx;
                this.keyB = sy;
                this.keyC = sxx;
                this.keyD = syy;
                this.lastY = pt.y;
                this.lastX = pt.x;
            }
        }

        if (this.forceRedraw) {
            pendingRun.clipped = false;
        }
        pendingRun.append(unicode, c, pt.x, pt.y);
    }

    /**
     * Show a string of characters as a new text run.
     * @param tm the graphics state
     * @param c the character codes
     * @param ustring the unicode characters
     * @param wx the x positions of the characters, followed by the end position
     * @param n the text y position
     * @param i the number of characters
     */
    @Override
    final void showTextArray(UnaryNode tm, char[] c, char[] ustring, float[] wx, float n, int i)
    {
        IntPoint pt = tm.toDevicePoint(wx[0], n);
        int rgb = (tm.renderMode & 3) == 1 ? toRgb(tm.createWorkRaster()) :
                toRgb(tm.createRaster());

        final Font f = tm.pattern;
        final float fz = tm.lineWidth;
        int s = tm.getDeviceScale();
        if (s <= 0) {
            s = 1;
        }
        final int[] m = tm.getDeviceMatrix();

        int a = (m[0] * 100) / s;
        int b = (m[1] * 100) / s;
        int c2 = (-m[2] * 100) / s;
        int d = (-m[3] * 100) / s;

        // Get the text direction, and compute minimum bounds.
        final int angle = angleOf(a, b, c2, d);
        float w_ = f.getAscent();
        float a_ = f.getDescent();
        // Scale font metrics to 1000 em.
        if (w_ < 500.0f && f.scaleFactor < 500.0f && f.scaleFactor > 100.0f) {
            w_ = w_ * 1000.0f / f.scaleFactor;
            a_ = a_ * 1000.0f / f.scaleFactor;
        }
        final float text_height = tm.deviceLineWidth((w_ * fz / 1000.0f) * 100.0f);
        final float text_depth = tm.deviceLineWidth((a_ * fz / 1000.0f) * 100.0f);

        // Compute device coordinates of the corners.
        final IntPoint wal, war;
        if (angle == 0) {
            wal = tm.toDevicePoint(wx[0], n + text_height);
            war = tm.toDevicePoint(wx[i], n + text_depth);
        } else {
            wal = tm.toDevicePoint(wx[i], n + text_depth);
            war = tm.toDevicePoint(wx[0], n + text_height);
        }

        // If the corners are not left to right, use the horizontal extent of all positions.
        if (wal.x >= war.x) {
            float minX = wx[0], maxx = wx[0];
            for (int j = 1; j <= i; ++j) {
                if (wx[j] < minX) {
                    minX = wx[j];
                }
                if (wx[j] > maxx) {
                    maxx = wx[j];
                }
            }

            wal.x = tm.toDevicePoint(minX, n).x;
            war.x = tm.toDevicePoint(s + maxx, n).x;
        }

        // Create bounds based on points.
        final XYRect bounds = new XYRect(wal.x, wal.y, war.x - wal.x + 1, war.y - wal.y + 1);

        this.pendingRun = new TextRun(bounds, rgb, true, false, 0, 0.0f, s, a, b, c2, d, angle,
                (char) 0, f, this.output);

        addPrimitive(this.pendingRun);

        // Device positions of the characters.
        int[] cps = new int[2 * i];
        int uy = (int) (tm.matrix[3] * n + tm.matrix[5]);
        int h = 0;
        int g = 0;
        while (h < i) {
            cps[g++] = (int) (wx[h] * tm.matrix[0] + tm.matrix[4]);
            cps[g++] = uy;
            ++h;
        }
        // Append the characters to the run, growing its arrays if needed.
        final TextRun cr = this.pendingRun;

        final int ky = cr.glyphCount * 2;
        if (cr.length + i > cr.capacity || cr.glyphCount + i > cr.capacity) {
            cr.capacity = cr.length >= cr.glyphCount ? cr.length + i : cr.glyphCount + i;
            char[] text = new char[cr.capacity];
            System.arraycopy(cr.text, 0, text, 0, cr.length);
            cr.text = text;
            char[] cp = new char[cr.capacity];
            System.arraycopy(cr.glyphIds, 0, cp, 0, cr.glyphCount);
            cr.glyphIds = cp;
            int[] p = new int[cr.capacity * 2];
            System.arraycopy(cr.positions, 0, p, 0, ky);
            cr.positions = p;
        }

        System.arraycopy(c, 0, cr.text, cr.length, i);
        cr.length += i;
        System.arraycopy(ustring, 0, cr.glyphIds, cr.glyphCount, i);
        System.arraycopy(cps, 0, cr.positions, ky, i * 2);
        cr.glyphCount += i;

        // Maintain last position for successor.
        this.lastFontKey = f.getRef();
        this.keyA = a;
        this.keyB = b;
        this.keyC = c2;
        this.keyD = d;
        this.lastY = pt.y;
        this.lastX = war.x;
    }

    /**
     * Get the current clip bounds.
     * @return a copy of the current clip bounds, or null if no clip is set
     */
    private XYRect currentClipBounds()
    {
        return this.state.clipBounds != null ? new XYRect(this.state.clipBounds) : null;
    }

    /**
     * Clip a new region against the current clip.
     * @param b the bounds to intersect
     * @return the intersected bounds, or null if the clip contains the bounds
     */
    final XYRect intersectClip(XYRect b)
    {
        XYRect clipBounds = null;
        if (this.state.clipBounds != null && !this.state.clipBounds.containsRect(b)) {
            clipBounds = new XYRect(b);
            clipBounds.intersect(this.state.clipBounds);
        }
        return clipBounds;
    }

    /**
     * Set the current clip bounds.
     * @param b the clip bounds at the current level
     */
    final void setClip(XYRect b)
    {
        this.state.clipBounds = b;
    }

    /**
     * Set the current clip paths.
     * @param paths the clip path collection at the current level
     */
    final void setPaths(Path[] paths)
    {
        this.state.clipPaths = paths;
    }

    /**
     * Start a transparency group; its elements are collected until the group ends.
     * @param colorSpace the group color space
     * @param isolated passed to the group element
     * @param knockout passed to the group element
     * @param forMask true to collect the elements without a group element
     */
    @Override
    final void beginTransparencyGroup(ColorSpace colorSpace, boolean isolated, boolean knockout, boolean forMask)
    {
        RenderGroup group = new RenderGroup();
        group.savedTarget = this.outputElements;
        group.children = new Vector(5);
        setTarget(group.children);
        group.parent = this.currentGroup;
        this.currentGroup = group;
        group.active = true;
        group.colorSpace = colorSpace;
        XYRect clip = currentClipBounds();
        if (!forMask) {
            group.element = new GroupElement(clip, 0, isolated, knockout, clip, this.state.clipPaths, null);
        }
    }

    /**
     * End a transparency group, adding its element if it has any content.
     * @param ctm the graphics state
     */
    @Override
    final void endSegment(UnaryNode ctm)
    {
        final RenderGroup group = this.currentGroup;

        // Add rendered elements.
        if (group.children.size() > 0) {
            GroupElement rge = group.element;

            rge.setChildren(this.state.maskElements);
            if (this.state.isolated) {
                rge.setFlag('\u0100');
            }
            if (group.colorSpace != null && this.state.backdrop != null) {
                rge.color = toRgb(group.colorSpace.toRgb(this.state.backdrop));
            }
            rge.setPattern(this.state.maskFunction);

            rge.setOpacity(ctm.fillAlpha);
            rge.setStrokeOpacity(ctm.strokeAlpha);
            rge.setOpacity(ctm.fillAlpha);

            if (rge.hasTransparency() && rge.getZOrder() != 0 && AnnotationManager.isEnabled()) {
                rge.setBlendMode(0);
            }
            rge.children = group.children;
            this.addPrimitive(rge);
        }

        this.currentGroup = this.currentGroup.parent;
    }

    /**
     * Save the clip and group state.
     */
    @Override
    final void onBeginText()
    {
        final RenderState newState = new RenderState();

        newState.clipBounds = new XYRect(this.state.clipBounds);
        newState.clipPaths = this.state.clipPaths;
        newState.isolated = this.state.isolated;
        newState.backdrop = this.state.backdrop;
        newState.maskFunction = this.state.maskFunction;
        newState.flags = this.state.flags;
        newState.parent = this.state;
        this.state = newState;
    }

    /**
     * Restore the saved clip and group state.
     */
    @Override
    final void onEndText()
    {
        final RenderState oldState = this.state;
        this.state = this.state.parent;

        oldState.parent = null;
        oldState.clipBounds = null;
        oldState.clipPaths = null;
        oldState.maskElements = null;
    }

    /**
     * Test if no state flag is set.
     * @return true if no state flag is set
     */
    @Override
    final boolean isStroked()
    {
        return this.state.flags == 0;
    }

    @Override
    final void beginSegment(UnaryNode s)
    {
        final int[] m = s.scaledMatrix;
        if (m[1] == 0 && m[2] == 0 && s.flags == 0) {
            this.state.flags &= ~1;
        } else {
            this.state.flags |= 1;
        }
    }

    /**
     * Flag any overprint fill condition.
     * @param tm the graphics state
     */
    @Override
    final void onBeginGroup(UnaryNode tm)
    {

        if (tm.fillOverprint) {
            this.state.flags |= 0x100;
        } else {
            this.state.flags &= ~0x100;
        }
    }

    /**
     * Flag any overprint stroke condition.
     * @param tm the graphics state
     */
    @Override
    final void onEndGroup(UnaryNode tm)
    {
        if (tm.strokeOverprint) {
            this.state.flags |= 0x200;
        } else {
            this.state.flags &= ~0x200;
        }
    }

    @Override
    final void onBeginText(UnaryNode tm)
    {
        final Font f = tm.pattern;
        if (f instanceof PdfFont && f.fontType != 3) {
            this.state.flags &= ~2;
        } else {
            this.state.flags |= 2;
        }
    }

    @Override
    final void onEndText(UnaryNode tm)
    {
        // Check text transform matrix.
        final float[] m = tm.userMatrix;
        if (m[1] == 0.0f && m[2] == 0.0f && !(m[0] < 0.0f) && !(m[3] < 0.0f)) {
            this.state.flags &= ~8;
        } else {
            this.state.flags |= 8;
        }
    }

    @Override
    final void onPaintPath(UnaryNode tm)
    {
        if (tm.textRise != 0.0f) {
            this.state.flags |= 4;
        } else {
            this.state.flags &= ~4;
        }
    }

    @Override
    final void onBeginSubpath(UnaryNode tm)
    {
        if (tm.renderMode != 0) {
            this.state.flags |= 0x10;
        } else {
            this.state.flags &= ~0x10;
        }
    }

    @Override
    final void onEndSubpath(UnaryNode tm)
    {
        if (tm.wordSpacing != 0.0f) {
            this.state.flags |= 0x20;
        } else {
            this.state.flags &= ~0x20;
        }
    }

    @Override
    final void onBeginImage(UnaryNode tm)
    {
        // Check character spacing.
        if (tm.charSpacing != 0.0f) {
            this.state.flags |= 0x40;
        } else {
            this.state.flags &= ~0x40;
        }
    }

    @Override
    final void onEndImage(UnaryNode tm)
    {
        // Check horizontal scaling.
        if (tm.horizontalScale != 1.0) {
            this.state.flags |= 0x80;
        } else {
            this.state.flags &= ~0x80;
        }
    }

    /**
     * Merge runs of thin image strips sharing a clip into single images, and output all strips.
     */
    private void flushImageBatch()
    {
        final Vector imageBatch = this.pendingImages;
        final int maxEl = imageBatch.size();
        int i = 0;
        try {
            // Scan for spans of consecutive image lines with the same clip, each touching the previous one,
            // all going in one vertical direction.
            while (i < maxEl) {
                final ImageElement ei = (ImageElement) imageBatch.get(i);
                final XYRect iclip = ei.clipBounds;
                final Path[] cpaths = ei.getClipPaths();
                float scaleX = (float) ei.image.width / ei.bounds.width;
                final XYRect xr = new XYRect(ei.bounds);

                // Now see if can add more.
                ImageElement el = ei;
                int direction = 0;
                int j = i;
                boolean canAdd = true;
                while (canAdd && j < maxEl - 1) {
                    ImageElement ej = (ImageElement) imageBatch.get(j + 1);

                    // Determine direction.
                    int d = ej.bounds.y > el.bounds.y ? 1 : ej.bounds.y < el.bounds.y ? -1 : 0;

                    // Test for identical clip.
                    if (iclip == ej.clipBounds && cpaths == ej.getClipPaths()) {
                        // Test if below previous image.
                        if (ej.bounds.y > el.bounds.y + xr.height) {
                            canAdd = false;
                        } else
                            // Test if above previous image.
                            if (ej.bounds.y + ej.bounds.height < el.bounds.y) {
                                canAdd = false;
                            } else
                                // Check direction.
                                if (d != direction && direction != 0 && d != 0) {
                                    canAdd = false;
                                }
                    } else {
                        canAdd = false;
                    }

                    // Add the new element.
                    if (canAdd) {
                        scaleX = Math.min(scaleX, (float) ej.image.width / ej.bounds.width);
                        xr.union(ej.bounds);
                        j++;
                        if (d == 0) {
                            d = direction;
                        }
                    } else {
                        d = direction;
                        ej = el;
                    }
                    direction = d;
                    el = ej;
                }

                // If a range has been identified, flatten it.
                if (j != i) {
                    // Row of each element in the new image.
                    int[] h0 = new int[j - i + 1];
                    ImageElement prev = (ImageElement) imageBatch.get(i);
                    int n = 1;
                    int k = i + 1;

                    while (k <= j) {
                        ImageElement ek = (ImageElement) imageBatch.get(k);
                        if (direction >= 0) {
                            if (ek.bounds.y > prev.bounds.y) {
                                ++n;
                            }
                            h0[k - i] = n - 1;
                        } else {
                            if (ek.bounds.y < prev.bounds.y) {
                                ++n;
                            }
                            h0[k - i] = n - 1;
                        }
                        k++;
                        prev = ek;
                    }
                    // Simple reversal.
                    if (direction == -1) {
                        for (k = i; k <= j; ++k) {
                            h0[k - i] = n - h0[k - i] - 1;
                        }
                    }

                    // Create a new image of the required size. Must be 32-bit.
                    int width = (int) (xr.width * scaleX + 0.5f);
                    int[] xb = new int[width];

                    Bitmap target = Bitmap.createBitmap(width, n, Bitmap.Config.ARGB_8888);
                    target.eraseColor(0);

                    // Go through each element, scaling as required.
                    for (k = i; k <= j; ++k) {
                        ImageElement ek = (ImageElement) imageBatch.get(k);
                        final PdfImage ik = ek.image;

                        if (ik != null && ik.cachedImage == null) {
                            ik.setCachedImage(ik.renderImage(this.renderer, ek.bounds.width,
                                    ek.bounds.height, 1, 1, 0, 0));
                            final Bitmap ix = ik.getBitmap();
                            if (ix != null) {
                                int ibw = ik.width;

                                // Compute position to paste into target: need to offset for merged rectangle.
                                int dx = (int) ((ek.bounds.x - xr.x) * scaleX + 0.5f);
                                int dy = h0[k - i];
                                int wk = (int) (ek.bounds.width * scaleX + 0.5f);
                                if (wk <= 0) {
                                    wk = 1;
                                }
                                if (ibw == wk) {
                                    wk = dx + ibw > width ? width - dx : ibw;
                                    ix.getPixels(xb, 0, wk, 0, 0, wk, 1);
                                } else {
                                    if (dx + wk > width) {
                                        wk = width - dx;
                                    }
                                    final Bitmap scaledBmp = Bitmap.createScaledBitmap(ix, wk, 1, false);
                                    scaledBmp.getPixels(xb, 0, wk, 0, 0, wk, 1);
                                }
                                target.setPixels(xb, 0, width, dx, dy, wk, 1);
                            }
                        }
                    }

                    // Prepare an image element holding the combined image.
                    RenderedBitmap timg = new RenderedBitmap(target, Bitmap.CompressFormat.PNG, 100, target.getWidth(),
                            target.getHeight(), 1, 1, true);
                    RgbColorSpace colorSpace = new RgbColorSpace();
                    int[] g0 = new int[6];
                    g0[0] = xr.width; // X scale
                    g0[3] = xr.height; // Y scale
                    g0[4] = xr.x;
                    g0[5] = xr.y;
                    SampledColorMap d = new SampledColorMap(8, null, colorSpace);
                    PdfImage im = new PdfImage(null, xr.width, xr.height,
                            d, null, false, false, 0, null, 0, 0);
                    im.setCachedImage(timg);

                    // Add combined image, and discard all others.
                    ImageElement img = new ImageElement(xr, xr.x, xr.y, im, g0, iclip, cpaths, null);
                    if (this.output != null) {
                        this.output.drawElement(img, this.renderer);
                    }
                    this.outputElements.addElement(img);

                    // Release individual bitmaps.
                    for (k = i; k <= j; ++k) {
                        ImageElement ek = (ImageElement) imageBatch.get(k);
                        PdfImage ik = ek.image;
                        if (ik != null) {
                            ik.releaseImage();
                            ek.image = null;
                        }
                    }
                } else {
                    // Single image element.
                    if (this.output != null) {
                        this.output.drawElement(ei, this.renderer);
                    }
                    this.outputElements.addElement(ei);
                }

                // Skip range, and start again.
                i = j + 1;
            }
        } catch (Exception e) {
            // Output the remaining strips unmerged.
            for (; i < maxEl; ++i) {
                ImageElement img = (ImageElement) imageBatch.get(i);
                if (this.output != null) {
                    this.output.drawElement(img, this.renderer);
                }
                this.outputElements.addElement(img);
            }
            this.pendingImages = null;
        }
        this.pendingImages = null;

    }

    CachingRenderer(PageRenderer output)
    {
        this.output = output;
    }

    /**
     * Classify the rotation of a font matrix.
     * @return 0, 90, 180 or 270 for an axis-aligned matrix, otherwise 45
     */
    private static int angleOf(int a, int b, int c, int d)
    {
        // Rotation is either vertical or horizontal.
        int u = b == 0 && c == 0 ? (a > 0 && d > 0 ? 0 : a < 0 && d < 0 ? 180 : -1) :
                a == 0 && d == 0 ? (b > 0 && c < 0 ? 90 : b < 0 && c > 0 ? 270 : -1) :
                        -1;
        return u == -1 ? 45 : u;
    }

    /**
     * Convert a color to a 24-bit rgb value.
     * @param c the color
     * @return the 24 bit rgb
     */
    private static int toRgb(Color2 c)
    {
        return (FixedPointVector.toByte(c.red) & 0xff) << 16
                | (FixedPointVector.toByte(c.green) & 0xff) << 8
                | FixedPointVector.toByte(c.blue) & 0xff;
    }

    /**
     * Compute the device bounds and rotation of an image from its fixed-point image matrix.
     * @param imageMatrix the image matrix
     * @return the image geometry, or null if the matrix is singular or degenerate
     */
    private static ImageGeometry computeImageGeometry(int[] imageMatrix)
    {
        ImageGeometry geometry;

        // Check for singular matrix.
        if (Math.abs(imageMatrix[0] * imageMatrix[3] - imageMatrix[1] * imageMatrix[2]) == 0) {
            PdfLog.log(-1, "Singular CTM in drawImage");
            geometry = null;
        } else {
            // Images turned by about 90 degrees are measured along the other axis.
            boolean isSkew = Math.abs(imageMatrix[1]) > Math.abs(imageMatrix[0]);
            float sx, sy, sxx, sxy;
            if (isSkew) {
                sx = -imageMatrix[1];
                sy = -imageMatrix[2] + (int) ((long) imageMatrix[0] * imageMatrix[3] / imageMatrix[1]);
                sxx = imageMatrix[3] * 100 / sy;
                sxy = -imageMatrix[0] * 100 / imageMatrix[1];
            } else {
                sx = imageMatrix[0];
                sy = -imageMatrix[3] + (int) ((long) imageMatrix[1] * imageMatrix[2] / imageMatrix[0]);
                sxx = -imageMatrix[2] * 100 / sy;
                sxy = imageMatrix[1] * 100 / imageMatrix[0];
            }

            // Compute corner points.
            float originX = (imageMatrix[2] + imageMatrix[4]) / 100.0f;
            float originY = (imageMatrix[3] + imageMatrix[5]) / 100.0f;
            float scalex = (Math.abs(sx) + 100.0f - 1.0f) / 100.0f;
            float signx = sx < 0.0f ? -1.0f : 1.0f;
            float scaley = (Math.abs(sy) + 100.0f - 1.0f) / 100.0f;
            float signy = sy < 0.0f ? -1.0f : 1.0f;
            float ax = signx * (scalex - 1.0f);
            float ay = sxy * ax / 100.0f;
            float bx = sxx * signy * (scaley - 1.0f) / 100.0f;
            float by = (scaley - 1.0f) * signy + sxy * bx / 100.0f;
            float cx = signx * (scalex - 1.0f) + sxx * signy * (scaley - 1.0f) / 100.0f;
            float cy = sxy * cx / 100.0f + (scaley - 1.0f) * signy;
            float x0, y0, x1, y1, x2, y2, x3, y3;
            if (isSkew) {
                x0 = originX + 0.0f;
                y0 = originY - 0.0f;
                x1 = originX + ay;
                y1 = originY - ax;
                x2 = originX + by;
                y2 = originY - bx;
                x3 = originX + cy;
                y3 = originY - cx;
            } else {
                x0 = originX + 0.0f;
                y0 = originY + 0.0f;
                x1 = originX + ax;
                y1 = originY + ay;
                x2 = originX + bx;
                y2 = originY + by;
                x3 = originX + cx;
                y3 = cy + originY;
            }
            float xmin = x0 < x1 ? (x0 < x2 ? (x0 < x3 ? x0 : x3) : (x2 < x3 ? x2 : x3)) :
                    (x1 < x2 ? (x1 < x3 ? x1 : x3) : (x2 < x3 ? x2 : x3));
            float xmax = x0 > x1 ? (x0 > x2 ? (x0 > x3 ? x0 : x3) : (x2 > x3 ? x2 : x3)) :
                    (x1 > x2 ? (x1 > x3 ? x1 : x3) : (x2 > x3 ? x2 : x3));
            float ymin = y0 < y1 ? (y0 < y2 ? (y0 < y3 ? y0 : y3) : (y2 < y3 ? y2 : y3)) :
                    (y1 < y2 ? (y1 < y3 ? y1 : y3) : (y2 < y3 ? y2 : y3));
            float ymax = y0 > y1 ? (y0 > y2 ? (y0 > y3 ? y0 : y3) : (y2 > y3 ? y2 : y3)) :
                    (y1 > y2 ? (y1 > y3 ? y1 : y3) : (y2 > y3 ? y2 : y3));

            // Compute integer bounding rectangle.
            xmin = (float) Math.ceil(xmin);
            ymin = (float) Math.ceil(ymin);
            xmax = (float) Math.floor(xmax);
            ymax = (float) Math.floor(ymax);
            // Get new width and height.
            float width = xmax - xmin + 1.0f;
            if (width < 1.0f) {
                width = 1.0f;
            }
            float height = ymax - ymin + 1.0f;
            if (height < 1.0f) {
                height = 1.0f;
            }

            if (!(scalex <= 0.0f) && !(scaley <= 0.0f)) {
                int nr = imageMatrix[0] == 0 && imageMatrix[3] == 0 ?
                        (imageMatrix[1] > 0 && imageMatrix[2] > 0 ? 1 :
                                imageMatrix[1] < 0 && imageMatrix[2] < 0 ? 2 : 5) :
                        imageMatrix[1] == 0 && imageMatrix[2] == 0 ?
                                (imageMatrix[0] > 0 && imageMatrix[3] > 0 ? 3 :
                                        imageMatrix[0] < 0 && imageMatrix[3] < 0 ? 4 : 5) :
                                5;

                geometry = new ImageGeometry((int) xmin, (int) ymin, (int) width, (int) height, x0, y0, nr);
            } else {
                geometry = null;
            }
        }
        return geometry;
    }

    public final void addPrimitive(RenderObject p)
    {
        Vector e = this.outputElements;
        if (this.mode == 1 &&
                AnnotationManager.isEnabled()) {
            p.setZOrder(this.clipFlags);
            if (this.currentGroup == null || !this.currentGroup.active) {
                e = this.deferredElements;
            }
        }
        if (this.pendingGlyphs != null) {
            this.forceRedraw = false;
            e.addElement(this.pendingGlyphs);
        }
        if (this.pendingImages != null) {
            flushImageBatch();
        }
        if (p instanceof TextRun) {
            this.pendingGlyphs = (TextRun) p;
        } else {
            this.pendingGlyphs = null;
            e.addElement(p);
        }
    }

    // Keeps the content of the ending group in the state, for use by the next group element.
    @Override
    final void setColorSpace(boolean isolated, PDFFunction sm, FixedPointVector bgColor)
    {
        if (this.currentGroup.children.size() > 0) {
            this.state.maskElements = this.currentGroup.children;
            this.state.isolated = isolated;
            this.state.backdrop = bgColor;
            this.state.maskFunction = sm;
        }
        this.currentGroup = this.currentGroup.parent;
    }

    @Override
    final boolean isEnabled()
    {
        return this.output == null || !this.output.isRenderThread();
    }

    /**
     * Set the element output.
     * @param target the output vector
     */
    public final void setTarget(Vector target)
    {
        this.pendingGlyphs = null;
        this.pendingImages = null;
        this.outputElements = target;
    }

    @Override
    final void onBeginGroup()
    {
        flushPendingPath();
    }

    @Override
    final void onBeginSubpath()
    {
        this.forceRedraw = true;
    }

    @Override
    final void onEndSubpath()
    {
        this.pendingRun = null;
    }

    @Override
    final void onBeginImage()
    {
        flushPendingPath();

        setTarget(this.currentGroup.savedTarget);
        this.currentGroup.active = false;
    }

    @Override
    final void onEndImage()
    {
        this.state.maskElements = null;
    }

    @Override
    final void onSetColor(UnaryNode tm)
    {
        setFont(tm, tm.createWorkRaster());
    }

    public final Vector getElements()
    {
        return this.elements;
    }

    final int getPageWidth()
    {
        return this.pageWidth;
    }

    final int getPageHeight()
    {
        return this.pageHeight;
    }

    final void flushPendingPath()
    {

        if (this.pendingGlyphs != null) {
            final boolean groupActive = (currentGroup != null) && (currentGroup.active);

            // In annotation mode, text outside an active group is deferred.
            if ((this.mode == 1) &&
                    !groupActive && AnnotationManager.isEnabled()) {
                this.deferredElements.addElement(pendingGlyphs);
            } else {
                this.outputElements.addElement(pendingGlyphs);
            }
            this.pendingGlyphs = null;
        }

        if (this.pendingImages != null) {
            flushImageBatch();
        }
    }

}
