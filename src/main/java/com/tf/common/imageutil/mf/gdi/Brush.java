package com.tf.common.imageutil.mf.gdi;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import com.tf.common.imageutil.mf.data.Color2;

/**
 * Wrapper class for Brush, which is used to fill space.
 */
public final class Brush extends Brush2 {
    
    private BitmapShader shader;
    private static BitmapShader[] patternShaders = new BitmapShader[6];
    
    /**
     * Creates a Brush with a Color and a style value.
     *
     * @param style The style value of the brush.
     * @param c The color of the Brush.
     */
    public Brush(int style, Color2 c) {
        super(style, c);
    }
    
    /**
     * Creates a Brush with a Color.
     *
     * @param c The color of the Brush.
     */
    public Brush(Color2 c) {
        super(c);
    }
    
    /**
     * Creates a Brush with a Bitmap.
     *
     * @param bm The image for the Brush.
     */
    public Brush(Bitmap bm) {
        super(bm);
    }
    
    /**
     * Default Constructor
     */
    public Brush() {
    }
    
    /**
     * Apply the given GDI information to the Android object.
     *
     * @param pair The drawing objects; the second one is the target Paint.
     * @param dc The mirrored GDI information.
     */
    @Override
    public final void apply(ObjectPair pair, DeviceContext dc) {
        
        Paint target = (Paint) pair.second;
        
        // Hatched brush: build (and cache) an 8x8 hatch tile shader
        if (kind == 2) {
            BitmapShader texture = null;
            if (hatchStyle  >= 0 && hatchStyle <= 5) {
            	if (patternShaders[hatchStyle] != null && shader == patternShaders[hatchStyle]) {
            		texture = patternShaders[hatchStyle];
            	} else {
            		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            		Canvas c = new Canvas(b);
            		Paint pt = new Paint();
            		
            		if (dc.drawMode == 2) {
            			pt.setColor(dc.textColor.argb);
					} else {
            			pt.setColor(0x00000000);
					}
            		
            		c.drawRect(0, 0, 8, 8, pt);
            		pt.setColor(this.color.argb);
            		
            		switch(hatchStyle) {
            			case 0:
            				c.drawLine(0,3,8,3,pt);
                			break;
            			case 1:
            				c.drawLine(3, 0, 3, 8, pt);
            				break;
            			case 2:
            				c.drawLine(0, 0, 8, 8, pt);
            				break;
            			case 3:
            				c.drawLine(0, 7, 7, 0, pt);
            				break;
            			case 4:
            				c.drawLine(3, 0, 3, 8, pt);
            				c.drawLine(0,3,8,3,pt);
            				break;
            			case 5:
            				c.drawLine(0, 0, 8, 8, pt);
            				c.drawLine(0, 7, 7, 0, pt);
            				break;
            		}
            		patternShaders[hatchStyle] =  new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            		texture = patternShaders[hatchStyle];
            	}
            }
            shader = texture;
        } else if (kind == 3 && shader == null && pattern != null) {
            // Pattern brush: its bitmap tiles the fill
            shader = new BitmapShader((Bitmap) pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        
        switch (kind) {
            case 0: {
                if (color != null) {
                    target.setStyle(Paint.Style.FILL);
                    target.setColor(color.argb);
                }
                target.setShader(null);
            }
            break;
            case 1: {
                target.setColor(0x00000000);
                target.setShader(null);
            }
            break;
            default:
            if (shader != null) {
            	target.setShader(shader);
            }
            break;
        }
        
        dc.brush = this;
    }
    
    /**
     * Returns a String representation of Brush.
     *
     * @return A String representation of Brush.
     */
    @Override
    public final String toString() {
        return "GDIBrush: [Color:" + color + "\tStyle:" + kind + "\tHatch:" + hatchStyle + "\tPattern:" + shader + "]";
    }
    
    /**
     * Creates a copy of the GDIBrush instance.
     *
     * @return A clone of this Brush.
     */
    @Override
    public final Object clone() {
        Brush br = new Brush();
        br.kind = this.kind;
        br.hatchStyle = this.hatchStyle;
        
        if (color != null) {
            br.color = new Color2(color.argb);
        } else {
            br.color = Color2.WHITE;
        }
        
        br.shader = shader;
        br.pattern = pattern;
        
        return br;
    }
}
