package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_BlipSequence
 * Choice
 * <ul><li><code>a:alphaBiLevel</code><li><code>a:alphaCeiling</code><li><code>a:alphaFloor</code><li><code>a:alphaInv</code>
 *  <li><code>a:alphaMod</code><li><code>a:alphaModFix</code><li><code>a:alphaOutset</code><li><code>a:alphaRepl</code>
 *  <li><code>a:biLevel</code><li><code>a:blur</code><li><code>a:clrChange</code><li><code>a:clrRepl</code>
 *  <li><code>a:duotone</code><li><code>a:extLst</code><li><code>a:fillOverlay</code><li><code>a:grayscl</code>
 *  <li><code>a:hsl</code><li><code>a:lum</code><li><code>a:tint</code>
 * </ul>
 * 
 * <p>This element specifies a sequence of independent image effects that can be defined by the host application. 
 * <br> Effects that can be contained within this element do not need to be supported by the consuming host application.
 * </p>
 */
public class DrawingMLCTBlipSequenceChoice extends DrawingMLObject {
	
	/**
	 * Holds one of the blip effect elements (alphaBiLevel through tint, or extLst) as a plain
	 * Object. Readers must check its runtime type before casting. The order of these choices in
	 * the blip's sequence list is the order the effects appear.
	 */
	public Object object = null;
}
