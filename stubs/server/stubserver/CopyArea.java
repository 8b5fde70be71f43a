/*
 * Part of the backend stand-in (StubServer): copy writing and the rhythm challenge. The copybooks to copy
 * (their detail, Copybook/g_copybook_detail, is BooksArea's): a small catalogue made here, and the copybooks users published (Store.books). A
 * catalogue copybook's package (<server>/copybook/<id>.zip) is made here in the form the app's editor uploads:
 * <id>/template.xml, standard/<n>.png (the written character), contour/<n>.png (its outline), compose/bg.jpg,
 * show.jpg, show_i.cfg.gz (the strokes) and, for a challenge copybook, music.cfg.gz (the rhythm). Its characters are
 * written with the strokes of STROKES. Copies (Practices/srecord_dir, srecord_save) keep their pictures in OSS under
 * copies/, readable unsigned; the copies list (Copybook/g_new_copylist) ranks them by score. A level challenge's copy (Challenge/upload_path, save_v2) is also told to the level game
 * (GameArea) as a passed level: its results, coins, treasure box and rankings are kept there.
 */
package stubserver;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class CopyArea implements Area {
    static final String PACKAGES = "/copybook/", COPIES = "copies/";
    static final int CANVAS = 640, SLOT = 160, PICTURE = 320;
    static final int BEAT_STROKES = 2;

    /** strokes of the catalogue's characters: polylines in a 100 x 100 box */
    static final Map<Character, float[][]> STROKES = new LinkedHashMap<>();

    static {
        STROKES.put('一', new float[][]{{15, 50, 85, 50}});
        STROKES.put('二', new float[][]{{25, 35, 75, 35}, {15, 68, 85, 68}});
        STROKES.put('三', new float[][]{{22, 25, 78, 25}, {28, 50, 72, 50}, {15, 78, 85, 78}});
        STROKES.put('十', new float[][]{{15, 45, 85, 45}, {50, 12, 50, 90}});
        STROKES.put('土', new float[][]{{25, 40, 75, 40}, {50, 15, 50, 78}, {12, 80, 88, 80}});
        STROKES.put('王', new float[][]{{20, 20, 80, 20}, {25, 50, 75, 50}, {50, 20, 50, 82}, {12, 84, 88, 84}});
        STROKES.put('上', new float[][]{{50, 15, 50, 82}, {50, 45, 78, 45}, {12, 84, 88, 84}});
        STROKES.put('山', new float[][]{{50, 15, 50, 82}, {20, 40, 20, 82, 80, 82}, {80, 40, 80, 84}});
        STROKES.put('口', new float[][]{{22, 25, 22, 80}, {22, 25, 78, 25, 78, 80}, {22, 78, 78, 78}});
    }

    /** a copybook of the catalogue: copy type "1" is copied, "2" is also a rhythm challenge to its music */
    static final class CopyBook {
        final String id, title, text, copyType, musicId, color;

        CopyBook(String id, String title, String text, String copyType, String musicId, String color) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.copyType = copyType;
            this.musicId = musicId;
            this.color = color;
        }
    }

    final List<CopyBook> catalogue = List.of(
            new CopyBook("301", "一二三", "一二三", "1", "0", "#1A1A1A"),
            new CopyBook("302", "十土王", "十土王", "2", "101", "#8E2C1F"),
            new CopyBook("303", "上山口", "上山口", "1", "0", "#1F4E8E"));
    /** OSS key -> {user id, book id} of a copy picture handed out and not yet saved */
    private final Map<String, String[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.onPrefix(PACKAGES, this::bookPackage);
        routes.onPrefix("/" + COPIES, call -> {
            byte[] bytes = call.server.store.ossObjects.get(call.path.substring(1));
            return bytes == null ? Reply.json(404, Answer.fail("404", "no file " + call.path)) : new Reply(200, "image/jpeg", bytes);
        });
        routes.on("Practices/s_copy_share", call -> {
            Copy copy = call.server.store.copies.get(call.need("copy_id", "作品不存在"));
            if (copy == null) throw new Refusal("1", "作品不存在");
            copy.shares++;
            return Answer.ok();
        });
        routes.on("Copybook/s_font_share", call -> Answer.ok());

        routes.on("Practices/srecord_dir", call -> {
            User user = caller(call);
            String bookId = call.need("font_id", "字帖不存在");
            if (bookInfo(call, bookId) == null) throw new Refusal("2", "字帖已被作者删除");
            String fileName = UUID.randomUUID().toString().replace("-", "");
            String key = COPIES + user.user_id + "/" + bookId + "/" + fileName + ".jpg";
            uploads.put(key, new String[]{user.user_id, bookId});
            return Answer.ok("path", key, "file_name", fileName);
        });
        routes.on("Practices/srecord_save", call -> {
            User user = caller(call);
            String bookId = call.need("font_id", "字帖不存在");
            String key = COPIES + user.user_id + "/" + bookId + "/" + call.need("file_name", "缺少作品图片") + ".jpg";
            Copy copy = save(call, user, bookId, key, "2".equals(call.param("copy_type")) ? "2" : "1");
            int count = bookCopies(call, bookId, copy.type).size();
            return Answer.ok("copy_id", copy.id, "score", copy.score, "rowIndex", String.valueOf(rank(call, copy)),
                    "copy_count", String.valueOf(count), "challenge_share_url", call.base() + "/share/copy");
        });
        routes.on("Copybook/g_new_copylist", call -> {
            String bookId = call.need("book_id", "字帖不存在");
            Map<String, Object> info = bookInfo(call, bookId);
            if (info == null) throw new Refusal("2", "字帖已被作者删除");
            return ranking(call, bookId, fullMarks(call, bookId));
        });
        routes.on("Challenge/upload_path", call -> {
            User user = caller(call);
            String levelId = call.need("level_id", "关卡不存在");
            String key = COPIES + user.user_id + "/" + levelId + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            uploads.put(key, new String[]{user.user_id, levelId});
            return Answer.ok("info", Map.of("img_path", key));
        });
        routes.on("Challenge/save_v2", call -> {
            User user = caller(call);
            String levelId = call.need("level_id", "关卡不存在");
            Copy copy = save(call, user, levelId, call.need("img_path", "缺少作品图片"), "3");
            // the level's result, coins and treasure box are the level game's (GameArea): it is told as a passed level
            Map<?, ?> game = StubServer.GSON.fromJson(post(call, "/founder/xzxs/game/update/userGameChild.json", "user_id", user.user_id,
                    "levelId", levelId, "isSuccess", "1", "score", String.valueOf(copy.score), "combo", String.valueOf(copy.combo),
                    "coinNum", "0", "isNoviceGuid", call.param("is_novice_guide")), Map.class);
            if (!"200".equals(String.valueOf(game.get("code")))) throw new Refusal("1", String.valueOf(game.get("msg")));
            Map<?, ?> data = (Map<?, ?>) game.get("data");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("score", copy.score);
            info.put("coin_num", String.valueOf(((Number) data.get("coinNum")).intValue()));
            info.put("chest_rate", String.valueOf(((Number) data.get("chestRate")).intValue()));
            info.put("emblems", new ArrayList<>());
            info.put("copy_id", copy.id);
            info.put("img_path", copy.picKey);
            info.put("copy_count", String.valueOf(bookCopies(call, levelId, "3").size()));
            info.put("challenge_share_url", call.base() + "/share/challenge");
            return Answer.ok("info", info);
        });
    }

    /** this server's answer to a form POST of the given parameters (an endpoint of another area) */
    private static String post(Call call, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(call.server.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** a copy whose picture the caller uploaded to key: its score, combo and stars as sent */
    private Copy save(Call call, User user, String bookId, String key, String type) throws Refusal {
        String[] upload = uploads.get(key);
        if (upload == null || !upload[0].equals(user.user_id) || !upload[1].equals(bookId)) throw new Refusal("1", "作品图片路径无效");
        if (!call.server.store.ossObjects.containsKey(key)) throw new Refusal("1", "作品图片未上传");
        uploads.remove(key);
        Copy copy = new Copy();
        copy.id = call.server.store.nextId();
        copy.bookId = bookId;
        copy.userId = user.user_id;
        copy.type = type;
        copy.picKey = key;
        copy.score = Math.max(0, toInt(call.param("score")));
        copy.combo = Math.max(0, toInt(call.param("combo")));
        copy.stars = Math.max(0, Math.min(3, toInt(call.param("star_num"))));
        copy.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        call.server.store.copies.put(copy.id, copy);
        return copy;
    }

    /** the copies of a book of one kind (copied and challenged count as one list), best first */
    private List<Copy> bookCopies(Call call, String bookId, String type) {
        List<Copy> list = new ArrayList<>();
        for (Copy copy : call.server.store.copies.values()) {
            if (copy.bookId.equals(bookId) && ("3".equals(type) == "3".equals(copy.type))) list.add(copy);
        }
        list.sort(Comparator.comparingInt((Copy c) -> -c.score).thenComparing(c -> c.id));
        return list;
    }

    int rank(Call call, Copy copy) {
        return bookCopies(call, copy.bookId, copy.type).indexOf(copy) + 1;
    }

    /** ModelBookCopyUserList: each user's best copy, best first; of the caller, their best and its rank */
    private Map<String, Object> ranking(Call call, String bookId, int fullMarks) {
        List<Copy> best = new ArrayList<>();
        for (Copy copy : bookCopies(call, bookId, "1")) {
            if (best.stream().noneMatch(c -> c.userId.equals(copy.userId))) best.add(copy);
        }
        String me = call.param("user_id");
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> answer = Answer.ok();
        for (Copy copy : best) {
            User user = call.server.store.user(copy.userId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("copy_id", Integer.parseInt(copy.id));
            item.put("user_id", copy.userId);
            item.put("user_name", user == null ? null : user.user_name);
            item.put("user_img_url", user == null ? null : user.user_img_url);
            item.put("copy_type", toInt(copy.type));
            item.put("pic_url", call.base() + "/" + copy.picKey);
            item.put("combo", copy.combo);
            item.put("score", copy.score);
            item.put("date", copy.date);
            item.put("star_num", String.valueOf(copy.stars));
            list.add(item);
            if (copy.userId.equals(me)) {
                answer.put("user_copyid", copy.id);
                answer.put("user_score", String.valueOf(copy.score));
                answer.put("user_combo", String.valueOf(copy.combo));
                answer.put("user_order", list.size());
                answer.put("star_num", String.valueOf(copy.stars));
            }
        }
        answer.put("copies", list);
        answer.put("copy_count", list.size());
        answer.put("full_marks", fullMarks);
        CopyBook book = catalogueBook(bookId);
        answer.put("brush_color", book == null ? "#1A1A1A" : book.color);
        return answer;
    }

    /** 100 a character */
    int fullMarks(Call call, String bookId) {
        CopyBook book = catalogueBook(bookId);
        if (book != null) return book.text.length() * 100;
        Book published = call.server.store.books.get(bookId);
        return published == null ? 300 : Math.max(1, toInt(published.fontcount)) * 100;
    }

    /** ModelBookInfo of a catalogue copybook or of a confirmed published one, else null */
    Map<String, Object> bookInfo(Call call, String bookId) {
        Book published = call.server.store.books.get(bookId);
        if (published != null && published.confirmed) {
            return published.info(call.server.store.user(published.user_id), OssArea.endpoint(call) + "/");
        }
        CopyBook book = catalogueBook(bookId);
        if (book == null) return null;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("book_id", book.id);
        info.put("font_id", book.id);
        info.put("book_text", book.title);
        info.put("fontdesc", book.title);
        info.put("book_state", "1");
        info.put("user_id", "1");
        info.put("user_name", "字帖君");
        info.put("user_img_url", call.base() + PACKAGES + book.id + "/show.jpg");
        info.put("date", "2024-05-01 10:00:00");
        info.put("layout_type", "3");
        info.put("brush_type", "1");
        info.put("brush_width", "10");
        info.put("brush_color", book.color);
        info.put("music_id", book.musicId);
        info.put("copy_type", book.copyType);
        info.put("use_3d_touch", 0);
        info.put("font_version", "1");
        info.put("pic_url", call.base() + PACKAGES + book.id + "/show.jpg");
        info.put("file_url", call.base() + PACKAGES + book.id + ".zip");
        info.put("download_url", call.base() + PACKAGES + book.id + ".zip");
        info.put("copy_count", String.valueOf(bookCopies(call, book.id, "1").size()));
        return info;
    }

    private CopyBook catalogueBook(String id) {
        for (CopyBook book : catalogue) if (book.id.equals(id)) return book;
        return null;
    }

    /** <id>.zip, or one file of it at <id>/<path> */
    private Object bookPackage(Call call) throws Exception {
        String name = call.path.substring(PACKAGES.length());
        CopyBook book = catalogueBook(name.replaceAll("[./].*$", ""));
        if (book == null) return Reply.json(404, Answer.fail("404", "no file " + call.path));
        if (name.endsWith(".zip")) {
            byte[] zip = packages.computeIfAbsent(book.id, id -> zip(book));
            return new Reply(200, "application/zip", zip);
        }
        if (name.endsWith("/show.jpg")) return new Reply(200, "image/jpeg", jpeg(show(book)));
        return Reply.json(404, Answer.fail("404", "no file " + call.path));
    }

    private byte[] zip(CopyBook book) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                String root = book.id + "/";
                put(zip, root + "template.xml", template(book).getBytes(StandardCharsets.UTF_8));
                for (int i = 0; i < book.text.length(); i++) {
                    float[][] strokes = STROKES.get(book.text.charAt(i));
                    put(zip, root + "standard/" + (i + 1) + ".png", png(character(strokes, false)));
                    put(zip, root + "contour/" + (i + 1) + ".png", png(character(strokes, true)));
                }
                put(zip, root + "compose/bg.jpg", jpeg(paper()));
                put(zip, root + "show.jpg", jpeg(show(book)));
                put(zip, root + "show_i.cfg.gz", packed(strokes(book)));
                if ("2".equals(book.copyType)) put(zip, root + "music.cfg.gz", packed(rhythm(book)));
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    /** the form FontDataCodec reads: a gzip file holding the Base64 text of the gzipped JSON */
    static byte[] packed(String json) throws Exception {
        ByteArrayOutputStream inner = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(inner)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream outer = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(outer)) {
            gzip.write(Base64.getEncoder().encode(inner.toByteArray()));
        }
        return outer.toByteArray();
    }

    /** the slot of character i on the 640 page: x, y, size */
    private static int[] slot(CopyBook book, int i) {
        int n = book.text.length(), gap = 20;
        int left = (CANVAS - n * SLOT - (n - 1) * gap) / 2;
        return new int[]{left + i * (SLOT + gap), (CANVAS - SLOT) / 2, SLOT};
    }

    /** TemplateFile's form; a font line is x|y|width|height|rotation|brush type|brush width|brush colour|press mode */
    private static String template(CopyBook book) {
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?><template><type>1</type><layout_type>3</layout_type>");
        xml.append("<font_count>").append(book.text.length()).append("</font_count>");
        for (int i = 0; i < book.text.length(); i++) {
            int[] s = slot(book, i);
            xml.append("<font>").append(s[0]).append('|').append(s[1]).append('|').append(s[2]).append('|').append(s[2])
                    .append("|0.0|1|10.0|").append(book.color).append("|0</font>");
        }
        return xml.append("<innerbox>0|0|640|640</innerbox><angle>0.0</angle><offsetX>0.0</offsetX><offsetY>0.0</offsetY>")
                .append("<scale>1.0</scale></template>").toString();
    }

    /** the strokes as the editor records them (StorageModel): points on a 640 board, a point every 8 */
    static String strokes(CopyBook book) {
        Map<String, Object> works = new LinkedHashMap<>();
        for (int i = 0; i < book.text.length(); i++) {
            float[][] strokes = STROKES.get(book.text.charAt(i));
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("stroksCount", String.valueOf(strokes.length));
            word.put("brushColour", String.valueOf(Color.decode(book.color).getRGB())); // as the editor records it: the colour int
            word.put("brushType", "1");
            for (int s = 0; s < strokes.length; s++) {
                List<Map<String, String>> points = new ArrayList<>();
                for (float[] p : points(strokes[s], CANVAS / 100f, 8)) {
                    points.add(Map.of("point_x", String.valueOf(p[0]), "point_y", String.valueOf(p[1]), "point_w", "10.0"));
                }
                word.put("Stroke" + (s + 1), points);
            }
            works.put("word" + (i + 1), word);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("version", "1");
        model.put("playbackType", "1");
        model.put("backgroudImage", "");
        model.put("wordCount", String.valueOf(book.text.length()));
        model.put("canvasSize", String.valueOf(CANVAS));
        model.put("deviceXdpi", "442.452");
        model.put("deviceYdpi", "443.345");
        model.put("works", works);
        return StubServer.GSON.toJson(model);
    }

    /** CopyMusicTransformData: each stroke lasts BEAT_STROKES beats of the music, a beat's pause between characters */
    static String rhythm(CopyBook book) {
        int bpm = 96;
        for (String[] music : CreateArea.MUSIC) if (music[0].equals(book.musicId)) bpm = Integer.parseInt(music[2]);
        int beat = 60000 / bpm, time = 2 * beat;
        List<Map<String, Object>> characters = new ArrayList<>();
        for (int i = 0; i < book.text.length(); i++) {
            int start = time;
            List<Map<String, Integer>> lines = new ArrayList<>();
            for (int s = 0; s < STROKES.get(book.text.charAt(i)).length; s++) {
                lines.add(Map.of("start", time, "end", time + BEAT_STROKES * beat));
                time += BEAT_STROKES * beat;
            }
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("index", i + 1);
            word.put("indexOfTemplete", i + 1);
            word.put("start", start);
            word.put("end", time);
            word.put("strokes", lines);
            characters.add(word);
            time += beat;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("allTime", time);
        data.put("bpm", bpm);
        data.put("lineEarlyTime", beat);
        data.put("characters", characters);
        return StubServer.GSON.toJson(data);
    }

    /** the polyline's points every step units, in board units (box units times scale) */
    static List<float[]> points(float[] line, float scale, float step) {
        List<float[]> points = new ArrayList<>();
        for (int k = 0; k + 3 < line.length; k += 2) {
            float x0 = line[k] * scale, y0 = line[k + 1] * scale, x1 = line[k + 2] * scale, y1 = line[k + 3] * scale;
            int n = Math.max(1, Math.round((float) Math.hypot(x1 - x0, y1 - y0) / step));
            for (int j = k == 0 ? 0 : 1; j <= n; j++) points.add(new float[]{x0 + (x1 - x0) * j / n, y0 + (y1 - y0) * j / n});
        }
        return points;
    }

    /** the written character (black on clear), or its grey outline */
    static BufferedImage character(float[][] strokes, boolean outline) {
        BufferedImage image = new BufferedImage(PICTURE, PICTURE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(outline ? new Color(0x808080) : Color.BLACK);
        draw(g, strokes, PICTURE / 100f, 36);
        if (outline) {
            g.setComposite(AlphaComposite.Clear);
            draw(g, strokes, PICTURE / 100f, 28);
        }
        g.dispose();
        return image;
    }

    private static void draw(Graphics2D g, float[][] strokes, float scale, float width) {
        g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (float[] line : strokes) {
            Path2D.Float path = new Path2D.Float();
            path.moveTo(line[0] * scale, line[1] * scale);
            for (int k = 2; k + 1 < line.length; k += 2) path.lineTo(line[k] * scale, line[k + 1] * scale);
            g.draw(path);
        }
    }

    /** rice paper: warm white with a red frame and the slots' centre lines */
    private static BufferedImage paper() {
        BufferedImage image = new BufferedImage(CANVAS, CANVAS, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF6EFDF));
        g.fillRect(0, 0, CANVAS, CANVAS);
        g.setColor(new Color(0xC0392B));
        g.setStroke(new BasicStroke(4));
        g.drawRect(20, 20, CANVAS - 40, CANVAS - 40);
        g.dispose();
        return image;
    }

    /** the page with its characters in their slots */
    private static BufferedImage show(CopyBook book) {
        BufferedImage image = paper();
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (int i = 0; i < book.text.length(); i++) {
            int[] s = slot(book, i);
            g.setColor(new Color(0xE6B0AA));
            g.setStroke(new BasicStroke(2));
            g.drawRect(s[0], s[1], s[2], s[2]);
            g.translate(s[0], s[1]);
            g.setColor(Color.decode(book.color));
            draw(g, STROKES.get(book.text.charAt(i)), s[2] / 100f, 18);
            g.translate(-s[0], -s[1]);
        }
        g.dispose();
        return image;
    }

    private static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static byte[] jpeg(BufferedImage image) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

    private static User caller(Call call) throws Refusal {
        User user = call.server.store.user(call.param("user_id"));
        if (user == null) throw new Refusal("1", "请先登录");
        return user;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
