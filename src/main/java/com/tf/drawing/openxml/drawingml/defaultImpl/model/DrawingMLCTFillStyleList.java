package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_FillStyleList
 * Element Fill Style List
 * <p>Fill Properties
 * <ul>
 * <li><code>a:blipFill{@link DrawingMLCTBlipFillProperties}</code>
 * <li><code>a:gradFill{@link DrawingMLCTGradientFillProperties}</code>
 * <li><code>a:grpFill{@link DrawingMLCTGroupFillProperties}</code>
 * <li><code>a:noFill{@link DrawingMLCTNoFillProperties}</code>
 * <li><code>a:pattFill{@link DrawingMLCTPatternFillProperties}</code>
 * <li><code>a:solidFill{@link DrawingMLCTSolidColorFillProperties}</code>
 * </ul>
 * <p>
 * This element specifies a list of stylized fills.
 * In a standard theme, this will be a subset of EG_FillProperties decriptions defined in DrawingML that fall into the categories of
 * subtle, moderate, or intense fill styles. The list shall be kept sorted with respect to the degree of boldness of the properties listed within.
 * The most subtle fill shall be listed first, followed by fill styles that are more bold in nature.
 */

public class DrawingMLCTFillStyleList extends DrawingMLObject {
	
	/**
	 * {@link DrawingMLEGFillProperties}
	 */
	public ArrayList _EG_FillPropertiess = new ArrayList();
	
	/**
	 * Appends in call order with no sorting, null check or duplicate check. The subtle-to-bold
	 * ordering described above holds only if callers add items in document order. Style matrix
	 * references pick entries by position, so reordering or dropping entries changes which fill is
	 * used.
	 */
	public final void addFillProperties(DrawingMLEGFillProperties fillProperties) {
		_EG_FillPropertiess.add(fillProperties);
	}
}
