/*
 * Forwards slide index changes from a SlideTransitionRenderer to a SlideShowController. The
 * constructor registers the relay with the renderer, and each reported index is passed on to
 * finishTransition.
 */
package com.tf.thinkdroid.show.animation;

/**
 * Relays slide index changes to the controller
 */
public final class AnimationStateRelay implements SlideIndexListener {
    private SlideTransitionRenderer host;
    private SlideShowController renderer;

    public AnimationStateRelay(SlideTransitionRenderer host, SlideShowController renderer){
        this.host = host;
        this.renderer = renderer;
        // Registration happens in the constructor, so creating a relay is enough to start
        // receiving index changes.
        this.host.addListener(this);
    }

    @Override
    public final void onIndexChanged(int index){
        // The controller receives the new index unchanged.
        this.renderer.finishTransition(index);
    }
}
