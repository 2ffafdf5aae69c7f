package com.lordedor.show.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.show.ShapeImages;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.graphics.ShapeRendererFactory;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.awt.Rectangle;

/** 움직이는 도형을 그립니다. */
public final class AnimatedShapeDrawer {

	/** 객체를 그리기 위한 객체입니다. */
	private ShapeRendererFactory shapeDrawer = null;

	/** 객체 나타나기 애니메이션에 해당하는 이펙트를 수행하는 객체입니다. */
	private BitmapTransitionClipper entranceEffect = null;

	/** 객체 사라지기 애니메이션에 해당하는 이펙트를 수행하는 객체입니다. */
	private TransitionRenderer exitEffect = null;

	/** AnimatedShapeDrawer를 가지고 있는 Context입니다. */
	private final Context context;

	/**
	 * 생성자 입니다. 애니메이션에 따른 객체의 처리를 위해 필요한 각종 객체를 생성합니다.
	 * 
	 * @param context 현재 Context입니다.
	 */
	public AnimatedShapeDrawer(final Context context) {
		this.context = context;

		this.shapeDrawer = new ShapeRendererFactory((ShowActivity)this.context);

		this.entranceEffect = new BitmapTransitionClipper();
		this.exitEffect = new TransitionRenderer();
	}

	/**
	 * 객체를 <code>Canvas</code>에 그립니다.
	 * 
	 * @param canvas 객체를 그릴 <code>Canvas</code>
	 * @param slide 슬라이드
	 * @param shape 객체
	 * @param clipBounds 객체 그려질 영역
	 */
	public final void drawShape(final Canvas canvas, final Slide slide, final IShape shape, final Rect clipBounds) {
		// Draws a shape directly instead of from the bitmap cache. Hidden shapes are skipped, and
		// ink shapes are drawn only when ink annotations are enabled in preferences.
		Rectangle bounds = SlideRenderer.getShapeBounds(this.context, shape);
		final Rect scaledBounds = new Rect(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
		ShapeRenderer renderer = this.shapeDrawer.createRendererWithFlags(shape, false, false);

		// 잉크 도형은 별도 옵션에 따라 그립니다.
		if (true != shape.isHidden() && renderer != null
				&& (ShowPreferences.isShowInkAnnotations(this.context) || !shape.isInkType())) {
			try {
				RectF drawingRect = new RectF();
				// drawingRect is filled at scale 1 and used as the destination, while scaledBounds
				// is used as the source.
				ShapeImages.getShapeBounds(shape, drawingRect, 1);

				AnimationBitmap bitmapInfo = AnimationBitmapCache.getEntry(Long.valueOf(shape.getShapeID()));

				// The transition only changes the canvas here; no paint is passed, and any matrix
				// it returns is ignored.
				if (bitmapInfo != null) {
					if (bitmapInfo.presetClass == AnimationBitmap.AnimPresetClass.Entr) {
						this.entranceEffect.applyTransition(canvas, bitmapInfo, null);
					} else if (bitmapInfo.presetClass == AnimationBitmap.AnimPresetClass.Exit) {
						this.exitEffect.applyTransition(canvas, bitmapInfo, null);
					}
				}

				if (shape.getContainer().equals(slide)) {
					renderer.draw(canvas, scaledBounds, drawingRect);
				} else {
					// 그룹도형과 같이 부모가 실제 도형 자신과 다른 경우라면 슬라이드를 부모로 삼아 한 번 그림을 그리고, 부모 설정을 다시 해 줍니다.
					DrawingContext dc = shape.getContainer();
					// The container is switched to the slide for the draw and then restored; an
					// exception during the draw would skip the restore.
					shape.setContainer(slide);
					renderer.draw(canvas, scaledBounds, drawingRect);
					shape.setContainer(dc);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
