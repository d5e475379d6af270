package stubs.api;

import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The API stand-in's user-center endpoints (/user_api/...): user info, wallet, VIP state, coin
 * mall link and message count, and the seven-day sign-in (sign and make-up) finished through the
 * task area's /task_api/task/finishTask. Holds the accounts by session; finishTask carries no
 * session, so sign-ins go to the account whose session was seen last (one user per device).
 */
public class UserEndpoints implements ApiServer.Endpoints {

    /** Sign-in task ids: day n is SIGN_TASK + n, its video bonus AD_TASK + n. */
    public static final int SIGN_TASK = 300;
    public static final int AD_TASK = 310;
    public static final int DAYS = 7;
    /** Minutes of trial VIP that day 7 gives; the other days give 10 coins a day of the run. */
    public static final int DAY7_VIP_MINUTES = 1440;
    public static final int AD_COIN = 20;
    private static final long MINUTE = 60 * 1000L;

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static Account current;
    private final ApiServer.Endpoint taskFinish;

    /** One user's stored state. */
    public static class Account {
        public String nickname;
        public boolean bindPhone;
        public int coin;
        public int unreadMessages;
        public long todayReadTime;
        public long trialVipExpire;
        public long svipExpire;
        public LocalDate signStart = LocalDate.now();
        public LocalDate lastSign;
        public final boolean[] signed = new boolean[DAYS + 1];
        public final boolean[] adDone = new boolean[DAYS + 1];

        /** Day of the run today is (1-based). */
        public int today() {
            return (int) ChronoUnit.DAYS.between(signStart, LocalDate.now()) + 1;
        }
    }

    /** taskFinish: the task area's finishTask, which checks the token and finishes its own tasks. */
    public UserEndpoints(ApiServer.Endpoint taskFinish) {
        this.taskFinish = taskFinish;
    }

    /** Opens an account for session (what the sign-in service does) and returns it. */
    public static synchronized Account addAccount(String session, String nickname) {
        Account account = new Account();
        account.nickname = nickname;
        ACCOUNTS.put(session, account);
        return account;
    }

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/user_api/user/info", p -> withAccount(p, this::info));
        routes.put("/user_api/wallet/info", p -> withAccount(p, a -> ApiServer.ok(wallet(a))));
        routes.put("/user_api/vip/chargeInfoMonthly", p -> withAccount(p, this::chargeInfo));
        routes.put("/user_api/coinMall/login", p -> withAccount(p, a -> ApiServer.ok(
                Map.of("loginUrl", "https://mall.example/login?user=" + p.get("session")))));
        routes.put("/user_api/message/num", p -> withAccount(p, a -> ApiServer.ok(Map.of("msgNum", a.unreadMessages))));
        routes.put("/task_api/task/finishTask", this::finishTask);
        return routes;
    }

    @Override
    public void reset() {
        synchronized (UserEndpoints.class) {
            ACCOUNTS.clear();
            current = null;
        }
    }

    private interface AccountAnswer {
        String answer(Account account) throws Exception;
    }

    private static String withAccount(Map<String, String> p, AccountAnswer answer) throws Exception {
        Account account;
        synchronized (UserEndpoints.class) {
            account = ACCOUNTS.get(p.get("session"));
            if (account == null) {
                return ApiServer.error(401, "请先登录");
            }
            current = account;
        }
        return answer.answer(account);
    }

    private String info(Account a) {
        long now = System.currentTimeMillis();
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("isVip", a.trialVipExpire > now ? 1 : 0);
        vip.put("monthlyExpire", a.trialVipExpire);
        Map<String, Object> svip = new LinkedHashMap<>();
        svip.put("isSVip", a.svipExpire > now ? 1 : 0);
        svip.put("monthlyExpire", a.svipExpire);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", a.nickname);
        data.put("bindPhone", a.bindPhone);
        data.put("todayReadTime", a.todayReadTime);
        data.put("vipInfo", vip);
        data.put("svipInfo", svip);
        return ApiServer.ok(data);
    }

    private static Map<String, Object> wallet(Account a) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("available", String.valueOf(a.coin));
        data.put("cash", String.format(java.util.Locale.US, "%.2f", a.coin / 10000.0));
        return data;
    }

    private String chargeInfo(Account a) {
        long now = System.currentTimeMillis();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vip", a.trialVipExpire > now ? 1 : 0);
        data.put("expire", a.trialVipExpire);
        data.put("svip", a.svipExpire > now ? 1 : 0);
        data.put("svipExpire", a.svipExpire);
        data.put("chargeInfoList", List.of(Map.of("money", "30"), Map.of("money", "15")));
        return ApiServer.ok(data);
    }

    /** Sign-in and video-bonus tasks here; the token check and every other task in the task area. */
    private String finishTask(Map<String, String> p) throws Exception {
        String answer = taskFinish.answer(p);
        int taskId;
        try {
            taskId = Integer.parseInt(p.get("taskId"));
        } catch (NumberFormatException e) {
            return answer;
        }
        boolean sign = taskId > SIGN_TASK && taskId <= SIGN_TASK + DAYS;
        boolean ad = taskId > AD_TASK && taskId <= AD_TASK + DAYS;
        // The task area has already taken the token; it answers 202 for tasks it does not hold.
        if ((!sign && !ad) || ((Number) new Gson().fromJson(answer, Map.class).get("code")).intValue() != 202) {
            return answer;
        }
        synchronized (UserEndpoints.class) {
            if (current == null) {
                return ApiServer.error(401, "请先登录");
            }
            return sign ? sign(current, taskId - SIGN_TASK) : videoBonus(current, taskId - AD_TASK);
        }
    }

    private static String sign(Account a, int day) {
        int today = a.today();
        if (a.signed[day] || (day == today && LocalDate.now().equals(a.lastSign))) {
            return ApiServer.error(205, "今日已签到");
        }
        if (day > today) {
            return ApiServer.error(206, "还未到签到时间");
        }
        if (day < today && !a.signed[DAYS]) {
            return ApiServer.error(207, "第7天签到后才能补签");
        }
        a.signed[day] = true;
        if (day == today) {
            a.lastSign = LocalDate.now();
        }
        if (day == DAYS) {
            a.trialVipExpire = Math.max(a.trialVipExpire, System.currentTimeMillis()) + DAY7_VIP_MINUTES * MINUTE;
        } else {
            a.coin += 10 * day;
        }
        return ApiServer.ok(Map.of("isFinish", 1));
    }

    private static String videoBonus(Account a, int day) {
        if (day != a.today() || a.adDone[day]) {
            return ApiServer.error(208, "奖励已领取");
        }
        a.adDone[day] = true;
        a.coin += AD_COIN;
        return ApiServer.ok(Map.of("isFinish", 1));
    }
}
