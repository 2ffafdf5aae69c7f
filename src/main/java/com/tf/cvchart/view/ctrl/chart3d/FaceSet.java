package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.coordinates.ViewPoint3D;
import java.util.ArrayList;

/**
 * Face set consists of the collections of 3D vertex points and any given face polygons.
 */
public final class FaceSet extends PointGroup3D {
	/**
	 * All the faces of this face set
	 */
	public ArrayList faces;
	
	/**
	 * Creates a new FaceSet instance.
	 */
	public FaceSet(int pointSize) {
		super();
		// Swaps the eight plain points set up by the superclass for ViewPoint3D instances, so
		// every stored point can hold view data.
		this.points = new ViewPoint3D[pointSize];
		faces = new ArrayList();
		initPoints();
	}
	
	/**
	 * Initializes the points of this face set.
	 */
	private void initPoints() {
		int z = 0;
		while (z < points.length) {
			points[z++] = new ViewPoint3D();
		}
	}
	
	/**
	 * Returns the size of the given face.
	 */
	public final int getFaceSize(int index) {
		// Reads the stored size field, not indices.length, so the two can differ.
		return ((Face) faces.get(index)).size;
	}
}
