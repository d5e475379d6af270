package com.welvodor.breader.commonlib.router.service;

/** The outcome of putting books on the shelf. */
public interface AddBookshelfCallback {
    void onSuccess();

    void onFailed(String failedMsg);
}
