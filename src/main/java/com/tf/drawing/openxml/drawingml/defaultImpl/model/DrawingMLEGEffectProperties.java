package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_EffectProperties)]
 * </p>
 * This group specifies the effects which are applied to the parent shape.
 */
public class DrawingMLEGEffectProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * effectLst(Effect Container) This element specifies a container of effects.
	 * effectDag(Effect Container (Graph)) This element specifies the effect list
	 * and child effects for the effect DAG the shape to which it is being added.
	 * <p>
	 */
	public Object object = null;
}
