package com.welvodor.breader.commonlib.i;

import com.welvodor.breader.commonlib.statistics.StatisticsTracker;

/** Another name of StatisticsTracker. */
public class c_2 extends StatisticsTracker {
}
