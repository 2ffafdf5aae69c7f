/*
 * Applies image effects to Android bitmaps through native routines. Each apply method copies the
 * source pixels into a packed ARGB int array and converts effect sizes from EMU to twips, then to
 * pixels with DisplayConfig.averageDpi / 1440. It passes the array to a native call and wraps the
 * result in a new bitmap. loadNativeLibrary has to succeed before any native method can link. Each
 * apply method catches any Throwable, prints it and returns the source bitmap. The glow and
 * outer-shadow paths also write offsets back into the EffectCacheKey they receive, and callers
 * read those fields after the call.
 */
package com.lordedor.TestImageEffects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.common.util.NativeLibraryLoader;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.drawing.image.EffectCacheKey;

import java.awt.Color;

public class ImageEffects
{
	/**
	 * Holds one of three states: null before any load attempt, then true or false. It is volatile
	 * so threads that skip the synchronized block still see the value written inside it.
	 */
	private static volatile Boolean libraryLoaded = null;
    /**
     * This is the config of every bitmap the apply methods create, so each result holds the packed
     * ARGB ints read by Bitmap.getPixels.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    
    
    public native int[] 		Bevel(int[] srcPixels128, int srcWidth, int srcHeight, int bevelType, float dpiConfigWidth, float dpiConfigHeight);
    public native int 			GetGlowHeight(int glowRadius, int xA, int yA, int xB, float css2Height);
    public native int 			GetGlowWidth(int glowRadius, int yA, int xA, int xB, float css2Height);
    public native int 			GetOuterShadowHeight(int srcWidth, int srcHeight, float scaleX, float scaleY, float skewX, float skewY, float css2Height, float dpiConfigWidth, float dpiConfigHeight);
    public native int 			GetOuterShadowWidth(int srcWidth, int srcHeight, float scaleX, float scaleY, float skewX, float skewY, float css2Height, float dpiConfigWidth, float dpiConfigHeight);
    public native int 			GetReflectionHeight(int srcWidth, int srcHeight, float size, float scaleX, float scaleY, float ascent, float descent, float blur, float dpiConfigWidth, float dpiConfigHeight);
    public native int[] 		Glow(int[] srcPixels128, int[] glowPixels128, int srcWidth, int srcHeight, byte red, byte green, byte blue, byte glowAlpha, float css3Length, int regionX, int regionY, int regionWidth, int regionHeight, float dpiConfig, float dpiConfigHeight);
    public native int[]         InnerShadow(int[] srcPixels128, int srcWidth, int srcHeight, byte shadowRed, byte shadowGreen, byte shadowBlue, byte shadowA, float xf, float css2Height, float angle, float dpiConfigWidth, float dpiConfigHeight);
    public native int[]         OuterShadow(int[] dest128, int[] src128, int srcWidth, int srcHeight, byte aR, byte aG, byte aB, byte aA, float distance, float direction, float css2Height, int shadowAlpha, float scaleXPercentage, float scaleYPercentage, float skewX, float skewY, boolean skipXY, int regionX, int regionY, int regionWidth, int regionHeight, float dpiConfigWidth, float dpiConfigHeight);
    public native int[] 		Reflection(int[] pixels128, int[] refPixels128, int imageWidth, int imageHeight, float css2Height, float css3ascent, float distance, int opacity, float reflectionStartAlpha, float endAlpha, float startPosition, float size, float endPosition, float scaleX, float scaleY, float ascent, float descent, boolean skipRange, int regionX, int regionY, int regionWidth, int regionHeight, float dpiConfigWidth, float dpiConfigHeight);
    public native int[] 		SoftEdge(int[] source128, int imageWidth, int imageHeight, float css2Height, float dpiConfigWidth, float dpiConfigHeight);
    
    /**
     * Returns whether the native library is usable and attempts the load while no outcome is
     * stored. A failed attempt stores false, so later calls return false without retrying.
     */
    public static boolean loadNativeLibrary()
	{
		if (libraryLoaded == null)
		{
			synchronized (ImageEffects.class)
			{
				try
				{
					NativeLibraryLoader.loadVersionedLibrary("hncimageEffects", true);
					
					libraryLoaded = true;
				}
				catch (Throwable e)
				{
					// Catching Throwable rather than Exception records a link error, such as a
					// missing library, as false instead of letting it propagate to the caller.
					e.printStackTrace();
					
					libraryLoaded = false;
				}
			}
		}
		return libraryLoaded;
    }
    
    
    /**
     * Feathers the edges of src. The native return value is ignored and the result is read back
     * from the same pixels array, so SoftEdge has to write its output into that array. The radius
     * comes from key.softEdgesRadius in EMU and is scaled by positionY / positionX.
     */
    public final Bitmap applySoftEdge(Bitmap src, EffectCacheKey key)
    {
        Bitmap softgen = src;
        
        try
        {
        	int width = src.getWidth();
            int height = src.getHeight();
            int [] pixels = new int [width * height];
            
            src.getPixels(pixels, 0, width, 0, 0, width, height);
        	float emuValue = CSS2UnitValue.toTwips( String.valueOf(key.softEdgesRadius), CSS2UnitValue.Unit.emu );
            
            // Twips become pixels through averageDpi / 1440 because 1440 twips make an inch; for
            // example, 720 twips at an averageDpi of 96 give 48 pixels before the position ratio
            // is applied.
            SoftEdge(pixels, width, height, emuValue * DisplayConfig.averageDpi / 1440.0f * (key.positionY / key.positionX), 1.0f, 1.0f);
            
            softgen = Bitmap.createBitmap(width, height, bitmapConfig);
            softgen.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        catch (Throwable e)
        {
        	e.printStackTrace();
        	softgen = src;
        }
        
        return softgen;
    }
    
    /**
     * Produces an inner shadow on a copy of src at the same size. Both depth and angle go through
     * the same EMU-to-pixel conversion before they reach the native call, which writes into the
     * pixels array that is then copied into a new bitmap.
     */
    public final Bitmap applyInnerShadow(Bitmap src, float css2Height,
    								long depth, long angle, Color shadowColor)
    {
    	Bitmap inshsgen;

    	try
    	{    		
    		int width = src.getWidth();
            int height = src.getHeight();
            int[] pixels = new int[width * height];
            
            src.getPixels(pixels, 0, width, 0, 0, width, height);
            
            float depthInUnit = CSS2UnitValue.toTwips( String.valueOf(depth), CSS2UnitValue.Unit.emu ) * DisplayConfig.averageDpi / 1440.0f;
            float angleInUnit = CSS2UnitValue.toTwips( String.valueOf(angle), CSS2UnitValue.Unit.emu ) * DisplayConfig.averageDpi / 1440.0f;
            
            // Color channels are passed in the order alpha, red, green, blue and narrowed to bytes; the same
            // order is used for glow and outer shadow.
            InnerShadow(pixels, width, height, (byte)shadowColor.getAlpha(), (byte)shadowColor.getRed(),
                    (byte)shadowColor.getGreen(), (byte)shadowColor.getBlue(),
                    depthInUnit, css2Height, angleInUnit, 1.0f, 1.0f);
            
            inshsgen = Bitmap.createBitmap(width, height, bitmapConfig);
            inshsgen.setPixels(pixels, 0, width, 0, 0, width, height);
            
    	}
    	catch (Throwable e)
    	{
    		e.printStackTrace();
    		inshsgen = src;
    	}
    	return inshsgen;
    }
    
    /**
     * Produces a bitmap that can be larger than src, with the glow drawn first and src painted on
     * top at the offset returned by the native Glow call. key.glowOffsetY is updated for the
     * caller. If anything throws, src itself is returned and key is left unchanged.
     */
    public final Bitmap applyGlow(Bitmap src, EffectCacheKey key, boolean skipRange)
    {
    	Bitmap glowgen = src;
    	try
    	{
    		Color color = key.glowColor; 
            float radius = key.glowRadius;
            float ratio = key.positionY / key.positionX;
            float glowRadius = CSS2UnitValue.toTwips(String.valueOf(radius), CSS2UnitValue.Unit.emu);
            
            // With skipRange true the radius is converted to pixels; otherwise the twip value is
            // used as is. The positionY / positionX ratio is applied in both cases.
            if (skipRange) glowRadius = glowRadius * DisplayConfig.averageDpi / 1440.0f * ratio;
            else glowRadius = glowRadius * ratio;
            
            int width = src.getWidth();
            int height = src.getHeight();
            int[] pixels = new int[width * height];
            int[] glowPixels;
            // The native calls size the glow canvas from the source size and radius, so glowBitmap
            // and glowPixels can be larger than src.
            int glowWidth = GetGlowWidth(0, 0, width, height, glowRadius);
            int glowHeight = GetGlowHeight(0, 0, width, height, glowRadius);

            Bitmap glowBitmap = Bitmap.createBitmap(glowWidth, glowHeight, bitmapConfig);
            
            src.getPixels(pixels, 0, width, 0, 0, width, height);
            
            glowPixels = new int[glowWidth * glowHeight];
            // glowPixels is the first array argument and the one copied into glowBitmap
            // afterwards, and pixels holds the source. The returned array holds at least an x and
            // a y offset.
            int[] noiseOffset = Glow(glowPixels, pixels, width, height, (byte)color.getAlpha(), (byte)color.getRed(),
                    (byte)color.getGreen(), (byte)color.getBlue(), glowRadius,
                    0, 0, width, height, 1.0f, 1.0f);
            
            glowBitmap.setPixels(glowPixels, 0, glowWidth, 0, 0, glowWidth, glowHeight);

            // Both axes are flipped. y is negated here and kept, and x is negated in the draw
            // call; for example, a native result of {5, 5} draws src at (-5, -5) and stores -5 in
            // key.glowOffsetY.
            noiseOffset[1] *= -1;
            (new Canvas(glowBitmap)).drawBitmap(src, (-1 * noiseOffset[0]), noiseOffset[1], null);
            
            key.glowOffsetY = noiseOffset[1];
            glowgen = glowBitmap;
            
    	}
    	catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    	
    	return glowgen;
    }
    
    /**
     * Renders an outer shadow and composites it with src on a canvas that grows enough to hold
     * both. The shadow buffer is sized by the native width and height calls with blur + 1,
     * matching the blur + adjust passed to OuterShadow. The method records in key where src was
     * drawn. On failure src is returned.
     */
    public final Bitmap applyOuterShadow(Bitmap src, EffectCacheKey key, int margin_tmp)
    {
    	Bitmap outshgen = src;
    	try
    	{
    		Color color = key.outerShadowColor; 
    		int shadowAlpha = key.outerShadowAlign;
    		float distance = key.outerShadowOffsetY;
    		
    		distance = CSS2UnitValue.parseFloat(String.valueOf(distance), CSS2UnitValue.Unit.emu);
    		
    		float angle = key.positionY / key.positionX;
    		float css2Angle = key.outerShadowOffsetX;
      
            float blurPixels = CSS2UnitValue.toTwips(String.valueOf(key.outerShadowBlur), CSS2UnitValue.Unit.emu) * DisplayConfig.averageDpi / 1440.0f * angle;
            float scaleX = key.outerShadowScaleX;
            float scaleY = key.outerShadowScaleY;
            float skewX = key.outerShadowSkewX;
            float skewY = key.outerShadowSkewY;
            
            int outShadowWidth = 0;
            int outShadowHeight = 0;
            
            int offsetX = 0;
            int offsetY = 0;
            
            int width = src.getWidth();
            int height = src.getHeight();
            int[] shadowPixels;
            int[] originPixels = new int[width * height];
            
            src.getPixels(originPixels, 0, width, 0, 0, width, height);
            
            outShadowWidth = GetOuterShadowWidth(width, height, scaleX, scaleY, skewX, skewY, blurPixels + 1.0F, 1.0F, 1.0F);
            outShadowHeight = GetOuterShadowHeight(width, height, scaleX, scaleY, skewX, skewY, blurPixels + 1.0F, 1.0F, 1.0F);

            
            shadowPixels = new int[outShadowWidth * outShadowHeight];
            
            float adjust = 1.0F;
            
            // position of the shadow relative to the source image
            int[] shadowOffset = OuterShadow(shadowPixels, originPixels, width, height, (byte)color.getAlpha(),
                    (byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue(), distance, css2Angle,
                    blurPixels + adjust, shadowAlpha, scaleX, scaleY,
                    skewX, skewY, false, 0, 0, width, height, 1.0f, 1.0f);
            
            
            // The canvas grows by how far the shadow starts outside src plus how far its far edge
            // passes src. For example, with a width of 100, an x offset of -10 and a shadow width
            // of 120, offsetX becomes 10 + 10 = 20 and totalWidth becomes 120.
            if (shadowOffset[0] < 0)
                offsetX += shadowOffset[0] * -1;
            else if (shadowOffset[0] > width)
            	offsetX += shadowOffset[0] - width ;

            if (shadowOffset[1] < 0)
                offsetY +=  (shadowOffset[1] * -1);
            else if (shadowOffset[1] > height)
                offsetY += (shadowOffset[1] - height);


            // For example, a shadow starting at x 30 with a width of 100 ends at 130, so 30 more
            // columns are added when the source width is 100.
            if ((shadowOffset[0] + outShadowWidth) > width)
                offsetX += (shadowOffset[0] + outShadowWidth - width);

            if ((shadowOffset[1] + outShadowHeight) > height)
                offsetY += (shadowOffset[1] + outShadowHeight - height);

            int totalWidth = (width + offsetX);
            int totalHeight = (height + offsetY);

            Bitmap shadowBitmap = Bitmap.createBitmap(outShadowWidth, outShadowHeight, bitmapConfig);
            shadowBitmap.setPixels(shadowPixels, 0, outShadowWidth, 0, 0, outShadowWidth, outShadowHeight);
            
            Bitmap shadowedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, bitmapConfig);
            
            Canvas canvas = new Canvas();
            canvas.setBitmap(shadowedBitmap);
            canvas.save();
            
            int start_shadowX = 0;
            int start_shadowY = 0;   
            // With key.skipOffset set, the shadow is drawn at the origin. Otherwise a positive
            // offset is pulled back by margin_tmp, and a zero or negative offset leaves the shadow
            // at 0.
            if (!key.skipOffset)
            {
            	 if( shadowOffset[0] > 0)
            		   start_shadowX = shadowOffset[0] - margin_tmp;
            	 if (shadowOffset[1] > 0 )
                     start_shadowY = shadowOffset[1] - margin_tmp;
            }
            
            
            canvas.drawBitmap(shadowBitmap, start_shadowX, start_shadowY , null);
            
            //offset for left top object image
            int start_objectX = 0;
            int start_objectY = 0;         
            // When the shadow extends up or left, src is shifted right or down by that amount so
            // both fit inside the enlarged bitmap.
            if( shadowOffset[0] < 0)
        		   start_objectX = ( shadowOffset[0] * -1 );
            if (shadowOffset[1] < 0 )
                start_objectY = ( shadowOffset[1] * -1 );
            
            
            canvas.drawBitmap(src, start_objectX, start_objectY, null);
     	
            canvas.restore();
                    
            // These offsets tell the caller where the original image lies inside the returned
            // bitmap.
            key.drawOffsetX = start_objectX;
            key.drawOffsetY = start_objectY;
            
            // shadowBitmap can be recycled because its pixels are already drawn into
            // shadowedBitmap.
            shadowBitmap.recycle();
            
            outshgen = shadowedBitmap;
            
        }
    	catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
    	
    	return outshgen;
    }
    
    
    /**
     * Builds a reflection image below the text metrics given. css3descent supplies the gap
     * distance and css2Height the blur, and both are converted from EMU to pixels. When size is
     * zero or negative, the native calls are skipped and a blank bitmap is returned.
     */
    public final Bitmap applyReflection(Bitmap src, float css2Height, float css3ascent,
    		 						float css3descent, int txt_opacity, float firstAlpha,
    		 						float endAlpha, float startPosition, float size,  float endPosition,  float ascent, float descent)
    {
    	Bitmap refgen;
    	
    	try
    	{ 
    		int width = src.getWidth();
            int height = src.getHeight();
            int[] pixels = new int[width * height];
            
            src.getPixels(pixels, 0, width, 0, 0, width, height);
           
            float distance = CSS2UnitValue.toTwips(String.valueOf(css3descent), CSS2UnitValue.Unit.emu);
            distance = distance * DisplayConfig.averageDpi / 1440f;
            
            float blur = CSS2UnitValue.toTwips(String.valueOf(css2Height), CSS2UnitValue.Unit.emu) * DisplayConfig.averageDpi / 1440f;
            int refHeight;

            if(size <= 0){ refgen = Bitmap.createBitmap(1, width, bitmapConfig); }
            else{
                // Clamps size to at most 1.0; for example, 1.5 becomes 1.0 before it reaches
                // either native call.
                if(size > 1.0f) size = 1.0f;
                
                // The height call and the Reflection call receive the same size, scale (1.0,
                // -1.0), ascent, descent and blur. This keeps the buffer of width * refHeight
                // consistent with what Reflection writes into it.
                refHeight = GetReflectionHeight(width, height, size, 1.0f, -1.0f, ascent, descent,  blur, 1.0f, 1.0f);

                refgen = Bitmap.createBitmap(width, refHeight, bitmapConfig);
                int [] reflectionPixels = new int[width * refHeight];
                
                Reflection(reflectionPixels, pixels, width, height, blur, css3ascent, distance, txt_opacity, firstAlpha, endAlpha, startPosition, size, endPosition,
                		    1.0f, -1.0f, ascent, descent, false, 0, 0, width, height, 1.0f, 1.0f);
                
                refgen.setPixels(reflectionPixels, 0, width, 0, 0, width, refHeight);
             }
            
          
    	}
    	catch(Throwable e)
    	{
    		e.printStackTrace();
    		refgen = src;
    	}
    	
    	return refgen;
    	
    }
    
    
    /**
     * Applies a native bevel of the given type to a same-sized copy of src. Fixed factors of 3.0
     * are passed on both axes, and the result is read back from the pixels array handed to Bevel.
     */
    public final Bitmap applyBevel(Bitmap src, float css2Height, float css2Angle, int type)
    {
    	Bitmap bgen;
    	
    	try
    	{
    		int width = src.getWidth();
            int height = src.getHeight();

            int[] pixels = new int[width * height];

            src.getPixels(pixels, 0, width, 0, 0, width, height);

            bgen = Bitmap.createBitmap(width, height, bitmapConfig);
            
            Bevel(pixels, width, height, type, 3.0f, 3.0f);
            
            bgen.setPixels(pixels, 0, width, 0, 0, width, height);
            
    	}
    	catch(Throwable e)
    	{
    		e.printStackTrace();
    		bgen = src;
    	}
    	
    	return bgen;
    	
    }


}
