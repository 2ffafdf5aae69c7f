/*
 * Abstract drawable that holds two textures, fits its view ratio to a texture ratio through an
 * AspectFit, and animates through a Tween. onResize creates the Tween, so it must run before
 * playAnimation or isAnimating, which use tween without a null check. setTextures refits and calls
 * rebuild only when the second texture's size changes. onTick advances the animation, and
 * fillBounds turns the fitted values into a centred screen rectangle.
 */
package com.lordedor.pansy3d.engine.model;

import android.graphics.Rect;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.resourcemanager.TextureInfo;
import com.lordedor.pansy3d.engine.scene.Camera2;

/**
 * Sprite 가 모델링 처리 클래스입니다.
 * **/
public abstract class Sprite extends ViewRatio {

	/**
	 * 텍스쳐 정보 클래스입니다.
	 * **/
	public TextureInfo baseTexture;

	/**
	 * 텍스쳐 정보 클래스입니다.
	 * **/         
	public TextureInfo texture;

	/**
	 * 이미지를 출력할 총 출력수입니다.
	 * **/
	public int frame;

	/**
	 * 출력할 이미지의 현재 프레임입니다.
	 * **/
	public int layer;

	/**
	 * 현재 화면에 출력 유무를 결정합니다.
	 * **/
	public boolean visible = false;

	protected TextureInfo pendingTexture = null;
	
	/**
	 * Source of the values returned by getRatio and getBaseRatio; it is refit in setTextures and
	 * in onRatioChanged.
	 */
	protected AspectFit sizer = new AspectFit(this);
	
	/**
	 * Each resize replaces the tween, which drops any running animation and its listener.
	 */
	protected Tween tween = null;

	/**
	 * Called by setTextures after the sizer is refit, and only when the texture's width or height
	 * has changed.
	 */
	protected abstract void rebuild();

	public void onResize(int newWidth, int newHeight, EngineResources resource) {
		super.onResize(newWidth, newHeight, resource);
		this.tween = new Tween();
	}

	/**
	 * 텍스쳐를 적용합니다.
	 * @param mesh baseTexture
	 * @param texture texture
	 * **/
	public final synchronized void setTextures(TextureInfo mesh,
			TextureInfo texture) {
		// A null texture counts as 0 by 0, so swapping in another texture of the same size skips
		// both the refit and rebuild.
		int oldWidth = this.texture != null ? this.texture.width : 0;
		int oldHeight = this.texture != null ? this.texture.height : 0;
		int newWidth = texture != null ? texture.width : 0;
		int newHeight = texture != null ? texture.height : 0;

		this.baseTexture = mesh;
		this.texture = texture;

		if (oldWidth != newWidth || oldHeight != newHeight) {

			// Height divided by width of the new texture; a 100x200 texture gives 2, and a null
			// texture gives 0.
			float ratio = this.texture != null ? (float) this.texture.height
					/ (float) this.texture.width : 0;

			// For example, view ratio 1.5 and texture ratio 2 give scale 0.75 and fittedSize 1.5.
			this.sizer.fit(this.ratio, ratio);

			this.rebuild();
		}
	}

	/**
	 * 텍스쳐의 넓이를 리턴합니다.
	 * @return int 텍스쳐의 넓이
	 * **/
	public final int getWidth() {
		int width = this.texture == null ? 0
				: this.texture.width;
		return width;
	}

	/**
	 * 텍스쳐의 높이를 리턴합니다.
	 * @return int 텍스쳐의 높이
	 * **/
	public final int getHeight() {
		int height = this.texture == null ? 0
				: this.texture.height;
		return height;
	}

	@Override
	public void onRatioChanged(float ratio) {
		super.onRatioChanged(ratio);

		// Unlike setTextures, this refits against the base texture's ratio rather than the second
		// texture's.
		ratio = this.baseTexture != null ? (float) this.baseTexture.height
				/ (float) this.baseTexture.width : 0;

		this.sizer.fit(this.ratio, ratio);
	}

	@Override
	public final float getRatio() {
		// Replaces ViewRatio's folded raw ratio with the fitted height-to-width value.
		return this.sizer.fittedSize;
	}

	@Override
	public final float getBaseRatio() {
		return this.sizer.scale;
	}
	
	/**
	 * Camera2 사용
	 * @param camera
	 * @param rect
	 */
	public final void fillBounds(Camera2 camera, Rect rect) {

		float cameraWidth = camera.width;
		float cameraHeight = camera.height;

		// Width and height both scale by camera width because fittedSize is a height-to-width
		// ratio. A 400x800 camera with scale 1 and fittedSize 1.5 gives the rect 0, 100, 400, 700.
		float width = this.sizer.scale * cameraWidth;

		float height = this.sizer.fittedSize * cameraWidth;

		rect.left = (int) ((cameraWidth - width) / 2);
		rect.right = (int) ((cameraWidth + width) / 2);
		rect.top = (int) ((cameraHeight - height) / 2);
		rect.bottom = (int) ((cameraHeight + height) / 2);
	}

	@Override
	public void onTick(float delta) {
		super.onTick(delta);

		// Before the first onResize there is no tween, so only the base tick runs.
		if (this.tween != null) {
			this.tween.update(delta);
		}
	}

	/**
	 * 모델 애니메이션 처리
	 * @param duration
	 * @param frame
	 * @param reverse
	 * @param listener
	 */
	public void playAnimation(float duration, int frame, boolean reverse,
			AnimationListener listener) {

		// Only stored here; the tween itself tracks progress, not frames.
		this.frame = frame;

		this.tween.listener = listener;

		this.tween.start(duration, reverse);

	}

	public final void requestStop() {
		// Acts only while the tween is started. Reset makes it idle, and the next update consumes
		// endReached, which sets it finished (or idle when reversed) and calls the listener's
		// onStart.
		if (this.tween != null && this.tween.getState()==Tween.STATE_START ) {
			this.tween.endReached =true;
			this.tween.reset();
		}
	}

	public final float getAnimationProgress() {
		// Direction-adjusted linear progress from 0 to 1, or 0 before any onResize.
		return this.tween == null ? 0 : this.tween.getProgress();
	}

	public final boolean isAnimating() {
		// True only while the tween is started and not in resume mode.
		return this.tween.mode != Tween.MODE_RESUME && this.tween.getState() == Tween.STATE_START;
	}

	public void onShown() {
	}

	public void onHidden() {
	}

	/**
	 * Swaps only the two references; unlike setTextures it neither refits the sizer nor calls
	 * rebuild.
	 */
	public final void swapTextures()

	{

		TextureInfo tempMesh = this.baseTexture;

		this.baseTexture = this.texture;

		this.texture = tempMesh;

	}
}
