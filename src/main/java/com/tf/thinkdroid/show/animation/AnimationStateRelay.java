package com.tf.thinkdroid.show.animation;

/**
 * Relays slide index changes to the controller
 */
public final class AnimationStateRelay implements SlideIndexListener {
    /**
     * Registers itself with the host on construction so that each slide index change finishes the
     * running transition.
     */
    private AnimationHost host;
    private SlideShowController renderer;

    public AnimationStateRelay(AnimationHost host, SlideShowController renderer){
        this.host = host;
        this.renderer = renderer;
        this.host.setSlideIndexListener(this);
    }

    @Override
    public final void onIndexChanged(int index){
        this.renderer.finishTransition(index);
    }
}
