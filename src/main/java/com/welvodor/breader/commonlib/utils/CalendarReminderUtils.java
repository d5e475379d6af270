/*
 * Puts a repeating daily sign-in reminder into the device calendar through the CalendarContract
 * provider. fetchPermission returns true only when both read and write calendar permissions are
 * held; otherwise it asks for both, and the answer reaches the activity's permission result under
 * requestCode. addCalendarEvent finds a calendar, inserts the event, attaches an alert to the new
 * event's id, and posts ChipOpenCalendarEvent on the default EventBus.
 */
package com.welvodor.breader.commonlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welvodor.breader.commonlib.bus.ChipOpenCalendarEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.TimeZone;

/** The daily sign-in reminder in the device's calendar. */
public class CalendarReminderUtils {
    /**
     * Both permissions are requested together, even when only one is missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Shown as the event's title in the user's calendar.
     */
    private static final String TITLE = "签到提醒：今天的签到奖励还没领取";

    /** True when the calendar may be written; otherwise asks for it under requestCode and returns false. */
    public static boolean fetchPermission(Activity activity, int requestCode) {
        // The loop stops at the first missing permission, and the request then covers the whole
        // array.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Adds a daily event at 9:00 with a reminder to the first calendar, then posts
     * ChipOpenCalendarEvent. Without a calendar nothing is added.
     */
    public static void addCalendarEvent(Activity activity) {
        long calendarId;
        // Only the id column is read, and try-with-resources closes the cursor on every path,
        // including the early return.
        try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // The first row the provider returns is taken, since the query gives no selection or
            // sort order.
            calendarId = cursor.getLong(0);
        }
        Calendar start = Calendar.getInstance();
        // The first event is tomorrow at 9:00 local time: called on the 3rd at 20:15, it starts on
        // the 4th at 9:00. Seconds and milliseconds are left as they were.
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, TITLE);
        event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
        // A recurring event is given a DURATION rather than an end time. PT10M means ten minutes,
        // and FREQ=DAILY repeats the event with no end date.
        event.put(CalendarContract.Events.DURATION, "PT10M");
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        // The calendar provider requires a time zone on every inserted event.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        // A failed insert returns null, and then neither the reminder nor the bus event follows.
        if (uri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        // The new event's id is the last path segment of the returned Uri.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        // Zero minutes makes the alert fire at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        activity.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        // Posted only once the event row exists.
        EventBus.getDefault().post(new ChipOpenCalendarEvent());
    }
}
