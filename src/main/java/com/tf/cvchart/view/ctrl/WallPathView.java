/*
 * Builds the wall outline of a 3-D chart for its parent Axis from the corner points of the
 * projector held by the owning AxisInfo's coordinates, and gives drawing to a MarkerPainter view.
 * update reads the parent axis type and the AxisInfo's stacked flag to choose either a quad of
 * corners or a projector face, and keeps the result in cachedPath. AxisInfo.layout must have built
 * its coordinates before update runs.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.GeneralPath;
import java.awt.geom.Area;
import java.awt.Shape;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;

/**
 * The controller of wall
 */
public final class WallPathView extends Bounds2 {
	
	/** the outline paths of the wall */
	public java.awt.Shape path, secondPath;
	
	/** the path of cached drawing wall */
	private java.awt.Shape cachedPath;
	
	/**
	 * Set by update from the stacked flag of the AxisInfo three levels up (axis, its parent, then
	 * AxisInfo).
	 */
	public boolean usesDepth = false;
	
	/**
	 * @param doc ChartBaseObject
	 * @param parent Axis
	 */
	public WallPathView(ChartBaseObject doc, Bounds2 parent) {
		super(doc, parent);	
		// set view
		this.view = new com.tf.cvchart.view.MarkerPainter(this);		
	}
	
	/**
	 * Calculate the path of walls
	 */
	public final void update() {
		usesDepth = ((AxisInfo)parent.parent.parent).isStacked();
		
		// Axis type 0 without stacking gives a closed quad of four projector corners: base axes
		// (placement code 0, that is placement 1 or 3) use corners 0,1,2,3, others use 0,4,7,3.
		if (getDepth() == 0 && !usesDepth) {
			Chart3DProjector proj = getChartModel();
			int idx1 = 0;
			int idx2 = 0;
			int idx3 = 0;
			int idx4 = 0;
			if (isBaseAxis()) {				
				idx1 = 0;
				idx2 = 1;				
				idx3 = 2;
				idx4 = 3;
			} else {
				idx1 = 0;
				idx2 = 4; 
				idx3 = 7;
				idx4 = 3;
			}
			
			java.awt.geom.GeneralPath p3D = new java.awt.geom.GeneralPath();
			p3D.moveTo(proj.getCornerX(idx1), proj.getCornerY(idx1));
			p3D.lineTo(proj.getCornerX(idx2), proj.getCornerY(idx2));
			p3D.lineTo(proj.getCornerX(idx3), proj.getCornerY(idx3));
			p3D.lineTo(proj.getCornerX(idx4), proj.getCornerY(idx4));
			p3D.closePath();
			this.path = p3D;	
			
			this.cachedPath = path;
		} else if (getDepth() == 1 && !usesDepth) {
			// Axis type 1 without stacking builds the same quad, but a non-base axis switches to
			// corners 1,5,6,2 when the projector's bottom is not visible, and a side face is
			// added.
			Chart3DProjector proj = getChartModel();
			int idx1 = 0;
			int idx2 = 0; 
			int idx3 = 0; 
			int idx4 = 0; 
			
			if(isBaseAxis()) {
				idx1 = 0;
				idx2 = 1; 
				idx3 = 2;
				idx4 = 3;
			} else {
				if(proj.isBottomVisible()){
					idx1 = 0;
					idx2 = 4;
					idx3 = 7;
					idx4 = 3;					
				} else {
					idx1 = 1;
					idx2 = 5;
					idx3 = 6; 
					idx4 = 2;
				}
			}

			java.awt.geom.GeneralPath p3D = new java.awt.geom.GeneralPath();
			p3D.moveTo(proj.getCornerX(idx1), proj.getCornerY(idx1));
			p3D.lineTo(proj.getCornerX(idx2), proj.getCornerY(idx2));
			p3D.lineTo(proj.getCornerX(idx3), proj.getCornerY(idx3));
			p3D.lineTo(proj.getCornerX(idx4), proj.getCornerY(idx4));
			p3D.closePath();
			
			this.path = p3D;
			Chart3DProjector sideProj = getChartModel();
			this.secondPath = sideProj.createFace(sideProj.isSideVisible());
			
			// cachedPath holds the union of both outlines, while path and secondPath stay
			// separate.
			java.awt.geom.Area combined = new java.awt.geom.Area(path);
			java.awt.geom.Area combined2 = new java.awt.geom.Area(secondPath);
			combined.add(combined2);
			
			this.cachedPath = combined;
			
		} else if (getDepth() == 1 && usesDepth){
			// A stacked type 1 axis uses the projector face made with true alone; any other case,
			// such as type 2 or stacked type 0, leaves all three shapes unchanged.
			this.path = getChartModel().createFace(true);
			this.cachedPath = path;
		}
	}
	
	/** 
	 * Get whether the placement code of the parent axis is 0
	 * @return boolean value of base axis
	 */
	private boolean isBaseAxis() {
		Axis axis = (Axis) parent;
		return axis.getPlacementCode() == 0;
	}
	
	/**
	 * Get axis type
	 * @return value of axis type
	 */
	public final byte getDepth() {
		return ((Axis) parent).getAxisType();
	}
	
	/**
	 * Get chart projector
	 * @return Chart3DProjector
	 */
	private Chart3DProjector getChartModel() {
		AxisInfo ai = (AxisInfo)parent.parent.parent;
		return ai.coordinates.projector;
	}
}
