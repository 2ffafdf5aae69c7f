package com.lordedor.office.service;

import android.graphics.Bitmap;

interface IEncryptInterface {
    String EnCrypt(in Bitmap bitmap, String path);
    Bitmap getThumbnail();
    boolean isReady();
}
