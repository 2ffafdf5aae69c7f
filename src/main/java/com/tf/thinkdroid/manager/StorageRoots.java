/*
 * Keeps the storage root used below Android M as shared static state: a list of extra storage
 * paths and a cached multi-root built from them. getRoot fills the list once: on KitKat and later
 * from the SECONDARY_STORAGE environment variable or known mount points, and before that from
 * StoragePaths. addPath and removePath edit the list and rebuild the root. Every rebuild goes
 * through buildRootFiles, which puts the primary storage first and, on KitKat and later, refreshes
 * rootsByPath.
 */
package com.tf.thinkdroid.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tf.thinkdroid.common.util.StoragePaths;
import com.tf.thinkdroid.manager.file.DirectoryFile;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LUnderLocalMultiRoot;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StorageRoots
{
	/**
	 * Fallback mount points, tried only when SECONDARY_STORAGE yields no readable directory.
	 */
	private static final String[] KNOWN_PATHS = {
		"/storage/external_SD",
		"./mnt/usb_storage",
	};
	
	/**
	 * Extra storage paths in the order found, null until getRoot runs; paths lying under the
	 * primary storage stay here but are left out of the root.
	 */
	public static ArrayList extraStoragePaths;
	
	private static final String SECONDARY_STORAGE = "SECONDARY_STORAGE";
	/**
	 * Maps an extra storage path to the parent of the app's files directory on it; it is created
	 * only on KitKat and later.
	 */
	public static HashMap rootsByPath;
	
	/**
	 * Cached root; within this class, once it is set, getRoot returns it without rescanning, and
	 * only addPath and removePath replace it.
	 */
	static FileEntry root;
	
	// Used below Android M
	public static FileEntry getRoot(Context context) {
        if (extraStoragePaths == null) {
            extraStoragePaths = new ArrayList();
        }

		if (root == null) {
			// On KitKat and later, loadSecondaryStorage both fills the path list and assigns root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				loadSecondaryStorage(context);
			}
			else {
				final String externalMemoryPath = Environment.getExternalStorageDirectory().getPath();
				for (String extraStorage : (List<String>)StoragePaths.getStoragePaths()) {
					// The primary storage is skipped because buildRootFiles adds it as the first
					// root anyway.
					if (!externalMemoryPath.equals(extraStorage)) {
						File f = new File(extraStorage);
						if (f.exists() && f.isDirectory() && f.canRead()) {
							extraStoragePaths.add(extraStorage);
						}
					}
				}
				LocalFile[] rootFiles = buildRootFiles(context);
                root = new LUnderLocalMultiRoot(rootFiles);
			}
		}
		return root;
	}

    @TargetApi (Build.VERSION_CODES.KITKAT)
    private static void loadSecondaryStorage (Context context) {
        if (rootsByPath == null) {
            rootsByPath = new HashMap();
        }

        String raw = System.getenv(SECONDARY_STORAGE);
        if (!TextUtils.isEmpty(raw)) {
            // A value such as "/a:/b" gives two candidate paths; only existing readable
            // directories are kept.
            String[] storages = raw.split(":");
            for (String storagePath : storages) {
                File f = new File(storagePath);
                if (f.exists() && f.isDirectory() && f.canRead()) {
                    extraStoragePaths.add(storagePath);
                }
            }
        }

        if (extraStoragePaths.size() == 0) {
            for (String path : KNOWN_PATHS) {
                File f = new File(path);
                if (f.exists() && f.isDirectory() && f.canRead()) {
                    extraStoragePaths.add(path);
                }
            }
        }
        LocalFile[] rootFiles = buildRootFiles(context);
        root = new LUnderLocalMultiRoot(rootFiles);
    }

	public static FileEntry removePath(Context context, String path) {
        // Builds the root first if needed so the list is non-null; a path not in the list leaves
        // the root unchanged.
        if (extraStoragePaths == null || root == null) {
            getRoot(context);
        }

        if (extraStoragePaths.contains(path)) {
            extraStoragePaths.remove(path);

            LocalFile[] rootFiles = buildRootFiles(context);
            root = new LUnderLocalMultiRoot(rootFiles);
        }
        return root;
	}

    public static FileEntry addPath(Context context, String path) {
        if (extraStoragePaths == null || root == null) {
            getRoot(context);
        }

        // Duplicates are ignored and the current root is returned as is.
        if (extraStoragePaths.contains(path)) {
            return root;
        }

        extraStoragePaths.add(path);
        LocalFile[] rootFiles = buildRootFiles(context);
        FileEntry newRoot = new LUnderLocalMultiRoot(rootFiles);
        root = newRoot;
        return root;
    }

    private static LocalFile[] buildRootFiles(Context context) {
        File primaryDir = Environment.getExternalStorageDirectory();
        if (!primaryDir.isDirectory() || primaryDir.isHidden()) {
            // Walk up at most four levels from the app-specific directory
            primaryDir = context.getExternalFilesDir(null);
            // From "/storage/emulated/0/Android/data/pkg/files", four steps up reach
            // "/storage/emulated/0"; a shorter path stops at the filesystem root.
            int depth = 0;
            while (depth < 4) {
                File parentFile = primaryDir.getParentFile();
                if (parentFile == null) {
                    break;
                }
                depth++;
                primaryDir = parentFile;
            }
        }
        String primaryPath = primaryDir.getPath();
        ArrayList otherPaths = new ArrayList();
        for (String path : (ArrayList<String>)extraStoragePaths) {
            // The prefix test drops extra paths nested under the primary storage, so that storage
            // is not listed twice.
            if (!path.startsWith(primaryPath)) {
                otherPaths.add(path);
            }
        }
        // Index 0 is the internal-storage entry, which setInternalLabel relies on; extra roots
        // follow in list order.
        LocalFile[] rootFiles = new LocalFile[otherPaths.size() + 1];
        rootFiles[0] = new VirtualLocalRootFile(primaryPath,
                context.getString(com.tf.thinkdroid.common.manager.R.string.internal_storage));
        for (int i = 0; i < otherPaths.size(); i++) {
            rootFiles[i + 1] = new LocalFile((String)otherPaths.get(i));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mapAppDirectories(context);
        }
        return rootFiles;
    }

    // Maps each extra storage path to the parent of this app's files directory on it
    @TargetApi (Build.VERSION_CODES.KITKAT)
    private static void mapAppDirectories(Context context) {
        if (rootsByPath == null) {
            rootsByPath = new HashMap();
        }
        else {
            rootsByPath.clear();
        }
        if (extraStoragePaths.size() > 0) {
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            for (String path : (ArrayList<String>)extraStoragePaths) {
                for (File file : externalFilesDirs) {
                    if (file != null && file.getPath().startsWith(path)) {
                        String parent = file.getParent();
                        rootsByPath.put(path, new LocalFile(parent));
                        break;
                    }
                }
            }
        }
    }

	/**
	 * Rewrites the first root's label from the current string resources; it requires the root to
	 * be a DirectoryFile whose first child is the VirtualLocalRootFile that buildRootFiles builds.
	 */
	public static void setInternalLabel(Context context) {
		DirectoryFile rootdir = (DirectoryFile)getRoot(context);
		VirtualLocalRootFile mainstorage = (VirtualLocalRootFile)(rootdir.listFiles()[0]);
        mainstorage.mLabel = context.getString(com.tf.thinkdroid.common.manager.R.string.internal_storage);
	}

}
