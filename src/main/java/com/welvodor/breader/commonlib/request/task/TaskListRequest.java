/*
 * Fetches the task list for one module type from the task API and turns a code-100 response's
 * "data" field into a TaskListModel. The post starts right in the constructor with only moduleType
 * as a parameter and no token step. The overridden onParserTask fills responseCode and
 * responseMessage before onParserData reads them.
 */
package com.welvodor.breader.commonlib.request.task;

import android.text.TextUtils;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.model.TaskListModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskListRequest extends BaseRequest {

    public TaskListRequest(int moduleType, final HttpCallback callback) {
        super(null, callback);
        String url = PlatformConfig.getApiHost() + "/task_api/task/list";
        final Map<String, String> params = new HashMap<>();
        params.put("moduleType", String.valueOf(moduleType));
        // The third argument is an empty string here, where the other task requests pass null or a
        // uuid.
        onStartTaskPost(url, params,"");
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
        if (responseCode == 100) {
            if (TextUtils.isEmpty(data.toString())) {
                return null;
            }
            return GsonUtils.GsonToBean(data.optString("data"), TaskListModel.class);
        }
        return null;

    }
    @Override
    public Object onParserTask(String responseData) throws Exception {
        try {
            // Decryption with the public key happens only when decryptResponseByPublicKey returns
            // true; otherwise the text is parsed as JSON as it is.
            if (decryptResponseByPublicKey()) {
                responseData = decryptByPublicKey(responseData);
            }
            JSONObject resonseObject = new JSONObject(responseData);
            // responseCode must be set before onParserData runs, because that method returns a
            // model only when it equals 100.
            responseCode = resonseObject.optInt(keyCode);
            responseMessage = resonseObject.optString(keyMessage);
            return onParserData(resonseObject);
        } catch (Exception encryError) {
            throw encryError;
        }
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
