/*
 * Picks an EGL config with at least 8 bits per colour channel, 8 bits of alpha, a 16-bit depth
 * buffer and no stencil bits, adding the OpenGL ES 2 renderable bit when the variant is 2. It
 * returns the first matching config and throws IllegalArgumentException when EGL fails or nothing
 * matches.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * Only the value 2 changes the requested attributes; every other value drops the
     * renderable-type entry.
     */
    private int variant;

    EglConfigChooser(int variant) {
        this.variant = variant;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

        int[][] configSpec = {
            variant == 2 ? new int[] {
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
            } : new int[] {
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_NONE
            }
        };

        EGLConfig[] renderConfig = null;

        int[] matchingRenderConfigs = new int[1];

        // Tries each spec in order and stops at the first one that has matches. The first
        // eglChooseConfig call passes a null array only to count the matches, and the second fills
        // an array of exactly that size.
        for (int i = 0, len = configSpec.length; i < len; i++) {
            if (!egl.eglChooseConfig(display,
                    configSpec[i], null, 0, matchingRenderConfigs)) {
                throw new IllegalArgumentException("eglChooseConfig failed");
            }
            int numConfigs = matchingRenderConfigs[0];
            if (numConfigs > 0) {
                renderConfig = new EGLConfig[numConfigs];
                if (!egl.eglChooseConfig(display,
                        configSpec[i], renderConfig,
                        numConfigs, matchingRenderConfigs)) {
                    throw new IllegalArgumentException("data eglChooseConfig failed");
                }
                break;
            }
        }

        if (renderConfig == null || renderConfig.length <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }

        // EGL returns matches sorted by its own ranking, so index 0 is the config EGL ranks first.
        return renderConfig[0];
    }
}
