package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.View;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;

import java.util.ArrayList;

/**
 * Renders active underline bounds.
 */
public class WriteUnderlineRenderer {
	/**
	 * Shared by every line drawn: red, 4 pixels wide, stroked.
	 */
	private Paint lineP;
	
	private ArrayList activeUnderlindBounds = null;
	
	/**
     * Creates an WriteUnderlineRenderer.
     */
	public WriteUnderlineRenderer(WriteDocument document, WriteInterface wi, View mainView) {
		lineP = new Paint();
		lineP.setColor(Color.RED);
		lineP.setStyle(Style.STROKE);
		lineP.setStrokeWidth(4);
	}
	
	/**
     * Draws the active underline bounds onto given <code>canvas</code>.
     * 
     * @param canvas the canvas on which to do draw
     */
	public boolean draw(Canvas canvas) {
		// A null list draws nothing and returns false, so a caller can tell whether anything was
		// drawn.
		if(activeUnderlindBounds!=null){
			Bounds b;
			for(int i=0; i<activeUnderlindBounds.size(); i++){
				b = (Bounds)activeUnderlindBounds.get(i);
				// Each bounds is drawn as one line from its top-left to its bottom-right corner,
				// not as a rectangle.
				canvas.drawLine(b.left, b.top, b.right, b.bottom, lineP);
			}

			return true;
		}
		else{
			return false;
		}
	}
	
	/**
     * Sets the an actvie underline bounds to <code>activeUnderlineBounds</code>
     * @param activeUnderlineBounds
     */
	public void setActiveUnderlineBounds(ArrayList activeUnderlineBounds) {
		if(this.activeUnderlindBounds != null){
			this.activeUnderlindBounds = null;
		}
		// The list is kept by reference, so later changes by the caller show up on the next draw;
		// null turns drawing off.
		this.activeUnderlindBounds = activeUnderlineBounds;
		
	}
}
