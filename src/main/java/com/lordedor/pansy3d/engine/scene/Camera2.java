/*
 * Holds a perspective projection and a look-at view matrix for rendering. setViewport rebuilds the
 * frustum from the viewport's aspect ratio and then calls updateMatrices, which derives an up
 * vector and rebuilds the view from eye and center. setEye only stores the position, so
 * updateMatrices must run afterwards before the view changes. Reused Vector3 fields hold
 * intermediate results, so updates allocate nothing but concurrent calls would share them.
 */
package com.lordedor.pansy3d.engine.scene;

import android.opengl.Matrix;

import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.common.Vector3;

/** Perspective Camera2
 */
public final class Camera2 {

	public int width;
	public int height;
	public TransformMatrix projection = new TransformMatrix();
	public TransformMatrix view = new TransformMatrix();
	
	Vector3 eye = new Vector3( 0.f, 100.f, 250.f );
	Vector3 center = new Vector3( 0.f, 0.f, 0.f );
	Vector3 up = new Vector3( 0.f, 1.f, 0.f );

	/**
	 * Treated as a point, not a direction: updateMatrices subtracts eye from it to derive up.
	 */
	Vector3 right = new Vector3( 1, 0, 0 );
	float near = 2.f;
	float far = 1000.f;
	float halfWidth = 1.f;
	float halfHeight = 1.f;

	Vector3 scratch = new Vector3();
	Vector3 forward = new Vector3();
	Vector3 sideTemp = new Vector3();
	Vector3 zAxis = new Vector3();
	Vector3 xAxis = new Vector3();
	Vector3 eyeTemp = new Vector3();
	Vector3 centerTemp = new Vector3();
	Vector3 upTemp = new Vector3();
	
	public void setViewport( int width, int height ) {
		this.width = width;
		this.height = height;
		// only projection changes.
		halfHeight = (float)height / (float)width;
		Matrix.frustumM( projection.matrix, 0, -halfWidth, halfWidth, -halfHeight, halfHeight, near, far );
		updateMatrices();
	}
	public void setEye( float x, float y, float z ) {
		eye.x = x;
		eye.y = y;
		eye.z = z;
	}

	// rebuilds the up vector and the look-at view matrix from eye and center
	public void updateMatrices() {
		Vector3.subtract( forward, center, eye );
		Vector3.subtract( sideTemp, right, eye );
		// up is overwritten on every call; with the default eye and center its x component is
		// zero, because both vectors share the same y and z.
		Vector3.cross( up, sideTemp, forward );
		up.normalize();
		final float[] m = view.matrix; 
		float eyex = eye.x;
		float eyey = eye.y;
		float eyez = eye.z;
		float centerx = center.x;
		float centery = center.y;
		float centerz = center.z;
		float upx = up.x;
		float upy = up.y;
		float upz = up.z;
		
		eyeTemp.set( eyex, eyey, eyez );
		centerTemp.set( centerx, centery, centerz );
		upTemp.set( upx, upy, upz );
		Vector3.subtract( zAxis, centerTemp, eyeTemp );
		zAxis.normalize();
		// Recomputing up from x and z keeps all three axes orthogonal even when the derived up is
		// not perpendicular to the view direction.
		Vector3.cross( xAxis, zAxis, upTemp );
		xAxis.normalize();
		Vector3.cross( upTemp, xAxis, zAxis );
	
		m[ 0 ] = xAxis.x;
		m[ 1 ] = upTemp.x;
		m[ 2 ] = -zAxis.x;
		m[ 3 ] = 0.0f;
	
		m[ 4 ] = xAxis.y;
		m[ 5 ] = upTemp.y;
		m[ 6 ] = -zAxis.y;
		m[ 7 ] = 0.0f;
	
		m[ 8 ] = xAxis.z;
		m[ 9 ] = upTemp.z;
		m[ 10 ] = -zAxis.z;
		m[ 11 ] = 0.0f;
	
		m[ 12 ] = 0.0f;
		m[ 13 ] = 0.0f;
		m[ 14 ] = 0.0f;
		m[ 15 ] = 1.0f;
	
		// Post-multiplying by a translation of minus eye moves world points relative to the eye
		// before the rotation written above.
		Matrix.translateM( m, 0, -eyex, -eyey, -eyez );
	}

}
