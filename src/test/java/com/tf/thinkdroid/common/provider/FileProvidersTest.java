/*
 * Writes a three-byte file under the app cache and asks TFFileProvider for its content URI under
 * the package's ".files" authority. It then reads the file back through the content resolver: the
 * URI string, the display-name and size columns of a query, and the MIME type. A last query whose
 * path uses ".." segments must return a null cursor rather than a row.
 */
package com.tf.thinkdroid.common.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared files provider hands a file to another app through its content URI. */
@RunWith(RobolectricTestRunner.class)
public class FileProvidersTest {

    @Test
    public void sharedFilesOpenThroughTheirContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String authority = app.getPackageName() + ".files";
        File shared = new File(app.getCacheDir(), "send/report 1.pdf");
        shared.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shared);
        out.write(new byte[] {7, 8, 9});
        out.close();
        Uri uri = TFFileProvider.getUriForFile(app, authority, shared);
        // The cache root appears as the "cache" path segment, and the space in the name is
        // percent-encoded as %20 in the URI, while the display name below keeps the plain space.
        assertEquals("content://" + authority + "/cache/send/report%201.pdf", uri.toString());
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        c.moveToFirst();
        assertEquals("report 1.pdf", c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        assertEquals(3, c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        c.close();
        assertEquals("application/pdf", app.getContentResolver().getType(uri));
        // a path that climbs out of the shared folders names no file
        assertEquals(null, app.getContentResolver().query(
                Uri.parse("content://" + authority + "/cache/../../etc/passwd"), null, null, null, null));
    }
}
