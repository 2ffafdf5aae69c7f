package com.tf.thinkdroid.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HDebugTest {
    @Test
    public void t() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.io.File d = java.nio.file.Files.createTempDirectory("hd").toFile();
        java.io.File f = new java.io.File(d, "a.docx"); f.createNewFile();
        try {
            new com.tf.thinkdroid.manager.local.LocalFileManager(app).renameFile(new com.tf.thinkdroid.manager.file.LocalFile(f.getPath()), "b.docx");
            System.out.println("RENAMED");
        } catch (Throwable e) { StackTraceElement[] st = e.getStackTrace(); System.out.println("E1 " + e); for (int i = 0; i < Math.min(40, st.length); i++) System.out.println("  " + st[i]); }
    }
}
