/*
 * Records a sound's file name, extension, ids and binary data, and can write given bytes into the
 * document session's transient folder. writeToFile joins fileName to that folder and rejects any
 * path whose canonical form lies outside it before writing. equals compares name, extension and
 * built-in id, and hashCode is constant to stay consistent with that.
 */
package com.tf.show.doc.media;

import com.tf.base.DebugLog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 파일 이름과 실제 데이타를 저장하고 있다.<br/>
 */
public class SoundFile {
    public boolean embedded;
    public String fileName = null;
    public String extension = null;
    public Integer soundId = null;
	
	/**
	 * Corresponded-index of built-in sound.
	 */
	public Integer builtInId = null;
	
    public String filePath = null;
    
    public RoBinary data = null;
    
    public SoundFile() {
        // New instances default to the ".wav" extension.
        extension = ".wav";
    }
    
    /**
     * binary 데이타를 파일로 저장한다.
     * @param ds
     * @param buffer
     */
	public final void writeToFile(final DocumentSession ds, final byte[] buffer) throws IOException {
        // The separator is appended so fileName is joined as a child: base "/tmp/s" and fileName
        // "a.wav" give "/tmp/s/a.wav".
        final String baseDirPath = ds.getTransientPath() + File.separatorChar;
        final String path = baseDirPath + this.fileName;
        
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			// A name such as "../x.wav" canonicalises outside the folder and throws IOException
			// before any file is opened.
			if (!isInsideFolder(new File(baseDirPath), file)) {
				throw new IOException("Invalid sound file name: " + this.fileName);
			}
			// filePath is set only after the location check passes and the data is written.
			fos = new FileOutputStream(file);
			fos.write(buffer);
			this.filePath = path;

			if (DebugLog.isDebugEnabled()) { 
				DebugLog.debug("[Run-Sound]create file: "+file.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Throwable e) {
			// Throwables other than IOException are printed and not rethrown, leaving filePath
			// unchanged.
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(fos);  
		}
    }
	
	private static boolean isInsideFolder(File baseDir, File file) throws IOException {
		String base = baseDir.getCanonicalPath();
		// The trailing separator stops a sibling such as "/tmp/s2/a.wav" from matching the prefix
		// "/tmp/s".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean b = true;
		SoundFile buf = null;
		if (obj instanceof SoundFile) {
			buf = (SoundFile) obj;
			// When this object's fileName or extension is null, that check is skipped, so any
			// value on the other object matches. builtInId must be null on both sides or equal.
			if (this.fileName != null)
				b = b && this.fileName.equals(buf.fileName);
			if (this.extension != null)
				b = b && this.extension.equals(buf.extension);
			if (this.builtInId == null && buf.builtInId != null)
				b = false;
			else if (this.builtInId != null && buf.builtInId == null)
				b = false;
			else if (this.builtInId != null && buf.builtInId != null
					&& !this.builtInId.equals(buf.builtInId))
				b = false;
		} else {
			b = false;
		}
		return b;
	}
	
	@Override
	public int hashCode() {
		// Every instance returns the same hash, so equal objects hash alike. equals ignores
		// soundId, data and filePath.
		return SoundFile.class.hashCode();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString()).append(fileName).append(" / ").append(soundId)
				.append(" / Built-in id : ").append(builtInId);
		return sb.toString();
	}
}
