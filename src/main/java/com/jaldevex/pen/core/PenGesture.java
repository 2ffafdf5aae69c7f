/*
 * Records pen samples into a PenShape as relative lines, tracking the start point, last point,
 * timestamps and a float bounding box. addPoint starts the gesture on the first sample. At each
 * later pen-down it inserts an uninked jump line, and while the pen stays down it adds inked
 * lines; endStroke lifts the pen. lineTo drops samples that don't move and widens the bounds, and
 * pushLine splits the previous line to round corners. getShape hands out the shape with its start
 * relative to the box center.
 */
package com.jaldevex.pen.core;

import java.io.DataInputStream;
import java.io.IOException;

@SuppressWarnings("unused")
public class PenGesture {
	static final int MAX_LINE_PER_STOKE = 8*1024;
	static final int MAX_STROKE_PER_CANVAS = 8*1024;
	
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    public float left;
    public float right;
    public float top;
    public float bottom;
    
    double start_t, end_t;
    
    static Line DOT = new Line(0,0,0,true);
    
    private PenShape shape;
    private boolean penDraw;
    
    public PenGesture() {
    	shape = new PenShape(MAX_LINE_PER_STOKE);
        reset();
    }
    public void reset() {
    	shape.reset();
        //	Pen up
        penDraw = false;
        //	Reset the boundary rectangle to an inverted, empty one
        bottom = -Integer.MAX_VALUE/2*2;
        // -Integer.MAX_VALUE/2*2 evaluates to -2147483646; with the opposite values for top and
        // left, the box stays inverted until restartAt sets it to the first point.
        right = -Integer.MAX_VALUE/2*2;
        top =    Integer.MAX_VALUE/2*2;
        left =   Integer.MAX_VALUE/2*2;
    }
    public final boolean isEmpty() {
    	return shape.cntLine==0;
    }
    public PenGesture(DataInputStream dis) throws IOException {
    	this();
        int pt_x = dis.readInt();
        int pt_y = dis.readInt();
        short cntLine = dis.readShort();
        restartAt(pt_x, pt_y, 0);
		// Arguments are read left to right: a short dx, a short dy, then an int used as the
		// absolute time, so each dt is its difference from the previous time. Zero-length moves
		// are dropped by lineTo.
		for(int i=0; i<cntLine; i++)
			lineTo(lastX + dis.readShort(), lastY + dis.readShort(), dis.readInt(), true);
    }
    
    public float getElapsedTime() {
        return (float)(end_t - start_t);
    }
	public void addPoint(float x, float y, double t) {
		if( !penDraw ) {
			if( shape.cntLine==0 ) {
				restartAt(x, y,t);
			} else {
				lineTo(x,y,t,false);
			}
			shape.cntStroke++;
			penDraw = true;
		} else {
			lineTo(x,y,t,true);
		}
	}
    public void endStroke() {
    	shape.elapsed_t = getElapsedTime();
    	//	End Draw
    	penDraw = false;
    	
    	// A gesture with no lines, such as a single tap, gets a one-unit inked line so the shape
    	// is not empty; elapsed_t is stored before that line is added.
    	if( shape.cntLine==0 ) {
    		//	Dot
    		shape.addLine(0, 1,1,true);
    	}
    }
    
	/** Restart at x, y and reset the line count. */
    void restartAt(float x, float y, double t) {
        shape.reset();
        
        this.startX = x;
        this.startY = y;
        this.lastX = startX;
        this.lastY = startY;
        this.start_t = t;
        this.end_t = this.start_t;
        
        //	Get the boundary rectangle
        this.right = startX;
        this.left = startX;
        this.bottom = startY;
        this.top = startY;
    }
	
	public float getBoundWeight() {
		return bottom - top + right - left;
	}
    
    boolean lineTo(float x, float y, double t, boolean is_inked) {
		boolean changed;
    	float dx = x-lastX;
    	float dy = y-lastY;
		float dt = (float)(t - end_t);
		
		// A sample that doesn't move leaves end_t unchanged, so its time is folded into the next
		// line that does move.
		if( dx != 0 || dy != 0 ) {
			changed = true;
			
			end_t = t;
			lastX = x;
			lastY = y;
			
			if( left > x )
				left = x;
			else if( right < x )
				right = x;
			if( top > y )
				top = y;
			else if( bottom < y )
				bottom = y;
			
			pushLine(dx,dy,dt,is_inked); 
		} else {
			changed = false;
		}
		
		return changed;
	}
    
    final void pushLine(float dx, float dy, float dt,boolean is_inked) {
    	if( shape.cntLine >= 2 && is_inked ) {
	    	Line before,last_area,line;
	    	
	    	if( shape.cntLine >= 3 )
	    		before = shape.lines[shape.cntLine-3];
	    	else
	    		before = DOT;
	    	last_area = shape.lines[shape.cntLine-2];
	    	line = shape.lines[shape.cntLine-1];
	    	
	    	if( before.isVisible() && last_area.isVisible() && line.isVisible() ) {
	    		float border_x, border_y, x, y, rest_x, rest_y, half_dt, factor;
	    		border_x = before.dx + last_area.dx;
	    		border_y = before.dy + last_area.dy;
	    		float d1 = Line.getLineLength(border_x, border_y);
	    		float d2 = Line.getLineLength(dx, dy);
	    		// Example: before is DOT, last_area is (10,0), line is (10,0) with weight 10, and
	    		// the new move is (0,10). Then factor = 10/30/2 = 1/6, line becomes (5.83,-0.83)
	    		// and the remainder (4.17,0.83) follows; the two parts still sum to (10,0).
	    		factor = line.weight / (d1 + line.weight + d2) / 2;
	    		x = border_x * factor + (line.dx - (border_x+dx) * factor) / 2;
	    		y = border_y * factor + (line.dy - (border_y+dy) * factor) / 2;
	    		rest_x = line.dx - x;
	    		rest_y = line.dy - y;
	    		
	    		// Each of the two parts takes half of the original time.
	    		half_dt = (line.dt /= 2);
	    		
	    		line.dx = x;
	    		line.dy = y;
	    		line.init();
	    		//	Add a line segment
	    		shape.addLine(rest_x,rest_y, half_dt, line.isVisible);
	    	}
    	}
		shape.addLine(dx,dy, dt, is_inked);
    }
    
    
    public GestureInfo getInfo() {
    	GestureInfo gesture_info=new GestureInfo();
    	//	start point
    	gesture_info.startX = (int)shape.getStartX();
    	gesture_info.startY = (int)shape.getStartY();
    	//	end point
    	gesture_info.endX = (int)lastX; 
    	gesture_info.endY = (int)lastY; 
    	//	bounds
    	gesture_info.left =  (int)left;
    	gesture_info.top =   (int)top;
    	gesture_info.right =  (int)right;
    	gesture_info.bottom = (int)bottom;
		return gesture_info;
	}
    
    public int getStrokeCount() {
    	return shape.cntStroke;
    }
    
    public final PenShape getShape(boolean copy) {
    	PenShape shape;
    	
    	// A copy takes over the Line objects and clears this shape's slots, so later addLine calls
    	// create new Lines instead of overwriting the copy's.
    	if( !copy )
    		shape = this.shape;
    	else
    		shape = new PenShape(this.shape);
    	
    	shape.setBoundInfo(startX-(left+right)/2f, startY-(top+bottom)/2f, right-left, bottom-top);
    	
    	return shape;
    }
	public void setKode(char kode) {
		shape.kode = kode;
	}
}
