/*
 * An animation listener that keeps a reference to an AnimatedFlipper; its start, repeat and end
 * callbacks all have empty bodies, so attaching it has no effect when an animation runs.
 */
package com.tf.thinkdroid.spopup.view;

import android.view.animation.Animation;

public final class FlipperAnimationListener
    implements Animation.AnimationListener {
  final AnimatedFlipper flipper;

  protected FlipperAnimationListener(AnimatedFlipper aFlipper) {
    flipper = aFlipper;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

}
