/*
 * Stand-in for the native HWP engine behind com.lordedor.office.LordedorOfficeEngine (library
 * hancomofficeengine, used by the HWP viewer and by HwpCore of the HWP office service). It is NOT
 * the engine, which parses, lays out and draws HWP documents and is not in this repository.
 *
 * What it does: each engine instance (its pointer kept in the Java field mNativeEngine) keeps the
 * document it opened (path, checked to be an HWP file by its signature: an OLE compound file of
 * HWP 5 or "HWP Document File" of HWP 3; other files answer 1, missing files -1), the dpi and the
 * view geometry given by the Java side, its zoom, scroll position, options and pagination. A
 * document has one A4 page (59528 x 84188 HWP units, 1/7200 inch). Pages stand one below the
 * other, 10 px apart, at dpi * scale; scroll, zoom, position and current page follow from that.
 * Drawing fills the view grey and each visible page white through the Bitmap's own Java methods
 * (eraseColor, setPixels); it draws no page content. find answers false.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

#define HWP_PAGE_W 59528
#define HWP_PAGE_H 84188
#define HWP_GAP 10
#define HWP_BACK ((jint)0xFF808080)
#define HWP_PAPER ((jint)0xFFFFFFFF)

typedef struct {
    int open;
    char path[1024];
    int pages, paginated;
    int dpiX, dpiY;
    int viewW, viewH;
    float scale;
    int scrollX, scrollY;
    int options[16];
} HwpEngine;

static HwpEngine *eng(JNIEnv *env, jobject self) {
    jclass c = (*env)->GetObjectClass(env, self);
    jfieldID f = (*env)->GetFieldID(env, c, "mNativeEngine", "J");
    return (HwpEngine *)(intptr_t)(*env)->GetLongField(env, self, f);
}

static int pageW(HwpEngine *e) { return (int)((float)e->dpiX * HWP_PAGE_W / 7200.0f * e->scale); }
static int pageH(HwpEngine *e) { return (int)((float)e->dpiY * HWP_PAGE_H / 7200.0f * e->scale); }
static int scrollW(HwpEngine *e) { return e->open ? pageW(e) : 0; }
static int scrollH(HwpEngine *e) { return e->open ? e->pages * (pageH(e) + HWP_GAP) - HWP_GAP : 0; }

static void clampScroll(HwpEngine *e) {
    int maxX = scrollW(e) - e->viewW, maxY = scrollH(e) - e->viewH;
    if (e->scrollX > maxX) e->scrollX = maxX;
    if (e->scrollY > maxY) e->scrollY = maxY;
    if (e->scrollX < 0) e->scrollX = 0;
    if (e->scrollY < 0) e->scrollY = 0;
}

/* fills [x,y,w,h] of the bitmap (clipped to it) with one colour through Bitmap.setPixels */
static void fillRect(JNIEnv *env, jobject bmp, int x, int y, int w, int h, jint color) {
    jclass c = (*env)->GetObjectClass(env, bmp);
    jmethodID gw = (*env)->GetMethodID(env, c, "getWidth", "()I");
    jmethodID gh = (*env)->GetMethodID(env, c, "getHeight", "()I");
    jmethodID sp = (*env)->GetMethodID(env, c, "setPixels", "([IIIIIII)V");
    int bw = (*env)->CallIntMethod(env, bmp, gw), bh = (*env)->CallIntMethod(env, bmp, gh);
    if (x < 0) { w += x; x = 0; }
    if (y < 0) { h += y; y = 0; }
    if (x + w > bw) w = bw - x;
    if (y + h > bh) h = bh - y;
    if (w <= 0 || h <= 0) return;
    jintArray row = (*env)->NewIntArray(env, w);
    jint *buf = malloc(sizeof(jint) * w);
    for (int i = 0; i < w; i++) buf[i] = color;
    (*env)->SetIntArrayRegion(env, row, 0, w, buf);
    free(buf);
    for (int j = 0; j < h; j++) {
        (*env)->CallVoidMethod(env, bmp, sp, row, 0, w, x, y + j, w, 1);
        if ((*env)->ExceptionCheck(env)) break;
    }
    (*env)->DeleteLocalRef(env, row);
}

#define M(ret, name) JNIEXPORT ret JNICALL Java_com_lordedor_office_LordedorOfficeEngine_##name

M(void, onCreate)(JNIEnv *env, jobject self) {
    HwpEngine *e = calloc(1, sizeof(HwpEngine));
    e->scale = 1.0f;
    e->dpiX = e->dpiY = 96;
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, c, "mNativeEngine", "J"), (jlong)(intptr_t)e);
}

M(void, onDestroy)(JNIEnv *env, jobject self) {
    HwpEngine *e = eng(env, self);
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, c, "mNativeEngine", "J"), 0);
    free(e);
}

M(jint, open)(JNIEnv *env, jobject self, jstring path, jstring password, jint dpiX, jint dpiY) {
    HwpEngine *e = eng(env, self);
    if (!e || !path) return -1;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    unsigned char head[32] = {0};
    size_t n = 0;
    if (f) { n = fread(head, 1, sizeof head, f); fclose(f); }
    static const unsigned char ole[8] = {0xD0, 0xCF, 0x11, 0xE0, 0xA1, 0xB1, 0x1A, 0xE1};
    int result;
    if (!f) result = -1;
    else if ((n >= 8 && memcmp(head, ole, 8) == 0) || (n >= 17 && memcmp(head, "HWP Document File", 17) == 0)) result = 0;
    else result = 1;
    if (result == 0) {
        snprintf(e->path, sizeof e->path, "%s", p);
        e->open = 1;
        e->pages = e->paginated = 1;
        if (dpiX > 0) e->dpiX = dpiX;
        if (dpiY > 0) e->dpiY = dpiY;
        e->scale = 1.0f;
        e->scrollX = e->scrollY = 0;
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return result;
}

M(jint, close)(JNIEnv *env, jobject self) {
    HwpEngine *e = eng(env, self);
    if (!e) return -1;
    e->open = 0;
    e->pages = e->paginated = 0;
    return 0;
}

M(jint, drawBitmap)(JNIEnv *env, jobject self, jobject bmp, jint x, jint y, jint w, jint h) {
    HwpEngine *e = eng(env, self);
    if (!e || !bmp) return -1;
    jclass c = (*env)->GetObjectClass(env, bmp);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, c, "eraseColor", "(I)V"), HWP_BACK);
    if (!e->open) return 0;
    int pw = pageW(e), ph = pageH(e);
    int left = x + (pw < e->viewW ? (e->viewW - pw) / 2 : -e->scrollX);
    for (int i = 0; i < e->pages; i++) {
        int top = y + i * (ph + HWP_GAP) - e->scrollY;
        if (top + ph < y || top > y + h) continue;
        fillRect(env, bmp, left, top, pw, ph, HWP_PAPER);
    }
    return 0;
}

M(jint, drawPreviewPageBitmap)(JNIEnv *env, jobject self, jobject bmp, jint page, jint x, jint y, jint w, jint h) {
    HwpEngine *e = eng(env, self);
    if (!e || !bmp || !e->open || page < 0 || page >= e->pages) return -1;
    fillRect(env, bmp, x, y, w, h, HWP_PAPER);
    return 0;
}

M(jint, setGeometry)(JNIEnv *env, jobject self, jint x, jint y, jint w, jint h) {
    HwpEngine *e = eng(env, self);
    if (!e) return -1;
    e->viewW = w;
    e->viewH = h;
    clampScroll(e);
    return 0;
}

M(jint, scroll)(JNIEnv *env, jobject self, jint dx, jint dy) {
    HwpEngine *e = eng(env, self);
    if (!e) return -1;
    e->scrollX += dx;
    e->scrollY += dy;
    clampScroll(e);
    return 0;
}

/* multiplies the scale by factor, keeping the document point under (cx, cy) in place */
M(jint, zoom)(JNIEnv *env, jobject self, jfloat factor, jint cx, jint cy) {
    HwpEngine *e = eng(env, self);
    if (!e || factor <= 0) return -1;
    float docX = (e->scrollX + cx) / e->scale, docY = (e->scrollY + cy) / e->scale;
    e->scale *= factor;
    e->scrollX = (int)(docX * e->scale) - cx;
    e->scrollY = (int)(docY * e->scale) - cy;
    clampScroll(e);
    return 0;
}

M(jint, getNumberOfPages)(JNIEnv *env, jobject self) { HwpEngine *e = eng(env, self); return e ? e->pages : 0; }
/* page sizes are in HWP units (1/7200 inch) */
M(jint, getPageWidth)(JNIEnv *env, jobject self, jint page) { HwpEngine *e = eng(env, self); return e && e->open && page >= 0 && page < e->pages ? HWP_PAGE_W : 0; }
M(jint, getPageHeight)(JNIEnv *env, jobject self, jint page) { HwpEngine *e = eng(env, self); return e && e->open && page >= 0 && page < e->pages ? HWP_PAGE_H : 0; }
M(jint, getScrollWidth)(JNIEnv *env, jobject self) { HwpEngine *e = eng(env, self); return e ? scrollW(e) : 0; }
M(jint, getScrollHeight)(JNIEnv *env, jobject self) { HwpEngine *e = eng(env, self); return e ? scrollH(e) : 0; }
M(jint, getScrollX)(JNIEnv *env, jobject self) { HwpEngine *e = eng(env, self); return e ? e->scrollX : 0; }
M(jint, getScrollY)(JNIEnv *env, jobject self) { HwpEngine *e = eng(env, self); return e ? e->scrollY : 0; }

M(jint, getCurrentPage)(JNIEnv *env, jobject self) {
    HwpEngine *e = eng(env, self);
    if (!e || !e->open) return 0;
    int page = (e->scrollY + e->viewH / 2) / (pageH(e) + HWP_GAP);
    return page >= e->pages ? e->pages - 1 : page;
}

M(jint, setCurrentPage)(JNIEnv *env, jobject self, jint page) {
    HwpEngine *e = eng(env, self);
    if (!e || !e->open || page < 0 || page >= e->pages) return -1;
    e->scrollY = page * (pageH(e) + HWP_GAP);
    clampScroll(e);
    return 0;
}

M(jfloat, getScale)(JNIEnv *env, jobject self) { HwpEngine *e = eng(env, self); return e ? e->scale : 1.0f; }

M(jint, setOption)(JNIEnv *env, jobject self, jint option, jint value) {
    HwpEngine *e = eng(env, self);
    if (!e || option < 0 || option >= 16) return -1;
    e->options[option] = value;
    return 0;
}

/* the position is the share of the document above the top of the view, 0..1 */
M(jfloat, getPosition)(JNIEnv *env, jobject self) {
    HwpEngine *e = eng(env, self);
    int sh = e ? scrollH(e) : 0;
    return sh > 0 ? (float)e->scrollY / sh : 0.0f;
}

M(jint, setPosition)(JNIEnv *env, jobject self, jfloat pos) {
    HwpEngine *e = eng(env, self);
    if (!e) return -1;
    e->scrollY = (int)(pos * scrollH(e));
    clampScroll(e);
    return 0;
}

M(jboolean, find)(JNIEnv *env, jobject self, jstring text, jboolean down, jboolean matchCase) { return JNI_FALSE; }
M(jboolean, findCancel)(JNIEnv *env, jobject self) { return JNI_TRUE; }
M(jint, getPaginatedCount)(JNIEnv *env, jobject self) { HwpEngine *e = eng(env, self); return e ? e->paginated : 0; }

/* lays out up to page; answers whether pages remain beyond it */
M(jboolean, paginateTo)(JNIEnv *env, jobject self, jint page) {
    HwpEngine *e = eng(env, self);
    if (!e || !e->open) return JNI_FALSE;
    e->paginated = page + 1 < e->pages ? page + 1 : e->pages;
    return e->paginated < e->pages ? JNI_TRUE : JNI_FALSE;
}

M(void, loadJni)(JNIEnv *env, jclass c) {}
M(void, onStart)(JNIEnv *env, jclass c) {}
M(void, onFinish)(JNIEnv *env, jclass c) {}
