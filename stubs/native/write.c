/*
 * Stand-in for the native word processor engine behind com.tf.ni.NativeInterface,
 * com.tf.thinkdroid.ni.AndroidInterface and com.tf.thinkdroid.write.ni.WriteInterface, and
 * for com.tf.thinkdroid.ni.AndroidFontExtracter's font extraction and com.tf.common.ModuleInfo's log of the
 * engine module (library TfoWrite). It is NOT the engine, which lays
 * out and draws documents and is not in this repository.
 *
 * What it does: it keeps the documents the Java side opens (their id, path, view size, zoom,
 * position, page count and page size: A4 pages of 794 x 1123 px at zoom 1.0, one page for a
 * document, 50 lines a page for plain text), answers the type
 * of a file from its first bytes, sends the events of opening (document created, filter started
 * and ended), of a layout (layout started and ended with the page count), of moves, zoom and page
 * changes back to the Java side (a move by a positive distance goes towards the end), reports the
 * page size in twips and the pages' bounds on the screen, and finds a text by counting its
 * occurrences in the file's own text (so plain text and RTF find, zipped .docx does not), and
 * walks those results. The found word is the selection (select all selects a whole plain text);
 * copy puts the selection into the internal clip and tells the Java side that it is ready. A plain
 * text's text is its story (its length, its text and the selection's range, which text to speech
 * reads). Print writes a PDF of blank pages of the page size. It draws no page content: the Java
 * side paints the pages. Every other native method answers with a plain value (0, false, an empty
 * string or list, a hyperlink of no type).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

#define MAX_DOCS 16
#define PAGE_W 794.0f
#define PAGE_H 1123.0f
#define PAGE_GAP 10.0f
#define TWIPS_PER_PX 15.0f  /* 1440 twips an inch, 96 px an inch */

typedef struct {
    int used;
    int id;
    int docType;
    char path[1024];
    int pageCount;
    int viewW, viewH;
    float zoom;
    float x, y;
    int mode;
    jchar find[256];
    int findLen;
    int findCount;
    int findIndex;
    int matchCase;
    jchar *text;        /* the file's text: UTF-8, any other byte taken as Latin-1 */
    int textLen;
    int selStart, selEnd;   /* the selection in the text: the found word, or all of a plain text */
    jchar *clip;        /* the text copied into the engine's internal clip */
    int clipLen;
} Doc;

static Doc docs[MAX_DOCS];
static int nextDocId = 1;
static int openCount;

static Doc *doc_of(int id) {
    for (int i = 0; i < MAX_DOCS; i++) {
        if (docs[i].used && docs[i].id == id) return &docs[i];
    }
    return NULL;
}

static const char *get_str(JNIEnv *env, jstring s, char *buf, size_t n) {
    buf[0] = 0;
    if (s == NULL) return buf;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return buf;
    strncpy(buf, c, n - 1);
    buf[n - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

/* the string's characters (at most n), and their count */
static int get_chars(JNIEnv *env, jstring s, jchar *buf, int n) {
    int len = s != NULL ? (*env)->GetStringLength(env, s) : 0;
    if (len > n) len = n;
    if (len > 0) (*env)->GetStringRegion(env, s, 0, len, buf);
    return len;
}

/* onNativeEvent(int eventType, int docId, int arg1, int arg2) of the Java interface object */
static void send_event(JNIEnv *env, jobject self, int type, int docId, int a1, int a2) {
    jclass c = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, c, "onNativeEvent", "(IIII)V");
    if (m != NULL) (*env)->CallVoidMethod(env, self, m, type, docId, a1, a2);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env), (*env)->ExceptionClear(env);
}

static void send_moved(JNIEnv *env, jobject self, int docId, float dx, float dy) {
    jclass c = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, c, "onNativeEvent", "(IIFF)V");
    if (m != NULL) (*env)->CallVoidMethod(env, self, m, 5, docId, dx, dy);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env), (*env)->ExceptionClear(env);
}

static float page_w(Doc *d) { return PAGE_W * d->zoom; }
static float page_h(Doc *d) { return PAGE_H * d->zoom; }
static float content_w(Doc *d) { return page_w(d) + 2 * PAGE_GAP; }
static float content_h(Doc *d) { return d->pageCount * (page_h(d) + PAGE_GAP) + PAGE_GAP; }

/* keeps the position inside the content; returns whether it changed */
static int clamp_pos(Doc *d) {
    float ox = d->x, oy = d->y;
    float maxX = content_w(d) - d->viewW, maxY = content_h(d) - d->viewH;
    if (maxX < 0) maxX = 0;
    if (maxY < 0) maxY = 0;
    if (d->x > maxX) d->x = maxX;
    if (d->y > maxY) d->y = maxY;
    if (d->x < 0) d->x = 0;
    if (d->y < 0) d->y = 0;
    return ox != d->x || oy != d->y;
}

static int current_page(Doc *d) {
    float center = d->y + d->viewH / 2.0f;
    int p = (int) ((center - PAGE_GAP) / (page_h(d) + PAGE_GAP));
    if (p >= d->pageCount) p = d->pageCount - 1;
    return p < 0 ? 0 : p;
}

static void set_bounds(JNIEnv *env, jobject b, int l, int t, int r, int bo) {
    if (b == NULL) return;
    jclass c = (*env)->GetObjectClass(env, b);
    (*env)->SetIntField(env, b, (*env)->GetFieldID(env, c, "left", "I"), l);
    (*env)->SetIntField(env, b, (*env)->GetFieldID(env, c, "top", "I"), t);
    (*env)->SetIntField(env, b, (*env)->GetFieldID(env, c, "right", "I"), r);
    (*env)->SetIntField(env, b, (*env)->GetFieldID(env, c, "bottom", "I"), bo);
}

/* the screen bounds of page p */
static int page_bounds(Doc *d, int p, int *l, int *t, int *r, int *b) {
    if (d == NULL || p < 0 || p >= d->pageCount) return 0;
    float left = (d->viewW > content_w(d) ? (d->viewW - page_w(d)) / 2.0f : PAGE_GAP) - d->x;
    float top = PAGE_GAP + p * (page_h(d) + PAGE_GAP) - d->y;
    *l = (int) left; *t = (int) top; *r = (int) (left + page_w(d)); *b = (int) (top + page_h(d));
    return 1;
}

static jobject new_list(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

/* the file type from the first bytes (the codes of DocumentSessionManager.FILTER_TYPE_*) */
static int file_type(const char *path) {
    unsigned char h[8] = {0};
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 17;
    size_t n = fread(h, 1, sizeof h, f);
    fclose(f);
    if (n >= 5 && memcmp(h, "{\\rtf", 5) == 0) return 1;
    if (n >= 4 && memcmp(h, "PK\003\004", 4) == 0) return 3;
    if (n >= 8 && memcmp(h, "\320\317\021\340\241\261\032\341", 8) == 0) return 2;
    const char *dot = strrchr(path, '.');
    if (dot != NULL && strcasecmp(dot, ".txt") == 0) return 0;
    return 16;
}

/* plain text is laid out at LINES_PER_PAGE lines a page; any other document is one page */
#define LINES_PER_PAGE 50
static int page_count(const char *path) {
    if (file_type(path) != 0) return 1;
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 1;
    int lines = 0, ch, last = '\n';
    while ((ch = fgetc(f)) != EOF) {
        if (ch == '\n') lines++;
        last = ch;
    }
    fclose(f);
    if (last != '\n') lines++;
    if (lines < 1) lines = 1;
    return (lines + LINES_PER_PAGE - 1) / LINES_PER_PAGE;
}

/* the file's bytes (malloc'd, NULL when it can't be read or is empty) */
static char *read_file(const char *path, long *n) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return NULL;
    fseek(f, 0, SEEK_END);
    *n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *buf = *n > 0 ? malloc((size_t) *n) : NULL;
    if (buf != NULL && fread(buf, 1, (size_t) *n, f) != (size_t) *n) { free(buf); buf = NULL; }
    fclose(f);
    return buf;
}

/* the file's text, decoded from UTF-8 (a byte that is no part of a UTF-8 sequence stands for itself) */
static void load_text(Doc *d) {
    long n = 0;
    unsigned char *buf = (unsigned char *) read_file(d->path, &n);
    d->textLen = 0;
    d->text = malloc(sizeof(jchar) * (size_t) (n > 0 ? n : 1));
    for (long i = 0; buf != NULL && i < n; ) {
        unsigned int c = buf[i], cp = c;
        int k = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0, ok = c < 0x80 || (k > 0 && i + k < n);
        if (k > 0) cp = c & (0x3F >> k);
        for (int j = 1; ok && j <= k; j++) {
            if ((buf[i + j] & 0xC0) != 0x80) ok = 0;
            else cp = (cp << 6) | (buf[i + j] & 0x3F);
        }
        if (!ok) { cp = c; k = 0; }
        if (cp > 0xFFFF) {
            cp -= 0x10000;
            d->text[d->textLen++] = (jchar) (0xD800 + (cp >> 10));
            cp = 0xDC00 + (cp & 0x3FF);
        }
        d->text[d->textLen++] = (jchar) cp;
        i += k + 1;
    }
    free(buf);
}

static int same_char(jchar a, jchar b, int matchCase) {
    return a == b || (!matchCase && a < 128 && b < 128 && tolower(a) == tolower(b));
}

/* occurrences of the find text in the document's text (not overlapping); the one at index `which`
   becomes the selection */
static int find_in_text(Doc *d, int which) {
    int k = d->findLen, count = 0;
    if (k == 0) return 0;
    for (int i = 0; i + k <= d->textLen; i++) {
        int j = 0;
        while (j < k && same_char(d->text[i + j], d->find[j], d->matchCase)) j++;
        if (j == k) {
            if (count == which) { d->selStart = i; d->selEnd = i + k; }
            count++;
            i += k - 1;
        }
    }
    return count;
}

static jstring new_string(JNIEnv *env, const jchar *s, int start, int len) {
    static const jchar none[1] = {0};
    return (*env)->NewString(env, s != NULL ? s + start : none, s != NULL && len > 0 ? len : 0);
}

/* writes a PDF of `n` blank pages of w x h points; 0 when written, 2 when the file can't be */
static int write_blank_pdf(const char *path, int n, float w, float h) {
    FILE *f = fopen(path, "wb");
    if (f == NULL) return 2;
    long *offsets = malloc(sizeof(long) * (size_t) (n + 3));
    int objects = n + 2;
    fprintf(f, "%%PDF-1.4\n");
    offsets[1] = ftell(f);
    fprintf(f, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
    offsets[2] = ftell(f);
    fprintf(f, "2 0 obj << /Type /Pages /Count %d /Kids [", n);
    for (int i = 0; i < n; i++) fprintf(f, " %d 0 R", i + 3);
    fprintf(f, " ] >> endobj\n");
    for (int i = 0; i < n; i++) {
        offsets[i + 3] = ftell(f);
        fprintf(f, "%d 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] /Resources << >> >> endobj\n", i + 3, w, h);
    }
    long xref = ftell(f);
    fprintf(f, "xref\n0 %d\n0000000000 65535 f \n", objects + 1);
    for (int i = 1; i <= objects; i++) fprintf(f, "%010ld 00000 n \n", offsets[i]);
    fprintf(f, "trailer << /Size %d /Root 1 0 R >>\nstartxref\n%ld\n%%%%EOF\n", objects + 1, xref);
    free(offsets);
    return fclose(f) == 0 ? 0 : 2;
}


/* ---------- com.tf.ni.NativeInterface ---------- */
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_compressPictures(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2, jboolean a3, jboolean a4) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_open(JNIEnv *env, jobject self, jint a0, jstring a1, jstring a2, jint a3, jstring a4, jstring a5, jboolean a6) {
    Doc *d = NULL;
    for (int i = 0; i < MAX_DOCS; i++) if (!docs[i].used) { d = &docs[i]; break; }
    if (d == NULL) return;
    memset(d, 0, sizeof *d);
    d->used = 1;
    d->id = nextDocId++;
    d->docType = a0;
    get_str(env, a1, d->path, sizeof d->path);
    d->zoom = 1.0f;
    d->viewW = (int) PAGE_W;
    d->viewH = (int) PAGE_H;
    openCount++;
    send_event(env, self, 44, d->id, 0, 0);          /* document created */
    send_event(env, self, 0, d->id, a0, 0);          /* filter started */
    FILE *f = fopen(d->path, "rb");
    int result = f == NULL ? 1 : 0;                   /* 1: file not found */
    if (f != NULL) fclose(f);
    if (result == 0) { d->pageCount = page_count(d->path); load_text(d); }
    send_event(env, self, 2, d->id, a0, result);     /* filter ended */
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_load(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jstring a3, jstring a4, jstring a5, jboolean a6) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_close(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a1);
    if (d != NULL) { free(d->text); free(d->clip); d->used = 0; openCount--; }
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_onSizeChanged(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) {
    Doc *d = doc_of(a1);
    if (d == NULL || a2 <= 0 || a3 <= 0) return;
    d->viewW = a2;
    d->viewH = a3;
    clamp_pos(d);
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_informPosition(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jfloat a3, jboolean a4, jboolean a5, jboolean a6) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_checkHyperlink(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jfloat a3) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_navigate(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3, jboolean a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setMode(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    Doc *d = doc_of(a1);
    if (d != NULL) d->mode = a2;
}
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_getMode(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a1);
    return d != NULL ? d->mode : 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_moveBy(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jfloat a3) {
    Doc *d = doc_of(a1);
    if (d == NULL) return JNI_FALSE;
    float ox = d->x, oy = d->y;
    int before = current_page(d);
    d->x += a2;
    d->y += a3;
    clamp_pos(d);
    if (ox == d->x && oy == d->y) return JNI_FALSE;
    send_moved(env, self, d->id, ox - d->x, oy - d->y);
    if (current_page(d) != before) send_event(env, self, 20, d->id, current_page(d), 0);
    return JNI_TRUE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_moveTo(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jfloat a3) {
    Doc *d = doc_of(a1);
    if (d == NULL) return;
    int before = current_page(d);
    d->x = a2;
    d->y = a3;
    clamp_pos(d);
    send_event(env, self, 12, d->id, 0, 0);
    if (current_page(d) != before) send_event(env, self, 20, d->id, current_page(d), 0);
}
JNIEXPORT jstring JNICALL Java_com_tf_ni_NativeInterface_getTitle(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a1);
    const char *name = d != NULL ? strrchr(d->path, '/') : NULL;
    return (*env)->NewStringUTF(env, name != NULL ? name + 1 : (d != NULL ? d->path : ""));
}
JNIEXPORT jfloat JNICALL Java_com_tf_ni_NativeInterface_getZoom(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a1);
    return d != NULL ? d->zoom : 1.0f;
}
JNIEXPORT jobject JNICALL Java_com_tf_ni_NativeInterface_getPosition(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a1);
    jclass c = (*env)->FindClass(env, "com/tf/ni/Position");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(FF)V"),
            d != NULL ? d->x : 0.0f, d != NULL ? d->y : 0.0f);
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_getPosition2(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    Doc *d = doc_of(a1);
    if (d == NULL || a2 == NULL) return JNI_FALSE;
    jclass c = (*env)->GetObjectClass(env, a2);
    (*env)->SetFloatField(env, a2, (*env)->GetFieldID(env, c, "x", "F"), d->x);
    (*env)->SetFloatField(env, a2, (*env)->GetFieldID(env, c, "y", "F"), d->y);
    return JNI_TRUE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeZoom(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) {
    Doc *d = doc_of(a1);
    if (d == NULL) return;
    float zoom = a2 > 0 ? a2 : (d->viewW - 2 * PAGE_GAP) / PAGE_W;  /* -1: fit the page width */
    if (zoom <= 0) return;
    d->x = d->x / d->zoom * zoom;
    d->y = d->y / d->zoom * zoom;
    d->zoom = zoom;
    clamp_pos(d);
    send_event(env, self, 8, d->id, 0, 0);
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_search(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_nextSearchItem(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_previousSearchItem(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_deleteSearchResult(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jobjectArray JNICALL Java_com_tf_ni_NativeInterface_getFontNames(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_getFontSize(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setFontName(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setFontSize(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setFontBold(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setFontItalic(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setFontColor(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setBackgroundColor(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_getDocumentBackgroundColor(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_getDocumentViewBackgroundColor(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setDocumentViewBackgroundColor(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_visitHyperlink(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_stopBackgroundJob(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_pauseBackgroundJob(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_resumeBackgroundJob(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_requestStopFiltering(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_canDocumentBePreviewed(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_getFileType(JNIEnv *env, jobject self, jint a0, jstring a1) {
    char path[1024];
    return file_type(get_str(env, a1, path, sizeof path));
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setUndoMode(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setMainUndoMode(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_getUndoCount(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_undo(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_redo(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_unload(JNIEnv *env, jobject self) { }
JNIEXPORT jobjectArray JNICALL Java_com_tf_ni_NativeInterface_getChartData(JNIEnv *env, jobject self, jint a0, jint a1) {
    return NULL;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setChartData(JNIEnv *env, jobject self, jint a0, jint a1, jobjectArray a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_cloneChartData(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT jobject JNICALL Java_com_tf_ni_NativeInterface_getUndoableActionEditList(JNIEnv *env, jobject self, jint a0, jint a1) {
    return new_list(env);
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setPreviewUndoMode(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_isPreviewUndoMode(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setApplicationLocale(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setSystemLocale__Ljava_lang_String_2(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setUILocale(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setLocale(JNIEnv *env, jobject self, jstring a0, jstring a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setApplicationName(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setFileStoragePath(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setConstantFileStoragePath(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setDisplayComment(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setDisplaySelection(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_getScrollInfo(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    Doc *d = doc_of(a1);
    if (d == NULL || a2 == NULL) return JNI_FALSE;
    jclass c = (*env)->GetObjectClass(env, a2);
    float h = content_h(d), w = content_w(d);
    (*env)->SetFloatField(env, a2, (*env)->GetFieldID(env, c, "vSizeRatio", "F"), h > d->viewH ? d->viewH / h : 1.0f);
    (*env)->SetFloatField(env, a2, (*env)->GetFieldID(env, c, "vPosRatio", "F"), h > d->viewH ? d->y / (h - d->viewH) : 0.0f);
    (*env)->SetFloatField(env, a2, (*env)->GetFieldID(env, c, "hSizeRatio", "F"), w > d->viewW ? d->viewW / w : 1.0f);
    (*env)->SetFloatField(env, a2, (*env)->GetFieldID(env, c, "hPosRatio", "F"), w > d->viewW ? d->x / (w - d->viewW) : 0.0f);
    return JNI_TRUE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_getModifiedBounds(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    set_bounds(env, a2, 0, 0, 0, 0);
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setDisplayCaret(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setCaretBlink(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_getCaretBounds(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    set_bounds(env, a2, 0, 0, 0, 0);
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_selectPosition(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_selectParagraph(JNIEnv *env, jobject self, jint a0, jint a1) { }
/* the selection goes into the internal clip, and the Java side hears that the clip is ready */
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_copyContents(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a1);
    if (d == NULL || d->selEnd <= d->selStart) return;
    free(d->clip);
    d->clipLen = d->selEnd - d->selStart;
    d->clip = malloc(sizeof(jchar) * (size_t) d->clipLen);
    memcpy(d->clip, d->text + d->selStart, sizeof(jchar) * (size_t) d->clipLen);
    send_event(env, self, 36, d->id, 1, 0);                                 /* internal clip ready */
}
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_saveAsPDF(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jint a3, jint a4, jboolean a5) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_saveAsPDFPage(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jintArray a3, jboolean a4) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_ni_NativeInterface_getDocumentOpenCount(JNIEnv *env, jobject self) {
    return openCount;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_cutContents(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_isLargeFile(JNIEnv *env, jobject self, jint a0, jstring a1, jint a2, jint a3) {
    return JNI_FALSE;
}
JNIEXPORT jobject JNICALL Java_com_tf_ni_NativeInterface_getHyperlinkInfo(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) {
    jclass c = (*env)->FindClass(env, "com/tf/ni/HyperlinkInfo");      /* type 0: no hyperlink */
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_isComposingText(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_updateHyperlink(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2, jstring a3, jstring a4, jstring a5) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertHyperlink(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2, jstring a3, jstring a4, jstring a5) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_deleteHyperlink(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_moveToBookmark(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_isHyperlink(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_getChartSeriesChangeColorTileImage(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jint a3, jint a4, jint a5, jint a6) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_getChartQuickLayoutTileImage(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jint a3, jint a4, jint a5) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_getChartStyleTileImage(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jint a3, jint a4, jint a5) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_changeChartType(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeChartStyle(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeChartLayout(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeChartElement(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeChartFormat(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeChartColor(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_addTextInShape(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_editTextInShape(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_distributeShape(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_alignShape(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_goToWhatNumber(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setClipboardPath(JNIEnv *env, jobject self, jstring a0) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_copyFormat(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_pasteFormat(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeFontName(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeFontSize(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeBold(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeItalic(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeDoubleStrike(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeUnderline(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeStrike(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShadow(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeEmboss(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeOutline(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImprint(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeAllCaps(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeSmallCaps(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeVertAlign(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeEmphasis(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeFontSpacing(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeFontWidth(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeFontPosition(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_increaseFontSize(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_decreaseFontSize(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_increaseFontSpacing(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_decreaseFontSpacing(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_increaseFontWidth(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_decreaseFontWidth(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_increaseFontPosition(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_decreaseFontPosition(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeFontColor(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeHighlightColor(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeParagraphDirection(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeParagraphAlign(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeParagraphSpacingBefore(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeParagraphSpacingAfter(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeParagraphSpacingLine(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeMargin(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeDisplayFormattingMarks(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_indent(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_outdent(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_selectWord(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_isCaretVisible(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_hasWritePassword(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_password(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jint a3) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_save(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_pasteContents(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jstring a3) { }
/* all of a plain text is selected; the stand-in reads no other document's text */
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_selectAll(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a1);
    if (d == NULL) return;
    d->selStart = 0;
    d->selEnd = file_type(d->path) == 0 ? d->textLen : 0;
    send_event(env, self, 21, d->id, 0, 0);                                 /* position selected */
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertText(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_removeText(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertPicture(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertAutoShape(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertTextbox(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertChart(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_updateChart(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setSystemLocale__IIZ(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffectsBiLevelDefault(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffectsBiLevel(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffectsGrayscale(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffectsLuminance(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffectsDuotone(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffectsDuotoneByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffectsSepia(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageEffect(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changePicture(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_changeImageSourceRectangle(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jboolean a6) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeImageStyle(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearImageEffects(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeReflection(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jint a3, jfloat a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeReflectionByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeReflection(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeGlow(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jfloat a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeGlowByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeGlow(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeSoftEdge(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeSoftEdgeByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeSoftEdge(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeInnerShadow(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jfloat a3, jfloat a4, jint a5) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeInnerShadowByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeInnerShadow(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeStyle(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapePresetStyle(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeOuterShadow(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jfloat a3, jfloat a4, jint a5, jint a6, jint a7, jint a8, jboolean a9) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeOuterShadowByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeOuterShadow(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLockAspectRatio(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeBottomBevelByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeTopBevelByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeBevel(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeFillColor(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeFillImage(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeFillGradientByIndexEx(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeFillGradientByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeFillGradientStopsByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeFillLinearGradient(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeFill(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineColor(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineGradientByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineGradientStopsByIndex(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineLinearGradient(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineStyle(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineWidth(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineEnd(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineEndArrow(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLineStartArrow(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_changeShapeLinePairArrow(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jint a7) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_clearShapeLine(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_getChartTitleProperty(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertScribbleShape(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jfloat a3, jstring a4, jint a5, jboolean a6) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_insertScribbleShapeEx(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jfloat a3, jstring a4, jint a5, jint a6, jfloat a7, jboolean a8, jboolean a9, jboolean a10, jint a11) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setChartAxis(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jobject a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setChartLegend(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_ni_NativeInterface_getChartElementStatus(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setChartDataLabel(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jobject a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_setChartTitleProperty(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jint a3) { }
JNIEXPORT void JNICALL Java_com_tf_ni_NativeInterface_switchChartRowColumnData(JNIEnv *env, jobject self, jint a0, jint a1) { }

/* ---------- com.tf.thinkdroid.ni.AndroidInterface ---------- */
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_ni_AndroidInterface_isFontUpdated(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_ni_AndroidInterface_updateFont(JNIEnv *env, jobject self) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_ni_AndroidInterface_savePDFPages(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jintArray a3, jboolean a4, jobject a5) {
    Doc *d = doc_of(a1);
    char path[1024];
    get_str(env, a2, path, sizeof path);
    if (d == NULL || a3 == NULL) return 2;
    /* the page size in points (72 an inch, 96 px an inch) */
    return write_blank_pdf(path, (*env)->GetArrayLength(env, a3), PAGE_W * 0.75f, PAGE_H * 0.75f);
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_ni_AndroidInterface_drawWithBitmap(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6, jfloat a7, jfloat a8) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_ni_AndroidInterface_drawWithCanvas(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_ni_AndroidInterface_drawWithSurface(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jint a3, jint a4, jint a5, jint a6) { }

/* ---------- com.tf.thinkdroid.write.ni.WriteInterface ---------- */
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_layout(JNIEnv *env, jobject self, jint a0, jboolean a1, jint a2) {
    Doc *d = doc_of(a0);
    if (d == NULL) return;
    send_event(env, self, 17, d->id, 1, 0);                      /* layout started at page 1 */
    send_event(env, self, 19, d->id, d->pageCount, 1);           /* layout ended: page count, from page 1 */
    send_event(env, self, 20, d->id, current_page(d), 0);        /* page changed */
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isRevisionViewInsDel(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
/* the page's size in twips */
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getPageBounds(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    Doc *d = doc_of(a0);
    if (d == NULL || a1 < 0 || a1 >= d->pageCount) return JNI_FALSE;
    set_bounds(env, a2, 0, 0, (int) (PAGE_W * TWIPS_PER_PX), (int) (PAGE_H * TWIPS_PER_PX));
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getLayoutBounds(JNIEnv *env, jobject self, jint a0, jobject a1) {
    Doc *d = doc_of(a0);
    if (d == NULL) return JNI_FALSE;
    set_bounds(env, a1, 0, 0, (int) content_w(d), (int) content_h(d));
    return JNI_TRUE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canUndo(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canRedo(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getFindTotalCount(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL && d->findCount > 0 ? d->findCount : 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getInformedRange(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_resetFindContext(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    if (d != NULL) { d->findLen = 0; d->findCount = -1; d->findIndex = 0; }
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_replaceText(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jstring a3, jint a4, jint a5, jboolean a6, jboolean a7, jboolean a8, jboolean a9, jboolean a10, jboolean a11, jboolean a12, jboolean a13) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isFindInfoChanged(JNIEnv *env, jobject self, jint a0, jstring a1, jboolean a2, jboolean a3, jint a4) {
    Doc *d = doc_of(a0);
    jchar text[256];
    int n = get_chars(env, a1, text, 256);
    return d == NULL || n != d->findLen || memcmp(text, d->find, sizeof(jchar) * (size_t) n) != 0 || (a2 ? 1 : 0) != d->matchCase;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_find(JNIEnv *env, jobject self, jint a0, jstring a1, jboolean a2, jboolean a3, jint a4) {
    Doc *d = doc_of(a0);
    if (d == NULL) return;
    jchar text[256];
    int n = get_chars(env, a1, text, 256);
    send_event(env, self, 28, d->id, 0, 0);                                 /* find started */
    if (n != d->findLen || memcmp(text, d->find, sizeof(jchar) * (size_t) n) != 0 || (a2 ? 1 : 0) != d->matchCase || d->findCount < 0) {
        memcpy(d->find, text, sizeof(jchar) * (size_t) n);
        d->findLen = n;
        d->matchCase = a2 ? 1 : 0;
        d->findCount = find_in_text(d, -1);
        d->findIndex = 0;
    } else if (d->findCount > 0) {
        /* direction 1 walks backward (previous), any other forward (next), wrapping around */
        d->findIndex = (d->findIndex + (a4 == 1 ? d->findCount - 1 : 1)) % d->findCount;
    }
    /* the found word is selected */
    d->selStart = d->selEnd = 0;
    if (d->findCount > 0) find_in_text(d, d->findIndex);
    send_event(env, self, 29, d->id, d->findIndex, d->findCount);           /* find ended */
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isTopFirstLine(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isTopLastLine(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isInFirstFindItem(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL && d->findCount > 0 && d->findIndex == 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isInLastFindItem(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL && d->findCount > 0 && d->findIndex == d->findCount - 1;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getMathBounds(JNIEnv *env, jobject self, jint a0, jobject a1) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getKindOfGroupShape(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getAdjustedCaretLoaction(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3, jobject a4) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_modelToScreen(JNIEnv *env, jobject self, jint a0, jboolean a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_screenToModel(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jobject a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_drawPage(JNIEnv *env, jobject self, jint a0, jobject a1, jint a2, jfloat a3, jfloat a4) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_drawOverlayShape(JNIEnv *env, jobject self, jint a0, jobject a1, jint a2, jfloat a3, jfloat a4) {
    return JNI_FALSE;
}
/* the screen bounds of the pages on the screen, one com.tf.ni.Bounds each */
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getPageBoundsListInScreen(JNIEnv *env, jobject self, jint a0, jobject a1, jboolean a2) {
    Doc *d = doc_of(a0);
    if (d == NULL || a1 == NULL) return;
    jclass bc = (*env)->FindClass(env, "com/tf/ni/Bounds");
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, a1), "add", "(Ljava/lang/Object;)Z");
    for (int p = 0; p < d->pageCount; p++) {
        int l, t, r, b;
        if (!page_bounds(d, p, &l, &t, &r, &b) || b < 0 || t > d->viewH) continue;
        jobject bounds = (*env)->NewObject(env, bc, (*env)->GetMethodID(env, bc, "<init>", "()V"));
        set_bounds(env, bounds, l, t, r, b);
        (*env)->CallBooleanMethod(env, a1, add, bounds);
        (*env)->DeleteLocalRef(env, bounds);
    }
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setRange(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    Doc *d = doc_of(a0);
    if (d == NULL || a1 < 0 || a2 < 0 || a1 + a2 > d->textLen) return;
    d->selStart = a1;
    d->selEnd = a1 + a2;
}
JNIEXPORT jstring JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getSelectedText(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL ? new_string(env, d->text, d->selStart, d->selEnd - d->selStart) : new_string(env, NULL, 0, 0);
}
JNIEXPORT jstring JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getTextInBody(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return (*env)->NewStringUTF(env, "");
}
/* the story's text from a1, a2 characters long */
JNIEXPORT jstring JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getText(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    Doc *d = doc_of(a0);
    if (d == NULL || file_type(d->path) != 0 || a1 < 0 || a1 >= d->textLen) return new_string(env, NULL, 0, 0);
    return new_string(env, d->text, a1, a2 < d->textLen - a1 ? a2 : d->textLen - a1);
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_checkTableHandler(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getSelectionType(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_hasCaret(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getContentLayoutBounds(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_findHyperlinkFormatAndInsert(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_adjustDeleteRange(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jobject a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getRunFormatStatus(JNIEnv *env, jobject self, jint a0, jobject a1) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeRunFormat(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCharSizeOnCaret(JNIEnv *env, jobject self, jint a0, jboolean a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getWhitespaceRange(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jobject a3) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_applyList(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jstring a3) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_applyPageNumber(JNIEnv *env, jobject self, jint a0, jboolean a1, jint a2, jboolean a3, jint a4) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeParagraphDropCap(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canApplyDropCap(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getParagraphFormatStatus(JNIEnv *env, jobject self, jint a0, jobject a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getPageInfo(JNIEnv *env, jobject self, jint a0, jobject a1) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changePageInfo(JNIEnv *env, jobject self, jint a0, jobject a1, jint a2) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeColumns(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeColumnProperties(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2, jint a3, jboolean a4) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeColumnsSeperater(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getWritePreference(JNIEnv *env, jobject self, jint a0) {
    return NULL;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setWritePreference(JNIEnv *env, jobject self, jint a0, jobject a1, jboolean a2) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setDisplayFormattingMarks(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jstring JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getDocInfo(JNIEnv *env, jobject self, jint a0, jint a1) {
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setDocInfo(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isGrayscale(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isSepia(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isBiLevel(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jfloat JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getBrightness(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jfloat JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getContrast(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isDontcareBrightness(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isDontcareContrast(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isImageEffectsNone(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getDuotoneIndex(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isDontcareImageSourceRectangle(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jfloat JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getImageSourceRectangle(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getShapeGradientType(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getShapeGradientAngle(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) {
    return 0;
}
JNIEXPORT jfloat JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getShapeImageSourceRectangle(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getShapeGradientIndex(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_drawShapeGradient(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2, jint a3, jobject a4) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_moveSelection(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jint a3) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_selectTOC(JNIEnv *env, jobject self, jint a0) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_updateTOC(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_selectTable(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_deleteRow(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeParagraphFormat(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jintArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChangeColumnApplyToList(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewIntArray(env, 0);
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_moveToSelectionWordStart(JNIEnv *env, jobject self, jint a0) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_hasClipFormat(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jstring JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getClipContents(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a0);
    return d != NULL ? new_string(env, d->clip, 0, d->clipLen) : new_string(env, NULL, 0, 0);
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_hasClipContents(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL && d->clipLen > 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCopiedShapeInfo(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_drawPreviewList(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jobject a3) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_drawPreviewTable(JNIEnv *env, jobject self, jint a0, jstring a1, jint a2, jint a3, jobject a4) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canEditTable(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canInsertTable(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCellFormatStatus(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getTableFormatStatus(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getTableTrackerInfos(JNIEnv *env, jobject self, jint a0) {
    return NULL;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canInsertCols(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canInsertRows(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_deleteColumn(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canInsertTextbox(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_removeMacro(JNIEnv *env, jobject self, jint a0) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isContainedMacro(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_selectNextWord(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getVisibleTextSelectionAreas(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getVisibleShapeSelectionAreas(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getVisibleTableSelectionAreas(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getVisibleBodyFindAreas(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getVisibleHeaderFooterFindAreas(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getVisibleTextComposingLine(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_moveToDotOrMark(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT jfloat JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getFittedZoomAtScreen(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL ? (d->viewW - 2 * PAGE_GAP) / PAGE_W : 1.0f;
}
JNIEXPORT jfloat JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getContainerLayoutHeight(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCurrentTOCInfo(JNIEnv *env, jobject self, jint a0, jobject a1) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCurrentViewPage(JNIEnv *env, jobject self, jint a0, jboolean a1) {
    Doc *d = doc_of(a0);
    return d != NULL ? current_page(d) : 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCurrentPage(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL ? current_page(d) : 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getTotalPageCount(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL ? d->pageCount : 0;
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getStyleList(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getTableHandlerBoundsList(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changePage(JNIEnv *env, jobject self, jint a0, jint a1) {
    Doc *d = doc_of(a0);
    if (d == NULL || a1 < 0 || a1 >= d->pageCount) return;
    d->y = a1 * (page_h(d) + PAGE_GAP);
    clamp_pos(d);
    send_event(env, self, 12, d->id, 0, 0);
    send_event(env, self, 20, d->id, a1, 0);
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_replaceSelectedWord(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isAllFindItemVisited(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_resetFindItemVisitedInfo(JNIEnv *env, jobject self, jint a0) { }
JNIEXPORT jobjectArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getAuthorNames(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}
JNIEXPORT jobjectArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCommentNames(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCommentInfo(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getStoryType(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_updateBookmarkHyperlink(JNIEnv *env, jobject self, jint a0, jboolean a1, jstring a2, jstring a3) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertTitleHyperlink(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3, jstring a4, jstring a5) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_updateTitleHyperlink(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jboolean a3, jstring a4, jstring a5) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isCaretInBody(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isCaretInNote(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isCaretInTable(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertComment(JNIEnv *env, jobject self, jint a0, jstring a1, jstring a2, jstring a3, jboolean a4) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_modifyComment(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_deleteComment(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_removeWaterMark(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getWaterMarkInfo(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changePageBorder(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jfloat a7, jint a8) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changePageMargin(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6, jfloat a7) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changePageOrientation(JNIEnv *env, jobject self, jint a0, jboolean a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changePageSize(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertTextWaterMark(JNIEnv *env, jobject self, jint a0, jstring a1, jstring a2, jint a3, jint a4, jboolean a5, jboolean a6) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertPictureWaterMark(JNIEnv *env, jobject self, jint a0, jstring a1, jint a2, jboolean a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_deleteTable(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_deleteBookmark(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_goToBookmark(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT jobjectArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getBookmarkNames(JNIEnv *env, jobject self, jint a0, jboolean a1, jboolean a2) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_splitCells(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertTOC(JNIEnv *env, jobject self, jint a0, jboolean a1, jboolean a2, jint a3, jboolean a4, jint a5) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_removeTOC(JNIEnv *env, jobject self, jint a0) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartStyleIndex(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartTypeIndex(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isFocusedTextBox(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isModificableForSelectedText(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jchar JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChar(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_updateTableHandler(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeParagraphOutlineLevel(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canCellsBeMerged(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_mergeCells(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canCellsBeSplitted(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setTracking(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isTracking(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setAuthor(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertPageBreakFromKeypad(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertRowAbove(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertRowBelow(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertFootnote(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertEndnote(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeNotes(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTextFlow(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_selectShape(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_checkShape(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jobject a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isShapeSelected(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_drawShape(JNIEnv *env, jobject self, jint a0, jobject a1, jint a2, jfloat a3, jfloat a4) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getSelectedShapeInfo(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_resizeTableColumnWidth(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_resizeTableRowHeight(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTableBounds(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3) {
    return JNI_FALSE;
}
/* the selection's range (start and end alike when there is none) */
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getRange(JNIEnv *env, jobject self, jint a0, jobject a1) {
    Doc *d = doc_of(a0);
    if (d == NULL || a1 == NULL) return;
    jclass c = (*env)->GetObjectClass(env, a1);
    (*env)->SetBooleanField(env, a1, (*env)->GetFieldID(env, c, "mValid", "Z"), JNI_TRUE);
    (*env)->SetIntField(env, a1, (*env)->GetFieldID(env, c, "mStart", "I"), d->selStart);
    (*env)->SetIntField(env, a1, (*env)->GetFieldID(env, c, "mEnd", "I"), d->selEnd);
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canDoGroupingShapes(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeShapeGrouping(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_canDoUngroupingShapes(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeShapeUngrouping(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_enableHeaderFooter(JNIEnv *env, jobject self, jint a0, jboolean a1, jboolean a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isHeaderFooterMode(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_goToFindStartRange(JNIEnv *env, jobject self, jint a0) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_goToFindRange(JNIEnv *env, jobject self, jint a0) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_hasSelection(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL && d->selEnd > d->selStart;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_distributeTableRows(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_distributeTableColumns(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getHeaderFooterOptionStatus(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeHeaderFooterOption(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) {
    return JNI_FALSE;
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_makeTitleParagraphInfo(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_makePageHyperlinkInfo(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2) {
    return new_list(env);
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertBookmarkHyperlink(JNIEnv *env, jobject self, jint a0, jboolean a1, jstring a2, jstring a3) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeParagraphStyle(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_checkSelectionType(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_moveSelectionHandler(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jint a3, jboolean a4) {
    return JNI_FALSE;
}
JNIEXPORT jintArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getBulletedNumberingList(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewIntArray(env, 0);
}
JNIEXPORT jintArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getNumberedNumberingList(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewIntArray(env, 0);
}
JNIEXPORT jintArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getMultiLevelNumberingList(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewIntArray(env, 0);
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_removeSelection(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    if (d != NULL) d->selStart = d->selEnd = 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertPageBreak(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getLineContentWidth(JNIEnv *env, jobject self, jint a0, jint a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setRevisionViewMarkup(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setRevisionViewInsDel(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setRevisionViewCommentAuthor(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setRevisionViewComments(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setRevisionViewInkAnnotation(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_setRevisionViewFormatting(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isRevisionViewMarkup(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isRevisionViewCommentAuthor(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isRevisionViewComments(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isRevisionViewInkAnnotation(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isRevisionViewFormatting(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_checkAuthor(JNIEnv *env, jobject self, jint a0, jstring a1, jboolean a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isCheckedAuthor(JNIEnv *env, jobject self, jint a0, jstring a1) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_checkAllAuthor(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTrackChangeDisplayOption(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jintArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getThemeColors(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewIntArray(env, 0);
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getAuthorColor(JNIEnv *env, jobject self, jint a0, jstring a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTableDirection(JNIEnv *env, jobject self, jint a0, jboolean a1) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_selectCell(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jboolean a3) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTableStyle(JNIEnv *env, jobject self, jint a0, jstring a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTableStyleOption(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeCellAlignment(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeCellBorder(JNIEnv *env, jobject self, jint a0, jint a1, jfloat a2, jint a3, jint a4) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeCellShadeColor(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getTrackChangeDisplayOption(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_applyRevisions(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertTable(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertNextPageSectionBreak(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertEvenPageSectionBreak(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertOddPageSectionBreak(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertSamePageSectionBreak(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertColumnBreak(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertColumnLeft(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertColumnRight(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_insertBookmark(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isInMathContainer(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_updateSelectedShapeInfo(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getTopBevelIndex(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getBottomBevelIndex(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTextBoxVAlign(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTextBoxTextFlow(JNIEnv *env, jobject self, jint a0, jint a1) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getGradientIndex(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isTOCExist(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isTOCEntryExist(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_replaceAll(JNIEnv *env, jobject self, jint a0, jstring a1) { }
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getGradientType(JNIEnv *env, jobject self, jint a0, jboolean a1) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getGradientAngle(JNIEnv *env, jobject self, jint a0, jboolean a1) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_replace(JNIEnv *env, jobject self, jint a0, jstring a1, jint a2) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTableProperties(JNIEnv *env, jobject self, jint a0, jobject a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeTableCellOptions(JNIEnv *env, jobject self, jint a0, jboolean a1, jobject a2, jobject a3) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartAxis(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartElementCheckStatus(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartElementEnableStatus(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jintArray JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartFormIndexes(JNIEnv *env, jobject self, jint a0) {
    return (*env)->NewIntArray(env, 0);
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartColorIndex(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartLegend(JNIEnv *env, jobject self, jint a0, jobject a1) { }
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isComment(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getCommentIndex(JNIEnv *env, jobject self, jint a0) {
    return 0;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartDataLabel(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isIncludeRevisions(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
/* a plain text's story is its text */
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getStoryLength(JNIEnv *env, jobject self, jint a0) {
    Doc *d = doc_of(a0);
    return d != NULL && file_type(d->path) == 0 ? d->textLen : 0;
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getActiveShapeInfo(JNIEnv *env, jobject self, jint a0) {
    return NULL;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeShapeBounds(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jobject a3, jboolean a4, jboolean a5, jboolean a6) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeShapeRotation(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jobject a3, jboolean a4, jboolean a5, jboolean a6) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeRangeForInputOnShape(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_updateFormatStatus(JNIEnv *env, jobject self, jint a0, jobject a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_positionShapeWithTextWrapping(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getChartTypeChangeDisable(JNIEnv *env, jobject self, jint a0, jint a1, jint a2) {
    return 0;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeShapeInlinePosition(JNIEnv *env, jobject self, jint a0, jint a1, jobject a2, jobject a3) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_processSpecialKey(JNIEnv *env, jobject self, jint a0, jint a1, jboolean a2, jboolean a3, jboolean a4) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeShapeZIndex(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_changeShapeWrapType(JNIEnv *env, jobject self, jint a0, jint a1) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_drawFrame(JNIEnv *env, jobject self, jint a0, jobject a1, jfloat a2, jfloat a3, jfloat a4, jfloat a5, jfloat a6, jfloat a7, jfloat a8, jfloat a9, jfloat a10) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_savePicturePage(JNIEnv *env, jobject self, jint a0, jstring a1, jint a2, jfloat a3, jfloat a4) {
    return JNI_FALSE;
}
JNIEXPORT jint JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_saveToFile(JNIEnv *env, jobject self, jint a0, jint a1, jstring a2, jint a3) {
    Doc *d = doc_of(a1);
    char path[1024];
    get_str(env, a2, path, sizeof path);
    if (d == NULL) return 2;
    FILE *in = fopen(d->path, "rb"), *out = in != NULL ? fopen(path, "wb") : NULL;
    int ok = in != NULL && out != NULL;
    char buf[8192];
    size_t n;
    while (ok && (n = fread(buf, 1, sizeof buf, in)) > 0) ok = fwrite(buf, 1, n, out) == n;
    if (in != NULL) fclose(in);
    if (out != NULL) fclose(out);
    return ok ? 0 : 2;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_is3DShape(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_isContained3DShape(JNIEnv *env, jobject self, jint a0) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_selectIntersectedShapes(JNIEnv *env, jobject self, jint a0, jfloat a1, jfloat a2, jfloat a3, jfloat a4) {
    return JNI_FALSE;
}
JNIEXPORT jobject JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_getSelectedShapeList(JNIEnv *env, jobject self, jint a0) {
    return new_list(env);
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_removeShape(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jboolean a4) {
    return JNI_FALSE;
}
JNIEXPORT jboolean JNICALL Java_com_tf_thinkdroid_write_ni_WriteInterface_removeScribbleShape(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jboolean a4) {
    return JNI_FALSE;
}

/* ---------- com.tf.thinkdroid.ni.AndroidFontExtracter ---------- */
/* The engine's font table (tfont.zip) is copied into the data folder through the Java side's
   AndroidFontExtracter instance (copyFontInfo), as the engine's font setup asks for it. */
JNIEXPORT void JNICALL Java_com_tf_thinkdroid_ni_AndroidFontExtracter_extracterFont(JNIEnv *env, jclass cls, jstring a0) {
    if (cls == NULL) cls = (*env)->FindClass(env, "com/tf/thinkdroid/ni/AndroidFontExtracter");
    if (cls == NULL) { (*env)->ExceptionClear(env); return; }
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getInstance", "()Lcom/tf/thinkdroid/ni/AndroidFontExtracter;");
    jobject instance = get != NULL ? (*env)->CallStaticObjectMethod(env, cls, get) : NULL;
    jmethodID copy = (*env)->GetMethodID(env, cls, "copyFontInfo", "(Ljava/lang/String;)V");
    if (instance != NULL && copy != NULL) (*env)->CallVoidMethod(env, instance, copy, a0);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env), (*env)->ExceptionClear(env);
}

/* ---------- com.tf.common.ModuleInfo ---------- */
JNIEXPORT void JNICALL Java_com_tf_common_ModuleInfo_log_1TfoWrite(JNIEnv *env, jclass cls) { }
