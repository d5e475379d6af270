package com.welvodor.breader.commonlib.request.task;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.TaskStatusModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Fetches one task's state for the user (TaskStatusModel). */
public class TaskStatusRequest extends BaseRequest {

    public TaskStatusRequest(int taskId, HttpCallback callback) {
        super(null, callback);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        onStartTaskPost(PlatformConfig.getApiHost() + "/task_api/task/status", params, null);
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        return responseCode == 100 ? GsonUtils.GsonToBean(data.optString("data"), TaskStatusModel.class) : null;
    }
}
