/*
 * Part of the backend stand-in (StubServer): the level game (com.prinerex.common.http.GameHttp, ChallengeTaskHttp,
 * CoinHttp, CopyHttp Challenge/rank_v2). A small catalogue is built here: task categories, their tasks, each task
 * with three difficulty tiers of two levels, each level one character to write. Per user it keeps the current task,
 * the best result of each level (stars from the score as the app counts them), coins, the treasure box and the
 * novice-guide state. A category or task is locked until the stars of the task before it reach its unlock count.
 * The level packages are made on request as the app's level loader reads them (point.cfg.gz, music.cfg.gz,
 * template.xml, standard/, wordinfo/<n>/pics/, contour/, compose/bg.jpg, music/bg.mp3), with the strokes drawn
 * from the character's stroke lines; the music is the data folder's game/bg.mp3.
 */
package stubserver;

import com.google.gson.Gson;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class GameArea implements Area {
    static final String PREFIX = "/game/";
    static final int CANVAS = 300, LEVELS_PER_TIER = 2, TIERS = 3, COIN_PER_INK_POINT = 50, CHEST_STEP = 34, CHEST_AWARD = 30;
    static final float[] STAR_RATIOS = {0.7f, 0.88f, 0.92f};
    static final String[] TIER_NAMES = {"初级", "中级", "高级"};

    /** characters by their strokes: each stroke a line through points of a 300 x 300 canvas */
    static final Map<String, int[][]> CHARS = new LinkedHashMap<>();

    static {
        CHARS.put("一", new int[][]{{50, 150, 250, 150}});
        CHARS.put("十", new int[][]{{50, 140, 250, 140}, {150, 40, 150, 265}});
        CHARS.put("二", new int[][]{{90, 100, 210, 100}, {50, 205, 250, 205}});
        CHARS.put("人", new int[][]{{155, 40, 140, 150, 55, 260}, {140, 135, 200, 210, 255, 255}});
        CHARS.put("三", new int[][]{{90, 75, 210, 75}, {105, 150, 195, 150}, {50, 230, 250, 230}});
        CHARS.put("土", new int[][]{{80, 125, 220, 125}, {150, 45, 150, 235}, {45, 240, 255, 240}});
        CHARS.put("大", new int[][]{{55, 115, 245, 115}, {150, 35, 140, 160, 55, 265}, {150, 150, 205, 215, 255, 260}});
        CHARS.put("工", new int[][]{{75, 70, 225, 70}, {150, 70, 150, 235}, {45, 240, 255, 240}});
        CHARS.put("干", new int[][]{{80, 70, 220, 70}, {50, 150, 250, 150}, {150, 70, 150, 270}});
        CHARS.put("口", new int[][]{{75, 75, 75, 235}, {75, 75, 225, 75, 225, 235}, {75, 230, 225, 230}});
        CHARS.put("王", new int[][]{{70, 65, 230, 65}, {90, 150, 210, 150}, {150, 65, 150, 240}, {45, 245, 255, 245}});
        CHARS.put("天", new int[][]{{75, 75, 225, 75}, {50, 150, 250, 150}, {150, 40, 140, 170, 55, 265}, {150, 165, 205, 220, 255, 260}});
        CHARS.put("木", new int[][]{{55, 110, 245, 110}, {150, 35, 150, 270}, {145, 115, 100, 190, 50, 240}, {155, 115, 200, 190, 250, 240}});
        CHARS.put("日", new int[][]{{85, 45, 85, 260}, {85, 45, 215, 45, 215, 260}, {85, 150, 215, 150}, {85, 255, 215, 255}});
        CHARS.put("正", new int[][]{{70, 55, 230, 55}, {150, 55, 150, 245}, {150, 150, 215, 150}, {90, 120, 90, 245}, {45, 245, 255, 245}});
        CHARS.put("中", new int[][]{{65, 90, 65, 200}, {65, 90, 235, 90, 235, 200}, {65, 195, 235, 195}, {150, 30, 150, 275}});
    }

    /** category id, name, description */
    static final String[][] CATEGORIES = {{"1", "笔画入门", "横竖撇捺"}, {"2", "独体字", "从简到繁"}, {"3", "结构挑战", "横平竖直"}};

    /** a task: its category, name, the stars of the task before it that unlock it, the coins its unlocking awards */
    record Task(String id, String cateId, String name, String desc, int unlockStars, int awardCoins, String chars) {
        String levelId(int tier, int index) {
            return id + (tier + 1) + (index + 1);
        }

        String character(String levelId) {
            int n = (levelId.charAt(id.length()) - '1') * LEVELS_PER_TIER + levelId.charAt(id.length() + 1) - '1';
            return String.valueOf(chars.charAt(n));
        }
    }

    static final List<Task> TASKS = List.of(
            // a new player's first level is played under the novice guide, whose ink-plate step needs six key points
            // (two a stroke): it is 三
            new Task("101", "1", "一横一竖", "横与竖的起笔收笔", 0, 0, "三十二一土正"),
            new Task("102", "1", "撇捺舒展", "撇捺的轻重变化", 3, 20, "人大天木干王"),
            new Task("201", "2", "方正之形", "横折与封口", 6, 30, "口日中王土十"),
            new Task("202", "2", "独体综合", "独体字的重心", 6, 30, "木天大干工三"),
            new Task("301", "3", "结构挑战", "综合运用", 9, 50, "中日王木天口"));

    /** what the server keeps of one player */
    static final class Player {
        String currentTaskId = TASKS.get(0).id();
        int coins, exp, level = 1, chestRate, noviceGuideDone;
        /** the best result of each level passed: score, combo, stars */
        final Map<String, int[]> best = new ConcurrentHashMap<>();
        final Set<String> claimedTasks = ConcurrentHashMap.newKeySet();

        int stars(Task task) {
            int stars = 0;
            for (int tier = 0; tier < TIERS; tier++) {
                for (int i = 0; i < LEVELS_PER_TIER; i++) stars += passed(task.levelId(tier, i)) ? best.get(task.levelId(tier, i))[2] : 0;
            }
            return stars;
        }

        int passedCount(Task task) {
            int passed = 0;
            for (int tier = 0; tier < TIERS; tier++) {
                for (int i = 0; i < LEVELS_PER_TIER; i++) passed += passed(task.levelId(tier, i)) ? 1 : 0;
            }
            return passed;
        }

        boolean passed(String levelId) {
            return best.containsKey(levelId);
        }

        boolean unlocked(Task task) {
            int index = TASKS.indexOf(task);
            return index == 0 || stars(TASKS.get(index - 1)) >= task.unlockStars();
        }
    }

    final Map<String, Player> players = new ConcurrentHashMap<>();

    Player player(Call call) throws Refusal {
        String userId = call.param("user_id") != null ? call.param("user_id") : call.param("userId");
        if (call.server.store.user(userId) == null) throw new Refusal(javaFail("401", "请先登录"));
        return players.computeIfAbsent(userId, id -> new Player());
    }

    static Map<String, Object> javaFail(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    static Task task(String taskId) throws Refusal {
        for (Task task : TASKS) if (task.id().equals(taskId)) return task;
        throw new Refusal(javaFail("404", "没有该任务"));
    }

    static Task taskOfLevel(String levelId) throws Refusal {
        for (Task task : TASKS) {
            if (levelId != null && levelId.length() == task.id().length() + 2 && levelId.startsWith(task.id())) {
                int tier = levelId.charAt(task.id().length()) - '1', index = levelId.charAt(task.id().length() + 1) - '1';
                if (tier >= 0 && tier < TIERS && index >= 0 && index < LEVELS_PER_TIER) return task;
            }
        }
        throw new Refusal(javaFail("404", "没有该关卡"));
    }

    static int stars(int score, int fullScore) {
        float ratio = (float) score / fullScore;
        int count = 0;
        while (count < STAR_RATIOS.length && ratio >= STAR_RATIOS[count]) count++;
        return count;
    }

    @Override
    public void register(Routes routes) {
        routes.on("/founder/xzxs/game/user/getIndexUserGameInfo.json", call -> {
            Player player = player(call);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("androidDiamondNum", String.valueOf(player.coins));
            user.put("expNum", player.exp);
            user.put("userLv", player.level);
            user.put("userNewEmblems", 0);
            user.put("isUp", 0);
            user.put("gametabState", player.noviceGuideDone);
            user.put("currTaskId", Integer.parseInt(player.currentTaskId));
            user.put("coinNum", player.coins);
            return Answer.javaOk(Map.of("user", user, "game", taskInfo(call, player, task(player.currentTaskId))));
        });
        routes.on("Challenge/cates", call -> {
            Player player = player(call);
            List<Map<String, Object>> cates = new ArrayList<>();
            for (String[] cate : CATEGORIES) {
                boolean unlocked = false;
                for (Task task : TASKS) unlocked |= task.cateId().equals(cate[0]) && player.unlocked(task);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("cate_id", cate[0]);
                info.put("cate_name", cate[1]);
                info.put("cate_desc", cate[2]);
                info.put("cate_img_url", call.base() + PREFIX + "pic/cate" + cate[0] + ".png");
                info.put("cate_focus_img_url", call.base() + PREFIX + "pic/cate" + cate[0] + ".png");
                // 3: locked, 1: open
                info.put("cate_state", unlocked ? "1" : "3");
                cates.add(info);
            }
            return Answer.ok("info", Map.of("coin_num", String.valueOf(player.coins), "cates", cates));
        });
        routes.on("/founder/xzxs/game/getGameListByCateId.json", call -> {
            Player player = player(call);
            String cateId = call.param("cateId");
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (Task task : TASKS) if (task.cateId().equals(cateId)) tasks.add(taskInfo(call, player, task));
            // one page of 10 tasks, pages counted from 1
            int page = Math.max(1, call.param("page") == null ? 1 : Integer.parseInt(call.param("page")));
            int totalPage = Math.max(1, (tasks.size() + 9) / 10);
            List<Map<String, Object>> content = tasks.subList(Math.min(tasks.size(), (page - 1) * 10), Math.min(tasks.size(), page * 10));
            return Answer.javaOk(Map.of("totalPage", totalPage, "totalElements", tasks.size(), "content", content));
        });
        routes.on("/founder/xzxs/game/user/updateCurrentGame.json", call -> {
            Player player = player(call);
            Task task = task(call.param("taskId"));
            if (!player.unlocked(task)) throw new Refusal(javaFail("403", "该任务还未解锁"));
            player.currentTaskId = task.id();
            return Answer.javaOk(Map.of("taskId", task.id()));
        });
        routes.on("/founder/xzxs/game/user/drawGameReward.json", call -> {
            Player player = player(call);
            Task task = task(call.param("taskId"));
            if (task.awardCoins() <= 0 || !player.unlocked(task)) throw new Refusal(javaFail("403", "该任务没有可领取的奖励"));
            if (!player.claimedTasks.add(task.id())) throw new Refusal(javaFail("403", "奖励已领取"));
            player.coins += task.awardCoins();
            return Answer.javaOk(Map.of("coinNum", String.valueOf(player.coins), "awardCoinNum", String.valueOf(task.awardCoins())));
        });
        routes.on("/founder/xzxs/game/child/getDetail.json", call -> {
            Player player = player(call);
            String levelId = call.param("levelId");
            return Answer.javaOk(levelInfo(call, player, taskOfLevel(levelId), levelId));
        });
        routes.on("/founder/xzxs/game/update/userGameChild.json", call -> upload(call, player(call)));
        routes.on("Chest/reward", call -> {
            Player player = player(call);
            if ("2".equals(call.param("act_flag"))) {
                player.chestRate = 0;
                return Answer.ok("info", Map.of("coin_num", String.valueOf(player.coins), "award_coin_num", "0"));
            }
            if (player.chestRate < 100) throw new Refusal("1", "宝箱还未集满");
            player.chestRate = 0;
            player.coins += CHEST_AWARD;
            return Answer.ok("info", Map.of("coin_num", String.valueOf(player.coins), "award_coin_num", String.valueOf(CHEST_AWARD)));
        });
        routes.on("/founder/xzxs/game/user/getFriendRank.json", call -> {
            player(call);
            String levelId = call.param("levelId");
            taskOfLevel(levelId);
            // 1: all players; 2: friends, of whom the server keeps none but the player
            List<Map<String, Object>> ranking = ranking(call, levelId, "2".equals(call.param("rankType")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("copies", ranking);
            for (Map<String, Object> entry : ranking) if (entry.get("userId").equals(call.param("user_id"))) data.put("currUser", entry);
            return Answer.javaOk(data);
        });
        routes.on("Challenge/rank_v2", call -> {
            Map<String, int[]> results = call.server.store.challengeResults.getOrDefault(call.need("level_id", "没有该关卡"), Map.of());
            List<Map<String, Object>> copies = new ArrayList<>();
            Map<String, Object> info = new LinkedHashMap<>();
            for (Map<String, Object> entry : ranking(call, call.param("level_id"), false)) {
                User user = call.server.store.user((String) entry.get("userId"));
                Map<String, Object> copy = new LinkedHashMap<>();
                copy.put("user_id", entry.get("userId"));
                copy.put("user_name", user.user_name);
                copy.put("user_img_url", user.user_img_url);
                copy.put("score", entry.get("score"));
                copy.put("combo", entry.get("combo"));
                copy.put("star_num", String.valueOf(entry.get("starNum")));
                copies.add(copy);
                if (entry.get("userId").equals(call.param("user_id"))) {
                    info.put("user_score", String.valueOf(entry.get("score")));
                    info.put("user_combo", String.valueOf(entry.get("combo")));
                    info.put("user_order", entry.get("order"));
                    info.put("star_num", String.valueOf(entry.get("starNum")));
                }
            }
            info.put("copies", copies);
            info.put("copy_count", results.size());
            return Answer.ok("info", info);
        });
        routes.on("Users/coins", call -> Answer.ok("info", Map.of("num", String.valueOf(player(call).coins))));
        routes.on("Users/deduct_coin", call -> {
            Player player = player(call);
            int num = Integer.parseInt(call.need("num", "扣除数量错误"));
            if (num <= 0) throw new Refusal("1", "扣除数量错误");
            synchronized (player) {
                if (player.coins < num) throw new Refusal("1", "金币不足");
                player.coins -= num;
            }
            return Answer.ok("info", Map.of("curr_own", String.valueOf(player.coins)));
        });
        routes.onPrefix(PREFIX, call -> {
            String name = call.path.substring(PREFIX.length());
            if (name.startsWith("level/") && name.endsWith(".zip")) {
                String levelId = name.substring("level/".length(), name.length() - ".zip".length());
                return new Reply(200, "application/zip", levelPackage(taskOfLevel(levelId).character(levelId)));
            }
            if (name.startsWith("music/")) return new Reply(200, "audio/mpeg", music());
            if (name.startsWith("pic/")) return new Reply(200, "image/png", png(plain(240, 160, new Color(0x040808))));
            return Reply.json(404, Answer.fail("404", "no file " + call.path));
        });
    }

    /** a level's result: a success is kept (the best of each level), earns its coins, fills the treasure box, and may unlock tasks */
    private Object upload(Call call, Player player) throws Refusal {
        String levelId = call.param("levelId");
        Task task = taskOfLevel(levelId);
        if (!"1".equals(call.param("isSuccess"))) return Answer.javaOk(Map.of("coinNum", 0, "chestRate", player.chestRate));
        int score = Integer.parseInt(call.param("score")), combo = Integer.parseInt(call.param("combo"));
        int coins = Math.max(0, Integer.parseInt(call.param("coinNum")));
        int stars = stars(score, 100);
        List<Task> unlockedBefore = new ArrayList<>();
        for (Task t : TASKS) if (player.unlocked(t)) unlockedBefore.add(t);
        boolean completeBefore = player.passedCount(task) == TIERS * LEVELS_PER_TIER;
        int[] best = player.best.get(levelId);
        if (best == null || score > best[0]) player.best.put(levelId, new int[]{score, combo, Math.max(stars, best == null ? 0 : best[2])});
        call.server.store.challengeResults.computeIfAbsent(levelId, id -> new ConcurrentHashMap<>()).put(call.param("user_id"), player.best.get(levelId));
        boolean guided = "1".equals(call.param("isNoviceGuid"));
        if (guided) player.noviceGuideDone = 1;
        player.coins += coins;
        // a guided level fills the box, since its success screen's guide asks the player to open it
        player.chestRate = guided ? 100 : Math.min(100, player.chestRate + CHEST_STEP);
        int levelBefore = player.level;
        player.exp += score / 10;
        player.level = 1 + player.exp / 100;

        Map<String, Object> level = new LinkedHashMap<>();
        level.put("userLv", player.level);
        level.put("coinNum", player.coins);
        level.put("expNum", player.exp);
        level.put("isUp", player.level > levelBefore ? 1 : 0);
        level.put("userNewEmblems", 0);
        level.put("currTaskId", Integer.parseInt(player.currentTaskId));
        level.put("gametabState", player.noviceGuideDone);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coinNum", coins);
        data.put("chestRate", player.chestRate);
        data.put("level", level);
        data.put("emblems", List.of());
        for (Task t : TASKS) {
            if (player.unlocked(t) && !unlockedBefore.contains(t)) {
                data.put("jump", taskInfo(call, player, t));
                break;
            }
        }
        int index = TASKS.indexOf(task);
        if (!completeBefore && player.passedCount(task) == TIERS * LEVELS_PER_TIER && index + 1 < TASKS.size() && player.unlocked(TASKS.get(index + 1))) {
            data.put("next", taskInfo(call, player, TASKS.get(index + 1)));
        }
        return Answer.javaOk(data);
    }

    /** the passed results of a level, best first, with their order: everyone's, or the caller's alone */
    private List<Map<String, Object>> ranking(Call call, String levelId, boolean callerOnly) {
        List<Map.Entry<String, int[]>> results = new ArrayList<>(call.server.store.challengeResults.getOrDefault(levelId, Map.of()).entrySet());
        results.sort((a, b) -> b.getValue()[0] - a.getValue()[0]);
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            String userId = results.get(i).getKey();
            User user = call.server.store.user(userId);
            if (user == null || callerOnly && !userId.equals(call.param("user_id"))) continue;
            int[] result = results.get(i).getValue();
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("userId", userId);
            entry.put("userName", user.user_name);
            entry.put("userImgUrl", user.user_img_url);
            entry.put("starNum", result[2]);
            entry.put("combo", result[1]);
            entry.put("score", result[0]);
            entry.put("order", i + 1);
            ranking.add(entry);
        }
        return ranking;
    }

    /** a task as ModelGameTask reads it, its levels in tiers */
    private Map<String, Object> taskInfo(Call call, Player player, Task task) {
        Map<String, Object> info = new LinkedHashMap<>();
        int index = TASKS.indexOf(task);
        info.put("taskId", task.id());
        info.put("name", task.name());
        info.put("logo", call.base() + PREFIX + "pic/task" + task.id() + ".png");
        info.put("cateName", categoryName(task.cateId()));
        info.put("cateId", task.cateId());
        info.put("childNum", TIERS * LEVELS_PER_TIER);
        info.put("startNum", player.stars(task));
        info.put("isCurrent", task.id().equals(player.currentTaskId) ? 1 : 0);
        info.put("desc", task.desc());
        info.put("background", call.base() + PREFIX + "pic/task" + task.id() + ".png");
        info.put("unlockDesc", index == 0 ? "" : TASKS.get(index - 1).name());
        info.put("awardCoinNum", task.awardCoins());
        info.put("jumpUnlockStarNum", task.unlockStars());
        info.put("isUnlock", player.unlocked(task));
        info.put("currOrder", player.passedCount(task));
        info.put("isReceivedCoin", player.claimedTasks.contains(task.id()));
        List<Map<String, Object>> tiers = new ArrayList<>();
        int maxLevel = 1;
        for (int tier = 0; tier < TIERS; tier++) {
            List<Map<String, Object>> children = new ArrayList<>();
            boolean open = true;
            for (int i = 0; i < LEVELS_PER_TIER; i++) {
                children.add(levelInfo(call, player, task, task.levelId(tier, i)));
                // a tier opens once every level of the tier before it is passed
                if (tier > 0 && !player.passed(task.levelId(tier - 1, i))) open = false;
            }
            tiers.add(Map.of("children", children, "level", tier + 1, "isUnlock", open ? 1 : 0));
            if (open) maxLevel = tier + 1;
        }
        // the highest open tier
        info.put("maxLevel", maxLevel);
        info.put("levelList", tiers);
        return info;
    }

    private Map<String, Object> levelInfo(Call call, Player player, Task task, String levelId) {
        int tier = levelId.charAt(task.id().length()) - '1', index = levelId.charAt(task.id().length() + 1) - '1';
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("levelId", levelId);
        info.put("childName", TIER_NAMES[tier] + (index + 1) + "·" + task.character(levelId));
        info.put("starNum", player.passed(levelId) ? player.best.get(levelId)[2] : 0);
        info.put("musicUniqueKey", "game" + levelId);
        info.put("childPath", call.base() + PREFIX + "level/" + levelId + ".zip");
        info.put("loadingPicPath", call.base() + PREFIX + "pic/level" + levelId + ".png");
        // 1: passed
        info.put("isUnlock", player.passed(levelId) ? 1 : 0);
        info.put("order", tier * LEVELS_PER_TIER + index + 1);
        info.put("shortMusicPath", call.base() + PREFIX + "music/" + levelId + ".mp3");
        return info;
    }

    static String categoryName(String cateId) {
        for (String[] cate : CATEGORIES) if (cate[0].equals(cateId)) return cate[1];
        return "";
    }

    static byte[] music() throws Exception {
        return Files.readAllBytes(FilesArea.folder().resolve("game/bg.mp3"));
    }

    /** the level package of one character: its strokes timed one after another to the music */
    static byte[] levelPackage(String character) throws Exception {
        int[][] strokes = CHARS.get(character);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            Map<String, Object> word = new LinkedHashMap<>();
            word.put("stroksCount", String.valueOf(strokes.length));
            word.put("brushColour", "#000000");
            word.put("brushType", "0");
            List<Map<String, Object>> lines = new ArrayList<>();
            int time = 2000;
            for (int j = 0; j < strokes.length; j++) {
                word.put("sType" + (j + 1), "1");
                word.put("sTag" + (j + 1), "0");
                word.put("sCountGoal" + (j + 1), "1");
                word.put("Stroke" + (j + 1), strokePoints(strokes[j]));
                lines.add(Map.of("start", time, "end", time + 1800));
                time += 2200;
                put(zip, "wordinfo/1/pics/" + (j + 1) + ".png", png(draw(new int[][]{strokes[j]}, Color.BLACK)));
            }
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("version", "1");
            point.put("canvasSize", String.valueOf(CANVAS));
            point.put("tagSize", String.valueOf(2 * strokes.length));
            point.put("wordCount", "1");
            point.put("works", Map.of("word1", word));
            put(zip, "wordinfo/point.cfg.gz", gzip(packed(compressFieldNames(new Gson().toJson(point)))));
            Map<String, Object> timing = new LinkedHashMap<>();
            timing.put("allTime", time + 1000);
            timing.put("bpm", 90);
            timing.put("lineEarlyTime", 600);
            timing.put("characters", List.of(Map.of("index", 1, "indexOfTemplete", 0, "start", 2000, "end", time - 400, "strokes", lines)));
            put(zip, "music.cfg.gz", gzip(packed(new Gson().toJson(timing))));
            // font: x|y|width|height|rotation|brushType|brushWidth|brushColor|pressMode
            put(zip, "template.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<template><type>0</type><font_count>1</font_count>"
                    + "<font>0|0|" + CANVAS + "|" + CANVAS + "|0|0|18|#000000|0</font><scale>1</scale><offsetX>0</offsetX><offsetY>0</offsetY></template>\n")
                    .getBytes(StandardCharsets.UTF_8));
            put(zip, "standard/1.png", png(draw(strokes, Color.BLACK)));
            put(zip, "contour/1.png", png(draw(strokes, new Color(0xE84B3C))));
            put(zip, "compose/bg.jpg", jpg(plain(720, 1280, new Color(0xF7EBD3))));
            put(zip, "music/bg.mp3", music());
        }
        return bytes.toByteArray();
    }

    /** a stroke's points every 15 units along its line; its first and last are key points (tag 1) */
    static List<Map<String, String>> strokePoints(int[] line) {
        List<Map<String, String>> points = new ArrayList<>();
        for (int k = 0; k + 3 < line.length; k += 2) {
            double dx = line[k + 2] - line[k], dy = line[k + 3] - line[k + 1];
            int steps = Math.max(1, (int) (Math.hypot(dx, dy) / 15));
            for (int s = k == 0 ? 0 : 1; s <= steps; s++) {
                boolean end = k == 0 && s == 0 || k + 4 >= line.length && s == steps;
                points.add(Map.of("point_x", String.valueOf(line[k] + dx * s / steps), "point_y", String.valueOf(line[k + 1] + dy * s / steps),
                        "point_w", "18", "point_tag", end ? "1" : "0"));
            }
        }
        return points;
    }

    static BufferedImage draw(int[][] strokes, Color color) {
        BufferedImage image = new BufferedImage(CANVAS, CANVAS, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.setStroke(new BasicStroke(18, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int[] line : strokes) {
            Path2D path = new Path2D.Float();
            path.moveTo(line[0], line[1]);
            for (int k = 2; k + 1 < line.length; k += 2) path.lineTo(line[k], line[k + 1]);
            g.draw(path);
        }
        g.dispose();
        return image;
    }

    static BufferedImage plain(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] jpg(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static void put(ZipOutputStream zip, String name, byte[] content) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    /** text as the app packs it (app.image.GzipUtils): Base64 of the gzip of its UTF-8 */
    static byte[] packed(String text) throws Exception {
        return Base64.getEncoder().encode(gzip(text.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] gzip(byte[] content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(content);
        }
        return out.toByteArray();
    }

    /** the short field names of the app's stroke files (app.image.FontDataCodec.compressFieldNames) */
    static String compressFieldNames(String json) {
        String[][] aliases = {{"works", "^b"}, {"wordCount", "^c"}, {"Stroke", "^d"}, {"point_w", "^e"}, {"point_x", "^f"},
                {"point_y", "^g"}, {"word", "^h"}, {"version", "^i"}, {"brushColour", "^k"}, {"brushType", "^l"},
                {"stroksCount", "^m"}, {"canvasSize", "^n"}, {"point_tag", "^z"}, {"tagSize", "^y"}, {"sType", "^x"},
                {"sTag", "^w"}, {"sCountGoal", "^v"}, {"\"", "*"}};
        for (String[] alias : aliases) json = json.replace(alias[0], alias[1]);
        return json;
    }
}
