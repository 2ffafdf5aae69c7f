/*
 * Stand-in for the font engine behind com.tf.common.font.AndroidFontManager's native methods (part
 * of the document engines, which can't be had). It keeps only whether it was initialised, and for the
 * word processor has its font table (assets/tfont.zip) copied into the data folder; it knows no font
 * files, so font lookups answer "none" (-1, null) and the Java side uses Android's fonts.
 */
#include <jni.h>
#include <stdio.h>
#include <unistd.h>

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

JNIEXPORT void JNICALL Java_com_tf_thinkdroid_ni_AndroidFontExtracter_extracterFont(JNIEnv *env, jclass cls, jstring path);

/* The word processor's font setup: its font table (tfont.zip) is extracted into the data folder when
   it is not there yet; the fonts are ready once it is there. */
JNIEXPORT jboolean JNICALL Java_com_tf_common_font_AndroidFontManager_initializeForWrite(JNIEnv *env, jclass cls, jstring path) {
    char table[1100] = "";
    const char *p = path != NULL ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    if (p != NULL) {
        snprintf(table, sizeof table, "%s/tfont.zip", p);
        (*env)->ReleaseStringUTFChars(env, path, p);
    }
    if (access(table, F_OK) != 0) Java_com_tf_thinkdroid_ni_AndroidFontExtracter_extracterFont(env, NULL, path);
    initialized = access(table, F_OK) == 0;
    return initialized ? JNI_TRUE : JNI_FALSE;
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
