/*
 * Resolves the install and per-user configuration directories from system properties, creating
 * them on disk when missing. A static initializer reads the config folder name and picks one
 * shared instance, the Mac subclass when os.name contains mac, so callers go through getInstance.
 * The config directory is cached per instance after the first success.
 */
package com.tf.common.manager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class AppPaths {

    public final static String packagePath = System.getProperty("tfo.pkg.path", "package");
    public final static String libPath = System.getProperty("tfo.lib.path");
    public final static String configFolder;

    /**
     * Shared with the subclass; it is set only after a directory was found or created and then
     * canonicalized, so a failed lookup is retried on the next call.
     */
    protected String userConfigDirCache = null;
    
    private static AppPaths instance = null;
    
    static {
        String tmpConfigFolder = null;
        tmpConfigFolder = System.getProperty("tfo.configfolder", ".tfo4");
        configFolder = tmpConfigFolder;
        
        // Build the type of the platform
        String os = System.getProperty("os.name");
        
        if (os != null && os.toLowerCase(Locale.US).indexOf("mac") >= 0) { // Mac case
            instance = new MacConfigPaths();
        } else {
            instance = new AppPaths();
        }
    }
    
    public static AppPaths getInstance() {
        return instance;
    }
    
    /**
     * default constructor
     */
    AppPaths() {
    }

    public final String getInstallDir() {
        String dir = null;

        if (libPath != null) {
            dir = libPath;
        } else {
            // Example: with tfo.home at /opt/app and no lib path, the result is the absolute form
            // of /opt/app/ plus the tfo.sysfolder value plus /package; the endsWith test avoids a
            // doubled separator.
            String home = System.getProperty("tfo.home", ".") ;
            String candidate = home + (home.endsWith(File.separator + "") ? "" : File.separator)
                + System.getProperty("tfo.sysfolder", ".seltatec");
            File r = new File(candidate);
            candidate = r.getAbsolutePath();

            // The result is ignored here; the mkdirs for the package folder below attempts the
            // whole chain again, and its result decides.
            AppPaths.ensureDirectory(candidate);

            candidate += File.separator;
            candidate += AppPaths.packagePath;

            if (AppPaths.ensureDirectory(candidate)) {
                dir = candidate;
            }
        }

        return dir;
    }
    
    
    /**
     * Returns the user's configuration directory.
     *
     * @return user config directory
     */
    public String getUserConfigDir() {
        if (userConfigDirCache != null)
            return userConfigDirCache;
        // 0. if -Dtfo.user-config-directory=... is present,
        //    use the config folder inside it when that directory can be created.
        File candidate = null;
        String overridePath = System.getProperty("tfo.user-config-directory");
        if (overridePath != null) {
            candidate = new File(overridePath);
            // If the override directory cannot be created, the default under user.home is used
            // instead.
            if (!ensureDirectory(candidate)) {
                // fallback
                candidate = new File(System.getProperty("user.home"), configFolder);
            } else {
                candidate = new File(candidate, configFolder);
            }
        } else {
            // 1. check ~/.tfo4
            candidate = new File(System.getProperty("user.home"), configFolder);
        }
        // Returns null without caching, so a later call tries again.
        if (!ensureDirectory(candidate)) // fallback. ignore error
            return null;

        try {
            userConfigDirCache = candidate.getCanonicalPath();
            return userConfigDirCache;
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean ensureDirectory(String aPath) {
        return ensureDirectory(new File(aPath));
    }

    /**
     * Returns true for any existing path, otherwise the result of mkdirs, which is false when
     * creation fails.
     */
    protected static boolean ensureDirectory(File f) {
        if (f.exists()) {
            return true;
        } else {
            return f.mkdirs();
        }
    }

}
