/*
 * Empty final class that EffectHolder creates anew each time an EffectHolder is constructed.
 */
package com.tf.thinkdroid.drawing.view.effects;

public final class EffectState {
}
