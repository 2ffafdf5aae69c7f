package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public final class SofficeSdkManager extends com.samsung.android.sdk.office.aidl.c {

    private DocumentConverter engine;
    private Context context;
    private com.samsung.android.sdk.office.support.b taskManager;
    private int width;
    private int height;
    private com.samsung.android.sdk.office.aidl.a taskCallback;
    private boolean sizeKnown = false;
    private int totalPageCount = -1;
    private boolean documentOpen = false;
    private com.samsung.android.sdk.office.aidl.d statusListener;

    public SofficeSdkManager(Context context, DocumentConverter engine) {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager : context = " + context);
        this.context = context;
        this.engine = engine;
        taskManager = new com.samsung.android.sdk.office.support.b();
    }

    // Opens a document.
    @Override
    public final synchronized void a(final String filePath, final int width,
            final int height, final float scale, final String password, final long maxLength)
            throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: open : max = " + maxLength);
        sizeKnown = maxLength != 0;
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2");
        if (engine != null) {
            Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2.1");
            engine.initialize(sizeKnown);
        }

        if ((sizeKnown && new File(filePath).length() > maxLength)) {
            if (statusListener != null) {
                Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2.3");
                statusListener.a(-13);
            }
        } else {

            // open
            if (engine != null) {
                Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 3");
                com.samsung.android.sdk.office.support.c param = new com.samsung.android.sdk.office.support.c(0, engine,
                        taskManager, statusListener, taskCallback);
                param.f = filePath;
                param.j = width;
                param.k = height;
                param.l = scale;
                param.g = password;
                param.n = maxLength;
                taskManager.a(new com.samsung.android.sdk.office.support.a(), param);
            } else {
                if (statusListener != null) {
                    Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 4");
                    statusListener.a(-1);
                }
            }

            documentOpen = true;
        }
    }

    // Extracts a page image.
    @Override
    public final synchronized void a(final int pageIndex, final int width, final int height,
            final String filePath, final int colorValue, final int quality, final boolean fillPageWithImage) throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: extractPage ");
        if (engine != null) {
            if ((width * height) > 9216000) {
                if (statusListener != null) {
                    statusListener.a(-42,
                            pageIndex, null, null, null, -1, -1);
                }
            } else {
                com.samsung.android.sdk.office.support.c param = new com.samsung.android.sdk.office.support.c(1,
                        engine, taskManager, statusListener, taskCallback);
                param.i = pageIndex;
                param.j = width;
                param.k = height;
                param.f = filePath;
                param.m = colorValue;
                param.o = quality;
                final boolean isWritable = FileUtils.isWritablePath(filePath);
                param.p = isWritable ? fillPageWithImage : false;
                taskManager.a(new com.samsung.android.sdk.office.support.a(), param);
            }
        } else {
            if (statusListener != null) {
                statusListener.a(-1,
                        pageIndex, null, null, null, -1, -1);
            }
        }
    }

    // Creates a new document.
    @Override
    public final synchronized void a(final int width, final int height, final int totalPageCount)
            throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: createNew ");
        this.totalPageCount = totalPageCount;
        this.width = width;
        this.height = height;
        documentOpen = false;

        if (engine != null) {
            engine.initialize(sizeKnown);
        }

        if (engine != null) {
            if (OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType())) {
                com.samsung.android.sdk.office.support.c param = new com.samsung.android.sdk.office.support.c(2, engine,
                        taskManager, statusListener, taskCallback);
                param.j = width;
                param.k = height;
                param.h = totalPageCount;
                taskManager.a(new com.samsung.android.sdk.office.support.a(), param);
            } else {
                this.totalPageCount = -1;
                if (statusListener != null) {
                    statusListener.c(-31);
                }
            }
        } else {
            if (statusListener != null) {
                statusListener.c(-1);
            }
        }
    }

    // Inserts an image into a newly created document.
    @Override
    public final synchronized void a(final int pageIndex, final Bitmap bitmap, String filePath)
            throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: insertImage ");

        if (engine != null && !documentOpen && !OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType())) {
            if (statusListener != null) {
                statusListener.a(-1,
                        pageIndex);
            }
        } else {
            if (!documentOpen && totalPageCount > 0) {
                if (bitmap == null && filePath == null) {
                    if (statusListener != null) {
                        statusListener.a(
                                -70, pageIndex);
                    }
                } else {
                    if (bitmap != null && filePath == null) {
                        filePath = ServiceImageUtil.makeTemporaryBitmapToImageFile(bitmap);
                    }

                    final File file = new File(filePath);

                    if (!file.exists()) {
                        if (statusListener != null) {
                            statusListener.a(
                                    -70, pageIndex);
                        }
                    } else if (file.length() <= 0) {
                        if (statusListener != null) {
                            statusListener.a(
                                    -71, pageIndex);
                        }
                    } else if (!OfficeBaseService.checkSupportedImageType(filePath)) {
                        if (statusListener != null) {
                            statusListener.a(
                                    -73, pageIndex);
                        }
                    } else if (engine != null && !documentOpen) {
                        final com.samsung.android.sdk.office.support.c param = new com.samsung.android.sdk.office.support.c(
                                3, engine, taskManager,
                                statusListener, taskCallback);
                        param.i = pageIndex;
                        param.h = totalPageCount;
                        param.f = filePath;
                        param.q = bitmap;
                        taskManager.a(new com.samsung.android.sdk.office.support.a(), param);
                    } else {
                        if (statusListener != null) {
                            statusListener.a(
                                    -1, pageIndex);
                        }
                    }
                }
            } else {
                if (statusListener != null) {
                    statusListener.a(
                            -72, pageIndex);
                }
            }
        }
    }

    // Saves the document.
    @Override
    public final synchronized void a(final String filePath) throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: save ");
        if (engine != null && !documentOpen) {
            if (!OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType())) {

                if (statusListener != null) {
                    statusListener.d(-1);
                }
            } else {
                final com.samsung.android.sdk.office.support.c param = new com.samsung.android.sdk.office.support.c(4, engine,
                        taskManager, statusListener, taskCallback);
                param.f = filePath;
                taskManager.a(new com.samsung.android.sdk.office.support.a(), param);
            }
        } else {
            if (statusListener != null) {
                statusListener.d(-1);
            }
        }
    }

    // Closes the document.
    @Override
    public final synchronized void a() throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: close ");
        if (engine != null) {
            com.samsung.android.sdk.office.support.c param = new com.samsung.android.sdk.office.support.c(5, engine,
                    taskManager, statusListener, taskCallback);
            taskManager.a(new com.samsung.android.sdk.office.support.a(), param);
        } else {
            if (statusListener != null) {
                statusListener.b(-1);
            }
        }

        totalPageCount = -1;
        documentOpen = false;
    }

    // Cancels all running tasks.
    @Override
    public final boolean b() {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: cancel ");
        documentOpen = false;

        if (taskManager != null) {
            com.samsung.android.sdk.office.support.b manager = taskManager;
            Log.w("TaskManager", " cancelAll() ");
            try {
                for (com.samsung.android.sdk.office.support.a task : (ArrayList<com.samsung.android.sdk.office.support.a>) manager.a) {
                    Log.w("TaskManager", " cancelAll() task = " + task);
                    task.cancel(true);
                }
            } catch (Exception e) {
                // failures while cancelling are ignored
            }
            return true;
        }
        return false;
    }

    // Returns the sheet count.
    @Override
    public final synchronized int c() {
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSheetCount ");
        return documentOpen && engine != null ? engine.getSheetCount() : 0;
    }

    // Returns the name of a sheet.
    @Override
    public final synchronized String a(final int sheetIndex) {
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSheetName ");
        return documentOpen && engine != null ? engine.getSheetNameWithIndex(sheetIndex) : null;
    }

    // Returns the note text of a slide.
    @Override
    public final synchronized String b(final int pageIndex) {
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSlideNoteString ");
        return  documentOpen && engine != null ? engine.getSlideNoteString(pageIndex) : null;
    }

    // Returns the total page count.
    @Override
    public final synchronized int d() {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getTotalPageCount ");

        int ret = documentOpen ? (engine != null ? engine.getTotalPageNum() : 0) : totalPageCount;
        return ret;
    }

    // Sets the status listener.
    @Override
    public final synchronized void a(com.samsung.android.sdk.office.aidl.d statusListener){
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: setStatusListener ");
        this.statusListener=statusListener;
    }

}
