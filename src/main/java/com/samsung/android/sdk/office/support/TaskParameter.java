/*
 * Carries the inputs of one TaskAsyncTask run. The constructor fixes the operation type,
 * converter, owning manager and listeners, and callers fill the public fields that each type
 * reads. The package-private fields are read directly by TaskAsyncTask, and manager must be
 * non-null for onPostExecute to remove the task.
 */
package com.samsung.android.sdk.office.support;

import android.graphics.Bitmap;

import com.samsung.android.sdk.office.aidl.SofficeStatusListener;
import com.samsung.android.sdk.office.aidl.SofficeThumbnailProvider;
import com.tf.thinkdroid.common.service.DocumentConverter;

public final class TaskParameter {
    
    DocumentConverter service;
    TaskManager manager;
    
    SofficeStatusListener callback;
    SofficeThumbnailProvider resultListener;
    
    public String filePath;
    
    public int color;
    public boolean grayscale;
    public String password;
    
    public int width;
    public int height;
    public int pageIndex;
    
    public int pageCount;
    /**
     * Passed to the open call; page extraction turns any nonzero value into true for the image
     * writer.
     */
    public long flags;
    
    int taskType;
    
    public int quality;
    public Bitmap image;
    public float scale;
    
    public TaskParameter(int taskType, DocumentConverter service, TaskManager manager, SofficeStatusListener callback, SofficeThumbnailProvider resultListener) {
        this.taskType = taskType;
        this.service = service;
        this.manager = manager;
        this.callback = callback;
        this.resultListener = resultListener;
    }
    
}
