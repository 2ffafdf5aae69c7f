/*
 * Carries out file-manager operations on java.io files: listing, opening, creating, renaming,
 * moving, copying, deleting and sharing. Each change on disk is followed by media-store updates
 * (scan, delete or move). Deletes, renames and moves also update favorites and the recent-files
 * list through LocalFileUtils. Copying and the fallback path of moving share the listener and
 * cancelled fields, so cancelOperation stops whichever copy is running, and one instance can run
 * only one copy at a time. The recursive delete is static so DeleteThread can call it with the
 * stored context.
 */
package com.tf.thinkdroid.manager.local;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.tf.thinkdroid.bridge.wrapper.BridgeConfig;
import com.tf.thinkdroid.bridge.wrapper.FileFactory;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.DirectoryFile;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileOperationListener;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;
import com.tf.thinkdroid.manager.StorageRootHelper;
import com.tf.thinkdroid.manager.util.FavoriteUtils;
import com.tf.thinkdroid.manager.util.FileIconUtils;
import com.seltatec.io.IoUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The default {@link FileOperations} implementation, providing file operation on SDCard.
 */
public class LocalFileManager implements FileOperations {
	
	/**
	 * Used for media-store calls, toasts, string lookups and the content resolver; DeleteThread
	 * reads it directly.
	 */
	Context context;
	
	public LocalFileManager(Context context) {
		this.context = context;
	}

	@Override
	final public boolean isSelectable(FileEntry entry) {
		// Directories are navigated into rather than selected, so only non-directories can be
		// selected.
		return !entry.isDirectory();
	}
	

	@Override
	final public FileEntry getRootFile() {
		return StorageRootHelper.getRoot(context);
	}
	

	@Override
	final public void ensureOpenable(Activity a, FileEntry f) throws FileException {
		// For a file this launches it through LocalFileUtils.openFile. A false result, which comes
		// from a missing file or unreadable content, shows a toast with the file name and throws.
		// Directories pass unchecked.
		if (!f.isDirectory()) {
			final LocalFile lf = (LocalFile)f;
			if (!LocalFileUtils.openFile(a, lf)) {
				Toast.makeText(context, context.getString(R.string.msg_file_not_found, f.getName()), Toast.LENGTH_SHORT).show();
				throw new FileException(0);
			}
		}
	}
	
	@Override
	final public FileItem toFileItem(FileEntry fileEntry) {
		FileItem item = new FileItem();
		item.file = fileEntry;
		
		// set icon resource id
		if (fileEntry.isDirectory()) {
			// The folder icon is the default and is replaced by the storage-card icon when the
			// path is one of the volume root paths.
			item.iconResId = R.drawable.ic_folder;
			
			List<String> paths = StorageRootHelper.getVolumePaths();				
			if (paths != null && paths.contains(fileEntry.getPath())) {
				item.iconResId = R.drawable.ic_sdcard;
			}
			
		} else {
			item.iconResId = FileIconUtils.getIconResId(item.file.getName());
		}
		
		// set display name
		item.name = fileEntry.getName();
		
		// Virtual roots get fixed labels and icons by storage type and report zero size and
		// modification time instead of values read from disk.
		if (fileEntry instanceof VirtualLocalRootFile) {
			VirtualLocalRootFile vfl = (VirtualLocalRootFile)fileEntry;
			if ("internal".equals(vfl.getStorageType())) {
				item.name = context.getString(R.string.internal_storage);
				item.titleResId = R.string.internal_storage;
				item.iconResId = R.drawable.ic_device_phone;
			} else if ("extra".equals(vfl.getStorageType())) {
				item.iconResId = R.drawable.ic_sdcard;
			}
			
			item.size = 0;
			item.lastModified = 0;
		} else {			
			item.size = fileEntry.getSize();
			item.lastModified = fileEntry.getModifiedTime();
		}
		
		return item;
	}
	
	
	@Override
	final public ArrayList<FileEntry> listFiles(FileEntry f) {
		ArrayList<FileEntry> items = new ArrayList<FileEntry>();
		
		// DirectoryFile children are cast straight to FileEntry, while plain LocalFile children
		// are wrapped in new LocalFile instances. Any other entry type, or a null listing, gives
		// an empty list.
		if (f instanceof DirectoryFile) {
			File[] list = ((DirectoryFile)f).listFiles();
			if (list != null) {
				for (File lf : list) {
					items.add((FileEntry) lf);
				}
			}
		} else if (f instanceof LocalFile) {
			File[] list = ((File)f).listFiles();
			
			if (list != null) {
				for (File file : list) {
					items.add(new LocalFile(file.getPath()));
				}
			}
		} 
		
		return items;
	}
	
	
	@Override
	final public void createDirectory(FileEntry parent, String name) throws FileException {
		File newDir = new File(parent.getPath(), name);
		// mkdir creates only the last path segment, so a missing parent or an existing name makes
		// it fail and throw. On success the new folder is scanned into the media store.
		if (newDir.mkdir()) {
			MediaStoreUtil.scanFile(context, newDir);
		} else {
			throw new FileException(0);
		}
	}

	
	@Override
	final public void deleteFile(FileEntry f) throws FileException {
			// The files are deleted before favorites and recent entries are removed, so a failed
			// delete leaves those entries in place. deleteRecursively rethrows without a checked
			// signature, and the failure is caught here and wrapped with its cause.
			try {
				deleteRecursively((File) f, context);
				FavoriteUtils.removeFavorite(context, f, true, false);
				LocalFileUtils.removeRecentFile(context, f.getPath());
			} catch (Exception e) {
				Log.d(context.getPackageName() + " LocalFileDeleteException: ", e.getMessage());
				throw new FileException(e.getCause(), 0);
			}
	}
	
	
	/**
	 * Deletes children depth-first so each directory is empty when its own delete runs. Each entry
	 * is then removed from the media store once it is gone from disk, and a null context skips
	 * that step.
	 */
	public static void deleteRecursively(final File f, Context context) {
		try {
			if (f.isDirectory()) {
				final File[] files = f.listFiles();
				for (int i = 0; i < files.length; i ++) {
					deleteRecursively(files[i], context);
				}
			}

			// A failed delete stops the whole walk with an exception whose message lists the name,
			// absolute path and write, read and hidden flags of the entry that could not be
			// removed.
			if (!f.delete()) {
				StringBuffer str = new StringBuffer();
				str.append("\n" + "FileName : " + f.getName() + "\n");
				str.append("FilePath : " + f.getAbsolutePath() + "\n");
				str.append("FileCanWrite : " + f.canWrite() + "\n");
				str.append("FileCanRead : " + f.canRead() + "\n");
				str.append("FileIsHidden : " + f.isHidden() + "\n");

				throw new Exception("delete failed" + str);
			}
			if (context != null) {
				MediaStoreUtil.deleteFromMediaStore(context, f);
			}
		} catch (Throwable t) {
			// Any throwable, checked or not, leaves the method unchanged, while the signature
			// stays free of a throws clause.
			throw sneakyThrow(t);
		}
	}
	
			
	@Override
	final public void renameFile(FileEntry entry, String newName) throws FileException {
		
		// Read before renaming, because after renameTo the old path no longer exists and
		// isDirectory would report false.
		final boolean isDirectory = entry.isDirectory();
		final File f = (File) entry;
		// The new name stays in the same parent directory. A failed rename throws before any
		// database update.
		final File to = new File(f.getParent(), newName);
		if (!f.renameTo(to)) {
			throw new FileException(0);
		}

		// update files db.
		String ofext = FileUtils.getExtension(f.getName());
		// The old and new MIME types are compared, with an unknown type counted as an empty
		// string. Renaming report.txt to notes.txt keeps the type; two extensions with no known
		// type also count as the same.
		ofext = MimeTypes.getMimeType(ofext);
		ofext = (ofext == null)? "": ofext;
		
		String nfext = FileUtils.getExtension(to.getName());
		nfext = MimeTypes.getMimeType(nfext);
		nfext = (nfext == null)? "": nfext;
		
		final boolean fileTypeSame = ofext.equalsIgnoreCase(nfext);
		
		// When the type changes, the old media-store row is dropped, the new file is scanned, and
		// any file at the path getMessagePartPath derives from the old URI is deleted on a
		// background thread.
		if (!fileTypeSame) {
			// delete the thumbnail of the old file if one exists
			MediaStoreUtil.deleteFromMediaStore(context, f);
			MediaStoreUtil.scanFile(context, to);
			final Uri currentUri = Uri.fromFile(f);
			String thubmnailPath = FileUtils.getMessagePartPath(context, currentUri);
			if (new File(thubmnailPath).exists()) {
				new DeleteThread(this, thubmnailPath).start();
			}
		} else {
			// When the type is the same, the media-store row is moved, and the derived file for
			// the old URI is renamed to the path derived from the new URI.
			MediaStoreUtil.moveInMediaStore(context, f.getPath(), to.getPath());
			final Uri currentUri = Uri.fromFile(f);
			String thubmnailPath = FileUtils.getMessagePartPath(context, currentUri);
			final File thub = new File(thubmnailPath);
			if(thub.exists()) {
				final Uri newUri = Uri.fromFile(to);
					String newthumbpath = FileUtils.getMessagePartPath(context, newUri);
					final File newthum = new File(newthumbpath);
					thub.renameTo(newthum);
			}
		}

		// update file favorites
		FavoriteUtils.updateFavorite(context, entry, new LocalFile(to.getPath()), isDirectory);
		// Favorites are repointed to the new path, while the recent entry for the old path is
		// removed rather than renamed.
		LocalFileUtils.removeRecentFile(context, entry.getPath());
	}
	

	@Override
	final public void moveFile(FileEntry entry, String dstDirPath) throws FileException {
		LocalFile src = (LocalFile)entry;
		// The destination is the target directory plus the source name. Directories get a path
		// from createUniqueDirectory; files get one from FileFactory.resolveFile with its last
		// argument true, as when copying files.
		String dstFilePath = dstDirPath + "/" + src.getName();
		
		if (src.isDirectory()) {
			dstFilePath = FileUtils.createUniqueDirectory(dstFilePath);
		} else {
			File dstFile = new File(dstFilePath);
			dstFile = FileFactory.resolveFile(dstFile.getParentFile(), dstFile.getName(), true);
			dstFilePath = dstFile.getPath();
		}
		
		try {
			LocalFile dst = new LocalFile(dstFilePath);
			final boolean isDirectory = src.isDirectory();
			// A plain rename is tried first and moves the media-store row, favorites and recent
			// entry. When it fails, for example across storage volumes, the copy below is used
			// instead.
			if (src.renameTo(dst)) {
				MediaStoreUtil.moveInMediaStore(context, src.getPath(), dst.getPath());
				FavoriteUtils.updateFavorite(context, src, dst, isDirectory);
				LocalFileUtils.removeRecentFile(context, src.getPath());
			} else {
				// The fallback copy has no listener, and it clears the cancel flag when it
				// finishes. The source is deleted only if the copy was not cancelled.
				this.listener = null;
				cancelled = false;
				// The copy goes into the parent of the resolved destination, and copyRecursively
				// names the result after the source, not after the name chosen above.
				copyRecursively(src, new File(dst.getParent()));
				if (cancelled) {
					cancelled = false;
				} else {
					IoUtil.deleteRecursively(src);
				}
			}
		} catch (Exception e) {
			// Any failure, unchecked ones included, is wrapped with its cause.
			throw new FileException(e.getCause(), 0);
		}
	}
	
	/**
	 * Set only while copyFile runs and cleared afterwards. When it is set, copyRecursively reports
	 * each copied file and directory to it.
	 */
	private FileOperationListener listener;
	/**
	 * Read between entries and before each buffer read, so setting it stops a copy at the next
	 * check. copyFile resets it after a run that did not throw.
	 */
	private boolean cancelled = false;
	
	@Override
	public final void cancelOperation() {
		cancelled = true;
	}
	
	@Override
	public final int countItems(FileEntry entry) {
		
		// A file counts as one; a directory counts itself plus everything under it. This matches
		// one listener callback for each copied file or directory.
		final int count = (entry.isDirectory())? countEntries((File)entry): 1;
		
		return count;
	}
	
	@Override
	final public void copyFile(FileEntry entry, String to
			, FileOperationListener listener) throws FileException 
	{
		// Kept in a field so the recursive copy can report progress without passing the listener
		// down.
		this.listener = listener;  
		
		try {			
			// Only IOException is caught here, so cancelled is reset only after a run that did not
			// throw.
			copyRecursively((File)entry, new File(to));
		} catch (IOException e) {
			this.listener = null;
			throw new FileException(e.getCause(), 0);
		}
		
		this.listener = null;
		cancelled = false;
	}
	
	
	/**
	 * For example, a directory with two files and a subdirectory that holds one file gives 1 + 1 +
	 * 1 + (1 + 1) = 5. A directory whose listing fails counts as 1.
	 */
	private int countEntries(File f) {
		int count = 0;
		if (f != null) {
			count = 1;
			final File[] files = f.listFiles();
			if (files == null) {
				return 1;
			}
			for (File file : files) {
				count += (file.isDirectory())? countEntries(file): 1;
			}
		}
		return count;
	}
	
	
	private void copyRecursively(File src, File targetDir) throws IOException {

		// Checked on every call, so after a cancel the remaining siblings are skipped as well.
		if (cancelled) {
			return;
		}

		if (src.isDirectory()) {

			// The target directory is created if missing (one level only). Then the subdirectory
			// for src is resolved inside it without the file flag and created if missing, so
			// folder docs copied into /a lands in /a/docs or in whatever name resolveFile returns.
			if (!targetDir.exists()) {
				targetDir.mkdir();
				MediaStoreUtil.scanFile(context, targetDir);
			}

			targetDir = FileFactory.resolveFile(targetDir, src.getName(), false);

			if (!targetDir.exists()) {
				targetDir.mkdir();
				MediaStoreUtil.scanFile(context, targetDir);
			}
			
			if (listener != null) {
				listener.onFileCopied();
			}
			
			final String[] children = src.list();
			if (children != null) {
				// The loop also checks cancelled, so no further child starts after a cancel.
				for (int i = 0; i < children.length && !cancelled; i++) {
					copyRecursively(new File(src, children[i]), targetDir);
				}
			}
			
		} else {
			// A file is scanned only when its copy ran to the end. After a cancel, the destination
			// written so far stays on disk unscanned.
			final File dst = FileFactory.resolveFile(targetDir, src.getName(), true);
			if(copyStreamContents(src, dst)) {
				MediaStoreUtil.scanFile(context, dst);
			}
			
			// Reported even when the copy was cancelled part way.
			if (listener != null) {
				listener.onFileCopied();
			}
		}
	}
	
	
	private boolean copyStreamContents(File src, File dst) throws IOException {

		FileInputStream fis = null;
		FileOutputStream fos = null;
		
		try {
			fis = new FileInputStream(src);
			fos = new FileOutputStream(dst);
			
			int readBytes;
			// Copies in 40960-byte chunks and checks cancelled before each read. An empty source
			// writes nothing and returns true.
			byte[] buffer = new byte[40960];
			
			while (!cancelled && (readBytes = fis.read(buffer)) >= 0) {
	            fos.write(buffer, 0, readBytes);
			}
			
			// Returns false on cancel so the caller skips the media scan.
			if (cancelled) {
				return false;
			}
			
		} catch (FileNotFoundException e) {
			// A file that cannot be opened, source or destination, is rethrown as an IOException
			// whose cause is the FileNotFoundException, and callers pass that cause into
			// FileException.
			if (BridgeConfig.isEnabled()) {
				e.printStackTrace();
			}
			throw new IOException(e);
		} catch (IOException e) {
			if (BridgeConfig.isEnabled()) {
				e.printStackTrace();
			}
			throw e;
		} finally {			
			// Both streams are closed whether the copy finished, was cancelled or threw.
			IoUtil.closeQuietly((Closeable) fis);
			IoUtil.closeQuietly(fos);
		}
		
		return true;
	}
			

	@Override
	public void shareFiles(ArrayList<FileEntry> selectedFiles)
			throws FileException {
		// Fails when LocalFileUtils.shareFiles returns false, which happens when any selected file
		// no longer exists.
		if (!LocalFileUtils.shareFiles(context, selectedFiles)) {
			throw new FileException(0);
		}
	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown as it is. The
		// RuntimeException return type lets callers write throw sneakyThrow(t), and the method
		// never returns.
		throw (T) thrown;
	}
}
