package com.tf.thinkdroid.sdk.service.aidl;

import android.graphics.Bitmap;

interface OfficeRemoteInterface {
    Bitmap getWaterMarkBitmap(int viewWidth, int viewHeight);
    int getAlpha();
    int prepareFileTransfer(int mode, String filePathStr);
    byte[] readFileData(String filePathStr);
    boolean saveFileData(String filePathStr, in byte[] data, boolean isLastPacket);
    boolean endFileTransfer(int mode, String filePathStr);
    long length(String filePathStr);
    void onError(String errorString);
}
