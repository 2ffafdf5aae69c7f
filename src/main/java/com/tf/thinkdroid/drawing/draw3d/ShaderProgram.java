/*
 * Builds and wraps one of two OpenGL ES 2 programs: a lit, colour-only program whose sources come
 * from resources with inline fallbacks, and a texture program with inline sources only. Each
 * factory compiles and links the pair, then looks up uniform and attribute locations. linkState
 * moves to 1 after linking and to 2 after the lookup. Creation and the setters issue GLES20 calls,
 * so they need a current GL context.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.drawing.geom3d.Vector3f;

import java.nio.FloatBuffer;

/**
 * A linked OpenGL ES 2 shader program together with the locations of
 * its uniforms and vertex attributes.
 */
public class ShaderProgram {

    /**
     * Stay 0 until linking succeeds; GL never hands out 0 as a program or shader name.
     */
    int programId = 0;
    int vertexShaderId = 0;
    int fragmentShaderId = 0;
    /**
     * 0 means unlinked, 1 linked, and 2 linked with locations fetched; only 2 counts as ready.
     */
    int linkState = 0;

    private static String defaultVertexSource;
    private static String defaultFragmentSource;
    private static String textureVertexSource;
    private static String textureFragmentSource;

    static {
        // Sources are resolved once per class load and shared by all instances. readResource
        // returns null when a resource is absent, which selects the inline source.
        ClassLoader loader = ShaderProgram.class.getClassLoader();
        defaultVertexSource = ShaderResources.readResource(loader,
                "com/tf/thinkdroid/drawing/draw3d/resources/", "default.vs");
        if (defaultVertexSource == null) {
            // Fallback shader that passes the colour through and rotates the normal by the upper
            // 3x3 of the model-view matrix.
            defaultVertexSource = "uniform mat4 u_ModelView;"
                + "uniform mat4 u_Projection;"

                + "attribute vec4 a_Vertex;"
                + "attribute vec4 a_Color;"
                + "attribute vec3 a_Normal;"

                + "varying vec4 v_Color;"
                + "varying vec3 v_Normal;"

                + "void main() {"
                + "v_Color = a_Color;"
                + "v_Normal = normalize(mat3(u_ModelView) * a_Normal);"
                + "gl_Position = u_Projection * u_ModelView * a_Vertex;"
                + "}";
        }
        defaultFragmentSource = ShaderResources.readResource(loader,
                "com/tf/thinkdroid/drawing/draw3d/resources/", "default.fs");
        if (defaultFragmentSource == null) {
            // Fallback lighting: one light along -Z, diffuse = clamp(dot(n, (0,0,1)) * colour),
            // plus 0.1 ambient, with alpha fixed at 1. For example, a red face with normal (0,0,1)
            // yields (1.1, 0.1, 0.1), which the colour buffer stores as (1, 0.1, 0.1).
            defaultFragmentSource = "precision mediump float;"

                + "varying vec4 v_Color;"
                + "varying vec3 v_Normal;"

                + "void main() {"
                + "vec3 lightDirection = vec3(0.0, 0.0, -1.0);"
                + "vec3 normal = normalize(v_Normal);"
                + "float intensity = dot(-lightDirection, normal);"
                + "vec3 diffuse = clamp(intensity * vec3(v_Color), 0.0, 1.0);"
                + "vec3 ambient = vec3(0.1, 0.1, 0.1);"
                + "gl_FragColor = vec4(diffuse + ambient, 1.0);"
                + "}";
        }

        textureVertexSource = "uniform mat4 u_ModelView;"
                + "uniform mat4 u_Projection;"

                + "attribute vec4 a_Vertex;"
                + "attribute vec2 a_TextureCoordinates;"

                + "varying vec2 v_TextureCoordinates;"

                + "void main() {"
                + "\tv_TextureCoordinates = a_TextureCoordinates;"
                + "\tgl_Position = u_Projection * u_ModelView * a_Vertex;"
                + "}";

        textureFragmentSource = "precision mediump float;"

                + "varying vec2 v_TextureCoordinates;"

                + "uniform sampler2D u_Texture;"

                + "void main() {"
                + "\tgl_FragColor = texture2D(u_Texture, v_TextureCoordinates);"
                + "}";
    }

    /**
     * Returns the program even when compiling or linking fails, so isReady tells whether it can be
     * used.
     */
    public static ShaderProgram createDefault() {
        ShaderProgram program = new ShaderProgram();
        if (program.linkShaders(defaultVertexSource,
                defaultFragmentSource)) {
            program.fetchLocations();
        }
        return program;
    }

    public static ShaderProgram createTexture() {
        ShaderProgram program = new ShaderProgram();
        if (program.linkShaders(textureVertexSource,
                textureFragmentSource)) {
            program.fetchLocations();
        }
        return program;
    }

    private ShaderProgram() {
    }

    /**
     * Compiles the vertex shader, then the fragment shader, and deletes whatever was created when
     * a later step fails, so a failed call leaves no GL objects and the fields at 0. On success it
     * records the ids and sets linkState to 1.
     */
    private boolean linkShaders(String vertexShader,
            String fragmentShader) {
        boolean success = false;

        int vertexShaderId = ShaderResources.compileShader(GLES20.GL_VERTEX_SHADER,
                vertexShader);
        if (vertexShaderId != 0) {
            int fragmentShaderId =
                    ShaderResources.compileShader(GLES20.GL_FRAGMENT_SHADER,
                    fragmentShader);
            if (fragmentShaderId == 0) {
                GLES20.glDeleteShader(vertexShaderId);
            } else {
                int programId = GLES20.glCreateProgram();
                if (programId == 0) {
                    programId = 0;
                } else {
                    GLES20.glAttachShader(programId, vertexShaderId);
                    GLES20.glAttachShader(programId, fragmentShaderId);
                    GLES20.glLinkProgram(programId);
                    int[] linked = new int[1];
                    GLES20.glGetProgramiv(programId,
                            GLES20.GL_LINK_STATUS, linked, 0);
                    // A link failure deletes the program and falls through to delete both shaders
                    // below.
                    if (linked[0] == 0) {
                        String log = GLES20.glGetProgramInfoLog(programId);
                        GLES20.glDeleteProgram(programId);
                        programId = 0;
                    }
                }
                if (programId == 0) {
                    GLES20.glDeleteShader(vertexShaderId);
                    GLES20.glDeleteShader(fragmentShaderId);
                } else {
                    this.programId = programId;
                    this.vertexShaderId = vertexShaderId;
                    this.fragmentShaderId = fragmentShaderId;
                    this.linkState = 1;
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * Runs only on a linked program. It makes the program current and caches locations in fixed
     * slots: uniforms 0 model-view, 1 projection, 2 texture; attributes 0 vertex, 1 colour, 2
     * normal, 3 texture coordinates. A name the shaders do not declare, such as a_Color in the
     * texture program, gets -1.
     */
    private void fetchLocations() {
        if (linkState == 1) {
            GLES20.glUseProgram(programId);

            uniformLocations = new int[3];
            attribLocations = new int[4];

            uniformLocations[0] = GLES20.glGetUniformLocation(programId, "u_ModelView");
            uniformLocations[1] = GLES20.glGetUniformLocation(programId, "u_Projection");
            uniformLocations[2] = GLES20.glGetUniformLocation(programId, "u_Texture");

            attribLocations[0] = GLES20.glGetAttribLocation(programId, "a_Vertex");
            attribLocations[1] = GLES20.glGetAttribLocation(programId, "a_Color");
            attribLocations[2] = GLES20.glGetAttribLocation(programId, "a_Normal");
            attribLocations[3] = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");
            this.linkState = 2;
        }
    }

    /**
     * Null until fetchLocations runs, so the setters below require a ready program.
     */
    int[] uniformLocations;
    int[] attribLocations;

    public final boolean isReady() {
        return this.linkState == 2;
    }

    /**
     * Points attribute slot 0 at client memory in the buffer; GL reads that memory at each draw,
     * so the buffer must keep its contents in place until drawing is done.
     */
    public final void setVertexPointer(int size,
            FloatBuffer buffer) {
        GLES20.glVertexAttribPointer(attribLocations[0], size,
                GLES20.GL_FLOAT, false,
                0, buffer);
    }

    /**
     * Sets a constant value for the colour slot; every vertex uses it while no array is enabled
     * for that slot.
     */
    public final void setColor(float r, float g, float b, float a) {
        GLES20.glVertexAttrib4f(attribLocations[1], r, g, b, a);
    }

    public final void setNormal(Vector3f normal) {
        GLES20.glVertexAttrib3f(attribLocations[2], normal.x, normal.y, normal.z);
    }

    /**
     * Toggles the array only for the vertex slot; the other slots are left as they are.
     */
    public final void setVertexArrayEnabled(boolean enabled) {
        if (enabled) {
            GLES20.glEnableVertexAttribArray(attribLocations[0]);
        } else {
            GLES20.glDisableVertexAttribArray(attribLocations[0]);
        }
    }

}
