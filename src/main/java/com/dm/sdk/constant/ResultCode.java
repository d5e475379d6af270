/*
 * Result codes, each pairing a number with a user-facing message: 0 for success and -6000 to -6003
 * for cancel, failure, network and request errors. toString renders both, so FAIL prints
 * ErrorResult{code=-6001, message=失败}.
 */
package com.dm.sdk.constant;

/**
 * 用于列出相关处理错误的原因
 */

public enum ResultCode {

    /**
     * 成功
     */
    SUCCESS(0, "成功"),
    /**
     * 取消
     */
    CANCEL(-6000, "取消"),
    /**
     * 失败
     */
    FAIL(-6001, "失败"),
    /**
     * 网络异常
     */
    NETWORK_EXCEPTION(-6002, "您当前网络状态不佳，请检查网络后再进行操作"),
    /**
     * 请求 异常
     */
    REQUEST_EXCEPTION(-6003, "请求失败，稍后再试")
    ;

    int code;
    String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResult{" +
                "code=" + code +
                ", message=" + message +
                '}';
    }
}
