/*
 * Claims the reward for one task by posting its id to the reward endpoint as soon as the object is
 * built, without first fetching a token. The outcome reaches listener only as success or failure.
 * A code of 100 passes the response data on, and any other code passes the server message.
 */
package com.welvodor.breader.commonlib.request.task;

import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskRewardRequest extends BaseRequest {

    public TaskRewardRequest(int taskId, final HttpCallback callback) {
        super(null, callback);
        String url = PlatformConfig.getApiHost() + "/task_api/task/reward";
        final Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        onStartTaskPost(url, params,null);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        if (code == 100) {
            if (listener != null) {
                listener.success(data);
            }
        } else {
            if (listener != null) {
                listener.fail(message);
            }
        }
        return true;
    }

    @Override
    public Object onParserData(JSONObject data) throws Exception {
        // No response body is mapped here; this parser returns null for every response.
        return null;
    }

    @Override
    public boolean onRequestFailed(String msg) {
        if (listener != null) {
            listener.fail(msg);
        }
        return true;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestSuccess(Object data) {
        if (listener != null) {
            listener.success(data);
        }
    }
}
