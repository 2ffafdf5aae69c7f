/*
 * onInit fills position, normal and texture coordinate arrays segment by segment, six vertices per
 * 10-degree segment, and hands them to MeshBuffers; angle 0 lies on +z because x = sin and z =
 * cos.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

/**
 * The open side of a cylinder of radius 1 around the y axis from y = -1 to 1, two unshared
 * triangles per segment with outward normals; u runs once around, v from top to bottom.
 */
public final class CylinderMesh extends MeshBuffers {

	final int segments = 36;

	@Override
	public final void onInit(Context context) {
		vertexCount = segments * 6;
		// indexCount holds the triangle count, 36 * 2 = 72, against 216 vertices.
		indexCount = segments * 2;
		float[] vertices = new float[vertexCount * 3];
		float[] normals = new float[vertexCount * 3];
		float[] texCoords = new float[vertexCount * 2];
		int v = 0, n = 0, t = 0;
		for (int i = 0; i < segments; ++i) {
			double a0 = 2 * Math.PI * i / segments, a1 = 2 * Math.PI * (i + 1) / segments;
			double[] as = { a0, a1, a0, a1, a1, a0 };
			float[] ys = { 1, 1, -1, 1, -1, -1 };
			float[] us = { i, i + 1, i, i + 1, i + 1, i };
			for (int k = 0; k < 6; ++k) {
				float x = (float) Math.sin(as[k]), z = (float) Math.cos(as[k]);
				vertices[v++] = x;
				vertices[v++] = ys[k];
				vertices[v++] = z;
				normals[n++] = x;
				normals[n++] = 0;
				normals[n++] = z;
				// u = i / 36 reaches exactly 1 in the last segment, so the seam's vertices carry u
				// 0 on one side and 1 on the other; y = 1 gives v = 0.
				texCoords[t++] = us[k] / segments;
				texCoords[t++] = (1 - ys[k]) / 2;
			}
		}
		setPositions(vertices);
		setNormals(normals);
		setTexCoords(texCoords);
	}
}
