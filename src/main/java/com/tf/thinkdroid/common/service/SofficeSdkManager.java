/*
 * Implements SofficeDocumentStub on top of a DocumentConverter, where each overridden method
 * performs the operation named in the comment above it. Each request is checked synchronously: a
 * failure is reported at once to statusListener as a negative code. A valid request is packed into
 * a TaskParameter with a numeric task code (0 open, 1 extract page, 2 create, 3 insert image, 4
 * save, 5 close) and run through taskManager. documentOpen separates an opened document (true)
 * from a newly created one (false). totalPageCount holds the created document's page count, or -1.
 * Set the listener first, since every error report is skipped while it is null. Image insertion
 * and saving need a prior create.
 */
package com.tf.thinkdroid.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.office.aidl.SofficeDocumentStub;
import com.samsung.android.sdk.office.aidl.SofficeStatusListener;
import com.samsung.android.sdk.office.aidl.SofficeThumbnailProvider;
import com.samsung.android.sdk.office.support.TaskAsyncTask;
import com.samsung.android.sdk.office.support.TaskManager;
import com.samsung.android.sdk.office.support.TaskParameter;

import java.io.File;
import java.util.ArrayList;

public final class SofficeSdkManager extends SofficeDocumentStub {

    private DocumentConverter engine;
    private Context context;
    private TaskManager taskManager;
    private int width;
    private int height;
    private SofficeThumbnailProvider taskCallback;
    /**
     * Set by each open request. A later create passes this last value to initialize.
     */
    private boolean sizeKnown = false;
    /**
     * -1 means no created document. addPageImage requires it to be greater than 0.
     */
    private int totalPageCount = -1;
    /**
     * True after an open request. Create, close and cancel set it back to false.
     */
    private boolean documentOpen = false;
    private SofficeStatusListener statusListener;

    public SofficeSdkManager(Context context, DocumentConverter engine) {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager : context = " + context);
        this.context = context;
        this.engine = engine;
        taskManager = new TaskManager();
    }

    // Opens a document.
    @Override
    public final synchronized void addTextEntry(final String filePath, final int width,
            final int height, final float scale, final String password, final long maxLength)
            throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: open : max = " + maxLength);
        // A maxLength of 0 means no size limit. Any other value both enables the check below and
        // is passed to initialize.
        sizeKnown = maxLength != 0;
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2");
        if (engine != null) {
            Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2.1");
            engine.initialize(sizeKnown);
        }

        // File.length gives 0 for a missing file, so a missing file passes this check and reaches
        // the open task.
        if ((sizeKnown && new File(filePath).length() > maxLength)) {
            if (statusListener != null) {
                Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2.3");
                statusListener.onPageLoaded(-13);
            }
        } else {

            // open
            if (engine != null) {
                Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 3");
                // Task code 0 carries every open argument. maxLength travels in the flags field.
                TaskParameter param = new TaskParameter(0, engine,
                        taskManager, statusListener, taskCallback);
                param.filePath = filePath;
                param.width = width;
                param.height = height;
                param.scale = scale;
                param.password = password;
                param.flags = maxLength;
                taskManager.executeTask(new TaskAsyncTask(), param);
            } else {
                if (statusListener != null) {
                    Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 4");
                    statusListener.onPageLoaded(-1);
                }
            }

            // Reached when the open is queued and also when it is rejected for a missing engine,
            // but not after a size rejection (-13).
            documentOpen = true;
        }
    }

    // Extracts a page image.
    @Override
    public final synchronized void addHyperlink(final int pageIndex, final int width, final int height,
            final String filePath, final int colorValue, final int quality, final boolean fillPageWithImage) throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: extractPage ");
        if (engine != null) {
            // Limits the page to 9,216,000 pixels. For example, 3840 x 2400 is exactly 9,216,000
            // and is accepted, while 3840 x 2401 is reported as -42.
            if ((width * height) > 9216000) {
                if (statusListener != null) {
                    statusListener.onHyperlinksReady(-42,
                            pageIndex, null, null, null, -1, -1);
                }
            } else {
                TaskParameter param = new TaskParameter(1,
                        engine, taskManager, statusListener, taskCallback);
                param.pageIndex = pageIndex;
                param.width = width;
                param.height = height;
                param.filePath = filePath;
                param.color = colorValue;
                param.quality = quality;
                final boolean isWritable = FileUtils.isWritablePath(filePath);
                // The fillPageWithImage flag is forwarded in the grayscale field only when
                // FileUtils.isWritablePath accepts filePath. Otherwise it is false.
                param.grayscale = isWritable ? fillPageWithImage : false;
                taskManager.executeTask(new TaskAsyncTask(), param);
            }
        } else {
            if (statusListener != null) {
                statusListener.onHyperlinksReady(-1,
                        pageIndex, null, null, null, -1, -1);
            }
        }
    }

    // Creates a new document.
    @Override
    public final synchronized void setViewport(final int width, final int height, final int totalPageCount)
            throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: createNew ");
        // Create always records the requested size and page count and marks the document as
        // created rather than opened, before checking the engine.
        this.totalPageCount = totalPageCount;
        this.width = width;
        this.height = height;
        documentOpen = false;

        if (engine != null) {
            engine.initialize(sizeKnown);
        }

        if (engine != null) {
            // If the engine's document type cannot be created, totalPageCount returns to -1. Later
            // inserts therefore fail with -72 until a successful create.
            if (OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType())) {
                TaskParameter param = new TaskParameter(2, engine,
                        taskManager, statusListener, taskCallback);
                param.width = width;
                param.height = height;
                param.pageCount = totalPageCount;
                taskManager.executeTask(new TaskAsyncTask(), param);
            } else {
                this.totalPageCount = -1;
                if (statusListener != null) {
                    statusListener.onCancelled(-31);
                }
            }
        } else {
            if (statusListener != null) {
                statusListener.onCancelled(-1);
            }
        }
    }

    // Inserts an image into a newly created document.
    @Override
    public final synchronized void addPageImage(final int pageIndex, final Bitmap bitmap, String filePath)
            throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: insertImage ");

        // Rejects the insert with -1 when a created document of an unsupported type is pending.
        // With no engine the checks below still run and end in -1.
        if (engine != null && !documentOpen && !OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType())) {
            if (statusListener != null) {
                statusListener.onProgressUpdate(-1,
                        pageIndex);
            }
        } else {
            // Needs a created document with pages. After an open, or with no create, the insert is
            // reported as -72.
            if (!documentOpen && totalPageCount > 0) {
                if (bitmap == null && filePath == null) {
                    if (statusListener != null) {
                        statusListener.onProgressUpdate(
                                -70, pageIndex);
                    }
                } else {
                    if (bitmap != null && filePath == null) {
                        // A bitmap without a path is written to a temporary image file. When both
                        // are given, filePath wins and the bitmap is still passed to the task.
                        filePath = ServiceImageUtil.makeTemporaryBitmapToImageFile(bitmap);
                    }

                    final File file = new File(filePath);

                    // File checks run in order: missing file -70, empty file -71, then an image
                    // type OfficeBaseService does not support -73.
                    if (!file.exists()) {
                        if (statusListener != null) {
                            statusListener.onProgressUpdate(
                                    -70, pageIndex);
                        }
                    } else if (file.length() <= 0) {
                        if (statusListener != null) {
                            statusListener.onProgressUpdate(
                                    -71, pageIndex);
                        }
                    } else if (!OfficeBaseService.checkSupportedImageType(filePath)) {
                        if (statusListener != null) {
                            statusListener.onProgressUpdate(
                                    -73, pageIndex);
                        }
                    } else if (engine != null && !documentOpen) {
                        // Task code 3 receives both the file path and the original bitmap, which
                        // may be null.
                        final TaskParameter param = new TaskParameter(
                                3, engine, taskManager,
                                statusListener, taskCallback);
                        param.pageIndex = pageIndex;
                        param.pageCount = totalPageCount;
                        param.filePath = filePath;
                        param.image = bitmap;
                        taskManager.executeTask(new TaskAsyncTask(), param);
                    } else {
                        if (statusListener != null) {
                            statusListener.onProgressUpdate(
                                    -1, pageIndex);
                        }
                    }
                }
            } else {
                if (statusListener != null) {
                    statusListener.onProgressUpdate(
                            -72, pageIndex);
                }
            }
        }
    }

    // Saves the document.
    @Override
    public final synchronized void openFile(final String filePath) throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: save ");
        // Saving is allowed only for a created document of a supported type. Every other case
        // reports -1 through onCompleted.
        if (engine != null && !documentOpen) {
            if (!OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType())) {

                if (statusListener != null) {
                    statusListener.onCompleted(-1);
                }
            } else {
                final TaskParameter param = new TaskParameter(4, engine,
                        taskManager, statusListener, taskCallback);
                param.filePath = filePath;
                taskManager.executeTask(new TaskAsyncTask(), param);
            }
        } else {
            if (statusListener != null) {
                statusListener.onCompleted(-1);
            }
        }
    }

    // Closes the document.
    @Override
    public final synchronized void refresh() throws RemoteException {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: close ");
        if (engine != null) {
            TaskParameter param = new TaskParameter(5, engine,
                    taskManager, statusListener, taskCallback);
            taskManager.executeTask(new TaskAsyncTask(), param);
        } else {
            if (statusListener != null) {
                statusListener.onError(-1);
            }
        }

        // State is reset at once, before the queued close task runs, so page-count queries
        // immediately return -1.
        totalPageCount = -1;
        documentOpen = false;
    }

    // Cancels all running tasks.
    @Override
    public final boolean isModified() {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: cancel ");
        // Not synchronized, so it can run while another request holds the lock. It marks no
        // document open before cancelling.
        documentOpen = false;

        if (taskManager != null) {
            TaskManager manager = taskManager;
            Log.w("TaskManager", " cancelAll() ");
            try {
                // manager.tasks is cast to ArrayList. Any exception during the loop stops the
                // remaining cancels and is swallowed, and true is still returned.
                for (TaskAsyncTask task : (ArrayList<TaskAsyncTask>) manager.tasks) {
                    Log.w("TaskManager", " cancelAll() task = " + task);
                    task.cancel(true);
                }
            } catch (Exception e) {
                // failures while cancelling are ignored
            }
            return true;
        }
        // Reached only if taskManager is null, which the constructor never leaves it.
        return false;
    }

    // Returns the sheet count.
    @Override
    public final synchronized int getPageCount() {
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSheetCount ");
        // 0 unless an opened (not created) document exists.
        return documentOpen && engine != null ? engine.getSheetCount() : 0;
    }

    // Returns the name of a sheet.
    @Override
    public final synchronized String getPageText(final int sheetIndex) {
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSheetName ");
        // Null unless an opened document exists. Lookup is by sheet index through
        // getSheetNameWithIndex.
        return documentOpen && engine != null ? engine.getSheetNameWithIndex(sheetIndex) : null;
    }

    // Returns the note text of a slide.
    @Override
    public final synchronized String getPageTitle(final int pageIndex) {
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSlideNoteString ");
        // Null unless an opened document exists, matching getPageText.
        return  documentOpen && engine != null ? engine.getSlideNoteString(pageIndex) : null;
    }

    // Returns the total page count.
    @Override
    public final synchronized int getCurrentPage() {

        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getTotalPageCount ");

        // An opened document asks the engine. A created one returns the stored count, or -1 after
        // close, cancel or an unsupported create.
        int ret = documentOpen ? (engine != null ? engine.getTotalPageNum() : 0) : totalPageCount;
        return ret;
    }

    // Sets the status listener.
    @Override
    public final synchronized void setStatusListener(SofficeStatusListener statusListener){
        Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: setStatusListener ");
        // Null is accepted. Every report site checks for it and otherwise stays silent.
        this.statusListener=statusListener;
    }

}
