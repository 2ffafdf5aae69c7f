/*
 * Keeps the MediaStore in step with files on external storage. Adding a file uses a short-lived
 * instance: connectScanner creates one, stores the target and connects. onMediaScannerConnected
 * then inserts a Files row for a directory that has none and asks the scanner to scan the path,
 * and onScanCompleted disconnects. Deleting finds the row by its exact DATA path, in a collection
 * chosen from the extension and the MIME type. Moving deletes the old path's row and scans the new
 * path, and repeats this for every file below a moved directory.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.tf.base.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Utility class for making entries in the media store. These
 * insert operations are done in the background.
 * 
 */
public class MediaStoreUtil implements MediaScannerConnection.MediaScannerConnectionClient {

  private static final String    TAG                = MediaStoreUtil.class.getSimpleName();
  /**
   * This is the external Files collection. It is used to look up directories and to insert their
   * rows.
   */
  public static final Uri        filesUri           = MediaStore.Files.getContentUri("external");

  /**
   * Files with these MIME types are treated like audio when the collection for a deletion is
   * chosen.
   */
  private static final String[] playlistMimeTypes = {"application/ogg", "application/vnd.ms-wpl"};

  private MediaScannerConnection connection;
  private Context                context;

  /**
   * connectScanner sets this before connecting, and the connected callback reads it.
   */
  private File                   target;
  
  /**
   * Only connectScanner creates instances. The connection uses the application context, while the
   * stored context serves the content resolver calls.
   */
  private MediaStoreUtil(Context ctx) {
    this.context = ctx;
    this.connection = new MediaScannerConnection(ctx.getApplicationContext(), this);
  }

  @Override
  public void onMediaScannerConnected() {
    File target = this.target;
    // Nothing is inserted or scanned unless the connection is live when the callback runs.
    if (connection != null && connection.isConnected() == true) {
      // A directory gets a Files row only when a lookup by its path finds none, so repeated scans
      // add no duplicate rows. A failed insert is ignored and the scan is still requested.
      if (target.isDirectory() == true && findMediaUri(context, filesUri, target.getPath()) == null) {
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Files.FileColumns.DATA, target.getPath());
        cv.put("format", 12289);
        try {
          context.getContentResolver().insert(filesUri, cv);
        } catch (Exception ex) {
        }
      }

      // Passing a null MIME type lets the scanner work out the type from the file.
      connection.scanFile(target.getPath(), null);
      if (DebugLog.isDebugEnabled()) {
        Log.d(TAG, "[scanFile] " + target.getPath());
      }
    }
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    if (DebugLog.isDebugEnabled()) {
      Log.d(TAG, "[onScanCompleted] " + path + ", " + uri);
    }

    // Each instance scans one target, so it disconnects once that single scan completes.
    if (connection != null && connection.isConnected() == true) {
      connection.disconnect();
    }
  }

  /**
   * Remove a media store entry. The method is NOT optimized to remove all
   * entries at once.
   *
   * @param context context for accessing content resolver
   * @param file to remove from the media store
   */
  public static void deleteFromMediaStore(Context context, File file) {
    String path = file.getPath();
    Uri contentUri = null;
    // Directories have no MIME type. Files are looked up by their extension, lowercased.
    String mimeType = file.isDirectory() ? null : MimeTypes.getMimeType(FileUtils.getExtension(file.getName()).toLowerCase(Locale.US));

    if (path == null) {
      contentUri = null;
    } else {
      String extension = FileUtils.getExtension(path);
      // mp4 and 3gpp files can be either audio or video, so the Audio collection is searched first
      // and the Video collection second.
      if(extension != null && (extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gpp"))) {
        contentUri = findMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
        if (contentUri == null)
          contentUri = findMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
      }else if ((mimeType != null && !mimeType.equalsIgnoreCase("")) ? mimeType.startsWith("image/") : false) {
        contentUri = findMediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
      } else {
        boolean playlist = false;

        // A MIME type under audio/, or one in playlistMimeTypes, sends the lookup to the Audio
        // collection.
        if (mimeType != null && !mimeType.equalsIgnoreCase("")) {
          if (mimeType.startsWith("audio/")) {
            playlist = true;
          } else {
            for (int i = 0; i < playlistMimeTypes.length; i++) {
              if (mimeType.equalsIgnoreCase(playlistMimeTypes[i])) {
                playlist = true;
                break;
              }
            }
          }
        }
        if (playlist == true) {
          contentUri = findMediaUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, path);
        } else {
          if ((mimeType != null && !mimeType.equalsIgnoreCase("")) ? mimeType.startsWith("video/") : false) {
            contentUri = findMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
          } else {          
            // A file that is not image, audio, playlist or video, or a directory, is looked up in
            // the Files collection. This happens only on SDK levels above 10. On older levels
            // contentUri stays null and nothing is deleted.
            if (Build.VERSION.SDK_INT > 10) {
              contentUri = findMediaUri(context, MediaStore.Files.getContentUri("external"), path);
            }
          }
        }
      }
    }

    // When no row matches, nothing happens. Delete errors are printed, not thrown.
    if (contentUri != null) {
      if (DebugLog.isDebugEnabled()) {
        Log.d(TAG, "[delete] " + path + ", contentUri : " + contentUri);
      }
      try {
        context.getContentResolver().delete(contentUri, null, null);
        context.getContentResolver().notifyChange(contentUri, null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Move an entry from one to another.
   *
   * @param context Context for database operations
   * @param oldPath path to the source
   * @param newPath path of the item to be moved
   */
  public static void moveInMediaStore(Context context, String oldPath, String newPath) {
    File oldEntry = new File(oldPath);
    File newEntry = new File(newPath);

    moveEntryInMediaStore(context, oldEntry, newEntry);

    // After the directory itself is moved, each descendant found under the new path is moved too.
    // Its old path is rebuilt from the new one.
    if (newEntry.isDirectory()) {
      ArrayList<File> files = listFilesRecursive(context, newEntry);
      for (File current : files) {
        String path = current.getPath();
        String rep = newPath;
        String repWith = oldPath;
        // Example: oldPath is /sdcard/A and newPath is /sdcard/B. The child /sdcard/B/x/y.jpg
        // gives the postfix /x/y.jpg, so the old path becomes /sdcard/A/x/y.jpg. This works
        // because every child was listed from under newPath.
        String postfix = path.substring(rep.length());
        String oldFilePath = repWith + postfix;

        oldEntry = new File(oldFilePath);
        newEntry = current;

        moveEntryInMediaStore(context, oldEntry, newEntry);
      }
    }
  }

  /**
   * The delete runs at once. The scan only starts a connection, and the new row appears later in
   * the scanner callbacks.
   */
  private static void moveEntryInMediaStore(Context context, File oldEntry, File newEntry) {
    deleteFromMediaStore(context, oldEntry);
    scanFile(context, newEntry);
  }

  /**
   * Scan a given path and add it in the media store System will decide what
   * content provider would be suitable
   *
   * @param context to get access to the content resolver
   * @param path to the item to be added
   */
  public static void scanPath(Context context, String path) {
    File file = new File(path);
    if (file.exists() == true) {
      MediaStoreUtil.connectScanner(context, file, false);
    }
  }  
  
	public static void scanFile(Context context, File file) {
	  if (file.exists() == true) {
      MediaStoreUtil.connectScanner(context, file, false);
    }		
	}

  /**
   * Each call creates its own instance and connection. The method returns before the MediaStore is
   * updated.
   */
  private static void connectScanner(Context context, File target, boolean bulkScan) {
    MediaStoreUtil adder = new MediaStoreUtil(context);
    adder.target = target;

    adder.connection.connect();
  }

  /**
   * Builds the list depth first. Each entry comes before the contents of that entry when it is a
   * directory.
   */
  private static ArrayList listFilesRecursive(Context context, File folder) {
    ArrayList entries = new ArrayList();
    File[] files = folder.listFiles();
    for (File current : files) {
      entries.add(current);
      if (current.isDirectory()) {
        entries.addAll(listFilesRecursive(context, current));
      }
    }
    return entries;
  }

  /**
   * Matches rows whose DATA column equals path exactly. Returns the base URI with the first row's
   * id appended, or null when the cursor is null, the query throws, or no row matches.
   */
  private static Uri findMediaUri(Context context, Uri baseContentUri, String path) {
    Uri contentUri = null;
    String dataColumn = MediaStore.Files.FileColumns.DATA;
    String idColumn = MediaStore.Files.FileColumns._ID;
    String[] columns = new String[]{MediaStore.Files.FileColumns._ID, dataColumn};
    String selection = dataColumn + "=?";
    String[] selectionArgs = new String[]{path};
    Cursor query = null;
    try {
      query = context.getContentResolver().query(baseContentUri, columns, selection, selectionArgs, null);
      if (query == null) {
        return null;
      }
    } catch (SQLException e) {
      e.printStackTrace();
      return null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } 
    
    // An empty cursor is closed here, because the finally block below covers only the branch that
    // reads a row.
    if (query.getCount() == 0) {
    	query.close();
      return null;
    } else {
      try {
        query.moveToFirst();
        // For example, an id of 42 gives baseContentUri followed by /42.
        long id = query.getLong(query.getColumnIndexOrThrow(idColumn));
        contentUri = Uri.withAppendedPath(baseContentUri, String.valueOf(id));
      } finally {
        if (query != null)
          query.close();
      }
    }

    return contentUri;
  }

  /**
   * Looks up any path in the external Files collection, whatever its media type.
   */
  public static Uri findFileUri(Context context, String path) {
    return findMediaUri(context, MediaStore.Files.getContentUri("external"), path);
  }
}
