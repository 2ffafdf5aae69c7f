/*
 * Renders one shape's extruded meshes with OpenGL ES 2.0 through GLSurfaceView callbacks.
 * onSurfaceCreated uploads the shape's bitmap, if any, and picks a textured or plain shader.
 * onSurfaceChanged sets an orthographic projection from bounds computed by viewProvider.
 * onDrawFrame uploads the MatrixStack product and then draws each mesh's front faces, rim and back
 * faces. viewProvider is public and must be assigned before onSurfaceChanged runs.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.geom3d.ExtrudedShape;
import com.tf.drawing.geom3d.BufferUtil;
import com.tf.drawing.geom3d.GeometryUtil;
import com.tf.drawing.geom3d.Frustum;
import com.tf.drawing.geom3d.Shape3DUtils;
import com.tf.drawing.geom3d.Vector3f;
import com.tf.drawing.geom3d.model.Mesh;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.ShapeTypes;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SceneRenderer implements GLSurfaceView.Renderer {
	private ShaderProgram program;
	private Texture texture;
	/**
	 * Holds Mesh objects; onDrawFrame casts each element to Mesh.
	 */
	private List shapes;
	public ViewProvider viewProvider;
	private MatrixStack matrixStack;
	private IShape shape;
	
	public SceneRenderer(IShape shape, List shapes, MatrixStack matrixStack) {
		this.shape = shape;
		this.shapes = shapes;
		this.matrixStack = matrixStack;
	}
	
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
		GLES20.glClearDepthf(1.0F);
		
		IShape currentShape = this.shape;
		Bitmap bitmap = getImage(currentShape);
		// A result of 0 means there was no bitmap or no texture could be made, so texture stays
		// null and every draw path runs untextured.
		int textureId = loadTexture(bitmap);
		if (textureId != 0) {
			this.program = ShaderProgram.createTexture();
			
			Texture newTexture = new Texture(this.program, textureId);
			this.texture = newTexture;
			// The shape's flips are copied so putTexCoord mirrors the texture coordinates to
			// match.
			this.texture.flipH = currentShape.isFlipH();
			this.texture.flipV = currentShape.isFlipV();
		} else {
			this.program = ShaderProgram.createDefault();
		}
	}
	
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// The projection uniform is uploaded only when the program is ready.
		if (this.program.isReady()) {
			Frustum bounds = this.viewProvider.computeProjection(this.shapes);
			
			float[] projection = MatrixStack.createIdentity();
			Matrix.orthoM(projection, 0, bounds.left, bounds.right, bounds.bottom, bounds.top, bounds.near,
					bounds.far);
			
			GLES20.glUniformMatrix4fv(this.program.uniformLocations[1], 1, false, projection, 0);
		}
	}
	
	public final void onDrawFrame(GL10 gl) {
		// The buffers are cleared on every frame, even when there is nothing to draw.
		GLES20.glClear(16384 | 256);
		if (this.shapes != null) {
			if (!this.shapes.isEmpty()) {
				if (!this.program.isReady()) {
					return;
				}
				GLES20.glEnable(2884);
				GLES20.glEnable(2929);
				GLES20.glDepthFunc(515);
				
				this.program.setVertexArrayEnabled(true);
				
				// The whole stack is combined on each frame, so changes made to the MatrixStack
				// between frames show up on the next draw.
				float[] modelView = this.matrixStack.combineAll();
				GLES20.glUniformMatrix4fv(this.program.uniformLocations[0], 1, false, modelView,
						0);
				
				IndexedFaceRenderer indexedFaceRenderer = new IndexedFaceRenderer(this.program);
				FaceRenderer faceRenderer = new FaceRenderer(this.program);
				VertexWriter vertexWriter = new VertexWriter(this.program);
				// All three drawers share the same texture, which is null when no bitmap was
				// loaded; a null texture makes them skip texture coordinates.
				indexedFaceRenderer.listener = this.texture;
				faceRenderer.listener = this.texture;
				vertexWriter.listener = this.texture;
				
				int count = this.shapes.size();
				int j = 0;
				while (j < count) {
					Mesh mesh = (Mesh) this.shapes.get(j);
					boolean useFaceRenderer;
					// FaceRenderer is used for the front pass when mesh.offset is set, and
					// IndexedFaceRenderer otherwise. The back pass below makes the same choice on
					// mesh.side.
					if (mesh.offset != null) {
						useFaceRenderer = true;
					} else {
						useFaceRenderer = false;
					}
					byte front = 0;
					if (useFaceRenderer) {
						faceRenderer.drawFaces(front, this.shape, mesh);
					} else {
						indexedFaceRenderer.drawFaces(front, this.shape, mesh);
					}
					boolean hasRim;
					if (mesh.height > 0) {
						hasRim = true;
					} else {
						hasRim = false;
					}
					// Because minHeight is 0 and the rim is drawn only when height is above 0,
					// drawRim always takes its three-component branch from here.
					int minHeight = 0;
					if (hasRim) {
						drawRim(vertexWriter, mesh, minHeight, this.shape);
					}
					if (mesh.side != null) {
						useFaceRenderer = true;
					} else {
						useFaceRenderer = false;
					}
					byte back = 1;
					if (useFaceRenderer) {
						faceRenderer.drawFaces(back, this.shape, mesh);
					} else {
						indexedFaceRenderer.drawFaces(back, this.shape, mesh);
					}
					j++;
				}
				// Disabling these matches the enables made before the mesh loop.
				this.program.setVertexArrayEnabled(false);
				GLES20.glDisable(2884);
				GLES20.glDisable(2929);
			}
		}
	}
	
	private void drawRim(VertexWriter writer, Mesh mesh, int minHeight,
			IShape shape) {
		float[] color = new float[4];
		Shape3DFormat shape3DFormat = shape.getShape3DFormat();
		// When an extrusion color is defined it takes priority; otherwise the rim uses the shape's
		// fill RGBA.
		if (shape3DFormat.isDefined(Shape3DFormat.EXTRUSION_COLOR)) {
			DrawingMLMSOColor extrusionColor = (DrawingMLMSOColor) shape3DFormat.getColor();
			Color resolvedColor = extrusionColor.resolveColor(shape);
			// The RGB components are read through getRed(), getGreen() and getBlue() as they stand. The alpha is
			// taken separately below.
			int red = resolvedColor.getRed();
			int green = resolvedColor.getGreen();
			int blue = resolvedColor.getBlue();
			// the alpha comes from the color operations applied to opaque black
			FloatColor alphaColor = new FloatColor(0.0F, 0.0F, 0.0F, 1.0F);
			extrusionColor.colorOperation.apply(alphaColor);
			// For example, an alpha of 0.5 becomes (int)127.5 = 127, which turns into about 0.498
			// below.
			int alpha = (int) (alphaColor.alpha * 255.0F);
			color[0] = red == 0 ? 0.0F : red / 255.0F;
			color[1] = green == 0 ? 0.0F : green / 255.0F;
			color[2] = blue == 0 ? 0.0F : blue / 255.0F;
			color[3] = alpha == 0 ? 0.0F : alpha / 255.0F;
		} else {
			color = Shape3DUtils.getFillRgba(shape);
		}
		
		writer.program.setColor(color[0], color[1], color[2],
				color[3]);
		int i;
		if (mesh.height > minHeight) {
			i = 3;
		} else {
			i = 2;
		}
		// One buffer holds four vertices of i floats each, for example 3 × 4 = 12, and it is
		// reused for every rim quad.
		FloatBuffer vertices = BufferUtil.allocateFloatBuffer(i * 4);
		writer.program.setVertexPointer(i, vertices);
		if (writer.listener != null) {
			Texture rimTexture = writer.listener;
			rimTexture.setTexCoordEnabled(true);
			// This allocates the back slot for 4 vertices on first use and binds the texture.
			rimTexture.bindTexCoords(Texture.BACK_INDEX, 4);
		}
		int count = mesh.xs.size;
		int k = 0;
		// Each outline index k yields a quad from front and back points k and k+1; the last index
		// wraps to 0 so the rim is closed.
		while (k < count) {
			Point3D front = mesh.pointAt((byte) 0, k);
			Point3D back = mesh.pointAt((byte) 1, k);
			
			Point3D nextFront;
			Point3D nextBack;
			
			if (k < count - 1) {
				nextFront = mesh.pointAt((byte) 0, k + 1);
				nextBack = mesh.pointAt((byte) 1, k + 1);
			} else {
				nextFront = mesh.pointAt((byte) 0, 0);
				nextBack = mesh.pointAt((byte) 1, 0);
			}
			
			Vector3f normal = GeometryUtil.computeNormal(front, back,
					nextFront);
			writer.program.setNormal(normal);
			
			VertexWriter.writeVertex(vertices, front);
			VertexWriter.writeVertex(vertices, back);
			VertexWriter.writeVertex(vertices, nextFront);
			VertexWriter.writeVertex(vertices, nextBack);
			
			// The position is reset because writeVertex advanced it, and GL must read from the
			// start.
			vertices.position(0);
			if (writer.listener != null) {
				Texture rimTexture = writer.listener;
				ExtrudedShape bounds = (ExtrudedShape) mesh.base;
				FloatBuffer texCoords = rimTexture.buffers[Texture.BACK_INDEX];
				if (texCoords != null) {
					texCoords.clear();
					// Rim texture coordinates come from each point's x and y relative to
					// mesh.base's width and height, the same mapping the faces use.
					rimTexture.putTexCoord(texCoords, (float) front.getX(), (float) front.getY(), bounds);
					rimTexture.putTexCoord(texCoords, (float) back.getX(), (float) back.getY(), bounds);
					rimTexture.putTexCoord(texCoords, (float) nextFront.getX(), (float) nextFront.getY(), bounds);
					rimTexture.putTexCoord(texCoords, (float) nextBack.getX(), (float) nextBack.getY(), bounds);
					texCoords.position(0);
				}
			}
			GLES20.glDrawArrays(5, 0, 4);
			
			vertices.clear();
			k++;
		}
		if (writer.listener != null) {
			writer.listener.setTexCoordEnabled(false);
		}
	}
	
	//将图片绑定到显卡的纹理对象
	private static int loadTexture(Bitmap bitmap) {
		// Returning 0 tells onSurfaceCreated to fall back to the default shader.
		if (bitmap == null) {
			return 0;
		}
		int[] textureIds = new int[1];
		textureIds[0] = 0;
		GLES20.glGenTextures(1, textureIds, 0);
		int generatedId = textureIds[0];
		if (generatedId == 0) {
			return 0;
		}
		int boundId = textureIds[0];
		GLES20.glBindTexture(3553, boundId);

		GLES20.glTexParameteri(3553, 10241, 9987);
		GLES20.glTexParameteri(3553, 10240, 9729);
		
		int[] maxSize = new int[1];
		GLES20.glGetIntegerv(3379, maxSize, 0);
		int maxTextureSize = maxSize[0];
		
		Bitmap scaledBitmap;
		if (bitmap == null) {
			scaledBitmap = null;
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight(); 
			// A bitmap is uploaded as-is only when both sides are powers of two strictly below the
			// maximum texture size. Otherwise it is scaled up, for example 300x200 with a maximum
			// of 4096 becomes 512x256.
			if (PowerOfTwoUtil.isPowerOfTwo(width, maxTextureSize) & PowerOfTwoUtil.isPowerOfTwo(height, maxTextureSize)) {
				scaledBitmap = bitmap;
			} else {
				int scaledWidth = PowerOfTwoUtil.roundUpPowerOfTwo(width, maxTextureSize);
				int scaledHeight = PowerOfTwoUtil.roundUpPowerOfTwo(height, maxTextureSize);
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
			}
		}
		GLUtils.texImage2D(3553, 0, scaledBitmap, 0);
		GLES20.glGenerateMipmap(3553);
		// Only the scaled copy is recycled once GL has received its pixels; the caller's bitmap is
		// left alone.
		if (scaledBitmap != bitmap) {
			scaledBitmap.recycle();
		}
		GLES20.glBindTexture(3553, 0);
		return textureIds[0];
	}
	
	//从对象中读取图片对象
	private static Bitmap getImage(IShape shape) {
		Object image = null;
		// Placeholder shapes use their primary blip, and any other shape or a missing image falls
		// back to the fill blip when the fill type is 3. Null means no image.
		if (ShapeTypes.isPlaceholderType(Shape3DUtils.getEffectiveShapeType(shape))) {
			int blipId = shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary);
			image = DrawingImageManager.getBitmap(blipId, shape, null);
		}
		if(image == null) {
			FillFormat fillFormat = shape.getFillFormat();
			if(fillFormat.getIntProperty(FillFormat.FILL_TYPE) == 3) {
				image = DrawingImageManager.getBitmap(fillFormat.getIntProperty(FillFormat.FILL_BLIP), shape, null);
			}
		}
		return (Bitmap) image;
	}
	
	public final void release() {
		int count = this.shapes.size();
		for (int j = 0; j < count; j++) {
			this.shapes.get(j);
		}
		this.shapes.clear();
		
		ShaderProgram shaderProgram = this.program;
		// After deleting, the ids are zeroed so that a later release skips these deletes.
		if (shaderProgram.programId != 0) {
			GLES20.glDetachShader(shaderProgram.programId, shaderProgram.vertexShaderId);
			GLES20.glDetachShader(shaderProgram.programId, shaderProgram.fragmentShaderId);
			GLES20.glDeleteShader(shaderProgram.vertexShaderId);
			GLES20.glDeleteShader(shaderProgram.fragmentShaderId);
			
			GLES20.glDeleteProgram(shaderProgram.programId);
			shaderProgram.vertexShaderId = 0;
			shaderProgram.fragmentShaderId = 0;
			shaderProgram.programId = 0;
		}
		shaderProgram.linkState = 0;
		if (this.texture == null) {
			return;
		}
		int textureId = this.texture.textureId;
		if (textureId != 0) {
			GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
		}
	}
}
