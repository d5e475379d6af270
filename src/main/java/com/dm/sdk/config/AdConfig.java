/*
 * Holds the ad display settings pulled from the server in static fields, so every AdConfig
 * instance reads and writes the same shared state. Setters replace a whole list or map by
 * reference. The install-list and dislike-text getters fill in built-in defaults the first time
 * they find their collection empty. ConfigRequest.applyConfiguration is the writer, and it calls
 * the setters only with non-empty server values.
 */
package com.dm.sdk.config;

import com.dm.sdk.common.proto.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告配置类,存储从服务器获取的广告配置选项,如广告展示类型,陀螺仪,点按热区等
 */
public class AdConfig {

    //广告展现形式
    private static List<Config.MediaOption> mediaOptions = new ArrayList<>();
    //陀螺仪参数设置
    private static List<Config.TargetOption> gyroscopeOptions = new ArrayList<>();
    //点击热区
    private static List<Config.TargetOption> clickAreaOptions = new ArrayList<>();
    //安装列表
    private static List<String> appList = new ArrayList<>();
    //点叉按钮文案映射表
    private static Map<Integer, String> dislikeMap = new HashMap<>();

    public AdConfig() {
        new HashMap<>();
    }

    /**
     * When the stored list is empty, eleven default package names are appended to that list
     * itself, and the live shared list is returned rather than a copy, so later calls and other
     * holders of the reference see the same entries.
     */
    public List<String> getAppList() {
        if (appList.isEmpty()) {
            appList.add("com.taobao.taobao");
            appList.add("com.jingdong.app.mall");
            appList.add("com.sankuai.meituan");
            appList.add("com.sankuai.meituan.takeoutnew");
            appList.add("com.sdu.didi.psnger");
            appList.add("com.smile.gifmaker");
            appList.add("com.kuaishou.nebula");
            appList.add("com.baidu.searchbox");
            appList.add("com.eg.android.AlipayGphone");
            appList.add("com.taobao.litetao");
            appList.add("com.taobao.live");
        }
        return appList;
    }

    /**
     * Stores the caller's list by reference, so a later getAppList call that finds it empty
     * appends the defaults into that same object.
     */
    public void setAppList(List<String> appList) {
        AdConfig.appList = appList;
    }

    public List<Config.TargetOption> getClickAreaOptions() {
        return clickAreaOptions;
    }

    public void setClickAreaOptions(List<Config.TargetOption> clickAreaOptions) {
        AdConfig.clickAreaOptions = clickAreaOptions;
    }

    public void setDislikeMap(Map<Integer, String> dislikeMap) {
        AdConfig.dislikeMap = dislikeMap;
    }

    /**
     * Fills codes 101 to 104 with default button texts when the map is empty, then returns the
     * live shared map so callers see later setDislikeMap replacements only by calling again.
     */
    public Map<Integer, String> getDislikeMap() {
        if (dislikeMap.isEmpty()) {
            dislikeMap.put(101, "不感兴趣");
            dislikeMap.put(102, "已经看过了");
            dislikeMap.put(103, "广告质量差");
            dislikeMap.put(104, "屏蔽此类广告");
        }
        return dislikeMap;
    }

    public void setGyroscopeOptions(List<Config.TargetOption> gyroscopeOptions) {
        AdConfig.gyroscopeOptions = gyroscopeOptions;
    }

    public List<Config.TargetOption> getGyroscopeOptions() {
        return gyroscopeOptions;
    }

    public void setMediaOptions(List<Config.MediaOption> mediaOptions) {
        AdConfig.mediaOptions = mediaOptions;
    }

    public List<Config.MediaOption> getMediaOptions() {
        return mediaOptions;
    }

    @Override
    public String toString() {
        return "AdConfig{" +
                "mediaOptionList=" + mediaOptions +
                ", gyroscopeOptionList=" + gyroscopeOptions +
                ", clickAreaOptionList=" + clickAreaOptions +
                ", appList=" + appList +
                ", dislikeMap=" + dislikeMap +
                '}';
    }

    public void applyGyroscopeMap(Map<Long, Integer> gyroscopeMap) {
        //目前不处理陀螺仪默认值
    }
}
