/*
 * Stand-in for the native pen engines (not the real engines, which are not in this
 * repository): the gesture recogniser (com.velvalia.GestureRecog, library GestureRecogJNI), the
 * handwriting engine (com.velvalia.FreeWriteJNI, freewrite-jni), the PhatPad SDK
 * (com.alvovan.phatpad.sdk.PhatPadSDKManager, PhatPadFile_v), the TFDrawing SDK
 * (com.lordedor.tfdrawing.sdk.engine.TFDrawingSDKManager, TFDrawingSDK_v) and the picture effects
 * (com.lordedor.TestImageEffects.ImageEffects, hncimageEffects_v).
 * Handwriting recognisers answer "nothing recognised"; the effects hand the pixels back unchanged,
 * except the outer shadow, which is the source's silhouette moved by the shadow's distance; the shape
 * recogniser recognises no shape.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

/* ---------- GestureRecog ---------- */
static jint hz_params[64];
static jboolean hz_ready;
#define GR(name) Java_com_velvalia_GestureRecog_GestureRecog_##name
JNIEXPORT void JNICALL GR(HZSetCacheBuffer)(JNIEnv *e, jobject o, jbyteArray a) {}
JNIEXPORT void JNICALL GR(HZGetCacheBuffer)(JNIEnv *e, jobject o, jbyteArray a) {}
JNIEXPORT jboolean JNICALL GR(HZInitCharacterRecognition__Ljava_lang_String_2Ljava_lang_String_2)(JNIEnv *e, jobject o, jstring a, jstring b) { hz_ready = JNI_TRUE; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL GR(HZInitCharacterRecognition___3B_3B)(JNIEnv *e, jobject o, jbyteArray a, jbyteArray b) { hz_ready = JNI_TRUE; return JNI_TRUE; }
JNIEXPORT jboolean JNICALL GR(HZExitCharacterRecognition)(JNIEnv *e, jobject o) { hz_ready = JNI_FALSE; return JNI_TRUE; }
JNIEXPORT void JNICALL GR(HZSetDefGesture)(JNIEnv *e, jobject o, jshortArray a) {}
JNIEXPORT void JNICALL GR(HZGetDefGesture)(JNIEnv *e, jobject o, jshortArray a) {}
JNIEXPORT void JNICALL GR(HZSetParam)(JNIEnv *e, jobject o, jint p, jint v) { if (p >= 0 && p < 64) hz_params[p] = v; }
JNIEXPORT jint JNICALL GR(HZGetParam)(JNIEnv *e, jobject o, jint p) { return (p >= 0 && p < 64) ? hz_params[p] : 0; }
JNIEXPORT jint JNICALL GR(HZCharacterRecognize)(JNIEnv *e, jobject o, jshortArray g, jshortArray c) { return 0; }

/* ---------- FreeWriteJNI ---------- */
static jint fw_params[64];
#define FW(name) Java_com_velvalia_FreeWriteJNI_##name
JNIEXPORT jint JNICALL FW(jtFW_1Init)(JNIEnv *e, jclass c, jobject d1, jlong o1, jlong l1, jobject d2, jlong o2, jlong l2,
        jobject d3, jlong o3, jlong l3, jint dev, jobject cb) { return 0; }
JNIEXPORT jint JNICALL FW(jtFW_1Recognize)(JNIEnv *e, jclass c, jshortArray p, jint n) { return 0; }
JNIEXPORT jint JNICALL FW(jtFW_1GetParam)(JNIEnv *e, jclass c, jint p) { return (p >= 0 && p < 64) ? fw_params[p] : 0; }
JNIEXPORT jint JNICALL FW(jtFW_1SetParam)(JNIEnv *e, jclass c, jint p, jint v) { if (p >= 0 && p < 64) fw_params[p] = v; return 0; }
JNIEXPORT jint JNICALL FW(jtFW_1Uninit)(JNIEnv *e, jclass c) { return 0; }
JNIEXPORT jstring JNICALL FW(jtFW_1GetVersion)(JNIEnv *e, jclass c) { return (*e)->NewStringUTF(e, "stand-in"); }

/* ---------- shape recogniser shared by PhatPad and TFDrawing: it recognises no shape ---------- */
#define SHAPE_UNKNOWN 0

static jboolean shape_enabled = JNI_TRUE;

#define TF(name) Java_com_lordedor_tfdrawing_sdk_engine_TFDrawingSDKManager_##name
JNIEXPORT void JNICALL TF(initData)(JNIEnv *e, jclass c) {}
JNIEXPORT void JNICALL TF(freeData)(JNIEnv *e, jclass c) {}
JNIEXPORT void JNICALL TF(enableShapeRecognition)(JNIEnv *e, jclass c, jboolean on) { shape_enabled = on; }
JNIEXPORT jboolean JNICALL TF(isShapeRecognitionEnabled)(JNIEnv *e, jclass c) { return shape_enabled; }
JNIEXPORT jint JNICALL TF(recognizeShape)(JNIEnv *e, jclass c, jobjectArray arr, jint n) { return SHAPE_UNKNOWN; }
JNIEXPORT jobject JNICALL TF(recognizeShape2)(JNIEnv *e, jclass c, jobjectArray arr, jint n) {
    jclass sa = (*e)->FindClass(e, "com/tf/thinkdroid/recognize/shape/ShapeAttributes");
    jmethodID ctor = (*e)->GetMethodID(e, sa, "<init>", "(JFFFFFI)V");
    return (*e)->NewObject(e, sa, ctor, (jlong) SHAPE_UNKNOWN, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0);
}

/* ---------- PhatPad SDK ---------- */
static jint pp_flags;
#define PP(name) Java_com_alvovan_phatpad_sdk_PhatPadSDKManager_##name
JNIEXPORT void JNICALL PP(enableShapeRecognition)(JNIEnv *e, jclass c, jboolean on) { shape_enabled = on; }
JNIEXPORT jint JNICALL PP(recognizeShape)(JNIEnv *e, jclass c, jobjectArray arr, jint n) { return SHAPE_UNKNOWN; }
JNIEXPORT jstring JNICALL PP(recognizeInkData)(JNIEnv *e, jclass c, jint flags, jboolean space, jboolean a, jboolean b) { return (*e)->NewStringUTF(e, ""); }
JNIEXPORT jboolean JNICALL PP(setDictionaryData)(JNIEnv *e, jclass c, jbyteArray d) { return JNI_TRUE; }
JNIEXPORT void JNICALL PP(setPMISound)(JNIEnv *e, jclass c, jboolean on) {}
JNIEXPORT void JNICALL PP(freeData)(JNIEnv *e, jclass c) {}
JNIEXPORT void JNICALL PP(initData)(JNIEnv *e, jclass c) {}
JNIEXPORT jint JNICALL PP(getRecognizerFlags)(JNIEnv *e, jclass c) { return pp_flags; }
JNIEXPORT void JNICALL PP(setRecognizerFlags)(JNIEnv *e, jclass c, jint f) { pp_flags = f; }
JNIEXPORT jboolean JNICALL PP(resetAutocorrector)(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PP(newUserDict)(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PP(resetUserDict)(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PP(saveUserDict)(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PP(addWordToUserDict)(JNIEnv *e, jclass c, jstring w) { return JNI_TRUE; }
JNIEXPORT jint JNICALL PP(getEnumUserWordsList)(JNIEnv *e, jclass c) { return 0; }
JNIEXPORT jint JNICALL PP(getEnumWordList)(JNIEnv *e, jclass c) { return 0; }
JNIEXPORT jboolean JNICALL PP(saveWordList)(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PP(importWordList)(JNIEnv *e, jclass c, jstring p) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL PP(exportWordList)(JNIEnv *e, jclass c, jstring p) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL PP(importUserDictionary)(JNIEnv *e, jclass c, jstring p) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL PP(exportUserDictionary)(JNIEnv *e, jclass c, jstring p) { return JNI_FALSE; }
JNIEXPORT void JNICALL PP(inkErase)(JNIEnv *e, jclass c) {}
JNIEXPORT jint JNICALL PP(recognizerInit)(JNIEnv *e, jclass c, jstring p) { return 0; }
JNIEXPORT jboolean JNICALL PP(addStroke)(JNIEnv *e, jclass c, jobjectArray p, jint n, jint lift, jint pause) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PP(resetResult)(JNIEnv *e, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL PP(autocorrectorLearnWord)(JNIEnv *e, jclass c, jstring w, jstring cw, jint st, jboolean en) { return JNI_TRUE; }

/* ---------- ImageEffects: sizes grow by the effect's reach; pixels come back unchanged ---------- */
#define IE(name) Java_com_lordedor_TestImageEffects_ImageEffects_##name
static jintArray copy_pixels(JNIEnv *e, jintArray src) {
    if (!src) return NULL;
    jsize n = (*e)->GetArrayLength(e, src);
    jintArray r = (*e)->NewIntArray(e, n);
    jint *s = (*e)->GetIntArrayElements(e, src, NULL);
    (*e)->SetIntArrayRegion(e, r, 0, n, s);
    (*e)->ReleaseIntArrayElements(e, src, s, JNI_ABORT);
    return r;
}
static jintArray pair(JNIEnv *e, jint a, jint b) { jint v[2] = {a, b}; jintArray r = (*e)->NewIntArray(e, 2); (*e)->SetIntArrayRegion(e, r, 0, 2, v); return r; }
JNIEXPORT jintArray JNICALL IE(Bevel)(JNIEnv *e, jobject o, jintArray s, jint w, jint h, jint t, jfloat a, jfloat b) { return copy_pixels(e, s); }
JNIEXPORT jint JNICALL IE(GetGlowHeight)(JNIEnv *e, jobject o, jint r, jint xa, jint ya, jint xb, jfloat css) { return xb; }
JNIEXPORT jint JNICALL IE(GetGlowWidth)(JNIEnv *e, jobject o, jint r, jint ya, jint xa, jint xb, jfloat css) { return xa; }
JNIEXPORT jint JNICALL IE(GetOuterShadowHeight)(JNIEnv *e, jobject o, jint w, jint h, jfloat sx, jfloat sy, jfloat kx, jfloat ky, jfloat css, jfloat dw, jfloat dh) { return h; }
JNIEXPORT jint JNICALL IE(GetOuterShadowWidth)(JNIEnv *e, jobject o, jint w, jint h, jfloat sx, jfloat sy, jfloat kx, jfloat ky, jfloat css, jfloat dw, jfloat dh) { return w; }
JNIEXPORT jint JNICALL IE(GetReflectionHeight)(JNIEnv *e, jobject o, jint w, jint h, jfloat size, jfloat sx, jfloat sy, jfloat a, jfloat d, jfloat blur, jfloat dw, jfloat dh) { return h; }
JNIEXPORT jintArray JNICALL IE(Glow)(JNIEnv *e, jobject o, jintArray glow, jintArray src, jint w, jint h, jbyte r, jbyte g, jbyte b, jbyte a,
        jfloat len, jint rx, jint ry, jint rw, jint rh, jfloat d, jfloat dh) { return pair(e, 0, 0); }
JNIEXPORT jintArray JNICALL IE(InnerShadow)(JNIEnv *e, jobject o, jintArray s, jint w, jint h, jbyte r, jbyte g, jbyte b, jbyte a, jfloat xf, jfloat css, jfloat angle, jfloat dw, jfloat dh) { return copy_pixels(e, s); }
JNIEXPORT jintArray JNICALL IE(OuterShadow)(JNIEnv *e, jobject o, jintArray dst, jintArray src, jint w, jint h, jbyte a, jbyte r, jbyte g, jbyte b,
        jfloat dist, jfloat dir, jfloat css, jint alpha, jfloat sx, jfloat sy, jfloat kx, jfloat ky, jboolean skip, jint rx, jint ry, jint rw, jint rh, jfloat dw, jfloat dh) {
    /* the shadow is the source's silhouette in the shadow colour (channels come as a, r, g, b),
       unblurred; it lies at the distance (EMU, 9525 a pixel) along the direction (degrees) */
    jsize n = (*e)->GetArrayLength(e, src);
    if (dst && (*e)->GetArrayLength(e, dst) >= n) {
        jint *s = (*e)->GetIntArrayElements(e, src, NULL);
        jint *d = (*e)->GetIntArrayElements(e, dst, NULL);
        unsigned ca = (unsigned char) a;
        unsigned rgb = ((unsigned char) r << 16) | ((unsigned char) g << 8) | (unsigned char) b;
        for (jsize i = 0; i < n; i++) {
            unsigned sa = ((unsigned) s[i]) >> 24;
            d[i] = sa ? (jint) ((((sa * ca) / 255) << 24) | rgb) : 0;
        }
        (*e)->ReleaseIntArrayElements(e, dst, d, 0);
        (*e)->ReleaseIntArrayElements(e, src, s, JNI_ABORT);
    }
    double rad = dir * M_PI / 180.0, px = dist / 9525.0;
    return pair(e, (jint) lround(px * cos(rad)), (jint) lround(px * sin(rad)));
}
JNIEXPORT jintArray JNICALL IE(Reflection)(JNIEnv *e, jobject o, jintArray px, jintArray ref, jint w, jint h, jfloat css, jfloat asc3, jfloat dist, jint op,
        jfloat sa, jfloat ea, jfloat sp, jfloat size, jfloat ep, jfloat sx, jfloat sy, jfloat asc, jfloat desc, jboolean skip, jint rx, jint ry, jint rw, jint rh, jfloat dw, jfloat dh) { return copy_pixels(e, px); }
JNIEXPORT jintArray JNICALL IE(SoftEdge)(JNIEnv *e, jobject o, jintArray s, jint w, jint h, jfloat css, jfloat dw, jfloat dh) { return copy_pixels(e, s); }
