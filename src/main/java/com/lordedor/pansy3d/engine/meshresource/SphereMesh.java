/*
 * onInit walks 18 stacks by 36 slices, each 10 degrees, emitting every cell's four corners as six
 * vertices, and reuses the position array as the normals.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

/**
 * A sphere of radius 1, latitude bands of two unshared triangles per cell with outward normals
 * (equal to the positions); u runs once around, v from the north pole to the south pole.
 */
public final class SphereMesh extends MeshBuffers {

	final int stacks = 18;
	final int slices = 36;

	@Override
	public final void onInit(Context context) {
		vertexCount = stacks * slices * 6;
		indexCount = stacks * slices * 2;
		float[] vertices = new float[vertexCount * 3];
		float[] texCoords = new float[vertexCount * 2];
		int v = 0, t = 0;
		for (int s = 0; s < stacks; ++s) {
			for (int l = 0; l < slices; ++l) {
				int[] ss = { s, s, s + 1, s, s + 1, s + 1 };
				int[] ls = { l, l + 1, l, l + 1, l + 1, l };
				for (int k = 0; k < 6; ++k) {
					// theta 0 is the north pole (y = 1) and theta π the south pole; in the first
					// and last stack two corners of a cell meet at the pole, so one of its two
					// triangles has no area.
					double theta = Math.PI * ss[k] / stacks, phi = 2 * Math.PI * ls[k] / slices;
					vertices[v++] = (float) (Math.sin(theta) * Math.sin(phi));
					vertices[v++] = (float) Math.cos(theta);
					vertices[v++] = (float) (Math.sin(theta) * Math.cos(phi));
					texCoords[t++] = (float) ls[k] / slices;
					texCoords[t++] = (float) ss[k] / stacks;
				}
			}
		}
		setPositions(vertices);
		// Valid as normals because every position lies at distance 1 from the centre.
		setNormals(vertices);
		setTexCoords(texCoords);
	}
}
