/*
 * Holds mesh geometry in direct, native-order NIO buffers that GLES20 reads from client memory.
 * Each setter sizes its buffer from vertexCount or indexCount, so a subclass must set those counts
 * before calling the setters. bindPositions and bindTexCoords point shader attributes at the
 * buffers, and draw issues a non-indexed triangle draw. The onInit, onPreDraw, onPostDraw and
 * onBindAttributes hooks are empty here for subclasses to fill.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshBuffers {

	protected int vertexCount = 0;
	protected int indexCount = 0;

	protected FloatBuffer positions;

	protected FloatBuffer normals;

	protected FloatBuffer texCoords;

	protected ShortBuffer indices;

	public void onInit(Context context) {
	}

	public final void setIndices(short[] indices) {

		try {

			// Room for indexCount*3 shorts at 2 bytes each; indexCount 4 allows 12 indices. A
			// longer array overflows, the exception is swallowed, and the field keeps a partly
			// filled buffer.
			ByteBuffer bb = ByteBuffer.allocateDirect(this.indexCount * 3 * 2);
			bb.order(ByteOrder.nativeOrder());
			this.indices = bb.asShortBuffer();
			this.indices.put(indices);
			this.indices.position(0);

		} catch (Exception e) {

			String s = e.toString();

		}
	}

	public final void setTexCoords(float[] texcoords)

	{

		try {

			// Two floats per vertex at 4 bytes each, so vertexCount 4 gives 32 bytes holding 8
			// values.
			ByteBuffer bb = ByteBuffer.allocateDirect(this.vertexCount * 2 * 4);

			bb.order(ByteOrder.nativeOrder());
			this.texCoords = bb.asFloatBuffer();
			this.texCoords.put(texcoords);
			this.texCoords.position(0);
		} catch (Exception e) {

			String s = e.toString();

		}

	}
	public final void setNormals(float[] normals)

	{

		try {

			// Three floats per vertex; vertexCount 4 holds 12 values, and a longer array leaves a
			// partly filled buffer.
			ByteBuffer bb = ByteBuffer.allocateDirect(this.vertexCount * 3 * 4);
			bb.order(ByteOrder.nativeOrder());
			this.normals = bb.asFloatBuffer();
			this.normals.put(normals);
			this.normals.position(0);
		} catch (Exception e) {

			String s = e.toString();

		}

	}
	public final void setPositions(float[] positions)

	{

		try {

			// Same sizing as normals, three floats per vertex, and the same swallowed overflow.
			ByteBuffer bb = ByteBuffer.allocateDirect(this.vertexCount * 3 * 4);
			bb.order(ByteOrder.nativeOrder());
			this.positions = bb.asFloatBuffer();
			this.positions.put(positions);
			this.positions.position(0);
		} catch (Exception e) {

			String s = e.toString();

		}

	}

	/**
	 * measuredLength counts floats, not bytes. Returns null if the array holds more than
	 * measuredLength values.
	 */
	public static FloatBuffer createBuffer(float[] array, int measuredLength) {

		FloatBuffer result = null;
		try {
			ByteBuffer bb = ByteBuffer.allocateDirect(measuredLength * 4);
			bb.order(ByteOrder.nativeOrder());
			result = bb.asFloatBuffer();
			result.put(array);
			result.position(0);
		} catch (Exception e) {

			String s = e.toString();
			result = null;

		}

		return result;
	}

	public final void bindPositions(int positionsAttrib) {
		// Three tightly packed floats per vertex (stride 0). GL reads them only while that
		// attribute array is enabled.
		GLES20.glVertexAttribPointer(positionsAttrib, 3, GLES20.GL_FLOAT,
				false, 0, this.positions);
	}

	public void onBindAttributes(int attrib) {
	}

	public final void bindTexCoords(int texCoordAttrib) {

		GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false,
				0, this.texCoords);
	}

	public final void draw() {

		// Draws vertexCount vertices as separate triangles and ignores the index buffer; GL drops
		// any vertices beyond a multiple of three.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, this.vertexCount);
	}

	public void onPostDraw(ShaderProgram program) {
	}

	public void onPreDraw(ShaderProgram program) {
	}

	/**
	 * Buffer.clear only resets position and limit, so the contents and allocations stay.
	 */
	public final void clearBuffers() {
		if (this.positions != null) {
			this.positions.clear();
		}
		if (this.normals != null) {
			this.normals.clear();
		}
		if (this.texCoords != null) {
			this.texCoords.clear();
		}
		if (this.indices != null) {
			this.indices.clear();
		}
	}

}
