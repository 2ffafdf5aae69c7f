package com.lordedor.pansy3d.engine.common;

public final class Vector3 {

	public float x;
	public float y;
	public float z;

	public Vector3() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}

	public Vector3(float tx, float ty, float tz) {
		this.x = tx;
		this.y = ty;
		this.z = tz;
	}

	public final void set(float tx, float ty, float tz) {
		this.x = tx;
		this.y = ty;
		this.z = tz;
	}

	// Performs normalize.
	public final void normalize() {
		// A zero-length vector is left unchanged, which avoids dividing by zero and producing NaN.
		if ((x * x + y * y + z * z) != 0) {
			float l = 1.0f / (float) Math.sqrt(x * x + y * y + z * z);
			x *= l;
			y *= l;
			z *= l;
		}
	}

	// Stores substraction result from vec1 to vec2 to the out vec.
	public static void subtract(Vector3 out, Vector3 vec1, Vector3 vec2) {
		out.x = vec1.x - vec2.x;
		out.y = vec1.y - vec2.y;
		out.z = vec1.z - vec2.z;
	}

	// Stores cross result from vec1 to vec2 to the out vec.
	public static void cross(Vector3 out, Vector3 vec1, Vector3 vec2) {
		// Right-handed cross product vec1 x vec2; out must not be vec1 or vec2, because x is
		// overwritten before y and z read it.
		out.x = vec1.y * vec2.z - vec1.z * vec2.y;
		out.y = vec1.z * vec2.x - vec1.x * vec2.z;
		out.z = vec1.x * vec2.y - vec1.y * vec2.x;
	}
}
