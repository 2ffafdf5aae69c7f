package com.tf.thinkdroid.show.text;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.tf.common.awt.AwtToolkit;
import com.tf.thinkdroid.common.util.SelectionHandleResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The object for keeping the global data.
 */
public final class StyleCache {
	
	/** Density scale relative to 160 dpi. */
	public static final float densityScale = AwtToolkit.getValue() / 160;
	
	/** Common object for drawing and filling shapes. */
	private static Paint strokePaint = null;	
	
	/** Common object for drawing dashed lines. */
	private static Paint dashPaint = null;	
	
	/** Used as a sample style. */
	private static TextStyle defaultStyle = null;
	
	/**
	 * Unused in this class.
	 */
	private static TextStyle spareStyle = null;
	
	/**
	 * The shared instance.
	 */
	private static StyleCache instance = null;
	
	/**
	 * The pool to reuse styles instead of creating a style.
	 */
	private List pool = new ArrayList(2);	
	
	/**
	 * This method returns an instance of this cache.
	 * @return the instance
	 */
	private static StyleCache getInstance() {
		// Lazy creation is not synchronized, so the first call should come from one thread.
		if (instance == null) {
			instance = new StyleCache();
		}
		
		return instance;
	}
		
	/**
	 * This method returns a style object. If pool have a object for reuse,
	 * it returns a existed object.
	 * @return a style object
	 */
	public static TextStyle obtainStyle() {
		return getInstance().pollStyle();
	}
	
	/**
	 * This method returns a style object to pool.
	 * @param style the style to recycle
	 */
	public static void recycle(TextStyle style) {
		StyleCache instance = getInstance();
		// Reset before pooling so the next obtainStyle caller gets a style with initial values.
		synchronized(instance) {
			style.reset();
			instance.pool.add(style);
		}
	}
	
	/**
	 * This method clears the pool.
	 */
	public static void releasePool() {
		StyleCache instance = getInstance();
		// After release, the next getInstance call builds a new instance with a fresh pool.
		if (instance.pool != null) {
			instance.pool.clear();
			instance.pool = null;
		}
		StyleCache.instance = null;
	}
	
	/**
	 * This method returns a style object. If there is a existed object,
	 * it returns the existed object. If not. it creates a new style object.
	 * @return a style object. 
	 */
	private TextStyle pollStyle() {
		synchronized(this) {
			int count = pool.size();
			if (count > 0) {
				// Takes from the end of the list so removal does not shift elements.
				return (TextStyle) pool.remove(count - 1);
			}
		}
		return new TextStyle();
	}
	
	/**
     * Returns the paint for drawing the dashed or dotted rectangle. 
     * @param thick 		whether the stroke is thick or not 
     * @param shortRepeat 	whether the stroke is short repeat (dotted) or not (dashed)
     * @return 				the cached paint according to the parameters
     */
    public static final Paint getDashPaint(boolean thick, boolean shortRepeat) {
    	// One shared Paint is reconfigured on each call, so the previous caller's width and dash
    	// settings are overwritten.
    	float pattern = 0f;
    	float strokeWidth = densityScale * 2f;
    	if (dashPaint == null) {
    		dashPaint = new Paint();
    		dashPaint.setAntiAlias(true);
    		dashPaint.setStyle(Paint.Style.STROKE);
    		dashPaint.setStrokeMiter(1);
    		dashPaint.setStrokeJoin(Paint.Join.MITER);
    		dashPaint.setStrokeCap(Paint.Cap.BUTT);
    		dashPaint.setColor(Color.BLACK);
    	}
    	if (shortRepeat) {
	    	if (thick) {
	    		// Thick dotted: width 6 times densityScale and 12-unit dashes; thin dotted keeps
	    		// width 2 times densityScale with 2-unit dashes.
	    		strokeWidth *= 3f;
	    		pattern = 12f;
	    	} else {
	    		pattern = 2f;
	    	}
    	} else {
    		if (thick) {
	    		strokeWidth *= 4f;
	    	}
    		// Dashed lines always use 16-unit dashes; thick ones are 8 times densityScale wide.
    		pattern = 16f;
    	}
		dashPaint.setStrokeWidth(strokeWidth);
		dashPaint.setPathEffect(new DashPathEffect(new float[] { pattern, pattern }, 0));
        return dashPaint;
    }
    
    /**
     * This method returns the default style object. 
     * @return A default Style object
     */
    public static TextStyle getDefaultStyle() {
    	if (defaultStyle == null) {
    		defaultStyle = new TextStyle();
    		defaultStyle.setColor(SelectionHandleResources.getColorForMode(3));
    	}
    	return defaultStyle;
    }
}
