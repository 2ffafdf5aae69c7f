/*
 * Turns path strings into FileObject instances by choosing a provider class from the path's
 * scheme. extractSchema reads the scheme, checks it against the registered protocol names, and may
 * replace it with the realProtocol of a configured root. loadFileObjectClass maps that protocol to
 * a provider class and caches it, and invokeConstructor builds the instance reflectively. Roots
 * and protocol names are loaded once from system properties and kept in shared synchronized maps
 * that CustomFileSystemInfo also writes. Paths without a registered scheme go to the local
 * provider.
 */
package com.tf.io.custom;

import com.tf.base.TFLog;
import com.tf.common.util.BundleBase;
import com.tf.io.UrlUtils;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;


public final class FileSystem {

    /**
     * Read once from the system property; when true, the debug and trace logging throughout this
     * class is switched on.
     */
    public static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.verbose");
    /**
     * A root whose eighth configuration field equals this value gets showFileDialog set to false.
     */
    private static String hideValue = "hide";

    /**
     * Protocol name to provider class, filled by loadFileObjectClass so that each protocol's class
     * is looked up only once.
     */
    private static Map protocolClasses = Collections.synchronizedMap(new HashMap(8));

    private static Map fileObjectCache = Collections.synchronizedMap(new HashMap(8));

    private static boolean customEnabled = false;

    /**
     * Keyed by uri + rootPath. Sorted key order decides which root wins in the loops that keep the
     * last prefix match.
     */
    private static Map fileSystemInfos = Collections.synchronizedMap(new TreeMap());
    /**
     * Names are stored as both key and value; lookups against them in extractSchema ignore case.
     */
    private static Map protocolNames = Collections.synchronizedMap(new TreeMap());

    private static SecurityHandler securityHandler;

    private static BundleBase commonUtil;

    private static PathMapper pathResolver;

    private static LocalFileHook fileHook;

    public FileSystem() {
    }

    public static void setSecurityHandler(SecurityHandler aHandler) {
        securityHandler = aHandler;
    }

    public static BundleBase getCommonUtil() {
        return commonUtil;
    }

    static {
        // Runs once at class load, so the system properties must be set before FileSystem is first
        // touched.
        initProtocols();
    }

    private static void initProtocols() {
        String protocols = System.getProperty("tf.custom.protocols");

        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "=== protocol Handler : " + protocols);
        }

        if (protocols == null || protocols.equalsIgnoreCase("")) {
            customEnabled = false;
        } else {
            customEnabled = true;
            String[] tokens = protocols.split("\\|");
            for (int i = 0; i < tokens.length; i++) {
                try {
                    // An entry with fewer than two fields throws ArrayIndexOutOfBoundsException,
                    // which the catch below absorbs, so only that entry is skipped.
                    String[] pInfo = tokens[i].split(",");

                    String uri = pInfo[0];
                    String userId = pInfo[1];
                    String username = "", password = "", protocol = "";
                    String rootName = "", userAdditionalData = "";
                    boolean showDialog = true;

                    if (pInfo.length > 2) {
                        username = pInfo[2];
                        if (pInfo.length > 3) {
                            password = pInfo[3];
                        }
                    }

                    // The later fields nest, so rootName is read only when a protocol field is
                    // present, and the dialog flag only when all seven fields before it are
                    // present.
                    if (pInfo.length > 4) {
                        protocol = pInfo[4];
                        if (pInfo.length > 5) {
                            rootName = pInfo[5];
                            if (pInfo.length > 6) {
                                userAdditionalData = pInfo[6];
                                if (pInfo.length > 7) {
                                    String tmpShowDialog = pInfo[7];
                                    if (hideValue.equals(tmpShowDialog)) {
                                        showDialog = false;
                                    }
                                }
                            }
                        }
                    }

                    CustomFileSystemInfo info = CustomFileSystemInfo.create(uri, userId, username, password, protocol, rootName, showDialog, userAdditionalData);
                    if (verbose) {
                        TFLog.debug(TFLog.Category.COMMON, "FileSystemInfo : " + info.toString());
                    }
                } catch (Exception e) {
                    if (verbose) {
                        TFLog.debug(TFLog.Category.COMMON, "=========== Exception in set Custom Protocol Handler===");
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                }
            }
        }

        // The built-in names are always appended, so a custom list extends the defaults: "ftp"
        // becomes "ftp|local|http|https|nos|editorapi", and a trailing "|" avoids a doubled
        // separator.
        String defaultProtocols = "local|http|https|nos|editorapi";

        String protocolTypeList = System.getProperty("tf.custom.protocols.typelist");

        if (protocolTypeList == null) {
            protocolTypeList = defaultProtocols;
        } else {
            if (protocolTypeList.endsWith("|")) {
                protocolTypeList += defaultProtocols;
            } else {
                protocolTypeList += "|" + defaultProtocols;
            }
        }

        if (protocolTypeList != null && !protocolTypeList.trim().equals("")) {
            String[] typeList = protocolTypeList.split("\\|");
            for (int i = 0; i < typeList.length; i++) {
                protocolNames.put(typeList[i], typeList[i]);
            }
        }
    }

    public final static Map getFileSystemInfos() {
        return fileSystemInfos;
    }

    public final static Map getProtocolNames() {
        return protocolNames;
    }

    /**
     * An unregistered scheme resolves locally. On a registered scheme, any failure while loading
     * or constructing the provider also falls back to the local provider instead of propagating.
     */
    public final static FileObject resolveFile(String filePath) {
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "FileSystem : filePath : " + filePath);
        }

        FileObject fo;

        // A null result means the scheme is not a registered protocol; loadFileObjectClass repeats
        // this extraction to pick the class.
        if (FileSystem.extractSchema(filePath) != null) {
            try {
                Class clazz = FileSystem.loadFileObjectClass(filePath);
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "파일 및 클래스 이름 : " + filePath + " : " + clazz);
                }
                fo = FileSystem.newFileObject(clazz, filePath);
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(String) : filePath = " + filePath);
                    TFLog.debug(TFLog.Category.COMMON, "" + fo);
                }
            } catch (Throwable e) {
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem resolveFile(String)");
                    TFLog.debug(TFLog.Category.COMMON, "filePath : " + filePath);
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
                fo = FileSystem.resolveLocal(filePath);
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(String) : filePath - throw Exception = " + filePath);
                    TFLog.debug(TFLog.Category.COMMON, "" + fo.getClass());
                }
            }
        } else {
            fo = FileSystem.resolveLocal(filePath);
        }

        return fo;
    }

    /**
     * Unlike resolveFile, a failure on a registered scheme becomes an IOException here rather than
     * a local fallback.
     */
    public final static FileObject resolveChildFile(FileObject parent, String fileName) throws IOException {
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "FileSystem : parent : " + parent.getAbsolutePath() + "    filePath : "
                    + fileName);
        }
        FileObject fo;
        if (FileSystem.extractSchema(parent.getAbsolutePath()) != null) {
            try {
                fo = FileSystem.newFileObject(FileSystem.loadFileObjectClass(parent.getAbsolutePath()), parent, fileName);
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(FileObject,fileName) : = " + parent.getAbsolutePath() + " :: " + fileName);
                    TFLog.debug(TFLog.Category.COMMON, fo.toString());
                }
            } catch (Throwable e) {
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem resolveFile(FileObject,String)");
                    TFLog.debug(TFLog.Category.COMMON, "parent   : " + parent.getAbsolutePath());
                    TFLog.debug(TFLog.Category.COMMON, "fileName : " + fileName);
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
                throw new IOException("can't create FileObject(parent,fileName");
            }
        } else {
            fo = FileSystem.resolveLocalChild(parent, fileName);
        }
        return fo;
    }

    // Returns the provider protocol for the path, or null when its scheme is not a registered protocol.
    public final static String extractSchema(String aPath) {
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "======================= FileSystem.extractSchema(String)");
        }

        // Used when the scan finds no colon, so "/tmp/a" breaks at index 0 and keeps "local".
        String p = "local";

        int ln = aPath.length();
        char c;

        for (int i = 0; i < ln; i++) {
            c = aPath.charAt(i);
            if (c == ':') {
                p = aPath.substring(0, i);
            }
            if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || i > 0
                    && (c >= '0' && c <= '9' || c == '+' || c == '-' || c == '.'))) {
                break;
            }
        }

        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "[FileSystem] extractScheme : FullPath Protocol = " + p);
        }


        // The scheme must match a registered name ignoring case. "C" from a drive path is not
        // registered, so such paths return null and resolve locally.
        boolean foundProtocol = false;
        synchronized (protocolNames) {
            Iterator iterator = protocolNames.keySet().iterator();
            while (iterator.hasNext()) {
                String protocolName = (String) iterator.next();
                if (p.equalsIgnoreCase(protocolName)) {
                    foundProtocol = true;
                    break;
                }
            }
        }

        if (!foundProtocol) {
            return null;
        }

        synchronized (fileSystemInfos) {
            Iterator iterator = fileSystemInfos.keySet().iterator();

            String res = "";

            // For a non-local scheme, the path with user info stripped and "/" appended is tested
            // against every root. The last matching root in key order that has a non-empty
            // realProtocol supplies the result.
            if (p.equals("local") == false) {
                String singlePath = UrlUtils.stripUserInfo(aPath);
                while (iterator.hasNext()) {
                    CustomFileSystemInfo info = (CustomFileSystemInfo) fileSystemInfos.get(iterator.next());
                    res = (singlePath + "/").startsWith(info.uri + info.rootPath) ? (info.realProtocol.equals("") == false ? info.realProtocol
                            : res)
                            : res;
                }
                // With no such root, http and https map to "abstractHttp", and any other scheme is
                // kept exactly as written in the path.
                if(res == null || res.equals("")) {
                    if (p.equalsIgnoreCase("http") || p.equalsIgnoreCase("https")) {
                        res = "abstractHttp";
                    } else {
                        res = p;
                    }
                }
            } else {
                res = p;
            }
            p = res;
        }

        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "[FileSystem] extractScheme : Match Protocol = " + p);
        }

        return p;
    }

    /**
     * Always uses the local provider, whatever form the file's absolute path takes.
     */
    public final static FileObject resolveFromFile(File file) throws IOException {
        return FileSystem.resolveLocal(file.getAbsolutePath());
    }

    /**
     * Any failure is wrapped in an IOException and thrown through sneakyThrow, so callers receive
     * a checked IOException that this method does not declare.
     */
    private static FileObject resolveLocalChild(final FileObject aParent, final String aPathOrName) {
        try {
            // "local:" always extracts to "local", which is among the default protocol names
            // appended at startup.
            Class clazz = FileSystem.loadFileObjectClass("local:");

            return FileSystem.newFileObject(clazz, aParent, aPathOrName);
        } catch (Throwable e) {
            IOException ex = new IOException();
            ex.initCause(e);
            throw sneakyThrow(ex);
        }
    }

    private final static FileObject resolveLocal(String filePath) {
        try {
            Class clazz = FileSystem.loadFileObjectClass("local:");

            return FileSystem.newFileObject(clazz, filePath);
        } catch (Throwable e) {
            IOException ex = new IOException();
            ex.initCause(e);
            throw sneakyThrow(ex);
        }
    }


    private final static FileObject newFileObject(Class aClass, FileObject aParent, String aPathOrName) {
        return FileSystem.invokeConstructor(aClass, new Class[]{ FileObject.class, String.class },
                                                         new Object[]{ aParent, aPathOrName });
    }

    private final static FileObject newFileObject(Class aClass, String aPathOrName) {
        return FileSystem.invokeConstructor(aClass, new Class[]{ String.class }, new Object[]{ aPathOrName });
    }

    /**
     * A provider class without a public constructor of the requested parameter types yields null
     * rather than an exception; SecurityException is rethrown unchanged.
     */
    private final static FileObject invokeConstructor(Class aClass, Class[] aParamTypes, Object[] aParams) {
        FileObject fo;
        try {
            Constructor c = aClass.getConstructor(aParamTypes);
            if (verbose) {
                TFLog.debug(TFLog.Category.COMMON, "[FileSystem] invokeNewInstance : constructor = " + c);
            }
            fo = FileSystem.instantiate(c, aParams);
        } catch (SecurityException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw e;
        } catch (NoSuchMethodException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            fo = null;
        }

        return fo;
    }

    /**
     * IllegalArgumentException leaves the result null. Instantiation and access errors are
     * rethrown unchanged, and an exception thrown by the constructor itself is rethrown as a
     * RuntimeException carrying that cause.
     */
    private final static FileObject instantiate(Constructor aConstructor, Object[] aParams) {
        FileObject fo = null;
        try {
            fo = (FileObject) aConstructor.newInstance(aParams);
        } catch (IllegalArgumentException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }

        } catch (InstantiationException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw sneakyThrow(e);
        } catch (IllegalAccessException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw sneakyThrow(e);
        } catch (InvocationTargetException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw new RuntimeException(e.getCause());
        }

        return fo;
    }

    /**
     * The class name is package + "." + protocol + "." + protocol with its first letter
     * upper-cased + "FileObject". For example, "nos" gives
     * com.tf.io.custom.provider.nos.NosFileObject and "abstractHttp" gives
     * ...abstractHttp.AbstractHttpFileObject. Packages listed with "|" in tfo.protocol.custom.pkgs
     * are tried before the built-in one.
     */
    private final static Class loadFileObjectClass(String fullPath) {
        String protocol = FileSystem.extractSchema(fullPath);

        // An unregistered scheme extracts to null and is rejected here; resolveFile catches the
        // exception and resolves locally.
        if (protocol == null || protocol.length() <= 0) {
            throw new IllegalArgumentException("invalid protocol " + protocol);
        }

        Class cla = (Class) protocolClasses.get(protocol);
        if (cla == null) {
            String path;
            String tokens = System.getProperty("tfo.protocol.custom.pkgs");

            path = (tokens == null ? "" : tokens + "|") + "com.tf.io.custom.provider";

            String ln = "";
            String origlc = protocol.toUpperCase();
            if (protocol.length() > 1) {
                ln = origlc.substring(0, 1) + protocol.substring(1);
            } else {
                ln = origlc.substring(0, 1);
            }

            ln = ln + "FileObject";

            StringTokenizer stk = new StringTokenizer(path, "|");
            boolean flag = false;
            String name;
            while (stk.hasMoreTokens() && !flag) {
                name = stk.nextToken();
                name = name.trim() + "." + protocol + "." + ln;
                try {
                    if (verbose) {
                        TFLog.debug(TFLog.Category.COMMON, "============ FileSystem loadFileObjectClass(String) : " + fullPath);
                        TFLog.debug(TFLog.Category.COMMON, "fullPath : " + fullPath);
                        TFLog.debug(TFLog.Category.COMMON, "className: " + name);
                    }

                    cla = Class.forName(name);
                    flag = true;
                } catch (Exception e) {
                    if (verbose) {
                        TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem loadFileObjectClass(String)");
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);

                        String localName = "com.tf.io.custom.provider.local.LocalFileObject";

                        TFLog.debug(TFLog.Category.COMMON, "================ Class not found. try localFileObject");
                        TFLog.debug(TFLog.Category.COMMON, "find path = " + localName);
                    }
                    try {
                        cla = Class.forName("com.tf.io.custom.provider.local.LocalFileObject");
                    } catch (Throwable e1) {
                        if (verbose) {
                            TFLog.debug(TFLog.Category.COMMON, "\ubb50\ub0d0\u3150.. \uc65c \uc548\ucc3e\uc544 \uc9c0\ub294\uac70\ub0d0 -_-;; \uc65c \ud074\ub798\uc2a4\uc5d0 \ubb38\uc81c\uac00 \uc788\ub0d0 -_- \uc81d\uc77c -_-;");
                            TFLog.trace(TFLog.Category.COMMON, e1.getMessage(), e1);
                        }
                    }
                }
            }

            // Reached only when no candidate class and not even LocalFileObject could be loaded.
            if (cla == null) {
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "============ Class Not Found in FileSystem loadFileObjectClass(String) : " + fullPath);
                }

                throw sneakyThrow(new ClassNotFoundException());
            }

            if (verbose) {
                TFLog.debug(TFLog.Category.COMMON, "[FileSystem].loadFileObjectClass(fullPath) : " + cla);
            }
            // Caching means later lookups for this protocol skip the package search, including a
            // LocalFileObject substituted above.
            protocolClasses.put(protocol, cla);
        }

        return cla;
    }

    /**
     * Returns true when the path exists on the local disk; otherwise the answer is the
     * showFileDialog flag of the matching configured root.
     */
    public static boolean existsFile(String path) {
        File f = new File(path);

        boolean isFileDialogShown = false;

        if (f.exists())
        {
            return true;
        } else
        {
            isFileDialogShown = isFileDialogShown(path);
        }

        return isFileDialogShown;
    }

    private static boolean isFileDialogShown(String path) {
        boolean res = false;
        synchronized (fileSystemInfos) {
            Iterator it = fileSystemInfos.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                CustomFileSystemInfo fi = (CustomFileSystemInfo) fileSystemInfos.get(key);
                // The last root in key order whose uri + rootPath prefixes path + "/" decides, and
                // with no match the answer is false.
                res = (path + "/").startsWith(fi.uri + fi.rootPath) ? fi.showFileDialog : res;
            }
        }
        return res;
    }

    /**
     * Throws IllegalStateException when no handler has been set through setSecurityHandler;
     * otherwise the result is always true.
     */
    public static boolean ensureSecurityHandler(String aPath) {
        if (securityHandler == null) {
            throw new IllegalStateException("SecurityFileSystem");
        }



        return true;
    }

    public static boolean isLocalHookEnabled(LocalFileObject aObject, File aFile) {
        // Without a hook, local file objects are never reported as hook-enabled.
        return fileHook != null ? fileHook.isAllowed() : false;
    }

    public static String getLocalDisplayName(LocalFileObject aObject, File aFile) {
        // Without a hook, the display name is the object's own name.
        return fileHook != null ? fileHook.getLocalName() : aObject.getName();
    }

    public static String mapPath(String aPath) {
        // With a mapper set, its path is returned whatever aPath is; without one, aPath passes
        // through unchanged.
        return pathResolver != null ? pathResolver.getMappedPath() : aPath;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged. The
        // declared RuntimeException return lets callers write "throw sneakyThrow(e)" to end a
        // branch.
        throw (T) thrown;
    }

}
