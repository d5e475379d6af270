/*
 * A BookStoreItemClick event carrying the tapped cell's position, book id, channel name and swap
 * value. trackTodayReadClickEvent builds and sends it in one call.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvodor.breader.commonlib.log.sensordatalog.BKBaseEvent;

/** A tap on a book in a bookstore row. */
public class BookStoreItemClickEvent extends BKBaseEvent {

    @Expose
    @SerializedName("lw_position")
    protected Integer position;
    @Expose
    @SerializedName("lw_book_id")
    protected String bookId;
    @Expose
    @SerializedName("lw_channel_name")
    protected String channelName;
    @Expose
    @SerializedName("lw_swap_exp")
    protected String swapExp;

    /**
     * Protected, so outside subclasses the event comes only from the static method.
     */
    protected BookStoreItemClickEvent(String eventName) {
        super(eventName);
    }

    /** A tap on cell position (1-5) of the "today's picks" row. */
    public static void trackTodayReadClickEvent(int position, String bookId, String channelName, String swapExp) {
        // The event is filled field by field and tracked at once; nothing keeps a reference to it.
        BookStoreItemClickEvent event = new BookStoreItemClickEvent("BookStoreItemClick");
        event.position = position;
        event.bookId = bookId;
        event.channelName = channelName;
        event.swapExp = swapExp;
        event.track();
    }
}
