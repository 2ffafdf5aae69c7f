/*
 * Manages the files that stage clipboard content in a folder under the activity's clipboard path,
 * and turns them into ClipData. Each clip is labelled with an internal key built from a fixed
 * identifier, the process id and the document id, so the app can tell its own clips apart.
 * registerClipResourceRemover attaches a listener that uses isWriteClipboard to delete the staged
 * files once a foreign clip appears. makeClipData prefers the html file, falls back to an image,
 * and copies the image to a time-stamped name before exposing it by URI.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WriteClipboardUtils {

    /**
     * Fixed file names inside the clip folder; the docx name is used only by getClipDocxPath.
     */
    private static String CLIPDATA_FOLDER = "clipData"; 
    private static String CLIP_HTML_NAME = "clip_html.html"; 
    private static String CLIP_IMAGE_NAME = "clip_image.png";
    private static String CLIP_TEXT_NAME = "clip_text.txt";
    private static String CLIP_DOCX_NAME = "clip_docx.docx";
     
    /**
     * Label prefix shared by isWriteClipboard and makeInternalKey; it also serves as the log tag.
     */
    private static String CLIP_IDENTIFIER = "**writeClipboard**";
    
   
    /**
     * Takes the text after the last dot and compares it case-insensitively, so "a.Jpg" is an
     * image. A null name, a name with no dot, or one ending in a dot such as "photo." gives false.
     */
    public static boolean isImageFile(String imageFile) {
        String imageFileExtensionUpperCase;
        if(imageFile!=null) {
            int dotIndex = imageFile.lastIndexOf(".");
            if(dotIndex >= 0) {
                imageFileExtensionUpperCase = imageFile.substring(dotIndex + 1, imageFile.length()).toUpperCase();
                if (imageFileExtensionUpperCase.equalsIgnoreCase("JPEG")
                        || imageFileExtensionUpperCase.equalsIgnoreCase("JPG")
                        || imageFileExtensionUpperCase.equalsIgnoreCase("GIF")
                        || imageFileExtensionUpperCase.equalsIgnoreCase("PNG")
                        || imageFileExtensionUpperCase.equalsIgnoreCase("BMP")) {
                    return true;
                }
            }
        }
        return false;
    }	
    
    /**
     * Creates the folder on demand; if mkdirs fails, it only logs and still returns the path.
     */
    public static String getClipFolderPath(AbstractWriteActivity activity) {
        File clipFolder = new File(activity.getClipboardPath(), CLIPDATA_FOLDER);
        if (!(clipFolder.exists())) {
            if (clipFolder.mkdirs()) {
                // just make clipboard directory. Nothing happened
            } else {
               Log.w(CLIP_IDENTIFIER, "Failed to make clipboard directory.");
            }
        }
        return clipFolder.getAbsolutePath();
    }
    
    /**
     * get docx clip path 
     * 
     * @param activity
     */
    static String getClipDocxPath(AbstractWriteActivity activity) {
        // Each getClip*Path joins the folder with a fixed name, so calling it also creates the
        // folder.
        return new StringBuilder(getClipFolderPath(activity))
        .append(File.separator)
        .append(CLIP_DOCX_NAME)
        .toString();
    }
    
    /**
     * get html clip path
     * 
     * @param activity
     */
    static String getClipHtmlPath(AbstractWriteActivity activity) {
        return new StringBuilder(getClipFolderPath(activity))
        .append(File.separator)
        .append(CLIP_HTML_NAME)
        .toString();
    }
    
    /**
     * get Image clip path 
     * 
     * @param activity
     */
    static String getClipImagePath(AbstractWriteActivity activity) {
        return new StringBuilder(getClipFolderPath(activity))
        .append(File.separator)
        .append(CLIP_IMAGE_NAME)
        .toString();
    }
    
    /**
     * get clip text path
     * 
     * @param activity
     */
    static String getClipTextPath(AbstractWriteActivity activity) {
        return new StringBuilder(getClipFolderPath(activity))
        .append(File.separator)
        .append(CLIP_TEXT_NAME)
        .toString();
    }
    
    
    /**
     * Each call adds another listener, so calling it twice makes two listeners each react to every
     * clip change.
     */
    public static void registerClipResourceRemover(AbstractWriteActivity activity) {
        ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(new WriteClipChangedListener(activity));
    }
    
    static boolean isWriteClipboard(CharSequence clipLabel) {
        // A prefix test, so it accepts a key from any process id or document id.
        return ((clipLabel != null) && clipLabel.toString().startsWith(CLIP_IDENTIFIER));
    }
    
    /**
     * if the clip was created from write then return true
     * 
     * @param clipLabel
     * @param docId
     */
    public static boolean isInternalKey(CharSequence clipLabel, int docId) {
        // Needs an exact match with this process and document; because String.equals only matches
        // another String, a non-String CharSequence label never counts as internal.
        return  (clipLabel!=null)? makeInternalKey(docId).equals(clipLabel):false;
    }

    /**
     * create internal key which will set into clipData's label. 
     * 
     * @param docId
     */
    private static CharSequence makeInternalKey(int docId) {
        // With process id 1234 and document id 5, the key is the identifier followed by "12345".
        StringBuilder internalKey = new StringBuilder(CLIP_IDENTIFIER);
        final int procId = android.os.Process.myPid();
        internalKey.append(Integer.toString(procId));
        internalKey.append(Integer.toString(docId));
        return internalKey.toString();
    }
    
    
    /**
     * create clip data
     * 
     * @param activity
     * @param clipCategory
     * @throws IOException
     */
    public static ClipData makeClipData(AbstractWriteActivity activity, String clipCategory) throws IOException {
        // Returns null when neither the html nor the image file exists, when an html read fails,
        // or when only html is staged on a platform below Jelly Bean.
        ClipData clipData = null;
        
        CharSequence internalKey = WriteClipboardUtils.makeInternalKey(activity.getDocId());
        File htmlFile = new File(WriteClipboardUtils.getClipHtmlPath(activity));
        File imageFile = new File(WriteClipboardUtils.getClipImagePath(activity));
        File textFile = new File(WriteClipboardUtils.getClipTextPath(activity));
        
        boolean isImageFileExist = imageFile.exists();
        boolean isHtmlFileExist = htmlFile.exists();
        boolean isTextFileExist = textFile.exists();

        if (isHtmlFileExist) {
            String htmlString = null;
            // Stays empty when no text file is staged, so the html clip then has an empty
            // plain-text part.
            String textString = "";
            try {
                FileInputStream fis = new FileInputStream(htmlFile);
                htmlString = IoUtil.readString(fis);
                
                if (isTextFileExist) {
                    FileInputStream isText = new FileInputStream(textFile);
                    textString = IoUtil.readString(isText);
                }
                
                // ClipData.newHtmlText exists only from API 16, so older platforms get no html
                // clip.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    clipData = ClipData.newHtmlText(internalKey, (CharSequence)textString, htmlString);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (isImageFileExist) {
            
            // A time-stamped copy named clip_image<millis>.png gives each image clip its own file
            // and URI, so a later staged image does not overwrite the one a previous clip points
            // to.
            long timeMillis = System.currentTimeMillis();

            String timeAddedClipImgPath = new String(getClipFolderPath(activity)+"/clip_image" + timeMillis +".png");
            File timeAddedClipImgFile = new File(timeAddedClipImgPath);
            FileUtils.copyRecursively(imageFile, timeAddedClipImgFile);

            Uri clipUri = null;
            // A file URI by default, replaced by a content URI from the file provider when
            // StateFlags.isStateTwo() is true.
            clipUri = Uri.fromFile(timeAddedClipImgFile);

            if(StateFlags.isStateTwo()) {
                clipUri = TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity), timeAddedClipImgFile);
            }
            ClipData.Item newItem = new ClipData.Item(clipUri);
            // A single-item clip declared as a URI list, carrying the internal key as its label.
            clipData = new ClipData(internalKey, new String[] {
                ClipDescription.MIMETYPE_TEXT_URILIST
            }, newItem);
        }
                
        return clipData;
        
    }
}
