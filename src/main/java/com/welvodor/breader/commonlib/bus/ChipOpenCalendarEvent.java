package com.welvodor.breader.commonlib.bus;

/** Posted once the sign-in reminder has been written to the calendar. */
public class ChipOpenCalendarEvent {
}
