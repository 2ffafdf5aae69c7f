/*
 * A stateless check that reads the shape's four layered-effect formats and does nothing else.
 */
package com.tf.drawing.util;

import com.tf.drawing.Format;
import com.tf.drawing.IShape;

/**
 * Helpers on the effects of a shape.
 */
public final class EffectUtil {

    private EffectUtil() {
    }

    /**
     * Whether the shape has an effect of its own beside its outer shadow (a glow, soft edges, a
     * reflection or an inner shadow): such effects are drawn in layers over the shape. A shape
     * without one of them holds the shared constant format.
     */
    public static boolean hasLayeredEffect(IShape shape) {
        // The || chain stops at the first format the shape owns; the outer shadow format is never
        // read here, so a shadow alone gives false.
        return isOwn(shape.getGlowFormat()) || isOwn(shape.getSoftEdgesFormat())
                || isOwn(shape.getReflectionFormat()) || isOwn(shape.getInnerShadowFormat());
    }

    private static boolean isOwn(Format format) {
        // A null format and a format flagged constant both count as absent; only a non-null,
        // non-constant format counts as the shape's own.
        return format != null && !format.isConstant();
    }
}
