package stubs.api;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

/**
 * The API stand-in's task endpoints (/task_api/task/...): tokens, the task list, finishing a task
 * and paying its reward, and a task's state. Holds the tasks' states, the issued tokens and the coins paid.
 */
public class TaskEndpoints implements ApiServer.Endpoints {

    static final int OPEN = 0;
    static final int FINISHED = 1;
    static final int REWARDED = 2;

    /** The stand-in's task catalogue: taskId to {moduleType, reward}. */
    private static final int[][] CATALOGUE = {{38, 1, 30}, {46, 1, 20}, {101, 2, 10}, {102, 2, 15}};

    private final Map<Integer, Integer> status = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private int coin;

    @Override
    public Map<String, ApiServer.Endpoint> routes() {
        Map<String, ApiServer.Endpoint> routes = new HashMap<>();
        routes.put("/task_api/task/atk", p -> ApiServer.ok(issueToken()));
        routes.put("/task_api/task/list", this::list);
        routes.put("/task_api/task/finishTask", this::finish);
        routes.put("/task_api/task/reward", this::reward);
        routes.put("/task_api/task/status", this::taskStatus);
        return routes;
    }

    @Override
    public void reset() {
        status.clear();
        tokens.clear();
        coin = 0;
    }

    /** A fresh token, remembered; sent as Base64 of its gzip. */
    private String issueToken() throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(token.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    private String list(Map<String, String> p) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (int[] task : CATALOGUE) {
            if (String.valueOf(task[1]).equals(p.get("moduleType"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("taskId", task[0]);
                item.put("reward", task[2]);
                item.put("status", status.getOrDefault(task[0], OPEN));
                tasks.add(item);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("taskList", tasks);
        return ApiServer.ok(data);
    }

    private String finish(Map<String, String> p) {
        if (!tokens.remove(p.get("token"))) {
            return ApiServer.error(201, "invalid token");
        }
        int[] task = find(p.get("taskId"));
        if (task == null) {
            return ApiServer.error(202, "no such task");
        }
        if (status.getOrDefault(task[0], OPEN) != OPEN) {
            return ApiServer.error(203, "task already finished");
        }
        status.put(task[0], FINISHED);
        Map<String, Object> data = new HashMap<>();
        data.put("taskId", task[0]);
        data.put("isFinish", 1);
        data.put("reward", task[2]);
        data.put("newRewardNum", task[2]);
        data.put("rewardType", 1);
        return ApiServer.ok(data);
    }

    private String reward(Map<String, String> p) {
        int[] task = find(p.get("taskId"));
        if (task == null) {
            return ApiServer.error(202, "no such task");
        }
        int state = status.getOrDefault(task[0], OPEN);
        if (state != FINISHED) {
            return ApiServer.error(204, state == OPEN ? "task not finished" : "reward already paid");
        }
        status.put(task[0], REWARDED);
        coin += task[2];
        Map<String, Object> data = new HashMap<>();
        data.put("taskId", task[0]);
        data.put("reward", task[2]);
        data.put("coin", coin);
        return ApiServer.ok(data);
    }

    /** One task's state: it can be done once; finishTimes counts it once finished. */
    private String taskStatus(Map<String, String> p) {
        int[] task = find(p.get("taskId"));
        if (task == null) {
            return ApiServer.error(202, "no such task");
        }
        Map<String, Object> userTaskStatus = new LinkedHashMap<>();
        userTaskStatus.put("taskId", task[0]);
        userTaskStatus.put("description", "看视频领<font color='#FF6A19'>" + task[2] + "金币</font>");
        userTaskStatus.put("extraResult", "{\"title\":\"每次奖励" + task[2] + "金币\"}");
        userTaskStatus.put("maxLimit", 1);
        userTaskStatus.put("finishTimes", status.getOrDefault(task[0], OPEN) == OPEN ? 0 : 1);
        Map<String, Object> data = new HashMap<>();
        data.put("userTaskStatus", userTaskStatus);
        return ApiServer.ok(data);
    }

    private static int[] find(String taskId) {
        for (int[] task : CATALOGUE) {
            if (String.valueOf(task[0]).equals(taskId)) {
                return task;
            }
        }
        return null;
    }
}
