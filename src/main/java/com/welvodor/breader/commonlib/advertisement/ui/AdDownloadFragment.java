package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/**
 * Shows a tapped list ad before it opens: its text, and for an app its developer; the button goes
 * on to the ad (the callback), cancel leaves it.
 */
public class AdDownloadFragment extends DialogFragment {
    public interface Callback {
        void onConfirm();
    }

    private CachedNativeAd ad;
    private boolean fromList;
    private Callback callback;

    public static AdDownloadFragment newInstance(CachedNativeAd ad, boolean fromList, Callback callback) {
        AdDownloadFragment fragment = new AdDownloadFragment();
        fragment.ad = ad;
        fragment.fromList = fromList;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: the ad and callback live only in fields, so there is nothing to show.
        if (ad == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = ad.mDesc;
        if (ad.mApkInfo != null) {
            message += "\n" + ad.mApkInfo.appName + " | " + ad.mApkInfo.developer;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(ad.getTitle())
                .setMessage(message)
                .setPositiveButton(ad.getBtnDesc(), (d, which) -> callback.onConfirm())
                .setNegativeButton("取消", null)
                .create();
    }
}
