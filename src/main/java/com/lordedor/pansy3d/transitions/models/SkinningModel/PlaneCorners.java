/*
 * Keeps the plane's top-right and bottom-right corners as w=0 vectors, plus buffers that
 * SkinningPlaneModel.onTick fills with their rotated copies.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

final class PlaneCorners {
	final SkinningPlaneModel owner;
	float[] topPoint;
	float[] bottomPoint;
	float[] projectedTop;
	float[] projectedBottom;
	PlaneCorners(SkinningPlaneModel owner){
		this.owner = owner;
		this.topPoint = new float[]{1,1,0,0};
		this.bottomPoint = new float[]{1,-1,0,0};
		this.projectedTop = new float[4];
		this.projectedBottom = new float[4];
	}
}
