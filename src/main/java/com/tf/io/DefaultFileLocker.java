/*
 * DefaultFileLocker records locks in XFileUtil.lockedPaths, keyed by the path from
 * XFileUtil.normalizePath. lock2 stores an entry for a file object that is a Cursor2, is not
 * already locked and has a next item. unlockSync finds that entry with the same normalization,
 * advances the token, then removes the lock, the cache entry and any custom file system info.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A default file locker.
 */
public final class DefaultFileLocker implements FileLocker {

	/** A {@link List} of listeners. */
	protected ArrayList listeners = new ArrayList();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List getListeners() {
		// Callers get this field itself rather than a copy, so their changes affect this locker.
		return listeners;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.io.FileLocker#lock2(java.lang.Object, com.tf.io.XFile)
	 */
	@Override
	public final boolean lock2(Object pCaller, XFile pFileObject) throws IOException {
		boolean ret = false;

		Cursor2 aToken = XFileUtil.asLockToken(pFileObject);

		// isLocked looks up the normalized absolute path, so a second lock2 on the same file
		// returns false.
		if (aToken != null && !XFileUtil.isLocked(aToken)) {
			String path = XFileUtil.fileUrlToPath(pFileObject.getAbsolutePath());

			// A token with no next item is not recorded and the call returns false.
			if (aToken.hasNext()) {
				String callerName = (pCaller == null) ? "Common" : pCaller.getClass().getName();
				TFLog.debug(TFLog.Category.COMMON, "[XFUtil].lock(" + callerName + "," + path + ") OK");
				// Remember that what XFile use.
				synchronized (XFileUtil.lockedPaths) {
					XFileUtil.lockedPaths.put(XFileUtil.normalizePath(path), aToken);
					ret = true;
				}
			}
		}

		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.tf.io.FileLocker#unlockSync(java.lang.Object, java.lang.String, boolean, boolean)
	 */
	@Override
	public final void unlockSync(final Object pCaller, final String pPath, final boolean pForce, boolean pSync) {
		if (pPath != null) {
			Runnable r = new Runnable() {

				@Override
				public final void run() {
					// The listeners come from whichever locker XFileUtil currently holds, which
					// may not be this instance.
					final List listeners = XFileUtil.getLocker().getListeners();
					String path = XFileUtil.fileUrlToPath(pPath);
					// Normalizing the path the same way as lock2 lets a URL form and a plain path
					// form find the same entry.
					final Cursor2 aToken = (Cursor2)XFileUtil.lockedPaths.get(XFileUtil.normalizePath(path));
					if (aToken != null) {

						if (aToken instanceof FileObject && !pForce) {
							// the listeners are walked without being notified
							for (Iterator ii = listeners.iterator(); ii.hasNext();) {
								ii.next();
							}
						}

						try {
							aToken.advance();

							String callerName = (pCaller == null) ? "Common" : pCaller.getClass().getName();
							TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release(" + callerName + "," + path + ") OK");
						} catch (IOException e) {
							String callerName = (pCaller == null) ? "Common" : pCaller.getClass().getName();
							TFLog.trace(TFLog.Category.COMMON, "[XFUtil].release(" + callerName + "," + path + ") ######## IOException", e);
						}
						finally {
							// The lock entry is removed even when advance throws an IOException,
							// so a failed release still unlocks the path.
							TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");
							String lockPath = XFileUtil.normalizePath(path);
							synchronized (XFileUtil.lockedPaths) {
								XFileUtil.lockedPaths.remove(lockPath);
							}
							TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");

							XFileUtil.removeCacheEntry(path);

							if (UrlUtils.isCustomNosUrl(path)) {
								CustomFileSystemInfo.remove(path);
							}

							if (pForce == false && aToken instanceof FileObject) {
								// the listeners are walked without being notified
								for (Iterator ii = listeners.iterator(); ii.hasNext();) {
									ii.next();
								}
							}
						}
					}
				}
			};
			// When pSync is false, each call runs on a newly created single-thread executor.
			if (pSync) {
				r.run();
			} else {
				XFileUtil.createExecutor().execute(r);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void unlock(Object pCaller, String pPath, boolean pForce) {
		unlockSync(pCaller, pPath, false, true);
	}
}
