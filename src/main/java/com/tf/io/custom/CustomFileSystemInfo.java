/*
 * Holds one configured remote root: its URI, root path, credentials, real protocol, display name,
 * file-dialog flag and extra user data. Instances are built only through create, which registers
 * each one in FileSystem's shared info map under uri + rootPath and adds its protocol to
 * FileSystem's protocol names. findUsername and findPassword then look up credentials for a path
 * by matching it against the registered roots.
 */
package com.tf.io.custom;

import com.tf.base.TFLog;
import com.tf.io.UrlUtils;

import java.net.MalformedURLException;
import java.util.Iterator;


public final class CustomFileSystemInfo
{
    /**
     * Read once at class load from the system property; when true, created and removed entries are
     * logged.
     */
    private static boolean logInfo = Boolean.getBoolean("tfo.common.filesystem.info");

    public  String uri;
    public  String rootPath;
    public  String username;
    public  String password;
    public String realProtocol;
    String rootDisplayName;
    public boolean showFileDialog;
    String userAdditionalData;

    private CustomFileSystemInfo(String uri, String userId, String username, String password, String protocol,
                                 String rootName, boolean showDialog, String userData)
    {
        super();
        this.uri = uri;
        // The userId argument is stored as rootPath and forms the second half of the registry key.
        this.rootPath = userId;
        this.username = username;
        this.password = password;
        this.realProtocol = protocol;
        this.rootDisplayName = rootName;
        this.showFileDialog = showDialog;
        this.userAdditionalData = userData;
    }

    public final String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("uri : " + uri + "\n");
        buffer.append("rootPath : " + rootPath + "\n");
        buffer.append("username : " + username + "\n");
        // The password is masked so the string can be written to the debug log.
        buffer.append("password : ****\n");
        buffer.append("realProtocol : " + realProtocol + "\n");
        buffer.append("rootDisplayName : " + rootDisplayName + "\n");
        buffer.append("isShowFileDialog : " + showFileDialog + "\n");
        buffer.append("userAdditionalData : " + userAdditionalData + "\n");
        return buffer.toString();
    }

    /**
     * Every null argument becomes "", so the key concatenation and the later equals and startsWith
     * calls never see null.
     */
    public static synchronized CustomFileSystemInfo create(String uri, String userId, String username, String password, String protocol,
                                                           String rootName, boolean showDialog, String userData)
    {
        if (uri == null)
        {
            uri = "";
        }
        if (userId == null)
        {
            userId = "";
        }
        if (username == null)
        {
            username = "";
        }
        if (password == null)
        {
            password = "";
        }
        if (protocol == null)
        {
            protocol = "";
        }
        if (rootName == null)
        {
            rootName = "";
        }
        if (userData == null)
        {
            userData = "";
        }

        CustomFileSystemInfo previous = (CustomFileSystemInfo) FileSystem.getFileSystemInfos().get(uri + userId);

        CustomFileSystemInfo info = new CustomFileSystemInfo(uri, userId, username, password, protocol, rootName, showDialog, userData);


        // A second create with the same uri and userId replaces the earlier entry in the registry.
        FileSystem.getFileSystemInfos().put(uri + userId, info);
        // The protocol is stored as both key and value, so the map acts as a set; an empty
        // protocol is registered as "".
        FileSystem.getProtocolNames().put(protocol, protocol);

        if (logInfo) {
            TFLog.debug(TFLog.Category.COMMON, info.toString());
        }

        return info;
    }

    /**
     * Does nothing unless userId is a URL; the removal key is that URL with its user info stripped
     * by UrlUtils.
     */
    public static synchronized void remove(String userId)
    {
        if (UrlUtils.isUrl(userId) == false)
            return;
        String whole = UrlUtils.stripUserInfo(userId);

        CustomFileSystemInfo info = (CustomFileSystemInfo) FileSystem.getFileSystemInfos().remove(whole);

        if (logInfo) {
            TFLog.debug(TFLog.Category.COMMON, "=== remove CustomFileSystemInfo :");
            TFLog.debug(TFLog.Category.COMMON, info.toString());
        }

    }

    public static String findUsername(String path)
    {
        CustomFileSystemInfo fi = find(path);
        return fi == null ? "" : fi.username;
    }

    public static String findPassword(String path)
    {
        CustomFileSystemInfo fi = find(path);
        return fi == null ? "" : fi.password;
    }

    private static CustomFileSystemInfo find(String path)
    {
        CustomFileSystemInfo res = null;
        // Iterating a Collections.synchronizedMap view needs this explicit lock, or concurrent
        // create or remove calls could break the iteration.
        synchronized (FileSystem.getFileSystemInfos())
        {
            Iterator it = FileSystem.getFileSystemInfos().keySet().iterator();
            while (it.hasNext())
            {
                String key = (String) it.next();
                CustomFileSystemInfo fi = (CustomFileSystemInfo) FileSystem.getFileSystemInfos().get(key);
                String iii = fi.uri + fi.rootPath;
                String[] splitRes;
                try
                {
                    splitRes = UrlUtils.splitUserInfo(iii);
                }
                catch (MalformedURLException e)
                {
                    if(logInfo)
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    return null;
                }
                // Element 0 is the root string with its user info removed, so the comparison
                // ignores credentials embedded in the root URI.
                iii = splitRes[0];
                if (path.equals(iii))
                {
                    res = fi;
                    break;
                }
                else if ((path + "/").equals(iii))
                {
                    res = fi;
                    break;
                }
                else if (path.startsWith(iii))
                    res = fi;
                else if ((path + "/").startsWith(iii))
                    res = fi;
            }
        }
        return res;
    }
}
