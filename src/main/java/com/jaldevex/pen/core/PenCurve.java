package com.jaldevex.pen.core;

/**
 * Running length-weighted centroid of a polyline, with the current point kept relative to it.
 */
final class PenCurve {
	float ccx;	// current point X, relative to the weighted center
	float ccy;	// Y
	float weight;	// accumulated line length
	float wwx;	// weighted center X
	float wwy;	// weighted center Y

	// adds a line segment with the given weight
	final void addW(float lenX, float lenY, float
        lineLen) {
		final float ptX, ptY;
		
		ptX = ccx + wwx + lenX;	// new point X
		ptY = ccy + wwy + lenY;	// new point Y
		
		// weight is increased first, so the shift uses the new total; the segment midpoint pulls
		// the center by its share of length.
		this.weight += lineLen;
		wwx += (ccx + lenX/2)*lineLen / weight;	// shift of the weighted center X
		wwy += (ccy + lenY/2)*lineLen / weight;	// shift of the weighted center Y
		
		// The absolute point is taken before the center moves, then re-expressed relative to the
		// new center.
		ccx = ptX - wwx;
		ccy = ptY - wwy;
	}
	
	final void add(float lineLen_dx, float lineLen_dy) {
		// the segment is weighted by its length
		float lineLen = Line.getLineLength(lineLen_dx,lineLen_dy);
		addW( lineLen_dx, lineLen_dy, lineLen);
	}
	public final void clear() {
		weight = 0;
		this.ccx = this.ccy = 0;
		this.wwx = this.wwy = 0;
	}
}
