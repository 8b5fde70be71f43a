/*
 * Part of the backend stand-in (StubServer): books. A copybook's detail (Copybook/g_copybook_detail: the
 * copybook as CopyArea and HomeArea know it, with who copied it, whether the caller likes it and follows its author,
 * its set and event), its comments and replies, reports and deletion, its likes (Store.likes) and who liked it, the
 * phone-binding state a prize copybook's like asks for; a copy's detail, comments and likes; copybook sets
 * (Store.bookSets): categories, lists, detail, follow, create and edit, invite, remove works, report.
 * Every answer is computed from what the app sent and what the store holds.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class BooksArea implements Area {
    static final int PAGE = 10;

    /** a comment on a copybook ("1") or on a copy ("2"), or a reply to someone (toUserId) */
    static final class Comment {
        String id, kind, targetId, userId, toUserId, text, date;
    }

    final List<Comment> comments = new CopyOnWriteArrayList<>();
    /** what was reported ("book:<id>", "comment:<id>", "copy:<id>", "copycomment:<id>", "set:<id>") -> who reported it */
    final Map<String, Set<String>> reports = new ConcurrentHashMap<>();
    /** copybooks taken down: book_id -> book_state ("4" deleted by its author) */
    final Map<String, String> deleted = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("Copybook/g_copybook_detail", this::bookDetail);
        routes.on("Comments/g_fontcomment", call -> commentPage(call, "1", call.param("show_id")));
        routes.on("Comments/g_fontcomment_v2", call -> commentPage(call, "1", call.param("show_id")));
        routes.on("Comments/comment_v2", call -> comment(call, "1", call.param("show_id")));
        routes.on("Comments/comment_report", call -> report(call, "comment:" + commentOf(call, "comment_id", "1").id));
        routes.on("Comments/delete_comment", call -> deleteComment(call, commentOf(call, "comment_id", "1")));
        routes.on("Collectes/collet", call -> like(call, "1", call.param("show_id")));
        routes.on("Collectes/g_book_collected", call -> likers(call, "1", call.param("book_id")));
        routes.on("Practices/g_prac_details", this::copyDetail);
        routes.on("Comments/g_newcopycomment", call -> commentPage(call, "2", call.param("copy_id")));
        routes.on("Comments/s_copycomment_v2", call -> comment(call, "2", call.param("copy_id")));
        routes.on("Comments/copycomment_report", call -> report(call, "copycomment:" + commentOf(call, "copycomment_id", "2").id));
        routes.on("Comments/delete_copycomment", call -> deleteComment(call, commentOf(call, "copycomment_id", "2")));
        routes.on("Collectes/copycollect", call -> like(call, "2", call.param("copy_id")));
        routes.on("Collectes/g_copycollect", call -> likers(call, "2", call.param("copy_id")));
        routes.on("Practices/c_copyreport", call -> {
            if (copy(call, call.need("copy_id", "作品不存在")) == null) throw new Refusal("1", "作品不存在");
            return report(call, "copy:" + call.param("copy_id"));
        });
        routes.on("Copybook/delete_fontcopy", call -> {
            User user = caller(call);
            Copy copy = copy(call, call.need("copy_id", "作品不存在"));
            if (copy == null) throw new Refusal("1", "作品不存在");
            if (!user.user_id.equals(copy.userId)) throw new Refusal("1", "只能删除自己的作品");
            call.server.store.copies.remove(copy.id);
            return Answer.ok();
        });
        routes.on("FontSet/g_typelist", call -> Answer.ok("typearray", categories()));
        routes.on("FontSet/new_selectsets", this::setList);
        routes.on("FontSet/g_setdetail", this::setDetail);
        routes.on("FontSet/g_fontlist", this::setBooks);
        routes.on("FontSet/s_followset", call -> {
            User user = caller(call);
            followers(set(call)).remove(user.user_id);
            if ("1".equals(call.param("concern"))) followers(set(call)).add(user.user_id);
            return Answer.ok();
        });
        routes.on("FontSet/s_addfontset", this::saveSet);
        routes.on("FontSet/s_reportset", call -> report(call, "set:" + set(call).get("set_id")));
        routes.on("FontSet/g_friendlist", call -> {
            User user = caller(call);
            Map<String, Object> set = set(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User friend : call.server.store.users.values()) {
                if (call.server.store.follows(user.user_id, friend.user_id)) rows.add(invitee(set, friend));
            }
            return Answer.ok("friends", pageOf(rows, call.param("pageIndex")));
        });
        routes.on("FontSet/g_searchfriend", call -> {
            User user = caller(call);
            Map<String, Object> set = set(call);
            String keyword = call.need("keyword", "请输入关键字");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (User other : call.server.store.users.values()) {
                if (!other.user_id.equals(user.user_id) && other.user_name != null && other.user_name.contains(keyword)) rows.add(invitee(set, other));
            }
            return Answer.ok("users", pageOf(rows, call.param("pageIndex")));
        });
        routes.on("FontSet/g_partinset", call -> {
            User user = caller(call);
            Map<String, Object> set = set(call);
            User invited = call.server.store.user(call.param("send_user_id"));
            if (invited == null) throw new Refusal("1", "用户不存在");
            if (!invitees(set).add(invited.user_id)) throw new Refusal("2", "已邀请过");
            HomeArea.tell(call.server.store, invited.user_id, user, 10, String.valueOf(set.get("set_id")),
                    user.user_name + " 邀请你参加字帖集：" + set.get("set_name"), (String) set.get("set_pic_url"));
            return Answer.ok();
        });
        routes.on("FontSet/g_myfontfromset", call -> {
            User user = caller(call);
            String setId = String.valueOf(set(call).get("set_id"));
            String before = cursor(call, "info_id_min");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Book book : booksOf(call, setId)) {
                if (!user.user_id.equals(book.user_id) || (before != null && Long.parseLong(book.book_id) >= Long.parseLong(before))) continue;
                if (rows.size() < PAGE) rows.add(HomeArea.map("info_id", book.book_id, "font_id", book.book_id, "pic_url", book(call, book.book_id).get("pic_url")));
            }
            return Answer.ok("fontlist", rows);
        });
        routes.on("FontSet/s_removefont", call -> {
            User user = caller(call);
            String setId = String.valueOf(set(call).get("set_id"));
            List<Book> books = new ArrayList<>();
            for (String id : call.need("font_id", "字帖不存在").split(",")) {
                Book book = call.server.store.books.get(id);
                if (book == null || !setId.equals(book.set_id)) throw new Refusal("1", "字帖不在该字帖集中");
                if (!user.user_id.equals(book.user_id)) throw new Refusal("1", "只能移除自己的字帖");
                books.add(book);
            }
            for (Book book : books) book.set_id = null;
            return Answer.ok();
        });
        routes.onPrefix("/" + SET_PICTURES, call -> {
            byte[] bytes = call.server.store.ossObjects.get(call.path.substring(1));
            return bytes == null ? Reply.json(404, Answer.fail("404", "no file " + call.path)) : new Reply(200, "image/jpeg", bytes);
        });
        routes.on("Users/g_userbind", call -> {
            User user = call.server.store.user(call.param("user_id"));
            if (user == null) return Answer.fail("2", "userid有误");
            return Answer.ok("result", user.user_phone == null || user.user_phone.isEmpty() ? "1" : "0");
        });
        routes.on("Copybook/report", call -> {
            if (book(call, call.need("book_id", "字帖不存在")) == null) throw new Refusal("1", "字帖不存在");
            return report(call, "book:" + call.param("book_id"));
        });
        routes.on("Copybook/delete_copybook", call -> {
            User user = caller(call);
            Book book = call.server.store.books.get(call.need("book_id", "字帖不存在"));
            if (book == null || !book.confirmed) throw new Refusal("1", "字帖不存在");
            if (!user.user_id.equals(book.user_id)) throw new Refusal("1", "只能删除自己的字帖");
            call.server.store.books.remove(book.book_id);
            deleted.put(book.book_id, "4");
            return Answer.ok();
        });
    }

    // ------------------------------------------------------------------ copybooks

    /** ModelBookInfo of a copybook the app can see (catalogue or confirmed published), with its counts, or null */
    static Map<String, Object> book(Call call, String bookId) {
        return bookId == null ? null : HomeArea.bookInfo(call, bookId);
    }

    private Object bookDetail(Call call) throws Refusal {
        String bookId = call.need("book_id", "字帖不存在");
        String state = deleted.get(bookId);
        if (state != null) return Answer.ok("book_id", bookId, "is_delete", true, "book_state", state);
        Map<String, Object> info = book(call, bookId);
        if (info == null) throw new Refusal("2", "字帖不存在");
        Store store = call.server.store;
        String me = call.param("user_id");
        info.put("result", "0");
        info.put("date", millis(String.valueOf(info.get("date"))));
        info.put("is_collected", likeOf(store, me, "1", bookId) != null);
        info.put("is_friend", store.follows(me, String.valueOf(info.get("user_id"))));
        info.put("comment_count", String.valueOf(commentsOf("1", bookId).size()));
        // who copied it: each user's best copy, best first
        List<Map<String, Object>> copiers = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<Copy> copies = copies(call, bookId);
        copies.sort(Comparator.comparingInt((Copy c) -> -c.score));
        for (Copy copy : copies) {
            if (seen.contains(copy.userId) || copiers.size() == 3) continue;
            seen.add(copy.userId);
            User user = store.user(copy.userId);
            copiers.add(HomeArea.map("id", copy.userId, "user_name", user == null ? "" : user.user_name, "user_img_url", user == null ? null : user.user_img_url,
                    "copy_id", copy.id, "score", copy.score, "combo", copy.combo, "copy_type", HomeArea.toInt(copy.type)));
        }
        info.put("copy_users", copiers);
        Book published = store.books.get(bookId);
        if (published != null && published.set_id != null) {
            Map<String, Object> set = store.bookSets.get(published.set_id);
            if (set != null) info.put("set_name", set.get("set_name"));
        }
        if (published != null && published.acty_id != null) {
            for (String[] event : CreateArea.EVENTS) {
                if (!event[0].equals(published.acty_id)) continue;
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                info.put("acty_mark", event[2]);
                info.put("acty_state", today.compareTo(event[4]) >= 0 && today.compareTo(event[5]) <= 0 ? "1" : "0");
                // an event's copybooks are in its prize draw
                info.put("is_prize", true);
            }
        }
        return info;
    }

    /** the copies made of a copybook */
    static List<Copy> copies(Call call, String bookId) {
        List<Copy> list = new ArrayList<>();
        for (Copy copy : allCopies(call)) if (copy.bookId.equals(bookId) && !"3".equals(copy.type)) list.add(copy);
        return list;
    }

    // ------------------------------------------------------------------ comments

    private List<Comment> commentsOf(String kind, String targetId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.kind.equals(kind) && c.targetId.equals(targetId)) list.add(0, c);
        return list;
    }

    /** a page of comments, newest first, older than max_id (or min_id for a copy's) when one is given */
    Object commentPage(Call call, String kind, String targetId) throws Refusal {
        if (targetId == null || targetId.isEmpty()) throw new Refusal("1", "作品不存在");
        String before = cursor(call, "1".equals(kind) ? "max_id" : "min_id");
        List<Comment> all = commentsOf(kind, targetId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Comment c : all) {
            if (rows.size() == PAGE || (before != null && Long.parseLong(c.id) >= Long.parseLong(before))) continue;
            User user = call.server.store.user(c.userId), to = call.server.store.user(c.toUserId);
            rows.add(HomeArea.map("comment_id", c.id, "floor", String.valueOf(all.size() - all.indexOf(c)), "text", c.text, "date", millis(c.date),
                    "user_id", c.userId, "user_name", user == null ? "" : user.user_name, "user_img_url", user == null ? null : user.user_img_url,
                    "n_state", "0", "to_user_id", c.toUserId, "to_user_name", to == null ? null : to.user_name, "is_collected", false));
        }
        return Answer.ok("comment_count", all.size(), "comments", rows);
    }

    /** a comment, or a reply when to_user_id names a user; the one commented on or replied to is told (type 3 a copybook, 2 a copy) */
    Object comment(Call call, String kind, String targetId) throws Refusal {
        User user = caller(call);
        String owner = ownerOf(call, kind, targetId);
        String text = call.param("text");
        if (text == null || text.trim().isEmpty()) throw new Refusal("1", "评论内容不能为空");
        Comment c = new Comment();
        c.id = call.server.store.nextId();
        c.kind = kind;
        c.targetId = targetId;
        c.userId = user.user_id;
        User to = call.server.store.user(call.param("to_user_id"));
        c.toUserId = to == null ? null : to.user_id;
        c.text = text;
        c.date = HomeArea.now();
        comments.add(c);
        String told = to != null ? to.user_id : owner;
        if (!user.user_id.equals(told)) {
            HomeArea.tell(call.server.store, told, user, "1".equals(kind) ? 3 : 2, targetId, user.user_name + (to != null ? " 回复了你：" : " 评论了你的作品：") + text, null);
        }
        return Answer.ok("info", c.id);
    }

    /** the author of the copybook ("1") or copy ("2") commented on; refuses one that is gone */
    private String ownerOf(Call call, String kind, String targetId) throws Refusal {
        if ("1".equals(kind)) {
            Map<String, Object> book = book(call, targetId);
            if (book == null) throw new Refusal("1", "字帖不存在");
            return String.valueOf(book.get("user_id"));
        }
        Copy copy = copy(call, targetId);
        if (copy == null) throw new Refusal("1", "作品不存在");
        return copy.userId;
    }

    private Comment commentOf(Call call, String idName, String kind) throws Refusal {
        String id = call.need(idName, "评论不存在");
        for (Comment c : comments) if (c.id.equals(id) && c.kind.equals(kind)) return c;
        throw new Refusal("1", "评论不存在");
    }

    /** the comment's author or the work's author deletes it */
    Object deleteComment(Call call, Comment c) throws Refusal {
        User user = caller(call);
        String owner = "1".equals(c.kind) ? String.valueOf(book(call, c.targetId) == null ? null : book(call, c.targetId).get("user_id"))
                : copy(call, c.targetId) == null ? null : copy(call, c.targetId).userId;
        if (!user.user_id.equals(c.userId) && !user.user_id.equals(owner)) throw new Refusal("1", "只能删除自己的评论");
        comments.remove(c);
        return Answer.ok();
    }

    /** a report of what, once per user: a second one answers result "2" */
    Object report(Call call, String what) throws Refusal {
        User user = caller(call);
        if (!reports.computeIfAbsent(what, k -> ConcurrentHashMap.newKeySet()).add(user.user_id)) throw new Refusal("2", "您已举报过");
        return Answer.ok();
    }

    // ------------------------------------------------------------------ likes

    private static Map<String, Object> likeOf(Store store, String userId, String type, String infoId) {
        if (userId == null) return null;
        synchronized (store.likes) {
            for (Map<String, Object> like : store.likes) {
                if (type.equals(like.get("collect_type")) && infoId.equals(like.get("info_id")) && userId.equals(like.get("liker_id"))) return like;
            }
        }
        return null;
    }

    /** likes (delete_tag "0") or takes the like back ("1"); a second like answers result "3" */
    Object like(Call call, String type, String infoId) throws Refusal {
        User user = caller(call);
        Store store = call.server.store;
        String owner = ownerOf(call, type, infoId);
        Map<String, Object> like = likeOf(store, user.user_id, type, infoId);
        if ("1".equals(call.param("delete_tag"))) {
            if (like == null) throw new Refusal("1", "尚未点赞");
            store.likes.remove(like);
            return Answer.ok();
        }
        if (like != null) throw new Refusal("3", "已经点赞过了");
        String bookId = infoId, desc = null, pic = null;
        if ("1".equals(type)) {
            Map<String, Object> book = book(call, infoId);
            desc = (String) book.get("book_text");
            pic = (String) book.get("pic_url");
        } else {
            Copy copy = copy(call, infoId);
            bookId = copy.bookId;
            pic = call.base() + "/" + copy.picKey;
        }
        store.likes.add(HomeArea.map("id", store.nextId(), "collect_type", type, "info_id", infoId, "book_id", bookId, "owner_id", owner,
                "liker_id", user.user_id, "desc", desc, "s_pic", pic, "date", HomeArea.now()));
        return Answer.ok();
    }

    /** who liked the work, newest first, below the collect_id_min the app had */
    Object likers(Call call, String type, String infoId) throws Refusal {
        if (infoId == null || infoId.isEmpty()) throw new Refusal("1", "作品不存在");
        String before = cursor(call, "collect_id_min");
        List<Map<String, Object>> rows = new ArrayList<>();
        int count = 0;
        List<Map<String, Object>> likes;
        synchronized (call.server.store.likes) {
            likes = new ArrayList<>(call.server.store.likes);
        }
        Collections.reverse(likes);
        for (Map<String, Object> like : likes) {
            if (!type.equals(like.get("collect_type")) || !infoId.equals(like.get("info_id"))) continue;
            count++;
            String id = String.valueOf(like.get("id"));
            if (rows.size() == PAGE || (before != null && Long.parseLong(id) >= Long.parseLong(before))) continue;
            User user = call.server.store.user(String.valueOf(like.get("liker_id")));
            String date = millis(String.valueOf(like.get("date")));
            rows.add(HomeArea.map("collect_id", id, "user_id", like.get("liker_id"), "user_name", user == null ? "" : user.user_name,
                    "user_img_url", user == null ? null : user.user_img_url, "collect_date", date, "date", date));
        }
        return Answer.ok("collectCount", count, "collect", rows);
    }

    // ------------------------------------------------------------------ copies

    /** ModelBookCopyInfo of a copy: its author, picture, counts, score out of the full marks and rank among the book's copies */
    private Object copyDetail(Call call) throws Refusal {
        Copy copy = copy(call, call.need("copy_id", "作品不存在"));
        if (copy == null) return Answer.ok("copy_id", call.param("copy_id"), "is_delete", true, "copy_state", "1");
        Store store = call.server.store;
        CopyArea area = call.server.area(CopyArea.class);
        User user = store.user(copy.userId);
        String me = call.param("user_id");
        Map<String, Object> book = book(call, copy.bookId);
        int count = 0;
        boolean practised = false;
        for (Copy c : allCopies(call)) {
            if (c.bookId.equals(copy.bookId) && c.type.equals(copy.type)) count++;
            practised |= c.bookId.equals(copy.bookId) && c.userId.equals(me);
        }
        return HomeArea.map("result", "0", "copy_id", copy.id, "user_id", copy.userId, "user_name", user == null ? "" : user.user_name,
                "user_img_url", user == null ? null : user.user_img_url, "date", millis(copy.date), "pic_url", call.base() + "/" + copy.picKey,
                "comment_count", String.valueOf(commentsOf("2", copy.id).size()), "collected_count", String.valueOf(likeCount(store, "2", copy.id)),
                "is_prac", practised ? "1" : "0", "is_collected", likeOf(store, me, "2", copy.id) != null, "brush_color", book == null ? "#1A1A1A" : book.get("brush_color"),
                "copy_state", "0", "copy_version", "0", "is_delete", false, "is_friend", store.follows(me, copy.userId) ? 1 : 0,
                "score", copy.score, "full_marks", area.fullMarks(call, copy.bookId), "copy_count", count, "user_rank", area.rank(call, copy));
    }

    private static int likeCount(Store store, String type, String infoId) {
        int n = 0;
        synchronized (store.likes) {
            for (Map<String, Object> like : store.likes) if (type.equals(like.get("collect_type")) && infoId.equals(like.get("info_id"))) n++;
        }
        return n;
    }

    static Copy copy(Call call, String copyId) {
        return copyId == null ? null : call.server.store.copies.get(copyId);
    }

    /** the copies of the store (Store.copies), in the order they were saved */
    private static List<Copy> allCopies(Call call) {
        synchronized (call.server.store.copies) {
            return new ArrayList<>(call.server.store.copies.values());
        }
    }

    // ------------------------------------------------------------------ copybook sets

    static final String SET_PICTURES = "bookset-pics/";
    /** the set categories: {parent id, parent name, {son id, son name} ...} */
    static final String[][] CATEGORIES = {{"1", "书体", "11", "楷书", "12", "行书", "13", "隶书"}, {"2", "内容", "21", "诗词", "22", "名言", "23", "节日"}};

    static List<Map<String, Object>> categories() {
        List<Map<String, Object>> parents = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            List<Map<String, Object>> sons = new ArrayList<>();
            for (int i = 2; i < c.length; i += 2) sons.add(HomeArea.map("son_id", Integer.parseInt(c[i]), "son_name", c[i + 1]));
            parents.add(HomeArea.map("parentid", Integer.parseInt(c[0]), "parentname", c[1], "sonarray", sons));
        }
        return parents;
    }

    static String categoryName(String id) {
        // a parent category may be chosen as well as its sons
        for (String[] c : CATEGORIES) for (int i = 0; i < c.length; i += 2) if (c[i].equals(id)) return c[i + 1];
        return null;
    }

    /** the set named by set_id, or a refusal */
    static Map<String, Object> set(Call call) throws Refusal {
        Map<String, Object> set = call.server.store.bookSets.get(call.need("set_id", "字帖集不存在"));
        if (set == null) throw new Refusal("1", "字帖集不存在");
        return set;
    }

    @SuppressWarnings("unchecked")
    static Set<String> followers(Map<String, Object> set) {
        return (Set<String>) set.computeIfAbsent("followers", k -> ConcurrentHashMap.newKeySet());
    }

    @SuppressWarnings("unchecked")
    static Set<String> invitees(Map<String, Object> set) {
        return (Set<String>) set.computeIfAbsent("invited", k -> ConcurrentHashMap.newKeySet());
    }

    /** the confirmed copybooks in the set, newest first */
    static List<Book> booksOf(Call call, String setId) {
        List<Book> books = new ArrayList<>();
        synchronized (call.server.store.books) {
            for (Book book : call.server.store.books.values()) if (book.confirmed && setId.equals(book.set_id)) books.add(0, book);
        }
        return books;
    }

    /** ModelBookGroupInfo of the set, as the caller sees it */
    static Map<String, Object> setInfo(Call call, Map<String, Object> set) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"set_id", "set_name", "set_pic_url", "user_id", "set_description", "date"}) info.put(key, set.get(key));
        User author = call.server.store.user(String.valueOf(set.get("user_id")));
        info.put("user_name", author == null ? "" : author.user_name);
        info.put("state", "4");
        info.put("font_num", booksOf(call, String.valueOf(set.get("set_id"))).size());
        info.put("is_follow", followers(set).contains(String.valueOf(call.param("user_id"))) ? 1 : 0);
        List<Map<String, Object>> types = new ArrayList<>();
        for (String id : String.valueOf(set.get("cid")).split(",")) {
            if (categoryName(id) != null) types.add(HomeArea.map("type_id", id, "type_name", categoryName(id)));
        }
        info.put("type", types);
        return info;
    }

    /** a page of sets of a category (cid, all when empty): type "0" the most followed, "1" the newest */
    private Object setList(Call call) {
        String cid = call.param("cid");
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (call.server.store.bookSets) {
            for (Map<String, Object> set : call.server.store.bookSets.values()) {
                boolean inCategory = cid == null || cid.isEmpty() || "0".equals(cid) || Arrays.asList(String.valueOf(set.get("cid")).split(",")).contains(cid);
                if (inCategory) rows.add(0, setInfo(call, set));
            }
        }
        if (!"1".equals(call.param("type"))) {
            rows.sort(Comparator.comparingInt((Map<String, Object> r) -> -followers(call.server.store.bookSets.get(String.valueOf(r.get("set_id")))).size()));
        }
        return Answer.ok("info", HomeArea.map("fontset", pageOf(rows, call.param("pageIndex"))));
    }

    private Object setDetail(Call call) throws Refusal {
        Map<String, Object> info = setInfo(call, set(call));
        info.put("result", "0");
        return info;
    }

    /** ModelBookList of the set's copybooks: type "1" the newest below info_id_min, "0" the most liked by page */
    private Object setBooks(Call call) throws Refusal {
        String setId = String.valueOf(set(call).get("set_id"));
        List<Book> books = booksOf(call, setId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Book book : books) rows.add(book(call, book.book_id));
        if ("1".equals(call.param("type"))) {
            String before = cursor(call, "info_id_min");
            rows.removeIf(r -> before != null && Long.parseLong(String.valueOf(r.get("book_id"))) >= Long.parseLong(before));
            if (rows.size() > PAGE) rows = rows.subList(0, PAGE);
        } else {
            rows.sort(Comparator.comparingInt((Map<String, Object> r) -> -likeCount(call.server.store, "1", String.valueOf(r.get("book_id")))));
            rows = pageOf(rows, call.param("pageIndex"));
        }
        for (Map<String, Object> row : rows) {
            row.put("info_id", row.get("book_id"));
            row.put("font_id", row.get("book_id"));
            row.put("fontdesc", row.get("book_text"));
        }
        return Answer.ok("font_num", String.valueOf(books.size()), "nowdate", HomeArea.now(), "fontlist", rows);
    }

    /** creates a set (set_id empty) or edits one the caller launched; the cover comes as imgpic, a base64 picture */
    private Object saveSet(Call call) throws Refusal {
        User user = caller(call);
        String name = call.param("setname");
        if (name == null || name.trim().isEmpty() || "null".equals(name)) throw new Refusal("1", "请输入字帖集名称");
        Store store = call.server.store;
        Map<String, Object> set;
        String setId = call.param("set_id");
        if (setId == null || setId.isEmpty() || "0".equals(setId)) {
            setId = store.nextId();
            set = new ConcurrentHashMap<>();
            set.put("set_id", setId);
            set.put("user_id", user.user_id);
            set.put("date", HomeArea.now());
            store.bookSets.put(setId, set);
        } else {
            set = set(call);
            if (!user.user_id.equals(set.get("user_id"))) throw new Refusal("1", "只能编辑自己发起的字帖集");
        }
        set.put("set_name", name);
        set.put("set_description", String.valueOf(call.param("desc")).replace("null", ""));
        set.put("cid", String.valueOf(call.param("cid")));
        String picture = call.param("imgpic");
        if (picture != null && !picture.isEmpty() && !"null".equals(picture)) {
            String key = SET_PICTURES + setId + "-" + store.nextId() + ".jpg";
            store.ossObjects.put(key, java.util.Base64.getMimeDecoder().decode(picture));
            set.put("set_pic_url", call.base() + "/" + key);
        }
        return Answer.ok("set_id", setId);
    }

    private static Map<String, Object> invitee(Map<String, Object> set, User user) {
        return HomeArea.map("user_id", user.user_id, "user_name", user.user_name, "user_img_url", user.user_img_url,
                "isconcern", invitees(set).contains(user.user_id) ? "0" : "1");
    }

    /** the rows of page pageIndex (from 1) */
    static <T> List<T> pageOf(List<T> rows, String pageIndex) {
        int page = Math.max(1, HomeArea.toInt(pageIndex));
        int from = Math.min(rows.size(), (page - 1) * PAGE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
    }

    // ------------------------------------------------------------------ helpers

    static User caller(Call call) throws Refusal {
        User user = call.server.store.user(call.param("user_id"));
        if (user == null) throw new Refusal("1", "请先登录");
        return user;
    }

    /** a cursor parameter: empty, "0" and "null" mean the start */
    static String cursor(Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() || "0".equals(value) || "null".equals(value) ? null : value;
    }

    /** a stored date ("yyyy-MM-dd HH:mm:ss") as the app reads it: milliseconds since 1970 */
    static String millis(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
        } catch (Exception e) {
            return date;
        }
    }
}
