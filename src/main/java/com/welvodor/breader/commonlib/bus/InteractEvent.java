package com.welvodor.breader.commonlib.bus;

/** Posted when interactive ads (AdConfigManager.getAdInteractList) have arrived. */
public class InteractEvent {
}
