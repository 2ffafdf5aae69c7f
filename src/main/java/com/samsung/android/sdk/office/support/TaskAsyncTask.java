/*
 * Runs one document operation on a background thread against the DocumentConverter in a
 * TaskParameter and reports the result to its SofficeStatusListener. taskType picks both the
 * converter call and the listener method: 0 open via onPageLoaded, 1 page render with hyperlinks
 * via onHyperlinksReady, 2 new document via onCancelled, 3 image insert via onProgressUpdate, 4
 * save via onCompleted, 5 close via onError. Success is reported as 0 and cancellation as -2
 * through that same method. doInBackground stores its parameter in a field the cancel hooks read,
 * and onPostExecute removes the task from the TaskManager list that executeTask added it to.
 */
package com.samsung.android.sdk.office.support;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.samsung.android.sdk.office.aidl.SofficeHyperlinkInterface;
import com.samsung.android.sdk.office.aidl.SofficeStatusListener;
import com.tf.thinkdroid.common.service.DocumentConverter;
import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.service.PageExtractResult;
import com.tf.thinkdroid.common.service.FileUtils;
import com.tf.thinkdroid.common.service.ServiceImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * TaskAsyncTask has the TaskParameter objects.
 * reads each TaskParameter object and operates inner API of DocumentConverter
 */
public final class TaskAsyncTask extends AsyncTask<TaskParameter, Integer, TaskParameter> {
    
    /**
     * Set from params[0] at the start of doInBackground; while it is still null, onCancelled() has
     * no task to report and sends nothing.
     */
    private TaskParameter task = null;
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected void onCancelled() {
        
        // Sends -2, the cancellation code, through the listener method that matches the task type,
        // using the same type-to-method mapping as doInBackground. Exceptions thrown by the
        // listener are printed and dropped.
        Log.e("TaskAsyncTask", "onCancelled: task = " + this);
        if (task != null) {
            SofficeStatusListener callback = task.callback;
            int taskType = task.taskType;
            if (callback != null) {
                try {
                    // Task types outside 0 to 5 match no case, and the listener gets no call.
                    switch (taskType) {
                    case 0:
                        callback.onPageLoaded(-2);        // fail
                        break;
                        
                    case 1:
                        callback.onHyperlinksReady(-2, task.pageIndex, null, null, null, -1, -1);
                        break;
                        
                    case 2:
                        callback.onCancelled(-2);
                        break;
                        
                    case 3:
                        callback.onProgressUpdate(-2, task.pageIndex);
                        break;
                        
                    case 4:
                        callback.onCompleted(-2);
                        break;
                        
                    case 5:
                        callback.onError(-2);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected TaskParameter doInBackground(TaskParameter... params) {
        
        task = params[0];
        DocumentConverter converter = params[0].service;
        SofficeStatusListener callback = params[0].callback;
        int taskType = params[0].taskType;
        
        Log.e("TaskAsyncTask", "doInBackground: task = " + this);
        // A task cancelled before it started, or built without a converter, reports -2 and skips
        // the work; the parameter is still returned.
        if (isCancelled() || converter == null) {
            Log.e("TaskAsyncTask", "doInBackground: task = " + this + " cancelled");
            if (callback != null) {
                try {
                    switch (taskType) {
                    case 0:
                        callback.onPageLoaded(-2);        // fail
                        break;
                        
                    case 1:
                        callback.onHyperlinksReady(-2, task.pageIndex, null, null, null, -1, -1);
                        break;
                        
                    case 2:
                        callback.onCancelled(-2);
                        break;
                        
                    case 3:
                        callback.onProgressUpdate(-2, task.pageIndex);
                        break;
                        
                    case 4:
                        callback.onCompleted(-2);
                        break;
                        
                    case 5:
                        callback.onError(-2);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        } else {
            
            // An exception from the converter or the listener is printed and swallowed; if it is
            // thrown before the listener call, the listener gets no result for this task.
            try {
                Log.e("TaskAsyncTask", "doInBackground: task = " + this + " running");
                switch (taskType) {
                case 0:
                    // The open call's result is mapped to the listener's codes, and any
                    // non-negative value becomes 0.
                    int result = converter.openDocument(task.filePath, task.scale, task.width, task.height, task.password, task.flags);
                    
                    Log.e("TaskAsyncTask", "TaskParameter.TASK_ID_OPEN result = " + result);
                    if (result >= 0) {
                        result = 0;
                    } else if (result == -12) {
                        if (task.password != null && !task.password.isEmpty()) {
                            result = -12;
                        } else {
                            result = -11;
                        }
                    } else {
                        // Any other negative result is split by whether the file exists: -10 when
                        // the path is missing, otherwise -18, so -3 on an existing file is
                        // reported as -18.
                        if (!(new File(task.filePath).exists())) {
                            result = -10;
                        } else {
                            result = -18;
                        }
                    }
                    
                    if (callback != null) {
                        callback.onPageLoaded(result);
                    }
                    break;
                    
                case 1:
                    int pageIndex = task.pageIndex;
                    
                    String path = null;
                    
                    // The output path is prepared only for a writable file path; with path left
                    // null, no image file is written and the bitmap itself goes to the listener.
                    if (FileUtils.isWritablePath(task.filePath)) {
                        path = ServiceImageUtil.prepare(task.filePath);
                    }
                    
                    // get hyperlinks rects of current page
                    PageExtractResult resultObj = converter.getPageExtract(pageIndex, task.width, task.height, path, task.color, task.grayscale);
                    Log.e("TaskAsyncTask", "TASK_ID_EXTRACT: resultObj = " + resultObj + " tempParams.path = " + task.filePath);
                    if (resultObj != null) {
                        // The rendered bitmap is redrawn at the requested width, height and color
                        // before it is written out or passed along.
                        Bitmap image = resultObj.bitmap != null ? OfficeBaseService.getBitmapWithColor(resultObj.bitmap, task.width, task.height, task.color) : null;
                        String imagePath = null;
                        
                        if (path != null) {
                            // flags is passed as a boolean, true for any nonzero value. After a
                            // successful write the bitmap reference is dropped, so the listener
                            // receives the file path with a null image.
                            try {
                                imagePath = ServiceImageUtil.generateBitmapToImgFileWithException(image, task.filePath, task.pageIndex,
                                        task.resultListener, (task.flags != 0 ? true : false), task.quality);
                                Log.e("TaskAsyncTask", "TASK_ID_EXTRACT: path = " + imagePath);
                                image = null;
                            } catch (IllegalStateException e) {
                                Log.e("TaskAsyncTask", "TASK_ID_EXTRACT: error ");
                                e.printStackTrace();
                                if (imagePath == null) {
                                    callback.onHyperlinksReady(-41, task.pageIndex, null, null, null, -1, -1);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (imagePath == null) {
                                    callback.onHyperlinksReady(-42, task.pageIndex, null, null, null, -1, -1);
                                    break;
                                }
                            }
                        }
                        
                        if (callback != null) {
                            // The hyperlink array is copied into a list, and a null or empty array
                            // is reported as a null list. The sheet number and sheet page for
                            // pageIndex come from the converter after rendering.
                            SofficeHyperlinkInterface[] links = (SofficeHyperlinkInterface[])resultObj.hyperlinks;
                            if (links != null && links.length > 0) {
                                List<SofficeHyperlinkInterface> hyperlink = new ArrayList<SofficeHyperlinkInterface>();
                                
                                for (SofficeHyperlinkInterface hInterface : links) {
                                    hyperlink.add(hInterface);
                                }
                                
                                callback.onHyperlinksReady(0, task.pageIndex, image, imagePath, hyperlink,
                                        converter.getSheetNumOfPage(pageIndex), converter.getSheetPageOfPage(pageIndex));
                            } else {
                                callback.onHyperlinksReady(0, task.pageIndex, image, imagePath, null,
                                        converter.getSheetNumOfPage(pageIndex), converter.getSheetPageOfPage(pageIndex));
                            }
                        }
                        
                    } else {
                        // A null extract result reports -1 with no image, path or links.
                        if (callback != null) {
                            callback.onHyperlinksReady(-1, task.pageIndex, null, null, null, -1, -1);
                        }
                    }
                    
                    break;
                
                case 2:
                    // The boolean result is reported through onCancelled as 0 for true and -1 for
                    // false.
                    boolean result2 = converter.newDocument(task.width, task.height);
                    
                    if (callback != null) {
                        callback.onCancelled(result2 ? 0 : -1);
                    }
                    break;
                    
                case 3:
                    int page = task.pageIndex;
                    int nextPage = task.pageCount;
                    // nextPage starts as pageCount and is replaced only when a page is appended;
                    // it is used only for logging.
                    int insertResult = converter.insertImage(page, task.filePath, task.image);
                    
                    // if nextPage is exists, draw basic page
                    if (insertResult >= 0 && page + 1 < task.pageCount) {
                        // A page is added after page only when the insert succeeded and page is
                        // not the last one; with pageCount 5, page 2 adds one (3 < 5) while page 4
                        // does not (5 < 5 is false).
                        nextPage = converter.insertPageAfter(page);
                    }
                    
                    // Non-negative insert results become 0, and negative codes pass through
                    // unchanged.
                    if (insertResult >= 0) {
                        insertResult = 0;
                    }
                    Log.e("TaskAsyncTask", " TASK_ID_INSERT: page = " + page + " nextPage = " + nextPage);
                    
                    if (callback != null) {
                        callback.onProgressUpdate(insertResult, page);
                    }
                    break;
                
                case 4:
                    
                    // Missing parent directories are created first so the converter can write to
                    // the target path.
                    File file = new File(task.filePath);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    
                    int result3 = converter.saveDocument(task.filePath);
                    // A non-negative save result becomes 0, but is replaced by -51 when no file
                    // exists at the path afterwards; negative results pass through.
                    if (result3 >= 0) {
                        result3 = 0;
                        if (!file.exists()) {
                            result3 = -51;
                        }
                    }
                    
                    if (callback != null) {
                        callback.onCompleted(result3);
                    }
                    
                    break;
                
                case 5:
                    // Closing reports 0 through onError whenever closeDocument returns without
                    // throwing.
                    converter.closeDocument();
                    if (callback != null) {
                        callback.onError(0);
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        Log.e("TaskAsyncTask", "doInBackground: task = " + this + " end");
        
        // Returning the parameter hands its manager and callback to onPostExecute or to
        // onCancelled(TaskParameter).
        return params[0];
    }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onCancelled(java.lang.Object)
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCancelled(TaskParameter params) {
        
        // AsyncTask calls this overload, which exists only from API 11, on the main thread instead
        // of onPostExecute when the task was cancelled. params is doInBackground's return value,
        // or null when none was produced. It sends the same -2 codes as onCancelled(), and this
        // path does not remove the task from the manager's list.
        Log.e("TaskAsyncTask", "onCancelled with result : task = " + this);
        if (params != null) {
            SofficeStatusListener callback = params.callback;
            int taskType = params.taskType;
            if (callback != null) {
                try {
                    switch (taskType) {
                    case 0:
                        callback.onPageLoaded(-2);        // fail
                        break;
                        
                    case 1:
                        callback.onHyperlinksReady(-2, task.pageIndex, null, null, null, -1, -1);
                        break;
                        
                    case 2:
                        callback.onCancelled(-2);
                        break;
                        
                    case 3:
                        callback.onProgressUpdate(-2, task.pageIndex);
                        break;
                        
                    case 4:
                        callback.onCompleted(-2);
                        break;
                        
                    case 5:
                        callback.onError(-2);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(TaskParameter params) {
        
        Log.e("TaskAsyncTask", "onPostExecute: task = " + this);
        
        // Runs on the main thread after a task that was not cancelled finishes. params.manager
        // must be set, and the task is removed from the same list that TaskManager.executeTask
        // added it to.
        TaskManager manager = params.manager;
        Log.w("TaskManager", " removeTask()  task = " + this);
        manager.tasks.remove(this);
    }
    
}
