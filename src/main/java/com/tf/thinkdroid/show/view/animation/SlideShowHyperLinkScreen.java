package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tf.thinkdroid.show.animation.AnimationCallback;

import java.util.ArrayList;

/**
 * Hyperlink 애니메이션에서 사용될 캡쳐 이미지들을 수용하는 엔진.
 * 애니메이션을 수행하지는 않고 단지 무든의 이미지를 보여줄 뿐이다.<br>
 */
public class SlideShowHyperLinkScreen extends View {
	// 엔진이 가지고 있는 비트맵 배열
	public ArrayList items = new ArrayList();
	// 드로잉에 필요한 도구
	private Paint paint = new Paint();
	/**
	 * Called through onFinished whenever the view size changes, not only when an animation
	 * finishes.
	 */
	private AnimationCallback sizeChangedListener;

	/**
	 * 개체를 생성한다.
	 */
	public SlideShowHyperLinkScreen(Context context) {
		super(context);
	}

	/**
	 * 개체를 생성한다.
	 */
	public SlideShowHyperLinkScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 개체를 생성한다.
	 */
	public SlideShowHyperLinkScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bitmaps are drawn in the order they were added, so later items paint over earlier ones.
		for (int i = 0; i < items.size(); i++) {
			canvas.save();

			BitmapItem item = (BitmapItem) items.get(i);
			canvas.drawBitmap(item.bitmap, item.x, item.y, paint);

			canvas.restore();
		}
	}

	/**
	 * 비트맵을 추가한다.
	 * @param bitmap 추가할 비트맵
	 * @param x 비트맵의 표시 위치(x)
	 * @param y 비트맵의 표시 위치(y)
	 */
	public final void addBitmap(Bitmap bitmap, float x, float y) {
		// The bitmap is kept by reference and drawn unscaled at (x, y).
		BitmapItem item = new BitmapItem();
		item.bitmap = bitmap;
		item.x = x;
		item.y = y;
		items.add(item);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (sizeChangedListener != null) {
			// Lets the owner react once the view has its real size, for example to capture or
			// place bitmaps again.
			sizeChangedListener.onFinished();
		}
	}

	/**
	 * view size 변경시 리스너를 설정한다.
	 * @param sizeChangedListener listener.
	 */
	public void setSizeChangedListener(AnimationCallback sizeChangedListener) {
		this.sizeChangedListener = sizeChangedListener;
	}

}
