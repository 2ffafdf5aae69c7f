/*
 * Creates PictureRendering instances through its package-private constructor, for callers outside
 * the package.
 */
package com.seltatec.android.replay2d;

public final class PictureRenderingFactory {
    public static PictureRendering create(String name, int width, int height)
    {
        return new PictureRendering(name, width, height);
    }
}
