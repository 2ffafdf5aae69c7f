/*
 * onInit builds each of 36 segments from an outer and an inner edge between two angles 10 degrees
 * apart, split into two triangles, and sets positions and texture coordinates but no normals.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

/**
 * A flat ring between radius 0.5 and 1 in the z = 0 plane, two unshared triangles per segment,
 * texture coordinates mapping the unit square onto the ring's bounding square.
 */
public final class RingMesh extends MeshBuffers {

	final int segments = 36;
	final float inner = 0.5f;

	@Override
	public final void onInit(Context context) {
		vertexCount = segments * 6;
		// indexCount holds the triangle count, 72, against 216 vertices.
		indexCount = segments * 2;
		float[] vertices = new float[vertexCount * 3];
		float[] texCoords = new float[vertexCount * 2];
		int v = 0, t = 0;
		for (int i = 0; i < segments; ++i) {
			double a0 = 2 * Math.PI * i / segments, a1 = 2 * Math.PI * (i + 1) / segments;
			float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
			float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
			// outer0, outer1, inner0; outer1, inner1, inner0
			float[] xs = { c0, c1, inner * c0, c1, inner * c1, inner * c0 };
			float[] ys = { s0, s1, inner * s0, s1, inner * s1, inner * s0 };
			for (int k = 0; k < 6; ++k) {
				vertices[v++] = xs[k];
				vertices[v++] = ys[k];
				vertices[v++] = 0;
				// Same mapping as the disk: at angle 0 the outer point (1, 0) gets (1, 0.5) and
				// the inner point (0.5, 0) gets (0.75, 0.5).
				texCoords[t++] = (xs[k] + 1) / 2;
				texCoords[t++] = (1 - ys[k]) / 2;
			}
		}
		setPositions(vertices);
		setTexCoords(texCoords);
	}
}
