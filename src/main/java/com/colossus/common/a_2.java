package com.colossus.common;

/** Another name of AppContextHolder. */
public class a_2 extends AppContextHolder {
}
