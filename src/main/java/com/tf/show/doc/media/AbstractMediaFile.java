package com.tf.show.doc.media;

import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p> Represents external media file for a slide.</p>
 * 
 *
 */
abstract class AbstractMediaFile {

	private ShowDoc doc;
	private String name;
	private RoBinary binary;
	
	/**
	 * Constructs a AbstractMediaFile instance with relative binary ref.
	 * 
	 * @param doc
	 * @param name
	 * @param binary
	 */
	public AbstractMediaFile(ShowDoc doc, String name, RoBinary binary) {
		super();
		this.doc = doc;
		this.name = name;
		this.binary = binary;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * Return the absolute file path which points to a transient file as a copy of the binary. 
	 * It calls copyToTempFile method, so caller should handle the IOException in here.
	 *
	 * @return File path pointing to the copied media file in a transient folder.
	 * @throws IOException
	 */
	public String getFilePath() throws IOException {
		// Can copy the data to disk on the first call. Returns null if there is no binary or the
		// copy was cancelled.
		FileRoBinary binary = copyToTempFile();
		return binary != null ? binary.srcFile.getAbsolutePath() : null;
	}
	
	/**
	 * Copy the media data to a temporary file of the document session.
	 */
	private FileRoBinary copyToTempFile() throws IOException {
		FileRoBinary returnVal = null;
	
		// Data that is already file-backed is used as it is, with no copy.
		if (binary instanceof FileRoBinary) {
			returnVal = (FileRoBinary)binary;
		} else if (binary != null) {
			System.nanoTime();
	
			InputStream is = null;
			OutputStream os = null;
			try {
				DocumentSession session = DocumentContext.getSessionOf(doc);
				// The temp file belongs to the document's session, and it is written in full
				// before it is wrapped.
				File destFile = session.createTempFile("seltatec", null);
				is = new BufferedInputStream(binary.openStream());
				os = new BufferedOutputStream(new FileOutputStream(destFile));
	
				IoUtil.copyStream(is, os);
				os.flush();
				// On success the binary is replaced, so later calls reuse the temp file instead of
				// copying again.
				if (!IoUtil.getCancelled()) {
					returnVal = new FileRoBinary(destFile);
					binary = returnVal;
				}
				else {
					// copying was cancelled; reset the flag
					IoUtil.setCancelled(false);
				}
			} catch (IOException e) {
				// The copying flag is cleared before the IOException is passed on. Other
				// exceptions are only printed and give null.
				IoUtil.setCopying(false);
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtil.closeQuietly (is);
				IoUtil.closeQuietly (os);
			}
		}
		return returnVal;
	}
	
	/**
	 * Only a file-backed binary is closed, and that includes one created by copyToTempFile.
	 */
	public void release() {
		if (binary instanceof FileRoBinary){
			FileRoBinary frb = (FileRoBinary)binary;
			frb.close();
		}
	}
}
