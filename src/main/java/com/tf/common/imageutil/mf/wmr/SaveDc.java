package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;

/**
 * This record carries no data to read. Rendering it clears the renderer's path.
 */
public final class SaveDc implements EmfRecord{
	
	public SaveDc() {
    }
	
	/**
     * Reads the binary data of this record from the input stream
     * @param 	   
	 			in  - the EmfInputStream 
	 */
	@Override
	public final void read(EmfInputStream in) {
	}
	
	/**
     * Renders this object to the graphic.
     * @param 	    
	 			g  	: the render
	 */
	@Override
	public final void render(AbstractGdiRenderer g) {
		g.clearPath();
	}
}
