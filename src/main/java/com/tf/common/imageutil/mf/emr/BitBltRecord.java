/*
 * Reads a bitmap record: a bounds rectangle, a destination rectangle, two single-byte modes, a
 * Transform, a color and several ints. It then configures the shared BitmapDecoder, lets it decode
 * the pixel data from the same stream and skips the rest. render draws through drawFrame with the
 * destination rectangle, zero source values, the decoder, a fixed rop and the bmi color.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class BitBltRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int destX;
    int destY;
    int destWidth;
    int destHeight;
    int srcX;
    int srcWidth;
    int srcHeight;
    int bkColor;
    int xFormWidth;
    int xFormHeight;
    int bmiWidth;
    int bmiHeight;
    int rop;
    int usage;

    com.tf.common.imageutil.mf.data.Rect2 bounds;
    com.tf.common.imageutil.mf.data.Transform xform;
    com.tf.common.imageutil.mf.data.Color2 bmi;
    byte bkMode;
    byte stretchMode;

    com.tf.common.imageutil.mf.gdi.BitmapDecoder graphics;

    @Override
    public final void read(EmfInputStream in)
            throws IOException {
        super.read(in);
        in.setLimit(recordSize - 8);
        bounds = in.readRect();
        destX = in.readInt();
        destY = in.readInt();
        destWidth = in.readInt();
        destHeight = in.readInt();
        // Two bytes are read and discarded, so bkMode and stretchMode come from the third and
        // fourth bytes of this group.
        in.readByte();
        in.readByte();
        bkMode = in.readByte();
        stretchMode = in.readByte();
        srcWidth = in.readInt();
        srcHeight = in.readInt();
        xform = new com.tf.common.imageutil.mf.data.Transform(in);
        bmi = in.readColor();
        bkColor = in.readInt();
        xFormWidth = in.readInt();
        xFormHeight = in.readInt();
        bmiWidth = in.readInt();
        bmiHeight = in.readInt();
        rop = in.readInt();
        usage = in.readInt();
        // The decoder is set up in this order, geometry, then offset, then color key, before
        // decodeImage reads from the same stream.
        graphics.setImageGeometry(xFormWidth, xFormHeight, bmiWidth, bmiHeight,
                srcX, false);
        graphics.setExtraOffset(bkColor);
        graphics.setColorKey(bkMode, stretchMode);
        graphics.decodeImage(in);
        in.skipRemaining();
    }

    public BitBltRecord(com.tf.common.imageutil.mf.gdi.BitmapDecoder decoder) {
        graphics = decoder;
    }

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer) {
        System.err.println("Not implemented yet");
        // 13369376 is the SRCCOPY raster operation
        renderer.drawFrame(destX, destY, destWidth, destHeight, 0, 0,
                0, 0, graphics, 13369376,
                bmi);
    }
}
