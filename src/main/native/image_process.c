/*
 * libimageProcess-lib: com.prinerex.mrwritenative.ImageProcess.cutImage, cutting a photographed
 * practice page into the characters written on it, as RennoRexCameraPracticeDetailFragment uses it.
 *
 * cutImage(frame, {width, height}, bookId, cutDir)
 * - frame is a camera frame in NV21 (its first width * height bytes are the grey image; the
 *   colour half, when present, tells coloured print from ink);
 * - bookId is the copybook's id, cutDir its cut folder (<book dir>/camera/cutpics/); the page
 *   image <book dir>/bj<page>.jpg gives the page's size and the template <book dir>/zt.ini its
 *   cells (pages[page - 1].chars[i]: x, y, size, in the page image's pixels).
 * It returns {1, page} when the page was read: every cell that holds ink is then written to
 * cutDir as <x + size / 2>-<y + size / 2>.png (the ink opaque black, the rest transparent).
 * Otherwise {2, 0} for a page of another copybook, {3, 0} when the four positioning marks aren't
 * found, {4, 0} for any other failure and {5, 0} when the page code can't be read.
 *
 * The printed page (W x H pixels, as bj<page>.jpg) carries:
 * - four solid dark squares of side m = W / 20, centred at (m, m), (W - m, m), (m, H - m) and
 *   (W - m, H - m): the positioning marks;
 * - the page code: a row of 32 dark (1) or light (0) squares centred on y = m, from
 *   x = m + 0.15 (W - 2m) to x = m + 0.85 (W - 2m), most significant bit first: 16 bits of
 *   bookId.hashCode() & 0xffff, 8 bits of the page number (from 1), and 8 bits of check,
 *   (idHigh + idLow + page) & 0xff ^ 0x5a;
 * - its cells below that, with any grid or model character printed in colour or light grey,
 *   so that only the dark writing counts as ink.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <zlib.h>

#define CODE_BITS 32
#define CODE_START 0.15
#define CODE_SPAN 0.7

typedef struct {
    const unsigned char *y;    /* grey plane */
    const unsigned char *vu;   /* interleaved V, U at half resolution, or NULL */
    int width, height;
    int threshold;             /* darker than this is dark */
} Frame;

typedef struct {
    double a, b, c, d, e, f, g, h;   /* unit square (u, v) to frame (x, y) */
} Homography;

/* Otsu's threshold of the grey plane. */
static int otsu(const unsigned char *y, long count) {
    long hist[256] = {0};
    for (long i = 0; i < count; i++) hist[y[i]]++;
    double total = 0;
    for (int i = 0; i < 256; i++) total += (double) i * hist[i];
    double below = 0, best = -1;
    long weight = 0;
    int threshold = 128;
    for (int t = 0; t < 256; t++) {
        weight += hist[t];
        if (weight == 0) continue;
        if (weight == count) break;
        below += (double) t * hist[t];
        double m0 = below / weight, m1 = (total - below) / (count - weight);
        double between = (double) weight * (count - weight) * (m0 - m1) * (m0 - m1);
        if (between > best) {
            best = between;
            threshold = t + 1;
        }
    }
    return threshold;
}

/* Dark, with no colour in its own colour sample nor in those around it: coloured print isn't ink. */
static int is_ink(const Frame *f, int x, int y) {
    if (f->y[(long) y * f->width + x] >= f->threshold) return 0;
    if (f->vu == NULL) return 1;
    for (int cy = y / 2 - 1; cy <= y / 2 + 1; cy++) {
        for (int cx = x / 2 - 1; cx <= x / 2 + 1; cx++) {
            if (cx < 0 || cy < 0 || 2 * cx >= f->width || 2 * cy >= f->height) continue;
            const unsigned char *p = f->vu + (long) cy * f->width + cx * 2;
            if (abs(p[0] - 128) + abs(p[1] - 128) >= 48) return 0;
        }
    }
    return 1;
}

/*
 * The positioning marks: the solid, square dark blobs; of those at least a quarter the area of
 * the largest, the ones nearest each corner. corners gets their centres: top left, top right,
 * bottom right, bottom left.
 */
static int find_marks(const Frame *f, double corners[4][2]) {
    long count = (long) f->width * f->height;
    int *label = calloc(count, sizeof(int));
    long *stack = malloc(count * sizeof(long));
    int capacity = 64, found = 0;
    double (*blobs)[3] = malloc(capacity * sizeof(*blobs));   /* centre x, centre y, area */
    if (label == NULL || stack == NULL || blobs == NULL) {
        free(label);
        free(stack);
        free(blobs);
        return 0;
    }
    long min_area = (long) (f->width < f->height ? f->width : f->height) / 60;
    min_area *= min_area;
    int next = 0;
    for (long start = 0; start < count; start++) {
        if (label[start] || f->y[start] >= f->threshold) continue;
        next++;
        long top = 0, area = 0;
        double sx = 0, sy = 0;
        int minx = f->width, miny = f->height, maxx = 0, maxy = 0;
        stack[top++] = start;
        label[start] = next;
        while (top > 0) {
            long i = stack[--top];
            int x = i % f->width, y = i / f->width;
            area++;
            sx += x;
            sy += y;
            if (x < minx) minx = x;
            if (x > maxx) maxx = x;
            if (y < miny) miny = y;
            if (y > maxy) maxy = y;
            long around[4] = {x > 0 ? i - 1 : -1, x < f->width - 1 ? i + 1 : -1,
                              y > 0 ? i - f->width : -1, y < f->height - 1 ? i + f->width : -1};
            for (int k = 0; k < 4; k++) {
                long j = around[k];
                if (j >= 0 && !label[j] && f->y[j] < f->threshold) {
                    label[j] = next;
                    stack[top++] = j;
                }
            }
        }
        int bw = maxx - minx + 1, bh = maxy - miny + 1;
        if (area < min_area || area < 0.8 * bw * bh || bw > 1.6 * bh || bh > 1.6 * bw) continue;
        if (found == capacity) {
            capacity *= 2;
            double (*more)[3] = realloc(blobs, capacity * sizeof(*blobs));
            if (more == NULL) break;
            blobs = more;
        }
        blobs[found][0] = sx / area;
        blobs[found][1] = sy / area;
        blobs[found][2] = area;
        found++;
    }
    free(label);
    free(stack);

    double largest = 0;
    for (int i = 0; i < found; i++) {
        if (blobs[i][2] > largest) largest = blobs[i][2];
    }
    /* the corner each blob is best for: smallest x + y, largest x - y, x + y, y - x */
    int best[4] = {-1, -1, -1, -1};
    double best_value[4] = {0};
    for (int i = 0; i < found; i++) {
        if (blobs[i][2] < largest / 4) continue;
        double x = blobs[i][0], y = blobs[i][1];
        double value[4] = {-(x + y), x - y, x + y, y - x};
        for (int k = 0; k < 4; k++) {
            if (best[k] < 0 || value[k] > best_value[k]) {
                best[k] = i;
                best_value[k] = value[k];
            }
        }
    }
    int ok = 1;
    for (int k = 0; k < 4; k++) {
        if (best[k] < 0) {
            ok = 0;
            break;
        }
        for (int j = 0; j < k; j++) {
            if (best[j] == best[k]) ok = 0;
        }
        corners[k][0] = blobs[best[k]][0];
        corners[k][1] = blobs[best[k]][1];
    }
    free(blobs);
    return ok;
}

/* The projective map of the unit square onto the quadrilateral of the four corners. */
static Homography square_to_quad(double q[4][2]) {
    Homography m;
    double sx = q[0][0] - q[1][0] + q[2][0] - q[3][0];
    double sy = q[0][1] - q[1][1] + q[2][1] - q[3][1];
    double dx1 = q[1][0] - q[2][0], dx2 = q[3][0] - q[2][0];
    double dy1 = q[1][1] - q[2][1], dy2 = q[3][1] - q[2][1];
    double den = dx1 * dy2 - dx2 * dy1;
    m.g = den != 0 ? (sx * dy2 - dx2 * sy) / den : 0;
    m.h = den != 0 ? (dx1 * sy - sx * dy1) / den : 0;
    m.a = q[1][0] - q[0][0] + m.g * q[1][0];
    m.b = q[3][0] - q[0][0] + m.h * q[3][0];
    m.c = q[0][0];
    m.d = q[1][1] - q[0][1] + m.g * q[1][1];
    m.e = q[3][1] - q[0][1] + m.h * q[3][1];
    m.f = q[0][1];
    return m;
}

static void map_point(const Homography *m, double u, double v, int *x, int *y) {
    double w = m->g * u + m->h * v + 1;
    *x = (int) ((m->a * u + m->b * v + m->c) / w);
    *y = (int) ((m->d * u + m->e * v + m->f) / w);
}

/* Reads the page code; returns the page number, or 0 when the code doesn't check. */
static int read_page_code(const Frame *f, const Homography *m, unsigned int *id) {
    unsigned int bits = 0;
    for (int k = 0; k < CODE_BITS; k++) {
        int x, y, dark = 0, seen = 0;
        map_point(m, CODE_START + (k + 0.5) * CODE_SPAN / CODE_BITS, 0, &x, &y);
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                if (x + dx < 0 || y + dy < 0 || x + dx >= f->width || y + dy >= f->height) continue;
                seen++;
                if (f->y[(long) (y + dy) * f->width + x + dx] < f->threshold) dark++;
            }
        }
        bits = (bits << 1) | (seen > 0 && 2 * dark > seen);
    }
    *id = bits >> 16;
    unsigned int page = (bits >> 8) & 0xff;
    unsigned int check = ((*id >> 8) + (*id & 0xff) + page) & 0xff;
    return page > 0 && (check ^ 0x5a) == (bits & 0xff) ? (int) page : 0;
}

/* The width and height in a JPEG file's frame header. */
static int jpeg_size(const char *path, int *width, int *height) {
    FILE *file = fopen(path, "rb");
    if (file == NULL) return 0;
    int ok = 0;
    if (fgetc(file) == 0xff && fgetc(file) == 0xd8) {
        for (;;) {
            int c = fgetc(file);
            while (c == 0xff) c = fgetc(file);
            if (c == EOF) break;
            if (c == 0xd8 || c == 0x01 || (c >= 0xd0 && c <= 0xd7)) continue;
            int length = fgetc(file) << 8;
            length |= fgetc(file);
            if (length < 2) break;
            if (c >= 0xc0 && c <= 0xcf && c != 0xc4 && c != 0xc8 && c != 0xcc) {
                unsigned char sof[5];
                if (fread(sof, 1, 5, file) == 5) {
                    *height = sof[1] << 8 | sof[2];
                    *width = sof[3] << 8 | sof[4];
                    ok = *width > 0 && *height > 0;
                }
                break;
            }
            if (fseek(file, length - 2, SEEK_CUR) != 0) break;
        }
    }
    fclose(file);
    return ok;
}

static char *read_file(const char *path) {
    FILE *file = fopen(path, "rb");
    if (file == NULL) return NULL;
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    fseek(file, 0, SEEK_SET);
    char *text = size >= 0 ? malloc(size + 1) : NULL;
    if (text != NULL) {
        size_t got = fread(text, 1, size, file);
        text[got] = 0;
    }
    fclose(file);
    return text;
}

/* A small JSON reader: enough to walk the template to the numbers of a page's cells. */
static const char *json_space(const char *p) {
    while (p != NULL && isspace((unsigned char) *p)) p++;
    return p;
}

static const char *json_skip(const char *p) {
    p = json_space(p);
    if (p == NULL || *p == 0) return NULL;
    int depth = 0;
    for (;;) {
        char c = *p;
        if (c == 0) return depth == 0 ? p : NULL;
        if (c == '"') {
            for (p++; *p && *p != '"'; p++) {
                if (*p == '\\' && p[1]) p++;
            }
            if (*p == 0) return NULL;
            p++;
            if (depth == 0) return p;
        } else if (c == '{' || c == '[') {
            depth++;
            p++;
        } else if (c == '}' || c == ']') {
            if (depth == 0) return p;
            depth--;
            p++;
            if (depth == 0) return p;
        } else if (depth == 0 && (c == ',' || isspace((unsigned char) c))) {
            return p;
        } else {
            p++;
        }
    }
}

/* The value of key in the object at p, or NULL. */
static const char *json_member(const char *p, const char *key) {
    p = json_space(p);
    if (p == NULL || *p != '{') return NULL;
    size_t length = strlen(key);
    p = json_space(p + 1);
    while (p != NULL && *p == '"') {
        const char *name_end = json_skip(p);
        const char *value = json_space(name_end);
        if (value == NULL || *value != ':') return NULL;
        value = json_space(value + 1);
        if ((size_t) (name_end - p - 2) == length && strncmp(p + 1, key, length) == 0) return value;
        p = json_space(json_skip(value));
        if (p == NULL || *p != ',') return NULL;
        p = json_space(p + 1);
    }
    return NULL;
}

/* Element index of the array at p, or NULL. */
static const char *json_element(const char *p, int index) {
    p = json_space(p);
    if (p == NULL || *p != '[') return NULL;
    p = json_space(p + 1);
    for (int i = 0; p != NULL && *p != ']' && *p != 0; i++) {
        if (i == index) return p;
        p = json_space(json_skip(p));
        if (p == NULL || *p != ',') return NULL;
        p = json_space(p + 1);
    }
    return NULL;
}

static int json_int(const char *object, const char *key, int *out) {
    const char *value = json_member(object, key);
    if (value == NULL) return 0;
    char *end;
    double number = strtod(value, &end);
    if (end == value) return 0;
    *out = (int) number;
    return 1;
}

static void png_chunk(FILE *file, const char *type, const unsigned char *data, unsigned long length) {
    unsigned char head[8] = {length >> 24, length >> 16, length >> 8, length, type[0], type[1], type[2], type[3]};
    fwrite(head, 1, 8, file);
    if (length > 0) fwrite(data, 1, length, file);
    unsigned long crc = crc32(0, head + 4, 4);
    if (length > 0) crc = crc32(crc, data, length); /* a NULL buffer would reset the crc */
    unsigned char tail[4] = {crc >> 24, crc >> 16, crc >> 8, crc};
    fwrite(tail, 1, 4, file);
}

/* Writes rows of RGBA (each led by its filter byte 0) as a PNG file. */
static int write_png(const char *path, const unsigned char *rows, int width, int height) {
    uLong raw = (uLong) height * (width * 4 + 1);
    uLongf packed = compressBound(raw);
    unsigned char *data = malloc(packed);
    if (data == NULL || compress(data, &packed, rows, raw) != Z_OK) {
        free(data);
        return 0;
    }
    FILE *file = fopen(path, "wb");
    if (file != NULL) {
        static const unsigned char signature[8] = {0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
        unsigned char header[13] = {width >> 24, width >> 16, width >> 8, width,
                                    height >> 24, height >> 16, height >> 8, height, 8, 6, 0, 0, 0};
        fwrite(signature, 1, 8, file);
        png_chunk(file, "IHDR", header, 13);
        png_chunk(file, "IDAT", data, packed);
        png_chunk(file, "IEND", NULL, 0);
        fclose(file);
    }
    free(data);
    return file != NULL;
}

/*
 * Cuts the cell (x, y, size) of the page out of the frame; writes it when it holds ink.
 * page_* is the page's size, m the map of its marks' square onto the frame.
 */
static void cut_cell(const Frame *f, const Homography *m, double page_width, double page_height,
                     int x, int y, int size, const char *dir) {
    if (size <= 0) return;
    double mark = page_width / 20;
    long row = (long) size * 4 + 1;
    unsigned char *rows = calloc(row * size, 1);
    if (rows == NULL) return;
    long ink = 0;
    for (int j = 0; j < size; j++) {
        for (int i = 0; i < size; i++) {
            int fx, fy;
            map_point(m, (x + i + 0.5 - mark) / (page_width - 2 * mark),
                      (y + j + 0.5 - mark) / (page_height - 2 * mark), &fx, &fy);
            if (fx < 0 || fy < 0 || fx >= f->width || fy >= f->height || !is_ink(f, fx, fy)) continue;
            rows[j * row + 1 + i * 4 + 3] = 0xff;   /* opaque black */
            ink++;
        }
    }
    if (ink >= 4 && ink * 500 >= (long) size * size) {
        char path[4096];
        snprintf(path, sizeof path, "%s%s%d-%d.png", dir, dir[strlen(dir) - 1] == '/' ? "" : "/",
                 x + size / 2, y + size / 2);
        write_png(path, rows, size, size);
    }
    free(rows);
}

static int cut(const Frame *f, unsigned int book_code, const char *dir, int *page) {
    double corners[4][2];
    if (!find_marks(f, corners)) return 3;
    Homography m = square_to_quad(corners);
    unsigned int id;
    *page = read_page_code(f, &m, &id);
    if (*page == 0) return 5;
    if (id != book_code) return 2;

    char path[4096];
    const char *slash = dir[strlen(dir) - 1] == '/' ? "" : "/";
    int page_width, page_height;
    snprintf(path, sizeof path, "%s%s../../bj%d.jpg", dir, slash, *page);
    if (!jpeg_size(path, &page_width, &page_height)) return 4;
    snprintf(path, sizeof path, "%s%s../../zt.ini", dir, slash);
    char *template = read_file(path);
    if (template == NULL) return 4;
    const char *chars = json_member(json_element(json_member(template, "pages"), *page - 1), "chars");
    int result = chars != NULL ? 1 : 4;
    for (int i = 0; chars != NULL; i++) {
        const char *cell = json_element(chars, i);
        int x, y, size;
        if (cell == NULL) break;
        if (json_int(cell, "x", &x) && json_int(cell, "y", &y) && json_int(cell, "size", &size)) {
            cut_cell(f, &m, page_width, page_height, x, y, size, dir);
        }
    }
    free(template);
    return result;
}

JNIEXPORT jintArray JNICALL
Java_com_prinerex_mrwritenative_ImageProcess_cutImage(JNIEnv *env, jclass clazz, jbyteArray coloredPicBytes,
                                                      jintArray src, jstring jsonPath, jstring imgPath) {
    jint answer[2] = {4, 0};
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result == NULL) return NULL;
    jint size[2];
    if (coloredPicBytes == NULL || src == NULL || jsonPath == NULL || imgPath == NULL
        || (*env)->GetArrayLength(env, src) < 2) {
        (*env)->SetIntArrayRegion(env, result, 0, 2, answer);
        return result;
    }
    (*env)->GetIntArrayRegion(env, src, 0, 2, size);
    long length = (*env)->GetArrayLength(env, coloredPicBytes);
    long pixels = (long) size[0] * size[1];
    const char *dir = (*env)->GetStringUTFChars(env, imgPath, NULL);
    if (size[0] > 0 && size[1] > 0 && pixels <= length && dir != NULL && dir[0] != 0) {
        /* the id's code is its Java hashCode, over its UTF-16 chars */
        const jchar *id = (*env)->GetStringChars(env, jsonPath, NULL);
        unsigned int hash = 0;
        for (jsize i = 0; id != NULL && i < (*env)->GetStringLength(env, jsonPath); i++) hash = 31 * hash + id[i];
        if (id != NULL) (*env)->ReleaseStringChars(env, jsonPath, id);

        jbyte *bytes = (*env)->GetByteArrayElements(env, coloredPicBytes, NULL);
        if (bytes != NULL) {
            Frame f;
            f.y = (const unsigned char *) bytes;
            f.vu = length >= pixels + pixels / 2 ? f.y + pixels : NULL;
            f.width = size[0];
            f.height = size[1];
            f.threshold = otsu(f.y, pixels);
            int page = 0;
            answer[0] = cut(&f, hash & 0xffff, dir, &page);
            answer[1] = answer[0] == 1 ? page : 0;
            (*env)->ReleaseByteArrayElements(env, coloredPicBytes, bytes, JNI_ABORT);
        }
    }
    if (dir != NULL) (*env)->ReleaseStringUTFChars(env, imgPath, dir);
    (*env)->SetIntArrayRegion(env, result, 0, 2, answer);
    return result;
}
