package com.welvodor.breader.commonlib.external;

/** Another name of ActivityStack. */
public class a_2 extends ActivityStack {
}
