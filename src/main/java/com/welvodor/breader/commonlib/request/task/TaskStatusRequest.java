/*
 * Asks for the state of one task as soon as it is built and parses a code-100 reply into a
 * TaskStatusModel. onHandleCode files that model in LuckyPrizeTaskManager under the task id before
 * calling the listener. Both other codes and network failures end in the listener's fail.
 */
package com.welvodor.breader.commonlib.request.task;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks.LuckyPrizeTaskManager;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.TaskStatusModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * POST /task_api/task/status {taskId}: the user's state of one task. Code 100 gives a
 * TaskStatusModel, which LuckyPrizeTaskManager also keeps; any other code calls fail.
 */
public class TaskStatusRequest extends BaseRequest {
    /**
     * Kept so the reply, which arrives later, can be filed under the task it was asked for.
     */
    private final int taskId;

    public TaskStatusRequest(int taskId, HttpCallback callback) {
        super(null, callback);
        this.taskId = taskId;
        Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        // Unlike the user requests, no session is sent, and the last argument is an empty string
        // rather than null.
        onStartTaskPost(PlatformConfig.getApiHost() + "/task_api/task/status", params, "");
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        // The model is cached even when no listener is set, so the manager stays current for calls
        // made without a callback.
        if (code == 100) {
            LuckyPrizeTaskManager.getInstance().putTaskModel(taskId, (TaskStatusModel) data);
        }
        if (listener == null) {
            return true;
        }
        if (code == 100) {
            listener.success(data);
        } else {
            listener.fail(message);
        }
        return true;
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // Only code 100 parses data, so for other codes onHandleCode sees null data and passes
        // message to fail instead.
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), TaskStatusModel.class) : null;
    }

    @Override
    public boolean onRequestFailed(String msg) {
        // With no listener the failure is dropped, but true is still returned.
        if (listener != null) {
            listener.fail(msg);
        }
        return true;
    }
}
