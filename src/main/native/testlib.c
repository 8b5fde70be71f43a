/*
 * libTestlib: com.example.freetypejnidemo.FreeTypeLib.getCharGlyph over FreeType.
 *
 * getCharGlyph(fontPath, character, points, pointTypes, metrics) writes the outline of the
 * character in the font, in font units, as app.util.GlyphRenderer and text.glyph.GlyphCache read it:
 * - points holds x,y pairs and pointTypes one type a point: 1 for a point on the outline, 0 for
 *   the control point of the curve that runs from the point before it to the point after it;
 * - each contour starts on the outline and ends with its first point again (same x, y and type);
 * - y grows downwards from the top of the em box, laid out as Android centres a line of text in
 *   its text size: the baseline lies at (unitsPerEm + ascender + descender) / 2;
 * - metrics[0] is the font's units per em (the scale to the text size), metrics[1] the character's
 *   advance width.
 * It returns the number of contours written whole, 0 when the font has no outline for the
 * character, and -1 when the font can't be read.
 */
#include <jni.h>
#include <ft2build.h>
#include FT_FREETYPE_H
#include FT_OUTLINE_H

typedef struct {
    jint *points;
    jint *types;
    int capacity;   /* points that fit */
    int count;      /* points written */
    int contours;   /* contours written whole */
    int start;      /* index of the current contour's first point, -1 before the first */
    int full;
    FT_Pos baseline;
    FT_Vector current;
} Outline;

static void push(Outline *o, FT_Pos x, FT_Pos y, int type) {
    if (o->count >= o->capacity) {
        o->full = 1;
        return;
    }
    o->points[2 * o->count] = (jint) x;
    o->points[2 * o->count + 1] = (jint) (o->baseline - y);
    o->types[o->count] = type;
    o->count++;
}

/* Ends the current contour with its first point, unless it already ends there. */
static void close_contour(Outline *o) {
    if (o->start < 0 || o->full) return;
    int last = o->count - 1;
    if (last == o->start || o->points[2 * last] != o->points[2 * o->start]
        || o->points[2 * last + 1] != o->points[2 * o->start + 1] || o->types[last] != 1) {
        push(o, o->points[2 * o->start], o->baseline - o->points[2 * o->start + 1], 1);
    }
    if (!o->full) o->contours++;
}

static int move_to(const FT_Vector *to, void *user) {
    Outline *o = user;
    close_contour(o);
    o->start = o->count;
    push(o, to->x, to->y, 1);
    o->current = *to;
    return 0;
}

static int line_to(const FT_Vector *to, void *user) {
    Outline *o = user;
    if (to->x == o->current.x && to->y == o->current.y) return 0;
    push(o, to->x, to->y, 1);
    o->current = *to;
    return 0;
}

static int conic_to(const FT_Vector *control, const FT_Vector *to, void *user) {
    Outline *o = user;
    push(o, control->x, control->y, 0);
    push(o, to->x, to->y, 1);
    o->current = *to;
    return 0;
}

/* A cubic becomes the one quadratic curve that best matches it at its middle. */
static int cubic_to(const FT_Vector *c1, const FT_Vector *c2, const FT_Vector *to, void *user) {
    Outline *o = user;
    FT_Vector control;
    control.x = (3 * (c1->x + c2->x) - o->current.x - to->x) / 4;
    control.y = (3 * (c1->y + c2->y) - o->current.y - to->y) / 4;
    return conic_to(&control, to, user);
}

JNIEXPORT jint JNICALL
Java_com_example_freetypejnidemo_FreeTypeLib_getCharGlyph(JNIEnv *env, jclass clazz, jstring pathString,
                                                          jint character, jintArray pointArray,
                                                          jintArray typeArray, jintArray metricsArray) {
    if (pathString == NULL || pointArray == NULL || typeArray == NULL || metricsArray == NULL) return -1;
    const char *path = (*env)->GetStringUTFChars(env, pathString, NULL);
    if (path == NULL) return -1;

    FT_Library library;
    FT_Face face;
    int result = -1;
    if (FT_Init_FreeType(&library) != 0) {
        (*env)->ReleaseStringUTFChars(env, pathString, path);
        return -1;
    }
    if (FT_New_Face(library, path, 0, &face) == 0) {
        result = 0;
        jint metrics[2] = {face->units_per_EM, 0};
        FT_UInt index = FT_Get_Char_Index(face, (FT_ULong) character);
        if (index != 0 && FT_Load_Glyph(face, index, FT_LOAD_NO_SCALE) == 0
            && face->glyph->format == FT_GLYPH_FORMAT_OUTLINE) {
            metrics[1] = (jint) face->glyph->metrics.horiAdvance;
            Outline o = {0};
            int pointRoom = (*env)->GetArrayLength(env, pointArray) / 2;
            int typeRoom = (*env)->GetArrayLength(env, typeArray);
            o.capacity = pointRoom < typeRoom ? pointRoom : typeRoom;
            o.start = -1;
            o.baseline = (face->units_per_EM + face->ascender + face->descender) / 2;
            o.points = (*env)->GetIntArrayElements(env, pointArray, NULL);
            o.types = (*env)->GetIntArrayElements(env, typeArray, NULL);
            if (o.points != NULL && o.types != NULL) {
                FT_Outline_Funcs funcs = {move_to, line_to, conic_to, cubic_to, 0, 0};
                FT_Outline_Decompose(&face->glyph->outline, &funcs, &o);
                close_contour(&o);
                result = o.contours;
            }
            if (o.points != NULL) (*env)->ReleaseIntArrayElements(env, pointArray, o.points, 0);
            if (o.types != NULL) (*env)->ReleaseIntArrayElements(env, typeArray, o.types, 0);
        }
        if ((*env)->GetArrayLength(env, metricsArray) >= 2) {
            (*env)->SetIntArrayRegion(env, metricsArray, 0, 2, metrics);
        }
        FT_Done_Face(face);
    }
    FT_Done_FreeType(library);
    (*env)->ReleaseStringUTFChars(env, pathString, path);
    return result;
}
