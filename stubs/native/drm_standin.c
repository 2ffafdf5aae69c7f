/*
 * Stand-in for the Fasoo and MarkAny DRM SDKs (libf_adkBridge, libf_extadk, libDsTFBridge), which
 * can't be had. It opens no protected file: it provides no DRM instance (-1), so the Java side
 * reports "HINSTANCE failed to load" through its own DRMException path, and every other call
 * fails with -1.
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_fasoo_FasooDRMHandlerSpi_GetAdkInstance(JNIEnv *env, jclass cls) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_fasoo_FasooDRMHandlerSpi_AdkInitialize(JNIEnv *env, jclass cls, jlong h) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_fasoo_FasooDRMHandlerSpi_IsDRMSecureFile(JNIEnv *env, jclass cls, jlong h, jstring path) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_fasoo_FasooDRMHandlerSpi_IsEditable(JNIEnv *env, jclass cls, jlong h, jstring path) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_fasoo_FasooDRMHandlerSpi_ApplyDRMSecure(JNIEnv *env, jclass cls, jlong h, jstring src, jstring dst) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_fasoo_FasooDRMHandlerSpi_DecryptTo(JNIEnv *env, jclass cls, jlong h, jstring src, jstring dst) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_markany_MarkanyDRMHandlerSpi_GetDsInstance(JNIEnv *env, jclass cls) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_markany_MarkanyDRMHandlerSpi_DsEncryptFileInPlace(JNIEnv *env, jclass cls, jlong h, jstring real, jstring temp) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_markany_MarkanyDRMHandlerSpi_DsFileCheck(JNIEnv *env, jclass cls, jlong h, jstring real) {
    return -1;
}

JNIEXPORT jlong JNICALL Java_com_tf_common_drm_markany_MarkanyDRMHandlerSpi_DsEncryptFileInPlaceA(JNIEnv *env, jclass cls, jlong h, jstring temp) {
    return -1;
}
