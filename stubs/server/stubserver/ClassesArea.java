/*
 * Part of the backend stand-in (StubServer): open classes (live lessons bought one by one) and video courses
 * (com.prinerex.common.http.OpenClassHttp, OpenVideoHttp, HomeHttp.requestMyClassList): the catalogue, what a
 * user bought, lesson questions, homework (published as moments in Store.moments, pictures through OSS), lesson
 * replays (their video is the data folder's classes/replay.mp4, one second of one colour), and the orders. Payments
 * answer unpaid: an order is paid only when its number is in Store.paidOrders, which nothing here adds to. Free
 * lessons and diamonds a user holds buy at once. Pictures, voice messages and the H5 pages (pay page, video-course
 * page) are made here on request under /classes/.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class ClassesArea implements Area {
    static final String PREFIX = "/classes/";
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    static final class Lesson {
        final String id, name, price;
        final long time;
        /** "0" not begun, "1" live, "2" ended (its replay can be watched) */
        final String state;

        Lesson(String id, String name, String price, long time, String state) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.time = time;
            this.state = state;
        }
    }

    static final class Course {
        /** type "1" an open class of live lessons, "2" a video course */
        final String id, type, name, teacher, channel, price, oriPrice;
        final Color color;
        final List<Lesson> lessons = new ArrayList<>();

        Course(String id, String type, String name, String teacher, String channel, String price, String oriPrice, Color color) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.teacher = teacher;
            this.channel = channel;
            this.price = price;
            this.oriPrice = oriPrice;
            this.color = color;
        }
    }

    static final class Question {
        String id, lessonId, userId, content;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    /** an order waiting for its payment: lessons of an open class, or a video course with diamonds plus money */
    static final class Order {
        String number, userId, courseId;
        List<String> lessonIds = new ArrayList<>();
        int diamonds;
        boolean applied;
    }

    /** a homework whose pictures are being uploaded */
    static final class Homework {
        String id, userId, lessonId, desc;
        List<String> keys = new ArrayList<>();
    }

    final Map<String, Course> courses = new LinkedHashMap<>();
    /** user id -> the lessons (open classes) and video courses the user bought */
    final Map<String, Set<String>> bought = new ConcurrentHashMap<>();
    final List<Question> questions = new ArrayList<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, Homework> homework = new ConcurrentHashMap<>();

    ClassesArea() {
        long now = System.currentTimeMillis();
        Course kai = add(new Course("301", "1", "楷书入门公开课", "王老师", "11", null, null, new Color(0xC0392B)));
        kai.lessons.add(new Lesson("3011", "笔画：横竖撇捺", "0", now - 7 * DAY, "2"));
        kai.lessons.add(new Lesson("3012", "结构：上下左右", "9.9", now - 2 * DAY, "2"));
        kai.lessons.add(new Lesson("3013", "章法：通篇布局", "9.9", now + 3 * DAY, "0"));
        Course xing = add(new Course("302", "1", "行书进阶公开课", "李老师", "12", null, null, new Color(0x2E86C1)));
        xing.lessons.add(new Lesson("3021", "行书的连带", "19.9", now - DAY, "2"));
        xing.lessons.add(new Lesson("3022", "行书的节奏", "19.9", now + 5 * DAY, "0"));
        add(new Course("401", "2", "硬笔书法视频课", "张老师", "21", "99", "199", new Color(0x28B463)));
        add(new Course("402", "2", "毛笔书法体验课", "赵老师", "22", "0", "29", new Color(0xB7950B)));
    }

    private Course add(Course course) {
        courses.put(course.id, course);
        return course;
    }

    @Override
    public void register(Routes routes) {
        routes.on("Course/get_mycourse", call -> {
            List<Object> list = new ArrayList<>();
            String userId = call.param("user_id");
            for (Course course : courses.values()) {
                if ("2".equals(course.type) ? has(userId, course.id) : !"0".equals(isBuy(userId, course))) list.add(info(call, course, userId));
            }
            return Answer.ok("info", map("courselist", list));
        });
        routes.on("Course/get_coursedetail", call -> Answer.ok("info", info(call, openClass(call.param("course_id")), call.param("user_id"))));
        routes.on("Course/get_lession", call -> {
            Course course = openClass(call.param("course_id"));
            String userId = call.param("user_id");
            Map<String, Object> info = info(call, course, userId);
            List<Object> lessons = new ArrayList<>();
            int index = 0;
            for (Lesson lesson : course.lessons) {
                lessons.add(map("lession_id", lesson.id, "lession_name", lesson.name, "lession_price", lesson.price,
                        "lession_time", String.valueOf(lesson.time), "lession_state", lesson.state,
                        "is_sign", has(userId, lesson.id) ? "1" : "0", "is_begin", !"0".equals(lesson.state), "index", index++));
            }
            info.put("lession_list", lessons);
            return Answer.ok("info", info);
        });
        routes.on("/education/createOrder.json", this::createLessonOrder);
        routes.on("/education/orderQuery.json", call -> query(call));
        routes.on("/founder/xzxs/Recommend/getRecommendList.json", call -> Answer.javaOk(map("menu", List.of(
                subject(call, "公开课", "1", "/home/openclasstab", "/openclass/detail"),
                subject(call, "视频课", "2", "/home/openclasstab", "/openclassvideo/detail")))));
        routes.on("Course/get_banner", call -> {
            List<Object> banners = new ArrayList<>();
            for (Course course : courses.values()) {
                banners.add(map("pic_url", picture(call, "banner-" + course.id, 750, 300), "detail_id", course.id, "title", course.name,
                        "type", "1".equals(course.type) ? "7" : "8", "have_free", haveFree(course) ? "1" : "0", "sub_title", course.teacher));
            }
            return Answer.ok("info", map("banner_list", banners));
        });

        // questions of a lesson
        routes.on("Question/all", call -> {
            String userId = call.param("user_id");
            Lesson lesson = signedLesson(call);
            List<Object> page = new ArrayList<>();
            boolean asked = false, after = empty(call.param("last_id"));
            synchronized (questions) {
                for (int i = questions.size() - 1; i >= 0; i--) {
                    Question q = questions.get(i);
                    if (!q.lessonId.equals(lesson.id)) continue;
                    asked |= q.userId.equals(userId);
                    if (!after) {
                        after = q.id.equals(call.param("last_id"));
                    } else if (page.size() < 20) {
                        User author = call.server.store.user(q.userId);
                        page.add(map("question_id", q.id, "user_id", q.userId, "user_name", author == null ? "" : author.user_name,
                                "user_img_url", author == null ? "" : author.user_img_url, "content", q.content,
                                "like_count", String.valueOf(q.likes.size()), "is_liked", q.likes.contains(userId)));
                    }
                }
            }
            return Answer.ok("info", map("is_asked", asked, "questions", page));
        });
        routes.on("Question/ask", call -> {
            Lesson lesson = signedLesson(call);
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) throw new Refusal("1", "请输入问题内容");
            synchronized (questions) {
                for (Question q : questions) {
                    if (q.lessonId.equals(lesson.id) && q.userId.equals(call.param("user_id"))) throw new Refusal("-3", "请勿重复提问");
                }
                Question q = new Question();
                q.id = call.server.store.nextId();
                q.lessonId = lesson.id;
                q.userId = call.param("user_id");
                q.content = content.trim();
                questions.add(q);
            }
            return Answer.ok();
        });
        routes.on("Question/like", call -> {
            User user = caller(call);
            synchronized (questions) {
                for (Question q : questions) {
                    if (!q.id.equals(call.param("question_id"))) continue;
                    if (!q.likes.add(user.user_id)) throw new Refusal("-3", "您已赞过");
                    return Answer.ok();
                }
            }
            throw new Refusal("1", "问题不存在");
        });

        // homework: a moment of the lesson, its pictures uploaded to OSS between the two steps
        routes.on("Works/all", call -> {
            Lesson lesson = signedLesson(call);
            List<Object> page = new ArrayList<>();
            int total = 0;
            boolean after = empty(call.param("last_id"));
            synchronized (call.server.store.moments) {
                List<Map<String, Object>> moments = call.server.store.moments;
                for (int i = moments.size() - 1; i >= 0; i--) {
                    Map<String, Object> moment = moments.get(i);
                    if (!lesson.id.equals(moment.get("lesson_id"))) continue;
                    total++;
                    if (!after) {
                        after = moment.get("dynamic_id").equals(call.param("last_id"));
                    } else if (page.size() < 10) {
                        page.add(moment);
                    }
                }
            }
            return Answer.ok("info", map("totalcount", total, "data", page));
        });
        routes.on("Works/upload_path", call -> {
            Lesson lesson = signedLesson(call);
            String names = call.need("pic_name", "请插入作业图片");
            Homework work = new Homework();
            work.id = call.server.store.nextId();
            work.userId = call.param("user_id");
            work.lessonId = lesson.id;
            work.desc = call.param("s_desc");
            for (String name : names.split(",")) work.keys.add("homework/" + work.userId + "/" + work.id + "/" + name);
            homework.put(work.id, work);
            return Answer.ok("info", map("dynamic_id", work.id, "up_path", work.keys));
        });
        routes.on("Works/save", call -> {
            User user = caller(call);
            Homework work = homework.get(call.need("dynamic_id", "作业不存在"));
            if (work == null || !work.userId.equals(user.user_id)) throw new Refusal("1", "作业不存在");
            List<String> images = new ArrayList<>();
            for (String key : work.keys) {
                if (!call.server.store.ossObjects.containsKey(key)) throw new Refusal("1", "作业图片未上传");
                images.add(call.base() + PREFIX + "oss/" + key);
            }
            homework.remove(work.id);
            Course course = courseOfLesson(work.lessonId);
            Map<String, Object> moment = map("dynamic_id", work.id, "user_id", user.user_id, "user_name", user.user_name,
                    "user_img", user.user_img_url, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                    "s_desc", work.desc, "s_pic", images.get(0), "data_type", "1", "images", images, "is_friend", false,
                    "is_collected", false, "is_validata", 0, "h5_path", "", "course_id", course.id, "course_name", course.name,
                    "lesson_id", work.lessonId);
            call.server.store.moments.add(moment);
            return Answer.ok();
        });

        routes.on("Lesson/playback", call -> {
            Lesson lesson = signedLesson(call);
            if (!"2".equals(lesson.state)) throw new Refusal("1", "本节课尚未结束");
            List<Object> page = new ArrayList<>();
            boolean after = empty(call.param("last_id"));
            for (Map<String, Object> message : replay(call, lesson)) {
                if (!after) {
                    after = message.get("msg_id").equals(call.param("last_id"));
                } else if (page.size() < 10) {
                    page.add(message);
                }
            }
            return Answer.ok("info", map("msg", page));
        });

        // video courses, bought with diamonds and WeChat
        routes.on("Course/detail", call -> Answer.ok("info", videoInfo(call, videoCourse(call.param("course_id")), call.param("user_id"))));
        routes.on("/founder/xzxs/user/getUserInfo", call -> {
            User user = caller(call);
            return Answer.javaOk(map("androidDiamondNum", String.valueOf(user.diamonds), "androidDiamondLock", "0",
                    "userName", user.user_name, "paySuccessCallBackPath", call.base() + PREFIX + "paid", "followers", "0", "friends", "0"));
        });
        routes.on("/founder/xzxs/order/android/wxpay/createdProductOrderByDiamond.json", this::createVideoOrder);
        routes.on("/founder/xzxs/pay/android/wxpay/verifyOrder.json", call -> query(call));

        routes.onPrefix(PREFIX, this::file);
    }

    // ------------------------------------------------------------------ orders

    private Object createLessonOrder(Call call) throws Refusal {
        User user = caller(call);
        Course course = openClass(call.param("courseInfoId"));
        Order order = new Order();
        order.userId = user.user_id;
        order.courseId = course.id;
        double total = 0;
        for (String id : call.need("lessonIdList", "请选择课程").split(",")) {
            Lesson lesson = null;
            for (Lesson l : course.lessons) if (l.id.equals(id)) lesson = l;
            if (lesson == null) return fail("400", "课程不存在");
            if (has(user.user_id, id)) return fail("400", "已购买过此课程");
            order.lessonIds.add(id);
            total += number(lesson.price);
        }
        order.number = call.server.store.nextId();
        if (total <= 0) {
            apply(call, order);
            return map("code", "201", "data", map("orderNumber", order.number, "totalFee", "0"));
        }
        orders.put(order.number, order);
        return Answer.javaOk(payData(call, order, course, total));
    }

    private Object createVideoOrder(Call call) throws Refusal {
        User user = caller(call);
        Course course = videoCourse(call.param("courseId"));
        if (has(user.user_id, course.id)) return map("code", "201", "data", map("orderNumber", ""));
        int diamonds = (int) number(call.param("diamondNum"));
        double money = number(call.param("weChatNum"));
        if (diamonds < 0 || money < 0 || Math.abs(diamonds + money - number(course.price)) > 0.005) return fail("400", "订单金额不符");
        if (diamonds > user.diamonds) return fail("400", "钻石余额不足");
        Order order = new Order();
        order.number = call.server.store.nextId();
        order.userId = user.user_id;
        order.courseId = course.id;
        order.diamonds = diamonds;
        if (money <= 0) {
            apply(call, order);
            return Answer.javaOk(map("orderNumber", order.number, "totalFee", "0"));
        }
        orders.put(order.number, order);
        return Answer.javaOk(payData(call, order, course, money));
    }

    private Map<String, Object> payData(Call call, Order order, Course course, double money) {
        return map("orderNumber", order.number, "totalFee", String.format("%.2f", money), "body", course.name,
                "htmlPath", call.base() + PREFIX + "pay/" + order.number + ".html",
                "paySuccessCallBackPath", call.base() + PREFIX + "paid/" + order.number, "referer", call.base() + PREFIX,
                "source", "app", "userId", order.userId, "tradeType", "MWEB", "checkBuyStateAuto", true);
    }

    /** 200 once the order is paid (and what it buys is given), 510 while it is not */
    private Object query(Call call) {
        Order order = orders.get(String.valueOf(call.param("orderNumber")));
        if (order == null) return fail("500", "订单不存在");
        if (!call.server.store.paidOrders.contains(order.number)) return fail("510", "订单未支付");
        synchronized (order) {
            if (!order.applied) apply(call, order);
        }
        return Answer.javaOk(map("orderNumber", order.number));
    }

    private void apply(Call call, Order order) {
        User user = call.server.store.user(order.userId);
        if (order.diamonds > 0) user.diamonds -= order.diamonds;
        Set<String> mine = bought.computeIfAbsent(order.userId, k -> ConcurrentHashMap.newKeySet());
        if (order.lessonIds.isEmpty()) mine.add(order.courseId);
        mine.addAll(order.lessonIds);
        order.applied = true;
    }

    // ------------------------------------------------------------------ answers

    private Map<String, Object> info(Call call, Course course, String userId) {
        if ("2".equals(course.type)) return videoInfo(call, course, userId);
        Lesson first = null, next = null;
        double left = 0;
        for (Lesson lesson : course.lessons) {
            if (!has(userId, lesson.id)) {
                left += number(lesson.price);
                if (first == null) first = lesson;
            }
            if (next == null && !"2".equals(lesson.state)) next = lesson;
        }
        if (first == null) first = course.lessons.get(0);
        return map("course_id", course.id, "course_name", course.name, "course_type", course.type,
                "course_pic", picture(call, "course-" + course.id, 750, 420), "teacher_pic", picture(call, "teacher-" + course.id, 200, 200),
                "teacher_name", course.teacher, "course_state", next == null ? "2" : "1", "part_count", String.valueOf(buyers(course)),
                "last_lessiontime", next == null ? 0L : next.time, "firstlesson_name", first.name, "firstlesson_price", first.price,
                "wechat_pic", picture(call, "wechat-" + course.id, 300, 300), "summary_pic", picture(call, "summary-" + course.id, 750, 900),
                "teacher_url", picture(call, "teacherinfo-" + course.id, 750, 600), "lessons_pic", picture(call, "lessons-" + course.id, 750, 700),
                "is_buy", isBuy(userId, course), "is_free", allFree(course) ? "1" : "0",
                "left_price", money(left), "save_price", "0", "have_free", haveFree(course) ? "1" : "0", "is_finish", next == null ? "1" : "0",
                "share_url", call.base() + PREFIX + "share/" + course.id + ".html", "channel_id", course.channel, "detail_h5_url", "");
    }

    private Map<String, Object> videoInfo(Call call, Course course, String userId) {
        return map("course_id", course.id, "channel_id", course.channel, "course_name", course.name, "course_type", course.type,
                "course_pic", picture(call, "course-" + course.id, 750, 420), "have_free", "1",
                "course_desc", List.of(course.teacher + "主讲，共 10 节视频", "随时回看"), "teacher_name", course.teacher,
                "teacher_pic", picture(call, "teacher-" + course.id, 200, 200), "teacher_url", picture(call, "teacherinfo-" + course.id, 750, 600),
                "detail_h5_url", call.base() + PREFIX + "video/" + course.id + ".html", "is_buy", has(userId, course.id) ? "1" : "0",
                "ori_price", course.oriPrice, "sub_price", course.price, "course_state", "1", "part_count", String.valueOf(buyers(course)),
                "wechat_pic", picture(call, "wechat-" + course.id, 300, 300),
                "share_url", call.base() + PREFIX + "share/" + course.id + ".html", "share_url_wx", call.base() + PREFIX + "share/" + course.id + ".html");
    }

    private Map<String, Object> subject(Call call, String name, String type, String more, String detail) {
        List<Object> items = new ArrayList<>();
        for (Course course : courses.values()) {
            if (!course.type.equals(type)) continue;
            String price = "2".equals(type) ? course.price : course.lessons.get(0).price;
            items.add(map("id", course.id, "subjectId", type, "itemImage", picture(call, "course-" + course.id, 750, 420),
                    "itemTitle", course.name, "itemSubhead", course.teacher, "itemInfo", number(price) <= 0 ? "免费" : "¥" + price,
                    "itemLink", "xzxs://com.prinerex" + detail + "?id=" + course.id));
        }
        return map("subjectName", name, "subjectType", 1, "moreLink", "xzxs://com.prinerex" + more, "subjectItem", items);
    }

    /** the replay of an ended lesson: the teacher's words, a picture, a voice message and a video (data/classes/replay.mp4), in order */
    private List<Map<String, Object>> replay(Call call, Lesson lesson) {
        Course course = courseOfLesson(lesson.id);
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] messages = {
                {"text", "同学们好，今天讲「" + lesson.name + "」。"},
                {"image", picture(call, "board-" + lesson.id, 600, 400)},
                {"voice", call.base() + PREFIX + "voice/" + lesson.id + ".wav"},
                {"video", FilesArea.url(call, "classes/replay.mp4")},
                {"text", "课后请完成作业并上传。"},
        };
        for (int i = 0; i < messages.length; i++) {
            String type = messages[i][0], value = messages[i][1];
            String poster = "video".equals(type) ? picture(call, "poster-" + lesson.id, 320, 240) : "";
            list.add(map("msg_id", lesson.id + "-" + (i + 1), "chat_time", String.valueOf(lesson.time + i * 60_000L), "poster", poster,
                    "type", type, "user_img_url", picture(call, "teacher-" + course.id, 200, 200), "user_name", course.teacher,
                    "url", "text".equals(type) ? "" : value, "text", "text".equals(type) ? List.of(map("type", "text", "val", value, "title", "")) : List.of()));
        }
        return list;
    }

    // ------------------------------------------------------------------ files

    /** /classes/pic/<name>.png?pic_size=W_H, /classes/voice/<lesson>.wav, /classes/oss/<key>, the H5 pages */
    private Object file(Call call) throws Exception {
        String name = call.path.substring(PREFIX.length());
        if (name.startsWith("oss/")) {
            byte[] bytes = call.server.store.ossObjects.get(name.substring(4));
            return bytes == null ? Reply.json(404, Answer.fail("404", "no file " + call.path)) : new Reply(200, "image/jpeg", bytes);
        }
        if (name.startsWith("pic/")) {
            String[] size = String.valueOf(call.param("pic_size")).split("_");
            int w = size.length == 2 ? (int) number(size[0]) : 300, h = size.length == 2 ? (int) number(size[1]) : 200;
            BufferedImage image = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(colorOf(name));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        }
        if (name.startsWith("voice/")) return new Reply(200, "audio/wav", tone());
        String page = page(call, name);
        return page == null ? Reply.json(404, Answer.fail("404", "no file " + call.path))
                : new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private String page(Call call, String name) {
        String id = name.replaceAll("^[a-z]+/|\\.html$", "");
        if (name.startsWith("pay/")) {
            Order order = orders.get(id);
            if (order == null) return null;
            return "<html><body><h3>微信支付</h3><p>订单 " + order.number + "</p>"
                    + "<a href=\"weixin://wap/pay?prepayid=" + order.number + "\">打开微信支付</a></body></html>";
        }
        Course course = courses.get(id);
        if (course == null) return null;
        if (name.startsWith("video/")) {
            // the course's H5 page talks to the app through the JsBridge handlers the app registers
            return "<html><body><h3>" + course.name + "</h3><p>" + course.teacher + "主讲，¥" + course.price + "</p>"
                    + "<button onclick=\"WebViewJavascriptBridge.callHandler('applePayment','{}',function(r){})\">购买课程</button>"
                    + "<button onclick=\"WebViewJavascriptBridge.callHandler('openWx','{&quot;wechat_pic&quot;:&quot;"
                    + picture(call, "wechat-" + course.id, 300, 300) + "&quot;}',function(r){})\">联系客服</button>"
                    + "<script>document.addEventListener('WebViewJavascriptBridgeReady',function(){"
                    + "WebViewJavascriptBridge.registerHandler('backView',function(t,reply){reply('true-'+t);});"
                    + "WebViewJavascriptBridge.registerHandler('paymentAndroidCallback',function(d,reply){reply(d);location.reload();});"
                    + "WebViewJavascriptBridge.callHandler('getIds','',function(ids){});});</script></body></html>";
        }
        return name.startsWith("share/") ? "<html><body><h3>" + course.name + "</h3><p>" + course.teacher + "</p></body></html>" : null;
    }

    /** one second of a 440 Hz tone, 8 kHz mono 16-bit PCM WAV */
    private static byte[] tone() {
        int rate = 8000, samples = rate;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        return wav.array();
    }

    private Color colorOf(String name) {
        for (Course course : courses.values()) if (name.contains(course.id)) return course.color;
        return new Color(0x5D6D7E);
    }

    private static String picture(Call call, String name, int w, int h) {
        return call.base() + PREFIX + "pic/" + name + ".png?pic_size=" + w + "_" + h;
    }

    // ------------------------------------------------------------------ helpers

    private boolean has(String userId, String id) {
        Set<String> mine = userId == null ? null : bought.get(userId);
        return mine != null && mine.contains(id);
    }

    /** "0" no lesson bought, "1" some, "2" all */
    private String isBuy(String userId, Course course) {
        int count = 0;
        for (Lesson lesson : course.lessons) if (has(userId, lesson.id)) count++;
        return count == 0 ? "0" : count == course.lessons.size() ? "2" : "1";
    }

    private int buyers(Course course) {
        int count = 0;
        for (Set<String> mine : bought.values()) {
            boolean any = mine.contains(course.id);
            for (Lesson lesson : course.lessons) any |= mine.contains(lesson.id);
            if (any) count++;
        }
        return count;
    }

    private static boolean haveFree(Course course) {
        if ("2".equals(course.type)) return true;
        for (Lesson lesson : course.lessons) if (number(lesson.price) <= 0) return true;
        return false;
    }

    private static boolean allFree(Course course) {
        for (Lesson lesson : course.lessons) if (number(lesson.price) > 0) return false;
        return true;
    }

    private Course openClass(String id) throws Refusal {
        Course course = id == null ? null : courses.get(id);
        if (course == null || !"1".equals(course.type)) throw new Refusal("1", "课程不存在");
        return course;
    }

    private Course videoCourse(String id) throws Refusal {
        Course course = id == null ? null : courses.get(id);
        if (course == null || !"2".equals(course.type)) throw new Refusal("1", "课程不存在");
        return course;
    }

    private Course courseOfLesson(String lessonId) {
        for (Course course : courses.values()) for (Lesson lesson : course.lessons) if (lesson.id.equals(lessonId)) return course;
        return null;
    }

    /** the lesson of lesson_id, which the caller must have bought (is_sign) */
    private Lesson signedLesson(Call call) throws Refusal {
        User user = caller(call);
        String id = call.need("lesson_id", "课程不存在");
        Course course = courseOfLesson(id);
        if (course == null) throw new Refusal("1", "课程不存在");
        if (!has(user.user_id, id)) throw new Refusal("-2", "请先报名本节课");
        for (Lesson lesson : course.lessons) if (lesson.id.equals(id)) return lesson;
        throw new Refusal("1", "课程不存在");
    }

    private static User caller(Call call) throws Refusal {
        User user = call.server.store.user(call.param("user_id"));
        if (user == null) throw new Refusal("1", "请先登录");
        return user;
    }

    private static Map<String, Object> fail(String code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static double number(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
