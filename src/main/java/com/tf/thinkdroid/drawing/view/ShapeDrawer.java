/*
 * Renders one drawing shape onto an Android Canvas, choosing among three routes in drawShape.
 * Shapes with a shadow (unless OBJECT_PROP_36 is defined) go to a lazily created effect renderer.
 * Non-root shapes with OBJECT_PROP_28 whose resolved fill is not fill type 10 are extruded into
 * meshes, rendered off-screen with OpenGL and drawn back as a flipped bitmap. All other shapes, or
 * any shape whose meshes come out empty, go to drawShapeContent, which draws outer shadow, fill,
 * blip, outline and text in turn. The shape matrix and four vector paths are cached per source
 * size, shared by every draw helper, and cleared by invalidateCache whenever that size changes;
 * parent group, bounds, cancel check and text renderer are injected through setters before
 * drawing.
 */
package com.tf.thinkdroid.drawing.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.os.Build;

import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.ImageCheck;
import com.tf.common.util.GeometryUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.drawing.geom3d.ExtrudedShape;
import com.tf.drawing.geom3d.ShapeGeometry3D;
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.TransformUtil;
import com.tf.thinkdroid.common.util.PaintPool;
import com.tf.thinkdroid.drawing.draw3d.MatrixStack;
import com.tf.thinkdroid.drawing.draw3d.ModelViewProvider;
import com.tf.thinkdroid.drawing.draw3d.OffscreenGlContext;
import com.tf.thinkdroid.drawing.draw3d.SceneRenderer;
import com.tf.thinkdroid.drawing.draw3d.ShapeWrapper2;
import com.tf.thinkdroid.drawing.draw3d.ViewProvider;
import com.tf.thinkdroid.drawing.image.GradientFill;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.effects.DrawEffect;
import com.tf.thinkdroid.drawing.view.effects.EffectHolder;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PrintCanvasRegistry;
import com.seltatec.android.replay2d.Replay2dCanvas;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")

public class ShapeDrawer implements GroupChildRenderer, ShapeRenderer {

    /**
     * The shape drawn by this instance, fixed at construction; every cache below describes this
     * shape only.
     */
    protected final IShape shape;

    /**
     * Width and height of the last source rectangle seen by invalidateCache. The value -1 means no
     * size is known yet, which makes getCachedWidth and getCachedHeight derive one from the
     * shape's bounds.
     */
    protected int cachedWidth = -1;
    protected int cachedHeight = -1;

    /**
     * Shape matrix built on first use by getMatrix; null until then or after invalidateCache
     * clears it.
     */
    protected Matrix cachedMatrix;
    /**
     * Lazily built paths, one per VPATH_ kind. Each is valid only for the size held in cachedWidth
     * and cachedHeight and is rebuilt after invalidateCache nulls it.
     */
    protected Path fillPath;
    protected Path outlinePath;
    protected Path innerPath;
    protected Path outerPath;

    /**
     * Set through setParent when this shape sits inside a group. A non-null value sends fill type
     * 12 in drawShapeContent, and the clipped branch of drawFill, through the group's matrix
     * instead of the shape's own.
     */
    protected GroupShapeRenderer parentTransform;

    /**
     * Bounds given through setBounds; drawFill uses them as draw bounds and as the center for the
     * shape transform, so they must be set before that branch runs.
     */
    protected Rectangle bounds;

    /**
     * Cancellation check handed to paint, image and text helpers and consulted by isCancelled; may
     * be null.
     */
    protected ImageCheck cancelCheck;
    /**
     * Created on the first shadowed draw and reused for all later draws of this shape.
     */
    protected DrawEffect effectRenderer;
    protected EffectHolder effectHelper;
    /**
     * Optional text renderer; while null, drawTextContent draws nothing.
     */
    protected ShapeTextRenderer textRenderer;

    public ShapeDrawer(IShape shape) {
        this.shape = shape;
        effectHelper = new EffectHolder();
    }

    public final IShape getShape() {
        return shape;
    }

    /**
     * Clears the cached matrix and paths only when the size really changes, so repeated draws at
     * one size reuse them. Example: 100x50 followed by 100x50 returns early; 200x50 then stores
     * the new size and nulls all five caches. The size is stored before any path is rebuilt, so
     * createPath sees it as its inner bounds.
     */
    private void invalidateCache(int width, int height) {
        if (width == cachedWidth && height == cachedHeight) {
            return;
        }
        cachedWidth = width;
        cachedHeight = height;

        cachedMatrix = null;
        fillPath = null;
        outlinePath = null;
        innerPath = null;
        outerPath = null;
    }

    @Override
    public void draw(Canvas canvas, Rect srcRect) {
        // The source rectangle doubles as its own scaled rectangle, so no scaling is applied and
        // alpha is fully opaque.
        draw(canvas, srcRect, new RectF(srcRect), 1.0f);
    }

    @Override
    public void draw(Canvas canvas, Rect srcRect, RectF scaledSrcRect) {
        draw(canvas, srcRect, scaledSrcRect, 1.0f);
    }

    @Override
    public void draw(Canvas canvas, Rect srcRect, RectF scaledSrcRect, float alpha) {
        // The scaled rectangle's top-left corner becomes the origin that drawShape translates to;
        // all later drawing is relative to it.
        final float shapeLeft = scaledSrcRect.left;
        final float shapeTop = scaledSrcRect.top;

        drawShape(canvas, srcRect, scaledSrcRect, shapeLeft, shapeTop, alpha);
    }

    public void drawShape(Canvas canvas, Rect srcRect, RectF scaledSrcRect, float shapeLeft, float shapeTop, float alpha) {
        IShape shape = this.shape;
        // Hidden placeholder shapes are skipped entirely; hidden shapes of other types still draw.
        if (shape.isHidden() && ShapeTypes.isPlaceholderType(shape.getShapeType())) {
            return;
        }

        // Restored at the very end, so the translate and anything the chosen route changes on the
        // canvas is undone for the caller.
        int saveCount = canvas.save();
        // Records whether the effect route or the 3D route handled the shape; while false the 2D
        // drawShapeContent fallback runs.
        boolean success = false;

        // Must run before any cached matrix or path is read, so those caches match this source
        // size.
        invalidateCache(srcRect.width(), srcRect.height());
        canvas.translate(shapeLeft, shapeTop);

        // Shadowed shapes take the effect route unless OBJECT_PROP_36 is defined; in that case
        // drawShapeContent draws the shadow itself.
        if (ShapeTypes.hasShadow(shape) && !shape.isDefined(IShape.OBJECT_PROP_36)) {

            // The effect renderer is chosen once: the native-backed ShapeEffectDrawer if
            // ImageEffects can load its library, otherwise ShadowEffectRenderer. The choice is
            // kept for all later draws.
            if (effectRenderer == null) {
                if (ImageEffects.loadNativeLibrary()) {
                    effectRenderer = new ShapeEffectDrawer(this);
                }
                else {
                    effectRenderer = new ShadowEffectRenderer(this);
                }
            }
            effectRenderer.draw(canvas, shape, srcRect, scaledSrcRect, alpha);
            success = true;
        }
        else {
            // resolveGroupShape walks up through groups while the fill type is 12, so the fill
            // tested here is the one that actually applies to the shape.
            FillFormat resolvedFillFmt = resolveGroupShape(shape).getFillFormat();
            boolean isTransparent = resolvedFillFmt.getBooleanProperty(FillFormat.FILLED) && (resolvedFillFmt.getIntProperty(FillFormat.FILL_INT_1) == 10);

            if (isTransparent == false) {

                // The 3D route applies only when the shape is not its container's root shape and
                // OBJECT_PROP_28 is defined.
                IShape root = shape.getContainer().getRootShape();
                boolean is3DRotated = (root == null || root != shape) && shape.isDefined(IShape.OBJECT_PROP_28);
                if (is3DRotated == true) {
                    ShapeWrapper2 wrapper2 = new ShapeWrapper2(shape);
                    ShapeGeometry3D geom3d = new ShapeGeometry3D(wrapper2.shape);
                    List<Mesh> meshes = new ArrayList<Mesh>();
                    geom3d.collectTriangles(meshes);
                    // With no triangles collected, success stays false and the shape falls back to
                    // 2D drawing.
                    if (meshes.isEmpty() == false) {
                        // The first mesh's base supplies the extruded width, height and depth used
                        // to center the model before rotating it.
                        ExtrudedShape bounds = (ExtrudedShape) meshes.get(0).base;
                        final IShape shape3d = wrapper2.shape;

                        // The model matrix is built as a stack of pushes: a unit scale, a
                        // centering translate, the three rotations, a translate back and a depth
                        // offset.
                        MatrixStack modelStack = new MatrixStack();
                        modelStack.push();

                        float[] modelM = modelStack.top();
                        // Scaling by 1 on every axis leaves the top matrix unchanged.
                        android.opengl.Matrix.scaleM(modelM, 0, 1.0f, 1.0f, 1.0f);

                        // Half sizes stay zero when a dimension is zero, so the centering
                        // translate does nothing on that axis.
                        float wHalf = 0.0f;
                        if (bounds.width != 0) {
                            wHalf = bounds.width / 2.0f;
                        }
                        float hHalf = 0.0f;
                        if (bounds.height != 0) {
                            hHalf = bounds.height / 2.0f;
                        }
                        // Depth is not centered here; the depth offset is applied separately after
                        // the rotations.
                        float dHalf = 0.0f;

                        {
                            modelStack.push();
                            modelStack.translate(-wHalf, -hHalf, -dHalf);
                        }

                        Scene3DFormat format = shape3d.getScene3DFormat();
                        float rotationXDegree = 0;
                        float rotationYDegree = 0;
                        float rotationZDegree = 0;
                        String presetCamera = (String) format.getObjectProperty(Scene3DFormat.CAMERA_PRESET);

                        // For orthographicFront the angles come only from the ROTATION_
                        // properties, using integer division by 60000 before the result becomes a
                        // float. Example: 2730000 / 60000 gives 45, and the fraction is dropped.
                        if (presetCamera.equals("orthographicFront")) {
                            rotationXDegree = format.getIntProperty(Scene3DFormat.ROTATION_X) / 60000;
                            rotationYDegree = format.getIntProperty(Scene3DFormat.ROTATION_Y) / 60000;
                            rotationZDegree = format.getIntProperty(Scene3DFormat.ROTATION_Z) / 60000;
                        }
                        else {

                            // Every other preset starts from a fixed angle triple; a name not
                            // listed leaves all three angles at 0.
                            if (presetCamera.equals("isometricLeftDown")) {
                                rotationXDegree = 35.0f;
                                rotationYDegree = 45.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("isometricRightUp")) {
                                rotationXDegree = 35.0f;
                                rotationYDegree = 315.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("isometricTopUp")) {
                                rotationXDegree = 324.6f;
                                rotationYDegree = 314.7f;
                                rotationZDegree = 60.2f;

                            }
                            else if (presetCamera.equals("isometricBottomDown")) {
                                rotationXDegree = 35.4f;
                                rotationYDegree = 314.7f;
                                rotationZDegree = 299.8f;

                            }
                            else if (presetCamera.equals("isometricOffAxis1Left")) {
                                rotationXDegree = 18.0f;
                                rotationYDegree = 64.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("isometricOffAxis1Right")) {
                                rotationXDegree = 18.0f;
                                rotationYDegree = 334.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("isometricOffAxis1Top")) {
                                rotationXDegree = 301.3f;
                                rotationYDegree = 306.5f;
                                rotationZDegree = 57.6f;

                            }
                            else if (presetCamera.equals("isometricOffAxis2Left")) {
                                rotationXDegree = 18.0f;
                                rotationYDegree = 26.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("isometricOffAxis2Right")) {
                                rotationXDegree = 18.0f;
                                rotationYDegree = 296.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("isometricOffAxis2Top")) {
                                rotationXDegree = 301.3f;
                                rotationYDegree = 53.5f;
                                rotationZDegree = 302.4f;

                            }
                            else if (presetCamera.equals("perspectiveFront")) {
                                rotationXDegree = 0.0f;
                                rotationYDegree = 0.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("perspectiveLeft")) {
                                rotationXDegree = 0.0f;
                                rotationYDegree = 20.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("perspectiveRight")) {
                                rotationXDegree = 0.0f;
                                rotationYDegree = 340.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("perspectiveBelow")) {
                                rotationXDegree = 20.0f;
                                rotationYDegree = 0.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("perspectiveAbove")) {
                                rotationXDegree = 340.0f;
                                rotationYDegree = 0.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("perspectiveRelaxedModerately")) {
                                rotationXDegree = 324.8f;
                                rotationYDegree = 0.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("perspectiveRelaxed")) {
                                rotationXDegree = 309.6f;
                                rotationYDegree = 0.0f;
                                rotationZDegree = 0.0f;

                            }
                            else if (presetCamera.equals("perspectiveContrastingLeftFacing")) {
                                rotationXDegree = 10.4f;
                                rotationYDegree = 43.9f;
                                rotationZDegree = 356.4f;

                            }
                            else if (presetCamera.equals("perspectiveContrastingRightFacing")) {
                                rotationXDegree = 10.4f;
                                rotationYDegree = 316.1f;
                                rotationZDegree = 3.6f;

                            }
                            else if (presetCamera.equals("perspectiveHeroicExtremeLeftFacing")) {
                                rotationXDegree = 8.1f;
                                rotationYDegree = 34.5f;
                                rotationZDegree = 357.1f;

                            }
                            else if (presetCamera.equals("perspectiveHeroicExtremeRightFacing")) {
                                rotationXDegree = 8.1f;
                                rotationYDegree = 325.5f;
                                rotationZDegree = 2.9f;

                            }

                            // Any explicitly defined ROTATION_ property overrides the preset angle
                            // for that axis, with the same integer division by 60000.
                            if (format.isDefined(Scene3DFormat.ROTATION_X)) {
                                rotationXDegree = format.getIntProperty(Scene3DFormat.ROTATION_X) / 60000;
                            }
                            if (format.isDefined(Scene3DFormat.ROTATION_Y)) {
                                rotationYDegree = format.getIntProperty(Scene3DFormat.ROTATION_Y) / 60000;
                            }
                            if (format.isDefined(Scene3DFormat.ROTATION_Z)) {
                                rotationZDegree = format.getIntProperty(Scene3DFormat.ROTATION_Z) / 60000;
                            }
                        }

                        // The X angle is offset by 180 degrees. Example: isometricLeftDown with no
                        // overrides gives 35 + 180 = 215 degrees about X.
                        float imageRotationXDegree = 180.0f + rotationXDegree;

                        {
                            // Rotations are post-multiplied onto the pushed matrix in Z, X, Y
                            // order, so vertices are turned about Y first, then X, then Z. Zero
                            // angles are skipped.
                            modelStack.push();

                            modelM = modelStack.top();

                            if (0.0f != rotationZDegree) {
                                android.opengl.Matrix.rotateM(modelM, 0, rotationZDegree, 0.0f, 0.0f, 1.0f);
                            }
                            if (0.0f != imageRotationXDegree) {

                                android.opengl.Matrix.rotateM(modelM, 0, imageRotationXDegree, 1.0f, 0.0f, 0.0f);
                            }
                            if (0.0f != rotationYDegree) {

                                android.opengl.Matrix.rotateM(modelM, 0, rotationYDegree, 0.0f, 1.0f, 0.0f);
                            }

                            {
                                // Translates back by the same half sizes used in the centering
                                // step, so the rotations act about the shape's middle.
                                modelStack.push();
                                modelStack.translate(wHalf, hHalf, 0.0f);
                            }

                            // The extruded depth is negated and applied along z as the final model
                            // translation.
                            float dHalf1 = bounds.depth;
                            dHalf1 = dHalf1 * -1.0f;

                            {
                                modelStack.push();
                                modelStack.translate(0.0f, 0.0f, dHalf1);
                            }
                        }

                        // Projected mesh bounds come out in source units and are scaled by the
                        // ratio of scaled to source width. Example: source width 200, scaled width
                        // 100 gives ratio 0.5, so r.x 40 becomes imgl 20. Height uses the same
                        // width ratio.
                        ViewProvider vp = new ModelViewProvider(modelStack);
                        java.awt.Rectangle r = vp.computeBounds(meshes);
                        float ratio = scaledSrcRect.width() / srcRect.width();
                        int imgl = Math.round(r.x * ratio);
                        int imgt = Math.round(r.y * ratio);
                        int imgw = Math.round(r.width * ratio);
                        int imgh = Math.round(r.height * ratio);
                        // Destination rectangle on the canvas for the rendered frame, in scaled
                        // units.
                        Rect rect = new Rect(imgl, imgt, imgl + imgw, imgt + imgh);
                        SceneRenderer scene = new SceneRenderer(wrapper2.shape, meshes, modelStack);
                        scene.viewProvider = vp;

                        // The off-screen surface is sized to the scaled image, so one GL pixel
                        // maps to one canvas pixel.
                        OffscreenGlContext glc = new OffscreenGlContext(imgw, imgh);
                        glc.renderer = scene;
                        // Surface callbacks, and later the frame read-back, run only when the
                        // current thread's name matches the context's thread. Otherwise frame
                        // stays null and nothing is drawn, yet success is still set below.
                        if (Thread.currentThread().getName().equals(glc.threadName)) {
                            glc.renderer.onSurfaceCreated(glc.gl, glc.config);
                            glc.renderer.onSurfaceChanged(glc.gl, glc.width, glc.height);
                        }

                        // Render off-screen and read back the pixels (GL_RGBA, GL_UNSIGNED_BYTE)
                        Bitmap frame;
                        if (glc.renderer == null) {
                            frame = null;
                        }
                        else if (!Thread.currentThread().getName().equals(glc.threadName)) {
                            frame = null;
                        }
                        else {
                            glc.renderer.onDrawFrame(glc.gl);
                            // One int per pixel holds a full RGBA read-back of the surface.
                            IntBuffer pixels = IntBuffer.allocate(glc.width * glc.height);
                            // A version 2 context is read through GLES20; any other version goes
                            // through the context's GL object.
                            if (glc.glVersion == 2) {
                                GLES20.glReadPixels(0, 0, glc.width, glc.height, 6408, 5121, pixels);
                            }
                            else {
                                glc.gl.glReadPixels(0, 0, glc.width, glc.height, 6408, 5121, pixels);
                            }
                            // copyPixelsFromBuffer copies the raw buffer bytes in order into the
                            // ARGB_8888 bitmap, without conversion.
                            frame = Bitmap.createBitmap(glc.width, glc.height, Bitmap.Config.ARGB_8888);
                            frame.copyPixelsFromBuffer(pixels);
                            ((Buffer) pixels).clear();
                        }
                        // Context, surface and scene resources are released whether or not a frame
                        // was produced, so every draw builds and tears down its own GL context.
                        glc.egl.eglDestroyContext(glc.display, glc.context);
                        glc.egl.eglDestroySurface(glc.display, glc.surface);
                        scene.release();

                        if (frame != null) {

                            int backupCount = canvas.save();

                            Paint paint = PaintPool.obtain();
                            IShape shape_1 = wrapper2.shape;
                            float imageWidth = rect.width();
                            float imageHeight = rect.height();
                            // A non-zero shape rotation is applied about the image center: move
                            // the center to the origin, rotate, move back. Example: a 100x60 image
                            // rotated by 90 pivots about (50, 30).
                            double rotatedAngle = shape_1.getRotation();

                            Matrix rotateM = new Matrix();
                            if (rotatedAngle != 0.0) {

                                float centerX = imageWidth * 0.5f;
                                float centerY = imageHeight * 0.5f;

                                rotateM.setTranslate(-centerX, -centerY);
                                rotateM.postRotate((float) rotatedAngle);
                                rotateM.postTranslate(centerX, centerY);
                            }

                            // Only a non-identity rotation is concatenated, which avoids changing
                            // the canvas for unrotated shapes.
                            if (rotateM.isIdentity() == false) {

                                canvas.concat(rotateM);
                            }

                            // GL frames are bottom-up, so flip vertically
                            float scaleX = 1.0f;
                            float scaleY = -1.0f;
                            canvas.scale(scaleX, scaleY);
                            int height = rect.height();
                            // After scale(1, -1) the rectangle is moved to -top-height so it lands
                            // where it was. Example: top 20, height 30 becomes top -50, bottom
                            // -20, which the flip maps back to 20..50.
                            rect.top = -rect.top - height;
                            rect.bottom = rect.top + height;

                            canvas.drawBitmap(frame, null, rect, paint);
                            PaintPool.release(paint);

                            canvas.restoreToCount(backupCount);
                            // The frame is only drawn once, so it is recycled right after drawing.
                            frame.recycle();
                        }

                        // Marked as handled whenever meshes were found, even if no frame could be
                        // rendered.
                        success = true;
                    }
                }
            }

            if (success == false) {
                // Reached for shapes without a shadow that were not drawn by the 3D route;
                // drawShapeContent starts from the translated origin.
                drawShapeContent(canvas, shape, srcRect, scaledSrcRect, alpha, true);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Draws shadow, fill, blip, outline and text in a local space of the scaled width by height,
     * with the shape matrix applied to fill and line only. isTopGroup gates the text step.
     */
    public final void drawShapeContent(Canvas canvas, IShape shape, Rect srcRect, RectF scaledSrcRect, float alpha, boolean isTopGroup) {
        final int shapeType = shape.getShapeType();

        // Repeated here because this method is public and can be entered without going through
        // drawShape.
        invalidateCache(srcRect.width(), srcRect.height());

        final float width = scaledSrcRect.width();
        final float height = scaledSrcRect.height();
        int saveCount = canvas.save();

        // Each of the three flags starts from the shape's own checks and can only be narrowed
        // below.
        boolean hasShadow = shape.isShadowOK();
        boolean hasFill = shape.isFillOK();
        boolean hasLine = shape.isStrokeOK();
        boolean isPlaceHolderType = ShapeTypes.isPlaceholderType(shapeType);

        // Placeholders need more: with a resolve parent, fill needs FILLED and line needs visible;
        // without one, OBJECT_PROP_13 or OBJECT_PROP_14 must also be defined. The
        // non-short-circuit & evaluates both sides but gives the same result as &&.
        if (isPlaceHolderType) {
            hasFill = hasFill
                    & (shape.getResolveParent() != null ? shape.getFillFormat().getBooleanProperty(FillFormat.FILLED) : shape
                            .isDefined(IShape.OBJECT_PROP_13) && shape.getFillFormat().getBooleanProperty(FillFormat.FILLED));
            hasLine = (shape.getResolveParent() != null ? shape.getLineFormat().getBooleanProperty(LineFormat.visible) : shape
                            .isDefined(IShape.OBJECT_PROP_14) && shape.getLineFormat().getBooleanProperty(LineFormat.visible))
                    & hasLine;
        }

        // The 2D shadow is drawn here only when OBJECT_PROP_36 is defined or the native library
        // cannot load, and only when the shadow format has alignWithShape set.
        if (hasShadow && (shape.isDefined(IShape.OBJECT_PROP_36) || !ImageEffects.loadNativeLibrary())) {
            OuterShadowFormat shadowFmt = shape.getOuterShadowFormat();
            boolean shouldDrawShadow = shadowFmt != null && shadowFmt.getBooleanProperty(OuterShadowFormat.alignWithShape);
            if (shouldDrawShadow) {
                // The placeholder flag is passed as the hasFill argument, so placeholders always
                // hand their fill path to the shadow.
                drawOuterShadow(canvas, shape, shadowFmt, width, height, alpha, isPlaceHolderType);
            }
        }

        // This save scopes the shape matrix to fill and line; text is drawn after restoring, under
        // its own text matrix.
        int saveCount2 = canvas.save();
        Matrix m = getMatrix(width, height);
        if (m.isIdentity() == false) {
            canvas.concat(m);
        }

        // A zero width or height skips fill and blip, but the outline below is still drawn.
        if (width != 0 && height != 0) {

            // The label lets the print-fill branch leave early when no paint can be built.
            fill: {
                if (hasFill) {
                    FillFormat resolvedFillFmt = resolveGroupShape(shape).getFillFormat();
                    if (resolvedFillFmt.getBooleanProperty(FillFormat.FILLED)) {
                        // Fill type 12 inside a parent group, for a shape with no shadow, is drawn
                        // in the group's space and clipped to this shape's path. The fill
                        // therefore spans the group's total bounds and each child shows its
                        // clipped part of it.
                        if (shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_1) == 12 && parentTransform != null && ShapeTypes.hasShadow(shape) == false) {
                            Path clipPath = getFillPath(width, height);
                            if (clipPath != null) {
                                int innerSaveCount = canvas.save();

                                // From API 26 the clip intersects with the current clip; below
                                // that, Region.Op.REPLACE discards the existing clip.
                                if (Build.VERSION.SDK_INT >= 26 ) {
                                    canvas.clipPath(clipPath);
                                }
                                else {
                                    canvas.clipPath(clipPath, Region.Op.REPLACE);
                                }

                                // On a print canvas the current matrix is cancelled by
                                // concatenating its inverse before adding the parent matrix,
                                // rather than replacing it with setMatrix as on other canvases.
                                if (PrintCanvasRegistry.isTfmp(canvas)) {
                                    Matrix inverse = new Matrix();
                                    canvas.getMatrix().invert(inverse);
                                    canvas.concat(inverse);
                                    canvas.concat(parentTransform.getMatrix());
                                }
                                else {
                                    canvas.setMatrix(parentTransform.getMatrix());
                                }
                                // Total bounds of the parent group, requested with non_world,
                                // which is false.
                                Rectangle bounds = parentTransform.getTotalBounds(non_world);

                                // Fill type 10 takes rotWithShape from its gradient; other fills
                                // take it from the blip format's secondary boolean.
                                boolean rotWithShape = false;
                                IShape resolvedShape = resolveGroupShape(shape);
                                if (resolvedShape.getFillFormat().getIntProperty(FillFormat.FILL_INT_1) == 10) {
                                    rotWithShape = resolvedShape.getFillFormat().getGradient().rotWithShape;
                                }
                                else {
                                    BlipFormat blipFmt = resolvedShape.getBlipFormat();
                                    if (blipFmt.getBooleanProperty(BlipFormat.booleanKeySecondary) == true) {
                                        rotWithShape = true;
                                    }
                                }

                                // When the fill rotates with the shape, the canvas moves to the
                                // group's offset bounds and applies the group's own shape matrix.
                                // Otherwise it only moves to the bounds origin.
                                if (rotWithShape == true) {
                                    Rectangle offsetBounds = parentTransform.getOffsetBounds(bounds);
                                    canvas.translate(offsetBounds.x, offsetBounds.y);
                                    Matrix shapeM = ShapeMatrixUtil.getShapeMatrix(resolvedShape, offsetBounds.width, offsetBounds.height);
                                    canvas.concat(shapeM);
                                }
                                else {
                                    canvas.translate(bounds.x, bounds.y);
                                }

                                // Geometry and path both describe the whole group rectangle at the
                                // origin, so one fill covers every child.
                                java.awt.geom.GeneralPath fillGeom = GeometryUtil.toPath(new Rectangle(0, 0, bounds.width, bounds.height));
                                Path fillPath = ShapePathHelper.createRectPath(0, bounds.width, bounds.height);

                                Paint paint = PaintPool.obtain();
                                // On a PDF-text canvas the paint is built and drawn as a plain
                                // rectangle. A null paint ends the fill: the clip is restored, the
                                // geometry released and the labelled block left.
                                if (PdfExporter.canUsePdfText(canvas)) {
                                    paint = ShapePaints.createFillPaint(canvas, resolvedShape, resolvedFillFmt, bounds.width, bounds.height, cancelCheck, paint, fillGeom, fillPath);
                                    if (paint == null) {
                                        canvas.restoreToCount(innerSaveCount);
                                        GeometryUtil.release(fillGeom);
                                        break fill;
                                    }
                                    else {
                                        canvas.drawRect(0, 0, bounds.width, bounds.height, paint);
                                    }
                                }
                                else {
                                    // Other canvases render the fill through drawTiledFill at
                                    // reduced resolution.
                                    drawTiledFill(canvas, shape, resolvedFillFmt, bounds.width, bounds.height, paint, fillGeom, fillPath);
                                }

                                // Clip and group matrix are dropped before the type-specific
                                // FillRenderer, so its extras draw in the shape's own space.
                                canvas.restoreToCount(innerSaveCount);
                                FillRenderer fillRender = FillRenderer.forType(shape.getShapeType());
                                if (fillRender != null) {
                                    fillRender.draw(canvas, shape, width, height);
                                }

                                GeometryUtil.release(fillGeom);
                                PaintPool.release(paint);
                            }
                        }
                        else {
                            // Every other fill case goes through drawFill with the resolved fill
                            // format.
                            drawFill(canvas, shape, resolvedFillFmt, width, height, false);
                        }
                    }
                }
            }
            // Placeholders also get their blip drawn, regardless of hasFill, but only when the
            // size is non-zero.
            if (isPlaceHolderType) {
                BlipFormat blip = shape.getBlipFormat();
                drawBlipFill(canvas, shape, blip, width, height);
            }
        }

        // The line is drawn while the shape matrix from saveCount2 is still applied.
        if (hasLine) {
            LineFormat lineFmt = shape.getLineFormat();
            drawLine(canvas, shape, lineFmt, width, height, alpha);
        }

        canvas.restoreToCount(saveCount2);

        boolean autoshape = ShapeTypes.isAutoShapeType(shapeType);

        // Text is drawn only for auto-shape types and only when isTopGroup is true.
        if (autoshape && isTopGroup) {
            ValueCopyable clientText = shape.getClientTextbox();
            if (clientText != null) {

                TextFormat textFormat = shape.getTextFormat();
                // The text matrix stays on the canvas until the final restoreToCount.
                Matrix textm = ShapeMatrixUtil.getTextMatrix(shape, textFormat, width, height);
                if (!textm.isIdentity()) {

                    canvas.concat(textm);
                }

                drawTextContentAlpha(canvas, shape, textFormat, clientText, (int) width, (int) height, cancelCheck, alpha);
            } else {
                hasClientTextbox(shape);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Returns true for every auto-shape type; it does not look at the shape's client textbox.
     */
    private static boolean hasClientTextbox(IShape shape) {
        int type = shape.getShapeType();
        boolean hasTextBox = ShapeTypes.isAutoShapeType(type);
        return hasTextBox;
    }

    /**
     * The fill path is passed when hasFill is true or the shape is filled. Inner and outer outline
     * paths are passed only when the line is visible; otherwise null is passed in their place.
     */
    public void drawOuterShadow(Canvas canvas, IShape shape, OuterShadowFormat shadowFmt, float width, float height, float alpha, boolean hasFill) {
        Matrix m = getMatrix(width, height);

        boolean areaFill = hasFill || (shape.isFillOK() && shape.getFillFormat().getBooleanProperty(FillFormat.FILLED));
        boolean areaLine = shape.isStrokeOK() && shape.getLineFormat().getBooleanProperty(LineFormat.visible);

        OuterShadowDrawer.drawOuterShadow(canvas, shape, shadowFmt, width, height, m, (areaFill ? getFillPath(width, height) : null),
                (areaLine ? getInnerPath(width, height) : null), (areaLine ? getOuterPath(width, height) : null), alpha, cancelCheck);
    }

    /**
     * Print canvases get a bitmap sized by the width/height aspect, wrapped with system resources;
     * other canvases get a drawable directly. Callers here pass non-zero sizes, so the ratio is
     * finite.
     */
    public void drawBlipFill(Canvas canvas, IShape shape, BlipFormat blipFmt, float width, float height) {
        Drawable blip;

        if (PrintCanvasRegistry.isTfmp(canvas)) {
            Bitmap bitmap = DrawingImageManager.getBitmap(blipFmt.getIntProperty(BlipFormat.intKeyPrimary), shape, cancelCheck,
                    width/height);
            blip = new BitmapDrawable(Resources.getSystem(), bitmap);
        }
        else {
            blip = DrawingImageManager.getDrawable(blipFmt.getIntProperty(BlipFormat.intKeyPrimary), shape, false, cancelCheck);
        }

        drawBitmapFill(canvas, blipFmt, width, height, blip);
    }

    private void drawFill(Canvas canvas, IShape shape, Format fillFmt, float width, float height, boolean isTopGroup) {
        // With no fill path there is nothing to fill or clip to, so nothing is drawn.
        Path fillPath = getFillPath(width, height);
        if (fillPath == null) {
            return;
        }

        FillFormat fillFormat = (FillFormat) fillFmt;
        BlipFormat blipFmt = shape.getBlipFormat();
        // Two strategies depend on the blip format's secondary boolean: when true, the fill path
        // is painted directly or tiled; otherwise the canvas is clipped to the path and a
        // rectangle covering the shape's transformed bounds is painted.
        if (blipFmt.getBooleanProperty(BlipFormat.booleanKeySecondary) == true) {

            java.awt.geom.GeneralPath fillGeom = null;

            // Geometry is only built for AutoShape; other shapes pass null to the paint helpers.
            if (shape instanceof AutoShape) {

                fillGeom = createBounds(0, width, height);
            }

            Paint paint = PaintPool.obtain();

            boolean canUsePdfDraw = PdfExporter.canUsePdfDraw(canvas);
            int fillType = fillFormat.getIntProperty(FillFormat.FILL_INT_1);

            // On a print canvas, fill types other than 10, 3 and 2 are forced onto the direct-draw
            // route.
            if (PrintCanvasRegistry.isTfmp(canvas)) {
               if (fillType != 10 && fillType != 3 && fillType != 2) {
            		canUsePdfDraw = true;
            	}
            }

            // Only the direct route builds a new paint; the tiled route receives the pooled paint
            // unchanged and builds its own fill paint.
            if (canUsePdfDraw) {
            	paint = ShapePaints.createFillPaint(canvas, shape, fillFormat, width, height, cancelCheck, paint, fillGeom, fillPath);
            }
            if (paint != null) {
                if (canUsePdfDraw) {
                    canvas.drawPath(fillPath, paint);
                }
                else {
                    drawTiledFill(canvas, shape, fillFormat, width, height, paint, fillGeom, fillPath);
                }
            }
            if (fillGeom != null) {
                GeometryUtil.release(fillGeom);
            }

            // The type-specific FillRenderer runs after the main fill so its output lies on top.
            FillRenderer fillRender = FillRenderer.forType(shape.getShapeType());
            if (fillRender != null) {
                fillRender.draw(canvas, shape, width, height);
            }

            if (paint != null) {
                PaintPool.release(paint);
            }

        }
        else {

            // The clip keeps the bounding-rectangle fill below inside the shape outline.
            int saveCount = canvas.save();
            if (Build.VERSION.SDK_INT >= 26 ) {
	            canvas.clipPath(fillPath);
            }
	        else {
	            canvas.clipPath(fillPath, Region.Op.REPLACE);
	        }

            java.awt.geom.GeneralPath fillGeom = null;

            if (shape instanceof AutoShape) {

                fillGeom = createBounds(0, width, height);
            }

            Rectangle totalBounds = null;

            // With a parent and no shadow, the canvas switches to the outermost group's matrix,
            // found by walking getParent to the top.
            if (this.parentTransform != null && !ShapeTypes.hasShadow(shape)) {

                IShape resolvedShape = shape;

                GroupShapeRenderer shapeRenderer = this.parentTransform;
                while (shapeRenderer.getParent() != null) {
                    shapeRenderer = shapeRenderer.getParent();
                }

                if (PrintCanvasRegistry.isTfmp(canvas)) {
                    Matrix inverse = new Matrix();
                    canvas.getMatrix().invert(inverse);
                    canvas.concat(inverse);
                    canvas.concat(shapeRenderer.getMatrix());
                }
                else {
                    canvas.setMatrix(shapeRenderer.getMatrix());
                }

                // When bounds come from a ShapeBoundsProvider, the geometry is rebuilt from the
                // provider's bounds for this shape, drawn into this.bounds.
                if (resolvedShape.getBounds() instanceof ShapeBoundsProvider) {

                    Rectangle drawBounds = ((ShapeBoundsProvider) resolvedShape.getBounds()).getShapeBounds(shape);
                    if (fillGeom != null) {
                        GeometryUtil.release(fillGeom);
                    }
                    fillGeom = ShapePathHelper.getShapeGeometry(resolvedShape, 0, drawBounds, bounds);
                }

                // The parent transform combined with the shape's own transform, centered on
                // this.bounds, gives the transformed geometry's bounds, and the canvas moves to
                // their corner.
                AffineTransform at = this.parentTransform.getTransform(this.parentTransform, null);
                AffineTransform shapeAt = TransformUtil.createTransform(shape, bounds.getCenterX(), bounds.getCenterY());
                at.concatenate(shapeAt);
                totalBounds = at.createTransformedShape(fillGeom).getBounds();
                canvas.translate(totalBounds.x, totalBounds.y);
            }
            else {
                // Without a parent, the flip matrix is applied and the transform is centered on
                // the local rectangle. Example: 200x100 centers at (100, 50).
                Matrix shapeMatrix = ShapeMatrixUtil.getFlipMatrix(shape, width, height, true);
                canvas.concat(shapeMatrix);

                Rectangle drawRect = new Rectangle(0, 0, (int) width, (int) height);
                totalBounds = TransformUtil.createTransform(shape, drawRect.getCenterX(), drawRect.getCenterY()).createTransformedShape(fillGeom).getBounds();

                canvas.translate(totalBounds.x, totalBounds.y);
            }

            Paint p = PaintPool.obtain();
            // The paint is sized to the transformed bounds and the rectangle is drawn from the
            // translated origin, so the fill covers the whole rotated extent of the shape.
            Paint paint = ShapePaints.createFillPaint(canvas, shape, fillFormat, totalBounds.width, totalBounds.height, cancelCheck, p, fillGeom, fillPath);
            canvas.drawRect(0, 0, totalBounds.width, totalBounds.height, paint);

            // The clip is restored before the FillRenderer, so its drawing is not limited to the
            // fill path.
            canvas.restoreToCount(saveCount);

            FillRenderer fillRender = FillRenderer.forType(shape.getShapeType());
            if (fillRender != null) {
                fillRender.draw(canvas, shape, width, height);
            }

            PaintPool.release(paint);
        }
    }

    /**
     * The crop ratios map the visible part of the image onto the shape. Example: left 0.1 and
     * right 0.6 give scaleX 2; a width of 200 gives offsetX -20, which becomes -40 on the canvas
     * after the scale.
     */
    protected final void drawBitmapFill(Canvas canvas, BlipFormat blipFmt, float width, float height, Drawable blip) {
        if (blip == null) {
            return;
        }

        RatioBounds crop = blipFmt.getRatioBounds();
        double left = crop.left;
        double top = crop.top;
        double right = crop.right;
        double bottom = crop.bottom;
        float scaleX = (float) (1.0 / (right - left));
        float scaleY = (float) (1.0 / (bottom - top));
        float offsetX = (float) -(width * left);
        float offsetY = (float) -(height * top);

        // PDF-text canvases draw at full resolution; a Replay2dCanvas also gets the drawable's
        // bitmap attached to its rendering first.
        if (PdfExporter.canUsePdfText(canvas)) {
            if (canvas instanceof Replay2dCanvas && blip instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) blip).getBitmap();
                ((Replay2dCanvas) canvas).rendering.attach(bitmap);
            }

            canvas.save();
            Path clipPath = getFillPath(width, height);
            // The clip uses the shape path when one exists, otherwise the plain width by height
            // rectangle.
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
            else {
                canvas.clipRect(0.0f, 0.0f, width, height);
            }
            // Scale comes before translate, so the offset is expressed in the unscaled units
            // computed above.
            canvas.scale(scaleX, scaleY);
            canvas.translate(offsetX, offsetY);
            blip.setBounds(0, 0, (int) width, (int) height);
            blip.draw(canvas);
            canvas.restore();
        }
        else {
            // Render at one fifth of the size and scale the result back up
            int bitmapWidth = Math.max(1, (int) (0.2f * width));
            int bitmapHeight = Math.max(1, (int) (0.2f * height));
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            Paint paint = new Paint();
            bitmapCanvas.clipRect(0, 0, bitmapWidth, bitmapHeight);
            bitmapCanvas.scale(scaleX, scaleY);
            // Here the crop offset is measured in bitmap units rather than shape units.
            bitmapCanvas.translate((float) -(left * bitmapWidth), (float) -(top * bitmapHeight));
            blip.setBounds(0, 0, bitmapWidth, bitmapHeight);
            blip.draw(bitmapCanvas);

            Matrix m1 = new Matrix();
            m1.setScale(5.0f, 5.0f);
            canvas.drawBitmap(bitmap, m1, paint);
            // The temporary bitmap is recycled right after drawing.
            bitmap.recycle();
        }
    }

    public void drawLine(Canvas canvas, IShape shape, LineFormat lineFormat, float width, float height, float alpha) {
        // A line that is not visible draws nothing, even if paths exist.
        if (!lineFormat.getBooleanProperty(LineFormat.visible)) {
            return;
        }

        Path areaLine = getOutlinePath(width, height);
        Path innerPath = getInnerPath(width, height);
        Path outerPath = getOuterPath(width, height);

        ImageCheck cancelCheck = this.cancelCheck;

        // With arrows, the inner and outer paths are each drawn with the same paint. Heads only
        // are requested when the path's first contour is open, as reported by
        // PathMeasure.isClosed.
        if (lineFormat.hasArrow()) {
            Paint paint = ShapePaints.createLinePaint(canvas, shape, lineFormat, alpha, cancelCheck);

            boolean drawHeadOnly = false;

            if (innerPath != null) {
                PathMeasure innerMeasure = new PathMeasure(innerPath, false);
                drawHeadOnly = !innerMeasure.isClosed();
                LineDrawingUtil.drawLine(canvas, lineFormat, innerPath, paint, drawHeadOnly);
            }

            if (outerPath != null) {
                PathMeasure outerMeasure = new PathMeasure(outerPath, false);
                drawHeadOnly = !outerMeasure.isClosed();
                LineDrawingUtil.drawLine(canvas, lineFormat, outerPath, paint, drawHeadOnly);
            }
        }
        else if (areaLine != null) {
            Paint paint = ShapePaints.createLinePaint(canvas, shape, lineFormat, alpha, cancelCheck);

            double opacityRate = lineFormat.getDoubleProperty(LineFormat.opacity);
            // The stroke width is taken from ShapePaints.toPixels applied to the opacity property
            // and alpha.
            float strokeWidth = ShapePaints.toPixels(opacityRate, alpha);

            if (PdfExporter.canUsePdfText(canvas)) {
                LineDrawingUtil.drawStrokeMode(canvas, paint, lineFormat.getIntProperty(LineFormat.lineJoin), areaLine, strokeWidth);
            }
            else {
                int lineJoinStype = lineFormat.getIntProperty(LineFormat.lineJoin);
                Xfermode xfermode = paint.getXfermode();

                // The copy is taken before the shader is cleared, so the plain stroke in default
                // keeps the original shader and width.
                Paint copyPaint = new Paint(paint);
                paint.setShader(null);

                Bitmap bitmap;
                RectF rect = new RectF();
                // Join styles 1–3 draw a full-width stroke into a bitmap, then an XOR stroke one
                // third as wide, which clears the middle band where both are opaque. These cases
                // fall through into default, which also strokes the path with copyPaint. Style 4
                // XORs at two thirds and again at one third, which clears and then refills the
                // centre, leaving three bands.
                switch (lineJoinStype) {
                    case 1:
                    case 2:
                    case 3:
                        areaLine.computeBounds(rect, true);
                        // The bitmap is the path bounds plus one stroke width, and drawing is
                        // offset by half a stroke. Example: 100x40 bounds with stroke 6 give a
                        // 106x46 bitmap drawn at left-3, top-3.
                        bitmap = Bitmap.createBitmap((int) (rect.width() + strokeWidth), (int) (rect.height() + strokeWidth),
                                Bitmap.Config.ARGB_8888);
                        Canvas bitmapCanvas = new Canvas(bitmap);
                        float x = strokeWidth / 2;
                        bitmapCanvas.translate(x, x);
                        paint.setStrokeWidth(strokeWidth);
                        bitmapCanvas.drawPath(areaLine, paint);

                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                        paint.setStrokeWidth(strokeWidth / 3);
                        bitmapCanvas.drawPath(areaLine, paint);

                        canvas.drawBitmap(bitmap, rect.left - x, rect.top - x, null);
                    default:
                        canvas.drawPath(areaLine, copyPaint);
                        break;
                    case 4:
                        areaLine.computeBounds(rect, true);
                        bitmap = Bitmap.createBitmap((int) (rect.width() + strokeWidth), (int) (rect.height() + strokeWidth),
                                Bitmap.Config.ARGB_8888);
                        Canvas bmc = new Canvas(bitmap);
                        x = strokeWidth / 2;
                        bmc.translate(x, x);
                        paint.setStrokeWidth(strokeWidth);
                        bmc.drawPath(areaLine, paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                        paint.setStrokeWidth(strokeWidth * 2 / 3);
                        bmc.drawPath(areaLine, paint);
                        paint.setStrokeWidth(strokeWidth / 3);
                        bmc.drawPath(areaLine, paint);
                        canvas.drawBitmap(bitmap, rect.left - x, rect.top - x, null);
                        break;
                }

                // The original transfer mode is put back on the paint after the XOR passes.
                paint.setXfermode(xfermode);
            }
        }
    }

    private void drawTiledFill(Canvas canvas, IShape shape, FillFormat fillFormat, float width, float height, Paint paint, java.awt.geom.GeneralPath fillGeom,
            Path fillPath) {
        Bitmap bitmap = null;

        // Print canvases reuse a cached bitmap keyed by a GradientFill built from shape and size,
        // and skip rendering when it is found.
        final boolean printPdf = PrintCanvasRegistry.isPdf(canvas);
        final boolean print = PrintCanvasRegistry.isTfmp(canvas);
        if (print) {
            GradientFill tmpFill = new GradientFill(shape, width, height);
            bitmap = (Bitmap) DrawingImageManager.getAdditionalCache().get(tmpFill);
        }

        // The fill is rendered into a bitmap at one fifth of the size and drawn scaled up
        float scale = 0.2f;

        boolean isRect = false;
        RectF rect = new RectF();
        // A rectangular fill path or fill type 10 takes the rectangle route, where the paint is
        // built at the reduced size.
        if (fillPath.isRect(rect) || fillFormat.getIntProperty(FillFormat.FILL_INT_1) == 10) {
            isRect = true;
        }

        if (bitmap == null) {

            // For print or PDF output on the rectangle route, the geometry is scaled by 0.2 so it
            // matches the small bitmap.
            if ((printPdf || print) && isRect) {

                // For print or PDF output with a rectangular fill, the geometry is scaled down to
                // the bitmap size. For fill type 10 a copy of the fill path is also transformed, so
                // the cached path keeps its size.
                AffineTransform scaledown = AffineTransform.getScaleInstance(scale, scale);
                fillGeom = new java.awt.geom.GeneralPath(scaledown.createTransformedShape(fillGeom));

                if (fillFormat.getIntProperty(FillFormat.FILL_INT_1) == 10) {
                    android.graphics.Matrix m1 = new android.graphics.Matrix();
                    m1.postScale(scale, scale);
                    fillPath = new Path(fillPath);
                    fillPath.transform(m1);
                }
            }

            // Each side is at least 1. Example: 250x120 gives a 50x24 bitmap, which the 5x matrix
            // draws at 250x120.
            bitmap = Bitmap.createBitmap(Math.max(1, (int) (scale * width)), Math.max(1, (int) (scale * height)), Bitmap.Config.ARGB_8888);
            Canvas localCanvas = new Canvas(bitmap);

            Paint tmpPaint = new Paint(paint);
            Paint fillPaint;
            // The rectangle route sizes the paint to the reduced bitmap; other shapes get a
            // full-size paint and a canvas scaled by 0.2 instead.
            if (isRect) {
                fillPaint = ShapePaints.createFillPaint(localCanvas, shape, fillFormat, width * scale, height * scale, cancelCheck, tmpPaint, fillGeom, fillPath);
            }
            else {
                fillPaint = ShapePaints.createFillPaint(localCanvas, shape, fillFormat, width, height, cancelCheck, tmpPaint, fillGeom, fillPath);
            }

            // A null fill paint leaves the bitmap transparent, but it is still drawn and, when
            // printing, cached.
            if (fillPaint != null) {
                if (!isRect) {

                    localCanvas.scale(scale, scale);
                }
                localCanvas.drawPath(fillPath, fillPaint);
            }

            // Print bitmaps are cached under a new key with the same shape and size, so the next
            // print draw finds them.
            if (print) {
                DrawingImageManager.getAdditionalCache().put(new GradientFill(shape, width, height), bitmap);
            }
        }

        android.graphics.Matrix m1 = new android.graphics.Matrix();
        m1.setScale(5.0f, 5.0f);
        canvas.drawBitmap(bitmap, m1, paint);

        // Cached print bitmaps must stay alive for reuse, so only the non-print bitmap is
        // recycled.
        if (print == false) {
            bitmap.recycle();
        }
    }

    public void drawTextContent(Canvas canvas, IShape shape, TextFormat tf, ValueCopyable clientText, int width, int height, ImageCheck cancel) {
        // Only shape and size reach the text renderer; the other arguments are not passed on.
        if (textRenderer != null) {
            textRenderer.drawText(canvas, shape, width, height);
        }
    }

    public void drawTextContentAlpha(Canvas canvas, IShape shape, TextFormat tf, ValueCopyable clientText, int width, int height, ImageCheck cancel, float alpha) {
        // Overridable hook; this class draws through drawTextContent.
        drawTextContent(canvas, shape, tf, clientText, width, height, cancel);
    }

    protected final void drawClientText(Canvas canvas, IShape shape, float width, float height, float alpha) {
        ValueCopyable clientText = shape.getClientTextbox();

        if (clientText != null) {

            TextFormat textFormat = shape.getTextFormat();
            Matrix textm = ShapeMatrixUtil.getTextMatrix(shape, textFormat, width, height);
            // The text matrix is concatenated only when it is not identity and a canvas was given.
            if (!textm.isIdentity() && canvas != null) {

                canvas.concat(textm);
            }

            // A cancel request stops drawing with DrawingRenderingCanceledException before the
            // text is drawn.
            if (isCancelled()) {

                throw new DrawingRenderingCanceledException();
            }

            drawTextContentAlpha(canvas, shape, textFormat, clientText, (int) width, (int) height, cancelCheck, alpha);
        } else if ( hasClientTextbox(shape)) {

            if (isCancelled()) {

                throw new DrawingRenderingCanceledException();
            }
        }
    }

    /**
     * Built with the size of the first call after invalidation. Later calls return that matrix
     * even with other sizes until invalidateCache clears it.
     */
    protected final Matrix getMatrix(float width, float height) {
        if (cachedMatrix == null) {
            cachedMatrix = ShapeMatrixUtil.getShapeMatrix(shape, width, height);
        }
        return cachedMatrix;
    }

    /**
     * Same lazy rule as getMatrix; a null path from createPath is not kept, so it is rebuilt on
     * each call.
     */
    protected final Path getFillPath(float width, float height) {
        if (fillPath == null) {
            fillPath = createPath(VPATH_FILL, width, height);
        }
        return fillPath;
    }

    /**
     * Outline path used by drawLine for the plain, arrowless stroke.
     */
    protected final Path getOutlinePath(float width, float height) {
        if (outlinePath == null) {
            outlinePath = createPath(VPATH_OUTLINE, width, height);
        }
        return outlinePath;
    }

    /**
     * Inner and outer paths feed arrow drawing and the outer shadow.
     */
    protected final Path getInnerPath(float width, float height) {
        if (innerPath == null) {
            innerPath = createPath(VPATH_INNER, width, height);
        }
        return innerPath;
    }

    protected final Path getOuterPath(float width, float height) {
        if (outerPath == null) {
            outerPath = createPath(VPATH_OUTER, width, height);
        }
        return outerPath;
    }

    private int getCachedWidth() {
        // Negative only before any size is known; computeSize then fills both fields at once.
        if (cachedWidth < 0) {
            computeSize();
        }
        return cachedWidth;
    }

    private int getCachedHeight() {
        if (cachedHeight < 0) {
            computeSize();
        }
        return cachedHeight;
    }

    /**
     * Takes the shape's own bounds or its coordinate space, truncated to ints and clamped at zero.
     * Example: a width of 120.9 gives 120, and -5 gives 0.
     */
    private void computeSize() {
        IShape i = shape;
        ShapeCopyable sBounds = i.getBounds();
        Rectangle2D rect;
        if (sBounds instanceof ShapeBoundsProvider) {

            rect = ((ShapeBoundsProvider) sBounds).getShapeBounds(i);
        }
        else {

            rect = i.getCoordinateSpace().space;
        }

        cachedWidth = Math.max(0, (int) rect.getWidth());
        cachedHeight = Math.max(0, (int) rect.getHeight());
    }

    /**
     * Inner bounds use the integer source size and draw bounds use the float scaled size, so the
     * helper maps geometry from one to the other. Example: source 200x100, scaled 100x50.
     */
    private Path createPath(int type, float width, float height) {
        final int cwidth = getCachedWidth();
        final int cheight = getCachedHeight();

        Rectangle innerBounds = new Rectangle(0, 0, cwidth, cheight);
        java.awt.geom.Rectangle2D.Float drawBounds = new java.awt.geom.Rectangle2D.Float(0, 0, width, height);

        return ShapePathHelper.getShapePath(shape, type, innerBounds, drawBounds);
    }

    /**
     * Same bounds pair as createPath, but it returns AWT geometry for the paint helpers; callers
     * release it through GeometryUtil.
     */
    protected final java.awt.geom.GeneralPath createBounds(int type, float width, float height) {
        final int cwidth = getCachedWidth();
        final int cheight = getCachedHeight();

        Rectangle innerBounds = new Rectangle(0, 0, cwidth, cheight);
        java.awt.geom.Rectangle2D.Float drawBounds = new java.awt.geom.Rectangle2D.Float(0, 0, width, height);

        return ShapePathHelper.getShapeGeometry(shape, type, innerBounds, drawBounds);
    }

    @Override
	public void setCancelInfo(ImageCheck cancel) {
        this.cancelCheck = cancel;
    }

    /**
     * True only when a check is set and its isValid returns true.
     */
    private boolean isCancelled() {
        return cancelCheck != null && cancelCheck.isValid();
    }

    @Override
    public final void setParent(GroupShapeRenderer transform) {
        parentTransform = transform;
    }

    @Override
    public final GroupShapeRenderer getParent() {
        return parentTransform;
    }

    @Override
    public final void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public final Rectangle getBounds() {
        return bounds;
    }

    /**
     * Path kinds passed to ShapePathHelper; createBounds is also called with 0 as its type.
     */
    private static final int VPATH_FILL = 0;
    private static final int VPATH_OUTLINE = 1;
    private static final int VPATH_INNER = 2;
    private static final int VPATH_OUTER = 3;
    /**
     * Passed to getTotalBounds in the group-fill branch.
     */
    private static final boolean non_world = false;

    /**
     * Climbs containers while the fill type is 12 and the container is a GroupShape; stops at the
     * first shape with another fill type or a non-group container. Example: a type-12 child in a
     * group with type 5 resolves to the group.
     */
    private IShape resolveGroupShape(IShape shape) {
        IShape result = shape;
        while (result.getFillFormat().getIntProperty(FillFormat.FILL_INT_1) == 12 && result.getContainer() instanceof GroupShape) {
            result = (GroupShape) result.getContainer();
        }
        return result;
    }

    @Override
    public void setShapeTextRenderer(ShapeTextRenderer textRenderer) {
        this.textRenderer = textRenderer;
    }
}
