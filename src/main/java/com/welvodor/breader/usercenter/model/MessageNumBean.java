package com.welvodor.breader.usercenter.model;

/** The number of unread messages. */
public class MessageNumBean {
    public int msgNum;
}
