package com.lordedor.pansy3d.engine.resourcemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordedor.pansy3d.engine.meshresource.PyramidMesh;
import org.junit.Test;

/**
 * The lit pyramid ("solidhasnormalshape") gives each vertex the normal of its own face.
 */
public class PyramidMeshTest {

    @Test
    public void everyVertexGetsItsFacesNormal() {
        PyramidMesh mesh = new PyramidMesh();
        mesh.onInit(null);
        float[] p = new float[36];
        float[] n = new float[36];
        mesh.positions.get(p);
        mesh.normals.get(n);
        for (int face = 0; face < 4; face++) {
            int a = face * 9;
            float[] e1 = {p[a + 3] - p[a], p[a + 4] - p[a + 1], p[a + 5] - p[a + 2]};
            float[] e2 = {p[a + 6] - p[a], p[a + 7] - p[a + 1], p[a + 8] - p[a + 2]};
            float[] c = {e1[1] * e2[2] - e1[2] * e2[1], e1[2] * e2[0] - e1[0] * e2[2], e1[0] * e2[1] - e1[1] * e2[0]};
            for (int v = 0; v < 3; v++) {
                int k = a + v * 3;
                String at = "face " + face + " vertex " + v;
                assertEquals(at, 1f, n[k] * n[k] + n[k + 1] * n[k + 1] + n[k + 2] * n[k + 2], 1e-4f);
                assertEquals(at, 0f, n[k] * e1[0] + n[k + 1] * e1[1] + n[k + 2] * e1[2], 1e-3f);
                assertEquals(at, 0f, n[k] * e2[0] + n[k + 1] * e2[1] + n[k + 2] * e2[2], 1e-3f);
                assertTrue(at, n[k] * c[0] + n[k + 1] * c[1] + n[k + 2] * c[2] > 0);
            }
        }
    }
}
