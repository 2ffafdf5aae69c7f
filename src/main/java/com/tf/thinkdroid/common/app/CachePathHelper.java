/*
 * Document session that keeps its temporary files in a per-document cache directory derived from
 * the document URI, and reads document content through the Android ContentResolver. getDirectory
 * resolves that directory lazily and caches it; close and clearTempFiles delete it. Subsessions
 * are new instances rooted at "/subsession/<id>/" under this session's URI. A static flag shared
 * by all instances chooses which free-storage figure the debug logging reports.
 */
package com.tf.thinkdroid.common.app;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class CachePathHelper extends DocumentSession {
    private Context context = null;
    private Uri documentUri = null;
    private String sessionDir = null;
    /**
     * Shared by every instance and set from StateFlags at class load; in this class it only
     * changes what the debug storage logging measures.
     */
    private static boolean useExternalStorage = StateFlags.isStateTwo();


    /**
     * 외부스토리지를 사용하지 않도록 한다.
     */
    public static void disableExternalStorage(boolean disable) {
        useExternalStorage = false;
    }

    /** False moves the cache off internal storage, onto external storage. */
    public static void setUseInternalStorage(boolean useInternal) {
        useExternalStorage = !useInternal;
    }

    public CachePathHelper(Context context, String documentPath) {
        super(documentPath);

        this.context = context;
        // Parsed once; getDirectory and loadUrlBinary both use this parsed URI.
        documentUri = Uri.parse(documentPath);
    }

    @Override
    public final void start() {
        super.start();

        if (DebugLog.isDebugEnabled()) {
            long availableBytes = 0;
            if (useExternalStorage) {
                availableBytes = FileUtils.getAvailableBytes(context);
            } else {
                availableBytes = FileUtils.getAvailableExternalBytes();
            }
            // Bytes are divided by 1024 to print KB; for example, 5,242,880 bytes prints "5120
            // KB".
            System.out.println("[Start]Storage Status: " + (availableBytes / 1024) + " KB");
        }
    }

    @Override
    public final void close() {
        // Passing false routes deletion through DocumentSession.removeDirectory, not this class's
        // override.
        clearTempFiles(false);
    }

    /**
     * 세션 디렉토리의 임시 파일을 삭제한다.
     */
    public final void clearTempFiles(boolean clearTopDirectory) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debug("[End-Before clear]Temporary files managed by the current document session.");
            printTree(context.getFilesDir());
        }

        // true uses this class's removeDirectory, with the static check and rename-then-delete;
        // false calls the superclass version directly.
        if (clearTopDirectory) {
            removeDirectory(getDirectory());
        } else {
            super.removeDirectory(getDirectory());
        }

        if (DebugLog.isDebugEnabled()) {
            // getDirectory may resolve and cache the path here if no earlier call has done so.
            if (!new File(getDirectory()).exists()) {
                DebugLog.debug("[End-After clear]success clear!!");
            } else {
                DebugLog.debug("[End-After clear]Fail to clean temporary files!!");
                printTree(context.getFilesDir());
            }
        }

        if (DebugLog.isDebugEnabled()) {
            long availableBytes = 0;
            if (useExternalStorage) {
                availableBytes = FileUtils.getAvailableBytes(context);
            } else {
                availableBytes = FileUtils.getAvailableExternalBytes();
            }

            DebugLog.debug("[End]Storage Status: " + (availableBytes / 1024) + " KB");
        }
    }

    /**
     * Deletes the session directory unless some direct subdirectory has "static" anywhere in its
     * absolute path, in which case nothing is removed. Because the full absolute path is checked,
     * a session directory whose own path contains "static" matches as soon as it has any
     * subdirectory.
     */
    @Override
    public final void removeDirectory(String directoryPath) {
        File sessionDir = new File(directoryPath);
        boolean existStatic;

        // A path that is missing or is a plain file skips the static check, and the rename/delete
        // still runs.
        if (sessionDir.isDirectory()) {
            // session dir 하위 디렉토리가 static 경로인지 확인한다.
            File[] subDirectories = sessionDir.listFiles();
            // Any subdirectory whose path contains "static" sets the flag.
            existStatic = false;
            for (int i = 0; i < subDirectories.length; i++) {
                if (subDirectories[i].isDirectory()) {
                    existStatic |= subDirectories[i].getAbsolutePath().contains("static");
                }
            }
        } else {
            existStatic = false;
        }

        // rename 성공시 rename된 디렉토리를 삭제한다.
        final File renamedSessionDir = new File(sessionDir.getParentFile(), sessionDir.getName() + '_' + System.currentTimeMillis());
        if (!existStatic) {
            if (sessionDir.renameTo(renamedSessionDir)) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debugTagged("DocumentSession", "try to remove renamed Dir ["
                            + renamedSessionDir.getAbsolutePath() + "]");
                }
                IoUtil.deleteRecursively(renamedSessionDir);
            } else {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.debugTagged("DocumentSession", "try to remove original Dir ["
                            + sessionDir.getAbsolutePath() + "]");
                }
                IoUtil.deleteRecursively(sessionDir);
            }
        }
    }

    /**
     * Recursively prints the absolute path of every file under f, one per line with a tab prefix;
     * directories themselves are not printed.
     */
    private void printTree(File f) {
        File[] children = f.listFiles();
        for (File child : children) {
            if (child.isDirectory()) {
                printTree(child);
            } else {
                System.out.println("\t" + child.getAbsolutePath());
            }
        }
    }

    @Override
    public final String getDirectory() {
        // Resolved on first call and cached, so later calls return the same string even if the
        // storage flag changes.
        if (sessionDir == null) {
            sessionDir = FileUtils.getMessagePartPath(context, documentUri);

            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug("[AndroidDocumentSession.getSessionDir] session base dir: " + sessionDir + " " + useExternalStorage);
            }
        }

        return sessionDir;
    }

    /**
     * Reads from the document URI given at construction. It first tries an asset file descriptor
     * and, if that throws FileNotFoundException, falls back to ContentResolver.openInputStream.
     */
    @Override
    public final RoBinary loadUrlBinary(final String uri) throws IOException {
        ContentResolver cr = context.getContentResolver();
        InputStream stream;
        try {
            stream = cr.openAssetFileDescriptor(documentUri, "r").createInputStream();
        } catch (FileNotFoundException fne) {
            Log.d("IntentUtils", "could not create a asset file descriptor from " + cr.toString() + " at " + documentUri);
            Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
            stream = cr.openInputStream(documentUri);
        }
        RoBinary message = RoBinary.fromSession(stream, this, null);
        stream.close();
        return message;
    }

    @Override
    public final DocumentSession createSubsession(final String subId) {
        String newBasePath = getUri() + "/subsession/" + subId + "/";
        return new CachePathHelper(context, newBasePath);
    }
}
