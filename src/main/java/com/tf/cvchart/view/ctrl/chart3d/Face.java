package com.tf.cvchart.view.ctrl.chart3d;

/**
 * A face of a face set, given by the indices of its vertex points.
 */
public final class Face {
	public int[] indices;	
	/**
	 * Set from the constructor argument and not checked against the length of ids.
	 */
	int size;
	public int depth;
	boolean visible;
	final FaceSet owner;
	
	/**
	 * Creates a new Face instance.
	 */
	public Face(FaceSet faceSet, int[] ids, boolean isVisible, int nSize, int nDepth) {
		this.owner = faceSet;
		indices = ids;
		size = nSize;
		depth = nDepth;
		visible = isVisible;		
	}	
}
