package com.welvodor.breader.commonlib.bus;

/** Asks the home screen to show the bookshelf (books were just added to it). */
public class GoToBookShelfEvent {
}
