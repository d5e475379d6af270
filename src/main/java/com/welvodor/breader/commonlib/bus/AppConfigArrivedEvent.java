package com.welvodor.breader.commonlib.bus;

/** Posted when the server's app config has arrived. */
public class AppConfigArrivedEvent {
}
