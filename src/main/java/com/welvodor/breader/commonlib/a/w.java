package com.welvodor.breader.commonlib.a;

/** Extra parameters for an adapter's fragment. */
public interface w {
}
