/*
 * Renders a slide onto a Canvas in two stages: first the background, then the shapes. drawSlide
 * first asks canUseCachedBitmap whether the background can be reused. If so, the background comes
 * from a bitmap kept in one static LRU cache that all instances share, keyed by layout. Otherwise
 * the background is painted directly. The shapes are then drawn through drawSlideShapes,
 * drawShapeList and drawShape, which builds a renderer per shape. Cancellation uses the canceled
 * flag: each renderer receives this object as its ImageCheck, and drawShapeList throws
 * DrawingRenderingCanceledException when the flag is set. drawSlide catches that exception and
 * clears the flag. The static getShapeBounds is a separate helper. It measures a shape's extent,
 * covering its line, aligned outer shadow, text and rotation.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.LruCache;
import android.util.SparseBooleanArray;

import com.tf.base.TFLog;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.ImageCheck;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AbstractDocument.AbstractElement;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.util.PaintPool;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.drawing.view.ShapePathHelper;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.ShapeImages;
import com.tf.thinkdroid.show.SlideShapes;
import com.tf.thinkdroid.show.action.ShapeTextLayout;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 슬라이드를 렌더링하는 클래스.
 */
public final class SlideRenderer implements ImageCheck {
    /**
     * Maps LayoutCacheKey to a background Bitmap. It is built lazily by getBitmapCache, and
     * SaveNotifier budgets each entry by its byte count.
     */
    private static volatile LruCache bitmapCache = null;
    protected Context context;
    protected ShapeRendererFactory shapeDrawer;
    /**
     * Written through setCanceled and read through isValid. While it is true, drawShapeList throws
     * before drawing the next shape.
     */
    private boolean canceled = false;
    /**
     * Passed as the isMaster flag to every shape renderer. Within this class only the constructor
     * assigns it.
     */
    protected boolean masterVisible = false;
    /**
     * Memo keyed by shape id truncated to int. True means the shape's text was scanned and holds
     * no field of type 4056. Entries are never removed, so each shape is scanned at most once per
     * renderer.
     */
    private SparseBooleanArray textFieldCache = new SparseBooleanArray();

    public SlideRenderer(Context context) {
        this.context = context;
        masterVisible = false;
        // The factory that drawShape asks for a per-shape renderer.
        shapeDrawer = new ShapeRendererFactory(this.context);
    }
    
    /**
     * The limit is one sixteenth of the maximum heap, measured in bytes because sizeOf uses
     * Bitmap.getByteCount. For example, a 256 MB heap gives a 16 MB budget, enough for four
     * 800x1280 ARGB_8888 backgrounds.
     */
    private static LruCache getBitmapCache() {
        if (bitmapCache == null) {
            synchronized (DrawingImageManager.class) {
                bitmapCache = new SaveNotifier((int)(Runtime.getRuntime().maxMemory()>>4));
            }
        }
        return bitmapCache;
    }

    /**
     * 슬라이드를 그립니다.
     * @param g 캔버스 기반 그래픽 객체
     * @param slide 그릴 슬라이드
     * @return 그리기 작업에 성공했는지 여부
     */
    public final boolean drawSlide(Canvas g, Slide slide, boolean isThumbnail) {
        // Both caught failures fall through to return false. A cancellation resets the flag, and
        // an out-of-memory error asks SlideBitmapStorage to free memory.
        try {
            // 백그라운드 그리기
            if (canUseCachedBitmap(slide)) {
                Dimension paperSize = slide.getPaperSize();
                ShowActivity showActivity = (ShowActivity) context;
                Dimension internalPaperSize = SlideBitmapStorage.getInstance().pageSize;
                int targetPageWidth = Math.round(ShowUtils.scaleToDevice(paperSize.width));
                int targetPageHeight = Math.round(ShowUtils.scaleToDevice(paperSize.height));
                // The cached bitmap always has the internal page size, and these factors stretch
                // it to the device page. For example, a 1600-pixel device width over an 800-pixel
                // internal width gives scaleX 2.
                float scaleX = (float) targetPageWidth / internalPaperSize.width;
                float scaleY = (float) targetPageHeight / internalPaperSize.height;
                LruCache cache = getBitmapCache();
                Bitmap bmp;
                
                Layout layout = slide.doc.getLayoutOf(slide);
                
                // An unlinked slide on a master layout is keyed by the master id; every other
                // slide uses the layout's slide id. The linked flag is part of the key, so one id
                // can hold two entries, with and without inherited shapes baked in.
                long layoutId = !slide.linkInfo.isObjectLinked() && layout.isMaster() ? layout.linkInfo.masterId
                        : layout.getSlideId();
                
                LayoutCacheKey key = new LayoutCacheKey(layoutId, slide.linkInfo.isObjectLinked());
            
                bmp = (Bitmap)cache.get(key);
                
                if(bmp == null) {
                    // On a cache miss the background is painted into a fresh bitmap of internal
                    // size. The canvas is scaled by 1/scale so that drawing done in device page
                    // coordinates lands inside the smaller bitmap.
                    bmp = Bitmap.createBitmap(internalPaperSize.width, internalPaperSize.height, Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(bmp);
                    tempCanvas.scale(1/scaleX, 1/scaleY);
                    drawSlideBackground(tempCanvas, slide);
                    // Only linked slides bake the inherited layout and master shapes into the
                    // cached bitmap. drawSlideShapes then draws only the slide's own container
                    // shapes.
                    if(slide.linkInfo.isObjectLinked()) {
                        ShapeContainer inheritedShapes;
                        List shapes;
                        inheritedShapes = SlideShapes.getInheritedShapes(slide);
                        
                        int size = inheritedShapes.size();
                        shapes = new ArrayList(size);
                        for (int i = 0; i < size; i++) {
                            shapes.add(inheritedShapes.getShapeByOrder(i));
                        }
                        drawShapeList(tempCanvas, slide, shapes, masterVisible, false);
                    }
                    // The bitmap is stored only after drawing finishes. If a cancellation or
                    // out-of-memory error is thrown mid-draw, nothing partial is cached.
                    cache.put(key, bmp);
                }
                Matrix m = new Matrix();
                m.setScale(scaleX, scaleY);
                // The Paint is borrowed from the pool and returned right after the single bitmap
                // draw.
                Paint p = PaintPool.obtain();
                g.drawBitmap(bmp, m, p);
                PaintPool.release(p);
            } else {
                // A slide that cannot use the cache has its background painted on every call,
                // straight onto the target canvas.
                drawSlideBackground(g, slide);
            }
            
            // 개체 그리기
            drawSlideShapes(g, slide, masterVisible, false);
            // The return value reports success only if both the background and the shape stages
            // completed.
            return true;

        } catch (DrawingRenderingCanceledException e) {
            TFLog.debug(TFLog.Category.SHOW, "DrawingRenderingCanceledException");
            // Clearing the flag lets the same renderer draw again after an aborted slide.
            setCanceled(false);
        } catch (OutOfMemoryError e) {
            TFLog.debug(TFLog.Category.SHOW, "OutofMemory Error");
            if (context instanceof ShowActivity) {
                ShowActivity showActivity = (ShowActivity) context;
                SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
                // After freeing storage memory, the page nearest the current one is preloaded
                // again.
                storage.releaseMemory();
                storage.preloadNearestPage();
            }
        }
        return false;
    }
    
    /**
     * Returns true only when all of these hold: the context is a ShowActivity, the background is
     * linked, the background does not shade to the title, the slide has no theme key, no inherited
     * shape holds a field of type 4056, and it is not the case that the fill type is 0 with no
     * inherited shapes. The method runs twice per drawSlide, so the memo spares the second text
     * scan.
     */
    private boolean canUseCachedBitmap(Slide slide) {
        if(context instanceof ShowActivity) {
            ShowAutoShape backgroundShape = (ShowAutoShape)slide.getBackground();
                if (slide.isBackgroundLinked() && !backgroundShape.isShadeToTitle()) {
                    if (slide.getThemeKey() == null) {
                        // These inherited shapes are the ones a linked slide bakes into the shared
                        // bitmap, so each is checked for the field.
                        ShapeContainer shapes = SlideShapes.getInheritedShapes(slide);
                        for (int j = 0; j < shapes.size(); j++) {
                            IShape shape = shapes.getShapeByOrder(j);
                            // 아직 검사하지 않은 도형이면 null
                            Boolean hasNoField = textFieldCache.indexOfKey((int)shape.getShapeID()) >= 0
                                    ? textFieldCache.get((int)shape.getShapeID()) : null;
                            if (hasNoField == null) {
                                hasNoField = true;
                                DefaultStyledDocument doc = ShowTextUtil
                                        .getTextDocument(shape);
                                if (doc != null) {
                                    // Walks the text one character element at a time by jumping i
                                    // to each element's end offset. For example, runs [0,5) and
                                    // [5,12) are checked at i=0 and i=5, and the loop stops at 12.
                                    for (int i = 0; i < doc.getLength();) {
                                        AbstractElement element = doc.getCharacterElement(i);
                                        FieldData fd = TextPropertyUtil
                                                .getFieldData(element);
                                        if (fd != null) {
                                            if (fd.type == 4056) {
                                                hasNoField = false;
                                                break;
                                            } else {
                                                i = element.getEndOffset();
                                            }
                                        } else {
                                            i = element.getEndOffset();
                                        }
                                    }
                                }
                                // The result is recorded before the early return below, so a shape
                                // found with the field is also remembered.
                                textFieldCache.put((int)shape.getShapeID(), hasNoField);
                            }
                            if (!hasNoField) {
                                // 이런 필드가 있는 도형이 있으면 캐시된 비트맵을 사용하지 않습니다.
                                return false;
                            }
                        }
                        // A background with fill type 0 and no inherited shapes is drawn directly
                        // rather than cached.
                        boolean isColorFilled = backgroundShape.getFillFormat().getIntProperty(FillFormat.FILL_TYPE) == 0? true: false;
                        boolean hasInheritedBackgroundShapes = (shapes.size() > 0)? true: false;
                        if (isColorFilled && !hasInheritedBackgroundShapes){
                            return false;
                        }
                        return true;
                    }
                } 
        }
        return false;
    }
    
    /**
     * 슬라이드용 백그라운드를 그립니다.
     * 
     * @param g Graphics 객체
     * @param slide 백그라운드 그릴 슬라이드 객체
     */
    private void drawSlideBackground(Canvas g, Slide slide) {

        // PPT 전체 영역. 설정된 slide의 paper size정보를 얻어 옵니다.
        Dimension paperSize = slide.getPaperSize();
        // Page size in device pixels, rounded. Both branches below draw within this rectangle.
        int pageWidth = Math.round(ShowUtils.scaleToDevice(paperSize.width));
        int pageHeight = Math.round(ShowUtils.scaleToDevice(paperSize.height));

        Rect pageRect = new Rect(0, 0, pageWidth, pageHeight);

        // 배경 정보를 얻습니다.
        IShape shape = slide.getBackground();

        // With no background shape, the page is filled white. save and restore undo the clip so
        // later drawing is not confined.
        if (shape == null) {
            //Slide에 background가 없다면 white를 사용한다.(0xFFFFFFFF)
            g.save();
            g.clipRect(pageRect);
            g.drawColor(Color.WHITE);
            g.restore();
            
        } else {

            FillFormat ff = shape.getFillFormat();

            // The shade-to-title gradient path runs only when the gradient has a color list.
            if ((ff.getGradient() != null)
                    && (ff.getGradient().colorList != null)
                    && ((ShowAutoShape) shape).isShadeToTitle()) {
                Rectangle titleRect = null;

                boolean hasTitle = false;
                // Looks for the first title placeholder among the slide's own shapes and stops at
                // the first match.
                ShapeContainer shapes = slide.getShapeContainer();
                if (shapes != null) {
                    for (int i = 0; i < shapes.size(); i++) {
                        IShape _shape = shapes.getShapeByOrder(i);
                        boolean isTitle = ShapePlaceholders.isTitle(_shape);
                        if (isTitle) {
                            FillFormat _ff = _shape.getFillFormat();

                            // A constant fill format is not modified. A new FillFormat is built
                            // and then assigned back to the title shape.
                            if (_ff.isConstant()) {
                                _ff = new FillFormat();
                            }

                            // If the title has no first fill color, it gets the gradient's first
                            // stop color, resolved against the background shape. This change stays
                            // on the title shape after drawing.
                            if (!_ff.isDefined(FillFormat.FILL_COLOR_1)) {
                                MSOColor color = ((GradientColorElement) ff.getGradient().colorList.get(0)).color;
                                _ff.setColor1(new DrawingMLMSOColor(color.resolveColor(shape)));
                                _ff.setFilled(true);

                                _shape.setFillFormat(_ff);
                            }

                            // Title bounds at zoom 1, truncated to integers. They tell
                            // drawGradientFill where the shading should centre.
                            RectF rf = ShapeImages.getShapeBounds(_shape, new RectF(), 1);
                            titleRect = new Rectangle((int) rf.left, (int) rf.top, (int) rf.width(),
                                    (int) rf.height());
                            hasTitle = true;
                            break;
                        }
                    }
                }

                // The gradient always spans the full page. When no title was found, titleRect is
                // null and hasTitle is false.
                ShapePaints.drawGradientFill(g, new Rectangle(pageRect.left, pageRect.top,
                        pageRect.right - pageRect.left, pageRect.bottom - pageRect.top), shape,
                        hasTitle, titleRect);
            } else {
                //white로 초기화 시켜준후 실제 background를 그린다.
                g.drawColor(Color.WHITE);
                
                // Any other background is drawn as an ordinary shape filling the page, over the
                // white base. Parts the fill leaves transparent therefore show white.
                drawShape(g, slide, shape, pageRect, new RectF(pageRect), false/* isMaster */, false);
            }
        }
    }

    /**
     * 슬라이드용 개체들을 그립니다.
     * 
     * @param g Graphics 객체
     * @param slide 개체들을 그릴 슬라이드 객체
     * @param isMaster 마스터용 그리기 작업인지 여부
     */
    private void drawSlideShapes(Canvas g, Slide slide, boolean isMaster,boolean isReleasing) {

        // With caching, only the slide container's own shapes are drawn, in order. Otherwise
        // SlideShapes.getSlideShapes supplies the full list. The list is chosen by the same
        // canUseCachedBitmap test drawSlide used.
        List shapes;
        if(canUseCachedBitmap(slide)) {
            ShapeContainer shapeContainer = slide.getShapeContainer();

            // 슬라이드의 도형들을 목록에 담습니다.
            int size = shapeContainer.size();
            shapes = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                shapes.add(shapeContainer.getShapeByOrder(i));
            }
        } else {
            shapes = SlideShapes.getSlideShapes(slide, false);
        }
        drawShapeList(g, slide, shapes, isMaster, isReleasing);
    }
    
    /**
     * Draws the shapes in list order, so later shapes paint over earlier ones. shapeBounds and
     * globalBounds are reused and overwritten on each iteration.
     */
    private void drawShapeList(Canvas g, Slide slide, List shapes, boolean isMaster, boolean isReleasing) {
        RectF shapeBounds = new RectF();
        Rect globalBounds = new Rect();
        // The ink annotation preference is read once per list, not once per shape.
        boolean isShowingInkAnnotation = ShowPreferences.isShowInkAnnotations(context);
        for (Iterator iterator = shapes.iterator(); iterator.hasNext();) {
            // Cancellation is checked before each shape. The exception unwinds out of drawSlide's
            // try block, so the rest of the slide is skipped.
            if (isValid())
                throw new DrawingRenderingCanceledException();
            IShape shape = (IShape) iterator.next();

            // When releasing, content placeholders are left out.
            if (isReleasing && ShapePlaceholders.isContent(shape))
                continue;

            if (!isShowingInkAnnotation && shape.isInkType()) continue;
            if (shape.isHidden()) continue;

            // shape을 스케일된 슬라이드의 크기로 그려야 한다.
            // 일단 zoom 미적용
            ShapeImages.getShapeBounds(shape, shapeBounds, 1);

            // Document-unit bounds become a Rect whose right and bottom are x plus width and y
            // plus height. For example, x 10 and width 30 give left 10 and right 40.
            Rectangle bounds = ShowShapeUtil.getShapeBounds(shape);
            globalBounds.set(bounds.x, bounds.y
                    , bounds.x + bounds.width, bounds.y + bounds.height);

            drawShape(g, slide, shape, globalBounds, shapeBounds, isMaster, isReleasing);
        }
    }

    /**
     * When the factory returns null, the shape is skipped without drawing.
     */
    private void drawShape(Canvas g, Slide slide, IShape shape, Rect globalBounds, RectF shapeBounds, boolean isMaster, boolean isReleasing) {
        ShapeRenderer renderer;

        // shape의 기본 도형 실행기 생성
        renderer = shapeDrawer.createRendererWithFlags(shape, isMaster, isReleasing);
        
        if (renderer != null) {
            // Passes this renderer in as the ImageCheck, so the shape's renderer can poll isValid
            // during long draws.
            renderer.setCancelInfo(this);

            // A shape inherited from a layout or master belongs to another container. It is
            // pointed at the slide for the draw and then restored.
            if (shape.getContainer().equals(slide)) {
                renderer.draw(g, globalBounds, shapeBounds);
            } else {
                //호출에 앞에 shape container를 재설정해줍니다.
                DrawingContext originalDocument = shape.getContainer();
                shape.setContainer(slide);
                renderer.draw(g, globalBounds, shapeBounds);
                shape.setContainer(originalDocument);
            }
        }

    }
    
    /**
     * 캔슬링 여부를 설정합니다.
     */
    public final void setCanceled(boolean canceled) {
        // Only an actual change writes the field.
        if (this.canceled != canceled) {
            this.canceled = canceled;
        }
    }

    // - ImageCheck 구현
    @Override
    public final boolean isValid() {
        // Returns the canceled flag itself, so true here means rendering should stop.
        return canceled;
    }
    
    /**
     * Returns a rectangle in document units covering the outline, the line width, an outer shadow
     * aligned with the shape, the text box and the rotation. It returns null when the bounds are
     * not a ShapeBoundsProvider. The result is an empty Rectangle when no path can be built.
     */
    public static Rectangle getShapeBounds(Context context, IShape shape) {
        Rectangle retval;
        ShapeCopyable shapeBounds = shape.getBounds();
        if (shapeBounds instanceof ShapeBoundsProvider) {
            retval = ((ShapeBoundsProvider)shapeBounds).getShapeBounds(shape);
        } else {
            retval = null;
        }
        
        // line width만큼 넓어져야 합니다.
        LineFormat lf = shape.getLineFormat();
        if (retval != null && lf != null && lf.getBooleanProperty(LineFormat.visible)) {
            // Widens by the LineFormat.opacity value times 20, half on each side. For example, 0.5
            // gives 10, so x and y move back 5 and width and height grow by 10.
            float lineMoreWidth = (float) lf.getDoubleProperty(LineFormat.opacity) * 20;
            retval.x -= lineMoreWidth / 2;
            retval.y -= lineMoreWidth / 2;
            retval.width += lineMoreWidth;
            retval.height += lineMoreWidth;
            
            lf.hasArrow();
        }
        
        Rectangle2D.Float bound;
        if(retval == null) {
            bound = null;
        } else {
            // Device-pixel copy of the widened bounds. The path below is built in these units.
            bound = new Rectangle2D.Float(ShowUtils.scaleToDevice(retval.x),
                    ShowUtils.scaleToDevice(retval.y),
                    ShowUtils.scaleToDevice(retval.width),
                    ShowUtils.scaleToDevice(retval.height)
            );
        }
        
        // The path is built at origin with the bound's size, then shifted to bound.x and bound.y.
        Path shapePath = bound == null? null : ShapePathHelper.getShapePath(shape, 1, retval, new Rectangle2D.Float(0, 0, bound.width, bound.height));
        Rectangle worldRect = retval == null ? null : new Rectangle();
        
        if (shapePath != null) {
            shapePath.offset(bound.x, bound.y);

            Matrix outerShadowMat;

            // The centre of the device bounds, used as the pivot for rotation.
            float portionX = (float) (bound.x + bound.width / 2.0);
            float portionY = (float) (bound.y + bound.height / 2.0);
            OuterShadowFormat outerShadow;

            outerShadow = shape.getOuterShadowFormat();
            // A shadow adds to the bounds only when it is aligned with the shape.
            if (outerShadow != null && outerShadow.getBooleanProperty(OuterShadowFormat.alignWithShape)) {
                int scaleType = outerShadow.getIntProperty(OuterShadowFormat.horizontalScale);
                // horizontalScale values 1 and 5 take the special offset handling below.
                boolean vFlip = scaleType == 1 || scaleType == 5;
                float x = bound.x;
                float y = bound.y;
                float width = bound.width;
                float height = bound.height;
                
                outerShadowMat = new Matrix();
                // The shadow pivot is the centre shifted by scaleX times the width. For example, x
                // 0, width 100 and scaleX 0.2 give 70.
                float shadowPortionX = (float) (outerShadow.getDoubleProperty(OuterShadowFormat.scaleX) * width + (x + 0.5f * width));
                float shadowPortionY = (float) (y + 0.5f * height + outerShadow.getDoubleProperty(OuterShadowFormat.scaleY) * height);
                float kX = (float)outerShadow.getDoubleProperty(OuterShadowFormat.skewX);
                float kY = (float)outerShadow.getDoubleProperty(OuterShadowFormat.rotation);
                float sX = (float)outerShadow.getDoubleProperty(OuterShadowFormat.skewY);
                float sY = (float)outerShadow.getDoubleProperty(OuterShadowFormat.ratio);
                float offsetX = (float)outerShadow.getDoubleProperty(OuterShadowFormat.horizontalRatio);
                float offsetY = (float)outerShadow.getDoubleProperty(OuterShadowFormat.verticalRatio);
                // Negative offsetY values are snapped. Values below -0.0002 become -0.0045, values
                // in [-0.0002, 0) become -0.002, and zero or positive values are kept. For
                // example, -0.001 becomes -0.0045.
                if (offsetY < -0.0002f) {
                    offsetY = -4.5f/(float)1000;
                } else if (offsetY < 0) {
                    offsetY = -0.002f;
                }
                int offsetValX = (int) (outerShadow.getIntProperty(OuterShadowFormat.offsetX) * 1.0f);
                int offsetValY = (int) (outerShadow.getIntProperty(OuterShadowFormat.offsetY) * 1.0f);
                // Case 1 takes its offsets from blurRadius and rotationAngle, and case 5 negates
                // the shadow offsets.
                if (vFlip) {
                    switch (outerShadow.getIntProperty(OuterShadowFormat.horizontalScale)) {
                    case 1 :
                        offsetValX = outerShadow.getIntProperty(OuterShadowFormat.blurRadius);
                        offsetValY = outerShadow.getIntProperty(OuterShadowFormat.rotationAngle);
                        break;
                    case 5 :
                        offsetValX *= -1;
                        offsetValY *= -1;
                        break;
                    }
                }

                float dpi = DisplayConfig.averageDpi;

                // 그림자 오프셋은 EMU 단위이므로 dpi를 곱해 픽셀로 바꿉니다.
                float[] floatValues = new float[9];
                // Row-major 3x3 matrix as Matrix.setValues expects. Row one holds kX, kY and the x
                // translation, row two holds sX, sY and the y translation, and offsetX and offsetY
                // fill the perspective row.
                floatValues[0] = kX;
                floatValues[1] = kY;
                // 914400 EMU make one inch. For example, an offset of 914400 at 160 dpi becomes
                // 160 pixels.
                floatValues[2] = offsetValX * dpi / 914400.0f;
                floatValues[3] = sX;
                floatValues[4] = sY;
                floatValues[5] = offsetValY * dpi / 914400.0f;
                floatValues[6] = offsetX;
                floatValues[7] = offsetY;
                floatValues[8] = 1;
                outerShadowMat.setValues(floatValues);

                // Together with postTranslate, this applies the matrix about the shadow pivot
                // instead of the origin.
                outerShadowMat.preTranslate(-shadowPortionX, -shadowPortionY);
                outerShadowMat.postTranslate(shadowPortionX, shadowPortionY);
                
                Path outerPath = new Path();
                shapePath.transform(outerShadowMat, outerPath);
                // The transformed copy is added to the path, so the computed bounds cover both the
                // shape and its shadow.
                shapePath.addPath(outerPath);
            }

            // 텍스트 영역도 경계에 포함합니다.
            DefaultStyledDocument textDocument = ShowTextUtil.getTextDocument(shape);
            if (textDocument != null) {
                // The text rectangle comes from the widened document-unit bounds. Insets are
                // subtracted before scaling, so the view lays out only the usable area.
                Rectangle textboxRect = shape.getTextboxRect().getTextRect(shape, retval, false);
                TextFormat textFormat = shape.getTextFormat();

                float INSET_VALUE_1 = textFormat.getIntProperty(TextFormat.LEFT_INSET) + textFormat.getIntProperty(TextFormat.RIGHT_INSET);
                float INSET_VALUE_2 = textFormat.getIntProperty(TextFormat.TOP_INSET) + textFormat.getIntProperty(TextFormat.BOTTOM_INSET);

                float width = ShowUtils.scaleToDevice(textboxRect.width - INSET_VALUE_1);
                float height = ShowUtils.scaleToDevice(textboxRect.height - INSET_VALUE_2);

                RootView view = new RootView(context);
                // The text is laid out at zoom 1 solely to measure it.
                view.setDocument(textDocument, width, height, 1);
                view.updateTextBounds();

                float[] offset = ShapeTextLayout.computeTextOffset(view,
                        new Insets(
                                textFormat.getIntProperty(TextFormat.TOP_INSET),
                                textFormat.getIntProperty(TextFormat.LEFT_INSET),
                                textFormat.getIntProperty(TextFormat.BOTTOM_INSET),
                                textFormat.getIntProperty(TextFormat.RIGHT_INSET)),
                        textFormat.getIntProperty(TextFormat.ANCHOR),
                        width, height,
                        textFormat.getIntProperty(TextFormat.TEXT_DIRECTION));

                // Text position in device pixels: the text box origin plus the anchor and
                // direction offset computed above.
                float left = ShowUtils.scaleToDevice(textboxRect.x) + offset[0];
                float top = offset[1] + ShowUtils.scaleToDevice(textboxRect.y);

                // Adds a rectangle at (left, top). Its width is view.getLayoutLeft() plus the
                // scaled horizontal insets, and its height is view.getLayoutRight() plus the
                // scaled vertical insets.
                shapePath.addRect(left, top, view.getLayoutLeft() + ShowUtils.scaleToDevice(INSET_VALUE_1) + left,
                        top + (view.getLayoutRight() + ShowUtils.scaleToDevice(INSET_VALUE_2)), Path.Direction.CW);
            }
        
            float degree = (float) shape.getRotation();
            // The path is transformed about the shape centre only when the shape rotation is
            // nonzero.
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree, portionX, portionY);
                matrix.setRotate((float) Math.toRadians(shape.getTextFormat().getDoubleProperty(TextFormat.TEXT_ROTATION) * 90.0),
                        portionX, portionY);
                shapePath.transform(matrix);
            }
            
            Rectangle pathBounds = new Rectangle();
            RectF bounds = new RectF();
            // Exact bounds of the full path, covering outline, shadow and text rectangle.
            shapePath.computeBounds(bounds, true);
            pathBounds.setRect(bounds.left, bounds.top, bounds.width(), bounds.height());
            // Converted back to document units and truncated to integers.
            worldRect.x = (int) ShowUtils.scaleFromDevice((float) pathBounds.getX());
            worldRect.y = (int) ShowUtils.scaleFromDevice((float) pathBounds.getY());
            worldRect.width = (int) ShowUtils.scaleFromDevice(pathBounds.width);
            worldRect.height = (int) ShowUtils.scaleFromDevice(pathBounds.height);
            // The size is never smaller than the line-widened bounds, even when the path measured
            // smaller. The origin still comes from the path.
            if (retval.width > worldRect.width) {
                worldRect.width = retval.width;
            }
            if (retval.height > worldRect.height) {
                worldRect.height = retval.height;
            }
        
        }
        return worldRect;
    }
}
