package com.tf.common.imageutil.mf.gdi;

import android.graphics.Region;
import com.tf.common.imageutil.mf.data.Color2;

/**
 * Android DeviceContext that creates the Android GDI objects.
 */
public final class GdiObjectFactory extends DeviceContext {
	
    /**
     * Creates a copy of a Region.
     *
     * @return A copy of obj, or null if it is null or empty.
     */
    @Override
    public final Object convertObject(Object obj) {
        Region copy = null;
        
        Region r = (Region) obj;
        if (r != null && !r.isEmpty()) {
            copy = new Region(r);
        }
        return copy;
    }
    
    /**
     * Create a GdiObjectFactory.  A GdiObjectFactory is used for preserving global GDI values.
     */
    public GdiObjectFactory() {
        super();
    }
    
    /**
     * Create a GdiObjectFactory.  A GdiObjectFactory is used for preserving global GDI values.
     *
     * @param modeMap
     * @param wnd
     */
    public GdiObjectFactory(int modeMap, boolean wnd) {
        super(modeMap, wnd);
    }
    
    /**
     * Create a GdiObjectFactory.  A GdiObjectFactory is used for preserving global GDI values.
     *
     * @param modeMap
     */
    private GdiObjectFactory(int modeMap) {
        super(modeMap);
    }
    
    /**
     * Create a new Pen.
     *
     * @return A new Pen.
     */
    @Override
    protected final Pen2 createPen(int style, double thickness, Color2 color) {
        return new Pen(style, thickness, color);
    }
    
    /**
     * Create a new Font with the given metrics, attributes and font name.
     *
     * @param fontName The font name.
     * @return A new Font.
     */
    @Override
    protected final Font2 createFont(int size, int escapement, int orientation,
        int weight, boolean italic, boolean underline, boolean strikeOut, int charSet,
        byte pitch, String fontName) {
            return new Font(size, escapement, orientation, weight, italic, underline, strikeOut, charSet, pitch, fontName);
    }
    
    /**
     * Create a new Brush.
     *
     * @param color The color of the Brush.
     * @return A new Brush.
     */
    @Override
    protected final Brush2 createBrush(Color2 color) {
        return (color != null) ? new Brush(color) : new Brush();
    }
    
    /**
     * Returns a new DeviceContext.
     *
     * @return A new DeviceContext.
     */
    @Override
    protected final DeviceContext createDeviceContext(int mapMode) {
        return new GdiObjectFactory(mapMode);
    }
}
