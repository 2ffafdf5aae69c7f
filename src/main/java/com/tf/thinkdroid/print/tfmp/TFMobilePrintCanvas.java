/*
 * Canvas wrapper that forwards drawing to a destination canvas but replaces every bitmap with a
 * copy that went through a temporary PNG file and a reflective modifyBitmap call. Each drawBitmap
 * and drawBitmapMesh override converts first, then delegates to the superclass with the converted
 * bitmap. Temporary files accumulate in tempFiles until cleanUpTmpFiles2 deletes them, which
 * TFMobilePrintJob calls once a page is finished.
 */
package com.tf.thinkdroid.print.tfmp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.app.DebugHelper;
import com.seltatec.android.excanvas.DelegatingCanvas;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Serializable Bitmap이 필요한 Canvas 구현 <br />
 * 그려지는 Bitmap은 임시 PNG 파일을 거쳐 변환한 뒤 그린다.
 */
public final class TFMobilePrintCanvas extends DelegatingCanvas {

	/**
	 * Every PNG written for this canvas, kept for deletion by cleanUpTmpFiles2.
	 */
	private ArrayList tempFiles;
	private File tempDir;

	protected TFMobilePrintCanvas(Canvas destCanvas, String tmpDir) {
		super(destCanvas);

		this.tempDir = new File(tmpDir);
		this.tempFiles = new ArrayList();
		if (DebugLog.isDebugEnabled()) {
			Log.d("TFMobilePrintCanvas", "new TFMobilePrintCanvas(" + destCanvas + "," + tmpDir + ")");
		}
	}

	/**
	 * Writes the bitmap to a fresh PNG in tempDir, decodes it back with purgeable and
	 * input-shareable options, then passes the decoded bitmap to modifyBitmap looked up by name at
	 * run time. Any exception is only printed: the method then returns null if decoding had not
	 * finished, or the decoded bitmap if only the reflective call failed, and that value is drawn
	 * as is.
	 */
	private Bitmap toSerializableBitmap(Bitmap bitmap) {
		Bitmap result = null; 
		try {
			Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : org bitmap byte count : " + bitmap.getByteCount());
			File file = File.createTempFile("tfprint", ".png", tempDir);
			// Recorded before writing so the file is deleted at cleanup even if compression fails.
			tempFiles.add(file);
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
			// Quality is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
			out.close();
			Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : saved " + file + " in " + file.length() + " bytes");

			FileInputStream fis = new FileInputStream(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			options.inInputShareable = true;
			result = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
			fis.close();
			Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : decoded with serializable options " + result);

			// SkiaUtils.modifyBitmap은 reflection으로 호출
			Class.forName("com.syveza.rasterizer.SkiaUtils").getMethod("modifyBitmap", Bitmap.class).invoke(null, result);
			Log.d("TFMobilePrintCanvas", "convertToSerializableBitmap() : called modifyBitmap. converted byte count : " + result.getByteCount());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public final void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
		super.drawBitmap(toSerializableBitmap(bitmap), left, top, paint);
	}

	@Override
	public final void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
		super.drawBitmap(toSerializableBitmap(bitmap), src, dst, paint);
	}

	@Override
	public final void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
		super.drawBitmap(toSerializableBitmap(bitmap), src, dst, paint);
	}

	@Override
	public final void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
		super.drawBitmap(toSerializableBitmap(bitmap), matrix, paint);
	}

	@Override
	public final void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint) {
		super.drawBitmapMesh(toSerializableBitmap(bitmap), meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
	}

	/* package */final void cleanUpTmpFiles2() {
		// With the debug flag set nothing is deleted.
		if (DebugHelper.keepPrintTmp) {
			Log.d("TFMobilePrintCanvas", "ignoring cleanUpTmpFiles() due to debug settings");
		} else {
			Log.d("TFMobilePrintCanvas", "removing tmp files : " + tempFiles);
			int size = tempFiles.size();
			for (int i = 0; i < size; i++) {
				File f = (File) tempFiles.get(i);
				f.delete();
			}
		}
	}
}
