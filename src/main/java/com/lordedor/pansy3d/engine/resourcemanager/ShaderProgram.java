/*
 * Wraps a GL program: load reads and compiles both shader sources and links them, use makes it
 * current, bindMesh points its attributes at a mesh and remembers it, applyMatrices and draw
 * upload the matrices and draw that mesh, and unbind disables the attributes again. All uniform
 * setters act on the program currently in use, so use must come first.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lordedor.pansy3d.engine.model.TransformStack;
import com.lordedor.pansy3d.engine.scene.Camera2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;

/**
 * One linked GL program, compiled from a vertex and a fragment shader held as raw resources.
 * The static resource ids are set by PansyEngine before the renderer compiles any shader;
 * ShaderCache fills the attribute and uniform locations after load.
 */
public final class ShaderProgram {

	// raw resource ids of each transition's shader pair (set by PansyEngine.init)
	public static int transitionVs, transitionFs, panelVs, panelFs, twistVs, twistFs, basicVs, basicFs,
			wipeoutVs, wipeoutFs, rollingVs, rollingFs, divideVs, divideFs, colorchangeVs, colorchangeFs,
			appearVs, appearFs, appearBackVs, appearBackFs, rippleVs, rippleFs, diagramVs, diagramFs,
			crossVs, crossFs, clockwiseVs, clockwiseFs, vclockwiseVs, vclockwiseFs, counterclockwiseVs,
			counterclockwiseFs, hiveVs, hiveFs, shredVs, shredFs, whirlpoolVs, whirlpoolFs, linepatternVs,
			linepatternFs;

	public int programId;
	/**
	 * -1 means the shader has no such input; bindMesh and unbind skip negative locations.
	 */
	public int positionAttrib = -1;
	public int position2Attrib = -1;
	public int normalAttrib = -1;
	public int texCoordAttrib = -1;
	public int vertexAlphaAttrib = -1;
	public int worldMatrixUniform = -1;
	public int modelviewUniform = -1;
	public int samplerUniform = -1;

	/** Compiles both shaders from their raw resources and links them; programId is 0 on failure. */
	public final void load(Context context, int vertexId, int fragmentId) {
		// Compile errors surface only through the link status read below.
		int vs = compile(GLES20.GL_VERTEX_SHADER, readSource(context, vertexId));
		int fs = compile(GLES20.GL_FRAGMENT_SHADER, readSource(context, fragmentId));
		this.programId = GLES20.glCreateProgram();
		GLES20.glAttachShader(this.programId, vs);
		GLES20.glAttachShader(this.programId, fs);
		GLES20.glLinkProgram(this.programId);
		int[] status = new int[1];
		GLES20.glGetProgramiv(this.programId, GLES20.GL_LINK_STATUS, status, 0);
		// On a failed link the program is deleted and programId set to 0, so a later use() binds
		// no program.
		if (status[0] == 0) {
			GLES20.glDeleteProgram(this.programId);
			this.programId = 0;
		}
	}

	static String readSource(Context context, int resId) {
		try (InputStream in = context.getResources().openRawResource(resId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads in 4 KB chunks until read reports no more bytes; decoding the whole array at
			// once keeps a UTF-8 character split across two chunks intact.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static int compile(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public final void use() {
		GLES20.glUseProgram(this.programId);
	}

	public final int getUniformLocation(String name) {
		return GLES20.glGetUniformLocation(this.programId, name);
	}

	public final int getAttribLocation(String name) {
		return GLES20.glGetAttribLocation(this.programId, name);
	}

	public static void setUniformInt(int location, int value) {
		GLES20.glUniform1i(location, value);
	}

	public static void setUniformFloat(int location, float value) {
		GLES20.glUniform1f(location, value);
	}

	/** The mesh bindMesh last bound, which draw draws. */
	MeshBuffers mesh;
	final float[] worldMatrix = new float[16];
	final float[] modelviewMatrix = new float[16];

	/**
	 * Disables only the position and texture coordinate arrays that bindMesh enables; the
	 * remembered mesh is kept, so draw still draws it until bindMesh is called again.
	 */
	public final void unbind() {
		if (this.positionAttrib >= 0) {
			GLES20.glDisableVertexAttribArray(this.positionAttrib);
		}
		if (this.texCoordAttrib >= 0) {
			GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
		}
		GLES20.glUseProgram(0);
	}

	/** Points the program's Position and TextureCoord attributes at the mesh's buffers. */
	public final void bindMesh(MeshBuffers mesh) {
		if (this.positionAttrib >= 0) {
			mesh.bindPositions(this.positionAttrib);
			GLES20.glEnableVertexAttribArray(this.positionAttrib);
		}
		if (this.texCoordAttrib >= 0) {
			mesh.bindTexCoords(this.texCoordAttrib);
			GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
		}
		// The mesh is told about this program after the attribute pointers are set, then stored
		// for draw.
		mesh.onPreDraw(this);
		this.mesh = mesh;
	}

	/** Applies the matrices as applyMatrices does and draws the mesh bindMesh bound. */
	public final void draw(TransformStack transform, Camera2 camera, float[] parent) {
		applyMatrices(transform, camera, parent);
		// With no mesh bound yet, draw only uploads the matrices.
		if (this.mesh != null) {
			this.mesh.draw();
		}
	}

	public final void bindTexture(TextureInfo texture) {
		bindTextureToUnit(texture, 0);
	}

	public final void bindTextureToUnit(TextureInfo texture, int unit) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture == null ? 0 : texture.textureId);
		// The sampler uniform is set only for unit 0; a texture on another unit needs its sampler
		// set by the caller. A null texture binds 0, which unbinds the unit, and the given unit
		// stays active afterwards.
		if (unit == 0 && this.samplerUniform >= 0) {
			GLES20.glUniform1i(this.samplerUniform, 0);
		}
	}

	/**
	 * Uploads WorldMatrix (the transform's matrix, after parent when one is given) and Modelview
	 * (the camera's projection times its view).
	 */
	public final void applyMatrices(TransformStack transform, Camera2 camera, float[] parent) {
		float[] world = transform.getMatrix().matrix;
		if (parent != null) {
			// multiplyMM computes parent × world, so on a vertex the transform acts first and
			// parent after; the product lands in a scratch array reused by every call.
			Matrix.multiplyMM(this.worldMatrix, 0, parent, 0, world, 0);
			world = this.worldMatrix;
		}
		Matrix.multiplyMM(this.modelviewMatrix, 0, camera.projection.matrix, 0, camera.view.matrix, 0);
		// Without a parent the transform's own array is uploaded as it is, column-major and
		// untransposed.
		GLES20.glUniformMatrix4fv(this.worldMatrixUniform, 1, false, world, 0);
		GLES20.glUniformMatrix4fv(this.modelviewUniform, 1, false, this.modelviewMatrix, 0);
	}

	public static void setUniform1i(int location, int value) {
		GLES20.glUniform1i(location, value);
	}

	public static void setUniform1f(int location, float value) {
		GLES20.glUniform1f(location, value);
	}

	/** Points the attribute at the buffer, size floats per vertex, and enables it. */
	public static void setAttribute(int location, int size, FloatBuffer buffer) {
		// Stride 0 means tightly packed; reading starts at the buffer's current position.
		GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
		GLES20.glEnableVertexAttribArray(location);
	}
}
