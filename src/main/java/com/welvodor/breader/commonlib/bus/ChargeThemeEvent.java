package com.welvodor.breader.commonlib.bus;

/** Posted (sticky) before the charge screen opens: whether it should change its theme. */
public class ChargeThemeEvent {
    private boolean change;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
