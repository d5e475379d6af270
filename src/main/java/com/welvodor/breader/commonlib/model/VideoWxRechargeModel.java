package com.welvodor.breader.commonlib.model;

/** A WeChat-pay order as the order API answers it: what the pay client needs to pay it. */
public class VideoWxRechargeModel {
    public String orderId;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public int amount;
}
