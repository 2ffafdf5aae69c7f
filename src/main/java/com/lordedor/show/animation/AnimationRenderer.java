package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.ShapeTypes;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeUtil;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.SlideShapes;
import com.tf.thinkdroid.show.graphics.ShapeRendererFactory;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

public final class AnimationRenderer {

	/** 원본 객체를 캐싱할 때 비교하기 위한 기준 크기입니다. */
	private float referenceWidth = 1800;

	/** 객체를 그리기 위한 객체입니다. */
	public ShapeRendererFactory shapeDrawer = null;

	/**
	 * 이펙트 적용과 비트맵 그리기에 사용하는 paint객체. new Paint(); 한 객체를 재사용합니다.
	 */
	public Paint paint = null;

	/** 객체 나타나기 애니메이션에 해당하는 이펙트를 수행하는 객체입니다. */
	public BitmapTransitionClipper entranceEffect = null;

	/** 객체 사라지기 애니메이션에 해당하는 이펙트를 수행하는 객체입니다. */
	public TransitionRenderer exitEffect = null;

	/** 현재 Context입니다. */
	protected final Context context;

	/**
	 * 생성자 입니다. 애니메이션에 따른 객체의 처리를 위해 필요한 각종 객체를 생성합니다.
	 * 
	 * @param context 현재 Context입니다.
	 */
	public AnimationRenderer(final Context context) {
		super();

		this.context = context;

		this.shapeDrawer = new ShapeRendererFactory(this.context);
		this.paint = new Paint();

		this.entranceEffect = new BitmapTransitionClipper();
		this.exitEffect = new TransitionRenderer();

		// 캐싱 기준 크기를 쇼에서 사용하는 "실제" 크기로 구합니다.
		ShowActivity sctx = (ShowActivity) this.context;
		// The reference width is the shared slide page width in device pixels, so
		// a shape is only cached oversized when it is wider or taller than the page as it is
		// shown.
		this.referenceWidth = SlideBitmapStorage.getInstance().pageSize.width;
	}

	/**
	 * 슬라이드를 <code>Canvas</code>에 그립니다.
	 * 
	 * @param canvas 객체를 그릴 <code>Canvas</code>
	 * @param slide 슬라이드
	 * @param scale 스케일
	 */
	protected final void drawSlide(final Canvas canvas, final Slide slide, final float scale) {

		Dimension paperSize = slide.getPaperSize();

		// Page size in device pixels at the requested scale; it only bounds the white fill,
		// because the canvas itself is scaled below.
		final int pageWidth = Math.round(ShowUtils.scaleToDevice((float) paperSize.getWidth() * scale));
		final int pageHeight = Math.round(ShowUtils.scaleToDevice((float) paperSize.getHeight() * scale));

		Point screenSize = new Point();
		// The unscaled device size of the paper is what goes to the bitmap cache, so the cache
		// does not depend on the current zoom.
		screenSize.x = Math.round(ShowUtils.scaleToDevice((float) paperSize.getWidth()));
		screenSize.y = Math.round(ShowUtils.scaleToDevice((float) paperSize.getHeight()));
		AnimationBitmapCache.setScreenSize(screenSize);

		// 페이지 영역을 흰색으로 칠합니다.
		int canvasState = canvas.save();
		canvas.clipRect(0, 0, pageWidth, pageHeight);
		canvas.drawColor(Color.WHITE);
		// The clip is undone before scaling, so the white fill never limits what is drawn later.
		canvas.restoreToCount(canvasState);

		canvasState = canvas.save();
		canvas.scale(scale, scale);

		IShape back = slide.getBackground();
		FillFormat fillFormat = back.getFillFormat();
		// With a shade-to-title gradient the background is not painted here; its first gradient
		// color is copied into the title fill instead.
		if (null != fillFormat.getGradient() && null != fillFormat.getGradient().colorList
				&& ((ShowAutoShape) back).isShadeToTitle()) {
			ShapeContainer shapeContainer = slide.getShapeContainer();
			if (null != shapeContainer) {
				// shade to title 일때 title 의 fill 에 값이 없을 때만 배경 fill 색값을 설정하도록 합니다.
				for (int i = 0; i < shapeContainer.size(); ++i) {
					IShape shape = shapeContainer.getShapeByOrder(i);
					if (ShapePlaceholders.isTitle(shape)) {
						FillFormat shapeFillFormat = shape.getFillFormat();
						// A constant fill format is replaced by a new one rather than changed in
						// place.
						if(shapeFillFormat.isConstant()){
							shapeFillFormat = new FillFormat();
						}
						// A title that already defines its own first fill color keeps it; only the
						// first title found is considered.
						if (!shapeFillFormat.isDefined(FillFormat.FILL_COLOR_1)) {
							GradientColorElement gradientColor = (GradientColorElement) fillFormat.getGradient().colorList.get(0);
							MSOColor color = gradientColor.color;
							shapeFillFormat.setColor1(new com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor(color
									.resolveColor(back)));
							shapeFillFormat.setFilled(true);
							shape.setFillFormat(shapeFillFormat);
						}
						break;
					}
				}
			}
		} else {
			drawShape(canvas, slide, back);
		}
		// Restores the scale applied above, so callers get their canvas back unchanged.
		canvas.restoreToCount(canvasState);
	}

	/**
	 * Draws one shape at the canvas origin. The destination rectangle is offset vertically when
	 * the text bounds and the shape bounds differ in height. Any failure is printed and the shape
	 * is skipped.
	 */
	private void drawShape(final Canvas canvas, final Slide slide, final IShape shape) {
		final ShapeRenderer renderer = this.shapeDrawer.createRendererWithFlags(shape, false, false);
		if (renderer != null) {
			try {
				Rectangle shapeAnchor = ShowShapeUtil.getShapeBounds(shape);
				if (shapeAnchor != null) {

					Rectangle ta = SlideRenderer.getShapeBounds(this.context, shape);

					// Both sizes are rounded in device pixels before comparing, so sub-pixel
					// differences do not count as a mismatch.
					float taWidth = Math.round(ShowUtils.scaleToDevice(ta.width));
					float saWidth = Math.round(ShowUtils.scaleToDevice(shapeAnchor.width));

					float taHeight = Math.round(ShowUtils.scaleToDevice(ta.height));
					float saHeight = Math.round(ShowUtils.scaleToDevice(shapeAnchor.height));

					if (taWidth != saWidth && shape.getTextFormat().getIntProperty(TextFormat.WRAP_MODE) == 0) {
						// 텍스트 너비가 텍스트 부모 도형 너비와 다를 때
						ValueCopyable clientTextbox = shape.getClientTextbox();
						if (clientTextbox != null) {
							// 첫 문단의 정렬 속성을 가져옵니다.
							TextPropertyUtil.getAlignment(((ShowClientTextbox) clientTextbox).textDoc.getParagraphElement(0));
						}
					}

					float y = 0;
					// The anchor property is only read when the heights differ; otherwise the
					// offset is always zero.
					int anchorType = (taHeight != saHeight) ? shape.getTextFormat().getIntProperty(TextFormat.ANCHOR) : 0;
					// Anchor values 1 and 4 center the shape in the text height, 2, 5, 7 and 9
					// push it to the bottom, and every other value keeps it at the top. For
					// example, a text height of 120 and a shape height of 80 give y = 20 when
					// centered and y = 40 at the bottom.
					switch (anchorType) {
					case 1:
						y = (taHeight - saHeight) / 2;
						break;
					case 2:
					case 7:
						y = taHeight - saHeight;
						break;
					case 3:
					case 8:
						y = 0;
						break;
					case 4:
						y = (taHeight - saHeight) / 2;
						break;
					case 5:
					case 9:
						y = taHeight - saHeight;
						break;
					default:
						y = 0;
						break;
					}

					RectF dstRect = new RectF(0, y, 0 + saWidth, y + saHeight);

					// 스케일링
					float horizontalScale = saWidth / dstRect.width();
					float verticalScale = saHeight / dstRect.height();

					int srcWidth = (int) (shapeAnchor.width * horizontalScale);
					int srcHeight = (int) (shapeAnchor.height * verticalScale);

					Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
					if (shape.getContainer().equals(slide)) {
						renderer.draw(canvas, srcRect, dstRect);
					} else {
						// 그룹도형과 같이 부모가 실제 도형 자신과 다른 경우라면 슬라이드를 부모로 삼아 한 번 그림을 그리고, 부모 설정을 다시 해 줍니다.
						DrawingContext dc = shape.getContainer();
						// The container is switched to the slide for this one draw and then
						// restored, so group children are drawn in slide coordinates.
						shape.setContainer(slide);
						renderer.draw(canvas, srcRect, dstRect);
						shape.setContainer(dc);
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * 슬라이드의 도형들 중 캐싱 대상인 도형들을 비트맵으로 캐싱합니다. 미리 Marking한 도형들은 항상 캐싱 대상이 됩니다.
	 * 
	 * @param slide 도형들을 그려야하는 슬라이드
	 */
	public final void cacheShapes(final Slide slide) {
		// Caches marked shapes, tables, groups, placeholders, WordArt, shapes with shadow or
		// extended properties, and shapes with non-empty text. Each check runs only while the
		// earlier ones have not matched.
		final List shapeList = SlideShapes.getSlideShapes(slide, false);

		for (int i = 0; i < shapeList.size(); ++i) {
			IShape shape = (IShape) shapeList.get(i);
			if (shape != null) {
				final int shapeType = shape.getShapeType();

				boolean isForCache = AnimationBitmapCache.isMarked(shape.getShapeID());
				if (!isForCache) {
					// 2.1.1 테이블 또는 다이어그램의 경우
					isForCache |= (shape instanceof ShowTableShape || shape instanceof GroupShape);

					if (!isForCache) {
						// 2.1.2 플레이스홀더 또는 워드아트의 경우
						isForCache |= ShapeTypes.isPlaceholderType(shapeType) || ShapeTypes.isWordArtType(shapeType);
						if (!isForCache) {
							// 2.1.3 쉐이프 프로퍼티에 Shadow 플래그가 true인 경우
							isForCache |= ShapeTypes.hasShadow(shape) || ShapeTypes.hasExtendedProperty(shape);
							if (!isForCache) {
								// 2.1.4 도형이 텍스트를 포함하고 있는 경우
								final DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
								isForCache |= (null != doc && doc.getLength() > 0);
							}
						}
					}
				}
				if (isForCache) {
					final long id = shape.getShapeID();
					boolean hasImage = ShapeTypes.isPlaceholderType(shapeType);
					// A shape that already has a cached bitmap is not drawn again.
					if (AnimationBitmapCache.getBitmap2(Long.valueOf(id)) == null) {
						// 원본 각도값을 보관합니다.
						final double degree = shape.getRotation();
						try {
							// 일단 회전값을 0값으로 설정하고 캔버스에 그린 다음 도형의 각도를 다시 설정
							// The bitmap is drawn unrotated; drawCachedShape applies the rotation
							// when the bitmap is painted. The original angle is put back after
							// drawing.
							shape.setRotation(0);

							Rectangle shapeAnchor = SlideRenderer.getShapeBounds(this.context, shape);
							Rect scaledBounds = new Rect(shapeAnchor.x, shapeAnchor.y, shapeAnchor.x + shapeAnchor.width,
									(shapeAnchor.y + shapeAnchor.height));

							float sl = ShowUtils.scaleToDevice(scaledBounds.left);
							float st = ShowUtils.scaleToDevice(scaledBounds.top);
							float sr = ShowUtils.scaleToDevice(scaledBounds.right);
							float sb = ShowUtils.scaleToDevice(scaledBounds.bottom);

							long shapeId = shape.getShapeID();

							RectF bounds;
							float dw = sr - sl;
							float dh = sb - st;
							float ds = Math.max(dw, dh);

							float s = 1;
							// An unmarked shape larger than the reference size is cached at a
							// reduced size. For example, a shape 3600 wide with a reference of
							// 1800 gives s = 2 and a bitmap half as large; drawCachedShape scales
							// it back up by s.
							if (!AnimationBitmapCache.isMarked(shapeId) && ds > this.referenceWidth) {
								// shape의 가로 세로 크기 중 큰값이 기준 크기보다 크면 캐싱이미지의 스케일을 1 보다 크게 해서 캐싱해두고, 실제적용 단계에서 스케일 값 만큼씩 축소합니다.
								// Marking된 도형은 이 단계를 건너 뜁니다.
								s = ds / this.referenceWidth;
								bounds = new RectF();
								bounds.left = sl / s;
								bounds.top = st / s;
								bounds.right = sr / s;
								bounds.bottom = sb / s;
							} else {
								bounds = new RectF(sl, st, sr, sb);
							}
							AnimationBitmapCache.setBounds(Long.valueOf(shapeId), bounds);
							AnimationBitmap entry = AnimationBitmapCache.getEntry(Long.valueOf(shapeId));
							// The scale is kept on the cache entry, so drawing and painting use
							// the same factor.
							entry.scale = s;
							// The bitmap size is the truncated bounds size, so fractions of a
							// pixel are dropped.
							BitmapDrawable bd = AnimationBitmapCache.createDrawable(Long.valueOf(id), (int) (bounds.right - bounds.left),
									(int) (bounds.bottom - bounds.top), Bitmap.Config.ARGB_8888);
							if (bd != null) {
								boolean shapeDrawed = false;
								Canvas bitmapCanvas = new Canvas(bd.getBitmap());
								if (hasImage) {
									final BlipFormat blipFormat = shape.getBlipFormat();

									// 이미지 도형의 경우 적용된 픽쳐를 적절한 스케일을 적용하여 그리고, 도형그리기로 넘어가지 않습니다.
									int resourceId = blipFormat.getIntProperty(BlipFormat.intKeyPrimary);
									final Bitmap bitmap = DrawingImageManager.getBitmap(resourceId, shape, null);

									if (bitmap != null) {
										// The picture is scaled by width alone, with the same
										// factor on both axes, so its aspect ratio is kept.
										float dx = bounds.width() / bitmap.getWidth();
										bitmapCanvas.scale(dx, dx);
										bitmapCanvas.drawBitmap(bitmap, 0, 0, this.paint);
										shapeDrawed = true;
									}
								}

								if (shapeDrawed == false) {
									float f = AnimationBitmapCache.getEntry(Long.valueOf(shapeId)).scale;
									// Shapes drawn with drawShape are shrunk by 1/s so they fit
									// the reduced bitmap.
									bitmapCanvas.scale(1 / f, 1 / f);
									drawShape(bitmapCanvas, slide, shape);
								}
							}
						} catch (OutOfMemoryError e) {

						} finally {
							// The original rotation is restored even when drawing fails.
							shape.setRotation(degree);
						}
					}
				}
			}
		}
	}

	/**
	 * 캐싱된 객체를 <code>Canvas</code>에 그립니다.
	 * 
	 * @param canvas 객체를 그릴 <code>Canvas</code>
	 * @param shape 그릴 객체
	 * @return 캐싱된 비트맵을 이미 그렸다면 <code>true</code>, 미처 그리지 못했으면 <code>false</code>
	 */
	public final boolean drawCachedShape(final Canvas canvas, final IShape shape) {
		boolean shapeDrawed = false;
		final long shapeId = shape.getShapeID();

		// hide 처리
		if (shape.isHidden() == false) {
			// Returns false for hidden shapes, for shapes with no cached bitmap, and for shapes
			// with no matrix, so the caller draws them directly instead.
			final Bitmap bitmap = AnimationBitmapCache.getBitmap2(shapeId);
			if (bitmap != null) {
				final long shapeID = shape.getShapeID();
				final Matrix matrix = AnimationBitmapCache.getMatrix(shapeID);
				if (matrix != null) {
					Matrix transMx = null;
					int rotationState = canvas.save();
					this.paint.reset();
					AnimationBitmap bitmapInfo = AnimationBitmapCache.getEntry(Long.valueOf(shapeID));
					if (bitmapInfo != null) {
						if (bitmapInfo.presetClass == AnimationBitmap.AnimPresetClass.Entr) {
							// An entrance or exit effect may change the canvas and paint, and may
							// return its own matrix to use in place of the cached one.
							transMx = this.entranceEffect.applyTransition(canvas, bitmapInfo, this.paint);
						} else if (bitmapInfo.presetClass == AnimationBitmap.AnimPresetClass.Exit) {
							transMx = this.exitEffect.applyTransition(canvas, bitmapInfo, this.paint);
						}
					}
					double angle = shape.getRotation();
					if (angle != 0) {
						// bitmapInfo is read here even when the cache returned no entry for it.
						PointF pf = bitmapInfo.getCenter();
						if (pf != null) {
							// Rotation is about the stored center and is applied before the
							// scale-up, so the center stays in unscaled coordinates.
							canvas.rotate((float) angle, pf.x, pf.y);
						}
					}
					float f = bitmapInfo.scale;
					// Undoes the cache-time reduction; for shapes that were not reduced, f is 1.
					canvas.scale(f, f);
					if (transMx != null) {
						canvas.drawBitmap(bitmap, transMx, this.paint);
					} else {
						canvas.drawBitmap(bitmap, matrix, this.paint);
					}
					// One restore undoes the effect clip, rotation and scale together.
					canvas.restoreToCount(rotationState);
					shapeDrawed = true;
				}
			}
		}
		return shapeDrawed;
	}
}
