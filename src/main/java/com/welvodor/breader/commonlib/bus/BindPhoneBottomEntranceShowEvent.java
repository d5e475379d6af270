package com.welvodor.breader.commonlib.bus;

/** Posted when the bind-phone entrance at the bottom is to show. */
public class BindPhoneBottomEntranceShowEvent {
}
