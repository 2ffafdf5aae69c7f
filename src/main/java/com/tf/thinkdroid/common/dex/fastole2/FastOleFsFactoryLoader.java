/*
 * Creates the OLE file-system factory by class name through the inherited createInstance helper.
 * If the class is missing, it prints the stack trace and rethrows it as an unchecked
 * RuntimeException.
 */
package com.tf.thinkdroid.common.dex.fastole2;

import com.tf.thinkdroid.common.dex.DexInstaller;
import com.seltatec.ole.IOleFileSystemFactory;

public final class FastOleFsFactoryLoader extends DexInstaller {
    public static IOleFileSystemFactory resolveClassLoader() {
        try {
            return (IOleFileSystemFactory) createInstance("com.tf.fastole2.TFOleFsFactory");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
