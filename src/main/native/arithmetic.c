/*
 * libArithmetic: the handwriting score behind com.prinerex.mrwritenative.Arithmetic.calculateScore.
 *
 * srcPixels is the written character and dstPixels its standard, both ARGB rows of one size
 * (width pixels a row). The result is five scores of 0..20, in the order the callers log them:
 * size, centre of gravity, angle, stroke and structure; their sum is the character's score out
 * of 100. The result is null when either image holds no ink, or when the buffers don't fit
 * together; Arithmetic.computeScore then returns -1.
 *
 * Ink: in an image with transparent pixels, every pixel at least half opaque; in a fully opaque
 * image (a photo, a JPEG), every pixel darker than mid grey.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define SCORE_COUNT 5
#define SCORE_MAX 20
#define GRID 8

typedef struct {
    long n;
    int minx, miny, maxx, maxy;
    double sx, sy, sxx, syy, sxy;
} InkStats;

static unsigned char *ink_mask(const jint *pixels, long count) {
    int alpha_mode = 0;
    for (long i = 0; i < count; i++) {
        if (((pixels[i] >> 24) & 0xff) < 128) {
            alpha_mode = 1;
            break;
        }
    }
    unsigned char *mask = malloc(count);
    if (mask == NULL) return NULL;
    for (long i = 0; i < count; i++) {
        int c = pixels[i];
        if (alpha_mode) {
            mask[i] = ((c >> 24) & 0xff) >= 128;
        } else {
            int luma = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            mask[i] = luma < 128;
        }
    }
    return mask;
}

static void ink_stats(const unsigned char *mask, int width, int height, InkStats *s) {
    s->n = 0;
    s->minx = width;
    s->miny = height;
    s->maxx = -1;
    s->maxy = -1;
    s->sx = s->sy = s->sxx = s->syy = s->sxy = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            if (!mask[(long) y * width + x]) continue;
            s->n++;
            if (x < s->minx) s->minx = x;
            if (x > s->maxx) s->maxx = x;
            if (y < s->miny) s->miny = y;
            if (y > s->maxy) s->maxy = y;
            s->sx += x;
            s->sy += y;
            s->sxx += (double) x * x;
            s->syy += (double) y * y;
            s->sxy += (double) x * y;
        }
    }
}

/* Chamfer (3-4) distance from every pixel to the nearest ink pixel, three units a pixel. */
static int *distance_map(const unsigned char *mask, int width, int height) {
    long count = (long) width * height;
    int *d = malloc(count * sizeof(int));
    if (d == NULL) return NULL;
    const int far = 1 << 28;
    for (long i = 0; i < count; i++) d[i] = mask[i] ? 0 : far;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            long i = (long) y * width + x;
            int v = d[i];
            if (x > 0 && d[i - 1] + 3 < v) v = d[i - 1] + 3;
            if (y > 0) {
                if (d[i - width] + 3 < v) v = d[i - width] + 3;
                if (x > 0 && d[i - width - 1] + 4 < v) v = d[i - width - 1] + 4;
                if (x < width - 1 && d[i - width + 1] + 4 < v) v = d[i - width + 1] + 4;
            }
            d[i] = v;
        }
    }
    for (int y = height - 1; y >= 0; y--) {
        for (int x = width - 1; x >= 0; x--) {
            long i = (long) y * width + x;
            int v = d[i];
            if (x < width - 1 && d[i + 1] + 3 < v) v = d[i + 1] + 3;
            if (y < height - 1) {
                if (d[i + width] + 3 < v) v = d[i + width] + 3;
                if (x < width - 1 && d[i + width + 1] + 4 < v) v = d[i + width + 1] + 4;
                if (x > 0 && d[i + width - 1] + 4 < v) v = d[i + width - 1] + 4;
            }
            d[i] = v;
        }
    }
    return d;
}

/* Share of the ink of mask that lies within reach of the ink that dist measures from. */
static double share_within(const unsigned char *mask, const int *dist, long count, long n, int reach) {
    long hit = 0;
    for (long i = 0; i < count; i++) {
        if (mask[i] && dist[i] <= reach) hit++;
    }
    return n > 0 ? (double) hit / n : 0;
}

/* Ink spread over a GRID x GRID grid laid on the ink's own bounding box, as shares of all ink. */
static void ink_grid(const unsigned char *mask, int width, const InkStats *s, double *grid) {
    int bw = s->maxx - s->minx + 1;
    int bh = s->maxy - s->miny + 1;
    for (int i = 0; i < GRID * GRID; i++) grid[i] = 0;
    for (int y = s->miny; y <= s->maxy; y++) {
        for (int x = s->minx; x <= s->maxx; x++) {
            if (!mask[(long) y * width + x]) continue;
            int gx = (x - s->minx) * GRID / bw;
            int gy = (y - s->miny) * GRID / bh;
            grid[gy * GRID + gx] += 1.0 / s->n;
        }
    }
}

/* The slant of the ink: the correlation of its x and y, -1..1. */
static double slant(const InkStats *s) {
    double mx = s->sx / s->n, my = s->sy / s->n;
    double vxx = s->sxx / s->n - mx * mx;
    double vyy = s->syy / s->n - my * my;
    double vxy = s->sxy / s->n - mx * my;
    if (vxx <= 0 || vyy <= 0) return 0;
    return vxy / sqrt(vxx * vyy);
}

static int to_score(double share) {
    if (share < 0) share = 0;
    if (share > 1) share = 1;
    return (int) (share * SCORE_MAX + 0.5);
}

static void score(const unsigned char *written, const unsigned char *standard, int width, int height,
                  const InkStats *w, const InkStats *s, int *out) {
    long count = (long) width * height;
    int ww = w->maxx - w->minx + 1, wh = w->maxy - w->miny + 1;
    int sw = s->maxx - s->minx + 1, sh = s->maxy - s->miny + 1;
    double size = sw > sh ? sw : sh; /* the standard's extent measures every distance */

    /* size: how alike the two bounding boxes are in width and height */
    double rw = ww < sw ? (double) ww / sw : (double) sw / ww;
    double rh = wh < sh ? (double) wh / sh : (double) sh / wh;
    out[0] = to_score(sqrt(rw * rh));

    /* centre of gravity: the distance between the two ink centroids; half the size scores 0 */
    double dx = w->sx / w->n - s->sx / s->n;
    double dy = w->sy / w->n - s->sy / s->n;
    out[1] = to_score(1 - 2 * sqrt(dx * dx + dy * dy) / size);

    /* angle: the difference of the two slants */
    out[2] = to_score(1 - fabs(slant(w) - slant(s)));

    /* stroke: how much written ink lies on the standard's strokes and how much of them it covers,
     * within a twentieth of the size */
    int reach = 3 * (int) (size / 20 > 2 ? size / 20 : 2);
    int *to_standard = distance_map(standard, width, height);
    int *to_written = distance_map(written, width, height);
    if (to_standard != NULL && to_written != NULL) {
        double precision = share_within(written, to_standard, count, w->n, reach);
        double recall = share_within(standard, to_written, count, s->n, reach);
        out[3] = precision + recall > 0 ? to_score(2 * precision * recall / (precision + recall)) : 0;
    } else {
        out[3] = 0;
    }
    free(to_standard);
    free(to_written);

    /* structure: how alike the ink is spread, each laid on its own bounding box */
    double gw[GRID * GRID], gs[GRID * GRID], diff = 0;
    ink_grid(written, width, w, gw);
    ink_grid(standard, width, s, gs);
    for (int i = 0; i < GRID * GRID; i++) diff += fabs(gw[i] - gs[i]);
    out[4] = to_score(1 - diff / 2);
}

JNIEXPORT jintArray JNICALL
Java_com_prinerex_mrwritenative_Arithmetic_calculateScore(JNIEnv *env, jclass clazz, jintArray srcPixels,
                                                          jintArray dstPixels, jint width) {
    if (srcPixels == NULL || dstPixels == NULL || width <= 0) return NULL;
    jsize count = (*env)->GetArrayLength(env, srcPixels);
    if (count == 0 || count != (*env)->GetArrayLength(env, dstPixels) || count % width != 0) return NULL;
    int height = count / width;

    jint *src = (*env)->GetIntArrayElements(env, srcPixels, NULL);
    jint *dst = (*env)->GetIntArrayElements(env, dstPixels, NULL);
    unsigned char *written = src ? ink_mask(src, count) : NULL;
    unsigned char *standard = dst ? ink_mask(dst, count) : NULL;
    if (src) (*env)->ReleaseIntArrayElements(env, srcPixels, src, JNI_ABORT);
    if (dst) (*env)->ReleaseIntArrayElements(env, dstPixels, dst, JNI_ABORT);

    jintArray result = NULL;
    if (written != NULL && standard != NULL) {
        InkStats w, s;
        ink_stats(written, width, height, &w);
        ink_stats(standard, width, height, &s);
        if (w.n > 0 && s.n > 0) {
            jint scores[SCORE_COUNT];
            score(written, standard, width, height, &w, &s, scores);
            result = (*env)->NewIntArray(env, SCORE_COUNT);
            if (result != NULL) (*env)->SetIntArrayRegion(env, result, 0, SCORE_COUNT, scores);
        }
    }
    free(written);
    free(standard);
    return result;
}
