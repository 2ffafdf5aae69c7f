package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import android.opengl.Matrix;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;

/**
 * A cube from -1 to 1 on each axis, made by rotating one +z face into all six faces, 36 unshared
 * vertices.
 */
public final class CubeMesh extends MeshBuffers {

	final float one = 1.0f;
	final float zero = 0.0f;
	
	// vertices for a face looking towards positive z (x, y, z, w)
	float vertices[] =
	{
		-one,  one,  one,  one,
		 one,  one,  one,  one,
		-one, -one,  one,  one,
		 one,  one,  one,  one,
		 one, -one,  one,  one,
		-one, -one,  one,  one,
	};

	// texcoords for the above vertex face
	float texCoords2[] =
	{
	 	zero, zero,
	 	one,   zero,
	 	zero,  one,
	 	one,   zero,
	 	one,   one,
	 	zero,  one,
	};

	/**
	 * The face template and its texture coordinates are set at field initialisation.
	 */
	public CubeMesh() {}

	@Override
	public final void onInit(Context context) {
		// two triangles per face
		vertexCount = 6 * 6;
		indexCount = 12;

		// 36 vertices give 108 position floats and 72 texture floats.
		float vertices3[] = new float[vertexCount*3];
		float texCoords3[] = new float[vertexCount*2];

		// current rotation matrix
		float rotM[] = new float[16];

		// current rotated vertex
		float rotV[] = new float[4];

		// four sides
		for (int side = 0; side < 4; ++side) {
			Matrix.setIdentityM(rotM, 0);
			// Rotations about y by 0, 90, 180 and 270 degrees turn the +z face into the four side
			// faces, stored in slots 0..3.
			Matrix.rotateM(rotM, 0, side * 90, 0, 1, 0);

			// each of the face's six vertices
			for (int i = 0; i < 6; ++i) {

				// rotate current vertex
				Matrix.multiplyMV(rotV, 0, rotM, 0, vertices, i*4);

				// store rotated vertex
				for (int j = 0; j < 3; ++j)
					vertices3[side*3*6 + i*3 + j] = rotV[j];

			}
		}

		// top and bottom
		for (int side = 0; side < 2; ++side) {
			Matrix.setIdentityM(rotM, 0);
			// Rotations about x by 90 and 270 degrees give the two faces stored in slots 4 and 5.
			Matrix.rotateM(rotM, 0, side * 180 + 90, 1, 0, 0);

			// each of the face's six vertices
			for (int i = 0; i < 6; ++i) {

				// rotate current vertex
				Matrix.multiplyMV(rotV, 0, rotM, 0, vertices, i*4);

				// store rotated vertex
				for (int j = 0; j < 3; ++j)
					vertices3[(side+4)*3*6 + i*3 + j] = rotV[j];

			}
		}


		// fill in texcoords for six faces
		for (int i=0; i < 6; ++i)
		{
			// Each face reuses the same 12 floats (six u, v pairs), so every face maps the whole
			// texture.
			for (int j=0; j < 12; ++j)
				texCoords3[i*6*2 + j] = texCoords2[j];
		}
		
		// Set Positions
		setPositions(vertices3);
				
		// Set TexCoords
		setTexCoords(texCoords3);
	}
	
	@Override
	public final void onPreDraw(ShaderProgram p) {
		
	}
}
