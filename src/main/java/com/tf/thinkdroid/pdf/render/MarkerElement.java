/*
 * Holds a marker in the render tree that draws nothing. It keeps its bounds with a white colour
 * and no clip or children, stores a hidden flag and a depth, and adds 4 to the base size estimate.
 */
package com.tf.thinkdroid.pdf.render;

public final class MarkerElement extends RenderObject {
	
    //-----------------------------------------------------------
    // member variables.
    //-----------------------------------------------------------
	
	public boolean hidden;
	public int depth;
	
    //-----------------------------------------------------------
    // constructors.
    //-----------------------------------------------------------
	
	public MarkerElement(XYRect bounds, boolean hidden, int type) {
		
		super(bounds, 0xFFFFFFFF, null, null, null);
		
		this.hidden = hidden;
		// depth is taken from the type argument.
		this.depth = type;
	}
	
	//-----------------------------------------------------------
    // derived methods.
    //-----------------------------------------------------------
	
	/** {@inheritDoc} */
	@Override
	public int getSize() {
		
		return super.getSize() + 4;
	}
	
	/** {@inheritDoc} */
	@Override
	public void render(RenderContext renderContext) {
		
	}
}
