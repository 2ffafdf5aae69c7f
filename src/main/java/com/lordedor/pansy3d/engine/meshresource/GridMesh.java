/*
 * Generates a flat rectangle in the z = 0 plane, spanning -1 to 1 on x and y and cut into columns
 * by rows cells, then hands its positions and texture coordinates to MeshBuffers. Each cell
 * becomes two unindexed triangles of six vertices. Two separate loops fill the position and
 * texture arrays, and they must visit cells in the same row-major order so that entries line up.
 */
package com.lordedor.pansy3d.engine.meshresource;

import android.content.Context;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;

public final class GridMesh extends MeshBuffers {
	
	/**
	 * With either count at zero, both arrays get length zero and no triangles are built.
	 */
	int columns, rows;
	
	public GridMesh(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}
	
	@Override
	public final void onInit(Context context) {
		super.onInit(context);
		
		// Six vertices and two triangles per cell, with indexCount holding the triangle count; 4
		// columns by 3 rows gives 72 vertices and 24 triangles.
		vertexCount = columns*6 * rows;
		indexCount = columns*2 * rows;
		
		float vertices[] = new float[vertexCount*3];
		float texCoords[] = new float[vertexCount*2];
		
		int index = 0;
		// Cell size within the 2-unit span: with 4 columns delta_x is 0.5, so cell u = 1 runs from
		// x = -0.5 to 0.
		float delta_x = 2.0f / columns;
		float delta_y = 2.0f / rows;
		// Rows go from the top (y = 1) downward. Both triangles of a cell wind the same way: left
		// top, right top, left bottom, then right top, right bottom, left bottom.
		for(int v = 0; v < rows; ++v) {
			for (int u = 0; u < columns; ++u) {
				// left top
				vertices[index++] = -1 + u*delta_x; 
				vertices[index++] = 1 + -v*delta_y; 
				vertices[index++] = 0; 
				
				// right top
				vertices[index++] = -1 + (u+1)*delta_x; 
				vertices[index++] = 1 + -v*delta_y; 
				vertices[index++] = 0;
				
				// left bottom
				vertices[index++] = -1 + u*delta_x; 
				vertices[index++] = 1 + -(v+1)*delta_y; 
				vertices[index++] = 0;
				
				
				// right top
				vertices[index++] = -1 + (u+1)*delta_x; 
				vertices[index++] = 1 + -v*delta_y; 
				vertices[index++] = 0;
				
				
				// right bottom
				vertices[index++] = -1 + (u+1)*delta_x; 
				vertices[index++] = 1 + -(v+1)*delta_y; 
				vertices[index++] = 0;
				
				// left bottom
				vertices[index++] = -1 + u*delta_x; 
				vertices[index++] = 1 + -(v+1)*delta_y; 
				vertices[index++] = 0;
			}
		}
		
		index = 0;
		// Texture steps cover 0 to 1, and v grows with the row, so the top row of the mesh samples
		// v = 0.
		delta_x = 1.0f / columns;
		delta_y = 1.0f / rows;
		for(int v = 0; v < rows; ++v) {
			for (int u = 0; u < columns; ++u) {
				// left top
				texCoords[index++] = u*delta_x; 
				texCoords[index++] = v*delta_y; 
				
				// right top
				texCoords[index++] = (u+1)*delta_x; 
				texCoords[index++] = v*delta_y; 
				
				// left bottom 
				texCoords[index++] = u*delta_x; 
				texCoords[index++] = (v+1)*delta_y; 
				
				
				// right top
				texCoords[index++] = (u+1)*delta_x; 
				texCoords[index++] = v*delta_y; 
				
				// right bottom
				texCoords[index++] = (u+1)*delta_x; 
				texCoords[index++] = (v+1)*delta_y; 
				
				// left bottom
				texCoords[index++] = u*delta_x; 
				texCoords[index++] = (v+1)*delta_y; 
			}
		}

		setPositions(vertices);
		setTexCoords(texCoords);
	}
}
