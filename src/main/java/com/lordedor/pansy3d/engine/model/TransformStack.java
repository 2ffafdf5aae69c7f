/*
 * Builds a model matrix from an ordered list of matrices, by default scale, then rotation, then
 * translation. Each getMatrix call rebuilds the scale and translation matrices from their vectors,
 * combines every list entry in order, and then combines the parent's matrix, found recursively.
 * Rotation accumulates across rotate calls until resetRotation. The returned matrix is a shared
 * field that the next call overwrites.
 */
package com.lordedor.pansy3d.engine.model;

import com.lordedor.pansy3d.engine.common.TransformMatrix;
import com.lordedor.pansy3d.engine.common.Vector3;

import java.util.ArrayList;

/**
 * 3D 합성시의 위치, 크기를 변환하기 위한 유틸리티 클래스입니다.
<p>
객체의 영향에 따라서 x, y, z축의 평행이동, 회전이동이 처리됩니다. transforms각각이 부모(parent)의 자식(child)의 관계로 연결되어서 객체의 Translation이 조절될 수 있습니다.
 **/
public final class TransformStack {

	/**
	 * Shared output of getMatrix; copy it if the value must outlive the next call.
	 */
	protected TransformMatrix resultMatrix = new TransformMatrix();

	protected TransformMatrix rotationMatrix = new TransformMatrix();

	/**
	 * Translation matrix, rebuilt from translation inside getMatrix.
	 */
	protected TransformMatrix tempMatrix = new TransformMatrix();

	protected TransformMatrix scaleMatrix = new TransformMatrix();

	/**
	 * Default translation sits 200 units along negative z.
	 */
	protected Vector3 translation = new Vector3(0, 0, -200f);

	protected Vector3 scale = new Vector3(1, 1, 1);
	
	protected TransformStack parent;

	/**
	 * Instance field initializers run before this body, so transforms already exists here, even
	 * though it is declared further down.
	 */
	public TransformStack() {
		this.resultMatrix.setIdentity();
		this.rotationMatrix.setIdentity();
		this.transforms.clear();
		this.transforms.add(this.scaleMatrix);
		this.transforms.add(this.rotationMatrix);
		this.transforms.add(this.tempMatrix);
	}
	/**
	 * Also removes the three built-in matrices, so until entries are added back getMatrix yields
	 * identity combined with any parent.
	 */
	public final void clearTransforms() {
		this.transforms.clear();
	}
	public final void addScale() {
		this.transforms.add(this.scaleMatrix);
	}

	public final void addRotation() {
		this.transforms.add(this.rotationMatrix);
	}

	public final void addTranslation() {
		this.transforms.add(this.tempMatrix);
	}

	/**
	 * Held by reference, so later changes to the caller's matrix show up in the next getMatrix.
	 */
	public final void addTransform(TransformMatrix matrix) {
		this.transforms.add(matrix);
	}
	
	public final TransformMatrix getMatrix() {

		// Everything is reset on each call, so setScale and setTranslation take effect on the next
		// call with no stale state.
		this.resultMatrix.setIdentity();

		this.tempMatrix.setIdentity();

		this.scaleMatrix.setIdentity();
		this.scaleMatrix.scale(this.scale.x, this.scale.y, this.scale.z);

		this.tempMatrix.translate(this.translation.x, this.translation.y, this.translation.z);

		for (TransformMatrix e : this.transforms) {
			this.resultMatrix.multiply(e, this.resultMatrix);
		}

		// The parent chain is walked recursively, so a cycle of parents would never end.
		if(this.parent != null){
			this.resultMatrix.multiply(this.parent.getMatrix(),this.resultMatrix);
		}
		
		return this.resultMatrix;
	}

	public final void resetRotation() {
		this.rotationMatrix.setIdentity();
	}

	/**
	 * Scratch matrix reused by every rotate call.
	 */
	TransformMatrix rotationStep = new TransformMatrix();

	public final void rotateX(float rotation) {
		// Rotations compose onto the current rotation; rotateX(a) twice equals one rotateX by 2a
		// until resetRotation.
		this.rotationStep.setRotation(rotation, 1, 0, 0);
		this.rotationMatrix.multiply(this.rotationStep, this.rotationMatrix);
	}

	public final void rotateY(float rotation) {
		this.rotationStep.setRotation(rotation, 0, 1, 0);
		this.rotationMatrix.multiply(this.rotationStep, this.rotationMatrix);
	}

	public final void rotateZ(float rotation) {
		this.rotationStep.setRotation(rotation, 0, 0, 1);
		this.rotationMatrix.multiply(this.rotationStep, this.rotationMatrix);

	}

	protected ArrayList<TransformMatrix> transforms = new ArrayList<TransformMatrix>();
	public final void setScale(float scalex, float scaley, float scalez) {

		this.scale.x = scalex;
		this.scale.y = scaley;
		this.scale.z = scalez;
	}

	public final void setTranslation(float tx, float ty, float tz) {

		this.translation.x = tx;
		this.translation.y = ty;
		this.translation.z = tz;

	}

	public final void setTranslationX(float tx) {

		this.translation.x = tx;

	}

	public final void setTranslationY(float ty) {

		this.translation.y = ty;

	}

}
