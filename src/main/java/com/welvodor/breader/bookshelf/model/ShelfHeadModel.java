package com.welvodor.breader.bookshelf.model;

/** The figures at the head of the shelf. */
public class ShelfHeadModel {
    public String todayReadTime;
    public String checkinDays;
    public String canMakeMoney;
    public String checkinCoinInTomorrow;
}
