/*
 * Parses and classifies URL strings: it splits a URL into a form without userinfo plus the
 * userinfo itself, decides whether a string is a network or custom-file-system URL by matching its
 * schema against registered file systems and protocol names, and turns file paths into cache keys.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileSystem;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

/**
 * URL (and URI) related utility functions. 
 *
 */

// REVIEW rename it to URIUtils
public final class UrlUtils {
    private static final com.tf.common.util.algo.KeyEncoder cache =
        new com.tf.common.util.algo.KeyEncoder(256);

    /**
     * @param url original url string
     * @return String if the original URL contains userinfo part, the userinfo part is cut.
     */
    public static String stripUserInfo(String url) {
        // A MalformedURLException is only logged, and the input string is returned unchanged.
        try {
            String[] sres = splitUserInfo(url);
            url = sres[0];
        } catch (MalformedURLException e) {
            TFLog.debug(TFLog.Category.COMMON, "[HttpUtils].getURLCuttedUserInfo("
                    + url + ") - " + e.getClass().getName() + "::" + e.getMessage());
        }
        return url;
    }
    
    /** 
     * @param strurl original url string
     * @return String array if the original URL contains userinfo part, the userinfo part is cut.
     * @exception MalformedURLException
     */
    public final static String[] splitUserInfo(String strurl) throws MalformedURLException {

        String orgurl = strurl;
        String urlhead = null;
    	String urlbody = null;
    	String protocol = "http";
    	
        // A colon-free string keeps the default protocol http, e.g. "host/x" splits to one token.
        String[] tok0 = strurl.split(":");
        if (tok0.length > 1) {
            protocol = tok0[0];
        }

        if (strurl.startsWith("http://")) {
            urlbody = strurl.substring(7);
        } else if(strurl.startsWith("https://")) {
        	urlbody = strurl.substring(8);
        	protocol = "https";
        } else {
            final String head = protocol + "://";
        	// When the string is no longer than that head, the colon-split tokens are returned as
        	// they are, e.g. "abc" yields the one-element array ["abc"].
        	if (head.length() >= strurl.length()) {
        		// REVIEW bug?
        		return tok0;
        	}
        	
        	if (strurl.startsWith(head)) {
        		urlbody = strurl.substring(head.length());
        	} else if (tok0.length > 1) {
        		// A scheme followed by a single colon, such as "file:/x/y", drops just "file:" and
        		// keeps "/x/y".
        		urlbody = strurl.substring(protocol.length() + 1);
        	} else {
        		urlbody = strurl;
        	}
        }
        if (urlbody == null) {
            throw new MalformedURLException("Malformed URL " + orgurl);
        }
        if(urlbody.startsWith("/")) {
        	urlhead = protocol + "://" + urlbody;
        } else {
      	    // server name and path
        	String userinfo = null;
    	    String server = null;
    	    String path   = null;
	        // if userinfo is exist					
		    String body   = urlbody;
		    // The host part ends at the first slash, or runs to the end of the body when there is
		    // none.
		    final int slash_p = body.indexOf("/");
		    if (slash_p > 0) {
		        body = body.substring(0, slash_p);
		    }
			
    	    // lastIndexOf takes the last '@', so for "user:pw@host/path" the server is "host" and
    	    // the userinfo "user:pw"; without '@' the whole host part is the server and userinfo
    	    // stays null.
    	    int userinfo_p = body.lastIndexOf("@");
    	    if (userinfo_p >= 0) {
    	    	try {
               	    server = body.substring(userinfo_p + 1);
                    userinfo = body.substring(0,userinfo_p);
                } catch(Throwable e) {
                    if (server == null) {
                        server = body;
                    }
                    // REVIEW When does it happen? 
                	e.printStackTrace();
                }
    	    } else {
    	    	server = body; 
    	    }
    	    // The path is whatever follows the host part, including its leading slash, and is
    	    // empty when there is none.
    	    path = urlbody.substring(body.length());
            
            urlhead = protocol + "://" + ( (server == null) ? "" : server) + ((path == null) ? "" : path);
            
            String[] sres = new String[2];
            sres[0] = urlhead;
            sres[1] = userinfo;
            return sres;
        }

        return new String[] {urlhead, null};
    }    
    
    public static boolean isCustomNosUrl(String url) {
        if (url == null) {
            return false;
        } else if (url.trim().equals("")) {
            return false;
        }

        // True only when the url's schema matches, ignoring case, the schema of some registered
        // file system's uri plus root path whose real protocol is "nos".
        String urlSchema = FileSystem.extractSchema(url);
        if (urlSchema != null) {
            Map fsInfos = FileSystem.getFileSystemInfos();
            synchronized (fsInfos) {
                Iterator it = fsInfos.keySet().iterator();
                while (it.hasNext()) {
                    CustomFileSystemInfo info = (CustomFileSystemInfo)fsInfos.get(it.next());
                    String schema = FileSystem.extractSchema(info.uri + info.rootPath);
                    if (urlSchema.equalsIgnoreCase(schema)) {
                        if (info.realProtocol.equalsIgnoreCase("nos")) {
                            return true;
                        }
                    }
                }
        
            }
        }
        return false;
    }

    /**
     * http://~, https://~ 
     * @param url
     * @return if url is a network address
     */
    public static boolean isUrl(String url) {
        if (url == null) {
            return false;
        }

        int index = url.indexOf(":");
        if (index < 0) {
            return false;
        }
        
        // Plain http and https prefixes are accepted before any registry lookup.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return true;
        }
        
        String urlSchema = FileSystem.extractSchema(url);
        if (urlSchema != null) {
            { // registered file system infos
                Map fsInfos = FileSystem.getFileSystemInfos();
                synchronized (fsInfos) {
                    Iterator it = fsInfos.keySet().iterator();
                    while (it.hasNext()) {
                        CustomFileSystemInfo info = (CustomFileSystemInfo)fsInfos.get(it.next());
                        // Only the uri is compared here, without the root path used by
                        // isCustomNosUrl.
                        String schema = FileSystem.extractSchema(info.uri);

                        // REVIEW is not it strange?
                        if (urlSchema.equalsIgnoreCase(schema)) {
                            return true;
                        }
                    }
                }
            } 
            
            { // registered schemas
                Map fsInfos = FileSystem.getProtocolNames();
                synchronized (fsInfos) {
                    Iterator it = fsInfos.keySet().iterator();
                    Map urlInfos = FileSystem.getProtocolNames();
                    while (it.hasNext()) {
                        // This pass compares against the values of the protocol-name map, looked
                        // up by each key.
                        String schema = (String)urlInfos.get(it.next());
                        if (urlSchema.equalsIgnoreCase(schema)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String toCacheKey(final String filepath) {
        // The path's bytes in the platform default charset are encoded by the shared KeyEncoder,
        // so a null path throws NullPointerException.
        return cache.encode(filepath.getBytes());
    }

}
