/*
 * Sizes a pie or doughnut ellipse to fit a bounding rectangle and then builds each slice's arc
 * geometry, shifted outward along its mid angle by the explosion percentage. The public settings
 * (startAngle, angle, labelGapPercent and the constructor arguments) must be in place before
 * layout runs. layout must run before buildSlicePath, because it fills in workingBounds,
 * ellipseWidth, ellipseHeight, labelOffset and ringSpacing, which every slice reads. Doughnut
 * slices get an outer and an inner arc joined into a band. Shadow slices also get cached side-wall
 * and lower-rim shapes, built with per-thread scratch buffers.
 */
package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.doc.GeometryMath;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Utility to arrange Slices on Pie Chart
 */
public final class PieSliceLayout {
	public short startAngle = 0; 
	public short hollowPercent = 0;
	public short explosionPercent = 0; 
	public int ringCount = 0;
	public short angle = 0; 
	public short spacing = 0; 
	public short labelGapPercent = 0;
	public float labelOffset = 0;
	public float ellipseWidth = 0;
	public float ellipseHeight = 0;
	public float ringSpacing = 0;
	public Rectangle2D bounds2D = null;
	public Rectangle originalBounds = null;
	public Rectangle workingBounds = null;
	
	public PieSliceLayout(Rectangle bounds, short explosionPercent) {
		originalBounds = bounds;
		this.explosionPercent = explosionPercent;
	}
	
	public PieSliceLayout(Rectangle bounds, short explosionPercent,
						  short hollowPercent, int ringCount) {
		this(bounds, explosionPercent);
		this.hollowPercent = hollowPercent;
		this.ringCount = ringCount;
	}

	/**
	 * Always starts from a fresh copy of originalBounds, so calling layout again recomputes from
	 * scratch rather than shrinking the previous result.
	 */
	public final void layout(boolean isDoughnut) {
		workingBounds = (Rectangle) originalBounds.clone();
		if (isDoughnut) {
			// Half the width that remains once room for explosion is kept; for example, width 220
			// with explosion 10 gives 220/1.1/2 = 100, so the ellipse is 200 wide, and angle 30
			// gives a height of 200*sin30 = 100.
			float ew = workingBounds.width/(1+(explosionPercent/100.0f))/2;
			float eh = (float) (ew*2 * (Math.sin(Math.toRadians(angle))));
			ellipseWidth = ew*2;
			ellipseHeight = eh;
			// The offset is the depth reserved below the ellipse; with width 200 and gap 40 it is
			// 200/8*0.4*cos(angle), about 8.66 at 30 degrees, and the width is cut to a short
			// first.
			labelOffset = computeOffset(angle, labelGapPercent, (short) ellipseWidth);
			workingBounds.height -= labelOffset;
			// When ellipse plus offset is taller than the space left after explosion, the size is
			// solved from the height instead of the width.
			if (labelOffset + eh > originalBounds.height / (1 + (explosionPercent / 100.0f))) {
				workingBounds.height = originalBounds.height;
				// Solves rh*(2*sin(angle) + gap/100*cos(angle)/4) = available height, which is
				// exactly ellipse height plus label offset written in terms of rh, so the refitted
				// ellipse and offset together fill the height.
				float rh = (float) ((originalBounds.height / (1 + (explosionPercent / 100.0f)))
						/ ((2 * Math.sin(Math.toRadians(angle)))
							+ ((labelGapPercent / 100.0f)
								* (Math.cos(Math.toRadians(angle))/4.0f))));
				float rw = (float) (2*rh*Math.sin(Math.toRadians(angle)));
				ellipseWidth = rh*2;
				ellipseHeight = rw;
				labelOffset = computeOffset(angle, labelGapPercent, (short) ellipseWidth);
				workingBounds.height -= labelOffset;
			}
		} else {
			// A plain pie is a circle sized on the shorter side; a 300x200 box with explosion 25
			// gives 200/1.25-1 = 159 for both axes.
			if (workingBounds.width > workingBounds.height) {
				ellipseHeight = workingBounds.height/(1+(explosionPercent/100.0f))-1;
				ellipseWidth = ellipseHeight;
			} else {
				ellipseWidth = workingBounds.width/(1+(explosionPercent/100.0f))-1;
				ellipseHeight = ellipseWidth;
			}
		}
		// The radius not taken by the hole is split evenly among ringCount rings; for example,
		// width 200, hollow 50 and 2 rings give (100-50)/2 = 25 per ring.
		if (hollowPercent > 0) {
			double temp = ellipseWidth/2*(hollowPercent/100.0);
			ringSpacing = (float) ((ellipseWidth/2-temp)/ringCount);
		}
	}
	
	/**
	 * The result grows with arc width and gap percent and shrinks toward zero as the tilt angle
	 * nears 90 degrees.
	 */
	private static float computeOffset(short angle, short labelGapPercent, short arcWidth) {
		float offset = (arcWidth / 8.0f) * (labelGapPercent / 100.0f);
		offset *= Math.cos(Math.toRadians(angle));
		return offset;
	}
	
	/**
	 * Per-thread scratch arrays used by createRingPath, so each thread reuses its own coordinate
	 * buffers across calls.
	 */
	private static ThreadLocal pathBufferA = new ThreadLocal(), pathBufferB = new ThreadLocal();
	public final ArcPathData buildSlicePath(double arcStart, double arcLength, short explosionPercent, int itemIndex, boolean isShadow) {
		// The slice's start is moved back by its length so that the arc, drawn forward from
		// normalizedStart, ends where GeometryMath.mathAngle places it.
		double startDeg = GeometryMath.mathAngle(startAngle, arcStart)-arcLength;
		
		// compute angle.
		double normalizedStart = GeometryMath.normalizeAngle(startDeg);
		double centerDeg = normalizedStart+(arcLength/2);
		double tan = Math.tan(Math.toRadians(centerDeg));
		double ew = ellipseWidth;
		double eh = ellipseHeight;
		double ew_2 = ew/2;
		double eh_2 = eh/2;
		// Finds where a ray at the mid angle meets the ellipse, using x = a*b/sqrt(a*a*tan*tan +
		// b*b); for a 200x200 circle at 45 degrees cw and ch are both about 70.7.
		double cw = (float) (ew_2*eh_2/Math.sqrt(ew_2*ew_2*tan*tan + eh_2*eh_2));
		double ch = (float) tan*cw;
		// The explode distance is the ellipse radius along the mid angle scaled by the percentage;
		// a radius of 100 with explosion 10 gives 10.
		double rw = Math.sqrt(cw * cw + ch * ch)*(explosionPercent/100.0);
		
		// compute offsets.
		double a2 = centerDeg;
		// Y is negated because Arc2D angles turn counterclockwise on screen while screen y grows
		// downward.
		double offsetX = GeometryMath.projectX(rw, a2);
		double offsetY = -GeometryMath.projectY(rw, a2);
		ArcPathData apd;
		
		// create Arc2D
		if (hollowPercent > 0) {
			// Top-left corner of the full ellipse, centred in workingBounds.
			float baseStartX = workingBounds.x + (workingBounds.width-ellipseWidth)/2;
			float baseStartY = workingBounds.y + (workingBounds.height-ellipseHeight)/2;
			// The last index has no inset and so is the outermost ring; with 2 rings of spacing
			// 25, index 1 spans insets 0 to 25 and index 0 spans 25 to 50.
			float insetSpacing = ringSpacing * (ringCount-(itemIndex+1));
			float insetSpacingInner = ringSpacing * (ringCount-(itemIndex));
			Arc2D arcOuter = new Arc2D.Double(baseStartX+insetSpacing+offsetX, baseStartY+insetSpacing+offsetY,
											  ellipseWidth-(2*insetSpacing), ellipseHeight-(insetSpacing*2),
											  normalizedStart, arcLength, Arc2D.OPEN);
			// The inner arc runs backwards from the slice's end, so that appending it with a
			// connecting line traces the band in one loop.
			Arc2D arcInner = new Arc2D.Double(baseStartX+insetSpacingInner+offsetX, baseStartY+insetSpacingInner+offsetY,
											  ellipseWidth-(2*insetSpacingInner), ellipseHeight-(insetSpacingInner*2),
											  normalizedStart+arcLength, -arcLength, Arc2D.OPEN);
			GeneralPath clip = com.tf.common.util.GeometryUtil.createPath();
			clip.append(arcOuter, false);
			clip.append(arcInner, true);
			clip.closePath();
			// Points 0 to 2 come from the outer arc and points 3 to 5 from the inner one.
			apd = new ArcPathData(arcOuter);
			apd.clipShape = clip;
			addArcPoints(apd, arcOuter, false);
			addArcPoints(apd, arcInner, true);
		} else if (isShadow) {
			// Shadow slices cache up to four extra shapes: side walls at indices 0 and 1 and
			// lower-rim pieces at indices 2 and 3.
			apd = createArc(normalizedStart, arcLength, offsetX, offsetY);
			// create cached rgn				
			// left
			if (isEdgeCrossing(apd, true)) {
				GeneralPath clip = createClipPath(apd, labelOffset, true);
				apd.cachedShapes[0] = clip;
			}
			// right
			if (isEdgeCrossing(apd, false)) {
				GeneralPath clip = createClipPath(apd, labelOffset, false);
				apd.cachedShapes[1] = clip;
			}
			double sa = apd.arc.getAngleStart();
			double extent = apd.arc.getAngleExtent();
			double ea = sa+extent;
			// the slice reaches the lower half, or wraps far enough to show its lower rim
			if ((extent != 0 && (GeometryMath.isInThirdQuadrant(sa)
					|| GeometryMath.isInFourthQuadrant(GeometryMath.normalizeAngle(sa))
					|| GeometryMath.isInThirdQuadrant(ea) || GeometryMath.isInFourthQuadrant(ea)))
					|| (extent > 270 && GeometryMath.isInSecondQuadrant(sa) && GeometryMath.isInSecondQuadrant(ea))
					|| (extent > 270 && GeometryMath.isInFirstQuadrant(sa) && GeometryMath.isInFirstQuadrant(ea))
					|| (extent > 180 && GeometryMath.isInSecondQuadrant(sa) && GeometryMath.isInFirstQuadrant(ea))) {
				// The rim is the part of the arc below the horizontal axis, extruded downward by
				// labelOffset.
				Shape clip = createRingPath(apd, labelOffset, false);
				apd.cachedShapes[2] = clip;
				sa = apd.arc.getAngleStart();
				ea = sa+apd.arc.getAngleExtent();
				// A slice wider than 180 degrees whose two ends both lie in the lower half shows
				// the rim on both sides of the top, so a second piece is built.
				if (apd.arc.getAngleExtent() > 180 && (GeometryMath.isInThirdQuadrant(sa) ||
						GeometryMath.isInFourthQuadrant(GeometryMath.normalizeAngle(sa))) &&
						(GeometryMath.isInThirdQuadrant(ea) ||
						GeometryMath.isInFourthQuadrant(ea))) {
					clip = createRingPath(apd, labelOffset, true);
					apd.cachedShapes[3] = clip;
				}
			}
		} else {
			apd = createArc(normalizedStart, arcLength, offsetX, offsetY);
		}
		return apd;
	}
	
	/**
	 * Stores the start, middle and end points of the arc in the slice data.
	 */
	private static void addArcPoints(ArcPathData apd, Arc2D arc, boolean reverse) {
		// A copy running half the extent ends at the arc's angular midpoint, which is stored as
		// the middle point.
		Arc2D centerDummy = new Arc2D.Double(arc.getX(), arc.getY(), arc.getWidth(), arc.getHeight(),
				arc.getAngleStart(), arc.getAngleExtent()/2, Arc2D.OPEN);
		if (reverse) {
			Point2D sp = arc.getStartPoint();
			apd.points[3] = sp;
			Point2D cp = centerDummy.getEndPoint();
			apd.points[4] = cp;
			Point2D ep = arc.getEndPoint();
			apd.points[5] = ep;
		} else {
			Point2D sp = arc.getStartPoint();
			apd.points[0] = sp;
			Point2D cp = centerDummy.getEndPoint();
			apd.points[1] = cp;
			Point2D ep = arc.getEndPoint();
			apd.points[2] = ep;
		}
	}
	
	/**
	 * Builds a PIE arc, which closes through the ellipse centre, placed at the centred ellipse
	 * position plus the explode offset.
	 */
	private ArcPathData createArc(double arcStart, double arcLength, double offsetX, double offsetY) {
		double baseStartX = workingBounds.x + (workingBounds.width-ellipseWidth)/2;
		double baseStartY = workingBounds.y + (workingBounds.height-ellipseHeight)/2;
		Arc2D arcOuter = new Arc2D.Double(baseStartX+offsetX, baseStartY+offsetY,
										  ellipseWidth, ellipseHeight,
										  arcStart, arcLength, Arc2D.PIE);
		ArcPathData apd = new ArcPathData(arcOuter, labelOffset);
		apd.clipShape = arcOuter;
		addArcPoints(apd, arcOuter, false);
		// For a solid slice, the slots that hold inner-arc points elsewhere hold the midpoint of
		// each radius and the centre itself.
		apd.setPoint((byte) 3,
				(float) (arcOuter.getStartPoint().getX()+arcOuter.getCenterX())/2,
				(float) (arcOuter.getStartPoint().getY()+arcOuter.getCenterY())/2);
		apd.setPoint((byte) 4,
				(float) arcOuter.getCenterX(),
				(float) arcOuter.getCenterY());
		apd.setPoint((byte) 5,
				(float) (arcOuter.getEndPoint().getX()+arcOuter.getCenterX())/2,
				(float) (arcOuter.getEndPoint().getY()+arcOuter.getCenterY())/2);
 		
		return apd;
	}
	
	/**
	 * The start edge is checked against the start angle and the end edge against start plus
	 * extent, each by quadrant.
	 */
	private static boolean isEdgeCrossing(ArcPathData apd, boolean leftEdge) {
		boolean needsClip = false;
		if (leftEdge) {
			if (GeometryMath.isInFirstQuadrant(apd.arc.getAngleStart()) ||
					GeometryMath.isInFourthQuadrant(apd.arc.getAngleStart())) {
				needsClip = true;
			}
		} else {
			 if (GeometryMath.isInSecondQuadrant(apd.arc.getAngleStart()+apd.arc.getAngleExtent()) ||
					 GeometryMath.isInThirdQuadrant(apd.arc.getAngleStart()+apd.arc.getAngleExtent())) {
				needsClip = true;
			}
		}
		return needsClip;
	}
	
	/**
	 * Traces a quadrilateral from the centre down by yOffset, across to the chosen edge point
	 * lowered by the same amount, and back up to that point, forming the side wall of a slice of
	 * depth yOffset.
	 */
	private static GeneralPath createClipPath(ArcPathData apd, double yOffset, boolean leftEdge) {
		GeneralPath newClip = com.tf.common.util.GeometryUtil.createPath();
		// Coordinates are truncated to whole pixels.
		newClip.moveTo((int) apd.arc.getCenterX(), (int) apd.arc.getCenterY());
		newClip.lineTo((int) apd.arc.getCenterX(), (int) (apd.arc.getCenterY()+yOffset));
		if (leftEdge) {
			newClip.lineTo((int) apd.arc.getStartPoint().getX(), (int) (apd.arc.getStartPoint().getY()+yOffset));
			newClip.lineTo((int) apd.arc.getStartPoint().getX(), (int) apd.arc.getStartPoint().getY());
		} else {
			newClip.lineTo((int) apd.arc.getEndPoint().getX(), (int) (apd.arc.getEndPoint().getY()+yOffset));
			newClip.lineTo((int) apd.arc.getEndPoint().getX(), (int) apd.arc.getEndPoint().getY());
		}
		newClip.closePath();
		return newClip;
	}
	
	/**
	 * Returns the part of the arc that lies between 180 and 360 degrees together with a copy
	 * shifted down by yOffset, joined into one closed outline.
	 */
	private static Shape createRingPath(ArcPathData apd, double yOffset, boolean q3) {
		double startAngle = apd.arc.getAngleStart();
		double arcAngle = apd.arc.getAngleExtent();
		double endAngle = GeometryMath.normalizeAngle(startAngle+arcAngle);
		// When the end wraps past 360, the first piece stops at 360; a start of 300 with extent
		// 100 becomes 300 to 360.
		if (!q3 && endAngle <= startAngle) {
			arcAngle = 360-startAngle;
		}
		// Trims an arc that starts in the upper half so it starts at 180; start 150 with extent 90
		// becomes 180 with extent 60.
		if (startAngle < 180) {
			double alpha = 180-startAngle;
			arcAngle -= alpha;
			startAngle = 180;
		} else if (q3 && endAngle >= 180) {
			// The second piece covers 180 up to the slice's end.
			startAngle = 180;
			arcAngle = endAngle-180;
		}
		Arc2D arcLine = new Arc2D.Double(apd.arc.getX(), apd.arc.getY(),
				apd.arc.getWidth(), apd.arc.getHeight(), startAngle, arcAngle, Arc2D.OPEN);
		// The lower copy shares the size and angles of the upper arc and is moved down by yOffset
		// only.
		Arc2D arcLineLower = new Arc2D.Double(apd.arc.getX(), apd.arc.getY()+yOffset,
				apd.arc.getWidth(), apd.arc.getHeight(), startAngle, arcAngle, Arc2D.OPEN);
		GeneralPath path = com.tf.common.util.GeometryUtil.toPath(arcLine);
		PathIterator iterator = arcLineLower.getPathIterator(null);
		// The buffers are created once per thread on first use and are then overwritten on each
		// call.
		float coords[] = (float[]) pathBufferA.get();
		if (coords == null) {
			pathBufferA.set(new float[] {0, 0, 0, 0, 0, 0});
			coords = (float[]) pathBufferA.get();
		}
		float prevBufCoords[] = (float[]) pathBufferB.get();
		if (prevBufCoords == null) {
			pathBufferB.set(new float[] {0, 0, 0, 0, 0, 0});
			prevBufCoords = (float[]) pathBufferB.get();
		}
		// Each cubic segment is copied into its own array, because the coords buffer is
		// overwritten on every step.
		ArrayList iteratorBuf = new ArrayList();
		
		while (!iterator.isDone()) {
			int segtype = iterator.currentSegment(coords);
			switch (segtype) {
			case PathIterator.SEG_MOVETO:
				System.arraycopy(coords, 0, prevBufCoords, 0, coords.length);
				break;
			case PathIterator.SEG_CUBICTO:
				// Arc path iterators emit one moveto and then cubics; only these two kinds are
				// recorded.
				float bufCoords[] = new float[6];
				System.arraycopy(coords, 0, bufCoords, 0, coords.length);
				iteratorBuf.add(bufCoords);
				break;
			}
			iterator.next();
		}
		// If the lower arc has no cubic segments, the path holds only the upper arc and stays
		// open.
		int size = iteratorBuf.size();
		if (size != 0) {
			float previousPoint[] = new float[2];
			
			// walk the lower arc backwards to close the rim
			float firstPoint[] = (float[]) iteratorBuf.get(size-1);
			// Connects the end of the upper arc straight down to the end of the lower arc.
			path.lineTo(firstPoint[4], firstPoint[5]);
			// Walks the cubics in reverse; each is reversed by swapping its two control points and
			// ending at the previous segment's end point, or at the moveto point for the first
			// segment.
			for (int i = size-1; i >= 0; i--) {
				float nextPointArr[] = (float[]) iteratorBuf.get(i);
				if (i == 0) {
					previousPoint[0] = prevBufCoords[0];
					previousPoint[1] = prevBufCoords[1];
				} else {
					float previousPointArr[] = (float[]) iteratorBuf.get(i-1);
					previousPoint[0] = previousPointArr[4];
					previousPoint[1] = previousPointArr[5];
				}
				path.curveTo(nextPointArr[2], nextPointArr[3],
						nextPointArr[0], nextPointArr[1], 
						previousPoint[0],
						previousPoint[1]);
			}
			path.closePath();
		}
		return path;
	}
}
