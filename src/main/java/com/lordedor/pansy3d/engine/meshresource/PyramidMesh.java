package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.common.Vector3;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

/**
 * Builds four triangles from twelve unshared vertices, three per face, so each face can carry its
 * own flat normal and texture coordinates.
 */
public final class PyramidMesh extends MeshBuffers {
	
	
	@Override
	public final void onInit(Context context) {
		vertexCount = 4 * 3;
		indexCount = 4;
		
		float[] vertices = {
				 0, 30,  0,
				-30,-30,-30,
				 0,-30, 30,
				 0, 30,  0,
				 0,-30, 30,
				-30,-30,-30,
				 0, 30,  0,
				-30,-30,-30,
				30,-30,-30,
				 0,-30, 30,
				30,-30,-30,
				-30,-30,-30,
				};
		

		// One x, y, z normal per vertex: 12 vertices give 36 floats, filled face by face below.
		float normals[] = new float[vertexCount*3];
		
		// texCoord
		float[] texCoords = {
				0.5f,0.0f,
				0.0f,1.0f,
				1.0f,1.0f,
				0.5f,0.0f,
				0.0f,1.0f,
				1.0f,1.0f,
				0.5f,0.0f,
				0.0f,1.0f,
				1.0f,1.0f,
				0.5f,0.0f,
				0.0f,1.0f,
				1.0f,1.0f,
		};
			
		
		// index
		short[] indices = {
				0,1,2,
				3,4,5,
				6,7,8,
				9,10,11
		};
		
		// compute a normal from each triangle's vertices
		// and store it for each face
		for (int i = 0; i < indexCount; ++i){
			
			// The corners come from indices i*3..i*3+2, so each face gets its own
			// triangle's normal.
			Vector3 vertex1 = new Vector3(vertices[(indices[i*3 + 0])*3 + 0],vertices[(indices[i*3 + 0])*3 + 1],vertices[(indices[i*3 + 0])*3 + 2]);
			Vector3 vertex2 = new Vector3(vertices[(indices[i*3 + 1])*3 + 0],vertices[(indices[i*3 + 1])*3 + 1],vertices[(indices[i*3 + 1])*3 + 2]);
			Vector3 vertex3 = new Vector3(vertices[(indices[i*3 + 2])*3 + 0],vertices[(indices[i*3 + 2])*3 + 1],vertices[(indices[i*3 + 2])*3 + 2]);
			
			Vector3 line1 = new Vector3();
			Vector3 line2 = new Vector3();
			Vector3 normal = new Vector3();
			
			Vector3.subtract(line1, vertex2, vertex1);
			Vector3.subtract(line2, vertex3, vertex1);
			// The normal's direction follows the order of line1 and line2; swapping them flips it.
			Vector3.cross(normal, line1, line2);
			
			// normalize vector to length 1
			normal.normalize();
			
			// assign normal vector to the face's entries
			for (int j = 0; j < 3; ++j){
				// Entry j starts at face*9 + j*3, one x, y, z triple per vertex.
				normals[i*3*3 + j*3 + 0] = normal.x;
				normals[i*3*3 + j*3 + 1] = normal.y;
				normals[i*3*3 + j*3 + 2] = normal.z;
			}
		}
		
		// Set Positions
		setPositions(vertices);
		
		// Set Normals
		setNormals(normals);
		
		// Set TexCoords
		setTexCoords(texCoords);
		
		// Set Indices
		setIndices(indices);
	}
}
