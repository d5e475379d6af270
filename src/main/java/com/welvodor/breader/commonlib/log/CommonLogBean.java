package com.welvodor.breader.commonlib.log;

/** Common fields of a formatted log: when the thing logged was shown (ms). */
public class CommonLogBean {
    public long currentExposureTime;
}
