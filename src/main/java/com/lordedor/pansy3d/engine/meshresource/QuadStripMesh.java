/*
 * Builds a strip of full-width quads stacked from y = 1 down to y = -1 in the z = 0 plane,
 * spanning x = -1 to 1, and hands positions and texture coordinates to MeshBuffers. Each quad is
 * two unindexed triangles, so the two fill loops must emit vertices in matching order.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

public final class QuadStripMesh extends MeshBuffers {
	
	/**
	 * This is the quad count onInit uses; each quad is 2 / 20 = 0.1 units tall.
	 */
	int segments = 20;
	
	public QuadStripMesh(int segmentCount) {
		
	}

	@Override
	public final void onInit(Context context) {
		super.onInit(context);
		
		// Six vertices and two triangles per quad, giving 120 vertices and 40 triangles for 20
		// segments.
		vertexCount = segments*6;
		indexCount = segments*2;
		
		float vertices[] = new float[vertexCount*3];
		float texCoords[] = new float[vertexCount*2];
		

		int index = 0;
		float delta = 2.0f / segments;
		// Quad i covers y from 1 - i*delta down to 1 - (i+1)*delta; for i = 3 that is 0.7 to 0.6.
		for (int i = 0; i < segments; ++i) {
			
			// left top
			vertices[index++] = -1; 
			vertices[index++] =  1 + -i*delta; 
			vertices[index++] =  0; 
			
			// right top
			vertices[index++] =  1; 
			vertices[index++] =  1 + -i*delta; 
			vertices[index++] =  0;
			
			// left bottom
			vertices[index++] = -1; 
			vertices[index++] =  1 + -(i+1)*delta; 
			vertices[index++] =  0;
			
			
			// right top
			vertices[index++] =  1; 
			vertices[index++] =  1 + -i*delta; 
			vertices[index++] =  0;
			
			
			// right bottom
			vertices[index++] =  1; 
			vertices[index++] =  1 + -(i+1)*delta; 
			vertices[index++] =  0;
			
			// left bottom
			vertices[index++] = -1; 
			vertices[index++] =  1 + -(i+1)*delta; 
			vertices[index++] =  0;
		}
		
		
		index = 0;
		// u is 0 on the left edge and 1 on the right, while v runs from 0 at the top to 1 at the
		// bottom, so quad 3 samples v from 0.15 to 0.2.
		delta = 1.0f / segments;
		for (int i = 0; i < segments; ++i) {
			
			// left top
			texCoords[index++] =  0; 
			texCoords[index++] =  i*delta; 
			
			// right top
			texCoords[index++] =  1; 
			texCoords[index++] =  i*delta; 
			
			// left bottom
			texCoords[index++] =  0; 
			texCoords[index++] =  (i+1)*delta; 
			
			
			// right top
			texCoords[index++] =  1; 
			texCoords[index++] =  i*delta; 
			
			// right bottom
			texCoords[index++] =  1; 
			texCoords[index++] =  (i+1)*delta; 
			
			// left bottom
			texCoords[index++] =  0; 
			texCoords[index++] =  (i+1)*delta; 
		}

		
		setPositions(vertices);
		setTexCoords(texCoords);
	}
}
