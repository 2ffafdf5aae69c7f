/*
 * Collects file and path helpers: name and extension parsing, unique naming, directory creation,
 * free-space queries, copy, move, delete, name validation and zip writing. Cache, template, font
 * and send paths all derive from getExternalRootPath. That method caches the external storage root
 * with a trailing slash and creates My Documents there on first use. Thumbnail and message-part
 * paths are built from URI parts and rejected if any segment is "..". When StateFlags.isStateTwo
 * is true, several paths move to the app's internal directories.
 */
package com.tf.thinkdroid.common.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.app.TFApplication;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Utility methods for file handling
 */
public final class FileUtils {

    /**
     * Name of the cache folder under the external root; the system property tfo.io.cache.dirname
     * can override it.
     */
    public static final String CACHE_DIRNAME = System.getProperty("tfo.io.cache.dirname", ".seltatec");
    /**
     * Characters that isValidFileName rejects and sanitizeFileName replaces.
     */
    private static final char[] INVALID_FILENAME_CHARS = {'/', '\\', ':', '*', '?', '"', '<', '>', '|', '\n'};

    /**
     * Filled lazily by getExternalRootPath and never reset, so a later change of the storage root
     * is not picked up.
     */
    private static String externalDirCache = null;

    /**
     * Returns dir/fn if it is free; otherwise it puts -1, -2, ... before the extension until a
     * name is unused, so report.doc becomes report-1.doc, then report-2.doc. A null dir throws, a
     * directory that cannot be created gives null, and a non-directory throws
     * IllegalArgumentException.
     */
    public static File getNonConflictingFile(File dir, String fn) {
        if (dir == null) {
            throw new NullPointerException();
        } else if (!dir.exists() && !dir.mkdirs()) {
            return null;
        } else if (!dir.isDirectory()) {
            throw new IllegalArgumentException("invalid directory: " + dir);
        }

        File file = new File(dir, fn);
        if (!file.exists()) {
            return file;
        }

        int i = fn.lastIndexOf('.');

        String name;
        String ext;
        // A dot at index 0 does not count as an extension, so .profile becomes .profile-1.
        if (i > 0) {
            name = fn.substring(0, i);
            ext = fn.substring(i);
        } else {
            name = fn;
            ext = "";
        }

        StringBuilder sb = new StringBuilder();
        i = 1;
        sb.append(name).append('-');
        int base = sb.length();
        while (true) {
            // Cutting the builder back to the saved prefix length lets each candidate reuse the
            // same name- prefix.
            sb.setLength(base);
            sb.append(i++).append(ext);
            file = new File(dir, sb.toString());

            if (!file.exists()) {
                return file;
            }
        }
    }

    public static void copyStream(InputStream src, OutputStream dst) throws IOException {
        IoUtil.copyStream(src, dst);
    }

    /**
     * Appends -1, -2, ... to path until no entry of that name exists, then creates that directory;
     * with docs and docs-1 present it creates docs-2. The mkdir result is not checked.
     */
    public static String createUniqueDirectory(String path) {
        int i = 1;
        File dir = new File(path);
        String actualPath = path;

        while (dir.exists()) {
            actualPath = path + "-" + i;
            dir = new File(actualPath);
            i++;
        }
        dir.mkdir();

        return actualPath;
    }

    public static String getMyDocumentsPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/My Documents";
    }

    public static String getDefaultDocumentsPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/My Documents";
    }

    /**
     * Takes the text after the last dot of the last path segment; a name without a dot is returned
     * whole, so a/readme gives readme.
     */
    public static String getExtension(String name) {
        name = getFileName(name);
        return name == null ? null : (name.substring(name.lastIndexOf('.') + 1));
    }

    public static String getFileExtension(File file) {
        return file == null ? null : getExtension(file.getName());
    }

    public static String getUriExtension(Uri uri) {
        return uri == null ? null : getExtension(uri.toString());
    }

    /**
     * Returns the text after the last '/', or the whole path when there is none.
     */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Strips only the last extension from the file name, so a/b.tar.gz gives b.tar and .rc gives
     * an empty string.
     */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }

        String name = getFileName(path);

        int pos = name.lastIndexOf('.');
        if (pos >= 0) {
            name = name.substring(0, pos);
        }

        return name;
    }

    /**
     * Returns true if the directory exists or gets created; when mkdirs fails, it retries one
     * level at a time through createDirectories.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return createDirectories(path);
            }
        }
        return true;
    }

    private static boolean createDirectories(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // Rebuilds the path from the root one segment at a time and creates each missing
            // level. The tokenizer skips empty segments from repeated slashes, and the rebuilt
            // path always starts with '/'.
            StringTokenizer token = new StringTokenizer(path, "/");
            String tempPath = "";
            while (token.hasMoreTokens()) {
                tempPath = tempPath + "/" + token.nextToken();
                file = new File(tempPath);
                if (!file.exists() && !file.mkdir()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Free bytes on the file system that holds the app's files directory, computed as available
     * blocks times block size in long arithmetic.
     */
    public static long getAvailableBytes(Context context) {  
        String path = getFilesDirPath(context); 
        StatFs stat = new StatFs(path);  
        long blockSize = stat.getBlockSize();  
        long availableBlocks = stat.getAvailableBlocks();  
        return availableBlocks * blockSize;  
    }

    public static long getAvailableExternalBytes() {  
        String path = getExternalRootPath();
        StatFs stat = new StatFs(path);  
        long blockSize = stat.getBlockSize();  
        long availableBlocks = stat.getAvailableBlocks();  
        return availableBlocks * blockSize;  
    }

    /**
     * Returns the external storage root ending in '/'; the first call also tries to create My
     * Documents there and ignores a failure.
     */
    public static String getExternalRootPath() {
        if (externalDirCache == null) {
            externalDirCache = Environment.getExternalStorageDirectory().getAbsolutePath();
            externalDirCache = externalDirCache.endsWith("/") ? externalDirCache : externalDirCache + '/';

            File defaultPath = new File(externalDirCache + getMyDocumentsName());
            if (!defaultPath.exists()) {
                defaultPath.mkdir();
            }
        }
        return externalDirCache;
    }

    public static String getMyDocumentsName() {
        return "My Documents";
    }

    /**
     * Builds filesDir/scheme/thumbnail/schemeSpecificPart/, where the scheme-specific part keeps
     * its leading slashes.
     */
    public static String getThumbnailPath(Context context, Uri uri) {
        StringBuilder builder = new StringBuilder(getFilesDirPath(context));
        builder.append('/');
        builder.append(uri.getScheme()).append('/');
        builder.append("thumbnail/");
        builder.append(uri.getSchemeSpecificPart()).append('/');
        return requireNoParentSegments(builder.toString());
    }

    /**
     * Throws IllegalArgumentException if any '/'-separated segment is exactly "..", so URI-derived
     * text cannot reach above the base directory.
     */
    private static String requireNoParentSegments(String path) {
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                throw new IllegalArgumentException("invalid path: " + path);
            }
        }
        return path;
    }

    /**
     * Gmail attachment URIs map to scheme/host/messages/account/sentinelOffset/partId/, and
     * ensureInfoLoaded is called before sentinelOffset is read. Other URIs use the scheme-specific
     * part, as for thumbnails.
     */
    public static String getMessagePartPath(Context context, Uri uri) {
        // In state two the base is the internal files directory; otherwise it is the external
        // cache root.
        StringBuilder builder = StateFlags.isStateTwo() ? new StringBuilder(getFilesDirPath(context)) : new StringBuilder(getCacheRootPath());
        builder.append('/');
        // Use uri's scheme
        builder.append(uri.getScheme()).append('/');

        if (GmailAttachment.isGmailAttachmentUri(uri)) {
            GmailAttachment attachmentPath = GmailAttachment.fromUri(context.getContentResolver(), uri);
            builder.append(uri.getHost()).append('/');
            builder.append("messages/");
            builder.append((String) attachmentPath.pathSegments.get("account")).append('/');
            attachmentPath.ensureInfoLoaded();
            builder.append(attachmentPath.sentinelOffset).append('/');
            builder.append((String) attachmentPath.pathSegments.get("partId")).append('/');
        } else {
            builder.append(uri.getSchemeSpecificPart()).append('/');
        }
        return requireNoParentSegments(builder.toString());
    }

    public static String getCacheRootPath() {
        return getExternalRootPath() + CACHE_DIRNAME;
    }

    public static String getTemplatePath() {
        return getCacheRootPath() + "/template";
    }

    public static String getEulaPath() {
        return getCacheRootPath() + "/eula";
    }

    public static String getFontsPath() {
        return getCacheRootPath() + "/fonts/";
    }

    private static String getSendPath() {
        return getCacheRootPath() + "/send/";
    }

    public static String getProviderFilesPath(Context context) {
        // In state two, provider files go in the internal cache directory. Otherwise they go in
        // the external send folder, which deleteRecursively keeps. The directory is created if
        // missing, and the result is not checked.
        String path = StateFlags.isStateTwo() ? context.getCacheDir().getAbsolutePath() + "/provider_files/" : getSendPath();

        ensureDirectory(path);
        return path;
    }
    
    public static String getFilesDirPath(Context context) {
        // A null context falls back to the application context that TFApplication holds.
        return (context == null) ? TFApplication.applicationContext.getFilesDir().getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    /**
     * Returns 0 for null arguments, a null or other scheme, a missing file, or a failed read. For
     * file URIs it returns the file length. For content URIs it reads the whole stream in 40 KB
     * chunks and counts the bytes, so the cost grows with the content size.
     */
    public static long getContentSize(ContentResolver contentResolver, Uri contentUri) {
        long contentSize = 0;

        if (contentUri == null || contentResolver == null) {
            return contentSize;
        }

        String contentScheme = contentUri.getScheme();

        if (contentScheme == null) {
            return contentSize;
        }

        if (contentScheme.equalsIgnoreCase("file")) {
            String path = contentUri.getPath();
            File file = new File(path);
            if (file.exists()) {
                contentSize = file.length();
            }
        } else if (contentScheme.equalsIgnoreCase("content")) {
            InputStream in = null;
            try {
                in = contentResolver.openInputStream(contentUri);
                if (in != null) {
                    byte buffer[] = new byte[40 * 1024];

                    long total = 0;
                    int len = 0;
                    while((len = in.read(buffer)) >= 0) {
                        total += len;
                    }
                    contentSize = total;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtil.closeQuietly(in);
            }
        }

        return contentSize;
    }

    /**
     * Copies a directory and all nested directories; plain files are copied with copyFile.
     */
    public static void copyRecursively(File src, File dist) throws IOException {
        // Creates the destination directory if missing, then copies each child under the same
        // name; a null result from list() copies nothing.
        if (src.isDirectory()) {
            if (!dist.exists()) {
                dist.mkdir();
            }

            String[] children = src.list();

            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    copyRecursively(new File(src, children[i]), new File(dist, children[i]));
                }
            }

        } else {
            copyFile(src, dist);
        }
    }

    /**
     * Overwrites dist. On IOException the trace is printed only when debug logging is on, and the
     * exception is rethrown after both streams are closed quietly.
     */
    public static void copyFile(File src, File dist) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dist);
            IoUtil.copyStream(in, out);
        } catch (IOException e) {
            if (DebugLog.isDebugEnabled()) {
                e.printStackTrace();
            }
            throw e;
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
        }
    }

    /**
     * Tries a rename first and falls back to copying, then deleting the source. It returns true
     * whenever no exception is thrown.
     */
    public static boolean moveFile(File src, File dist) throws IOException {
        boolean success = src.renameTo(dist);

        if (!success) {
            copyRecursively(src, dist);
            IoUtil.deleteRecursively(src);
        }

        return true;
    }

    /**
     * Deletes children depth-first, ignoring their results, and then deletes the entry itself. It
     * returns false for a missing file, true when listFiles gives null, and otherwise the result
     * of deleting f. The send folder is emptied but kept, and true is returned for it.
     */
    public static boolean deleteRecursively(File f) {
        if (f.exists()) {

            if (f.isDirectory()) {

                File[] files = f.listFiles();

                if (files == null) {
                    return true;
                }

                for (File file:files) {
                    deleteRecursively(file);
                }            
            }

            // 전송전 첨부파일 처리용 디렉토리는 삭제하지 않는다.
            File sendPath = new File(getSendPath());
            if (!sendPath.equals(f)) {
                Log.d("FileUtils", "file : " + f.getName());
                return f.delete();
            }
        } else {
            return false;
        }
        return true;
    }

    public static boolean isValidFileName(String filename) {
        // Rejects null, empty and dot-only names such as "." or "...", any character from
        // INVALID_FILENAME_CHARS, and any character outside the Basic Multilingual Plane.
        if (filename == null || filename.length() == 0 || filename.matches("[.]+")) {
            return false;
        }

        boolean valid = true;
        for (char invalidChar : INVALID_FILENAME_CHARS) {
            if (filename.indexOf(invalidChar) >= 0) {
                valid = false;
                break;
            }
        }

        // ## 4 Byte unicode is not allowed. (e.g Emoji) 
        if (valid) {
            for (int i = 0; i < filename.length(); i++) {
                // codePointAt at a high surrogate returns the whole code point, so each
                // supplementary character is caught at its first index.
                if (Character.isSupplementaryCodePoint(filename.codePointAt(i))) {
                    return false;
                }
            }
        }

        return valid;
    }

    /**
     * Replace invalid characters with '_'
     */
    public static String sanitizeFileName(String path) {
        // Because '/' is in the list, a whole path collapses into one name, e.g. a/b:c becomes
        // a_b_c; dot-only names and supplementary characters are left unchanged.
        for (char invalidChar : INVALID_FILENAME_CHARS) {
            path = path.replace(invalidChar, '_');
        }
        return path;
    }
    
    /**
     * Writes one entry, named by getName, for each index whose stream is non-null; null streams
     * are skipped. Each stream is closed after copying, and the zip stream is closed in finally,
     * which also closes the file.
     */
    public static void writeZip(String path, ZipEntrySource entrySource) throws IOException {
        OutputStream outfile = new FileOutputStream(path);
        ZipOutputStream zo = new ZipOutputStream(outfile);
        InputStream is = null;
        try {
            for(int i=0;i<entrySource.getCount();i++) {
                is = entrySource.getInputStream(i);
                if(is != null) {
                    zo.putNextEntry(new ZipEntry(entrySource.getName(i)));
                    IoUtil.copyStream(is, zo);
                    is.close();
                }
            }
        } finally {
            if (is != null) {
                is.close();
            }
            zo.close();
        }
    }

    /**
     * Returns whether given {@link File} is hidden file or not.
     */
    public static boolean isHiddenPath(File file) {
        // A path counts as hidden if the file itself is hidden or any path segment starts with
        // '.', which includes . and .. segments.
        if (file.isHidden()) {
            return true;
        }

        // 이름이 .으로 시작하지 않아도 경로에 숨겨진 디렉토리가 포함된 경우 폴더에 있는 모든 하위 파일들을 숨겨야 한다.
        // 예) .seltatec/test.txt
        String[] segments = file.getPath().split("/");
        for (String segment : segments) {
            if (segment.startsWith(".")) {
                return true;
            }
        }

        return false;
    }
}
