package com.welvodor.breader.commonlib.a.f0;

/** Callback of an ad format that no adapter serves. */
public interface i {
}
