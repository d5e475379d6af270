package com.welvodor.breader.commonlib.bus;

/** Whether the bind-phone guide may show. */
public class BindPhoneGuideEvent {
    private boolean showBindPhoneState;

    public BindPhoneGuideEvent(boolean showBindPhoneState) {
        this.showBindPhoneState = showBindPhoneState;
    }

    public boolean isShowBindPhoneState() {
        return showBindPhoneState;
    }
}
