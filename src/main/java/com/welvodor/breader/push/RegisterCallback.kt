package com.welvodor.breader.push

import android.util.Log
import com.welvodor.breader.commonlib.http.listener.HttpCallback

/**
 * Answer of the registration id's upload (ApiRequest); only logged.
 */
class RegisterCallback : HttpCallback {
    override fun success(result: Any?) {
        Log.i(TAG, "push id uploaded")
    }

    override fun fail(msg: String?) {
        Log.w(TAG, "push id upload failed: $msg")
    }

    companion object {
        const val TAG = "RegisterCallback"
    }
}
