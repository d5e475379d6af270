package com.welvodor.breader.commonlib.bus;

/** EventBus: the user bought the VIP from an ad list, so its ads go. */
public class AdListFreeAdSuccEvent {
}
