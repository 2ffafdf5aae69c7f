/*
 * Stores a gesture as an array of Line segments from a start point, with a stroke count, elapsed
 * time, total weight, bounds and a code character. PenGesture fills it through reset and addLine.
 * setBoundInfo then fixes the start and bounds, totals the weights and gives each line a quantized
 * vertical slot. getLines resamples the lines into a fixed number of slices, and trace replays the
 * path to a PenTracer.
 */
package com.jaldevex.pen.core;

import java.io.DataOutputStream;
import java.io.IOException;

@SuppressWarnings("unused")
public class PenShape {
	
	static final float MIN_LINE_LENGTH = 3;
	static final float HALF_DT = 5;
	static final float NORMAL_DT = 10;
    static final int MAX_SEGMENT = 37;
    static final int LAST=16,MIDDLE=8,START=4,SINGLE=2,ROTATE=32;
    static final int NO_SINGLE_STROKE=1;
    
    short optionFlags;
    int cntLine;
    public short cntMerged=1;
    
    private float weight;
    private float startX;
    private float startY;
    
    private float
        width;
    private float
        height;
    
    private int cmpStart;
    private float cmpWeight;
    
    public char kode;
    public short cntStroke;
    float elapsed_t;

    Line lines[];
    public String loadFrom;
    
    protected PenShape(int maxLine)  {
    	lines = new Line[maxLine];
    }
    
    public PenShape(PenShape shape) {
    	this(shape,true);
    }
    public PenShape(PenShape shape, boolean del) {
    	init(shape, del);
    }
    private void init(PenShape shape, boolean del) {
		this.loadFrom = shape.loadFrom;
    	this.kode=shape.kode;
    	this.cntStroke = shape.cntStroke;
    	this.optionFlags = shape.optionFlags;

    	this.cntLine = shape.cntLine;
    	this.startX = shape.getStartX();
    	this.startY = shape.getStartY();
    	this.width = shape.width;
    	this.height = shape.height;
    	this.lines = new Line[this.cntLine];
    	this.elapsed_t = shape.getElapsedTime();
    	this.weight = shape.weight;
    	// Only Line references are copied, so both shapes share the same Line objects. With del,
    	// the source slots are cleared so the source's addLine creates new Lines instead of
    	// changing shared ones through set.
    	System.arraycopy(shape.lines, 0, this.lines, 0, shape.cntLine);
    	if( del )
    		for( int i=0; i<shape.cntLine; i++ )
    			shape.lines[i] = null;
    }
    public float getElapsedTime() {
        return elapsed_t;
    }
    
    final void encodePacket(final DataOutputStream dos) throws IOException {
    	dos.writeFloat(startX);
    	dos.writeFloat(startY);
    	dos.writeShort(cntLine);
    	for( int i=0; i<cntLine; i++ ) {
    		dos.writeFloat(lines[i].dx);
        	dos.writeFloat(lines[i].dy);
        	dos.writeFloat(lines[i].dt);
    	}
    }
    
	void reset() {
		this.cntStroke = 0;
		cntLine = 0;
		weight = 0;
	}
    
	public void setVisualArea(int start, int end) {
		this.cmpStart = start;
		float weight = 0;
		while( start < end ) {
			weight += lines[start++].weight;
		}
		cmpWeight = weight;
	}
	
	static final int SLICE_BY_NONE=0;
	static final int SLICE_BY_TIME=1;
	static final int SLICE_BY_SPEED=2;
	static final int SLICE_BY_WEIGHT=3;
	static final int SLICE_BY_VISUAL_WEIGHT=4;
	
	public Line[] getLines(int cntSlice, int type) {
    	Line[] ret;
    	if( type==SLICE_BY_NONE ) {
    		assert(cntSlice==cntLine);
    		// Clones the whole backing array, so its length is the array's capacity and not
    		// necessarily cntLine.
    		ret = lines.clone();
    	} else {
    		ret = new Line[cntSlice];
    		int line_idx = -1;
    		Line tmp = null;
	    	if( type==SLICE_BY_TIME ) {
	    		float slice_t = elapsed_t/cntSlice;
	    		float dt = 0;
	    		int slice = 0;
	    		while( slice < cntSlice ) {
	    			while( dt <= 0 )
	    				dt += (tmp=lines[++line_idx]).dt;
	    			ret[slice++] = tmp;
	    			dt -= slice_t;
	    		}
	    	} else if( type==SLICE_BY_SPEED ) {
	    		float speed = this.weight/elapsed_t;
	    		// The combined measure dt*speed + weight totals about twice the overall weight,
	    		// because dt*speed summed over all lines equals weight when the dt values add up
	    		// to elapsed_t.
	    		float slice_weight = this.weight*2/cntSlice;
	    		float weight = 0;
	    		int slice = 0;
	    		while( slice < cntSlice ) {
	    			while( weight <= 0 )
	    				weight += (tmp=lines[++line_idx]).dt*speed + tmp.weight; 
	    			ret[slice++] = tmp;
	    			weight -= slice_weight;
	    		}
	    	} else if( type==SLICE_BY_WEIGHT ) {
	    		float slice_weight = this.weight/cntSlice;
	    		float weight = slice_weight/2;
	    		int slice = 0;
	    		while( slice < cntSlice ) {
	    			while( weight <= slice_weight )
	    				weight += (tmp=lines[++line_idx]).weight;
	    			ret[slice++] = tmp;
	    			weight -= slice_weight;
	    		}
	    	} else if( type==SLICE_BY_VISUAL_WEIGHT ) {
	    		float slice_weight = cmpWeight/cntSlice;
	    		float weight = slice_weight/2;
	    		int slice = 0;
	    		// Starts at the line and uses the summed weight that setVisualArea stored.
	    		line_idx = cmpStart-1;
	    		while( slice < cntSlice ) {
	    			while( weight <= slice_weight )
	    				weight += (tmp=lines[++line_idx]).weight;
	    			ret[slice++] = tmp;
	    			weight -= slice_weight;
	    		}
	    	} else {
	    		throw new RuntimeException("unknown slice_type");
	    	}
    	}
    	return ret;
	}

	// Stores the bounds, sums the line weights and quantizes the vertical
	// position of every line into 256 slots of the bounding box.
    public void setBoundInfo(float center_x, float center_y, float rotWidth, float rotHeight) {
		float len, weight, cur_y, base_y;
		
        this.startX = center_x;
        this.startY = center_y;
        this.width = rotWidth;
        this.height = rotHeight;
        
		PenCurve curveFull = new PenCurve();
		PenCurve curveY = new PenCurve();
		weight = 0;
		for( int i=0; i<cntLine; i++ ) {
			Line line = lines[i];
			weight += line.weight;
			curveFull.add(line.dx, line.dy);
			// curveY gets only the vertical component, giving the length-weighted vertical center
			// that base_y uses.
			curveY.add(0, line.dy);
		}
		this.weight = weight;
		
		int slots = 256;
		base_y = (0 - (curveY.wwy + center_y)) / 2 + 0;
        // Each of the 256 slots spans the approximate diagonal plus the width plus 32, divided by
        // 256.
        len = (Line.getLineLength(rotWidth, rotHeight) + rotWidth + 32) / slots;
		cur_y = center_y;
		for( int i=0; i<cntLine; i++ ) {
			Line line = lines[i];

			// middle of the line
			cur_y += line.dy/2f;
			// The slot is taken at the line's midpoint, since cur_y advances half of dy before
			// this and half after.
			line.py = (short)((cur_y - base_y) / len);

			cur_y += line.dy/2f;
		}
    }

    public float getWidth() {
        return width;
    }
    public float getHeight() {
        return height;
    }
    public float getWeight() {
        return weight;
    }
    public String getDisplayKode() {
        return getDisplayKode(kode);
    }
    static public String getDisplayKode(int c) {
        // 0 gives "00", 7 gives "07", 12 gives "12", and 32 or above shows the character itself,
        // so 65 gives "A".
        return c == 0 ? "00" : (c < 10) ? ("0" + c): (c < 32)?""+c:""+(char)c;
    }
    
    public boolean isNoSingleStroke() {
    	return (optionFlags & NO_SINGLE_STROKE) != 0;
    }
    public void setNoSingleStroke(boolean is_no_single){
		if( is_no_single )
			setOption(NO_SINGLE_STROKE);
		else
			clearOption(NO_SINGLE_STROKE);
    }
    private void setOption(int option) {
    	optionFlags |= option;
    }
    private void clearOption(int option) {
    	optionFlags &= ~option;
    }
	public int getPointCount() {
		return cntLine + 1;
	}
	public void trace(PenTracer out) {
		float sx, sy;
		float ms;
		int pressure = 0;

		sx = startX;
		sy = startY;

		ms = 0;
		for( int i=0; i<cntLine; i++ ) {
			Line line = lines[i];
			// A jump line ends the current run. The next visible line emits penDown at its start
			// point, and each visible line emits penMove at its end with the running time
			// truncated to int.
			if(!line.isVisible() ) {
				pressure = 0;
			} else if( pressure==0 && line.isVisible() ) {
				// if stroke start
				pressure = 1;
				out.penDown(sx, sy, (int)ms);	// pen down
			}
			sx += line.dx;
			sy += line.dy;
			ms += line.dt;
			if( pressure != 0 )
				out.penMove(sx, sy, (int)ms);
		}
	}
	public float getStartX() {
		return startX;
	}
	public float getStartY() {
		return startY;
	}
	
	final Line addLine(float dx, float dy, float dt, boolean is_inked) {
		// A Line already in the slot is reused through set; a slot cleared by a copy gets a new
		// Line.
		Line line = lines[cntLine];
		if( line==null )
			line = new Line(dx,dy,dt,is_inked);
		else
			line.set(dx,dy,dt,is_inked);
		addLine(line);
		return line;
	}
	/** add the line to the set */
	final void addLine(Line line) {
		lines[cntLine++] = line;
	}
}
