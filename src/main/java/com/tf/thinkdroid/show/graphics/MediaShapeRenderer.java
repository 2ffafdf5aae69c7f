/*
 * Draws picture, media and other shapes that are not groups, tables or charts through the base
 * ShapeDrawer, adding extras on top. For video media shapes, the constructor prepares a scaled
 * icon, and drawShape paints it at the bottom-right corner unless the host activity is resizing.
 * drawLine adds a two-pass dashed outline for empty placeholders that have no visible line.
 * drawTextContent suppresses text for empty placeholders when pattern fill is on.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.ImageCheck;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.util.ShapePlaceholders;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShapeDrawer;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.text.StyleCache;

/*
 * 그림이나 OLE객체등을 렌더링 하기위한 클래스
 */
public final class MediaShapeRenderer extends ShapeDrawer {

    /**
     * Static, so all renderers share the density flag of the most recently constructed one; it
     * selects the dash paint variant.
     */
    private static boolean useCompactLayout = false;

    protected final Context context;
    /**
     * Also passed to StyleCache when choosing the dash paint.
     */
    protected final boolean fillPattern;
    private final boolean drawOutlines;

    private Bitmap videoIconSource;
    private Bitmap videoIconScaled;
    private boolean videoIconReady;

    public MediaShapeRenderer(Context context, IShape actualShape, boolean drawOutlinesHint, boolean patternFillHint) {
        super(actualShape);
        videoIconReady = false;
        useCompactLayout = ScreenUtils.isHighDensity(context);

        this.context = context;
        drawOutlines = drawOutlinesHint;
        fillPattern = patternFillHint;

        // Pattern scaling is a process-wide DrawingImageManager setting, switched on here if it is
        // off.
        if (!DrawingImageManager.isPatternScale()) {
            DrawingImageManager.setPatternScale(true);
        }

        if (!videoIconReady && actualShape instanceof ShowMediaShape) {
            MediaType type = ((ShowMediaShape) actualShape).getMediaType();
            if (type == MediaType.Video) {
                videoIconSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.sp_gallery_video);

                // The icon is scaled by 320 over the screen density and then doubled; for example,
                // at 160 dpi the factor is 2.0, so a 30-pixel side becomes 60 and is drawn at 120.
                // Each side is clamped to at least 1 so that createScaledBitmap gets a positive
                // size.
                double factor = 320.0 / context.getResources().getDisplayMetrics().densityDpi;
                int w = (int) (videoIconSource.getWidth() * factor);
                if (w <= 0)
                    w = 1;

                int h = (int) (videoIconSource.getHeight() * factor);
                if (h <= 0)
                    h = 1;

                videoIconScaled = Bitmap.createScaledBitmap(videoIconSource, w * 2, h * 2, true);
                videoIconReady = true;
            }
        }
    }

    /*
     * 크기 조정 중이 아닐 때에만 동영상 도형 위에 동영상 아이콘을 그린다.
     */
    @Override
    public final void drawShape(Canvas canvas, Rect clip, RectF existBoundsF, float alpha, float widthHint,
            float heightHint) {
        super.drawShape(canvas, clip, existBoundsF, alpha, widthHint, heightHint);

        // Any context that is not a ShowActivity always gets the icon.
        boolean crit = true;
        if (context instanceof ShowActivity) {
            crit = !((ShowActivity) context).getModeManager().isResizing();
        }

        if (crit) {
            IShape baseShape = getShape();
            if (baseShape instanceof ShowMediaShape) {
                MediaType type = ((ShowMediaShape) baseShape).getMediaType();
                if (type == MediaType.Video) {

                    // videoIconScaled exists only if the constructor saw a video shape, so this
                    // branch relies on the media type matching the one seen at construction.
                    int w = videoIconScaled.getWidth();
                    int h = videoIconScaled.getHeight();

                    int right = (int) existBoundsF.right;
                    int bottom = (int) existBoundsF.bottom;

                    // The icon sits 5 pixels in from the right edge and extends 10 pixels below
                    // the bottom edge of the shape bounds.
                    int x = right - w - 5;
                    int y = bottom - h + 10;

                    Matrix m = new Matrix();
                    m.setTranslate(x, y);

                    canvas.drawBitmap(videoIconScaled, m, new Paint());
                }
            }
        }
    }

    @Override
    public final void drawLine(Canvas canvas, IShape shape, LineFormat lineStyle, float widthHint, float heightHint,
            float alpha) {

        super.drawLine(canvas, shape, lineStyle, widthHint, heightHint, alpha);

        if (drawOutlines) {
            // Only empty placeholders whose own line is hidden get the dashed guide outline, so
            // their area stays visible.
            if (ShapePlaceholders.isPlaceholderEmpty(shape) && !lineStyle.getBooleanProperty(LineFormat.visible)) {
                // 그리기 패스 가져오기.
                Path path = getOutlinePath(widthHint, heightHint);
                if (path != null) {
                    // 대시 패인트에 PathEffect를 초기화한다.
                    Paint paint = StyleCache.getDashPaint(fillPattern, useCompactLayout);
                    PathEffect pathEffect = null;
                    paint.setPathEffect(pathEffect);
                    canvas.drawPath(path, paint);

                    paint = StyleCache.getDashPaint(fillPattern, useCompactLayout);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                    // XOR 합성 방식으로 대시선을 그린다.
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    @Override
    public final void drawTextContent(Canvas canvas, IShape shape, TextFormat textFormat, ValueCopyable textBounds,
            int width, int height, ImageCheck imageCheck) {

        // With pattern fill on, empty placeholders skip their text; a shape also needs a text
        // document and a text renderer set by the factory.
        boolean crit = !fillPattern || !ShapePlaceholders.isPlaceholderEmpty(shape);

        if (crit && null != ShowTextUtil.getTextDocument(shape)) {
            if (textRenderer != null) {
                textRenderer.drawText(canvas, shape, width, height);
            }
        }
    }
}
