package com.tf.cvchart.view.ctrl.coordinates;

/**
 * Handling 3D face.
 */
public final class ViewPoint3D extends Point3D {
	public static final int[]
		FACE_012 = { 0, 1, 2 }, 
		FACE_023 = { 0, 2, 3 }, 
		FACE_013 = { 0, 1, 3 }, 
		FACE_123 = { 1, 2, 3 };
	/**
	 * Holds 6 unless another value is given to the constructor or copied by set.
	 */
	public byte viewType = 6;
	public int viewIndex = 0;
	
	/**
	 * Creates a new ViewPoint3D instance.
	 */
	public ViewPoint3D(double x, double y, double z, byte vType, int index) {
		super(x, y, z);
		viewType = vType;
		viewIndex = index;
	}
	
	/**
	 * Creates a new ViewPoint3D instance.
	 */
	public ViewPoint3D() {
		super();
	}
	
	/**
	 * Copies the given point, including its view data when it is a ViewPoint3D.
	 */
	public final void set(Point3D p) {
		super.set(p);
		if (p instanceof ViewPoint3D) {
			viewType = ((ViewPoint3D) p).viewType;
			viewIndex = ((ViewPoint3D) p).viewIndex;
		}
	}
}
