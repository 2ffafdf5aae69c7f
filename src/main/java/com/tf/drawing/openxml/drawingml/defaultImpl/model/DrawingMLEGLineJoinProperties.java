package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_LineJoinProperties)]
 * </p>
 * This element describes a group of line join options that can be specified for
 * the connecting edge segments of a drawn object.
 */
public class DrawingMLEGLineJoinProperties extends DrawingMLObject {
	/**
	 * Holds whichever line join element was read. Its type is only known at run time, so callers
	 * must check it before casting.
	 */
	public Object object = null;
}
