/*
 * Reads a style, width, height and 32-bit color. On render it calls drawBitmapAt with -1 as the
 * first argument, plus the style, the width and the color converted by toArgb. height is used only
 * by toString.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class Pen implements EmfRecord {
    private int style;
    private int width;
    private int height;
    private int color;

	public Pen() {
    }

    @Override
    public final void read(EmfInputStream in) throws IOException {
        style = in.readShort();
        width = in.readShort();
        height = in.readShort();
        // The color is a full int read after the three shorts; toString prints it as raw hex,
        // before any toArgb conversion.
        color = in.readInt();
    }

    @Override
    public final void render(AbstractGdiRenderer g) {
    	g.drawBitmapAt(-1, style, width, new Color2(AbstractGdiRenderer.toArgb(color)));
    }
    
    @Override
    public final String toString(){
    	return "[Pen]\t   style = " + style + "   width = " + width + "   height = " + height +
    	"   color = " + Integer.toHexString(color);
    }
    
}
