package com.tf.thinkdroid.drawing.view.effects;

/**
 * Holds the effect state shared by all instances; each new holder replaces it.
 */
public final class EffectHolder {
    
    /**
     * Static, so every holder sees the same instance.
     */
    private static EffectState state;
    
    public EffectHolder() {
        // Each construction discards the previous state.
        state = new EffectState();
    }
}
