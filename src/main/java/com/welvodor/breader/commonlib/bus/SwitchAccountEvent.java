package com.welvodor.breader.commonlib.bus;

/** Posted when the user has switched to another account. */
public class SwitchAccountEvent {
}
