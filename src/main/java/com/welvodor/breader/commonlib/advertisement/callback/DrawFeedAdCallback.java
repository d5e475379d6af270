package com.welvodor.breader.commonlib.advertisement.callback;

/** Callback of an ad format that no adapter serves. */
public interface DrawFeedAdCallback {
}
