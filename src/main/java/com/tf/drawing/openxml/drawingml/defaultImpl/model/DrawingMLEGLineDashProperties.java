package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_LineDashProperties)]
 * </p>
 * This element specifies the pattern to use to create the line dash.
 */
public class DrawingMLEGLineDashProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * prstDash(Preset Dash) This element specifies the line dash pattern which will
	 * be applied to the object, where a preset line dash pattern is used<br>
	 * <br>
	 * custDash(Custom Dash) Specifies a set of dash stops which when repeated in
	 * succession to the full length of the line, describes a custom dash pattern.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
