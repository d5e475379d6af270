package com.huawei.hms.push;

import java.util.Map;

import org.json.JSONObject;

/** Stand-in for the Huawei HMS push message (not served): its data as key-value pairs. */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public String getData() {
        return new JSONObject(data).toString();
    }

    public Map<String, String> getDataOfMap() {
        return data;
    }
}
