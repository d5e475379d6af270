/*
 * Reports a finished task to the task API in two steps. Each int-id constructor first sends a
 * TaskTokenRequest, and only when that yields a String token does it add the token to its
 * parameter map and start the finish post. The map is built before the token arrives and is
 * completed inside the callback, so the token is always the last entry added. Results come back
 * through onHandleCode, onRequestSuccess and onRequestFailed, which all forward to listener. A
 * code of 100 counts as success, and any other code is reported with the server message.
 */
package com.welvodor.breader.commonlib.request.task;

import android.app.Activity;
import android.text.TextUtils;

import com.colossus.common.utils.GsonUtils;
import com.welvodor.breader.commonlib.external.BaseRequest;
import com.welvodor.breader.commonlib.external.PlatformConfig;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.http.listener.HttpCallbackUtils;
import com.welvodor.breader.commonlib.model.TaskFinishInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskFinishRequest extends BaseRequest {

    /** The form the exit offer calls: the task id as text; the activity is not needed. */
    public TaskFinishRequest(Activity activity, String taskId, final HttpCallback callback) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id such as "12a", before
        // any request is made.
        this(Integer.parseInt(taskId), callback);
    }

    public TaskFinishRequest(int taskId, final HttpCallback callback) {
        super(null, callback);
        String url = PlatformConfig.getApiHost() + "/task_api/task/finishTask";
        // Called before onStartTaskPost, so the setting is already in place when the finish post
        // is sent from the token callback.
        requestAdvancedEncrypt();//将请求参数进行高级加密
        final Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        new TaskTokenRequest(new HttpCallback() {
            @Override
            public void success(Object result) {
                // Only a String token starts the finish post; any other success result ends the
                // chain without a call to callback.
                if (result instanceof String) {
                    String atk = (String) result;
                    params.put("token", atk);
                    //开始网络请求
                    onStartTaskPost(url, params,null);
                }
            }

            @Override
            public void fail(String msg) {
                // A token failure is passed straight to the caller's callback, so no finish post
                // is sent.
                if (callback != null) {
                    callback.fail(msg);
                }
            }

            @Override
            public void failObject(Object msg) {
                HttpCallbackUtils.failObject(this, msg);
            }
        });
    }
    /**
     * Same flow as the two-argument form, except uuid is passed through to onStartTaskPost instead
     * of null.
     */
    public TaskFinishRequest(int taskId, final HttpCallback callback,String uuid) {
        super(null, callback);
        String url = PlatformConfig.getApiHost() + "/task_api/task/finishTask";
        requestAdvancedEncrypt();//将请求参数进行高级加密
        final Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        new TaskTokenRequest(new HttpCallback() {
            @Override
            public void success(Object result) {
                if (result instanceof String) {
                    String atk = (String) result;
                    params.put("token", atk);
                    //开始网络请求
                    onStartTaskPost(url, params,uuid);
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.fail(msg);
                }
            }

            @Override
            public void failObject(Object msg) {
                HttpCallbackUtils.failObject(this, msg);
            }
        });
    }

    /**
     * Adds the current and historical read-chapter counts to the finish parameters. For example,
     * taskId 7, readChapter 3 and historyReadChapter 10 send those three values plus the token.
     */
    public TaskFinishRequest(int taskId, int readChapter, int historyReadChapter, final HttpCallback callback) {
        super(null, callback);
        String url = PlatformConfig.getApiHost() + "/task_api/task/finishTask";
        requestAdvancedEncrypt();//将请求参数进行高级加密
        final Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        params.put("readChapter", String.valueOf(readChapter));
        params.put("historyReadChapter", String.valueOf(historyReadChapter));
        new TaskTokenRequest(new HttpCallback() {
            @Override
            public void success(Object result) {
                if (result instanceof String) {
                    String atk = (String) result;
                    params.put("token", atk);
                    //开始网络请求
                    onStartTaskPost(url, params,null);
                }
            }

            @Override
            public void fail(String msg) {
                if (callback != null) {
                    callback.fail(msg);
                }
            }

            @Override
            public void failObject(Object msg) {
                HttpCallbackUtils.failObject(this, msg);
            }
        });
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        // Code 100 is the only success code, and any other code hands message to fail; true is
        // returned either way.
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
        // Only a 100 response is parsed: the "data" field is read as a string and mapped to
        // TaskFinishInfo, while any other code yields null.
        if (responseCode == 100) {
            if (TextUtils.isEmpty(data.toString())) {
                return null;
            }
            return GsonUtils.GsonToBean(data.optString("data"), TaskFinishInfo.class);
        }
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
