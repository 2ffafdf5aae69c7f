/*
 * The base LazyImageReader for metafile types. Both decodeImage methods return null here, and
 * subclasses override one of them. renderScaled records the inherited decoder's output into an
 * Android Picture of the destination size and wraps it in a PictureDrawable.
 */
package com.tf.common.imageutil.metafile;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.reader.LazyImageReader;
import com.seltatec.io.RoBinary;

import java.io.InputStream;

public class MetaPictureReader extends LazyImageReader {
	
	public MetaPictureReader(RoBinary bin, int type) {
		super(bin, type);
	}

	@Override
	public EmfLoader decodeImage(InputStream in) {
		return null;
	}

	@Override
	public WmfReader decodeImage(InputStream in, boolean bitTram) {
		return null;
	}
	
	@Override
	public final Object renderScaled(int src_x, int src_y, int src_w, int src_h, int dst_w, int dst_h) {
		Picture picture = new Picture();
		// The recording canvas is sized to the destination, so drawing is scaled into dst_w by
		// dst_h.
		Canvas canvas = picture.beginRecording(dst_w, dst_h);
		canvas.save();
		if (canvas != null && decoder != null) {
			// The palette and stretch setting come from TFMetaPictureBoard's static fields on
			// every render.
			decoder.setColorPalette(TFMetaPictureBoard.getDefaultFormat());
			decoder.setStretchEnabled(TFMetaPictureBoard.isDebugEnabled());
			// The source rectangle is passed as two corners, so origin (10,20) with size 100x50
			// becomes 10, 20, 110, 70.
			decoder.render(canvas, new Rect2(src_x, src_y, src_x + src_w, src_y + src_h));
		}
		canvas.restore();
		// Recording must end before the Picture is wrapped for drawing.
		picture.endRecording();
		return new PictureDrawable(picture);
	}
}
