/*
 * Holds one GL texture id and two lazily allocated texture-coordinate buffers, indexed by
 * FRONT_INDEX and BACK_INDEX. The rim drawing in SceneRenderer uses BACK_INDEX. Callers enable the
 * attribute, call bindTexCoords for a slot, fill that slot through putTexCoord or
 * fillTriangleTexCoords, then draw. Coordinates are x over width and y over height, mirrored when
 * flipH or flipV is set.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.drawing.geom3d.ExtrudedShape;
import com.tf.drawing.geom3d.BufferUtil;
import com.tf.drawing.geom3d.model.Point3D;

import java.nio.FloatBuffer;

public final class Texture {
	 public static byte FRONT_INDEX = 0;
	 public static byte BACK_INDEX;
	 
	 int textureId;
	 boolean flipH;
	 boolean flipV;
	 FloatBuffer[] buffers;
	 private ShaderProgram program;
	 private static byte SLOT_COUNT = 2;
	  
	static {
		BACK_INDEX = 1;
	}

	public Texture(ShaderProgram program, int textureId) {
		this.program = program;
		this.textureId = textureId;
		buffers = new FloatBuffer[SLOT_COUNT];
		flipH = false;
		flipV = false;
	}

	public final void setTexCoordEnabled(boolean enable) {
		ShaderProgram program = this.program;
		if (enable)
			GLES20.glEnableVertexAttribArray(program.attribLocations[3]);
		else
			GLES20.glDisableVertexAttribArray(program.attribLocations[3]);
	}

	public final void bindTexCoords(byte slot, int vertexCount) {
		// An out-of-range slot is ignored without binding anything.
		if (slot < 0 || slot >= SLOT_COUNT) {
			return;
		}
		
		FloatBuffer buffer = buffers[slot];
		// A slot's size is fixed by its first call (vertexCount × 2 floats); later calls reuse
		// that buffer whatever vertexCount they pass.
		if (buffer == null) {
			int size = vertexCount * 2;
			buffer = BufferUtil.allocateFloatBuffer(size);
			buffers[slot] = buffer;
		}
		GLES20.glVertexAttribPointer(program.attribLocations[3], 2, 5126, false, 0, buffer);
		ShaderProgram shaderProgram = program;
		int id = textureId;
		GLES20.glActiveTexture(33984);
		GLES20.glBindTexture(3553, id);
		GLES20.glUniform1i(shaderProgram.uniformLocations[2], 0);
	}

	public final void fillTriangleTexCoords(ExtrudedShape bounds, Point3D point1, Point3D point2, Point3D point3) {
		FloatBuffer buffer = buffers[FRONT_INDEX];
		// This does nothing until bindTexCoords has allocated the front slot.
		if (buffer == null) {
			return;
		}
		buffer.clear();
		
		putTexCoord(buffer, (float)point1.getX(), (float)point1.getY(), bounds);
		putTexCoord(buffer, (float)point2.getX(), (float)point2.getY(), bounds);
		putTexCoord(buffer, (float)point3.getX(), (float)point3.getY(), bounds);
		
		buffer.position(0);
	}

	 void putTexCoord(FloatBuffer buffer, float x, float y, ExtrudedShape bounds) {
		float u = normalizeCoord(x, bounds.width, flipH);
		float v = normalizeCoord(y, bounds.height, flipV);
		buffer.put(u);
		buffer.put(v);
	}

	private static float normalizeCoord(float coord, float rectSize, boolean flip) {
		// For example, x = 30 with width 120 gives 0.25, or 0.75 when flipped. A zero size yields
		// Infinity or NaN rather than an exception.
		float new_coord = coord / rectSize;
		if(flip) {
			new_coord = 1.0f - new_coord;
		}
		return new_coord;
	}
}
