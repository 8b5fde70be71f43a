/*
 * Part of the backend stand-in (StubServer): its in-memory store, what several areas share. State that only
 * one area uses stays in that area's class.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {
    private final AtomicInteger lastId = new AtomicInteger(10000);

    /** users by user_id */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** the last verify code "sent" to each phone (no SMS goes out: the server logs it) */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** phones whose code was checked (check_verifycode), which may then register or reset a password */
    public final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    /** the objects put into the OSS bucket (OssArea), by key */
    public final Map<String, byte[]> ossObjects = new ConcurrentHashMap<>();
    /** copybooks by book_id, in the order they were created (Copybook/s_copybook_v3) */
    public final Map<String, Book> books = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /**
     * challenge results by level (a game level, or the level of a copy challenge): user_id -> best score, combo, stars.
     * GameArea keeps the game's and answers Challenge/rank_v2 from it.
     */
    public final Map<String, Map<String, int[]>> challengeResults = new ConcurrentHashMap<>();
    /** copies (临摹) by id, in the order they were saved (Practices/srecord_save, Challenge/save_v2) */
    public final Map<String, Copy> copies = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** the custom statistics the app uploaded (Statistics/custom) */
    public final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<>());

    /**
     * moments that areas publish, in the app's ModelMomentInfoDetail form, newest last: open-class homework
     * (ClassesArea, with course_id and lesson_id)
     */
    public final List<Map<String, Object>> moments = Collections.synchronizedList(new ArrayList<>());
    /** order numbers whose payment completed: the payment stand-in never adds one (payments answer unpaid); a test may */
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    /**
     * follows: follower user_id -> (followed user_id -> date "yyyy-MM-dd HH:mm:ss"), in the order they were made
     * (Friendships/addfriends, HomeArea); the follow lists, counts and is_friend flags read it
     */
    public final Map<String, Map<String, String>> follows = new ConcurrentHashMap<>();
    /**
     * likes (点赞) of works, newest last, in the form of the app's ModelAchievementFabulousListItemInfo plus
     * owner_id (whose work) and liker_id: collect_type "1" a copybook, "2" a copy, "3" a moment; info_id the work's id.
     * The parts that like works add them here; HomeArea counts and lists them.
     */
    public final List<Map<String, Object>> likes = Collections.synchronizedList(new ArrayList<>());
    /**
     * copybook sets (字帖集) by set_id, in the app's ModelBookGroupInfo form (set_id, set_name, set_pic_url, user_id,
     * set_description, date) plus "members": the user_ids who joined with a copybook. The part that makes sets adds them.
     */
    public final Map<String, Map<String, Object>> bookSets = Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /**
     * messages to users (消息), newest last, in the app's ModelMessageData.MsgModel form plus to_user_id;
     * info_id is the message's id. Parts add what a user is told (a comment ...); HomeArea adds follows, likes and copies.
     */
    public final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<>());

    /**
     * the newest release of the app (HomeArea answers the update check from it): "version" its version name,
     * "forced" "1" when every older client must update, "notes"; empty: none newer than the running app
     */
    public final Map<String, String> release = new ConcurrentHashMap<>();

    /**
     * the community's promo banner (HomeArea, getZanBanner.json), in the app's ModelLinkInfo.LinkInfo form, the one
     * shown first: type "0" opens path in the mini program, "1" the page at path in the app, "2" in the phone's
     * browser. A path or imagePath from "/" is on this server, which makes the page and the picture.
     */
    public final List<Map<String, String>> promoBanners = Collections.synchronizedList(new ArrayList<>(List.of(
            Map.of("name", "暑期练字营", "type", "1", "path", "/home/promo/camp.html", "imagePath", "/home/pic/promo-camp.png"),
            Map.of("name", "字帖商城", "type", "2", "path", "/home/promo/shop.html", "imagePath", "/home/pic/promo-shop.png"),
            Map.of("name", "每日打卡", "type", "0", "path", "pages/checkin/index", "imagePath", "/home/pic/promo-checkin.png"))));
    /**
     * Home's daily ad (HomeArea, Index/ad), in the app's ModelADInfo form plus its name: img_url its picture, url the
     * page it opens, from "/" on this server as above; empty: no ad
     */
    public final Map<String, String> ad = new ConcurrentHashMap<>(
            Map.of("name", "名家字帖限时免费", "img_url", "/home/pic/ad-free-books.png", "url", "/home/ad/free-books.html"));

    /** user follows followed */
    public boolean follows(String user, String followed) {
        Map<String, String> of = user == null ? null : follows.get(user);
        return of != null && of.containsKey(followed);
    }

    public String nextId() {
        return String.valueOf(lastId.incrementAndGet());
    }

    public User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    /** the user whose login name, phone or e-mail is name */
    public User userByLogin(String name) {
        if (name == null || name.isEmpty()) return null;
        for (User user : users.values()) {
            if (name.equals(user.login_name) || name.equals(user.user_phone) || name.equals(user.user_email)) return user;
        }
        return null;
    }
}
