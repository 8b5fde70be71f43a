/*
 * Part of the backend stand-in (StubServer): the home and user side. User details with their counts,
 * follows and the follow lists, user search and recommendations, a user's copybooks and dynamics, copied-by-others
 * and likes lists, news counts, messages and notices, the community's hot and following feeds with banners, its
 * promo banner and Home's daily ad (Store.promoBanners, Store.ad: their pages and pictures made here),
 * copybook rankings and search, copybook sets of a user, practice history, achievements and emblems, profile edits,
 * feedback (pictures in OSS), the update check, and diamond recharge (goods, orders that stay unpaid, history of the paid).
 * Everything is computed from the store: follows (Store.follows), likes (Store.likes), copies (Store.copies), copybooks
 * (Store.books and CopyArea's catalogue), moments (Store.moments), sets (Store.bookSets), messages (Store.messages).
 */
package stubserver;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class HomeArea implements Area {
    static final String PREFIX = "/home/";
    static final int PAGE = 10;

    /** a practice record: who practised which copybook, when (Index/add_pracrecord) */
    static final class Practice {
        String userId, bookId, date;
    }

    static final class Feedback {
        String id, userId, type, content, date;
        List<String> picKeys = new ArrayList<>();
        boolean sent;
    }

    static final class Order {
        String number, userId, productId, date;
        int diamonds;
        float price;
        boolean applied;
    }

    /** the colours of the promo banner's and the ad's pictures */
    static final Color[] PICTURE_COLOURS = {new Color(0xC0392B), new Color(0x2E7D32), new Color(0x1F5F8B), new Color(0x8E44AD)};
    /** the diamond goods: product id, price (yuan), diamonds */
    static final Object[][] GOODS = {{1, 6f, 6f}, {2, 30f, 30f}, {3, 68f, 68f}, {4, 128f, 128f}, {5, 328f, 328f}, {6, 648f, 648f}};
    /**
     * The emblems and what owning each level takes (thresholds of levels 1-3): zxby the user's level, jrbb the copies
     * made, zzbj the copybooks published, wkfr the times copied by others, wzzm fans plus likes received.
     */
    static final String[][] EMBLEMS = {{"zxby", "壮心不已", "5", "10", "20"}, {"jrbb", "坚韧不拔", "1", "10", "50"},
            {"zzbj", "孜孜不倦", "1", "5", "20"}, {"wkfr", "无可否认", "1", "10", "100"}, {"wzzm", "万众瞩目", "1", "10", "100"}};

    final List<Practice> practices = new CopyOnWriteArrayList<>();
    final Map<String, Feedback> feedbacks = new ConcurrentHashMap<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** pictures users uploaded as Base64 (avatar, skin), by name */
    final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    /** user_id -> the emblem type the user shows */
    final Map<String, String> shownEmblem = new ConcurrentHashMap<>();
    /** user_id -> emblem "type_level" keys already popped up as new */
    final Map<String, List<String>> poppedEmblems = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("Users/guserdetail", this::userDetail);
        routes.on("Friendships/addfriends", this::follow);
        routes.on("Friendships/get_friendlist", call -> followList(call, false));
        routes.on("Friendships/get_fensilist", call -> followList(call, true));
        routes.on("Friendships/g_search", this::searchUsers);
        routes.on("Friendships/g_friendstj_new", this::recommendUsers);
        routes.on("Users/g_userdyanmic", this::userDynamics);
        routes.on("Copybook/g_be_copied", this::copiedByOthers);
        routes.on("Collectes/g_my_collected_all", this::likesReceived);
        routes.on("News/g_message_count", this::newsCount);
        routes.on("News/g_msg_new", this::messages);
        routes.on("News/get_allmsg", this::notices);
        routes.on("Hotdata/g_hotlist", this::hotList);
        routes.on("Hotdata/g_guanzhulist", this::followFeed);
        routes.on("Banner/getBanner", this::banners);
        routes.on("/founder/xzxs/banner/getZanBanner.json", call -> {
            List<Map<String, String>> banners = new ArrayList<>();
            synchronized (call.server.store.promoBanners) {
                for (Map<String, String> banner : call.server.store.promoBanners) banners.add(onThisServer(call, banner));
            }
            return Answer.javaOk(Map.of("bannerList", banners));
        });
        routes.on("Index/ad", call -> Answer.ok("info", map("ad_info", call.server.store.ad.isEmpty() ? null : onThisServer(call, call.server.store.ad))));
        routes.on("Copybook/g_copybook_hot", this::ranking);
        routes.on("FontSet/g_searchset", this::searchBooks);
        routes.on("FontSet/g_mysets", call -> Answer.ok("fontset", page(setsLaunched(call), cursor(call, "info_id_min"), "set_id")));
        routes.on("FontSet/g_joinfonts", call -> Answer.ok("fontlist", page(booksInSetsJoined(call), cursor(call, "info_id_min"), "book_id")));
        routes.on("Index/add_pracrecord", this::addPractice);
        routes.on("Index/g_getpracrecords", this::practiceHistory);
        routes.on("Index/del_pracrecord", call -> {
            User user = caller(call);
            String bookId = call.need("book_id", "字帖不存在");
            practices.removeIf(p -> p.userId.equals(user.user_id) && p.bookId.equals(bookId));
            return Answer.ok();
        });
        routes.on("Users/achievement_v2", this::achievement);
        routes.on("Users/all_emblems", call -> {
            List<Map<String, Object>> types = emblems(call, caller(call));
            return Answer.ok("info", Map.of("emblems", toInt(call.param("pageIndex")) <= 1 ? types : List.of()));
        });
        routes.on("Users/change_show_emblem", call -> {
            User user = caller(call);
            String type = call.need("emblem_type", "请选择徽章");
            if (!owned(call, user, type).isEmpty()) shownEmblem.put(user.user_id, type);
            else throw new Refusal("1", "尚未获得该徽章");
            return Answer.ok();
        });
        // profile edits (app.logic.personal.PersonalLogic): result "0" and the stored value in info
        routes.on("Account/new_updatename", call -> edit(call, "user_name", "请输入昵称", (u, v) -> u.user_name = v));
        routes.on("Account/modifyname", call -> edit(call, "user_name", "请输入姓名", (u, v) -> u.true_name = v));
        routes.on("Account/updateemail", call -> edit(call, "user_email", "请输入邮箱", (u, v) -> {
            if (!v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal("1", "邮箱格式不正确");
            u.user_email = v;
        }));
        routes.on("Account/updategender", call -> edit(call, "user_gender", "请选择性别", (u, v) -> u.user_gender = v));
        routes.on("Account/new_modifysign", call -> edit(call, "user_sign", "请输入签名", (u, v) -> u.user_sign = v));
        routes.on("Account/updateaddress", call -> edit(call, "user_address", "请输入地址", (u, v) -> u.user_address = v));
        routes.on("Account/new_updateimg", call -> edit(call, "user_img", "请选择头像", (u, v) -> u.user_img_url = picture(call, u, "head", v)));
        routes.on("Account/updata_bgpic", call -> edit(call, "bgpic", "请选择背景", (u, v) -> u.bg_pic = picture(call, u, "skin", v)));
        routes.on("Client/feedback_img_path", this::feedback);
        routes.on("Client/feedback_v2", call -> {
            Feedback feedback = feedbacks.get(call.need("feedback_id", "反馈不存在"));
            if (feedback == null || !feedback.userId.equals(caller(call).user_id)) throw new Refusal("1", "反馈不存在");
            for (String key : feedback.picKeys) {
                if (!call.server.store.ossObjects.containsKey(key)) throw new Refusal("1", "反馈图片未上传");
            }
            feedback.sent = true;
            StubServer.log("feedback " + feedback.id + " from " + feedback.userId + ": " + feedback.content);
            return Answer.ok();
        });
        routes.on("Client/gupdate", this::update);
        routes.on("/founder/xzxs/pay/product/list.json", call -> {
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Object[] g : GOODS) {
                goods.add(map("productId", g[0], "price", g[1], "diamond", g[2], "iosSaleId", "diamond_" + g[0], "deleted", false));
            }
            return Answer.javaOk(goods);
        });
        routes.on("/founder/xzxs/order/android/wxpay/createDiamondOrder.json", this::createOrder);
        routes.on("/founder/xzxs/pay/android/wxpay/verifyDiamondReceipt.json", this::verifyOrder);
        routes.on("/founder/xzxs/order/android/diamond/history.json", this::orderHistory);
        routes.onPrefix(PREFIX, this::file);
    }

    // ------------------------------------------------------------------ users and follows

    private Object userDetail(Call call) throws Refusal {
        Store store = call.server.store;
        User user = store.user(call.param("get_user_id"));
        if (user == null) throw new Refusal("1", "用户不存在");
        Map<String, Object> answer = Answer.ok();
        answer.putAll(user.info());
        // what the user left empty is sent empty, as the pages show it
        answer.replaceAll((k, v) -> v == null && k.matches("user_sign|user_address|true_name|user_email") ? "" : v);
        answer.putAll(counts(call, user));
        // the user page reads the join date as epoch milliseconds
        answer.put("register_date", user.register_date == null ? null : String.valueOf(parse(user.register_date)));
        answer.put("is_friend", store.follows(call.param("user_id"), user.user_id));
        String shown = shownEmblem.get(user.user_id);
        List<Map<String, Object>> emblems = new ArrayList<>();
        if (shown != null) emblems.add(best(owned(call, user, shown)));
        answer.put("emblems", emblems);
        return answer;
    }

    /** the counts of ModelUserInfo, from the store */
    private Map<String, Object> counts(Call call, User user) {
        Store store = call.server.store;
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("followers_count", fans(store, user.user_id).size());
        counts.put("friends_count", store.follows.getOrDefault(user.user_id, Map.of()).size());
        counts.put("be_copied_count", copiedByOthers(call, user.user_id).size());
        int[] likes = new int[4];
        int given = 0;
        for (Map<String, Object> like : likes(store)) {
            if (user.user_id.equals(like.get("owner_id"))) likes[toInt(String.valueOf(like.get("collect_type")))]++;
            if (user.user_id.equals(like.get("liker_id"))) given++;
        }
        counts.put("be_collected_count", likes[1]);
        counts.put("copy_be_collected_count", likes[2]);
        counts.put("dynamic_collected_count", likes[3]);
        counts.put("collect_count", given);
        counts.put("copies_count", copiesBy(call, user.user_id).size());
        counts.put("books_count", publishedBy(store, user.user_id).size());
        counts.put("friendCount", String.valueOf(counts.get("friends_count")));
        return counts;
    }

    private Object follow(Call call) throws Refusal {
        Store store = call.server.store;
        User user = caller(call);
        User friend = store.user(call.need("friends_id", "用户不存在"));
        if (friend == null) throw new Refusal("1", "用户不存在");
        if (friend == user) throw new Refusal("1", "不能关注自己");
        Map<String, String> of = store.follows.computeIfAbsent(user.user_id, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
        if ("1".equals(call.param("delete_tag"))) {
            if (of.remove(friend.user_id) == null) throw new Refusal("1", "尚未关注");
        } else {
            if (of.containsKey(friend.user_id)) throw new Refusal("2", "已关注");
            of.put(friend.user_id, now());
            tell(store, friend.user_id, user, 0, user.user_id, user.user_name + " 关注了你", null);
        }
        return Answer.ok("info", "0");
    }

    /** the users who follow userId, in the order they did: user -> date */
    private static Map<String, String> fans(Store store, String userId) {
        Map<String, String> fans = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> of : store.follows.entrySet()) {
            String date = of.getValue().get(userId);
            if (date != null) fans.put(of.getKey(), date);
        }
        return fans;
    }

    /** the follows (or fans) of get_user_id, newest first, after the row (date, target_id) last shown */
    private Object followList(Call call, boolean fans) throws Refusal {
        Store store = call.server.store;
        User of = store.user(call.need("get_user_id", "用户不存在"));
        if (of == null) throw new Refusal("1", "用户不存在");
        Map<String, String> users = fans ? fans(store, of.user_id) : new LinkedHashMap<>(store.follows.getOrDefault(of.user_id, Map.of()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, String> e : users.entrySet()) {
            User u = store.user(e.getKey());
            if (u != null) rows.add(0, friend(call, u, e.getValue()));
        }
        return Answer.ok("friend_count", rows.size(), "users", page(rows, cursor(call, "target_id"), "user_id"));
    }

    /** a user as FriendsModel, with their newest copybooks and counts */
    private Map<String, Object> friend(Call call, User u, String date) {
        Map<String, Object> row = map("id", u.user_id, "user_id", u.user_id, "user_name", u.user_name, "user_img_url", u.user_img_url,
                "date", String.valueOf(parse(date)), "is_friend", call.server.store.follows(call.param("user_id"), u.user_id));
        List<Map<String, Object>> fonts = new ArrayList<>();
        for (Book book : publishedBy(call.server.store, u.user_id)) {
            if (fonts.size() < 3) fonts.add(map("book_id", book.book_id, "book_text", book.book_text, "pic_url", CreateArea.ossBase(call) + book.show_key));
        }
        row.put("fonts", fonts);
        Map<String, Object> counts = counts(call, u);
        row.put("copied_count", String.valueOf(counts.get("be_copied_count")));
        row.put("collected_count", String.valueOf((int) counts.get("be_collected_count") + (int) counts.get("copy_be_collected_count")
                + (int) counts.get("dynamic_collected_count")));
        return row;
    }

    private Object searchUsers(Call call) throws Refusal {
        String keyword = call.need("search", "请输入搜索内容").trim();
        if (keyword.isEmpty()) throw new Refusal("1", "请输入搜索内容");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : sortedUsers(call)) {
            if (u.user_name != null && u.user_name.contains(keyword) || keyword.equals(u.user_id)) rows.add(friend(call, u, u.register_date));
        }
        return Answer.ok("friends", pageOf(rows, toInt(call.param("pageIndex"))));
    }

    /** users the caller does not follow yet: those with the most fans first, then those with the most copybooks, the newest */
    private Object recommendUsers(Call call) {
        Store store = call.server.store;
        String me = call.param("user_id");
        List<User> users = sortedUsers(call);
        users.sort(Comparator.comparingInt((User u) -> -fans(store, u.user_id).size())
                .thenComparingInt(u -> -publishedBy(store, u.user_id).size()).thenComparing(u -> -toLong(u.user_id)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : users) {
            if (!u.user_id.equals(me) && !store.follows(me, u.user_id)) rows.add(friend(call, u, u.register_date));
        }
        return Answer.ok("friends", pageOf(rows, toInt(call.param("pageIndex"))));
    }

    private static List<User> sortedUsers(Call call) {
        List<User> users = new ArrayList<>(call.server.store.users.values());
        users.sort(Comparator.comparing((User u) -> u.user_id));
        return users;
    }

    // ------------------------------------------------------------------ works

    /** the confirmed copybooks of a user, newest first */
    private static List<Book> publishedBy(Store store, String userId) {
        List<Book> books = new ArrayList<>();
        synchronized (store.books) {
            for (Book book : store.books.values()) if (book.confirmed && book.user_id.equals(userId)) books.add(0, book);
        }
        return books;
    }

    private static List<Copy> copies(Call call) {
        synchronized (call.server.store.copies) {
            return new ArrayList<>(call.server.store.copies.values());
        }
    }

    private static List<Copy> copiesBy(Call call, String userId) {
        List<Copy> list = new ArrayList<>();
        for (Copy copy : copies(call)) if (copy.userId.equals(userId)) list.add(copy);
        return list;
    }

    /** copies other users made of userId's copybooks, newest first */
    private static List<Copy> copiedByOthers(Call call, String userId) {
        List<Copy> list = new ArrayList<>();
        for (Copy copy : copies(call)) {
            Book book = call.server.store.books.get(copy.bookId);
            if (book != null && book.user_id.equals(userId) && !copy.userId.equals(userId)) list.add(0, copy);
        }
        return list;
    }

    private static List<Map<String, Object>> likes(Store store) {
        synchronized (store.likes) {
            return new ArrayList<>(store.likes);
        }
    }

    /** ModelBookInfo of a copybook (catalogue or published), with its counts, or null */
    static Map<String, Object> bookInfo(Call call, String bookId) {
        CopyArea area = call.server.area(CopyArea.class);
        Map<String, Object> info = area == null ? null : area.bookInfo(call, bookId);
        if (info == null) return null;
        int copies = 0, likes = 0;
        for (Copy copy : copies(call)) if (copy.bookId.equals(bookId)) copies++;
        for (Map<String, Object> like : likes(call.server.store)) {
            if ("1".equals(like.get("collect_type")) && bookId.equals(like.get("info_id"))) likes++;
        }
        info.put("copy_count", String.valueOf(copies));
        info.put("collected_count", String.valueOf(likes));
        info.put("hotlist", (double) (copies * 2 + likes));
        return info;
    }

    /** every copybook that can be copied: the catalogue and the confirmed published ones, newest first */
    private static List<Map<String, Object>> allBooks(Call call) {
        List<String> ids = new ArrayList<>();
        synchronized (call.server.store.books) {
            for (Book book : call.server.store.books.values()) if (book.confirmed) ids.add(0, book.book_id);
        }
        CopyArea area = call.server.area(CopyArea.class);
        if (area != null) for (CopyArea.CopyBook book : area.catalogue) ids.add(book.id);
        List<Map<String, Object>> books = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> info = bookInfo(call, id);
            if (info != null) books.add(info);
        }
        return books;
    }

    /** a user's dynamics, newest first: copybooks published (1), moments (2), sets launched (3), likes given (4, 5) */
    private Object userDynamics(Call call) throws Refusal {
        Store store = call.server.store;
        User of = store.user(call.need("get_user_id", "用户不存在"));
        if (of == null) throw new Refusal("1", "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Book book : publishedBy(store, of.user_id)) {
            rows.add(dynamic(of, book.book_id, "1", book.book_text, CreateArea.ossBase(call) + book.show_key, book.date));
        }
        synchronized (store.moments) {
            for (Map<String, Object> moment : store.moments) {
                if (of.user_id.equals(moment.get("user_id"))) {
                    rows.add(dynamic(of, String.valueOf(moment.get("dynamic_id")), "2", (String) moment.get("s_desc"), (String) moment.get("s_pic"),
                            String.valueOf(moment.get("date"))));
                }
            }
        }
        for (Map<String, Object> set : setsOf(call, of.user_id)) {
            rows.add(dynamic(of, String.valueOf(set.get("set_id")), "3", (String) set.get("set_name"), (String) set.get("set_pic_url"), String.valueOf(set.get("date"))));
        }
        for (Map<String, Object> like : likes(store)) {
            String type = String.valueOf(like.get("collect_type"));
            if (of.user_id.equals(like.get("liker_id")) && !"2".equals(type)) {
                rows.add(dynamic(of, "1".equals(type) ? String.valueOf(like.get("book_id")) : String.valueOf(like.get("info_id")),
                        "1".equals(type) ? "4" : "5", (String) like.get("desc"), (String) like.get("s_pic"), String.valueOf(like.get("date"))));
            }
        }
        return Answer.ok("info", map("totalcount", rows.size(), "data", before(rows, call.param("last_date"))));
    }

    private static Map<String, Object> dynamic(User of, String id, String type, String desc, String pic, String date) {
        return map("dynamic_id", id, "user_id", of.user_id, "user_name", of.user_name, "user_img", of.user_img_url, "data_type", type,
                "s_desc", desc, "s_pic", pic, "date", date);
    }

    private Object copiedByOthers(Call call) throws Refusal {
        Store store = call.server.store;
        User of = store.user(call.need("user_id", "用户不存在"));
        if (of == null) throw new Refusal("1", "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Copy copy : copiedByOthers(call, of.user_id)) {
            Map<String, Object> row = bookInfo(call, copy.bookId);
            User copier = store.user(copy.userId);
            row.put("copy_id", copy.id);
            row.put("user_id", copy.userId);
            row.put("user_name", copier == null ? "" : copier.user_name);
            row.put("user_img_url", copier == null ? null : copier.user_img_url);
            row.put("score", String.valueOf(copy.score));
            row.put("date", String.valueOf(parse(copy.date)));
            row.put("copy_state", "0");
            row.put("item_type", "1");
            rows.add(row);
        }
        return Answer.ok("copy_count", rows.size(), "copies", page(rows, cursor(call, "copy_id_min"), "copy_id"));
    }

    /** likes of get_user_id's works, newest first, after last_date */
    private Object likesReceived(Call call) throws Refusal {
        Store store = call.server.store;
        User of = store.user(call.need("get_user_id", "用户不存在"));
        if (of == null) throw new Refusal("1", "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> like : likes(store)) {
            if (!of.user_id.equals(like.get("owner_id"))) continue;
            User liker = store.user(String.valueOf(like.get("liker_id")));
            Map<String, Object> row = new LinkedHashMap<>(like);
            row.put("user_id", like.get("liker_id"));
            row.put("user_name", liker == null ? "" : liker.user_name);
            row.put("user_img", liker == null ? null : liker.user_img_url);
            rows.add(0, row);
        }
        return Answer.ok("info", map("totalcount", rows.size(), "data", before(rows, call.param("last_date"))));
    }

    // ------------------------------------------------------------------ news

    /** tells a user something (Store.messages): from whom, the message type of the app's MessageAdapterItem */
    static void tell(Store store, String toUserId, User from, int type, String detailId, String text, String picUrl) {
        store.messages.add(map("to_user_id", toUserId, "info_id", store.nextId(), "user_id", from.user_id, "user_name", from.user_name,
                "user_img_url", from.user_img_url, "type", type, "detail_id", detailId, "s_text", text, "pic_url", picUrl, "date", now()));
    }

    /**
     * A user's messages, newest first: what Store.messages holds for them, and the copies others made of their
     * copybooks (type 2) and the likes of their works (types 1, 2, 15) computed here.
     */
    private List<Map<String, Object>> messagesOf(Call call, User user) {
        Store store = call.server.store;
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store.messages) {
            for (Map<String, Object> m : store.messages) if (user.user_id.equals(m.get("to_user_id"))) rows.add(m);
        }
        for (Copy copy : copiedByOthers(call, user.user_id)) {
            User copier = store.user(copy.userId);
            if (copier == null) continue;
            Book book = store.books.get(copy.bookId);
            rows.add(map("info_id", copy.id, "user_id", copier.user_id, "user_name", copier.user_name, "user_img_url", copier.user_img_url,
                    "type", 2, "book_id", copy.bookId, "detail_id", copy.id, "s_text", copier.user_name + " 临摹了你的字帖《" + book.book_text + "》",
                    "pic_url", call.base() + "/" + copy.picKey, "date", copy.date));
        }
        for (Map<String, Object> like : likes(store)) {
            if (!user.user_id.equals(like.get("owner_id"))) continue;
            User liker = store.user(String.valueOf(like.get("liker_id")));
            if (liker == null) continue;
            String type = String.valueOf(like.get("collect_type"));
            rows.add(map("info_id", like.get("id"), "user_id", liker.user_id, "user_name", liker.user_name, "user_img_url", liker.user_img_url,
                    "type", "1".equals(type) ? 1 : "2".equals(type) ? 2 : 15, "book_id", like.get("book_id"),
                    "detail_id", like.get("info_id"), "s_text", liker.user_name + " 赞了你的作品", "detail", like.get("desc"), "date", like.get("date")));
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> m) -> toLong(String.valueOf(m.get("info_id")))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(millis(row));
        return out;
    }

    /**
     * One page of rows, newest first, older than the date last (epoch milliseconds as the app got it; none or "0":
     * from the newest), their dates as the app's lists read them: epoch milliseconds.
     */
    private static List<Map<String, Object>> before(List<Map<String, Object>> rows, String last) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> parse(String.valueOf(r.get("date")))).reversed());
        long until = toLong(last);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (page.size() < PAGE && (until <= 0 || parse(String.valueOf(row.get("date"))) < until)) page.add(millis(row));
        }
        return page;
    }

    /** the row with its date as the app's lists read it: epoch milliseconds */
    private static Map<String, Object> millis(Map<String, Object> row) {
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.put("date", String.valueOf(parse(String.valueOf(row.get("date")))));
        return copy;
    }

    /** messages after info_id_min (the last shown), newest first */
    private Object messages(Call call) throws Refusal {
        List<Map<String, Object>> rows = messagesOf(call, caller(call));
        long after = toLong(call.param("info_id_min"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (page.size() < PAGE && (after <= 0 || toLong(String.valueOf(row.get("info_id"))) < after)) page.add(row);
        }
        return Answer.ok("msg", page);
    }

    /** the notices of a user: the welcome notice of their registration, with the page it opens (type 14) */
    private List<Map<String, Object>> noticesOf(Call call, User user) {
        String date = user.register_date == null ? "2024-01-01" : user.register_date;
        return List.of(map("info_id", "1", "user_id", "0", "user_name", "官方通知", "type", 14, "date", date,
                "s_text", "欢迎来到练字的世界，" + user.user_name + "！点此查看新手指南", "detail", call.base() + PREFIX + "page/guide.html"));
    }

    private Object notices(Call call) throws Refusal {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : noticesOf(call, caller(call))) rows.add(millis(row));
        String lastId = call.param("last_id");
        return Answer.ok("msg", lastId == null || lastId.isEmpty() || "null".equals(lastId) ? rows : List.of());
    }

    /**
     * News since what the app saw last: copies of the user's copybooks with an id above copy_id_max, likes after
     * collect_date_max, fans with a follow id above friend_id_max (the follow's date here), messages above info_max,
     * notices after last_date (epoch milliseconds, as the notice list gave them).
     */
    private Object newsCount(Call call) throws Refusal {
        User user = caller(call);
        Store store = call.server.store;
        int copies = 0, likes = 0, friends = 0, messages = 0, notices = 0;
        for (Copy copy : copiedByOthers(call, user.user_id)) if (toLong(copy.id) > toLong(call.param("copy_id_max"))) copies++;
        String likeDate = call.param("collect_date_max");
        for (Map<String, Object> like : likes(store)) {
            if (user.user_id.equals(like.get("owner_id")) && (likeDate == null || String.valueOf(like.get("date")).compareTo(likeDate) > 0)) likes++;
        }
        String fanDate = call.param("friend_id_max");
        for (String date : fans(store, user.user_id).values()) if (fanDate == null || date.compareTo(fanDate) > 0) friends++;
        synchronized (store.messages) {
            for (Map<String, Object> m : store.messages) {
                if (user.user_id.equals(m.get("to_user_id")) && toLong(String.valueOf(m.get("info_id"))) > toLong(call.param("info_max"))) messages++;
            }
        }
        String noticeDate = call.param("last_date");
        for (Map<String, Object> n : noticesOf(call, user)) {
            if (parse(String.valueOf(n.get("date"))) > toLong(noticeDate)) notices++;
        }
        return Answer.ok("copy_news", String.valueOf(copies), "collect_news", String.valueOf(likes), "message_news", String.valueOf(messages),
                "friend_news", String.valueOf(friends), "all_count", String.valueOf(notices));
    }

    // ------------------------------------------------------------------ community

    /** copybooks (hot_type 1) and moments (2), ranked by copies and likes, then newest */
    private List<Map<String, Object>> feed(Call call) {
        Store store = call.server.store;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> book : allBooks(call)) {
            User author = store.user(String.valueOf(book.get("user_id")));
            rows.add(map("hot_type", 1, "info_id", book.get("book_id"), "user_id", book.get("user_id"), "user_name", book.get("user_name"),
                    "user_img", book.get("user_img_url"), "s_pic", book.get("pic_url"), "desc", book.get("book_text"), "date", book.get("date"),
                    "hot_num", book.get("hotlist"), "is_validata", author == null ? 1 : 0, "is_recommend", "0"));
        }
        List<Map<String, Object>> moments;
        synchronized (store.moments) {
            moments = new ArrayList<>(store.moments);
        }
        for (Map<String, Object> moment : moments) {
            int likes = 0;
            for (Map<String, Object> like : likes(store)) if ("3".equals(like.get("collect_type")) && String.valueOf(moment.get("dynamic_id")).equals(like.get("info_id"))) likes++;
            rows.add(map("hot_type", 2, "info_id", moment.get("dynamic_id"), "user_id", moment.get("user_id"), "user_name", moment.get("user_name"),
                    "user_img", moment.get("user_img"), "s_pic", moment.get("s_pic"), "desc", moment.get("s_desc"), "date", moment.get("date"),
                    "hot_num", (double) likes, "is_validata", 0, "is_recommend", "0", "h5_path", moment.get("h5_path")));
        }
        return rows;
    }

    private Object hotList(Call call) {
        List<Map<String, Object>> rows = feed(call);
        rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> -((Number) r.get("hot_num")).doubleValue())
                .thenComparing(r -> String.valueOf(r.get("date")), Comparator.reverseOrder()));
        return Answer.ok("info", pageOf(rows, toInt(call.param("pageIndex"))));
    }

    /** works of the users the caller follows, newest first, after (last_id, last_date) */
    private Object followFeed(Call call) throws Refusal {
        User user = caller(call);
        Map<String, String> followed = call.server.store.follows.getOrDefault(user.user_id, Map.of());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : feed(call)) if (followed.containsKey(String.valueOf(row.get("user_id")))) rows.add(row);
        return Answer.ok("info", before(rows, call.param("last_date")));
    }

    /** the three hottest copybooks (type 4) and the user with the most fans (type 3) */
    private Object banners(Call call) {
        List<Map<String, Object>> banners = new ArrayList<>();
        List<Map<String, Object>> books = allBooks(call);
        books.sort(Comparator.comparingDouble((Map<String, Object> b) -> -((Number) b.get("hotlist")).doubleValue()));
        for (Map<String, Object> book : books.subList(0, Math.min(3, books.size()))) {
            banners.add(map("type", "4", "detail_id", book.get("book_id"), "title", book.get("book_text"), "pic_url", book.get("pic_url"),
                    "sub_title", book.get("user_name"), "have_free", "1"));
        }
        Store store = call.server.store;
        User star = null;
        for (User u : sortedUsers(call)) if (star == null || fans(store, u.user_id).size() > fans(store, star.user_id).size()) star = u;
        if (star != null && !fans(store, star.user_id).isEmpty()) {
            banners.add(map("type", "3", "detail_id", star.user_id, "title", star.user_name, "pic_url", star.user_img_url, "have_free", "1"));
        }
        return Answer.ok("banners", banners);
    }

    /** time_tag "1" this week, "2" this month, "0" all time (by copies in that time), "4" famous (authors with most fans) */
    private Object ranking(Call call) {
        String tag = call.param("time_tag");
        long since = "1".equals(tag) ? 7 : "2".equals(tag) ? 30 : 0;
        String from = since == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - since * 86_400_000L));
        Store store = call.server.store;
        List<Map<String, Object>> books = allBooks(call);
        Map<Object, Double> score = new LinkedHashMap<>();
        for (Map<String, Object> book : books) {
            double s = 0;
            if ("4".equals(tag)) {
                s = fans(store, String.valueOf(book.get("user_id"))).size();
            } else {
                for (Copy copy : copies(call)) if (copy.bookId.equals(book.get("book_id")) && copy.date.compareTo(from) >= 0) s++;
            }
            score.put(book.get("book_id"), s);
        }
        books.sort(Comparator.comparingDouble((Map<String, Object> b) -> -score.get(b.get("book_id"))));
        return Answer.ok("books", pageOf(books, toInt(call.param("pageIndex"))));
    }

    /** type 0: copybooks and sets (the first page), 1: copybooks only, 2: sets only */
    private Object searchBooks(Call call) throws Refusal {
        String keyword = call.need("keyword", "请输入搜索内容").trim();
        if (keyword.isEmpty()) throw new Refusal("1", "请输入搜索内容");
        int type = toInt(call.param("type"));
        int pageIndex = toInt(call.param("pageIndex"));
        List<Map<String, Object>> fonts = new ArrayList<>();
        if (type != 2) {
            for (Map<String, Object> book : allBooks(call)) {
                if (!String.valueOf(book.get("book_text")).contains(keyword)) continue;
                fonts.add(map("id", book.get("book_id"), "font_id", book.get("book_id"), "desc", book.get("book_text"),
                        "s_font_description", book.get("book_text"), "pic_url", book.get("pic_url"), "s_font_pic", book.get("pic_url")));
            }
        }
        List<Map<String, Object>> sets = new ArrayList<>();
        if (type != 1) {
            for (Map<String, Object> set : setsOf(call, null)) {
                if (!String.valueOf(set.get("set_name")).contains(keyword)) continue;
                User author = call.server.store.user(String.valueOf(set.get("user_id")));
                sets.add(map("set_id", set.get("set_id"), "set_name", set.get("set_name"), "set_pic_url", set.get("set_pic_url"),
                        "user_name", author == null ? "" : author.user_name, "font_num", String.valueOf(set.get("font_num"))));
            }
        }
        return Answer.ok("fontlist", pageOf(fonts, pageIndex), "fontset", type == 2 ? pageOf(sets, pageIndex) : sets);
    }

    // ------------------------------------------------------------------ sets and history

    /** the sets userId launched (all sets for null), newest first, with their copybook counts and starter's name */
    private static List<Map<String, Object>> setsOf(Call call, String userId) {
        Store store = call.server.store;
        List<Map<String, Object>> sets = new ArrayList<>();
        synchronized (store.bookSets) {
            for (Map<String, Object> set : store.bookSets.values()) {
                if (userId != null && !userId.equals(set.get("user_id"))) continue;
                Map<String, Object> row = new LinkedHashMap<>(set);
                int books = 0;
                synchronized (store.books) {
                    for (Book book : store.books.values()) if (book.confirmed && String.valueOf(set.get("set_id")).equals(book.set_id)) books++;
                }
                row.put("font_num", books);
                User starter = store.user(String.valueOf(set.get("user_id")));
                row.put("user_name", starter == null ? "" : starter.user_name);
                row.remove("members");
                sets.add(0, row);
            }
        }
        return sets;
    }

    private static List<Map<String, Object>> setsLaunched(Call call) throws Refusal {
        String of = call.param("user_id");
        if (call.server.store.user(of) == null) throw new Refusal("1", "用户不存在");
        return setsOf(call, of);
    }

    /** the copybooks user_id published into sets that others launched, newest first */
    private static List<Map<String, Object>> booksInSetsJoined(Call call) throws Refusal {
        Store store = call.server.store;
        String of = call.param("user_id");
        if (store.user(of) == null) throw new Refusal("1", "用户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Book book : publishedBy(store, of)) {
            Map<String, Object> set = book.set_id == null ? null : store.bookSets.get(book.set_id);
            if (set == null || of.equals(set.get("user_id"))) continue;
            Map<String, Object> info = bookInfo(call, book.book_id);
            info.put("set_name", set.get("set_name"));
            rows.add(info);
        }
        return rows;
    }

    private Object addPractice(Call call) throws Refusal {
        User user = caller(call);
        String bookId = call.need("book_id", "字帖不存在");
        practices.removeIf(p -> p.userId.equals(user.user_id) && p.bookId.equals(bookId));
        Practice practice = new Practice();
        practice.userId = user.user_id;
        practice.bookId = bookId;
        practice.date = now();
        practices.add(practice);
        return Answer.ok();
    }

    /** the copybooks the caller practised, the latest first, after last_id */
    private Object practiceHistory(Call call) throws Refusal {
        User user = caller(call);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Practice p : practices) {
            if (!p.userId.equals(user.user_id)) continue;
            Map<String, Object> info = bookInfo(call, p.bookId);
            if (info == null) continue;
            info.put("lastcopy_time", p.date);
            rows.add(0, info);
        }
        return Answer.ok("info", map("total_count", rows.size(), "fontlist", page(rows, cursor(call, "last_id"), "book_id")));
    }

    // ------------------------------------------------------------------ achievements

    /** what an emblem type's thresholds count for a user */
    private int measure(Call call, User user, String type) {
        Map<String, Object> counts = counts(call, user);
        switch (type) {
            case "zxby": return level(call, user)[0];
            case "jrbb": return (int) counts.get("copies_count");
            case "zzbj": return (int) counts.get("books_count");
            case "wkfr": return (int) counts.get("be_copied_count");
            default: return (int) counts.get("followers_count") + (int) counts.get("be_collected_count") + (int) counts.get("copy_be_collected_count")
                    + (int) counts.get("dynamic_collected_count");
        }
    }

    /** level, exp in it, exp the level needs: 10 exp a copy, 30 a published copybook, 5 a fan; each level needs 100 more */
    private int[] level(Call call, User user) {
        Map<String, Object> counts = counts(call, user);
        int exp = (int) counts.get("copies_count") * 10 + (int) counts.get("books_count") * 30 + (int) counts.get("followers_count") * 5;
        int level = 1, need = 100;
        while (exp >= need) {
            exp -= need;
            level++;
            need += 100;
        }
        return new int[]{level, exp, need};
    }

    /** the emblem types with their three levels, owned or not */
    private List<Map<String, Object>> emblems(Call call, User user) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (String[] e : EMBLEMS) {
            int value = measure(call, user, e[0]);
            List<Map<String, Object>> levels = new ArrayList<>();
            for (int level = 1; level <= 3; level++) {
                boolean owned = value >= Integer.parseInt(e[level + 1]);
                levels.add(map("emblem_id", e[0] + level, "emblem_type", e[0], "emblem_name", e[1], "emblem_level", String.valueOf(level),
                        "emblem_desc", e[level + 1], "emblem_state", "1", "is_owned", owned ? "1" : "0",
                        "need_show", e[0].equals(shownEmblem.get(user.user_id)) ? "1" : "0"));
            }
            types.add(map("emblem_type", e[0], "emblem_levels", levels));
        }
        return types;
    }

    /** the owned levels of one emblem type */
    private List<Map<String, Object>> owned(Call call, User user, String type) {
        List<Map<String, Object>> owned = new ArrayList<>();
        for (Map<String, Object> t : emblems(call, user)) {
            if (!type.equals(t.get("emblem_type"))) continue;
            for (Object level : (List<?>) t.get("emblem_levels")) {
                @SuppressWarnings("unchecked") Map<String, Object> l = (Map<String, Object>) level;
                if ("1".equals(l.get("is_owned"))) owned.add(l);
            }
        }
        return owned;
    }

    private static Map<String, Object> best(List<Map<String, Object>> levels) {
        return levels.get(levels.size() - 1);
    }

    private Object achievement(Call call) throws Refusal {
        User user = caller(call);
        int[] level = level(call, user);
        List<Map<String, Object>> best = new ArrayList<>(), pop = new ArrayList<>();
        List<String> popped = poppedEmblems.computeIfAbsent(user.user_id, k -> new CopyOnWriteArrayList<>());
        int owned = 0;
        for (String[] e : EMBLEMS) {
            List<Map<String, Object>> levels = owned(call, user, e[0]);
            if (levels.isEmpty()) continue;
            owned++;
            best.add(best(levels));
            List<Map<String, Object>> fresh = new ArrayList<>();
            for (Map<String, Object> l : levels) {
                if (!popped.contains(e[0] + "_" + l.get("emblem_level"))) {
                    popped.add(e[0] + "_" + l.get("emblem_level"));
                    fresh.add(l);
                }
            }
            if (!fresh.isEmpty()) pop.add(map("emblem_type", e[0], "emblem_levels", fresh));
        }
        Map<String, Object> userLevel = map("curr_val", String.valueOf(level[0]), "curr_exp_points", String.valueOf(level[1]),
                "max_limit_exp_points", String.valueOf(level[2]), "is_up", "0", "emblem_rate", String.valueOf(owned * 100 / EMBLEMS.length));
        return Answer.ok("info", map("level", userLevel, "best_show", best, "need_pop", pop));
    }

    // ------------------------------------------------------------------ profile, feedback, update

    interface Edit {
        void apply(User user, String value) throws Refusal;
    }

    private Object edit(Call call, String name, String empty, Edit edit) {
        try {
            User user = caller(call);
            String value = call.need(name, empty).trim();
            if (value.isEmpty() || "null".equals(value)) throw new Refusal("1", empty);
            edit.apply(user, value);
            return Map.of("result", "0", "info", value.length() > 200 ? user.user_img_url : value);
        } catch (Refusal refusal) {
            Map<?, ?> answer = (Map<?, ?>) refusal.answer;
            return Map.of("result", answer.get("result"), "info", answer.get("msg"));
        }
    }

    /** a picture sent as a URL is kept as it is; one sent as Base64 is stored here and served under /home/img/ */
    private String picture(Call call, User user, String kind, String value) throws Refusal {
        if (value.startsWith("http")) return value;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(value.replaceFirst("^data:[^,]*,", ""));
        } catch (IllegalArgumentException e) {
            throw new Refusal("1", "图片格式不正确");
        }
        if (bytes.length == 0) throw new Refusal("1", "图片格式不正确");
        String name = kind + "-" + user.user_id + "-" + call.server.store.nextId() + ".jpg";
        pictures.put(name, bytes);
        return call.base() + PREFIX + "img/" + name;
    }

    private Object feedback(Call call) throws Refusal {
        User user = caller(call);
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) throw new Refusal("1", "请输入反馈内容");
        Feedback feedback = new Feedback();
        feedback.id = call.server.store.nextId();
        feedback.userId = user.user_id;
        feedback.type = call.param("ques_type");
        feedback.content = content;
        feedback.date = now();
        String names = call.param("pic_name");
        List<String> paths = new ArrayList<>();
        if (names != null && !names.isEmpty() && !"null".equals(names)) {
            for (String name : names.split(",")) {
                String key = "feedback/" + feedback.id + "/" + name.trim();
                feedback.picKeys.add(key);
                paths.add(key);
            }
        }
        feedbacks.put(feedback.id, feedback);
        return Answer.ok("info", map("feedback_id", feedback.id, "up_path", paths));
    }

    /**
     * The newest release is Store.release (version name, "forced" "1" for a release every older client must take);
     * when it is newer than the client's clientSW: state "1" (or "0", which the app takes as forced) with its download.
     */
    private Object update(Call call) {
        Map<String, String> release = call.server.store.release;
        String version = release.get("version"), client = call.param("clientSW");
        if (version == null || client == null || compareVersions(version, client) <= 0) {
            return Answer.ok("state", "0", "url", "", "attinfo", "", "attstate", "0", "mresver", client);
        }
        boolean forced = "1".equals(release.get("forced"));
        return Answer.ok("state", forced ? "0" : "1", "url", call.base() + PREFIX + "apk/prinerex-" + version + ".apk",
                "attinfo", release.getOrDefault("notes", ""), "attstate", forced ? "1" : "0", "mresver", version);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i].replaceAll("\\D", "") : "0") - toInt(i < y.length ? y[i].replaceAll("\\D", "") : "0");
            if (d != 0) return d;
        }
        return 0;
    }

    // ------------------------------------------------------------------ diamonds

    private Object createOrder(Call call) throws Refusal {
        User user = caller(call);
        Object[] goods = null;
        for (Object[] g : GOODS) if (String.valueOf(g[0]).equals(call.param("productId"))) goods = g;
        if (goods == null) return Map.of("code", "400", "msg", "商品不存在");
        Order order = new Order();
        order.number = call.server.store.nextId();
        order.userId = user.user_id;
        order.productId = String.valueOf(goods[0]);
        order.price = (float) goods[1];
        order.diamonds = Math.round((float) goods[2]);
        order.date = now();
        orders.put(order.number, order);
        return Answer.javaOk(map("orderNumber", order.number, "status", 0, "oldOrder", false, "wxPayId", "wx" + order.number,
                "htmlPath", call.base() + PREFIX + "pay/" + order.number + ".html", "referer", call.base() + PREFIX,
                "paySuccessCallBackPath", call.base() + PREFIX + "paid/" + order.number));
    }

    /** 200 once the payment of the order completed (Store.paidOrders), and the diamonds are given once; 510 while unpaid */
    private Object verifyOrder(Call call) throws Refusal {
        User user = caller(call);
        Order order = orders.get(String.valueOf(call.param("orderNumber")));
        if (order == null || !order.userId.equals(user.user_id)) return Map.of("code", "500", "msg", "订单不存在");
        if (!call.server.store.paidOrders.contains(order.number)) return Map.of("code", "510", "msg", "订单未支付");
        synchronized (order) {
            if (!order.applied) {
                order.applied = true;
                user.diamonds += order.diamonds;
            }
        }
        return Answer.javaOk(map("orderNumber", order.number, "diamond", order.diamonds));
    }

    /** the caller's recharges: the orders whose payment completed (Store.paidOrders), newest first */
    private Object orderHistory(Call call) throws Refusal {
        User user = caller(call);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order order : orders.values()) {
            if (!order.userId.equals(user.user_id) || !call.server.store.paidOrders.contains(order.number)) continue;
            long created = parse(order.date);
            rows.add(map("orderId", toLong(order.number), "productId", toLong(order.productId), "price", order.price, "diamond", (float) order.diamonds,
                    "status", 1, "type", 1, "userId", toInt(user.user_id), "createTime", created, "updateTime", created,
                    "payTime", created, "transactionId", "wx" + order.number));
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> -(long) r.get("orderId")));
        return Answer.javaOk(map("content", pageOf(rows, toInt(call.param("pageIndex")))));
    }

    /** the stored entry with the paths on this server ("/...") made whole, as the app opens them */
    private static Map<String, String> onThisServer(Call call, Map<String, String> entry) {
        Map<String, String> whole = new LinkedHashMap<>(entry);
        whole.replaceAll((k, v) -> v.startsWith("/") ? call.base() + v : v);
        return whole;
    }

    /** the promo banner entry or ad (Store) that links to this path of the server, or null */
    private static Map<String, String> linkingTo(Call call) {
        List<Map<String, String>> entries;
        synchronized (call.server.store.promoBanners) {
            entries = new ArrayList<>(call.server.store.promoBanners);
        }
        entries.add(call.server.store.ad);
        for (Map<String, String> entry : entries) if (entry.containsValue(call.path)) return entry;
        return null;
    }

    private Object file(Call call) throws Exception {
        String name = call.path.substring(PREFIX.length());
        Map<String, String> linking = linkingTo(call);
        if (linking != null && name.startsWith("pic/")) {
            // one colour of a few, by the entry's name; the ad's picture upright, a banner's wide
            Color colour = PICTURE_COLOURS[Math.floorMod(linking.get("name").hashCode(), PICTURE_COLOURS.length)];
            boolean ad = linking == call.server.store.ad;
            return new Reply(200, "image/png", GameArea.png(GameArea.plain(ad ? 600 : 690, ad ? 800 : 144, colour)));
        }
        if (name.startsWith("img/") && pictures.containsKey(name.substring(4))) return new Reply(200, "image/jpeg", pictures.get(name.substring(4)));
        if (name.startsWith("apk/")) {
            // the release's package: a placeholder file standing for the app's newer build
            return new Reply(200, "application/vnd.android.package-archive", ("PK stand-in for " + name).getBytes(StandardCharsets.UTF_8));
        }
        String page = null;
        if (name.startsWith("pay/")) {
            Order order = orders.get(name.replaceAll("^pay/|\\.html$", ""));
            if (order != null) page = "<html><body><h3>微信支付</h3><p>" + order.diamonds + " 钻石，¥" + order.price + "</p>"
                    + "<a href=\"weixin://wap/pay?prepayid=" + order.number + "\">打开微信支付</a></body></html>";
        } else if (name.equals("page/guide.html")) {
            page = "<html><head><title>新手指南</title></head><body><h3>新手指南</h3><p>选一本字帖，照着写，写完看得分。</p></body></html>";
        } else if (name.startsWith("paid/")) {
            page = "<html><body><p>支付完成</p></body></html>";
        } else if (linking != null) {
            page = "<html><head><title>" + linking.get("name") + "</title></head><body><h3>" + linking.get("name") + "</h3></body></html>";
        }
        return page == null ? Reply.json(404, Answer.fail("404", "no file " + call.path))
                : new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ helpers

    private static User caller(Call call) throws Refusal {
        User user = call.server.store.user(call.param("user_id"));
        if (user == null) throw new Refusal("1", "请先登录");
        return user;
    }

    /** a cursor parameter: empty, "0" and "null" mean the start */
    private static String cursor(Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() || "0".equals(value) || "null".equals(value) ? null : value;
    }

    /** the rows after the one whose key is after (all from the start for null), one page */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String after, String key) {
        int from = 0;
        if (after != null) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (after.equals(String.valueOf(rows.get(i).get(key)))) from = i + 1;
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    /** page pageIndex (from 1; 0 counts as 1) */
    private static <T> List<T> pageOf(List<T> rows, int pageIndex) {
        int from = (Math.max(pageIndex, 1) - 1) * PAGE;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** a stored date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") in epoch milliseconds; 0 for none */
    static long parse(String date) {
        if (date == null) return 0;
        try {
            return new SimpleDateFormat(date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(date).getTime();
        } catch (Exception e) {
            return toLong(date);
        }
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
