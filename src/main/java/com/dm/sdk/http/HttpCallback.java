package com.dm.sdk.http;

/**
 * 网络请求回调
 */

public interface HttpCallback {
    /**
     * 处理请求成功
     *
     * @param data 结果数据
     */
    void onSuccess(byte[] data);

    /**
     * 处理请求失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailed(int code, String msg);
}
