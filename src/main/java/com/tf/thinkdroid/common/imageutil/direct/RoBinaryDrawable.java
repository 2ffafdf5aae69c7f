/*
 * Draws a RoBinary image, held as a file or as bytes, into a Canvas rect through a native draw
 * handle in TFDirectRenderer. draw passes the drawable's bounds to drawInRect, which picks one of
 * two paths from TFDirectRenderer.usingCustomSkia. With that flag set, the image is rendered into
 * a temporary ARGB bitmap, copied onto the canvas and then recycled. Without it, the native call
 * draws straight onto the canvas. The source and handle are fixed at construction.
 */
package com.tf.thinkdroid.common.imageutil.direct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

/**
 * SK 이미지 핸들만을 가진 RoBinary를 내부적으로 Drawable 포맷으로 그려준다.
 * 그리기 전용 클래스. 주의 : Canvas 넘어오기 전에 좌표계는 미리 따놓는다.
 */
public class RoBinaryDrawable extends Drawable {

	protected RoBinary source;
	protected int drawHandle;

	public RoBinaryDrawable(RoBinary source, int handle) {
		this.source = source;
		this.drawHandle = handle;
	}
	
	public void drawInRect(Canvas canvas, int left, int top, int right, int bottom) {
		if (TFDirectRenderer.usingCustomSkia) {
			Bitmap bmp = null;
			boolean sized = false;
			int oriWidth = right - left;
			int oriHeight = bottom - top;

			// An empty or inverted rect draws nothing and allocates no bitmap.
			if (oriWidth <= 0 || oriHeight <= 0) {
				return;
			} else if (oriWidth > 4096 || oriHeight > 4096) {
				sized = true;

				float ratio = (float) oriWidth / (float) oriHeight;
				if (ratio == 1F) {
					// 가로세로 비율이 같으면 양쪽 모두 4096으로 맞춘다.
					oriWidth = 4096;
					oriHeight = 4096;
				} else if (ratio > 1F) {
					oriHeight = (int) (4096F / (float) oriWidth * (float) oriHeight);
					oriWidth = 4096;
				} else {
					oriWidth = (int) (4096F / (float) oriHeight * (float) oriWidth);
					oriHeight = 4096;
				}
			}

			try {
				bmp = Bitmap.createBitmap(oriWidth, oriHeight, Bitmap.Config.ARGB_8888);
				
				// 이미지를 비트맵에 그림.
				if (source != null) {
					if (source instanceof FileRoBinary) {
						String filePath = ((FileRoBinary) source).srcFile.getAbsolutePath();
						TFDirectRenderer.drawBitmapFile(drawHandle, filePath, bmp, 0, 0, oriWidth, oriHeight);
					} else {
						// Sources that are not files are copied into a new byte array on every
						// draw.
						byte[] byteSource = source.copyToBytes2();
						TFDirectRenderer.drawBitmapMemory(drawHandle, byteSource, byteSource.length, bmp, 0, 0,
						        oriWidth, oriHeight);
					}
				}
				
				// 그려진 비트맵을 캔버스에 그림.
				if (bmp != null) {
					if (sized) {
						// The reduced bitmap is stretched back over the full requested rect.
						canvas.drawBitmap(bmp, new Rect(0, 0, oriWidth, oriHeight), new Rect(left, top, right, bottom),
						        null);
						
					} else {
						// Here the bitmap is exactly the rect's size, so it is drawn 1:1 at the
						// rect's top-left.
						canvas.drawBitmap(bmp, left, top, null);
					}
				}
				
			} catch (Throwable e) {
				e.printStackTrace();
				if (bmp != null) {
					bmp.recycle();
					bmp = null;
				}
			}
			
			// The catch clears bmp after recycling, so this check never recycles the same bitmap
			// twice.
			if (bmp != null) {
				bmp.recycle();
			}
			
		} else {
			if (source != null) {
				if (source instanceof FileRoBinary) {
					String filePath = ((FileRoBinary) source).srcFile.getAbsolutePath();
					TFDirectRenderer.drawWithFile(drawHandle, filePath, canvas, left, top, right, bottom);
				} else {
					byte[] abData = source.copyToBytes2();
					TFDirectRenderer.drawWithMemory(drawHandle, abData, abData.length, canvas, left, top, right,
					        bottom);
				}
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect b = copyBounds();
		drawInRect(canvas, b.left, b.top, b.right, b.bottom);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size is the current bounds, so it stays 0 until bounds are set.
		return getBounds().width();
	}

	@Override
	public int getIntrinsicHeight() {
		return getBounds().height();
	}
}
