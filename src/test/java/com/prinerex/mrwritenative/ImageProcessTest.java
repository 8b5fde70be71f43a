/*
 * Renders a printed practice page, photographs it in perspective onto a 720 x 960 grey frame,
 * converts the photo to NV21 bytes and passes it to ImageProcess.cutImage. Along with the frame
 * goes a book folder holding the page image and a JSON template of the page's cells. page draws
 * the four corner marks, a 32-bit code strip for the book id and page, and the red cells, crossing
 * the first written ones. pageFolder writes the unwritten page and the template and returns the
 * folder the cuts land in. The tests check the status pair cutImage returns and which files it
 * writes.
 */
package com.prinerex.mrwritenative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** A printed practice page, photographed at a slant, cut into the characters written on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessTest {
    /**
     * MARK is 30: it is both the side of each corner square and the distance of the square's
     * centre from the page edges. CELL is the 150 px side of every cell.
     */
    private static final int W = 600, H = 800, MARK = W / 20, CELL = 150;
    /**
     * Top-left corners of the four cells in page pixels; pageFolder writes the same positions into
     * the template, so the two must change together.
     */
    private static final int[][] CELLS = {{60, 150}, {240, 150}, {420, 150}, {60, 350}};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cutsEachWrittenCellIntoItsFile() throws Exception {
        File cutDir = pageFolder();
        byte[] frame = photograph(page("42", 1, 3));

        int[] result = ImageProcess.cutImage(frame, new int[]{720, 960}, "42", cutDir.getPath() + "/");

        assertArrayEquals(new int[]{1, 1}, result);
        Set<String> names = new HashSet<>(Arrays.asList(cutDir.list()));
        // Only the three crossed cells are cut, each file named by its centre in page pixels: the
        // first cell at (60, 150) with side 150 gives 135-225.
        assertEquals(new HashSet<>(Arrays.asList("135-225.png", "315-225.png", "495-225.png")), names);
    }

    @Test
    public void refusesAnotherCopybookAndAFrameWithoutMarks() throws Exception {
        File cutDir = pageFolder();
        byte[] frame = photograph(page("42", 1, 3));
        // Status 2 when the book id passed differs from the one whose code is printed on the page.
        assertArrayEquals(new int[]{2, 0}, ImageProcess.cutImage(frame, new int[]{720, 960}, "43", cutDir.getPath()));

        Bitmap blank = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A white page has no corner marks, giving status 3; the check after it shows that neither
        // refusal writes a file.
        assertArrayEquals(new int[]{3, 0}, ImageProcess.cutImage(photograph(blank), new int[]{720, 960}, "42", cutDir.getPath()));
        assertEquals(0, cutDir.list().length);
    }

    /** The book folder with its page image bj1.jpg and template zt.ini; returns its cut folder. */
    private File pageFolder() throws Exception {
        File book = folder.newFolder("book");
        File cutDir = new File(book, "camera/cutpics");
        cutDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(book, "bj1.jpg"))) {
            page("42", 1, 0).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        StringBuilder chars = new StringBuilder();
        for (int[] cell : CELLS) {
            // Each template entry repeats one of CELLS with rotation 0 and side CELL; a comma
            // precedes every entry but the first, keeping the JSON array valid.
            chars.append(chars.length() == 0 ? "" : ",").append("{\"character\":\"永\",\"x\":").append(cell[0])
                    .append(",\"y\":").append(cell[1]).append(",\"rotation\":0,\"size\":").append(CELL).append('}');
        }
        Files.write(new File(book, "zt.ini").toPath(),
                ("{\"padding\":10,\"pages\":[{\"chars\":[" + chars + "]}]}").getBytes(StandardCharsets.UTF_8));
        return cutDir;
    }

    /** The printed page: marks, page code and red cells, the first written ones holding a cross. */
    private static Bitmap page(String bookId, int page, int written) {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        for (int[] c : new int[][]{{MARK, MARK}, {W - MARK, MARK}, {MARK, H - MARK}, {W - MARK, H - MARK}}) {
            canvas.drawRect(c[0] - MARK / 2f, c[1] - MARK / 2f, c[0] + MARK / 2f, c[1] + MARK / 2f, black);
        }
        // The code packs the low 16 bits of the id's hashCode, the page and a check byte. For "42"
        // the id is 0x067E, and with page 1 the check byte is ((0x06 + 0x7E + 1) & 0xff) ^ 0x5a =
        // 0xDF, giving 0x067E01DF.
        int id = bookId.hashCode() & 0xffff;
        int code = id << 16 | page << 8 | ((((id >> 8) + (id & 0xff) + page) & 0xff) ^ 0x5a);
        // The strip spans 70% of the 540 px between mark centres in 32 modules of about 11.8 px
        // each. It starts 15% in, at x 111, and ends at 489, clear of both top marks.
        float module = 0.7f * (W - 2 * MARK) / 32, start = MARK + 0.15f * (W - 2 * MARK);
        for (int k = 0; k < 32; k++) {
            // Bits are read most significant first; each 1 becomes a black module centred on the
            // top marks' centre line, and each 0 is left white.
            if ((code >>> (31 - k) & 1) == 1) {
                canvas.drawRect(start + k * module, MARK - module / 2, start + (k + 1) * module, MARK + module / 2, black);
            }
        }
        Paint red = new Paint();
        red.setColor(Color.rgb(230, 60, 60));
        red.setStyle(Paint.Style.STROKE);
        red.setStrokeWidth(3);
        Paint pen = new Paint(black);
        pen.setStrokeWidth(10);
        for (int i = 0; i < CELLS.length; i++) {
            int x = CELLS[i][0], y = CELLS[i][1];
            canvas.drawRect(x, y, x + CELL, y + CELL, red);
            // The two crossing 90 px strokes through the cell centre are the writing; only crossed
            // cells are expected among the cuts.
            if (i < written) {
                canvas.drawLine(x + 30, y + 75, x + 120, y + 75, pen);
                canvas.drawLine(x + 75, y + 30, x + 75, y + 120, pen);
            }
        }
        return bitmap;
    }

    /** The page seen by a 720 x 960 camera at a slant, as the NV21 frame the cutter gets. */
    private static byte[] photograph(Bitmap page) {
        Bitmap photo = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 200, 190));
        Matrix slant = new Matrix();
        // Maps the page's corners onto an uneven quadrilateral inside the frame, so the page
        // arrives slanted in perspective on a background that is neither white nor black.
        slant.setPolyToPoly(new float[]{0, 0, W, 0, W, H, 0, H}, 0,
                new float[]{70, 60, 650, 90, 680, 900, 40, 880}, 0, 4);
        new Canvas(photo).drawBitmap(page, slant, new Paint(Paint.FILTER_BITMAP_FLAG));
        int w = photo.getWidth(), h = photo.getHeight();
        int[] argb = new int[w * h];
        photo.getPixels(argb, 0, w, 0, 0, w, h);
        // NV21 holds a full-size luma plane followed by one interleaved V, U pair per 2 x 2 block:
        // 720 x 960 x 3 / 2 = 1,036,800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x], r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                nv21[y * w + x] = (byte) ((299 * r + 587 * g + 114 * b) / 1000);
                if (x % 2 == 0 && y % 2 == 0) {
                    // Each chroma row has w / 2 pairs, or w bytes, so the pair for an even (x, y)
                    // starts at w * h + (y / 2) * w + x. V comes first, then U, each clamped to a
                    // byte after the 128 offset.
                    int i = w * h + (y / 2) * w + x;
                    nv21[i] = (byte) Math.max(0, Math.min(255, (500 * r - 419 * g - 81 * b) / 1000 + 128));
                    nv21[i + 1] = (byte) Math.max(0, Math.min(255, (-169 * r - 331 * g + 500 * b) / 1000 + 128));
                }
            }
        }
        return nv21;
    }
}
