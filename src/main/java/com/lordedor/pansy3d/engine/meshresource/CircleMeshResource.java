/*
 * Builds a 500-triangle fan whose rim points lie on the unit circle in the z=0 plane, with
 * u=(1+x)/2, v=(1-y)/2 texture coordinates. Rim points go into grd first, then each triangle joins
 * two neighbouring rim points to the origin.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

public final class CircleMeshResource extends MeshBuffers {

	@Override
	public final void onInit(Context context) {
		vertexCount = 500*3;
		indexCount = vertexCount / 3;

		int size = vertexCount + 3;

		// points on the unit circle, starting at index 3
		int idx = 3;
		float[] grd = new float[size];
		for (int i = 3; i < size; i += 3) {
			// i*360/500 is integer division, so steps are uneven: i=3,6,...,21 give
			// 2,4,6,8,10,12,15 before the ×3 and the factor, passed to cos and sin as radians.
			grd[idx + 0] = (float) (Math.cos(i * 360 / 500 * 3 * 0.017444444444444446));
			grd[idx + 1] = (float) (Math.sin(i * 360 / 500 * 3 * 0.017444444444444446));
			grd[idx + 2] = 0.0f;
			idx += 3;
		}

		// one triangle per segment: two circle points and the center
		idx = 0;
		float[] vrt = new float[vertexCount * 3];
		for (int i = 0; i < indexCount; i++) {
			// The last triangle wraps back to rim point 1, closing the fan.
			if (i == indexCount - 1) {
				vrt[idx + 0] = grd[(i + 1) * 3 + 0];
				vrt[idx + 1] = grd[(i + 1) * 3 + 1];
				vrt[idx + 2] = grd[(i + 1) * 3 + 2];
				vrt[idx + 3] = grd[3];
				vrt[idx + 4] = grd[4];
				vrt[idx + 5] = grd[5];
				vrt[idx + 6] = 0.0f;
				vrt[idx + 7] = 0.0f;
				vrt[idx + 8] = 0.0f;
				idx += 9;
			} else {
				vrt[idx + 0] = grd[(i + 1) * 3 + 0];
				vrt[idx + 1] = grd[(i + 1) * 3 + 1];
				vrt[idx + 2] = grd[(i + 1) * 3 + 2];
				vrt[idx + 3] = grd[(i + 1) * 3 + 3];
				vrt[idx + 4] = grd[(i + 1) * 3 + 4];
				vrt[idx + 5] = grd[(i + 1) * 3 + 5];
				vrt[idx + 6] = 0.0f;
				vrt[idx + 7] = 0.0f;
				vrt[idx + 8] = 0.0f;
				idx += 9;
			}
		}
		int texuvNodeCount = ((vrt.length / 3) * 2);
		float[] texuv = new float[texuvNodeCount];
		for (int i = 0; i < texuvNodeCount; i += 2) {
			int sampleIndex = (int) (i * 0.5 * 3);
			texuv[i + 0] = 0.5f * (1.0f + vrt[sampleIndex + 0]);
			texuv[i + 1] = 0.5f * (1.0f - vrt[sampleIndex + 1]);
		}

		setPositions(vrt);
		setTexCoords(texuv);
	}

	@Override
	public final void onPreDraw(ShaderProgram program) {}
}
