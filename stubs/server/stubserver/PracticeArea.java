/*
 * Part of the backend stand-in (StubServer): practice copybooks (com.prinerex.common.http.RennoRexHttp, Book/...),
 * the practice book's recommended texts and the font library (Ziku/...). A small catalogue of copybooks is built
 * at start; what a user adds, writes, uploads and ranks is kept per user. The files the app downloads are made
 * here from the machine's CJK font (the system property prinerex.server.font, else Debian's fonts-droid-fallback):
 * a copybook package (zt.ini, font.ttf, its printed pages bj<n>.jpg in the page format image_process.c reads),
 * a font package (<id>.ttf), a font's name image, and plain one-colour covers. Pages and character pictures the app uploads live in
 * OSS (OssArea) under zitie/<user>/<book>/<type>/, and can also be read unsigned, as public files.
 */
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Serves copybook, text-category and typeface requests from in-memory state. The constructor fills
 * a fixed catalogue, register binds each route to a handler, and per-user joins, progress, writing
 * days, dynamics and download counts build up in maps keyed by user and book id. A user must call
 * start for a book before update accepts progress on it, because update refuses a book that is not
 * in that user's practice map. Files under /practice/ are built by make on their first request,
 * from the book text and the font that fontFile names, and then cached in files so later requests
 * reuse the same bytes.
 */
final class PracticeArea implements Area {
    static final String PREFIX = "/practice/";
    static final int PAGE_WIDTH = 600, PAGE_HEIGHT = 860, CELL = 220;
    static final int[][] CELLS = {{60, 100}, {320, 100}, {60, 340}, {320, 340}, {60, 580}, {320, 580}};
    static final int PAGE_SIZE = 10;

    /** a copybook of the catalogue: its text, six characters a page */
    static final class Book {
        final String id, name, ziku, group, text;
        final Color color;

        Book(String id, String name, String ziku, String group, String text, Color color) {
            this.id = id;
            this.name = name;
            this.ziku = ziku;
            this.group = group;
            this.text = text;
            this.color = color;
        }

        int pages() {
            return (text.length() + CELLS.length - 1) / CELLS.length;
        }

        String page(int page) {
            return text.substring((page - 1) * CELLS.length, Math.min(text.length(), page * CELLS.length));
        }
    }

    /** one user's practice of one copybook in one way (type "0" on the screen, "1" on paper) */
    static final class Progress {
        int completeCount;
        String averageScore = "0", completePage = "", completeState = "0", date = "";
    }

    /** one user's copybook in "my practice" */
    static final class Joined {
        final Book book;
        final long added = System.currentTimeMillis();
        long lastly = added;
        final Map<String, Progress> types = new ConcurrentHashMap<>();

        Joined(Book book) {
            this.book = book;
        }

        Progress type(String type) {
            return types.computeIfAbsent(type, t -> new Progress());
        }
    }

    static final class Dynamic {
        String id, bookId, type, userId, score, date, pic, page;
    }

    static final class Typeface {
        final String id, name, style, brushType;

        Typeface(String id, String name, String style, String brushType) {
            this.id = id;
            this.name = name;
            this.style = style;
            this.brushType = brushType;
        }
    }

    final List<Book> books = new ArrayList<>();
    final List<Typeface> typefaces = new ArrayList<>();
    final Map<String, String[]> categories = new LinkedHashMap<>();
    /** user id -> book id -> the user's copybook */
    final Map<String, Map<String, Joined>> practice = new ConcurrentHashMap<>();
    /** user id -> the days (yyyy-MM-dd) the user wrote */
    final Map<String, Set<String>> days = new ConcurrentHashMap<>();
    final List<Dynamic> dynamics = new ArrayList<>();
    final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger(5000);

    PracticeArea() {
        String[][] catalogue = {
                {"101", "静夜思", "楷书", "1", "床前明月光疑是地上霜举头望明月低头思故乡"},
                {"102", "春晓", "楷书", "1", "春眠不觉晓处处闻啼鸟夜来风雨声花落知多少"},
                {"103", "登鹳雀楼", "楷书", "1", "白日依山尽黄河入海流欲穷千里目更上一层楼"},
                {"104", "咏鹅", "楷书", "1", "鹅鹅鹅曲项向天歌白毛浮绿水红掌拨清波"},
                {"105", "悯农", "楷书", "1", "锄禾日当午汗滴禾下土谁知盘中餐粒粒皆辛苦"},
                {"106", "江雪", "楷书", "1", "千山鸟飞绝万径人踪灭孤舟蓑笠翁独钓寒江雪"},
                {"107", "相思", "楷书", "1", "红豆生南国春来发几枝愿君多采撷此物最相思"},
                {"108", "永字八法", "行书", "2", "永和九年岁在癸丑暮春之初"},
                {"109", "鹿柴", "行书", "2", "空山不见人但闻人语响返景入深林复照青苔上"},
        };
        Color[] colors = {new Color(0xC0392B), new Color(0x2E86C1), new Color(0x28B463), new Color(0xB7950B),
                new Color(0x7D3C98), new Color(0x117A65), new Color(0xCA6F1E), new Color(0x34495E), new Color(0x922B21)};
        for (int i = 0; i < catalogue.length; i++) {
            String[] b = catalogue[i];
            books.add(new Book(b[0], b[1], b[2], b[3], b[4], colors[i]));
        }
        typefaces.add(new Typeface("201", "练字楷体", "楷书", "1"));
        typefaces.add(new Typeface("202", "练字行书", "行书", "2"));
        typefaces.add(new Typeface("203", "练字硬笔", "硬笔", "0"));
        categories.put("1", new String[]{"唐诗", "白日依山尽，黄河入海流。欲穷千里目，更上一层楼。",
                "床前明月光，疑是地上霜。举头望明月，低头思故乡。", "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。",
                "千山鸟飞绝，万径人踪灭。孤舟蓑笠翁，独钓寒江雪。"});
        categories.put("2", new String[]{"名言", "学而时习之，不亦说乎。", "三人行，必有我师焉。", "温故而知新，可以为师矣。",
                "知之为知之，不知为不知，是知也。", "敏而好学，不耻下问。"});
    }

    @Override
    public void register(Routes routes) {
        routes.on("Book/get_allbook", this::recommendGroups);
        routes.on("Book/get_morebook", call -> {
            List<Book> group = new ArrayList<>();
            for (Book book : books) if (book.group.equals(call.param("recommend_id"))) group.add(book);
            return Answer.ok("info", infos(call, page(group, number(call.param("pageIndex"), 1)), user(call)));
        });
        routes.on("Book/g_userbook", this::myBooks);
        routes.on("Book/get_unbook", call -> {
            Map<String, Joined> mine = mine(user(call));
            List<Book> rest = new ArrayList<>();
            for (Book book : books) if (!mine.containsKey(book.id)) rest.add(book);
            return Answer.ok("info", infos(call, page(rest, number(call.param("page"), 1)), user(call)));
        });
        routes.on("Book/g_pracrecord", this::practiceRecord);
        routes.on("Book/book_detail", call -> {
            Map<String, Object> answer = Answer.ok();
            answer.putAll(info(call, book(call), user(call), type(call)));
            return answer;
        });
        routes.on("Book/review_detail", call -> Answer.ok("data", info(call, book(call), user(call), type(call))));
        routes.on("Book/start_book", this::start);
        routes.on("Book/update_book", call -> update(call, "0"));
        routes.on("Book/update_photo", call -> update(call, "1"));
        routes.on("Book/update_dynamic", call -> addDynamic(call, "0"));
        routes.on("Book/update_photodynamic", call -> addDynamic(call, "1"));
        routes.on("Book/get_dynamic", call -> dynamicList(call, "0"));
        routes.on("Book/get_photodynamic", call -> dynamicList(call, "1"));
        routes.on("Book/g_userorder", this::ranking);
        routes.on("Ziku/g_category", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String[]> c : categories.entrySet()) {
                list.add(map("category_id", c.getKey(), "category_name", c.getValue()[0]));
            }
            return Answer.ok("book", list);
        });
        routes.on("Ziku/g_language", this::texts);
        routes.on("Ziku/g_newzikulist", call -> {
            List<Object> list = new ArrayList<>();
            for (Typeface typeface : typefaces) list.add(typeface(call, typeface));
            return Answer.ok("zk", list);
        });
        routes.on("Ziku/g_ziku_info", call -> {
            Typeface typeface = typeface(call.param("ziku_id"));
            return Answer.ok("info", typeface(call, typeface), "images",
                    List.of(call.base() + PREFIX + "cover/" + typeface.id + ".png"));
        });
        routes.on("Ziku/down_ziku", call -> {
            downloads.computeIfAbsent(typeface(call.param("ziku_id")).id, id -> new AtomicInteger()).incrementAndGet();
            return Answer.ok();
        });
        routes.onPrefix(PREFIX, this::file);
        // the app first fetches an uploaded page or character picture as a public file, unsigned
        routes.onPrefix("/zitie/", call -> {
            byte[] bytes = call.server.store.ossObjects.get(call.path.substring(1));
            return bytes == null ? Reply.json(404, Answer.fail("404", "no file " + call.path)) : new Reply(200, null, bytes);
        });
    }

    // ------------------------------------------------------------------ copybooks

    private Object recommendGroups(Call call) {
        String user = user(call);
        List<Object> groups = new ArrayList<>();
        String[][] names = {{"1", "唐诗楷书"}, {"2", "行书精选"}};
        for (String[] name : names) {
            List<Book> group = new ArrayList<>();
            for (Book book : books) if (book.group.equals(name[0])) group.add(book);
            groups.add(map("recommend_id", name[0], "s_name", name[1], "n_type", "1", "date", "",
                    "recommends", infos(call, group, user)));
        }
        return Answer.ok("info", groups);
    }

    private Object myBooks(Call call) {
        String user = user(call);
        List<Joined> mine = new ArrayList<>(mine(user).values());
        mine.sort(Comparator.comparingLong((Joined j) -> -j.lastly).thenComparing(j -> j.book.id));
        String after = call.param("info_id_min");
        int from = 0;
        if (after != null && !after.isEmpty()) {
            for (int i = 0; i < mine.size(); i++) if (mine.get(i).book.id.equals(after)) from = i + 1;
        }
        List<Book> page = new ArrayList<>();
        for (int i = from; i < Math.min(mine.size(), from + PAGE_SIZE); i++) page.add(mine.get(i).book);
        return Answer.ok("info", infos(call, page, user), "book_count", mine.size());
    }

    private Object practiceRecord(Call call) {
        String user = user(call);
        int written = 0, pages = 0;
        for (Joined joined : mine(user).values()) {
            for (Progress progress : joined.types.values()) {
                written += progress.completeCount;
                pages += count(progress.completePage);
            }
        }
        return Answer.ok("total_count", written, "day_count", days.getOrDefault(user, Set.of()).size(), "book_count", pages);
    }

    /** start (or go on with) a copybook: it joins the user's practice, and the answer says where its files are */
    private Object start(Call call) throws Refusal {
        Book book = book(call);
        String user = user(call), type = type(call);
        if (user.isEmpty()) throw new Refusal("1", "请先登录");
        boolean before = mine(user).containsKey(book.id);
        Joined joined = mine(user).computeIfAbsent(book.id, id -> new Joined(book));
        joined.lastly = System.currentTimeMillis();
        Progress progress = joined.type(type);
        String ossPath = "zitie/" + user + "/" + book.id + "/" + type + "/";
        Map<String, Object> info = map("zip_path", call.base() + PREFIX + "book/" + book.id + ".zip", "zip_update", "1",
                "date", progress.date, "data_path", "", "ini_path", OssArea.endpoint(call) + "/" + ossPath + "record.ini",
                "oss_path", ossPath, "complete_count", String.valueOf(progress.completeCount),
                "pic_size", PAGE_WIDTH + "," + PAGE_HEIGHT, "brush_type", "1", "brush_width", "10", "is_write", before ? 1 : 0);
        return Answer.ok("info", info);
    }

    /** a character (screen) or a page (paper) written: the user's progress of the copybook as the app counted it */
    private Object update(Call call, String type) throws Refusal {
        Book book = book(call);
        String user = user(call);
        Joined joined = mine(user).get(book.id);
        if (joined == null) throw new Refusal("1", "未加入练字");
        Progress progress = joined.type(type);
        progress.completeCount = number(call.param("complete_count"), 0);
        progress.averageScore = String.valueOf((int) Double.parseDouble(orElse(call.param("average_score"), "0")));
        progress.completeState = orElse(call.param("complete_state"), "0");
        progress.completePage = orElse(call.param("complete_page"), "");
        progress.date = String.valueOf(System.currentTimeMillis());
        joined.lastly = System.currentTimeMillis();
        Set<String> userDays = days.computeIfAbsent(user, u -> ConcurrentHashMap.newKeySet());
        userDays.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        int total = 0;
        for (Joined j : mine(user).values()) for (Progress p : j.types.values()) total += p.completeCount;
        return Answer.ok("day_count", String.valueOf(userDays.size()), "total_count", String.valueOf(total), "date", progress.date);
    }

    /** a written page's picture, uploaded to OSS at zitie + pic_url, shown in the copybook's dynamics */
    private Object addDynamic(Call call, String type) throws Refusal {
        Book book = book(call);
        Dynamic dynamic = new Dynamic();
        dynamic.id = String.valueOf(lastId.incrementAndGet());
        dynamic.bookId = book.id;
        dynamic.type = type;
        dynamic.userId = user(call);
        dynamic.score = orElse(call.param("score"), "0");
        dynamic.page = call.need("page_num", "缺少页码");
        dynamic.pic = OssArea.endpoint(call) + "/zitie" + call.need("pic_url", "缺少图片");
        dynamic.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (dynamics) {
            dynamics.add(0, dynamic);
        }
        return Answer.ok();
    }

    private Object dynamicList(Call call, String type) throws Refusal {
        Book book = book(call);
        String who = orElse(call.param("get_user_id"), ""), lastId = orElse(call.param("last_id"), "");
        List<Object> list = new ArrayList<>();
        int total = 0;
        boolean past = lastId.isEmpty();
        synchronized (dynamics) {
            for (Dynamic d : dynamics) {
                if (!d.bookId.equals(book.id) || !d.type.equals(type) || (!who.isEmpty() && !who.equals(d.userId))) continue;
                total++;
                if (past && list.size() < PAGE_SIZE) {
                    User u = call.server.store.user(d.userId);
                    list.add(map("dynamic_id", d.id, "user_id", d.userId, "user_name", u == null ? "" : u.user_name,
                            "user_img", u == null ? "" : u.user_img_url, "score", d.score, "date", d.date, "b_pic", d.pic, "page_num", d.page));
                }
                if (d.id.equals(lastId)) past = true;
            }
        }
        return Answer.ok("data", list, "totalcount", String.valueOf(total));
    }

    /** the top 100 of a copybook: most characters written, then the better average */
    private Object ranking(Call call) throws Refusal {
        Book book = book(call);
        String type = type(call);
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Joined>> entry : practice.entrySet()) {
            Joined joined = entry.getValue().get(book.id);
            Progress progress = joined == null ? null : joined.types.get(type);
            if (progress != null && progress.completeCount > 0) rows.add(new Object[]{entry.getKey(), progress});
        }
        rows.sort(Comparator.comparingInt((Object[] r) -> -((Progress) r[1]).completeCount)
                .thenComparingInt(r -> -number(((Progress) r[1]).averageScore, 0)));
        List<Object> data = new ArrayList<>();
        for (Object[] row : rows.subList(0, Math.min(100, rows.size()))) {
            User u = call.server.store.user((String) row[0]);
            Progress p = (Progress) row[1];
            data.add(map("user_id", row[0], "user_name", u == null ? "" : u.user_name, "user_img", u == null ? "" : u.user_img_url,
                    "average_score", p.averageScore, "complete_state", p.completeState, "page_count", String.valueOf(count(p.completePage))));
        }
        return Answer.ok("data", data);
    }

    private List<Object> infos(Call call, List<Book> list, String user) {
        List<Object> infos = new ArrayList<>();
        for (Book book : list) infos.add(info(call, book, user, "0"));
        return infos;
    }

    /** a copybook as ModelRennoRexInfo reads it, with the user's progress (type's fields, and the paper ones as zx*) */
    private Map<String, Object> info(Call call, Book book, String user, String type) {
        Joined joined = mine(user).get(book.id);
        Progress mine = joined == null ? null : joined.types.get(type);
        Progress paper = joined == null ? null : joined.types.get("1");
        int total = book.text.length(), done = mine == null ? 0 : mine.completeCount;
        List<Object> users = new ArrayList<>();
        int joinCount = 0;
        for (Map.Entry<String, Map<String, Joined>> entry : practice.entrySet()) {
            if (!entry.getValue().containsKey(book.id)) continue;
            joinCount++;
            User u = call.server.store.user(entry.getKey());
            if (users.size() < 5) users.add(map("user_id", entry.getKey(), "user_img", u == null ? "" : u.user_img_url));
        }
        List<String> pages = new ArrayList<>(), written = new ArrayList<>();
        for (int page = 1; page <= book.pages(); page++) pages.add(call.base() + PREFIX + "page/" + book.id + "-" + page + ".jpg");
        synchronized (dynamics) {
            for (Dynamic d : dynamics) if (d.bookId.equals(book.id) && d.type.equals(type) && d.userId.equals(user)) written.add(d.pic);
        }
        String share = call.base() + PREFIX + "share/" + book.id;
        return map("book_id", book.id, "book_name", book.name, "ziku_name", book.ziku,
                "s_pic", call.base() + PREFIX + "cover/" + book.id + ".png", "date", String.valueOf(joined == null ? 0 : joined.lastly),
                "complete_count", String.valueOf(done), "total_count", String.valueOf(total),
                "percent", String.valueOf(done * 100 / total), "is_write", mine != null && mine.completeCount > 0 ? "1" : "0",
                "average_score", mine == null ? "0" : mine.averageScore, "complete_page", mine == null ? "" : mine.completePage,
                "complete_state", mine == null ? "0" : mine.completeState,
                "zxcomplete_count", paper == null ? "0" : String.valueOf(paper.completeCount),
                "zxcomplete_page", paper == null ? "" : paper.completePage, "zxaverage_score", paper == null ? "0" : paper.averageScore,
                "zxdate", paper == null ? "" : paper.date, "join_count", String.valueOf(joinCount),
                "page_count", String.valueOf(book.pages()), "pic_size", PAGE_WIDTH + "," + PAGE_HEIGHT,
                "shareInfo", share, "h5_pdfpath", share + "/pdf", "public_path", share, "pdf_path", share + "/pdf",
                "design_pic", pages, "big_pic", written, "pract_user", users,
                "mark", List.of(map("mark_id", book.group, "mark_name", book.ziku)));
    }

    // ------------------------------------------------------------------ texts and fonts

    private Object texts(Call call) {
        String id = call.param("category_id");
        String[] category = categories.get(id);
        if (category == null) return Answer.ok("book", List.of());
        List<String> all = List.of(category).subList(1, category.length);
        int page = number(call.param("pageIndex"), 1);
        List<Object> language = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            language.add(map("language_id", id + "-" + (i + 1), "text", all.get(i)));
        }
        return Answer.ok("book", List.of(map("category_id", id, "category_name", category[0],
                "count", String.valueOf(all.size()), "language", language)));
    }

    private Typeface typeface(String id) throws Refusal {
        for (Typeface typeface : typefaces) if (typeface.id.equals(id)) return typeface;
        throw new Refusal("1", "字体不存在");
    }

    private Map<String, Object> typeface(Call call, Typeface typeface) {
        AtomicInteger count = downloads.get(typeface.id);
        return map("ziku_id", typeface.id, "ziku_name", typeface.name, "style_name", typeface.style, "user_id", "1",
                "user_name", "字体库", "date", "2020-01-01", "complete_count", "6763", "want_count", "0", "is_want", 0,
                "download_count", String.valueOf(count == null ? 0 : count.get()), "mode", "0", "is_delete", "0",
                "brush_type", typeface.brushType, "brush_width", "10",
                "zip_url", call.base() + PREFIX + "font/" + typeface.id + ".zip",
                "ziku_pic", call.base() + PREFIX + "cover/" + typeface.id + ".png", "contour_url", "", "late_data", "");
    }

    // ------------------------------------------------------------------ files

    /** /practice/book/<id>.zip, /practice/font/<id>.zip, /practice/page/<id>-<n>.jpg, /practice/cover/<id>.png */
    private Object file(Call call) throws Exception {
        String name = call.path.substring(PREFIX.length());
        byte[] bytes = files.get(name);
        if (bytes == null) {
            bytes = make(name);
            if (bytes == null) return Reply.json(404, Answer.fail("404", "no file " + call.path));
            files.put(name, bytes);
        }
        String type = name.endsWith(".zip") ? "application/zip" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        return new Reply(200, type, bytes);
    }

    private byte[] make(String name) throws Exception {
        String[] parts = name.split("/");
        if (parts.length < 2) return null;
        String base = parts[1].replaceAll("\\.[a-z]+$", "");
        switch (parts[0]) {
            case "book": {
                Book book = bookOf(base);
                if (book == null) return null;
                Map<String, byte[]> entries = new LinkedHashMap<>();
                entries.put("zt.ini", template(book).getBytes(StandardCharsets.UTF_8));
                entries.put("font.ttf", Files.readAllBytes(fontFile().toPath()));
                for (int page = 1; page <= book.pages(); page++) entries.put("bj" + page + ".jpg", page(book, page));
                return zip(entries);
            }
            case "font":
                return zip(Map.of(base + ".ttf", Files.readAllBytes(fontFile().toPath())));
            case "page": {
                int dash = base.lastIndexOf('-');
                Book book = dash < 0 ? null : bookOf(base.substring(0, dash));
                int page = dash < 0 ? 0 : number(base.substring(dash + 1), 0);
                return book == null || page < 1 || page > book.pages() ? null : page(book, page);
            }
            case "cover": {
                for (Typeface typeface : typefaces) {
                    if (typeface.id.equals(base)) return nameImage(typeface.name);
                }
                Book book = bookOf(base);
                BufferedImage image = new BufferedImage(180, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(book == null ? new Color(0x5D6D7E) : book.color);
                g.fillRect(0, 0, 180, 240);
                g.dispose();
                return encode(image, "png");
            }
            case "share": {
                Book book = bookOf(base);
                return book == null ? null : ("<html><body><h1>" + book.name + "</h1><p>" + book.text + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            }
            default:
                return null;
        }
    }

    /** zt.ini: the copybook's cells, page by page, in the pixels of its page pictures */
    private static String template(Book book) {
        List<Object> pages = new ArrayList<>();
        for (int page = 1; page <= book.pages(); page++) {
            List<Object> chars = new ArrayList<>();
            String text = book.page(page);
            for (int i = 0; i < text.length(); i++) {
                chars.add(map("character", text.substring(i, i + 1), "x", CELLS[i][0], "y", CELLS[i][1], "rotation", 0, "size", CELL));
            }
            pages.add(map("chars", chars));
        }
        return StubServer.GSON.toJson(map("padding", 20, "pages", pages));
    }

    /**
     * A printed page: the four dark positioning squares in its corners, the row of the page code between the upper
     * ones (16 bits of the book id's hash, 8 of the page, 8 of check), and each cell as a red grid with its model
     * character in light grey.
     */
    private byte[] page(Book book, int page) throws Exception {
        int w = PAGE_WIDTH, h = PAGE_HEIGHT, m = w / 20;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        for (int[] c : new int[][]{{m, m}, {w - m, m}, {m, h - m}, {w - m, h - m}}) g.fillRect(c[0] - m / 2, c[1] - m / 2, m, m);
        int hash = book.id.hashCode() & 0xffff, high = hash >> 8, low = hash & 0xff;
        long code = ((long) hash << 16) | ((long) (page & 0xff) << 8) | (((high + low + page) & 0xff) ^ 0x5a);
        double start = m + 0.15 * (w - 2 * m), module = 0.7 * (w - 2 * m) / 32;
        for (int bit = 0; bit < 32; bit++) {
            if ((code >> (31 - bit) & 1) == 0) continue;
            int x0 = (int) Math.round(start + bit * module), x1 = (int) Math.round(start + (bit + 1) * module);
            g.fillRect(x0, (int) Math.round(m - module / 2), x1 - x0, (int) Math.round(module));
        }
        Font font = Font.createFont(Font.TRUETYPE_FONT, fontFile()).deriveFont((float) CELL - 40);
        g.setFont(font);
        String text = book.page(page);
        for (int i = 0; i < text.length(); i++) {
            int x = CELLS[i][0], y = CELLS[i][1];
            g.setColor(new Color(0xF1948A));
            g.setStroke(new BasicStroke(2));
            g.drawRect(x, y, CELL, CELL);
            g.drawLine(x, y + CELL / 2, x + CELL, y + CELL / 2);
            g.drawLine(x + CELL / 2, y, x + CELL / 2, y + CELL);
            g.setColor(new Color(0xE5E7E9));
            g.drawString(text.substring(i, i + 1), x + 20, y + CELL - 20 - g.getFontMetrics().getDescent());
        }
        g.dispose();
        return encode(image, "jpg");
    }

    /** a font's name written in the font, as the library shows it */
    private static byte[] nameImage(String name) throws Exception {
        BufferedImage image = new BufferedImage(300, 60, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, fontFile()).deriveFont(40f));
        g.setColor(new Color(0x333333));
        g.drawString(name, 4, 46);
        g.dispose();
        return encode(image, "png");
    }

    /** the CJK font the packages carry */
    static File fontFile() {
        String path = System.getProperty("prinerex.server.font", "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf");
        return new File(path);
    }

    private static byte[] encode(BufferedImage image, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static byte[] zip(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private Book bookOf(String id) {
        for (Book book : books) if (book.id.equals(id)) return book;
        return null;
    }

    private Book book(Call call) throws Refusal {
        Book book = bookOf(call.param("book_id"));
        if (book == null) throw new Refusal("1", "字帖不存在");
        return book;
    }

    private Map<String, Joined> mine(String user) {
        return practice.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
    }

    private static String user(Call call) {
        return orElse(call.param("user_id"), "");
    }

    private static String type(Call call) {
        return "1".equals(call.param("type")) ? "1" : "0";
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** the number of pages in a list such as "1,3" */
    private static int count(String pages) {
        return pages == null || pages.trim().isEmpty() ? 0 : pages.split(",").length;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String orElse(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
