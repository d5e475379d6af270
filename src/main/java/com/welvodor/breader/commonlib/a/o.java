package com.welvodor.breader.commonlib.a;

import com.welvodor.breader.commonlib.advertisement.AdEventLogger;

/** Another name of AdEventLogger. */
public class o extends AdEventLogger {
}
