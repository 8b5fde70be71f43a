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
