package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_Effect)]
 * </p>
 * This group contains all the possible effects which represent DrawingML
 * specific effects. These effects are very advanced and may be found within
 * light rigs or as additional effects within an effectLst or as sub-effects
 * under certain DrawingML effects.
 */
public class DrawingMLEGEffect extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * cont(Effect Container) This element specifies a container of effects which
	 * applies a sequence of effects on an individual effect basis.<br>
	 * <br>
	 * effect(Effect Reference) This element specifies an effect reference which
	 * specifies the name of an effect defined as an effect within the current
	 * effect list.<br>
	 * <br>
	 * blend(Blend Effect) This element specifies a blend effect, which blends the
	 * current shape with other content that is behind the current shape.<br>
	 * <br>
	 * fillOverlay(Fill Overlay Effect) This element specifies that an additional
	 * fill be overlaid on the current shape with specified blend mode.<br>
	 * <br>
	 * glow(Glow) This element specifies a glow ef- fect, which creates a band
	 * around the edges of a shape with a given color, size, and transparency. The
	 * edges of the band are blurred to create a soft edge effect.<br>
	 * <br>
	 * innerShdw(Inner Shadow) This element defines the inner shadow effect to be
	 * rendered based on the shadow settings specified by the parameters.<br>
	 * <br>
	 * outerShdw(Outer Shadow) This element defines the outer shadow effect to be
	 * rendered based on the shadow settings specified by the parameters.<br>
	 * <br>
	 * prstShdw(Preset Shadow) This element specifies a preset shadow effect.<br>
	 * <br>
	 * reflection(Reflection) Specifies a reflection effect on the base shape.<br>
	 * <br>
	 * softEdge(Soft Edge Effect) Specifies a soft edge effect and specifies the
	 * radius of feathering to apply to the edges of the shape they are being
	 * specified upon.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
