/*
 * Caches one ShaderProgram per pair of vertex and fragment ids. On the first request for a pair it
 * loads the program with context and stores the locations of its named attributes and uniforms on
 * the program. Later requests return the stored program, and any exception makes getProgram return
 * null.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;

import java.util.HashMap;

public final class ShaderCache {
	
	public Context context;
	
	public HashMap programs = new HashMap();

	public ShaderCache() {
	}

	/**
	 * Programs are keyed by the vertex id and the fragment id together, so each pair of
	 * shaders gets its own program.
	 */
	public final ShaderProgram getProgram(int verterFileId, int enumFragmentId) {
		ShaderProgram result = null;
		try {
			result = (ShaderProgram) ShaderCache.this.programs.get(String
					.valueOf(verterFileId) + ":" + enumFragmentId);
			if (result == null) {
				result = new ShaderProgram();
				// The entry is stored before load, so if load throws, later calls for the same
				// pair return that entry and never load again.
				ShaderCache.this.programs.put(String.valueOf(verterFileId) + ":" + enumFragmentId,
						result);
				result.load(context, verterFileId, enumFragmentId);

				// glGetAttribLocation returns -1 for a name that is not an active attribute.
				// glBindAttribLocation takes effect only at the next link, so these binds do not
				// change the locations just queried.
				result.positionAttrib = GLES20.glGetAttribLocation(
						result.programId, "Position");
				GLES20.glBindAttribLocation(result.programId,
						result.positionAttrib, "Position");

				result.position2Attrib = GLES20.glGetAttribLocation(
						result.programId, "Position2");
				GLES20.glBindAttribLocation(result.programId,
						result.position2Attrib, "Position2");

				result.normalAttrib = GLES20.glGetAttribLocation(
						result.programId, "Normal");
				GLES20.glBindAttribLocation(result.programId,
						result.normalAttrib, "Normal");

				result.texCoordAttrib = GLES20.glGetAttribLocation(
						result.programId, "TextureCoord");
				GLES20.glBindAttribLocation(result.programId,
						result.texCoordAttrib, "TextureCoord");

				// Uniform locations are -1 for names that are not active uniforms; GL ignores
				// uploads to -1.
				result.worldMatrixUniform = GLES20.glGetUniformLocation(
						result.programId, "WorldMatrix");
				result.modelviewUniform = GLES20.glGetUniformLocation(
						result.programId, "Modelview");
				result.samplerUniform = GLES20.glGetUniformLocation(
						result.programId, "Sampler");

				result.vertexAlphaAttrib = GLES20.glGetAttribLocation(
						result.programId, "VertexAlpha");
				GLES20.glBindAttribLocation(result.programId,
						result.vertexAlphaAttrib, "VertexAlpha");
			}

			// Keys join the two ids with a colon, so vertex id 5 and fragment id 7 give "5:7".
			return result;
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

}
