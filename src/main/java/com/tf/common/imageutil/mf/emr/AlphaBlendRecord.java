/*
 * Reads a bitmap record: a bounds rectangle and fourteen ints follow the size. It configures the
 * BitmapDecoder passed to the constructor from those values, then has that decoder read the pixel
 * data from the same stream. render hands the destination and source rectangles, the decoder and
 * rop to drawRecordAlt, so read must run before render.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class AlphaBlendRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int destX;
    int destY;

    int srcX, srcY;
    int srcWidth, srcHeight;
    int bmiWidth;
    int bmiHeight;
    int xformWidth, xformHeight;
    int usage;
    int rop;

    com.tf.common.imageutil.mf.data.Rect2 bounds;
    int destWidth;
    int destHeight;

    private com.tf.common.imageutil.mf.gdi.BitmapDecoder graphics;

    @Override
    public final void read(EmfInputStream in)
        throws IOException
    {
        super.read(in);
        in.setLimit(recordSize - 8);
        bounds = in.readRect();
        destX = in.readInt();
        destY = in.readInt();
        srcX = in.readInt();
        srcY = in.readInt();
        srcWidth = in.readInt();
        srcHeight = in.readInt();
        bmiWidth = in.readInt();
        bmiHeight = in.readInt();
        xformWidth = in.readInt();
        xformHeight = in.readInt();
        usage = in.readInt();
		rop = in.readInt();
        destWidth = in.readInt();
        destHeight = in.readInt();

		// All decoder settings, including the flips below, are applied before decodeImage runs.
		graphics.setImageGeometry(bmiWidth, bmiHeight,
                    xformWidth, xformHeight, rop, false);
		graphics.setExtraOffset(usage);

		// negative destination coordinates are clamped and the image flipped instead
		if (destY < 0) {
            destY = 0;
            graphics.setFlipped(true, false);
        }
		// If both coordinates are negative, both branches run and setFlipped is called twice,
		// first with (true, false) and then with (false, true). For example, destX = -3 and destY
		// = -2 end up as 0 and 0.
		if (destX < 0) {
            destX = 0;
            graphics.setFlipped(false, true);
        }
        graphics.decodeImage(in);

		in.skipRemaining();
    }

    public AlphaBlendRecord(com.tf.common.imageutil.mf.gdi.BitmapDecoder decoder) {
        graphics = decoder;
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.drawRecordAlt(destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, graphics, rop);
    }
}
