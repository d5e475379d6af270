package stubs.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The API stand-in's shelf endpoints (/bookshelf/... including add, /user/switchAccount, /ad/luckyPrize,
 * /ad/bannerAd, /search/hotWords). Holds a book catalogue, the books to push to each account's
 * shelf, each account's copy of the shelf (book ids in order), the banners, notices, banner ads,
 * shelf-head figures, lucky prize and search words that the put/add methods store, and the paths
 * set to fail.
 */
public class BookshelfEndpoints implements ApiServer.Endpoints {
    static final int PAGE_SIZE = 3;

    private static final Map<String, Map<String, Object>> BOOKS = new LinkedHashMap<>();
    private static final List<String> PUSH = new ArrayList<>();
    private static final Map<Integer, Set<String>> PUSHED = new HashMap<>();
    private static final Map<Integer, List<String>> SHELVES = new HashMap<>();
    private static final List<Map<String, Object>> BANNERS = new ArrayList<>();
    private static final List<Map<String, Object>> NOTICES = new ArrayList<>();
    private static final Map<String, List<Map<String, Object>>> BANNER_ADS = new HashMap<>();
    private static final Map<String, Object> HEAD = new HashMap<>();
    private static final List<Map<String, Object>> HOT_WORDS = new ArrayList<>();
    private static final Map<String, String> FAILING = new HashMap<>();
    private static Map<String, Object> luckyPrize;
    private static int account;

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/bookshelf/recommend", p -> answer("/bookshelf/recommend", recommend(p)));
        routes.put("/bookshelf/pushRecommend", p -> answer("/bookshelf/pushRecommend", push()));
        routes.put("/bookshelf/banner", p -> answer("/bookshelf/banner", map("bannerList", BANNERS)));
        routes.put("/bookshelf/notice", p -> answer("/bookshelf/notice", map("noticeInfoList", NOTICES)));
        routes.put("/bookshelf/head", p -> answer("/bookshelf/head", HEAD));
        routes.put("/bookshelf/add", p -> answer("/bookshelf/add", add(p)));
        routes.put("/bookshelf/delete", p -> answer("/bookshelf/delete", delete(p)));
        routes.put("/bookshelf/syncIds", p -> answer("/bookshelf/syncIds", sync(p)));
        routes.put("/bookshelf/updateInfo", p -> answer("/bookshelf/updateInfo", updateInfo(p)));
        routes.put("/user/switchAccount", p -> answer("/user/switchAccount", map("account", ++account)));
        routes.put("/ad/luckyPrize", p -> answer("/ad/luckyPrize", luckyPrize));
        routes.put("/ad/bannerAd", p -> answer("/ad/bannerAd", bannerAds(p)));
        routes.put("/search/hotWords", p -> answer("/search/hotWords", map("hotSearchBooks", HOT_WORDS)));
        return routes;
    }

    @Override
    public void reset() {
        BOOKS.clear();
        PUSH.clear();
        PUSHED.clear();
        SHELVES.clear();
        BANNERS.clear();
        NOTICES.clear();
        BANNER_ADS.clear();
        HEAD.clear();
        HOT_WORDS.clear();
        FAILING.clear();
        luckyPrize = null;
        account = 0;
    }

    /** A book of the catalogue, by the fields of the app's BookInfo. */
    public static void putBook(String bookId, String bookName, int chapterTotalNum) {
        synchronized (ApiServer.class) {
            Map<String, Object> book = new LinkedHashMap<>();
            book.put("bookId", bookId);
            book.put("bookName", bookName);
            book.put("author", "author " + bookId);
            book.put("intro", "intro of " + bookName);
            book.put("chapterTotalNum", chapterTotalNum);
            book.put("isSerial", true);
            book.put("grade", String.valueOf(6 + chapterTotalNum % 4));
            BOOKS.put(bookId, book);
        }
    }

    /** Catalogue books to push to each account's shelf once. */
    public static void setPush(String... bookIds) {
        synchronized (ApiServer.class) {
            PUSH.clear();
            PUSH.addAll(Arrays.asList(bookIds));
        }
    }

    public static void addBanner(String imgUrl, String title, String scheme) {
        synchronized (ApiServer.class) {
            BANNERS.add(map("imgUrl", imgUrl, "title", title, "scheme", scheme));
        }
    }

    public static void addNotice(String content, String linkUrl) {
        synchronized (ApiServer.class) {
            NOTICES.add(map("content", content, "linkUrl", linkUrl));
        }
    }

    public static void addBannerAd(int adPos, String imgUrl, String title, String scheme) {
        synchronized (ApiServer.class) {
            BANNER_ADS.computeIfAbsent(String.valueOf(adPos), k -> new ArrayList<>())
                    .add(map("imgUrl", imgUrl, "title", title, "scheme", scheme));
        }
    }

    public static void putHead(String key, String value) {
        synchronized (ApiServer.class) {
            HEAD.put(key, value);
        }
    }

    public static void setLuckyPrize(int status, String title, String obtainImg) {
        synchronized (ApiServer.class) {
            luckyPrize = map("status", status, "title", title, "obtainImg", obtainImg);
        }
    }

    public static void addHotWord(String bookId, String word) {
        synchronized (ApiServer.class) {
            HOT_WORDS.add(map("bookId", bookId, "word", word));
        }
    }

    /** Has the path answer error 500 with the message until reset. */
    public static void fail(String path, String message) {
        synchronized (ApiServer.class) {
            FAILING.put(path, message);
        }
    }

    /** The current account's copy of the shelf, book ids in order. */
    public static List<String> shelf() {
        synchronized (ApiServer.class) {
            return new ArrayList<>(SHELVES.getOrDefault(account, new ArrayList<>()));
        }
    }

    public static int account() {
        synchronized (ApiServer.class) {
            return account;
        }
    }

    private static String answer(String path, Object data) {
        String failure = FAILING.get(path);
        return failure != null ? ApiServer.error(500, failure) : ApiServer.ok(data);
    }

    private static List<String> currentShelf() {
        return SHELVES.computeIfAbsent(account, k -> new ArrayList<>());
    }

    /** Page p (from 1) of the catalogue, PAGE_SIZE books a page; past the end, an empty page. */
    private static Map<String, Object> recommend(Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        List<Map<String, Object>> books = new ArrayList<>(BOOKS.values());
        int from = Math.min(books.size(), (page - 1) * PAGE_SIZE);
        return map("bookInfoList", books.subList(from, Math.min(books.size(), from + PAGE_SIZE)));
    }

    /** The push books this account has not had yet; they go on its shelf copy too. */
    private static Map<String, Object> push() {
        Set<String> pushed = PUSHED.computeIfAbsent(account, k -> new HashSet<>());
        List<Map<String, Object>> books = new ArrayList<>();
        for (String id : PUSH) {
            if (BOOKS.containsKey(id) && pushed.add(id)) {
                books.add(BOOKS.get(id));
                currentShelf().remove(id);
                currentShelf().add(0, id);
            }
        }
        return map("bookInfoList", books);
    }

    /** The catalogue's books of these ids, put at the top of the account's shelf copy. */
    private static Map<String, Object> add(Map<String, String> p) {
        List<Map<String, Object>> books = new ArrayList<>();
        for (String id : ids(p)) {
            if (BOOKS.containsKey(id)) {
                books.add(BOOKS.get(id));
                currentShelf().remove(id);
                currentShelf().add(0, id);
            }
        }
        return map("bookInfoList", books);
    }

    private static Map<String, Object> delete(Map<String, String> p) {
        List<String> ids = ids(p);
        currentShelf().removeAll(ids);
        return map("deleted", ids);
    }

    private static Map<String, Object> sync(Map<String, String> p) {
        currentShelf().clear();
        currentShelf().addAll(ids(p));
        return map("bookIds", currentShelf());
    }

    private static List<Map<String, Object>> updateInfo(Map<String, String> p) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (String id : ids(p)) {
            if (BOOKS.containsKey(id)) {
                infos.add(map("bookId", id, "chapterTotalNum", BOOKS.get(id).get("chapterTotalNum")));
            }
        }
        return infos;
    }

    /** The position's first count ads (all when count is 0 or less). */
    private static Map<String, Object> bannerAds(Map<String, String> p) {
        List<Map<String, Object>> ads = BANNER_ADS.getOrDefault(p.get("adPos"), new ArrayList<>());
        int count = Integer.parseInt(p.getOrDefault("count", "0"));
        return map("resultList", count > 0 && count < ads.size() ? ads.subList(0, count) : ads);
    }

    /** The ids of a "12,34" list; an empty entry (",12") is kept as "", as the server got it. */
    private static List<String> ids(Map<String, String> p) {
        String ids = p.getOrDefault("bookIds", "");
        return ids.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(ids.split(",", -1)));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
