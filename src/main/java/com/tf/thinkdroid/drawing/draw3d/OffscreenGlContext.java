/*
 * The constructor sets up an EGL display, a config from EglConfigChooser, an OpenGL ES 2 context
 * and a pbuffer surface, then makes them current on the calling thread. It leaves all this state
 * in public fields for callers.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 2 context rendering offscreen into a pbuffer surface. The
 * requested size is scaled down, keeping its aspect ratio, to fit the
 * largest pbuffer the chosen config supports.
 */
public final class OffscreenGlContext {

    public EGL10 egl;
    public EGLDisplay display;
    public EGLConfig config;
    public EGLContext context;
    public EGLSurface surface;
    public GL10 gl;
    public GLSurfaceView.Renderer renderer;
    /**
     * Passed to EglConfigChooser as its variant; the public constructor always uses 2.
     */
    public int glVersion;
    public int width;
    public int height;
    public String threadName;

    public OffscreenGlContext(int width, int height) {
        this(width, height, 2);
    }

    private OffscreenGlContext(int width, int height, int glVersion) {
        this.glVersion = glVersion;
        this.egl = (EGL10) EGLContext.getEGL();
        this.display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        EGLDisplay noDisplay = EGL10.EGL_NO_DISPLAY;

        // Initialize display
        int[] version = new int[2];
        // The display has to be initialized before configs can be chosen or queried.
        egl.eglInitialize(display, version);

        final GLSurfaceView.EGLConfigChooser configChooser = new EglConfigChooser(this.glVersion);
        config = configChooser.chooseConfig(egl, display);

        final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        int[] contextAttrs = new int[] {
            EGL_CONTEXT_CLIENT_VERSION, 2,
            EGL10.EGL_NONE
        };

        // Limits of the chosen config; getConfigAttrib gives 0 when the query fails.
        int maxWidth = getConfigAttrib(display, config,
                EGL10.EGL_MAX_PBUFFER_WIDTH);
        int maxHeight = getConfigAttrib(display, config,
                EGL10.EGL_MAX_PBUFFER_HEIGHT);

        float desiredWidth = width;
        float desiredHeight = height;

        // Scales width first, then height, keeping the aspect ratio. With limits of 2048, a
        // request of 4000 by 2000 gives 2048 by 1024, and 1000 by 3000 gives round(682.67) = 683
        // by 2048.
        if (maxWidth < desiredWidth) {
            float ratio = ((float) maxWidth) / desiredWidth;
            desiredWidth = maxWidth;
            desiredHeight = Math.round(desiredHeight * ratio);
        }
        if (maxHeight < desiredHeight) {
            float ratio = ((float) maxHeight) / desiredHeight;
            desiredWidth = Math.round(desiredWidth * ratio);
            desiredHeight = maxHeight;
        }

        this.width = Math.round(desiredWidth);
        this.height = Math.round(desiredHeight);

        // Create context
        this.context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrs);
        EGLContext noContext = EGL10.EGL_NO_CONTEXT;

        // Pbuffer surface attributes
        int[] attribs = new int[] {
            EGL10.EGL_WIDTH, this.width,
            EGL10.EGL_HEIGHT, this.height,
            EGL10.EGL_NONE
        };

        // Create the pbuffer surface
        this.surface = egl.eglCreatePbufferSurface(display, config, attribs);
        EGLSurface noSurface = EGL10.EGL_NO_SURFACE;

        // Set the current surface
        egl.eglMakeCurrent(display, surface, surface, this.context);
        this.gl = (GL10) this.context.getGL();

        this.threadName = Thread.currentThread().getName();
    }

    /**
     * Reads one integer attribute of the config, returning 0 instead of a value when EGL reports
     * failure.
     */
    private int getConfigAttrib(EGLDisplay display, EGLConfig config,
            int attrib) {
        int[] outValue = new int[1];
        return egl.eglGetConfigAttrib(display, config, attrib, outValue)
                ? outValue[0] : 0;
    }

}
