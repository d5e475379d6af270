/*
 * Holds what the icon grid adapter reads for one cell. The name also decides what a tap does, and
 * icon is a drawable resource id. The reminder text is shown only when its state is 1 and the text
 * is not empty.
 */
package com.welvodor.breader.usercenter.model;

/** One icon of the user-center grid. */
public class SevenIconBean {
    private String name;
    private int icon;
    private int iconState;
    private String iconReminder;
    /**
     * Only the value 1 lets the adapter show the reminder; any other value hides it.
     */
    private int iconReminderState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconState(int iconState) {
        this.iconState = iconState;
    }

    public String getIconReminder() {
        return iconReminder;
    }

    public void setIconReminder(String iconReminder) {
        this.iconReminder = iconReminder;
    }

    public int getIconReminderState() {
        return iconReminderState;
    }

    public void setIconReminderState(int iconReminderState) {
        this.iconReminderState = iconReminderState;
    }
}
