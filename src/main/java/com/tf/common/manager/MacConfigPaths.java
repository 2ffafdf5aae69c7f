package com.tf.common.manager;

import com.tf.base.TFLog;

import java.io.File;
import java.io.IOException;

/**
 * Helper class for retrieving the path information
 */
public final class MacConfigPaths extends AppPaths {
    
    MacConfigPaths() {
        super();
    }

    /**
     * Returns the user's configuration directory.
     *
     * @return user config directory
     */
    @Override
    public final String getUserConfigDir() {
        // The first path that resolves is cached for the life of this object.
        if (userConfigDirCache != null)
            return userConfigDirCache;
        // 0. if -Dtfo.user-config-directory=... is present,
        //    use the config folder inside it when that directory can be created.
        File candidate = null;
        String overridePath = System.getProperty("tfo.user-config-directory");
        if (overridePath != null) {
            candidate = new File(overridePath);
            // When the override directory cannot be created, the home-directory folder is used
            // instead, not the preferences path.
            if (!ensureDirectory(candidate)) {
                // fallback
                candidate = new File(System.getProperty("user.home"), configFolder);
            } else {
                candidate = new File(candidate, configFolder);
            }
        } else {
            // 1. check ~/Library/Preferences/.tfo4
            String home = System.getProperty("user.home", ".") ;
            // A trailing separator on the home path is not doubled.
            String fixedCandidate = home + (home.endsWith(File.separator) ? "" : File.separator) + 
                "Library" + File.separator + "Preferences" + File.separator + configFolder;
            candidate = new File(fixedCandidate);
        }
        // Returns null when no directory can be created, and callers must handle that.
        if (!ensureDirectory(candidate)) // fallback. ignore error
            return null;

        try {
            // The canonical form is cached so later calls return the same string.
            userConfigDirCache = candidate.getCanonicalPath();
            return userConfigDirCache;
        } catch(IOException e) {
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            return null;
        }
    }
}
