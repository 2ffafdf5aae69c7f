package com.tf.io;

import com.tf.io.custom.CustomFileObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for Custom file streams.
 */
final class CustomFileStreams {

	/*
	 * To configure using cache from the caller site.
	 */
	private static boolean useCache = false;

	/**
	 * Static initializer
	 */
	static {
		// The flag is read once at class load, so later changes to the system property have no
		// effect.
		String tUseCacheStr = System.getProperty("tf.use.xfile.cache", "false");
		if (tUseCacheStr.equalsIgnoreCase("true")) {
			useCache = true;
		} else
			useCache = false;
	}

	/**
	 * Returns the InputStream of the supplied Custom File Object. This method to be used from XFile to
	 * retrieve the InputStream.
	 *
	 * @param pCustomFileObject The Custom File Object from which the InputStream has to be fetched.
	 * @return The InputStream retrieved from the opened stream of the Custom File.
	 */
	static InputStream openStream(CustomFileObject pCustomFileObject) throws IOException {
		// Both branches make the same call, so the cache flag does not change the result.
		return !useCache ? (pCustomFileObject.openInputStream()) : (pCustomFileObject.openInputStream());
	}

	/**
	 * Returns the Output Stream of the supplied Custom File Object This method to be used from XFile to
	 * retrieve the OuputStream.
	 *
	 * @param pCustomFileObject The Custom File Object from which the OutputStream has to be fetched.
	 * @return The OutputStream retrieved from the opened OutputStream of the Custom File.
	 */
	static OutputStream openOutputStream(CustomFileObject pCustomFileObject) throws IOException {
		return !useCache ? (pCustomFileObject.openOutputStream()) : (pCustomFileObject.openOutputStream());
	}

}
