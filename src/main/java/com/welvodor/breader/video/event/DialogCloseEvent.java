package com.welvodor.breader.video.event;

/** Posted on EventBus when a lock dialog is closed: 1 the unlock dialog, 2 the success dialog. */
public class DialogCloseEvent {
    public int closeType;
}
