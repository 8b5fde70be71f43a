/*
 * Part of the backend stand-in (StubServer): the community's moments (动态). Posting in two steps (add_dynamic
 * hands out OSS keys for the pictures, update_dynamic publishes once they are uploaded; a post without pictures is
 * published at once), a moment's detail (Works/detail, g_dynamic_detail), comments and replies with report and delete,
 * likes (Store.likes, collect_type "3") and their list, report and delete of a moment, and the moment's share page.
 * Moments are kept in Store.moments (open-class homework of ClassesArea is served the same way) with dates as the
 * store keeps them ("yyyy-MM-dd HH:mm:ss"); the app reads a moment's, comment's and like's date as Unix milliseconds.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class CommunityArea implements Area {
    static final String PREFIX = "/community/";
    static final int PAGE = 10;
    /** words the server refuses in a post or a comment (result 5) */
    static final String[] SENSITIVE = {"赌博", "毒品", "诈骗"};

    static final class Comment {
        String id, momentId, userId, toUserId, text;
        long millis;
    }

    /** posts whose pictures are still to be uploaded: dynamic_id -> the moment, its "keys" the OSS keys */
    final Map<String, Map<String, Object>> pending = new ConcurrentHashMap<>();
    final List<Comment> comments = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** "user:moment" and "user:comment id" reported */
    final Set<String> reports = ConcurrentHashMap.newKeySet();
    final Set<String> deleted = ConcurrentHashMap.newKeySet();

    @Override
    public void register(Routes routes) {
        routes.on("Dynamic/add_dynamic", this::add);
        routes.on("Dynamic/update_dynamic", this::publish);
        routes.on("Works/detail", this::detail);
        routes.on("Dynamic/g_dynamic_detail", this::detail);
        routes.on("Dynamic/g_commentlist", this::commentList);
        routes.on("Dynamic/comment_dynamic", this::comment);
        routes.on("Dynamic/report_comment", call -> {
            User user = caller(call);
            Comment comment = commentOf(call);
            if (!reports.add(user.user_id + ":c" + comment.id)) throw new Refusal("4", "您已举报过此评论");
            return Answer.ok();
        });
        routes.on("Dynamic/delete_comment", call -> {
            User user = caller(call);
            Comment comment = commentOf(call);
            Map<String, Object> moment = moment(call.server.store, comment.momentId);
            if (!user.user_id.equals(comment.userId) && (moment == null || !user.user_id.equals(moment.get("user_id")))) {
                throw new Refusal("1", "无权删除此评论");
            }
            comments.remove(comment);
            return Answer.ok();
        });
        routes.on("Dynamic/collect_dynamic", this::like);
        routes.on("Dynamic/g_collectlist", this::likeList);
        routes.on("Dynamic/report_dynamic", call -> {
            User user = caller(call);
            Map<String, Object> moment = existing(call);
            if (!reports.add(user.user_id + ":" + moment.get("dynamic_id"))) throw new Refusal("4", "您已举报过此动态");
            return Answer.ok();
        });
        routes.on("Dynamic/delete_dynamic", this::delete);
        routes.onPrefix(PREFIX, this::file);
    }

    // ------------------------------------------------------------------ posting

    /** step 1: the text and the names of the pictures; answers the moment's id and one OSS key per picture */
    private Object add(Call call) throws Refusal {
        User user = caller(call);
        String desc = call.param("s_desc") == null ? "" : call.param("s_desc").trim();
        String names = call.param("pic_name");
        List<String> keys = new ArrayList<>();
        String id = call.server.store.nextId();
        if (names != null && !names.isEmpty()) {
            for (String name : names.split(",")) keys.add("moment/" + user.user_id + "/" + id + "/" + name);
        }
        if (desc.isEmpty() && keys.isEmpty()) throw new Refusal("1", "请填写动态内容");
        refuseSensitive(desc);
        Map<String, Object> moment = map("dynamic_id", id, "user_id", user.user_id, "user_name", user.user_name, "user_img", user.user_img_url,
                "date", now(), "s_desc", desc, "s_pic", "", "data_type", "2", "images", new ArrayList<String>(), "is_friend", false,
                "is_collected", false, "is_validata", 0, "h5_path", call.base() + PREFIX + "moment/" + id + ".html");
        if (keys.isEmpty()) {
            call.server.store.moments.add(moment);
        } else {
            moment.put("keys", keys);
            pending.put(id, moment);
        }
        return Answer.ok("info", map("dynamic_id", id, "up_path", keys));
    }

    /** step 2: the pictures are in OSS, the moment is published */
    private Object publish(Call call) throws Refusal {
        User user = caller(call);
        Map<String, Object> moment = pending.get(call.need("dynamic_id", "动态不存在"));
        if (moment == null || !user.user_id.equals(moment.get("user_id"))) throw new Refusal("1", "动态不存在");
        List<String> images = new ArrayList<>();
        for (Object key : (List<?>) moment.get("keys")) {
            if (!call.server.store.ossObjects.containsKey(String.valueOf(key))) throw new Refusal("1", "动态图片未上传");
            images.add(call.base() + PREFIX + "oss/" + key);
        }
        pending.remove(moment.get("dynamic_id"));
        moment.remove("keys");
        moment.put("images", images);
        moment.put("s_pic", images.get(0));
        moment.put("date", now());
        call.server.store.moments.add(moment);
        return Answer.ok();
    }

    // ------------------------------------------------------------------ reading

    /** ModelMomentInfo: the moment as the caller sees it (following its author, liked it); result 4 once deleted */
    private Object detail(Call call) throws Refusal {
        Store store = call.server.store;
        Map<String, Object> moment = existing(call);
        Map<String, Object> info = new LinkedHashMap<>(moment);
        User author = store.user(String.valueOf(moment.get("user_id")));
        if (author != null) {
            info.put("user_name", author.user_name);
            info.put("user_img", author.user_img_url);
        }
        String userId = call.param("user_id");
        info.put("is_friend", store.follows(userId, String.valueOf(moment.get("user_id"))));
        info.put("is_collected", likeOf(store, String.valueOf(moment.get("dynamic_id")), userId) != null);
        info.put("date", millis(String.valueOf(moment.get("date"))));
        return Answer.ok("info", info);
    }

    /** newest first, after last_id ("0" the first page) */
    private Object commentList(Call call) throws Refusal {
        Store store = call.server.store;
        String momentId = String.valueOf(existing(call).get("dynamic_id"));
        List<Comment> of = new ArrayList<>();
        for (Comment c : comments) if (c.momentId.equals(momentId)) of.add(0, c);
        long after = toLong(call.param("last_id"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Comment c : of) {
            if (page.size() >= PAGE || (after > 0 && toLong(c.id) >= after)) continue;
            User from = store.user(c.userId), to = store.user(c.toUserId);
            page.add(map("comment_id", c.id, "user_id", c.userId, "user_name", from == null ? "" : from.user_name,
                    "user_img_url", from == null ? null : from.user_img_url, "date", String.valueOf(c.millis), "comment_text", c.text,
                    "to_user_id", c.toUserId, "to_user_name", to == null ? null : to.user_name, "to_user_img", to == null ? null : to.user_img_url));
        }
        return Answer.ok("info", map("comment_count", String.valueOf(of.size()), "comment_list", page));
    }

    /** the likers, newest first, after last_id (a collect_id; "0" the first page) */
    private Object likeList(Call call) throws Refusal {
        Store store = call.server.store;
        String momentId = String.valueOf(existing(call).get("dynamic_id"));
        List<Map<String, Object>> of = new ArrayList<>();
        synchronized (store.likes) {
            for (Map<String, Object> like : store.likes) if (isLikeOf(like, momentId)) of.add(0, like);
        }
        long after = toLong(call.param("last_id"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> like : of) {
            if (page.size() >= PAGE || (after > 0 && toLong(String.valueOf(like.get("id"))) >= after)) continue;
            User liker = store.user(String.valueOf(like.get("liker_id")));
            page.add(map("collect_id", like.get("id"), "user_id", like.get("liker_id"), "user_name", liker == null ? "" : liker.user_name,
                    "user_img_url", liker == null ? null : liker.user_img_url, "date", millis(String.valueOf(like.get("date")))));
        }
        return Answer.ok("info", map("collect_count", String.valueOf(of.size()), "collect_list", page));
    }

    // ------------------------------------------------------------------ acting on a moment

    /** a comment, or a reply to to_user_id; the moment's author (and the one replied to) are told */
    private Object comment(Call call) throws Refusal {
        User user = caller(call);
        Map<String, Object> moment = existing(call);
        String text = call.need("text", "请输入评论内容").trim();
        if (text.isEmpty()) throw new Refusal("1", "请输入评论内容");
        refuseSensitive(text);
        Comment c = new Comment();
        c.id = call.server.store.nextId();
        c.momentId = String.valueOf(moment.get("dynamic_id"));
        c.userId = user.user_id;
        String to = call.param("to_user_id");
        c.toUserId = to == null || to.isEmpty() || call.server.store.user(to) == null ? null : to;
        c.text = text;
        c.millis = System.currentTimeMillis();
        comments.add(c);
        String owner = String.valueOf(moment.get("user_id"));
        if (!owner.equals(user.user_id)) {
            HomeArea.tell(call.server.store, owner, user, 15, c.momentId, user.user_name + " 评论了你的动态：" + text, (String) moment.get("s_pic"));
        }
        if (c.toUserId != null && !c.toUserId.equals(owner) && !c.toUserId.equals(user.user_id)) {
            HomeArea.tell(call.server.store, c.toUserId, user, 15, c.momentId, user.user_name + " 回复了你：" + text, (String) moment.get("s_pic"));
        }
        return Answer.ok();
    }

    /** likes the moment (a like already given stays) */
    private Object like(Call call) throws Refusal {
        User user = caller(call);
        Map<String, Object> moment = existing(call);
        Store store = call.server.store;
        String momentId = String.valueOf(moment.get("dynamic_id"));
        synchronized (store.likes) {
            if (likeOf(store, momentId, user.user_id) == null) {
                store.likes.add(map("id", store.nextId(), "info_id", momentId, "collect_type", "3", "owner_id", moment.get("user_id"),
                        "liker_id", user.user_id, "desc", moment.get("s_desc"), "s_pic", moment.get("s_pic"), "date", now(), "moment_state", "1"));
            }
        }
        return Answer.ok();
    }

    /** only its author deletes a moment: its comments and likes go with it; its detail then answers result 4 */
    private Object delete(Call call) throws Refusal {
        User user = caller(call);
        Map<String, Object> moment = existing(call);
        if (!user.user_id.equals(moment.get("user_id"))) throw new Refusal("1", "只能删除自己的动态");
        String momentId = String.valueOf(moment.get("dynamic_id"));
        Store store = call.server.store;
        store.moments.remove(moment);
        deleted.add(momentId);
        comments.removeIf(c -> c.momentId.equals(momentId));
        synchronized (store.likes) {
            store.likes.removeIf(like -> isLikeOf(like, momentId));
        }
        return Answer.ok();
    }

    /** /community/oss/<key> (a moment's picture), /community/moment/<id>.html (the page a share links to) */
    private Object file(Call call) throws Refusal {
        String name = call.path.substring(PREFIX.length());
        if (name.startsWith("oss/")) {
            byte[] bytes = call.server.store.ossObjects.get(name.substring(4));
            if (bytes != null) return new Reply(200, bytes.length > 1 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg", bytes);
        } else if (name.startsWith("moment/") && name.endsWith(".html")) {
            Map<String, Object> moment = moment(call.server.store, name.substring(7, name.length() - 5));
            if (moment != null) {
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>动态</title></head><body><p>")
                        .append(escape(String.valueOf(moment.get("user_name")))).append("</p><p>").append(escape(String.valueOf(moment.get("s_desc")))).append("</p>");
                for (Object image : (List<?>) moment.get("images")) page.append("<img src=\"").append(image).append("\" width=\"100%\">");
                return new Reply(200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return Reply.json(404, Answer.fail("404", "no file " + call.path));
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> moment(Store store, String id) {
        synchronized (store.moments) {
            for (Map<String, Object> moment : store.moments) if (String.valueOf(moment.get("dynamic_id")).equals(id)) return moment;
        }
        return null;
    }

    /** the moment dynamic_id names; result 4 when it was deleted */
    private Map<String, Object> existing(Call call) throws Refusal {
        String id = call.need("dynamic_id", "动态不存在");
        Map<String, Object> moment = moment(call.server.store, id);
        if (moment == null) throw deleted.contains(id) ? new Refusal("4", "动态已删除") : new Refusal("1", "动态不存在");
        return moment;
    }

    private Comment commentOf(Call call) throws Refusal {
        String id = call.need("comment_id", "评论不存在");
        for (Comment c : comments) if (c.id.equals(id)) return c;
        throw new Refusal("1", "评论不存在");
    }

    private static boolean isLikeOf(Map<String, Object> like, String momentId) {
        return "3".equals(like.get("collect_type")) && momentId.equals(String.valueOf(like.get("info_id")));
    }

    private static Map<String, Object> likeOf(Store store, String momentId, String userId) {
        synchronized (store.likes) {
            for (Map<String, Object> like : store.likes) if (isLikeOf(like, momentId) && String.valueOf(like.get("liker_id")).equals(userId)) return like;
        }
        return null;
    }

    private static void refuseSensitive(String text) throws Refusal {
        for (String word : SENSITIVE) if (text.contains(word)) throw new Refusal("5", "内容含有敏感词");
    }

    private static User caller(Call call) throws Refusal {
        User user = call.server.store.user(call.param("user_id"));
        if (user == null) throw new Refusal("1", "请先登录");
        return user;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** a stored date as the app reads it: Unix milliseconds */
    private static String millis(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
        } catch (Exception e) {
            return date;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
