/*
 * Tracks one slide's animation timing and paints its shapes for playback. drawSlideShapes scales
 * the canvas, then for each slide shape tries the cached bitmap from AnimationRenderer and falls
 * back to AnimatedShapeDrawer when nothing was drawn. collectEntranceShapes walks the timing tree
 * recursively: an entrance container raises pendingEntrance, and the next set element's target
 * spid is then recorded in entranceShapeIds. unhideShapes later clears the hidden flag on each
 * recorded shape. Methods that read slide need it assigned first.
 */
package com.lordedor.show.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.thinkdroid.show.ShowAndroidMemoryManager;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.SlideShapes;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class AnimationTimeline
{
	/**
	 * The slide whose shapes and paper size the drawing and lookup methods read.
	 */
	Slide slide = null;
	SlideTiming timing = null;
	/**
	 * Holds Integer ids parsed from spid attributes, in visit order; unhideShapes reads them back
	 * with the same cast.
	 */
	Vector entranceShapeIds = null;
	/**
	 * Set by an entrance container and cleared by the next set element with a shape target, so
	 * only that first target is taken per entrance.
	 */
	private boolean pendingEntrance = false;

	void drawSlideShapes(AnimationRenderer renderer, AnimatedShapeDrawer drawer,
			                                         float scale, android.graphics.Canvas canvas)
	{
		// Scaling first lets every shape below draw in unscaled slide coordinates; the scale is
		// not restored here, so it stays on the caller's canvas.
		canvas.scale(scale, scale);
		
        List shapeList = SlideShapes.getSlideShapes(slide, false);
		for (int i = 0; i < shapeList.size(); ++i)
		{
			com.tf.drawing.IShape shape = (com.tf.drawing.IShape)shapeList.get(i);
			// drawCachedShape returns false for a hidden shape or a missing bitmap or matrix, so
			// those go to the direct drawer with a null clip.
			if (renderer.drawCachedShape(canvas, shape) == false) {
				drawer.drawShape(canvas, this.slide, shape, null);
			}
		}
	}

	void drawSlideScaled(AnimationRenderer renderer,
			             float scale, android.graphics.Canvas canvas)
	{
		renderer.drawSlide(canvas, this.slide, scale);

	}

	
	Bitmap createSlideBitmap(float scale)
	{
		Dimension paperSize = this.slide.getPaperSize();

		// Paper size times scale, converted to device pixels and rounded; e.g. width 720 at scale
		// 0.5 becomes round(scaleToDevice(360)).
		int pageWidth = Math.round(ShowUtils.scaleToDevice(
		                                        (float) paperSize.getWidth() * scale));
		int pageHeight = Math.round(ShowUtils.scaleToDevice(
		                                         (float) paperSize.getHeight() * scale));
		return ShowAndroidMemoryManager.createBitmap(
				pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
	}

	
	/**
	 * The entrance shapes are hidden when all shapes are rendered into bitmaps.
	 * This method revert them to visible.
	 */
	void unhideShapes()
	{
		if (entranceShapeIds != null) {
			for (int i = 0; i < entranceShapeIds.size(); ++i) {
				int shapeId = ((Integer)entranceShapeIds.get(i)).intValue();
				IShape shape = findShape(shapeId);
				if (shape != null) {
					shape.setHidden(false);
				}
			}
		}
	}
	
	/**
	 * Collect shapes for entrance effects. When all shapes of slide are
	 * rendered to bitmaps, entrance shapes must be hidden and unhide 
	 * them one-by-one to perform entrance effects.
	 */
	void collectEntranceShapes(DocElement elem)
	{
		DocElement cTn = null;
        // Containers carry cTn directly; audio and video leave cTn null, so their subtrees are not
        // walked; other behaviour elements reach cTn through cBhvr.
        if (elem.getName().equalsIgnoreCase("par") ||
        		elem.getName().equalsIgnoreCase("seq") ||
        		elem.getName().equalsIgnoreCase("excl")) {
        	cTn = elem.getChildNode("cTn");
        	
        } else if (elem.getName().equalsIgnoreCase("audio") || 
        		elem.getName().equalsIgnoreCase("video")) {
        	
        } else {
            DocElement cBhvr = elem.getChildNode("cBhvr");
            if (cBhvr != null) {
                cTn = cBhvr.getChildNode("cTn");
            }
        }
        
        // Collect <cTn> element, it has all infos of the timing.
        if (cTn != null) {
        	if (elem.getName().equals("par") ||
                elem.getName().equals("seq") || 
                elem.getName().equals("excl")) {
        		
                // The cast assumes a container's cTn is common time node data; only one with a
                // presetClass attribute can start an entrance.
                CTTLCommonTimeNodeData cTnData = (CTTLCommonTimeNodeData)cTn;
                
        		if (cTn.getAttributeNode("presetClass") != null) {
        			
        			if (cTnData.getPresetClass() == STTLTimeNodePresetClassType.ENTRANCE) {
        				
        				pendingEntrance = true;
        			}
        		}
        	} else if (elem.getName().equals("set")) {
        		
        		DocElement cBhvr = elem.getChildNode("cBhvr");
                if (cBhvr != null) {
                    DocElement tgtEl = cBhvr.getChildNode("tgtEl");
                    if (tgtEl != null) {
            			CTTLTimeTargetElement tgtElObj = (CTTLTimeTargetElement)tgtEl;
            			CTTLShapeTargetElement sp = tgtElObj.getShapeTarget();
            			
            			if (sp != null) {
            				
            				// spid is parsed as a decimal integer, so a non-numeric value throws
            				// NumberFormatException here.
            				Integer val = Integer.valueOf(sp.getAttributeValue("spid").toString());
                    		if (pendingEntrance) {
                    			IShape shape = findShape(val.intValue());
                    			// Only the first set target of each entrance is taken, and it is
                    			// recorded when it is a visible top-level shape; entranceShapeIds must
                    			// not be null when this runs.
                    			if (shape != null && shape.isHidden() == false) {

                    				entranceShapeIds.add(val);
                    			}
                    			pendingEntrance = false;
                    		}
            			}
                    }
                }
        	}
        
	        // Depth-first recursion means a container's entrance flag is raised before the set
	        // elements nested under it are visited.
	        DocElement childTnLst = cTn.getChildNode("childTnLst");
	        if (childTnLst != null) {
	        	List childList = childTnLst.getChildNodes();
	        	if (childList != null) {
	        		for (Iterator iter = childList.iterator() ; 
	        			iter.hasNext() ;) {
	        			DocElement child = (DocElement) iter.next();
	        			collectEntranceShapes(child);
	        		}
	        	}
	        }
        }
	}
	
	/**
	 * Linear scan over top-level shapes in order, returning the first matching id or null; shapes
	 * nested inside groups are not found.
	 */
	IShape findShape(long shapeId)
	{
		ShapeContainer shapes = this.slide.getShapeContainer();
		for (int i = 0; i < shapes.size(); ++i) {
			if (shapes.getShapeByOrder(i).getShapeID() == shapeId) {
				return shapes.getShapeByOrder(i);
			}
		}
		return null;
	}


}
