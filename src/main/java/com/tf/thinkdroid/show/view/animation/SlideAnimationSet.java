/*
 * Builds an eight-slot array of slide-transition animations for the given slideNum. Case 1 loads a
 * separate XML animation into each slot. Case 2 builds four Rotate3DAnimation objects with
 * createSlideAnimation and reuses them for slots 4–7. Callers index the public array directly.
 */
package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tf.thinkdroid.show.common.R;

public final class SlideAnimationSet {
	private static final int SLIDE_ANIMATION_NORMAL = 1;
	private static final int SLIDE_ANIMATION_3D = 2;
	public final Animation[] animations;

	private SlideAnimationSet(Animation[] animations) {
		this.animations = animations;
	}

	public static SlideAnimationSet createAnimations(Context context, int slideNum, int width, int height) {
		final Animation[] animations = new Animation[8];
		// Any slideNum other than 1 or 2 returns a set whose eight entries are all null.
		switch (slideNum) {
			case SLIDE_ANIMATION_NORMAL :
				// 1. horizontal blind
				animations[0] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_right);
				animations[1] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_left);
				animations[2] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_left);
				animations[3] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_right);

				// 2. vertical blind...
				animations[4] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_bottom);
				animations[5] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_top);
				animations[6] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_top);
				animations[7] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_bottom);
				break;

			case SLIDE_ANIMATION_3D :
				float centerY = height / 2.0f;
				// 1. horizontal blind
				animations[0] = createSlideAnimation(true, true, width, centerY);
				animations[1] = createSlideAnimation(true, false, width, centerY);
				animations[2] = createSlideAnimation(false, true, width, centerY);
				animations[3] = createSlideAnimation(false, false, width, centerY);
				// 2. vertical blind...
				animations[4] = animations[0];
				animations[5] = animations[1];
				animations[6] = animations[2];
				animations[7] = animations[3];
				break;
			default :
				break;
		}

		SlideAnimationSet animationSet = new SlideAnimationSet(animations);

		return animationSet;
	}

	/**
	 * Width arrives as depth and serves as the camera push-back; in two of the four cases it is
	 * also the right-edge pivot. E.g. with width 800 and in=true, end=true, the view turns from
	 * 130° to 0° about x=800 while z falls from 800 to 0. The reverse cases start flat and recede
	 * to z=800 instead.
	 */
	private static Animation createSlideAnimation(final boolean in, final boolean end, final float depth,
			final float center) {
		// in  end  fromD toD  pivotX pivotY
		// 1. t     t    130  0    d       hh
		// 2. f     t    -130 0    0       hh
		// 3. t     f    0    -130  0       hh
		// 4. f     f    0    130  d       hh
		float pivotX = 0;
		float pivotY = center;
		float fromDegress = 0;
		float toDegress = 0;
		boolean reverse = false;

		if (in) {
			if (end) {
				pivotX = depth;
				fromDegress = 130;
				toDegress = 0;
			} else {
				fromDegress = 0;
				toDegress = -130;
				reverse = true;
			}
		} else {
			if (end) {
				fromDegress = -130;
				toDegress = 0;
			} else {
				fromDegress = 0;
				toDegress = 130;
				pivotX = depth;
				reverse = true;
			}
		}

		Rotate3DAnimation anim = new Rotate3DAnimation(fromDegress, toDegress, pivotX, pivotY, depth, reverse);
		// All four variants run for 500 ms.
		anim.setDuration(500);

		return anim;
	}
}
