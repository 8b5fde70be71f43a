/*
 * Part of the backend stand-in (StubServer): creating and publishing copybooks:
 * calligrapher certification (UserHttp Validate/*), background music (BookDetailHttp Copybook/g_musiclist,
 * g_musicinfo), the template and background libraries and their update check (app.bgpic.download.PersonalLogic,
 * app.writing.binding.TempBgUpdateLogic), publishing a copybook (BookHttp Copybook/s_copybook_v3, update_copybook)
 * and events (app.event.api.EventApi Activity/*), a user's published copybooks (UserHttp Copybook/g_user_copybook).
 * Library files come from data/create.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CreateArea implements Area {
    /** music of the data folder: id, name, beats per minute, date */
    static final String[][] MUSIC = {{"101", "春江", "96", "2024-03-01 10:00:00"}, {"102", "流水", "120", "2024-03-08 10:00:00"}};
    /** online templates: id, folder (zip) name, Chinese name, template count, date */
    static final String[][] TEMPLATES = {{"10005", "yuanman", "圆满", "1", "2024-04-01 10:00:00"}};
    /** online backgrounds: id, folder (zip) name, Chinese name, picture count, date */
    static final String[][] BACKGROUNDS = {{"10004", "shuimo", "水墨", "1", "2024-04-01 10:00:00"}};
    /** events: id, title, slogan, rules, start, end */
    static final String[][] EVENTS = {{"1", "新春写福", "写一幅福字迎新春", "发布一本字帖即可参加，作品在活动页展示。", "2024-01-01", "2099-12-31"},
            {"2", "秋日诗会", "抄写一首秋天的诗", "活动已结束。", "2023-09-01", "2023-10-31"}};

    /** certification applications by user_id: the form's fields and the state code ("1": under review) */
    private final Map<String, Map<String, String>> applications = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("Validate/g_validatestate", call -> {
            Map<String, String> application = applications.get(caller(call).user_id);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("code", application == null ? "0" : application.get("code"));
            info.put("requirement", "实名申请，审核通过后获得书法老师认证");
            info.put("s_cause", application == null ? null : application.get("s_cause"));
            return Answer.ok("info", info);
        });
        routes.on("Validate/g_validateinfo", call -> {
            User user = caller(call);
            Map<String, String> application = applications.get(user.user_id);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("true_name", application != null ? application.get("true_name") : user.true_name);
            info.put("user_phone", application != null ? application.get("user_phone") : user.user_phone);
            info.put("user_email", application != null ? application.get("user_email") : user.user_email);
            info.put("user_address", application != null ? application.get("user_address") : user.user_address);
            info.put("user_sign", application != null ? application.get("user_sign") : user.user_sign);
            info.put("user_gender", application != null ? application.get("user_gender") : user.user_gender);
            return Answer.ok("info", info);
        });
        routes.on("Validate/s_addinfo", call -> {
            User user = caller(call);
            Map<String, String> application = new LinkedHashMap<>();
            for (String field : new String[]{"true_name", "user_phone", "user_sign", "user_address"}) {
                application.put(field, call.need(field, "请填写完整的申请信息"));
            }
            if (!call.server.store.verifiedPhones.contains(application.get("user_phone"))) throw new Refusal("1", "请先验证手机号");
            application.put("user_email", call.param("user_email"));
            application.put("user_gender", call.param("user_gender"));
            Map<String, String> earlier = applications.get(user.user_id);
            if (earlier != null && !"3".equals(earlier.get("code"))) throw new Refusal("1", "您已经申请过认证");
            application.put("code", "1");
            applications.put(user.user_id, application);
            return Answer.ok();
        });

        routes.on("Copybook/g_musiclist", call -> {
            // newest first; last_id pages on from the last item the app has
            List<Map<String, Object>> list = new ArrayList<>();
            String lastId = call.param("last_id");
            boolean after = lastId == null || lastId.isEmpty();
            for (int i = MUSIC.length - 1; i >= 0; i--) {
                if (after) list.add(map("music_id", MUSIC[i][0], "music_name", MUSIC[i][1], "date", MUSIC[i][3]));
                if (MUSIC[i][0].equals(lastId)) after = true;
            }
            return Answer.ok("info", list);
        });
        routes.on("Copybook/g_musicinfo", call -> {
            String[] music = find(MUSIC, call.need("music_id", "没有该音乐"));
            if (music == null) throw new Refusal("1", "没有该音乐");
            return Answer.ok("info", map("music_id", music[0], "music_name", music[1], "music_bpm", Integer.parseInt(music[2]),
                    "zip_url", FilesArea.url(call, "create/music/" + music[0] + ".zip")));
        });

        routes.on("Standard/g_checkupdate", call -> Answer.ok("update_state", map(
                "is_update_tmp", newer(TEMPLATES, call.param("last_uptime_tmp")),
                "is_update_std", newer(BACKGROUNDS, call.param("last_uptime_std")))));
        routes.on("Template/g_template", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] t : TEMPLATES) list.add(templateInfo(call, t));
            return Answer.ok("template", list);
        });
        routes.on("Template/g_templatedetail", call -> {
            String[] t = find(TEMPLATES, call.need("template_id", "没有该模板"));
            if (t == null) throw new Refusal("1", "没有该模板");
            List<Map<String, Object>> images = new ArrayList<>();
            images.add(map("big_pic", FilesArea.url(call, "create/templates/" + t[1] + "_1.png")));
            return Answer.ok("template", templateInfo(call, t), "images", images);
        });
        routes.on("Standard/g_standard", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] b : BACKGROUNDS) list.add(backgroundInfo(call, b));
            return Answer.ok("standard", list);
        });
        routes.on("Standard/g_standarddetail", call -> {
            String[] b = find(BACKGROUNDS, call.need("stand_id", "没有该底图"));
            if (b == null) throw new Refusal("1", "没有该底图");
            List<String> images = new ArrayList<>();
            images.add(FilesArea.url(call, "create/bgs/" + b[1] + ".jpg"));
            return Answer.ok("smodel", backgroundInfo(call, b), "images", images);
        });

        routes.on("Copybook/s_copybook_v3", this::createBook);
        routes.on("Copybook/update_copybook", call -> {
            User user = caller(call);
            Book book = call.server.store.books.get(call.need("font_id", "字帖不存在"));
            if (book == null || !book.user_id.equals(user.user_id)) throw new Refusal("1", "字帖不存在");
            for (String key : new String[]{book.zip_key, book.show_key, book.bg_key}) {
                if (!call.server.store.ossObjects.containsKey(key)) throw new Refusal("1", "字帖文件未上传完整");
            }
            book.confirmed = true;
            return Answer.ok("font_id", book.book_id);
        });

        routes.on("Copybook/g_user_copybook", call -> {
            // a user's published books, newest first; book_id_min pages on below the last id the app has
            String userId = call.need("get_user_id", "用户不存在");
            int below = toInt(call.param("book_id_min"));
            List<Map<String, Object>> books = new ArrayList<>();
            int total = 0;
            List<Book> all = new ArrayList<>();
            synchronized (call.server.store.books) {
                for (Book book : call.server.store.books.values()) {
                    if (book.confirmed && userId.equals(book.user_id)) all.add(0, book);
                }
            }
            for (Book book : all) {
                total++;
                if ((below <= 0 || Integer.parseInt(book.book_id) < below) && books.size() < 12) {
                    books.add(book.info(call.server.store.user(book.user_id), ossBase(call)));
                }
            }
            return Answer.ok("books", books, "totalcount", total);
        });

        routes.on("Activity/g_activity", call -> {
            // newest first; activity_id_min pages on below the smallest id the app has
            int min = toInt(call.param("activity_id_min"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = EVENTS.length - 1; i >= 0; i--) {
                if (min <= 0 || Integer.parseInt(EVENTS[i][0]) < min) list.add(event(call, EVENTS[i]));
            }
            return Answer.ok("actys", list);
        });
        routes.on("Activity/g_activitydetail", call -> {
            String[] event = find(EVENTS, call.need("activity_id", "活动不存在"));
            if (event == null) throw new Refusal("1", "活动不存在");
            Map<String, Object> answer = Answer.ok();
            answer.putAll(event(call, event));
            answer.put("sharetext", event[2]);
            return answer;
        });
        routes.on("Activity/g_activitybook", call -> {
            String eventId = call.need("activity_id", "活动不存在");
            int page = Math.max(1, toInt(call.param("pageIndex")));
            List<Map<String, Object>> books = new ArrayList<>();
            for (Book book : booksOf(call, eventId)) books.add(book.info(call.server.store.user(book.user_id), ossBase(call)));
            int from = Math.min(books.size(), (page - 1) * 10);
            return Answer.ok("books", books.subList(from, Math.min(books.size(), from + 10)));
        });
        routes.on("Activity/g_activityvalidate", call -> {
            // results "0" and "1" let the user take part (EventInfoView), so the refusals answer other results
            User user = call.server.store.user(call.param("user_id"));
            if (user == null) throw new Refusal("4", "请先登录");
            String[] event = find(EVENTS, call.need("activity_id", "活动不存在"));
            if (event == null) throw new Refusal("3", "活动不存在");
            if (running(event) != 1) throw new Refusal("2", "活动已结束");
            return Answer.ok();
        });
    }

    private Object createBook(Call call) throws Refusal {
        User user = caller(call);
        String title = call.need("font_description", "请输入字帖名称");
        if (title.trim().isEmpty()) throw new Refusal("1", "请输入字帖名称");
        String eventId = call.param("activity_id");
        if (eventId != null && !eventId.isEmpty()) {
            String[] event = find(EVENTS, eventId);
            if (event == null || running(event) != 1) throw new Refusal("3", "该活动已结束，无法上传");
        }
        Book book = new Book();
        book.book_id = call.server.store.nextId();
        book.user_id = user.user_id;
        book.book_text = title;
        book.fontcount = call.param("fontcount");
        book.layout_type = call.param("layout_type");
        book.brush_type = call.param("brush_type");
        book.brush_width = call.param("brush_width");
        book.brush_color = call.param("brush_color");
        book.music_id = call.param("music_id");
        book.copy_type = call.param("copy_type");
        book.use_3d_touch = call.param("use_3d_touch");
        book.font_version = call.param("font_version");
        book.acty_id = eventId == null || eventId.isEmpty() ? null : eventId;
        book.set_id = call.param("set_id");
        book.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String folder = "copybook/" + user.user_id + "/" + book.book_id + "/";
        book.zip_key = folder + book.book_id + ".zip";
        book.show_key = folder + "show.jpg";
        book.bg_key = folder + "compose/bg.jpg";
        call.server.store.books.put(book.book_id, book);
        return Answer.ok("id", book.book_id, "zip_url", book.zip_key, "id_url", folder, "compose_url", folder + "compose/");
    }

    /** the confirmed books of an event, newest first */
    static List<Book> booksOf(Call call, String eventId) {
        List<Book> books = new ArrayList<>();
        synchronized (call.server.store.books) {
            for (Book book : call.server.store.books.values()) {
                if (book.confirmed && eventId.equals(book.acty_id)) books.add(0, book);
            }
        }
        return books;
    }

    static String ossBase(Call call) {
        return OssArea.endpoint(call) + "/";
    }

    private static User caller(Call call) throws Refusal {
        User user = call.server.store.user(call.param("user_id"));
        if (user == null) throw new Refusal("1", "请先登录");
        return user;
    }

    private static Map<String, Object> templateInfo(Call call, String[] t) {
        return map("template_id", t[0], "template_name", t[1], "template_ch_name", t[2], "template_count", Integer.parseInt(t[3]),
                "template_size", "0.1M", "template_text", t[2] + "模板", "date", t[4], "status", "1", "template_group", t[1],
                "template_url", FilesArea.url(call, "create/templates/" + t[1] + ".jpg"),
                "template_file", FilesArea.url(call, "create/templates/" + t[1] + ".zip"));
    }

    private static Map<String, Object> backgroundInfo(Call call, String[] b) {
        return map("stand_id", b[0], "stand_name", b[1], "stand_ch_name", b[2], "img_count", Integer.parseInt(b[3]),
                "stand_size", "0.1M", "stand_text", b[2] + "底图", "date", b[4], "status", "1", "stand_group", b[1],
                "stand_url", FilesArea.url(call, "create/bgs/" + b[1] + ".jpg"),
                "stand_file", FilesArea.url(call, "create/bgs/" + b[1] + ".zip"));
    }

    private static Map<String, Object> event(Call call, String[] e) {
        return map("acty_id", Integer.parseInt(e[0]), "acty_type", "0", "acty_text", e[1], "acty_mark", e[2], "acty_rule", e[3],
                "acty_count", booksOf(call, e[0]).size(), "startdate", millis(e[4]), "enddate", millis(e[5]), "state", running(e),
                "c_date", millis(e[4]), "pic_url", FilesArea.url(call, "create/bgs/shuimo.jpg"), "pic_prize", "");
    }

    /** the event's state as the app reads it: 0 not started, 1 running, 2 over */
    private static int running(String[] e) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return today.compareTo(e[4]) < 0 ? 0 : today.compareTo(e[5]) <= 0 ? 1 : 2;
    }

    /** a day of the table as the app reads dates: milliseconds since 1970 */
    private static String millis(String day) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }

    /** whether an entry of the table is dated after the app's last update time (none: true) */
    private static boolean newer(String[][] table, String lastUpdate) {
        for (String[] row : table) {
            if (lastUpdate == null || lastUpdate.isEmpty() || row[row.length - 1].compareTo(lastUpdate) > 0) return true;
        }
        return false;
    }

    private static String[] find(String[][] table, String id) {
        for (String[] row : table) if (row[0].equals(id)) return row;
        return null;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
