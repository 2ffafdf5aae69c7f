/*
 * Reads a bitmap record: bounds, a destination rectangle, rop, a source origin, a Transform, a
 * color and several ints. It decodes pixel data through the shared BitmapDecoder only when the
 * source and bitmap widths and heights are all nonzero. render repeats that test to choose between
 * drawing the decoded image and drawing with the bmi color.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class StretchBltRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    com.tf.common.imageutil.mf.data.Rect2 bounds;
	int destX, destY, destWidth, destHeight, rop;
	int srcX, srcY;
	com.tf.common.imageutil.mf.data.Transform xform;
	com.tf.common.imageutil.mf.data.Color2 bmi;
	int usage, srcWidth, srcHeight;
	int bmiWidth, bmiHeight;
	int bkColor, bkMode;

	com.tf.common.imageutil.mf.gdi.BitmapDecoder  graphics;

	@Override
	public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        bounds = in.readRect();
        destX = in.readInt();
        destY = in.readInt();
        destWidth = in.readInt();
        destHeight = in.readInt();
        rop = in.readInt();
        srcX = in.readInt();
        srcY = in.readInt();
        xform = new com.tf.common.imageutil.mf.data.Transform(in);
        bmi = in.readColor();
        usage = in.readInt();
        srcWidth = in.readInt();
        srcHeight = in.readInt();
        bmiWidth = in.readInt();
        bmiHeight = in.readInt();
        bkColor = in.readInt();
        bkMode = in.readInt();
        // For example, srcWidth 0 skips the decoder entirely; skipRemaining below runs in either
        // case.
        if(srcWidth != 0 && srcHeight != 0 && bmiWidth != 0 && bmiHeight != 0)
        {
            graphics.setImageGeometry(srcWidth, srcHeight, bmiWidth, bmiHeight, rop, false);
            graphics.setExtraOffset(usage);
            graphics.decodeImage(in);
        }
        in.skipRemaining();
    }

    public StretchBltRecord(com.tf.common.imageutil.mf.gdi.BitmapDecoder decoder)
    {
        graphics = decoder;
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        // This test matches the one in read, so when any size is zero decodeImage was never called
        // for this record and the bmi color path is taken instead.
        if(srcWidth != 0 && srcHeight != 0 && bmiWidth != 0 && bmiHeight != 0)
            renderer.drawRecordEx(destX, destY, destWidth, destHeight, srcX, srcY, bkColor, bkMode, graphics, rop);
        else
            renderer.drawRecordWithBrush(destX, destY, destWidth, destHeight, rop, bmi);
    }
}
