package com.tf.io;

import java.io.IOException;
import java.util.List;

/**
 * A file locker.
 */
public interface FileLocker {

	/**
	 * Gets the {@link List} of listeners.
	 *
	 * @return The {@link List} of listeners.
	 */
	List getListeners();

	/**
	 * Locks the {@link XFile}.
	 *
	 * @param pCaller The {@link Object} of caller.
	 * @param pFileObject The {@link XFile}.
	 * @return <code>true</code> if locks it successfully; <code>false</code> otherwise.
	 * @throws IOException If an I/O error occur.
	 */
	boolean lock2(Object pCaller, XFile pFileObject) throws IOException;

	/**
	 * Unlocks the {@link XFile}.
	 *
	 * @param pCaller The {@link Object} of caller.
	 * @param pPath A path.
	 * @param pForce <code>true</code> if regards the file as finished without any concern about reference count; <code>false</code> otherwise.
	 * @see DefaultFileLocker#unlock(Object, String, boolean)
	 */
	void unlock(Object pCaller, String pPath, boolean pForce);

	/**
	 * Unlocks synchronously.
	 *
	 * @param pCaller The {@link Object} of caller.
	 * @param pPath A path.
	 * @param pForce <code>true</code> if regards the file as finished without any concern about reference count; <code>false</code> otherwise.
	 * @param pSync <code>true</code> if runs synchronously; <code>false</code> if runs asynchronously.
	 * @see DefaultFileLocker#unlockSync(Object, String, boolean, boolean)
	 */
	void unlockSync(Object pCaller, String pPath, boolean pForce, boolean pSync);

}
