/*
 * Holds one pen movement as a displacement (dx, dy) with a time dt and an ink flag, plus an angle
 * in 256 steps per turn and an approximate length kept in weight. set and init recompute angle and
 * length from the displacement. add and subtract scale and sum weight instead, so weight can drift
 * from the length of dx, dy. Static helpers compare angles on the 256-step circle and estimate
 * lengths without square roots.
 */
package com.jaldevex.pen.core;

@SuppressWarnings("unused")
final class Line {
	
	static final int PEN_DRAW = 1;
	static final int PEN_JUMP = 0;
	
	// point : the difference between two point (x,y)
	float dx; 
	float dy;
	// parameter ( speed = length / time)
	float dt; 
	
	///////////////////////////// auto calc /////////////////////////////
	float rad;    // angle of point(dx,dy), 256 steps per turn
	float weight; // weight, measured length
	boolean isVisible;
	short py;	// quantized vertical position
    
    Line () {
    }
    
    Line (float x, float y, float t, boolean is_same)  {
    	set(x, y, t, is_same);
    }
    public final void set(float x, float y, float t, boolean is_same)  {
    	this.dx = x;
    	this.dy = y;
    	this.dt = t;
    	isVisible = is_same;
    	init();
    }
    public final void init()  {
    	this.rad = getRadian256(dx, dy);
    	this.weight = getLineLength(dx, dy);
    }
    
    /**
     * All fields start at zero, so the result is the given line scaled by weight, including its
     * time and accumulated weight.
     */
    public Line(Line line, float weight)  {
    	this.isVisible = line.isVisible;
    	add(line, weight);
    }
    
    static float diffRad256(float rad1, float rad2)  {
    	checkRad256(rad1);
    	checkRad256(rad2);
    	rad1 -= rad2;
    	if( rad1 < 0 )
    		rad1 = -rad1;
    	// Gives the distance on the circle, 0 to 128: for 10 and 250 the raw difference 240
    	// exceeds 128, giving 256 - 240 = 16.
    	return rad1 > 128 ? 256-rad1 : rad1;
    }
    
    private static void checkRad256(float rad)  {
    	if( rad < 0 || rad >= 256 )
    		throw new RuntimeException("invalid rad "+rad);
    }
    
    static float subRad256(float rad1, float rad2)  {
    	checkRad256(rad1);
    	checkRad256(rad2);
    	rad1 -= rad2;
    	// Gives the signed shortest turn in -128..128: 10 minus 250 is -240, wrapped to 16, while
    	// 250 minus 10 is 240, wrapped to -16.
    	if( rad1 < -128 )
    		rad1 += 256;
    	else if( rad1 > 128 )
    		rad1 -= 256;
    	return rad1;
    }
    
    ///
    /// Return : approximate 2D Line Length (max(|dx|,|dy|) + min(|dx|,|dy|) / 2)
    ///
    public static float getLineLength(float dx, float dy)  {
    	if( dx < 0 )
    		dx = -dx;
    	if( dy < 0 )
    		dy = -dy;
    	// For dx=3, dy=-4 this gives 4 + 1.5 = 5.5, against an exact length of 5.
    	if( dy > dx )
    		return dy + dx / 2;
    	return dx + dy / 2;
    }
    
    ///
    /// Return : approximate angle of point(dx,dy) in 256 steps per turn (0 ~ 255),
    /// computed without trigonometric functions
    ///
	static int getRadian256_fast(float dx, float dy) {
		if (dx == 0 && dy == 0)
			throw new RuntimeException();

		// Bit 0 records a negative dx and bit 1 a negative dy; the signs are then dropped, and the
		// switch below moves the first-quadrant result back into its quadrant.
		int msb = 0;
		if (dx < 0) {
			dx = -dx;
			msb = 1;
		}
		if (dy < 0) {
			dy = -dy;
			msb |= 2;
		}

		float x8 = dx * 8, y8 = dy * 8;

		float tmp = dx > dy ? x8 + dy : y8 + dx;
		float tmpx = tmp - x8, tmpy = tmp - y8;
		float tmpx_bound = x8 > tmpy ? tmpy + x8 * 2 : tmpy * 2 + x8;
		float tmpy_bound = tmpx > y8 ? tmpx * 2 + y8 : y8 * 2 + tmpx;

		int ntable_max = (int) (128 * tmpy_bound) / (int) (tmpy_bound + tmpx_bound);
		int seir = (ntable_max + 1) / 2;
		switch (msb) {
		case 0:
			seir += 64;
			break;
		case 1:
			seir = 192 - seir;
			break;
		case 2:
			seir = 64 - seir;
			break;
		case 3:
			seir += 192;
			break;
		}
		checkRad256(seir);

		return seir;
	}
    
    public static float getRadian256(float dx, float dy)  {
    	float ret = ((float)Math.atan2(-dy, dx))*128/(float)Math.PI;
    	if( ret < 0 )
    		ret += 256;
    	// Adding 256 to a tiny negative float can round to exactly 256, so the value is wrapped
    	// once more to stay within 0..255.
    	if( ret >= 256 )
    		ret -= 256;
    	checkRad256(ret);
    	
    	return ret;
    }
    
    public final void add(Line line)  {
    	add(line, 1f);
    }
    public final void add(Line line, float weight)  {
    	assert(this.isVisible == line.isVisible);
    	dx += line.dx * weight;
    	dy += line.dy * weight;
    	this.weight += line.weight * weight;
    	dt += line.dt * weight;
    	// Weight is summed rather than re-measured, but rad is recomputed from the new total
    	// displacement.
    	rad = getRadian256(dx, dy);
    }
    
    public final void subtract(float factor) {
    	dx -= dx * factor;
    	dy -= dy * factor;
    	weight -= weight * factor;
    	dt -= dt * factor;
    }
    
	// for curve analysis
    public final float getTimePerWeight()  {
    	return dt/weight;
    }
    public final float getSpeed()  {
    	return weight/dt;
    }
    public final float getHorzSpeed()  {
    	return dx/dt;
    }
    public final float getVertSpeed()  {
    	return dy/dt;
    }
    
    public final boolean isVisible()  {
    	return this.isVisible;
    }
}
