/*
 * onInit emits, for each of 36 segments, the centre and two rim points 10 degrees apart, with
 * positions and texture coordinates only; no normals are set.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

/**
 * A flat disk of radius 1 in the z = 0 plane, a fan of unshared triangles around the centre,
 * texture coordinates mapping the unit square onto the disk's bounding square.
 */
public final class DiskMesh extends MeshBuffers {

	final int segments = 36;

	@Override
	public final void onInit(Context context) {
		vertexCount = segments * 3;
		// indexCount holds the triangle count, 36, against 108 vertices.
		indexCount = segments;
		float[] vertices = new float[vertexCount * 3];
		float[] texCoords = new float[vertexCount * 2];
		int v = 0, t = 0;
		for (int i = 0; i < segments; ++i) {
			double a0 = 2 * Math.PI * i / segments, a1 = 2 * Math.PI * (i + 1) / segments;
			float[] xs = { 0, (float) Math.cos(a0), (float) Math.cos(a1) };
			float[] ys = { 0, (float) Math.sin(a0), (float) Math.sin(a1) };
			for (int k = 0; k < 3; ++k) {
				vertices[v++] = xs[k];
				vertices[v++] = ys[k];
				vertices[v++] = 0;
				// u = (x + 1) / 2 and v = (1 - y) / 2: the rim point at angle 0, (1, 0), maps to
				// (1, 0.5) and the centre to (0.5, 0.5).
				texCoords[t++] = (xs[k] + 1) / 2;
				texCoords[t++] = (1 - ys[k]) / 2;
			}
		}
		setPositions(vertices);
		setTexCoords(texCoords);
	}
}
