/*
 * Stand-in for the font engine behind com.tf.common.font.AndroidFontManager's native methods (part
 * of the document engines, which can't be had). It keeps only whether it was initialised; it knows
 * no font files, so font lookups answer "none" (-1, null) and the Java side uses Android's fonts.
 */
#include <jni.h>

static int initialized = 0;

JNIEXPORT jboolean JNICALL Java_com_tf_common_font_AndroidFontManager_build(JNIEnv *env, jclass cls, jstring path) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_tf_common_font_AndroidFontManager_initialize(JNIEnv *env, jclass cls, jstring path) {
    initialized = 1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_tf_common_font_AndroidFontManager_uninitialize(JNIEnv *env, jclass cls) {
    initialized = 0;
}

JNIEXPORT jboolean JNICALL Java_com_tf_common_font_AndroidFontManager_initializeForWrite(JNIEnv *env, jclass cls, jstring path) {
    initialized = 1;
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_tf_common_font_AndroidFontManager_getFontIndex(JNIEnv *env, jclass cls, jstring name) {
    return -1;
}

JNIEXPORT jstring JNICALL Java_com_tf_common_font_AndroidFontManager_getFontFilePath(JNIEnv *env, jclass cls, jint index, jboolean bold, jboolean italic) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_tf_common_font_AndroidFontManager_confirmVisibleChar(JNIEnv *env, jclass cls, jint ch, jint script, jboolean bold, jboolean italic) {
    return NULL;
}
