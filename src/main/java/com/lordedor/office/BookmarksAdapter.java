/*
 * Builds the content URI for the bookmarks provider and inserts bookmark rows into it through the
 * content resolver.
 */
package com.lordedor.office;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

public class BookmarksAdapter {
    private final static String NAME = "name";
    private final static String DESC = "desc";
    private final static String PATH = "path";
    private final static String OFFSET = "offset";
    
    /**
     * Cached after the first call, so later calls return it whatever context they pass.
     */
    private static Uri base = null;
    
    public static Uri getBaseUri(Context ctx) {
    	if (base == null) {
    		String pkgname = ctx.getApplicationContext().getPackageName();

    		if ( pkgname.endsWith(".appviewer") ) {
    			pkgname = pkgname.substring(0, pkgname.length() - ".appviewer".length()) + ".fm.bookmarks"; // viewer
    		} 
    		else {
        		pkgname = pkgname + ".bookmarks"; // fm
    		}

    		base = Uri.parse("content://" + pkgname);
		}

		return base;
    }
    
    /**
     * The name and desc columns are left out of the row when null, while path and offset are
     * always put.
     */
    public static void insert(Context ctx, Uri uri, String name, String desc, String path, int offset) {
    	ContentValues values = new ContentValues();

    	if(name != null) {
    		values.put(NAME, name);
    	}
    	
    	if(desc != null) {
    		values.put(DESC, desc);
    	}
    	
    	values.put(PATH, path);
    	values.put(OFFSET, offset);

    	ctx.getContentResolver().insert(uri, values);
	}
}
