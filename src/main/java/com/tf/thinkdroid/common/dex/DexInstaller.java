/*
 * Copies the secondary.jar asset once into the app's private dex directory under a build-tagged
 * file name, records its path in the tfm.dex.path system property, and later adds that file to the
 * application class loader. install must run before getDexClassLoader, since the loader looks only
 * at that property; if the property is unset or the file is gone, this class's own loader is used
 * instead. The chosen loader is cached in a static field and shared with createInstance, which
 * builds objects by class name. The methods that touch the buffer or the cached loader are
 * synchronized on the class.
 */
package com.tf.thinkdroid.common.dex;

import android.content.Context;
import android.util.Log;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.thinkdroid.multidex.SecondaryDexInstaller;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DexInstaller {
    /**
     * One 8 KB copy buffer shared across calls; only installDex uses it, and that method is
     * synchronized.
     */
    static byte[] copyBuffer;
    static String logTag;
    /**
     * Set once by getDexClassLoader or resolveClassLoader and returned unchanged afterwards.
     */
    static ClassLoader dexClassLoader;

    static
    {
        copyBuffer = new byte[8192];
        logTag = "DexSupport";
    }

    private static synchronized void installDex(Context context, String dexName)
    {
        TimeChecker.record("INIT_OPEN", "MultiDexSupport.installDex - start");
        // The property is process-wide, so a second call in the same process only records the
        // skip.
        if(isInstallNeeded())
        {
            long beginTime = System.currentTimeMillis();
            File dexDir = context.getDir("dex", 0);
            String fileName = dexName;
            String fileSuffix = null;
            // Splits at the last dot, so secondary.jar becomes secondary plus .jar; a name without
            // a dot keeps a null suffix and gets none back.
            int dotIndex = dexName.lastIndexOf('.');
            if(dotIndex >= 0)
            {
                fileName = dexName.substring(0, dotIndex);
                fileSuffix = dexName.substring(dotIndex);
            }
            // Unless the build string contains '$', a tag from it is appended after '_'. The tag
            // is the text inside its parentheses, everything after '(' when ')' is missing, or the
            // whole string when there is no '('. The suffix is reattached afterwards, so the tag
            // sits between the base name and .jar.
            if("190415(R352035)".indexOf('$') < 0)
            {
                int startIndex = "190415(R352035)".indexOf('(');
                if(startIndex >= 0)
                {
                    int endIndex = "190415(R352035)".indexOf(')');
                    if(endIndex >= 0)
                    {
                        String dexVersion = "190415(R352035)".substring(startIndex + 1, endIndex);
                        fileName = fileName + '_' + dexVersion;
                    } else
                    {
                        String revision = "190415(R352035)".substring(startIndex + 1);
                        fileName = fileName + '_' + revision;
                    }
                } else
                {
                    fileName = fileName + "_190415(R352035)";
                }
            }
            if(fileSuffix != null)
                fileName = fileName + fileSuffix;
            String dexPath = (new File(dexDir, fileName)).getAbsolutePath();
            File dexFile = new File(dexPath);
            TimeChecker.record("INIT_OPEN", (new StringBuilder()).append("MultiDexSupport.installDex - dexPath : ").append(dexPath).toString());
            // An existing file is reused without checking its contents; a failed copy deletes
            // its partly written file.
            if(!dexFile.exists())
            {
                Log.d(logTag, (new StringBuilder()).append("install new dex: ").append(dexPath).toString());
                InputStream inStream = null;
                OutputStream outStream = null;
                try
                {
                    inStream = new BufferedInputStream(context.getAssets().open(dexName));
                    outStream = new BufferedOutputStream(new FileOutputStream(dexFile));
                    // Stops once read returns no more bytes, which is -1 at the end of the asset.
                    for(int length = 0; (length = inStream.read(copyBuffer, 0, copyBuffer.length)) > 0;)
                        outStream.write(copyBuffer, 0, length);
                    outStream.flush();

                    // The path is published only after a full copy and flush, so a failed copy
                    // leaves isInstallNeeded true and a later call tries again.
                    System.setProperty("tfm.dex.path", dexFile.getAbsolutePath());
                }
                catch(Exception ex)
                {
                    Log.d(logTag, "install dex failed");
                    dexFile.delete();
                }
                finally
                {
                    if(outStream != null)
                        try
                        {
                            outStream.close();
                            inStream.close();
                        }
                        catch (Exception ex) { }
                }
            } else
            {
                Log.d(logTag, (new StringBuilder()).append("install dex skip: ").append(dexPath).toString());
                // The existing file's path is published the same way as a fresh copy.
                System.setProperty("tfm.dex.path", dexPath);
            }
            long endTime = System.currentTimeMillis();
            long elapsedTime = endTime - beginTime;
            Log.d(logTag, (new StringBuilder()).append("MultiDexSupport.installDex() in ms. ").append(elapsedTime).toString());
            TimeChecker.record("INIT_OPEN", "MultiDexSupport.installDex - end");
        } else
        {
            TimeChecker.record("INIT_OPEN", "MultiDexSupport.installDex - already installed");
        }
    }

    /**
     * Depends on the system property only, not on whether the file still exists.
     */
    public static boolean isInstallNeeded()
    {
        return System.getProperty("tfm.dex.path") == null;
    }

    public static void install(Context context)
    {
        installDex(context, "secondary.jar");
    }

    /**
     * Adds the installed secondary dex to the application class loader,
     * or falls back to this class's loader when no dex is installed.
     */
    public static synchronized ClassLoader getDexClassLoader(Context context)
    {

        // Uses the application context, so the loader extended below is the application's.
        context = context.getApplicationContext();
        // A separate dexdex directory, handed to SecondaryDexInstaller along with the file list.
        File dexDir = context.getDir("dexdex", 0);
        Log.d(logTag, "dexDir :" + dexDir.getAbsoluteFile().toString());
        Log.d(logTag, "getDexClassLoader");
        // Only the first call decides; later calls return the cached loader even if the property
        // changes.
        if (dexClassLoader == null) {
            String dexPath = System.getProperty("tfm.dex.path");
            Log.d(logTag, "getDexClassLoader:" + dexPath);
            if (dexPath != null) {
                File dexFile = new File(dexPath);
                if (dexFile.exists()) {
                    long beginTime = System.currentTimeMillis();
                    List files = new ArrayList();
                    files.add(dexFile);
                    // The application loader itself is extended and cached, rather than a new
                    // loader being created.
                    SecondaryDexInstaller.install(context.getClassLoader(), dexDir, files);
                    dexClassLoader = context.getClassLoader();
                    long endTime = System.currentTimeMillis();
                    long elapsedTime = endTime - beginTime;
                    Log.d(logTag, (new StringBuilder()).append("loading dexloader:").append(elapsedTime).append("ms elapsed!").toString());
                    return dexClassLoader;
                }
            }
            Log.d(logTag, "DexClassLoader not found. Using default classloader!");
            // Reached when the property is unset or its file no longer exists.
            dexClassLoader = com.tf.thinkdroid.common.dex.DexInstaller.class.getClassLoader();
        }
        return dexClassLoader;
    }

    /**
     * Never reads the property: it returns whatever getDexClassLoader cached, or, when nothing is
     * cached yet, caches this class's own loader, which also makes a later getDexClassLoader skip
     * the dex.
     */
    private static synchronized ClassLoader resolveClassLoader() {

        Log.d(logTag, "getDexClassLoader");
        if (dexClassLoader == null) {
            dexClassLoader = com.tf.thinkdroid.common.dex.DexInstaller.class.getClassLoader();
            Log.d(logTag, "DexClassLoader not found. Using default classloader!");
            dexClassLoader = com.tf.thinkdroid.common.dex.DexInstaller.class.getClassLoader();
        }
        return dexClassLoader;
    }

    /**
     * Loads className through the resolved loader and calls its no-argument constructor; any
     * failure, including an exception from the constructor, is rethrown as ClassNotFoundException
     * with the cause attached.
     */
    protected static Object createInstance(String className) throws ClassNotFoundException
    {

        ClassLoader classLoader = resolveClassLoader();
        if (classLoader == null) {
            TFLog.error(TFLog.Category.COMMON, "ClassLoader not found. install first!");
            throw new ClassNotFoundException(className);
        }
        try {
            Class clazz = classLoader.loadClass(className);
            return clazz.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException(className, e);
        }
    }
}
