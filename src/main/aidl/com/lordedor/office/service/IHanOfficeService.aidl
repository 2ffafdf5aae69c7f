package com.lordedor.office.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.lordedor.office.service.IServiceCallback;
import com.lordedor.office.service.IEncryptInterface;

interface IHanOfficeService {
    void registerCallback(IServiceCallback callback, IEncryptInterface encrypt_interface);
    void unregisterCallback();
    boolean initialize();
    boolean initializeE(boolean encrypt);
    void unInitialize();
    int openDocument(String filePath, float tempFileSize, int width, int height);
    int openEncryptDocument(String filePath, float tempFileSize, int width, int height, String password);
    void closeDocument();
    int getTotalPageNum();
    Bitmap getPageBitmap(int width, int height, int pageNum);
    String getPathPageBitmap(int width, int height, int pageNum, String name);
    String getPathPageBitmapIncOleLink(int width, int height, int pageNum, String name);
    String getPathPageBitmapWithColor(int width, int height, int pageNum, String name, int mode);
    String getPathPageBitmapImgType(int width, int height, int pageNum, String name, int mode, int imageType);
    boolean newDocument(int type, int pages);
    int insertImage(int pageNo, String filePath, in Bitmap image);
    int insertHyperLinkInfo(int pageNo, int x, int y, String to, in Rect range);
    int insertPageAfter(int pageno);
    boolean saveDocument(String filePath);
    Map getHyperLinkInfo(int pageNum);
    int cancel();
    String getSlideNoteString(int pageNum);
    String getSheetName(int sheetNo);
    int getSheetCount();
    int getSheetNumOfPage(int pagenum);
    int getSheetPageOfPage(int pageNum);
}
