package com.tf.common.drm;

import com.tf.common.util.LockSettings;

import java.io.File;

/**
 * DrmManager is a singleton class which detects a DrmProvider
 * implementation and uses it to decrypt files or to check addresses for
 * DRM.
 */
public class DrmManager {
	
	protected static volatile DrmManager instance = null;
	protected static boolean loadFailed = false;
	
    /**
     * Returns the singleton instance of DrmManager.
	 * @return instance of DrmManager
     */
	public static DrmManager getInstance() {
		// The system property names the DrmProvider class to load reflectively.
		String drmSpiClassName = System.getProperty("tfo.common.io.drm");
        // This is a reference comparison, so only the interned empty literal matches; a null
        // property falls through to createInstance.
        if (drmSpiClassName == "") {
            drmSpiClassName = "${drmprovider}";
        }
        return createInstance(drmSpiClassName);
	}

    /**
     * Returns the singleton instance of DrmManager.
     * @return instance of DrmManager
     */
    private static synchronized DrmManager createInstance(String drmSpiClassName) {
        // Once loading fails, every later call returns null without retrying, so callers must
        // handle a null manager.
        if (instance == null && !loadFailed) {
            synchronized (DrmManager.class) {
                if(instance == null) {
                    try {
                        // Any Throwable, including a missing class, a failed static initialiser in
                        // the provider, or a ClassCastException, sets loadFailed.
                        Class<?> C = Class.forName(drmSpiClassName);
                        instance = new DrmManager((DrmProvider) C.newInstance());
                    } catch (Throwable t) {
                        loadFailed = true;
                    }
                }
            }
        }
        return instance;
    }

	protected DrmManager(DrmProvider provider)	{
		this.provider = provider;
	}

    /* Returns the canonical path of the file without a scheme prefix,
    * or the file's string form if that fails.
    */
	private String toPath(File f) {
		String ret;
    	try {
    		ret = stripScheme(f.getCanonicalPath());
    	} catch (Exception e) {
    		ret = f.toString();
    	}
    	return ret;
    }

    /**
     * Only when LockSettings is enabled: drops everything up to "://", else up to the first ':'
     * (e.g. "C:\a" becomes "\a"); with no ':' indexOf gives -1, so the path is kept whole.
     */
    private static String stripScheme(String path) {
        // When a protocol is attached to a File,
        // the File path needs to be manipulated.
        if (LockSettings.isEnabled()) {
            try {
                int index = path.indexOf("://");
                if (index >= 0) {
                    path = path.substring(index + 3);
                } else {
                    index = path.indexOf(":") + 1;
                    path = path.substring(index);
                }
            } catch (Exception e) {
            }
        }
        return path;
    }

	
    /** Open a DrmFile in the file system. */
    public final DrmFile openFile(String path){
		// strip off the leading ':' or protocol in the path
		path = stripScheme(path);
		return new DrmFile(getProvider().open(path));
    }

    /**
     * checks to see whether the DRM file system is available
     * @return true if available
     */
    public final boolean isAvailable(){
		// Asks the provider each time; nothing is cached here.
		return getProvider().initialize();
    }
    
    /**
     * Returns DrmProvider
     * @return drm provider
     */
    public DrmProvider getProvider() {
    	return provider;
    }

    private DrmProvider provider;

    /**
     * Returns true if this is a DRM file.
     * @param path file pathname to check
     * @return true if the file is a DRM file
     */
    public final boolean isDrmFile(String path) {
    	path = stripScheme(path);
        return getProvider().isDrmFile(path);
    }

    /**
     * Applies DRM to the first file using the second file as a template.
     * @param file_in path of source file
     * @param file_template path of template file
     */
    public final void apply(File file_in, File file_template) {
    	// Both files go through toPath, so a canonicalisation failure falls back to File.toString
    	// instead of throwing.
    	getProvider().apply(toPath(file_in), toPath(file_template));
    }
    
    /**
     * Encrypt the file in place
     * @param file path of target file
     */
    public final void encryptInPlace(File file) {
    	getProvider().encryptInPlace(toPath(file));
    }
    
}
