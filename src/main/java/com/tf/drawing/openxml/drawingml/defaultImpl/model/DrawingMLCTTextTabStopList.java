package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * <p class='korean'>
 * [tabLst (Tab List)]
 * </p>
 * This element specifies the tab alignment information for each custom tab
 * stop within the parent text paragraph.
 */
public class DrawingMLCTTextTabStopList extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * tab(Tab Stop) Specifies the location of custom tab stops within the parent
	 * paragraph
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public ArrayList tabs = new ArrayList();
}
