package com.welvodor.breader.commonlib.bus;

/** Posted when the user's trial VIP or SVIP has run out, so screens redraw their VIP state. */
public class VipStateRefreshEvent {
}
