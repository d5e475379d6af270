package com.heytap.msp.push.callback;

/** Stand-in for the OPPO (Heytap) push SDK's result callback (not served). Code 0 is success. */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);
}
