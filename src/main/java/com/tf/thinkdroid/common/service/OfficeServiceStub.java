/*
 * Adapts the IHanOfficeService binder interface to a DocumentConverter engine. Nearly every call
 * forwards to the engine and returns a fixed fallback (false, 0, -1 or null) when no engine was
 * supplied. The page-image methods ask the engine for a PageExtractResult and write its bitmap to
 * a file through ServiceImageUtil. Client callbacks live in static fields of OfficeBaseService, so
 * registering on one instance replaces the callback every instance uses. hyperLinkDisabled is read
 * by the image writers and by hyperLinkCallback, which repackages engine hyperlinks for the
 * registered client.
 */
package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

import com.lordedor.office.service.IEncryptInterface;
import com.lordedor.office.service.IHanOfficeService;
import com.lordedor.office.service.IServiceCallback;
import com.lordedor.office.service.common.HyperLinkCallback;
import com.lordedor.office.service.common.HyperLinkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Office service program AIDL definition<br>
 * extends {@link IHanOfficeService.Stub}
 */
public final class OfficeServiceStub extends IHanOfficeService.Stub {

    /**
     * Stored but not read by any method here.
     */
    private final Context context;
    /**
     * May be null. Every method tests it and falls back instead of failing.
     */
    private DocumentConverter engine;
    
    public OfficeServiceStub(Context context, DocumentConverter engine) {
        this.context = context;
        this.engine = engine;
    }

    /**
     * For client application<br>
     * Register the client callback. 
     * For client application<br>
     * @param callback {@link IServiceCallback}
     * @param encrypt_interface {@link IEncryptInterface}
     */
    @Override
    public final void registerCallback(IServiceCallback callback, IEncryptInterface encrypt_interface) {
        // Static assignment: the last client to register wins, and the encrypt interface is later
        // handed to every image-file write.
        OfficeBaseService.m_service_callback  = callback;     
        OfficeBaseService.m_encrypt_interface = encrypt_interface;        
    }

    /**
     * For client application<br>
     * Unregister the client callback.
     */
    @Override
    public final void unregisterCallback() {
        // Clears both shared fields, which also silences hyperLinkCallback, since it checks
        // m_service_callback for null.
        OfficeBaseService.m_service_callback = null;
        OfficeBaseService.m_encrypt_interface = null;
    }

    /**
     * For Management<br>
     * Initialize the engine.
     * 
     * @return the engine's result, or false if there is no engine
     */
    @Override
    public final boolean initialize() {
        boolean result = false;
        if (engine != null) {
            // Same as initializeE(false).
            result = engine.initialize(false);
        }
        return result;
    }
    
    /**
     * For Management<br>
     * Initialize the engine having encryption.
     * 
     * @param encrypt whether encryption is used
     * @return the engine's result, or false if there is no engine
     */
    @Override
    public final boolean initializeE(boolean encrypt) {
        boolean result = false;
        if (engine != null) {
            result = engine.initialize(encrypt);
        }
        return result;
    }
    
    /**
     * For Management<br>
     * Release the engine. 
     */
    @Override
    public final void unInitialize() {
        if (engine != null) {
            engine.unInitialize();
        }
    }

    /**
     * Open document
     * 
     * @param filePath input document name
     * @param tempFileSize passed to the engine
     * @param width width where you want to draw while parsing document
     * @param height height where you want to draw while parsing document
     * @return the engine's result, or 0 if there is no engine
     */
    @Override
    public final int openDocument(String filePath, float tempFileSize, int width, int height) {
        int result = 0;
        if (engine != null) {
            // No password and 0L as the last argument, so openEncryptDocument differs only in the
            // password it passes.
            result = engine.openDocument(filePath, tempFileSize, width, height, null, 0L);
        }
        
        return result;
    }

    /**
     * Open the encrypted document
     * 
     * @param filePath input document name
     * @param tempFileSize passed to the engine
     * @param width width where you want to draw while parsing document
     * @param height height where you want to draw while parsing document
     * @param password the password
     * @return the engine's result, or 0 if there is no engine
     */
    @Override
    public final int openEncryptDocument(String filePath, float tempFileSize, int width, int height, String password) {
        int result = 0;
        if (engine != null) {
            result = engine.openDocument(filePath, tempFileSize, width, height, password, 0L);
        }
        
        return result;
    }

    /** Close document */
    @Override
    public final void closeDocument() {
        if (engine != null) {
            engine.closeDocument();
        }
    }

    /**
     * Query the total page number. 
     * Please use this API after opening document.
     * @return Total page number, or -1 if there is no engine
     */
    @Override
    public final int getTotalPageNum() {
        // -1 separates "no engine" from any count the engine reports.
        int totalPageCount = -1;
        if (engine != null) {
            totalPageCount =  engine.getTotalPageNum();
        }
        return totalPageCount;
    }

    /**
     * Query the page of document as bitmap. 
     * Please use this API after opening document. 
     * 
     * @param width width where you want to draw.
     * @param height height where you want to draw.
     * @param pageNum page position where you want to draw.
     * 
     * @return Bitmap
     */
    @Override
    public final Bitmap getPageBitmap(int width, int height, int pageNum) {
        Bitmap ret = null;
        if (engine != null) {
            // No output name, color mode 0, and the final flag false. Only the bitmap is used; the
            // result's hyperlinks are dropped.
            PageExtractResult result = engine.getPageExtract(pageNum, width, height, null, 0, false);
            
            if (result != null) {
                ret = result.bitmap;
            }
        }
        
        return ret;
    }

    /**
     * Query the path of the image file generated by getPageBitmap(). 
     * Please use this API after opening the document. 
     * For resource clearing, delete the generated file.
     * 
     * @param width width where you want to draw.
     * @param height height where you want to draw.
     * @param pageNum page position where you want to draw.
     * @param name the output image path
     * 
     * @return the path of the image file generated by getPageBitmap()
     */
    @Override
    public final String getPathPageBitmap(int width, int height, int pageNum, String name) {
        String path = null;
        if (engine != null) {
            // name goes to the engine and is also the base name for the PNG written below. A null
            // bitmap leaves the result null, and no file is written.
            PageExtractResult result = engine.getPageExtract(pageNum, width, height, name, 0, false);
            if (result != null && result.bitmap != null) {
                // The file is written only after the engine returns a bitmap. The returned string
                // is whatever ServiceImageUtil reports, or null.
                path = ServiceImageUtil.generateBitmapToPNGFile(result.bitmap, name, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled);
            }
        }

        return path;
    }

    /**
     * 
     * Query the path of the image file generated by getPageBitmap(). 
     * Please use this API after opening the document. 
     * For resource clearing, delete the generated file.
     * @param width width where you want to draw.
     * @param height height where you want to draw.
     * @param pageNum page position where you want to draw.
     * @param name the output image path
     * @return the path of the image file
     */
    @Override
    public final String getPathPageBitmapIncOleLink(int width, int height, int pageNum, String name) {
        String path = null;
        if (engine != null) {
            // Differs from getPathPageBitmap in two ways: the engine receives the path from
            // ServiceImageUtil.prepare and the final flag is true. The PNG is still written under
            // the caller's original name.
            String documentPath = ServiceImageUtil.prepare(name);
            
            PageExtractResult result = engine.getPageExtract(pageNum, width, height, 
                    documentPath, 0, true);
            if (result != null && result.bitmap != null) {
                path = ServiceImageUtil.generateBitmapToPNGFile(result.bitmap, name, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled);
            }
        }
        return path;
    }

    /**
     * 
     * Please use this API after opening the document. 
     * For resource clearing, delete the generated file.
     * @param width width where you want to draw.
     * @param height height where you want to draw.
     * @param pageNum page position where you want to draw.
     * @param name the output image path
     * @param mode The color mode to be applied to the surface. 
     * @return the path of the image file 
     */
    @Override
    public final String getPathPageBitmapWithColor(int width, int height, int pageNum, String name, int mode) {
        String path = null;
        if (engine != null) {
            PageExtractResult result = engine.getPageExtract(pageNum, width, height, name, mode, false);
            if (result != null && result.bitmap != null) {
                // The engine's bitmap is recolored with the same mode before writing. If
                // getBitmapWithColor returns null, no file is written and null is returned.
                Bitmap bitmap = OfficeBaseService.getBitmapWithColor(result.bitmap, width, height, mode);
                if (bitmap != null) {
                    path = ServiceImageUtil.generateBitmapToPNGFile(bitmap, name, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled);
                }
            }
        }
        return path;
    }

    /**
     * Please use this API after opening the document. 
     * For resource clearing, delete the generated file.
     * @param width width where you want to draw.
     * @param height height where you want to draw.
     * @param pageNum page position where you want to draw.
     * @param name the output image path
     * @param mode The color mode to be applied to the surface.
     * @param imageType the type of the output image file
     * @return the path of the image file 
     */
    @Override
    public final String getPathPageBitmapImgType(int width, int height, int pageNum, String name, int mode, int imageType) {
        String path = null;
        if (engine != null) {
            PageExtractResult result = engine.getPageExtract(pageNum, width, height, name, mode, false);
            if (result != null && result.bitmap != null) {
                Bitmap bitmap = OfficeBaseService.getBitmapWithColor(result.bitmap, width, height, mode);
                if (bitmap != null) {
                    // Same flow as getPathPageBitmapWithColor, except that imageType is passed to
                    // generateBitmapToImgFile to choose the output format.
                    path = ServiceImageUtil.generateBitmapToImgFile(bitmap, name, pageNum, OfficeBaseService.m_encrypt_interface, hyperLinkDisabled, imageType);
                }
            }
        }
        return path;
    }

    /**
     * Create the new document. To insert image, you should call this first.
     * @param type the document type
     * @param pages the page number want to create
     * @return always false
     */
    @Override
    public final boolean newDocument(int type, int pages) {
        // The engine's outcome is not inspected, so callers cannot learn from this return value
        // whether creation worked.
        if (engine != null) {
            engine.newDocument(type, pages);
        }
        return false;
    }
    
    /**
     * Insert an image into document.
     * @param pageNo The page number you want to insert.
     * @param filePath file path of inserted image
     * @param image Bitmap object to be inserted
     * @return the result of insert operation
     */
    @Override
    public final int insertImage(int pageNo, String filePath, Bitmap image) {
        int value = 0;
        if (engine != null) {
            value = engine.insertImage(pageNo, filePath, image);
        }
        return value;
    }

    /**
     * Insert hyperlink information into specific page. Not supported.
     * @param pageNo The page number you want to insert.
     * @param x start x coordinate
     * @param y start y coordinate
     * @param to hyperlink information
     * @param range hyperlink bound
     * @return always 0
     */
    @Override
    public final int insertHyperLinkInfo(int pageNo, int x, int y, String to, Rect range) {
        // Does not reach the engine. The arguments are ignored.
        int value = 0;
        return value;
    }

    /**
     * Insert a blank page
     * @param pageno the page number to insert after that
     * @return the result of insert operation
     */
    @Override
    public final int insertPageAfter(int pageno) {
        int value = 0;
        if (engine != null) {
            value = engine.insertPageAfter(pageno);
        }
        return value;
    }

    /**
     * Save new document to file.
     * @param filePath the full file path to save document
     * @return true if the engine reported success
     */
    @Override
    public final boolean saveDocument(String filePath) {
        boolean ret = false;
        if (engine != null) {
            int res = engine.saveDocument(filePath);
            // Any non-negative engine code counts as success: 0 gives true, -1 gives false.
            ret = (res >= 0);
        }
        return ret;
    }

    /** Not supported; always returns null. */
    @Override
    public final Map getHyperLinkInfo(int pageNum) {
        return null;
    }
    
    /**
     * for cancel
     * @return the engine's result, or -1 if there is no engine
     */
    @Override
    public final int cancel() {
        // Direct pass-through of the engine's code, with -1 when there is no engine.
        return engine != null ? engine.cancel() : -1;
    }
    
    /**
     * Invoked with the hyperlinks of a page. If links are enabled, a client callback is registered
     * and the array is non-null, it sends them to the client as one map entry holding a list.
     */
    public HyperLinkCallback hyperLinkCallback = new HyperLinkCallback() {        
        @Override
        public void callback_proc(HyperLinkInfo[] aryHyperLink) {
            
            if (!hyperLinkDisabled) {
                if (OfficeBaseService.m_service_callback != null && aryHyperLink != null) {
                    HashMap map = new HashMap();
                    List<HyperLinkInfo> linkInfo = new ArrayList<HyperLinkInfo>();
                    
                    for (HyperLinkInfo info : aryHyperLink) {             
                        // Null targets and bounds are replaced on the engine's own objects, so the
                        // client never receives null fields in these two properties.
                        if (info.target == null) info.target = "";
                        if (info.bounds == null) info.bounds = new Rect();
                                            
                        linkInfo.add(info);
                    }
                    
                    // The map has a single key whose value is the list built above.
                    map.put("com.lordedor.office.hyperlink.info", linkInfo);
                    
                    try {
                        // Crosses the binder. A RemoteException, for example when the client
                        // process has gone, is printed and otherwise ignored.
                        OfficeBaseService.m_service_callback.onHyperLink(map);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    
    /**
     * Package-private and false by default. No method here sets it. It is read by
     * hyperLinkCallback and passed to every image-file write.
     */
    boolean hyperLinkDisabled;
    
    @Override
    public final String getSlideNoteString(int pageNum)
    {
        // Null when there is no engine. Otherwise the engine's note for that page is returned
        // unchanged.
        String str = engine != null ? engine.getSlideNoteString(pageNum) : null;

        return str;
    }

    @Override
    public final String getSheetName(int sheetNo)
    {
        // Null when there is no engine, matching getSlideNoteString.
        String name = engine != null ? engine.getSheetName(sheetNo) : null;
        return name;
    }

    @Override
    public final int getSheetCount()
    {
        // -1 when there is no engine, as with getTotalPageNum.
        int count = engine != null ? engine.getSheetCount() : -1;
        return count;
    }

    @Override
    public final int getSheetNumOfPage(int pagenum)
    {
        // -1 when there is no engine. Otherwise the engine maps a page number to its sheet number.
        int ret = engine != null? engine.getSheetNumOfPage(pagenum) : -1;
        return ret;
    }

    @Override
    public final int getSheetPageOfPage(int pageNum)
    {
        // -1 when there is no engine. Otherwise the engine gives the page's position within its
        // sheet.
        int ret = engine != null? engine.getSheetPageOfPage(pageNum) : -1;
        
        return ret;
    }
}
